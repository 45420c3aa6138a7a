/*
 * Drives the Me and wealth tabs of the home screen, the wallet, the dividend list and the daily
 * sign-in page through Robolectric, setting up server state first and polling for each screen's
 * asynchronous answers. home and tab switch the bottom bar and idle the main looper so the
 * fragment exists before its view is read, and drag fakes a pull gesture for refresh and
 * load-more. Tests change gold, calls, gifts, membership and sign-in fields on the server and then
 * check the text, toasts, dialogs and intents the screens show, sometimes reopening a screen to
 * see what the server kept.
 */
package melvirio.com.zrp.me;

import static melvirio.com.zrp.home.HomeTest.badges;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.duma.ld.mylibrary.SwitchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import melvirio.com.zrp.AppTest;
import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.ui.activity.HomeMainActivity;
import melvirio.com.zrp.ui.activity.MatcherActivity;
import melvirio.com.zrp.ui.activity.MessageRecordActivity;
import melvirio.com.zrp.ui.activity.NofeeMessageV4Activity;
import melvirio.com.zrp.ui.activity.RulesActivity;
import melvirio.com.zrp.ui.activity.ShareMoneyActivity;
import melvirio.com.zrp.ui.activity.SignActivity;
import melvirio.com.zrp.ui.activity.WalletActivity;
import melvirio.com.zrp.ui.dialog.MemberDialog;
import melvirio.com.zrp.ui.dialog.SignGiftDialog;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import standin.server.Person;

/** The Me tab, its charge switches, the wealth tab, wallet, dividends and the daily sign-in. */
public class MeTest extends AppTest {

    static void settle() {
        // Advances the main looper's clock by 100 ms, running posted and delayed work such as
        // fragment transactions and adapter updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The home screen on its tab n (4 我的, 5 财富). */
    public static View tab(HomeMainActivity home, int n) {
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(n);
        // Any n other than 4 looks up the wealth fragment by its tag.
        settle();
        return home.getSupportFragmentManager().findFragmentByTag(n == 4 ? "my" : "wealth").getView();
    }

    public static HomeMainActivity home() {
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        // setup runs to resumed, and settle then lets the first fragment attach.
        settle();
        return home;
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void opens(Activity from, View v, Class<?> type) {
        v.performClick();
        // The next started activity is read without waiting, so the start must happen within the
        // click; a leftover earlier start would be read first, which is why callers clear them
        // beforehand.
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    static void toast(String text) {
        // Waits for exactly this text, then resets so a repeated message isn't matched against the
        // old toast.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** A tap after the views' double-tap guard (1 s). */
    static void tap(View v) throws InterruptedException {
        // A real sleep past the 1 s guard; an interruption is passed on to the test.
        Thread.sleep(1050);
        v.performClick();
    }

    /** A finger drag on the view by dy pixels (down > 0 refreshes, up < 0 loads more). */
    static void drag(View v, float dy) {
        // All four events share down time t, and the first move covers a quarter of dy so the view
        // sees a drag start before the full travel: with dy 400 the finger goes from y 300 to 400
        // and then 700, and with -400 to 200 and then -100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy / 4, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    /** Another user, signed in on the device, gives the user a 玫瑰 (10 gold) through the app's call. */
    static void rose(Person to) {
        // The giver is signed in first so the gift is sent as that user, and 10 gold pays exactly
        // for the rose.
        Person giver = signIn("阿礼", 0);
        server.addGold(giver.id, 10);
        // An array lets the anonymous listener write the result; it stays -1 until an answer
        // comes, and only data 1 ends the wait.
        int[] result = {-1};
        RequestApiData.sendGift(to.id, 1, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse response) {
                result[0] = response.getData();
            }

            @Override
            public void onFailure(Object reason) {
            }
        });
        waitFor(() -> result[0] == 1);
        // The receiver is signed back in so the calling test sees the receiver's own screens.
        signIn(to);
    }

    static int drawable(ImageView v) {
        // The resource id the drawable was loaded from, for comparing against R.drawable values.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void meTabShowsProfileAndGoldAndOpensItsScreens() {
        Person me = signIn("小梅", 1);
        me.desc = "爱旅行";
        server.addGold(me.id, 30);
        HomeMainActivity home = home();
        View my = tab(home, 4);
        // Both texts are awaited together, so either one may arrive last.
        waitFor(() -> text(my, R.id.mem_tv).equals("金币余额：30") && text(my, R.id.nickname_tv).equals("小梅"));
        assertEquals("ID：" + me.id, text(my, R.id.userid_tv));
        assertEquals("个性签名：爱旅行", text(my, R.id.find_cion));
        assertEquals("未开通会员", text(my, R.id.member_tv));
        // Clears the starts left by building the home screen, so opens reads only each tap's own
        // start.
        shadowOf(home).clearNextStartedActivities();
        opens(home, my.findViewById(R.id.layout_wallet), WalletActivity.class);
        opens(home, my.findViewById(R.id.sign_btn), SignActivity.class);
        opens(home, my.findViewById(R.id.layout_zunxiang), NofeeMessageV4Activity.class);
        opens(home, my.findViewById(R.id.layout_chat_record), MessageRecordActivity.class);
    }

    @Test
    public void chargeSwitchesNeedMembershipToTurnOn() throws Exception {
        Person me = signIn("小竹", 1);
        HomeMainActivity home = home();
        View my = tab(home, 4);
        SwitchView chat = my.findViewById(R.id.txt_switch);
        SwitchView video = my.findViewById(R.id.video_switch);
        waitFor(() -> text(my, R.id.member_tv).equals("未开通会员"));

        // a non-member is told to upgrade; the switches stay off
        chat.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MemberDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt's text names the switch that was tapped.
        assertEquals("未开通会员，不能设置聊天收费", text(prompt.getWindow().getDecorView(), R.id.desc_tv));
        prompt.findViewById(R.id.cancle_leave_lv).performClick();
        video.performClick();
        // A different dialog object must appear, since the chat prompt may still be the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != prompt);
        Dialog videoPrompt = ShadowDialog.getLatestDialog();
        assertEquals("未开通会员，不能设置视频收费", text(videoPrompt.getWindow().getDecorView(), R.id.desc_tv));
        shadowOf(home).clearNextStartedActivities();
        // Confirming starts the membership screen.
        videoPrompt.findViewById(R.id.sure_leave_lv).performClick();
        Intent upgrade = shadowOf(home).getNextStartedActivity();
        assertEquals(NofeeMessageV4Activity.class.getName(), upgrade.getComponent().getClassName());
        assertNull(upgrade.getStringExtra("action")); // the membership tab, not the gold one
        assertFalse(chat.isChecked() || video.isChecked());

        // a member turns chat charging on; the server keeps it for the next visit, and off again
        server.grantMember(me.id);
        // tap waits out the guard, since the switch was clicked a moment ago.
        tap(chat);
        waitFor(chat::isChecked);
        // A new home screen reads the setting back from the server, so the checked state comes
        // from the server, not from the old view.
        View again = tab(home(), 4);
        SwitchView chat2 = again.findViewById(R.id.txt_switch);
        waitFor(() -> chat2.isChecked() && text(again, R.id.member_tv).equals("高级会员"));
        assertFalse(((SwitchView) again.findViewById(R.id.video_switch)).isChecked());
        tap(chat2);
        waitFor(() -> !chat2.isChecked());

        SwitchView quiet = again.findViewById(R.id.no_disturbing_switch);
        // The do-not-disturb switch turns on at a plain click, with no membership dialog and no
        // wait.
        quiet.performClick();
        assertTrue(quiet.isChecked());
    }

    @Test
    public void wealthTabShowsTheEarnedBalanceAndOpensTheLists() {
        Person caller = server.addUser(null, "阿豪", 0, 30);
        Person me = signIn("小雨", 1);
        server.call(caller.id, me.id, 2, 185); // three full minutes at 10 gold
        rose(me);
        HomeMainActivity home = home();
        List<TextView> badges = new ArrayList<>();
        badges(home.findViewById(R.id.bottom_navigation_bar), badges);
        waitFor(() -> "2".equals(badges.get(5).getText().toString())); // two earnings not seen yet

        View wealth = tab(home, 5);
        // 4.0 is the call's 30 gold plus the rose's 10, at 10 gold to 1.0.
        waitFor(() -> text(wealth, R.id.earn_money).equals("4.0"));
        wealth.findViewById(R.id.earn_btn).performClick();
        // A balance below 50 gets this toast on this screen.
        toast("您的可提现余额不足50元，至少50元才可以提现");
        shadowOf(home).clearNextStartedActivities();
        opens(home, wealth.findViewById(R.id.income_layout), WalletActivity.class);
        opens(home, wealth.findViewById(R.id.share_layout), ShareMoneyActivity.class);
        opens(home, wealth.findViewById(R.id.to_invite_man), MatcherActivity.class);
    }

    @Test
    public void walletListsCallIncomeAndChecksTheWithdrawalMinimum() throws Exception {
        Person caller = server.addUser(null, "阿豪", 0, 30);
        Person me = signIn("小雪", 1);
        WalletActivity w = open(WalletActivity.class);
        RecyclerView list = w.findViewById(R.id.share_listview);
        View withdraw = w.findViewById(R.id.withdraw_ll);
        withdraw.performClick();
        toast("您还没有收入不能提现");
        // With no income at all, withdrawal is refused and the empty tip shows.
        assertEquals(View.VISIBLE, w.findViewById(R.id.noincome_tip).getVisibility());

        // Twelve one-minute video calls worth +1.0 each, more than fit on one page.
        for (int n = 0; n < 12; n++) {
            server.call(caller.id, me.id, 2, 60);
        }
        drag(w.findViewById(R.id.smart_fre_layout_lvs), 400);
        // The refresh loads a first page of 10.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, w.findViewById(R.id.noincome_tip).getVisibility());
        list.scrollToPosition(0);
        // Scroll and settle so position 0 has a bound view holder.
        settle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("阿豪", text(row, R.id.nick_name));
        assertEquals("视频通话1分钟", text(row, R.id.type_time));
        assertEquals("+1.0", text(row, R.id.earn_money));
        list.scrollToPosition(9);
        settle();
        // Dragging up at the end of the list loads the remaining 2.
        drag(w.findViewById(R.id.smart_fre_layout_lvs), -400);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // 12.0 is below the 20 this toast names.
        tap(withdraw);
        toast("您的余额为12.0元,大于20元即可提现");
        // A 600 s call of type 1 adds enough income to pass the minimum.
        server.call(caller.id, me.id, 1, 600);
        tap(withdraw);
        toast("可提现，请私信管理员安排提现或加客服微信联系提现：example_support");
    }

    @Test
    public void dividendListShowsTheGiftsReceived() {
        Person me = signIn("小禾", 1);
        // The call adds income that isn't shown on this list; only the rose's 1.0 from 阿礼 appears.
        server.call(server.addUser(null, "阿豪", 0, 30).id, me.id, 2, 120);
        rose(me);
        ShareMoneyActivity a = open(ShareMoneyActivity.class);
        RecyclerView list = a.findViewById(R.id.share_listview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        settle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("阿礼", text(row, R.id.nick_name));
        assertEquals("+1.0", text(row, R.id.earn_money));
        assertEquals("分红明细", text(a.getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void signInOnceADayLightsTheStreak() {
        Person me = signIn("小晴", 1);
        me.signDays = 2;
        // Two days signed through yesterday, so signing today continues the streak.
        me.signDay = LocalDate.now().toEpochDay() - 1;
        SignActivity a = open(SignActivity.class);
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.textView12).equals("2"));
        assertEquals(R.drawable.coin_yes, drawable(a.findViewById(R.id.second_day_tosign)));
        ShadowToast.reset();
        a.findViewById(R.id.btn_sign_to).performClick();
        assertNull(ShadowToast.getTextOfLatestToast()); // nothing claimed before the server answers
        toast("签到成功");
        // The gift dialog is taken as the latest one once the success toast has shown.
        SignGiftDialog gift = (SignGiftDialog) ShadowDialog.getLatestDialog();
        assertEquals("已连续签到3天", text(gift.getWindow().getDecorView(), R.id.sign_gift_days_tv));
        assertEquals(R.drawable.coin_yes, drawable(a.findViewById(R.id.third_day_tosign)));
        gift.findViewById(R.id.sign_gift_know_btn).performClick();
        assertFalse(gift.isShowing());
        opens(a, a.findViewById(R.id.imageView13), RulesActivity.class);

        // the same day again: the page opens signed, and its button only closes it
        SignActivity b = open(SignActivity.class);
        View button = b.findViewById(R.id.btn_sign_to);
        // Awaited because the page learns from the server that today is already signed, shown by
        // the disabled background.
        waitFor(() -> shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.button_go_disable);
        assertEquals("3", text(b.getWindow().getDecorView(), R.id.textView12));
        button.performClick();
        assertTrue(b.isFinishing());
        // The server's count stays 3 after this tap, so the same day isn't counted twice.
        assertEquals(3, me.signDays);
    }

    @Test
    public void streakPastTwentyOneDaysAndAfterAMissedDay() {
        Person me = signIn("小岚", 1);
        // A streak past 21 days is shown on the day counters rather than as the raw count; the
        // asserted values come from 24 days and then 25.
        me.signDays = 24;
        me.signDay = LocalDate.now().toEpochDay() - 1;
        SignActivity a = open(SignActivity.class);
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.textView12).equals("4"));
        a.findViewById(R.id.btn_sign_to).performClick();
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.textView12).equals("5"));
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.textView22));
        assertEquals(R.drawable.coin_yes, drawable(a.findViewById(R.id.twentyone_tosign)));

        // a day left out: the streak starts again at 1
        Person back = signIn("小川", 1);
        back.signDays = 5;
        // Last signed three days back, so yesterday was missed.
        back.signDay = LocalDate.now().toEpochDay() - 3;
        SignActivity c = open(SignActivity.class);
        c.findViewById(R.id.btn_sign_to).performClick();
        waitFor(() -> text(c.getWindow().getDecorView(), R.id.textView12).equals("1"));
        assertEquals("0", text(c.getWindow().getDecorView(), R.id.textView22));
        // The server's count is reset as well as the display.
        assertEquals(1, back.signDays);
    }
}
