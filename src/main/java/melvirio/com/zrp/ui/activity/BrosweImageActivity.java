/*
 * Full-screen pager for browsing a list of image URLs passed in the intent, opening at a given
 * index and fading out when the user goes back.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import melvirio.com.zrp.R;
import melvirio.com.zrp.ui.adapter.ImageViewPagerAdapter;
import melvirio.com.zrp.ui.fragment.BaseFragmentActivity;
import melvirio.com.zrp.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class BrosweImageActivity extends BaseFragmentActivity {
    private ImageViewPagerAdapter adapter;
    private HackyViewPager pager;
    private List<String> imgList;
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse);
        context = this;
        initView();
    }

    private void initView() {
        pager = (HackyViewPager) findViewById(R.id.pager);
        // A copy: onDestroy clears it, and a recreated activity reads the same intent's list.
        imgList = new ArrayList<>(getIntent().getExtras().getStringArrayList("mlistPic"));
        // A missing "position" extra opens the first image.
        int currentPosition = getIntent().getIntExtra("position", 0);
        // The adapter gets the same start index that the pager is set to next.
        adapter = new ImageViewPagerAdapter(getSupportFragmentManager(), imgList, currentPosition);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPosition);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        imgList.clear();
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade runs after super has begun finishing the activity, so it replaces the default
        // exit animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
