/*
 * Shows a three-page intro in a ViewPager, built from three layouts that are inflated once and
 * kept in viewList. GuideAdapter adds and removes those same views as pages come and go.
 * GuidePageChangeListener moves a red dot with the scroll and toggles the start button. The button
 * on the third page stores "guide_showed" in shared preferences, opens MatcherActivity when the
 * logged-in user id is above 0 and LoginActivity otherwise, then closes the guide.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import melvirio.com.zrp.R;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 引导页面
 */
public class GuideActivity extends BaseActivity {
    private static final String TAG = "GuideActivity";
    private ViewPager mVpGuide;
    private Button mBtnStart;
    private LinearLayout mDotGroup;
    private List<ImageView> mImageList;
    private static int[] mImageIds = new int[]{};
    private Context mContext;
    /**
     * Pixel step between dots; the red dot's left margin is this value times the fractional page
     * position.
     */
    private int mDotDistance;
    private View mRedDot;
    private View view_1;
    private View view_2;
    private View view_3;
    private Button to_play;
    private List<View> viewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);

        mContext = this;
        initView();
    }

    private void initView() {
        //1、得到ViewPager对象
        mVpGuide = (ViewPager) findViewById(R.id.vp_guide);
        //2、得到开始体验的按钮对象
        mBtnStart = (Button) findViewById(R.id.btn_start);
        //3、得到变化的小点对象
        mDotGroup = (LinearLayout) findViewById(R.id.ll_dot_group);
        //4、得到小红点位置
        mRedDot = (View) findViewById(R.id.view_red_dot);

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        view_1 = mInflater.inflate(R.layout.wel_com_act, null);
        view_2 = mInflater.inflate(R.layout.act_wel_com_2, null);
        view_3 = mInflater.inflate(R.layout.act_wel_com_3, null);

        // The order here is the page order; view_3 must stay last because the start button is
        // looked up in it.
        viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
        viewList.add(view_1);
        viewList.add(view_2);
        viewList.add(view_3);
        mVpGuide.setAdapter(new GuideAdapter());
        //5、对ViewPager设置监听
        mVpGuide.addOnPageChangeListener(new GuidePageChangeListener());

        // Found in the inflated third page, not in the activity layout, because the button belongs
        // to that page.
        to_play = (Button) view_3.findViewById(R.id.now_to_play);
        to_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置true，记录引导页已显示
                SharedPreferencesUtils.put(GuideActivity.this, "guide_showed", true);
                // 判断是否处于登陆状态，如果登陆状态显示匹配页面
                // 未登陆跳转登陆页面
                if (UserService.getLoginUserId()>0) {
                    startActivity(new Intent(mContext, MatcherActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                // Finishing takes the guide off the back stack, so Back from the next screen does
                // not return here.
                finish();
            }
        });
    }

    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }


    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * 当页面滑动的时候的回调
         *
         * @param position
         * @param positionOffset
         * @param positionOffsetPixels
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //小红点随页面滑动移动   参数position+positionOffset
            int leftMargin = (int) ((position + positionOffset) * mDotDistance);
            Log.d(TAG, "小红点移动的距离：" + leftMargin);
            //重新设置小红点的左边距
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mRedDot.getLayoutParams();
            //只需要修改左边距
            param.leftMargin = leftMargin;
            mRedDot.setLayoutParams(param);
        }

        /***
         * 页面选中的回调
         * @param position
         */
        @Override
        public void onPageSelected(int position) {
            //当到最后一个页面的时候显示开始使用按钮
            if (position == mImageIds.length - 1) {
                //最后一个页面
                mBtnStart.setVisibility(View.VISIBLE);
            } else {
                //其它页面隐藏
                mBtnStart.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
