/*
 * Shows two pages in a ViewPager, with a HaveMessageFragment at index 0 and a RecordCallFragment
 * at index 1. Two tappable tab layouts sit above the pages, and a back image finishes the
 * activity. A tap on a tab only moves the pager, and the pager's page-change listener then
 * restyles the tabs through setButton, so taps and swipes end with the same styling. onCreate must
 * look up the views before building the adapter, and it calls setButton(0) itself for the first
 * page.
 */
package melvirio.com.zrp.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.ui.adapter.MyFragmentAdapter;
import melvirio.com.zrp.ui.fragment.HaveMessageFragment;
import melvirio.com.zrp.ui.fragment.RecordCallFragment;

import java.util.ArrayList;

public class MessageRecordActivity extends FragmentActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private RelativeLayout layoutFirst, layoutSecond;
    private TextView mView1, mView2;
    private View mV1, mV2;
    /**
     * Raw list handed to MyFragmentAdapter. Its order fixes the page indices, so index 0 must stay
     * paired with layoutFirst and index 1 with layoutSecond.
     */
    private ArrayList fragments;
    /**
     * Holds the most recently created instance. It is assigned in onCreate after the views have
     * been looked up, and onDestroy clears it if it is still this instance.
     */
    public static MessageRecordActivity messageRecordActivity;
    private ImageView back_img_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message_record);
        // Must run before initData, which uses mViewPager, and before setButton, which uses the
        // tab text and underline views.
        initView();
        messageRecordActivity = this;
        initData();
        // The page-change listener is registered only after setCurrentItem(0), so it never fires
        // for the first page; this call applies the page 0 styling instead.
        setButton(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageRecordActivity == this) messageRecordActivity = null;
    }


    private void initView() {
        mViewPager = findViewById(R.id.view_pager);

        layoutFirst = findViewById(R.id.lure_layout_both);
        layoutFirst.setOnClickListener(this);

        layoutSecond = findViewById(R.id.lure_layout_lonely);
        layoutSecond.setOnClickListener(this);

        mView1 = findViewById(R.id.text_lure_both);
        mView2 = findViewById(R.id.text_lure_lonely);

        mV1 = findViewById(R.id.view_lv1);
        mV2 = findViewById(R.id.view_lv2);

        back_img_pic = findViewById(R.id.back_img_pic);
        back_img_pic.setOnClickListener(this);
    }

    private void initData() {
        fragments = new ArrayList();

        HaveMessageFragment haveMessageFragment = new HaveMessageFragment();
        RecordCallFragment recordCallFragment = new RecordCallFragment();

        fragments.add(haveMessageFragment);
        fragments.add(recordCallFragment);

        mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragments));
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new myOnPageChangeListener());
    }

    /**
     * Both cases keep white text, and only the typeface (bold for the selected tab) and which
     * underline view is shown change. Any index other than 0 or 1 leaves the tabs unchanged.
     */
    private void setButton(int showIndex) {
        switch (showIndex) {
            case 0:
                mView1.setTextColor(getResources().getColor(R.color.white));
                mView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mV1.setVisibility(View.VISIBLE);

                mView2.setTextColor(getResources().getColor(R.color.white));
                mView2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mV2.setVisibility(View.GONE);
                break;
            case 1:
                mView1.setTextColor(getResources().getColor(R.color.white));
                mView1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mV1.setVisibility(View.GONE);

                mView2.setTextColor(getResources().getColor(R.color.white));
                mView2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mV2.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lure_layout_both:
                // Only moves the pager; the tab styling follows when onPageSelected calls
                // setButton.
                mViewPager.setCurrentItem(0);
                break;

            case R.id.lure_layout_lonely:
                mViewPager.setCurrentItem(1);
                break;

            case R.id.back_img_pic:
                finish();
                break;
        }
    }

    public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int index) {
            // index is the pager position, which lines up with setButton's two cases because the
            // adapter holds exactly two fragments.
            setButton(index);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
