/*
 * Pages through a list of ImageViews. Each page is the list's own ImageView: it is added to the
 * pager when the page is instantiated and removed when the page is destroyed, and that same view
 * serves as the page's key object.
 */
package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<ImageView> imageList;
    private Context mContext;
    private  String[] strings = new String[100];


    public ViewPagerAdapter(List<ImageView> imageList, Context context) {
        // Only this constructor turns a null list into an empty one; the single-argument form
        // stores the list as given and leaves the context unset.
        this.imageList = imageList==null?new ArrayList<ImageView>():imageList;
        this.mContext = context;
    }

    public ViewPagerAdapter(List<ImageView> imageList) {
        this.imageList = imageList;
    }


    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup parent, final int position) {
        // destroyItem removes this view again, which matters because a View can have only one
        // parent and adding it while it is still attached would throw.
        parent.addView(imageList.get(position));
        imageList.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(strings == null && strings.length == 0){
                    return;
                }
                imageList.size();
            }
        });
        return imageList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object view) {
        parent.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity matching works because instantiateItem returns the very view it added.
        return view == object;
    }

}
