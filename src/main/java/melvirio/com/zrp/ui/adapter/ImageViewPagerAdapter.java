/*
 * Feeds a pager with one ImageFragment per image string in mDatas, and the page count is the list
 * size. Because it extends FragmentStatePagerAdapter, pages out of view can be destroyed with only
 * their saved state kept, and getItem builds a fresh fragment when one is needed.
 */
package melvirio.com.zrp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import melvirio.com.zrp.ui.fragment.ImageFragment;

import java.util.List;

/**
 * 看大图的适配器
 */
public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Filled from a raw List, so the elements must really be Strings; getItem passes each to
     * ImageFragment.newInstance.
     */
    List<String> mDatas;
    private static final String IMAGE_URL = "image";
    int mPosition;

    public ImageViewPagerAdapter(FragmentManager fm, List mDatas) {
        super(fm);
        this.mDatas = mDatas;
    }

    public ImageViewPagerAdapter(FragmentManager fm, List mDatas, int position) {
        super(fm);
        this.mDatas = mDatas;
        this.mPosition = position;
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment for the page's string each time the pager asks for that page.
        return ImageFragment.newInstance(mDatas.get(position));
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }
}
