/*
 * Shows a list of images full screen in a swipeable pager, one fragment per URL, with a text
 * indicator of the current page and the total. The URL list and starting index come from intent
 * extras; after a recreation, the saved page replaces that index. A page-change listener keeps the
 * indicator in step, and going back fades out.
 */
package melvirio.com.zrp.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.ui.fragment.BaseFragmentActivity;
import melvirio.com.zrp.ui.fragment.ImageDetailFragment;
import melvirio.com.zrp.widget.BrowesImageView.HackViewPager;

import java.util.ArrayList;

/**
 * 查看图片第一个activity
 *
 */
    public class ImagePagerActivity extends BaseFragmentActivity {
        /**
         * Bundle key for the current page, written in onSaveInstanceState and read back in
         * onCreate.
         */
        private static final String STATE_POSITION = "STATE_POSITION";
        public static final String EXTRA_IMAGE_INDEX = "image_index";
        public static final String EXTRA_IMAGE_URLS = "image_urls";
        private HackViewPager mPager;
        private int pagerPosition;
        private TextView indicator;
    
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.image_detail_pager);
            // The index is 0-based and falls back to the first image when the extra is missing.
            pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
            ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
            mPager = (HackViewPager) findViewById(R.id.pager_lv);
            ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
            mPager.setAdapter(mAdapter);
            indicator = (TextView) findViewById(R.id.indicator_lv);
    
            // The indicator starts on page 1. If the start index differs, setCurrentItem below
            // changes the page and this listener rewrites the text.
            CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
            indicator.setText(text);
            // 更新下标
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
    
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
    
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
    
                @Override
                public void onPageSelected(int arg0) {
                    // arg0 is 0-based, so the third of five images passes the arguments 3 and 5.
                    CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
                    indicator.setText(text);
                }
    
            });
            // The saved page takes priority over the intent index, so after a rotation the user
            // stays on the page they were viewing.
            if (savedInstanceState != null) {
                pagerPosition = savedInstanceState.getInt(STATE_POSITION);
            }
            mPager.setCurrentItem(pagerPosition);
    
        }
    
        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt(STATE_POSITION, mPager.getCurrentItem());
        }
    
        /**
         * A state pager adapter removes off-screen page fragments and keeps only their saved
         * state, which limits memory for long image lists. A null list yields zero pages.
         */
        private class ImagePagerAdapter extends FragmentStatePagerAdapter {
            public ArrayList<String> fileList;
    
            public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
                super(fm);
                this.fileList = fileList;
            }
    
            @Override
            public int getCount() {
                return fileList == null ? 0 : fileList.size();
            }
    
            @Override
            public Fragment getItem(int position) {
                String url = fileList.get(position);
                return ImageDetailFragment.newInstance(url);
            }
    
        }
    
        @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
        @Override
        public void onBackPressed()
            {
                super.onBackPressed();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//设置成淡出效果
            }
    }
