/*
 * Hosts four people-listing tabs in a ViewPager, placed under an image banner. initData builds two
 * parallel lists, tab titles and fragment instances, and the inner pager adapter reads both by
 * position. The TabLayout is linked to the pager before the adapter is set and builds its tabs
 * once the adapter arrives. The banner starts with two local images and gains a third only when
 * the server switch reports a value other than 1. Clicking a banner image opens an activity chosen
 * by its position, and auto-play runs between onResume and onStop.
 */
package melvirio.com.zrp.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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
import android.widget.ImageView;

import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.entity.LocalImageInfo;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.ui.activity.CourseClassActivity;
import melvirio.com.zrp.ui.activity.MatcherActivity;
import melvirio.com.zrp.ui.activity.NofeeMessageV4Activity;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class PeopleSeaMainFragment extends BaseFragment {

    private View view;
    private ViewPager mContentVp;
    private PeopleSeaPagerAdapter contentAdapter;
    private List<String> tabIndicators;
    private List<BaseFragment> tabFragments;
    TabLayout peoplesea_title;
    XBanner xbanner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_peoplesea, null);
        initView();
        initData();
        return view;
    }

    private void initView() {

        mContentVp =  view.findViewById(R.id.mContentVp2);
        peoplesea_title =  view.findViewById(R.id.peoplesea_title);
        peoplesea_title.setTabMode(TabLayout.MODE_SCROLLABLE);
        peoplesea_title.setTabTextColors(ContextCompat.getColor(getContext(), R.color.gray4),
                ContextCompat.getColor(getContext(), R.color.wuwu_select));
        peoplesea_title.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.wuwu_select));
        ViewCompat.setElevation(peoplesea_title, 10);

        // Linking before the adapter exists works because TabLayout listens for the pager's
        // adapter being set and then builds its tabs from getPageTitle.
        peoplesea_title.setupWithViewPager(mContentVp);

        xbanner = view.findViewById(R.id.xbanner);

        // Raw list shared with the switch callback below, which may add the third image to it
        // later.
        List bannerImages = new ArrayList();
        LocalImageInfo localImageInfo = new LocalImageInfo(R.drawable.no_fee_banner);
        LocalImageInfo localImageInfo2 = new LocalImageInfo(R.drawable.match_tip);
        // Created now but added to the banner only if the switch check allows it.
        LocalImageInfo localImageInfo3 = new LocalImageInfo(R.drawable.course_banner);
        bannerImages.add(localImageInfo);
        bannerImages.add(localImageInfo2);

        RequestApiData.getCleanSwitch(new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse rightData) {
                // Any value other than 1 adds the course image as a third page, and the list is
                // passed to the banner again so it picks up the new item. On failure nothing is
                // added and the banner keeps two pages.
                if (rightData.getData() != 1){
                    bannerImages.add(localImageInfo3);
                    // refresh the banner with the extra page
                    xbanner.setBannerData(bannerImages);
                }
            }
            @Override
            public void onFailure(Object reasonObj) {

            }
        });

        // Shows the two default pages at once, without waiting for the switch response.
        xbanner.setBannerData(bannerImages);
        xbanner.loadImage(new XBanner.XBannerAdapter() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Each model is a LocalImageInfo built from a drawable resource id, so
                // getXBannerUrl yields that id and the drawable is loaded from resources.
                LocalImageInfo imageInfo = (LocalImageInfo) model;
                ((ImageView) view).setImageDrawable(ContextCompat.getDrawable(mContext,imageInfo.getXBannerUrl()));
            }
        });

        xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Positions follow the order the images were added: 0 is the no-fee image and 1
                // the match tip. Any other position can only be 2, which exists only after the
                // third image was added, and opens the course page.
                if (position == 0){
                    mContext.startActivity(new Intent(mContext, NofeeMessageV4Activity.class));
                }else if (position == 1){
                    mContext.startActivity(new Intent(mContext, MatcherActivity.class));
                }else {
                    mContext.startActivity(new Intent(mContext, CourseClassActivity.class));
                }
            }
        });
    }

    private void initData() {
        tabIndicators = new ArrayList<>();
        tabIndicators.add("推荐");
        tabIndicators.add("同城");
        tabIndicators.add("情感陪护");
        tabIndicators.add("神秘嘉宾");

        tabFragments = new ArrayList<>();
        // The order must match tabIndicators, since position n shows title n and fragment n.
        tabFragments.add(new PeopleMountainFragment());
        tabFragments.add(new PeopleSamecityFragment());
        tabFragments.add(new PeopleAccompanyFragment());
        tabFragments.add(new PeopleSecretFragment());

        // The child fragment manager is used because the tab fragments are nested inside this
        // fragment.
        contentAdapter = new PeopleSeaPagerAdapter(getChildFragmentManager());
        // A limit of 4 is more than the three neighbours any page can have among four tabs, so all
        // tab fragments stay created while the user switches tabs.
        mContentVp.setOffscreenPageLimit(4);
        mContentVp.setAdapter(contentAdapter);

    }

    class PeopleSeaPagerAdapter extends FragmentPagerAdapter {
        FragmentManager fragmentManager;
        public PeopleSeaPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initData. The pager asks for it only when no fragment
            // for that position is already attached.
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the title list, so both lists must keep the same length or
            // getItem would index past the end of tabFragments.
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play runs only while the fragment is resumed, and onStop halts it.
        xbanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        xbanner.stopAutoPlay();
    }
}
