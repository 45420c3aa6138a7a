/*
 * Hosts the app's main screen, where a bottom bar of six tabs swaps fragments inside one
 * container. It also signs the logged-in user into analytics and push, and keeps three tab badges
 * updated from the server. onCreate runs initView, which takes back any fragments the fragment
 * manager restored, and then initData, which builds the badges and tabs, shows tab 0 and may open
 * the daily recommendation dialog. Tab taps pass through onTabSelected into showFragment, which
 * hides every fragment with hideFragments in the same transaction before revealing one. onResume
 * starts polling and fetches badge counts through getBomb, which hands them to setBadgeNum, and
 * getInstance exposes the live activity until it finishes or is destroyed.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.response.GetBubbleResponse;
import melvirio.com.zrp.receiver.GTReceiver;
import melvirio.com.zrp.service.GTPushService;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.ui.dialog.SayhiRecommendDialog;
import melvirio.com.zrp.ui.fragment.BaseFragmentActivity;
import melvirio.com.zrp.ui.fragment.FindFragment;
import melvirio.com.zrp.ui.fragment.MessageFragment;
import melvirio.com.zrp.ui.fragment.MyFragment;
import melvirio.com.zrp.ui.fragment.PeopleSeaMainFragment;
import melvirio.com.zrp.ui.fragment.WealthFragment;
import melvirio.com.zrp.ui.fragment.WuwuMainFragment;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

/**
 * Main screen with six bottom tabs. Each tab's fragment is created on its first selection and is
 * only hidden or shown after that, so a tab keeps its state when the user switches away and back.
 */
public class HomeMainActivity extends BaseFragmentActivity implements View.OnClickListener, BottomNavigationBar.OnTabSelectedListener, ActivityCompat.OnRequestPermissionsResultCallback
    {
        /**
         * A back-key release counts only when it comes more than 50 ms after this time. It starts
         * at 0 and nothing in this class changes it, so here every release passes that check.
         */
        public long onResumeTime = 0L;    //防止按返回处理过快，做的一个延时处理
        /**
         * Time of the last back release that showed the exit toast. While it is 0, the first
         * release always shows the toast, because the gap is far above 2000 ms.
         */
        private long firstTime = 0;
        private boolean iscancel = true;
        private boolean isDestroyed = false;
        private Context mContext;
        /**
         * Set in onCreate and cleared in onDestroy, or earlier in destroy_2 when the activity is
         * finishing, so callers of getInstance must handle null outside that span.
         */
        private static HomeMainActivity homeMainActivity;

        public static HomeMainActivity getInstance()
        {
            return homeMainActivity;
        }

        /**
         * Static, so shared by every instance: each showFragment call replaces ft, and initView
         * sets mFragmentManager, which must happen before showFragment runs.
         */
        public static FragmentTransaction ft;
        public static FragmentManager mFragmentManager;
        public static FragmentTransaction transaction;

        Fragment fragmentWealth;//财富
        Fragment wuwuMainFragment;//语聊页面
        Fragment fragmentPeopleSea;//人海
        Fragment fragmentMessage;//消息
        Fragment fragmentFind;//发现
        Fragment myFragment;//我的
        BottomNavigationBar bottomNavigationBar;//底部导航栏

        /**
         * Badges for the wealth, find and message tabs. They are attached to their items in
         * initData and later changed in place by setBadgeNum, so they must stay the same objects.
         */
        TextBadgeItem mBadgeItemWealth = new TextBadgeItem();
        TextBadgeItem mBadgeItemFind = new TextBadgeItem();
        TextBadgeItem mBadgeItemMsg = new TextBadgeItem();

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Stored first, so code reached from initView and initData can already obtain this
            // instance through getInstance.
            homeMainActivity = this;
            setContentView(R.layout.act_homemain);//首页
            // initView must run before initData, because showFragment(0), called from initData,
            // reads mFragmentManager and the recovered fragment fields.
            initView();
            initData();
        }

        protected void initView()
            {
                bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);//底部导航栏
                mFragmentManager = getSupportFragmentManager();//用于添修改Fragement
                // After a recreation the manager has restored the tabs' fragments; they are taken up
                // again by tag, so showFragment shows them rather than adding second copies.
                fragmentPeopleSea = mFragmentManager.findFragmentByTag("peoplesea");
                wuwuMainFragment = mFragmentManager.findFragmentByTag("wuwu");
                fragmentFind = mFragmentManager.findFragmentByTag("find");
                fragmentMessage = mFragmentManager.findFragmentByTag("msg");
                myFragment = mFragmentManager.findFragmentByTag("my");
                fragmentWealth = mFragmentManager.findFragmentByTag("wealth");
            }

        @Override
        protected void onDestroy()
            {
                super.onDestroy();
                homeMainActivity = null;
            }

        protected void initData()
        {
            mContext = this;
            // Signs the analytics profile in under the logged-in user id and binds the same id as
            // the push alias, so pushes can target this user. The push setup and the initAgoraApi
            // call are repeated in onResume.
            MobclickAgent.onProfileSignIn(UserService.getLoginUserId() + "");
            PushManager.getInstance().initialize(this.getApplicationContext(), GTPushService.class);
            PushManager.getInstance().registerPushIntentService(getApplicationContext(), GTReceiver.class);
            PushManager.getInstance().bindAlias(this.getApplicationContext(), UserService.getLoginUserId() + "");
            MeApplication.getApplication().initAgoraApi();//连接rtm

            // Each badge gets a red background, border width 4 and a 200 ms animation, and stays
            // visible when its own tab is selected. Its text reads 0 until setBadgeNum receives
            // real counts.
            mBadgeItemWealth
                    .setBorderWidth(4)
                    .setAnimationDuration(200)
                    .setBackgroundColorResource(R.color.red)
                    .setHideOnSelect(false)
                    .setText("0");
            mBadgeItemFind
                    .setBorderWidth(4)
                    .setAnimationDuration(200)
                    .setBackgroundColorResource(R.color.red)
                    .setHideOnSelect(false)
                    .setText("0");
            mBadgeItemMsg
                    .setBorderWidth(4)
                    .setAnimationDuration(200)
                    .setBackgroundColorResource(R.color.red)
                    .setHideOnSelect(false)
                    .setText("0");

            //======================底部导航栏切换
            bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);//fixed:4~5个的时候用.shifting：5个以上的时候用,值得一提的是，默认不设置或者设置 MODE_DEFAULT ,Mode会依据导航项的个数自动切换MODE_SHIFTING或者MODE_FIXED.fixed使用更为简单.
            bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC); //设置BottomNavigationBar菜单样式，只能从两种样式选一种.默认不设置或者设置BACKGROUND_STYLE_DEFAULT .
            bottomNavigationBar.setActiveColor("#906cf2");//-------------设置我选中时的颜色
            // Each item pairs a selected icon and label with a separate inactive icon, which is
            // drawn while the tab is not selected.
            BottomNavigationItem itemPeopleSea = new BottomNavigationItem(R.drawable.pep_sea_press, "快撩").setInactiveIcon(ContextCompat.getDrawable(this, R.drawable.pep_normal));//快撩
            BottomNavigationItem itemWuwu = new BottomNavigationItem(R.drawable.icon_find_press, "动态").setInactiveIcon(ContextCompat.getDrawable(this, R.drawable.icon_find_normal));//语聊界面
            BottomNavigationItem itemFind = new BottomNavigationItem(R.drawable.find_press, "发现").setInactiveIcon(ContextCompat.getDrawable(this, R.drawable.find_normal)).setBadgeItem(mBadgeItemFind);//发现界面
            BottomNavigationItem itemMsg = new BottomNavigationItem(R.drawable.msg_press, "消息").setInactiveIcon(ContextCompat.getDrawable(this, R.drawable.msg_normal)).setBadgeItem(mBadgeItemMsg);//消息界面
            BottomNavigationItem itemMe = new BottomNavigationItem(R.drawable.icon_user_press, "我的").setInactiveIcon(ContextCompat.getDrawable(this, R.drawable.icon_user_normal));//我的页面
            // Unlike the other five items, the wealth item sets no inactive icon; it carries the
            // wealth badge.
            BottomNavigationItem itemWealth = new BottomNavigationItem(R.drawable.coin_yes, "财富").setBadgeItem(mBadgeItemWealth);//财富界面

            // The order items are added here sets the positions passed to showFragment: 0 快撩, 1
            // 动态, 2 发现, 3 消息, 4 我的, 5 财富. If you reorder the items, reorder the switch cases to match.
            bottomNavigationBar.addItem(itemPeopleSea).addItem(itemWuwu).addItem(itemFind).addItem(itemMsg).addItem(itemMe).addItem(itemWealth).initialise();

            // Registered after initialise, so later taps reach onTabSelected. The first tab's
            // fragment is then shown directly with showFragment(0) rather than through the
            // listener.
            bottomNavigationBar.setTabSelectedListener(this);
            showFragment(0);
            loginSign();
        }

        /**
         * Called only from initData, so the daily check happens when the activity is created, not
         * on each resume.
         */
        private void loginSign()
        {
            //每天第一次开启显示推荐页面
            if (UserService.isTodayFirstOpen(this))
            {
                showSayHiRecommendDialog();
            }
        }

        @Override
        public void onClick(View v)
        {
            v.getId();
        }

        /**
         * Only a selection changes the visible fragment. Reselecting the current tab or leaving a
         * tab does nothing, since those two callbacks below are empty.
         */
        @Override
        public void onTabSelected(int position)
        {
            showFragment(position);
        }

        /**
         * Shows only the fragment at the given position. In one transaction, every existing
         * fragment is hidden and then the requested one is shown, or added under its tag if it
         * does not exist yet. A position outside 0 to 5 leaves every fragment hidden.
         */
        public void showFragment(int position)
        {
            // A fresh transaction for each call, kept in the static ft. Hiding everything first
            // means the switch below only has to reveal one fragment.
            ft = mFragmentManager.beginTransaction();
            hideFragments(ft);
            switch (position)
            {
                case 0:
                    // Null means this tab was never opened in this activity and was not restored
                    // by tag. The fragment is then created once and kept in its field, so later
                    // visits only show it.
                    if (fragmentPeopleSea != null)
                    {
                        ft.show(fragmentPeopleSea);
                    }
                    else
                    {
                        fragmentPeopleSea = new PeopleSeaMainFragment();
                        // The tag must match the one looked up in initView; otherwise a recreated
                        // activity would add a second copy of this tab.
                        ft.add(R.id.layFrame_lv, fragmentPeopleSea, "peoplesea");
                    }
                    break;

                case 1:

                    if (wuwuMainFragment != null)
                    {

                        ft.show(wuwuMainFragment);
                    }
                    else
                    {
                        wuwuMainFragment = new WuwuMainFragment();
                        ft.add(R.id.layFrame_lv, wuwuMainFragment, "wuwu");
                    }
                    break;

                case 2:
                    if (fragmentFind != null)
                    {
                        ft.show(fragmentFind);
                    }
                    else
                    {
                        fragmentFind = new FindFragment();
                        ft.add(R.id.layFrame_lv, fragmentFind, "find");
                    }
                    break;

                case 3:
                    if (fragmentMessage != null)
                    {
                        ft.show(fragmentMessage);
                    }
                    else
                    {
                        fragmentMessage = new MessageFragment();
                        ft.add(R.id.layFrame_lv, fragmentMessage, "msg");
                    }
                    break;

                case 4:
                    if (myFragment != null)
                    {
                        ft.show(myFragment);
                    }
                    else
                    {
                        myFragment = new MyFragment();
                        ft.add(R.id.layFrame_lv, myFragment, "my");
                    }

                    break;

                case 5:
                    if (fragmentWealth != null)
                    {
                        ft.show(fragmentWealth);
                    }
                    else
                    {
                        fragmentWealth = new WealthFragment();
                        ft.add(R.id.layFrame_lv, fragmentWealth, "wealth");
                    }
                    break;
            }

            // commit schedules the transaction rather than running it at once, so the hide and
            // show take effect after this method returns.
            ft.commit();
        }

        /**
         * Adds a hide to the caller's transaction for each of the six fragments that exists;
         * nothing takes effect until the caller commits. Fragments never created are skipped, so
         * on first launch only tabs already opened are hidden.
         */
        public void hideFragments(FragmentTransaction transaction)
        {
            if (fragmentPeopleSea != null)
            {
                transaction.hide(fragmentPeopleSea);
            }

            if (fragmentFind != null)
            {
                transaction.hide(fragmentFind);
            }

            if (fragmentMessage != null)
            {
                transaction.hide(fragmentMessage);
            }

            if (fragmentWealth != null)
            {
                transaction.hide(fragmentWealth);
            }

            if (wuwuMainFragment != null)
            {
                transaction.hide(wuwuMainFragment);
            }

            if (myFragment != null)
            {
                transaction.hide(myFragment);
            }

            HomeMainActivity.transaction = getSupportFragmentManager().beginTransaction();
            HomeMainActivity.transaction.commit();
        }

        @Override
        protected void onResume()
        {
            // Runs on every return to this screen. It starts the online polling, refreshes badge
            // counts through getBomb, and repeats the initAgoraApi and push setup from initData,
            // so on first start that setup runs once from each method.
            super.onResume();
            //定时拉取新消息
            RequestApiData.onlineLoop();
            getBomb();//拉取新消息

            MeApplication.getApplication().initAgoraApi();//连接rtm
            PushManager.getInstance().initialize(this.getApplicationContext(), GTPushService.class);
            PushManager.getInstance().bindAlias(this.getApplicationContext(), UserService.getLoginUserId() + "");
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event)
        {

            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                // Example: a release at 10000 ms with firstTime 0 gives a gap above 2000, so the
                // toast shows and firstTime becomes 10000. A release at 11500 gives 1500, so the
                // task moves back; one at 12500 instead shows the toast again and restarts the
                // window.
                long secondTime = System.currentTimeMillis();
                //防止按返回处理过快，做的一个延时处理
                if (secondTime - onResumeTime > 50L)
                {
                    if (secondTime - firstTime > 2000L)
                    {
                        ToastUtil.showTextToast(mContext, "再按一次退出");
                        firstTime = secondTime;
                        // Returning true consumes the release, so the default back handling does
                        // not close the activity.
                        return true;
                    }
                    else
                    {
                        // The second press moves the task to the background instead of finishing
                        // the activity, so super.onKeyUp (which would finish it) does not run.
                        moveTaskToBack(this.isFinishing());
                        return true;
                    }
                }
            }
            return super.onKeyUp(keyCode, event);
        }

        @Override
        protected void onPause()
        {
            super.onPause();
            // isFinishing is true when the activity is going away for good, so the static instance
            // is released here, before onDestroy, and getInstance stops handing out a closing
            // screen.
            if (this.isFinishing())
            {
                destroy_2();
            }
        }

        private void destroy_2()
            {
                // Guard so the teardown runs at most once; isDestroyed stays true for the rest of
                // this instance's life.
                if (isDestroyed)
                {
                    return;
                }
                homeMainActivity = null;
                isDestroyed = true;
            }

        @Override
        public void onTabUnselected(int position)
        {

        }

        @Override
        public void onTabReselected(int position)
        {

        }

        //底部导航栏未读消息数的获取
        public void getBomb()
        {
            // Fetches unread counts for the three badges. It is called from onResume and is
            // public, so other code can also trigger a refresh; a failure leaves the badges as
            // they were.
            RequestApiData.getBomb(new DisposeDataListener<GetBubbleResponse>()
            {

                @Override
                public void onSuccess(GetBubbleResponse getBubbleResponse)
                {
                    if (getBubbleResponse != null)
                    {
                        // The counts are passed in the order money, find, msg, which matches the
                        // wealth, find and message badges.
                        setBadgeNum(getBubbleResponse.data.getMoney(), getBubbleResponse.data.getFind(), getBubbleResponse.data.getMsg());
                    }
                }

                @Override
                public void onFailure(Object reasonObj)
                {

                }
            });

        }

        /**
         * Writes each count as its badge's text and shows the badge only when the count is
         * non-zero. For example, msg 3 sets "3" and shows it, while msg 0 sets "0" and hides it;
         * any non-zero value, negatives included, is shown.
         */
        private void setBadgeNum(int money, int find, int msg)
        {
            if (mBadgeItemWealth != null)
            {
                mBadgeItemWealth.setText(String.valueOf(money));
                if (money == 0)
                {
                    mBadgeItemWealth.hide();
                }
                else
                {
                    mBadgeItemWealth.show();
                }
            }

            if (mBadgeItemFind != null)
            {
                mBadgeItemFind.setText(String.valueOf(find));
                if (find == 0)
                {
                    mBadgeItemFind.hide();
                }
                else
                {
                    mBadgeItemFind.show();
                }
            }

            if (mBadgeItemMsg != null)
            {
                mBadgeItemMsg.setText(String.valueOf(msg));
                if (msg == 0)
                {
                    mBadgeItemMsg.hide();
                }
                else
                {
                    mBadgeItemMsg.show();
                }
            }
        }

        private void showSayHiRecommendDialog()
        {
            // The title feature is requested before show, since window features must be requested
            // before the dialog's content is set. Ignoring taps outside means the user has to
            // close the dialog from its own controls.
            SayhiRecommendDialog recommendDialog = new SayhiRecommendDialog(this);
            recommendDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //点击外部区域不关闭对话框
            recommendDialog.setCanceledOnTouchOutside(false);
            recommendDialog.show();
        }

        public void showTip(String tip)
        {
            ToastUtil.showTipToast(this, tip);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
