/*
 * Hosts the member and gold purchase screens as two TabHost tabs, each backed by an Intent that
 * runs NoFeeMessageMemberActivity or NoFeeMessageGoldActivity inside this activity. A RadioGroup
 * serves as the visible tab bar: its listener switches the tab by tag and calls setCurrentState to
 * recolor the buttons and underline views. The starting tab comes from the action extra, which
 * selects gold when it equals TAB_GOLD and member otherwise. onCreate also makes the status bar
 * translucent from KitKat on, sets the title and calls RequestApiData.logInfo.
 */
package melvirio.com.zrp.ui.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;

public class NofeeMessageV4Activity extends TabActivity implements TabHost.TabContentFactory,
        TabHost.OnTabChangeListener {


    /**
     * The tags identify the tabs for setCurrentTabByTag and also serve as indicator labels. The
     * radio listener and the action extra are compared against them.
     */
    public static final String TAB_MEMBER = "member";
    public static final String TAB_GOLD = "gold";
    /**
     * These are static, so each onCreate overwrites them with the newest instance's views. The
     * radio listener and setCurrentState use this instance's own tab host and group.
     */
    public static TabHost tabHost;
    public static RadioGroup group;
    public static FrameLayout tabcontent;
    Button btn_left;
    private Intent memberIntent, goldIntent;
    private RelativeLayout relay_layout;
    private View view_1, view_2;

    int payType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.act_nofee_main);
        payType = getIntent().getIntExtra("payType", 1);

        initView();
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("会员服务");
        tv_title.setTextColor(getResources().getColor(R.color.theme_black));

        // 记录日志
        RequestApiData.logInfo(2);

    }

    @Override
    public View createTabContent(String tag) {
        // Both tabs are given Intents as content rather than this factory, so this method is not
        // reached for them.
        return null;
    }

    @Override
    public void onTabChanged(String tabId) {
    }

    private void initView() {
        relay_layout = (RelativeLayout) findViewById(R.id.relay_layout_lv);
        view_1 = findViewById(R.id.view_1_lv);
        view_2 = findViewById(R.id.view_2_lv);
        memberIntent = new Intent(this, NoFeeMessageMemberActivity.class);
        goldIntent = new Intent(this, NoFeeMessageGoldActivity.class);

        tabcontent = (FrameLayout) findViewById(android.R.id.tabcontent);
        group = (RadioGroup) findViewById(R.id.member_radiogroup);
        tabHost = getTabHost();
        // Tabs are added in the order member, gold, so index 0 is member and index 1 is gold,
        // which the setCurrentTab calls below rely on.
        tabHost.addTab(tabHost
                .newTabSpec(TAB_MEMBER).setIndicator(TAB_MEMBER)
                .setContent(memberIntent));
        tabHost.addTab(tabHost
                .newTabSpec(TAB_GOLD).setIndicator(TAB_GOLD)
                .setContent(goldIntent));


        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NofeeMessageV4Activity.this.finish();
            }
        });

        //根据选中的单选框切换标签页并设置文字颜色
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                if (R.id.member_radio == checkId) {
                    getTabHost().setCurrentTabByTag(TAB_MEMBER);
                    // 1 and 2 are the index values setCurrentState takes for member and gold.
                    setCurrentState(group, 1);
                } else if (R.id.gold_radio == checkId) {
                    getTabHost().setCurrentTabByTag(TAB_GOLD);
                    setCurrentState(group, 2);
                }
            }
        });

        //默认选择会员
        group.check(R.id.member_radio);
        String tabAction = getIntent().getStringExtra("action");
        if (TAB_GOLD.equals(tabAction)) {
            // Sets the gold tab by index and by tag and applies the gold styling directly.
            tabHost.setCurrentTab(1);
            tabHost.setCurrentTabByTag(TAB_GOLD);
            setCurrentState(group, 2);
        } else {
            tabHost.setCurrentTab(0);
            tabHost.setCurrentTabByTag(TAB_MEMBER);
            setCurrentState(group, 1);
        }


    }


    /**
     * Reads the first two children of the given group, which must be RadioButtons in member, gold
     * order. Index 1 highlights member, and any other value highlights gold.
     */
    public void setCurrentState(RadioGroup group, int index) {

        RadioButton rb1 = (RadioButton) group.getChildAt(0);
        RadioButton rb2 = (RadioButton) group.getChildAt(1);
        if (index == 1) {
            rb1.setTextColor(getResources().getColor(R.color.theme_black));
            rb2.setTextColor(getResources().getColor(R.color.theme_gray));
            view_1.setBackgroundColor(getResources().getColor(R.color.theme_black));
            view_1.setVisibility(View.VISIBLE);
            view_2.setBackgroundColor(getResources().getColor(R.color.theme_gray));
            view_2.setVisibility(View.INVISIBLE);
        } else {
            rb1.setTextColor(getResources().getColor(R.color.theme_gray));
            rb2.setTextColor(getResources().getColor(R.color.theme_black));
            view_1.setBackgroundColor(getResources().getColor(R.color.theme_gray));
            view_1.setVisibility(View.INVISIBLE);
            view_2.setBackgroundColor(getResources().getColor(R.color.theme_black));
            view_2.setVisibility(View.VISIBLE);
        }

    }

}
