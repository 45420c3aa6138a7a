/*
 * Hosts three tabs of posts, each one a WuwuItemFragment for a single type id, in a ViewPager
 * linked to a scrollable TabLayout. initView styles the tabs and links them to the pager before
 * intData sets the adapter, so the tab titles come from getPageTitle once the adapter is attached.
 * tabIndicators and tabFragments are parallel lists: index 0 is type 7 (newcomer reports), 1 is
 * type 2 (show-your-face) and 2 is type 0 (dating tips), matching the type comment in
 * WuwuItemFragment.
 */
package melvirio.com.zrp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import melvirio.com.zrp.R;

import java.util.ArrayList;
import java.util.List;

public class WuwuMainFragment extends BaseFragment {

    private List<String> tabIndicators;
    private List<Fragment> tabFragments;
    private ContentPagerAdapter contentAdapter;
    private ViewPager mContentVp;
    TabLayout wuwu_title;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wuwu_main, null);
        initView();
        intData();
        return view;
    }

    private void initView() {
        mContentVp = (ViewPager) view.findViewById(R.id.mContentVp);
        wuwu_title = (TabLayout) view.findViewById(R.id.wuwu_title);


        wuwu_title.setTabMode(TabLayout.MODE_SCROLLABLE);
        //选中字体颜色
        wuwu_title.setTabTextColors(ContextCompat.getColor(getContext(), R.color.gray4), ContextCompat.getColor(getContext(), R.color.wuwu_select));
        //线条颜色
        wuwu_title.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.wuwu_select));

        // ViewCompat.setElevation takes pixels, so this is 10px rather than 10dp.
        ViewCompat.setElevation(wuwu_title, 10);
        wuwu_title.setupWithViewPager(mContentVp);

    }

    private void intData() {
        tabIndicators = new ArrayList<>();
        tabIndicators.add("新人报道");
        tabIndicators.add("晒颜场");
        tabIndicators.add("恋爱攻略");

        tabFragments = new ArrayList<>();
        tabFragments.add(new WuwuItemFragment(7));
        tabFragments.add(new WuwuItemFragment(2));
        tabFragments.add(new WuwuItemFragment(0));
        // A limit of 3 with three pages keeps every page alive, so each list keeps its loaded rows
        // and scroll position when tabs change.
        mContentVp.setOffscreenPageLimit(3);
        // The pages are nested inside this fragment, so they belong to its child fragment manager.
        contentAdapter = new ContentPagerAdapter(getChildFragmentManager());
        mContentVp.setAdapter(contentAdapter);


    }

    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment is stored for a position,
            // so each prebuilt instance is handed out once. getCount uses tabIndicators, so both
            // lists must stay the same length.
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }
}
