package melvirio.com.zrp.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import melvirio.com.zrp.AppTest;
import melvirio.com.zrp.R;
import melvirio.com.zrp.common.EPayType;
import melvirio.com.zrp.service.AudioPlayerService;
import melvirio.com.zrp.ui.activity.AudioPlayerActivity;
import melvirio.com.zrp.ui.activity.ChoosePayTypeActivity;
import melvirio.com.zrp.ui.activity.CourseActivity;
import melvirio.com.zrp.ui.activity.CourseClassActivity;
import melvirio.com.zrp.ui.activity.MemberActivity;
import melvirio.com.zrp.ui.activity.NofeeMessageV4Activity;
import melvirio.com.zrp.ui.activity.PayCourseActivity;
import melvirio.com.zrp.ui.activity.WebViewV2Activity;
import melvirio.com.zrp.ui.dialog.DiamoundRechargeDialog;
import melvirio.com.zrp.ui.dialog.ExperienceDialog;
import melvirio.com.zrp.ui.dialog.MemberDialog;
import melvirio.com.zrp.ui.dialog.MonthDialog;
import standin.server.Payments;
import standin.server.Person;

/** Membership and gold hub, pay-type screen, recharge sheet and prompts, courses, lesson player. */
public class PayTest extends AppTest {
    static final String PAY_PAGE = "http://app.matchmaker.example/pay/";
    final Application app = RuntimeEnvironment.getApplication();

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen started next (after the server's reply, if it takes one), checked for its class. */
    static Intent started(Activity from, Class<?> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static View row(ListView list, int n) {
        return list.getAdapter().getView(n, null, list);
    }

    static Payments.Order order(int n) {
        waitFor(() -> Payments.orders(server).size() >= n);
        return Payments.orders(server).get(n - 1);
    }

    static void assertOrder(Payments.Order o, Person me, int useType, int amount, String channel) {
        assertEquals(me.id, o.uid);
        assertEquals(useType, o.useType);
        assertEquals(amount, o.amount);
        assertEquals(channel, o.channel);
        assertFalse(o.paid);
    }

    /** The course list's row n opened as CourseActivity, its lessons loaded. */
    CourseActivity course(int n) {
        CourseClassActivity courses = open(CourseClassActivity.class, new Intent(app, CourseClassActivity.class));
        ListView list = courses.findViewById(R.id.list_lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        row(list, n).performClick();
        CourseActivity course = open(CourseActivity.class, started(courses, CourseActivity.class));
        ListView lessons = course.findViewById(R.id.class_lv);
        waitFor(() -> lessons.getAdapter().getCount() > 0);
        return course;
    }

    /** The screen a tap on lesson n opens: the player, or the course's payment when locked. */
    static Intent tapLesson(CourseActivity course, int n) {
        ListView lessons = course.findViewById(R.id.class_lv);
        row(lessons, n).performClick();
        return shadowOf(course).getNextStartedActivity();
    }

    /** The hub's current tab, opened from the intent the tab host holds for it. */
    static Activity tab(NofeeMessageV4Activity hub) throws Exception {
        Intent i = shadowOf(shadowOf(hub.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    @Test
    public void tierOpensPayTypeScreenWithItsAmountAndPayingLeavesUnpaid() throws Exception {
        Person me = signIn("阿宇", 0);
        int before = Payments.orders(server).size();
        NofeeMessageV4Activity hub = open(NofeeMessageV4Activity.class, new Intent(app, NofeeMessageV4Activity.class));
        tab(hub).findViewById(R.id.nofee_btn_member_service_99).performClick();
        Intent choose = started(hub, ChoosePayTypeActivity.class);
        assertEquals(EPayType.MEMBER, choose.getSerializableExtra("type"));
        ChoosePayTypeActivity pay = open(ChoosePayTypeActivity.class, choose);
        assertEquals("99元", text(pay, R.id.upmp_tv_amount));
        assertEquals("会员开通", text(pay, R.id.upmp_tv_prt));
        pay.findViewById(R.id.pay_btn_weixin_web).performClick();
        String url = started(pay, WebViewV2Activity.class).getStringExtra("url");
        Payments.Order o = order(before + 1);
        assertEquals(PAY_PAGE + o.id, url);
        assertOrder(o, me, 1, 99, "wx");

        // the gold tab, as the "not enough gold" prompt opens it; Alipay this time
        hub = open(NofeeMessageV4Activity.class, new Intent(app, NofeeMessageV4Activity.class).putExtra("action", "gold"));
        tab(hub).findViewById(R.id.nofee_rl_member_service_30).performClick();
        pay = open(ChoosePayTypeActivity.class, started(hub, ChoosePayTypeActivity.class));
        assertEquals("28元", text(pay, R.id.upmp_tv_amount));
        pay.findViewById(R.id.pay_alipay_tab).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_linearlayout_alipay_detail).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.pay_linearlayout_weixin_detail).getVisibility());
        pay.findViewById(R.id.pay_btn_alipay_web).performClick();
        assertOrder(order(before + 2), me, 2, 28, "ali");
        assertFalse(server.user(me.id).member);
        assertEquals(0, server.user(me.id).gold);
    }

    @Test
    public void rechargeSheetAndPromptsLeaveTheUserUnpaid() {
        Person me = signIn("阿峰", 0);
        int before = Payments.orders(server).size();
        // as ConnectActivity opens it when the gold runs out mid-call
        MemberActivity out = open(MemberActivity.class, new Intent(app, MemberActivity.class));
        out.findViewById(R.id.sure_leave_lv).performClick();
        assertNull(started(out, NofeeMessageV4Activity.class).getStringExtra("action"));

        DiamoundRechargeDialog sheet = new DiamoundRechargeDialog(out);
        sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sheet.show();
        sheet.findViewById(R.id.second_layout_dim).performClick();
        sheet.findViewById(R.id.make_sure_tocharg).performClick();
        assertFalse(sheet.isShowing());
        String url = started(out, WebViewV2Activity.class).getStringExtra("url");
        Payments.Order o = order(before + 1);
        assertEquals(PAY_PAGE + o.id, url);
        assertOrder(o, me, 2, 50, "wx");

        sheet = new DiamoundRechargeDialog(out);
        sheet.show();
        sheet.findViewById(R.id.third_layout_dim).performClick();
        sheet.findViewById(R.id.pay_to_ali).performClick();
        sheet.findViewById(R.id.make_sure_tocharg).performClick();
        assertOrder(order(before + 2), me, 2, 100, "ali");
        assertEquals(0, server.user(me.id).gold);

        // code 3 (not enough gold) opens the gold tab
        MemberDialog prompt = new MemberDialog(out, 2, 3);
        prompt.show();
        assertEquals("去购买", text(prompt.getWindow().getDecorView(), R.id.sure_leave_lv));
        prompt.findViewById(R.id.sure_leave_lv).performClick();
        assertEquals("gold", started(out, NofeeMessageV4Activity.class).getStringExtra("action"));

        // nothing in the app opens these two; their button only closes them
        MonthDialog month = new MonthDialog(out, R.style.dialog_month);
        month.show();
        month.findViewById(R.id.now_to_kaitong).performClick();
        ExperienceDialog trial = new ExperienceDialog(out, R.style.dialog_month);
        trial.show();
        trial.findViewById(R.id.now_to_kaitong_experce).performClick();
        assertFalse(month.isShowing() || trial.isShowing());
    }

    @Test
    public void markedPaidCourseUnlocksItsLessons() {
        Person me = signIn("阿杰", 0);
        CourseActivity course = course(0);
        ListView lessons = course.findViewById(R.id.class_lv);
        assertEquals(4, lessons.getAdapter().getCount());
        assertEquals("初次见面聊什么【试听课】", text(row(lessons, 0), R.id.name_tv));
        assertEquals(View.VISIBLE, course.findViewById(R.id.pay_btn).getVisibility());
        assertEquals(AudioPlayerActivity.class.getName(), tapLesson(course, 0).getComponent().getClassName());
        PayCourseActivity pay = open(PayCourseActivity.class, tapLesson(course, 1));
        assertEquals("49元", text(pay, R.id.amount_tv));
        pay.findViewById(R.id.pay_btn_weixin_web).performClick();
        String url = started(pay, WebViewV2Activity.class).getStringExtra("url");
        List<Payments.Order> orders = Payments.orders(server);
        Payments.Order o = orders.get(orders.size() - 1);
        assertEquals(PAY_PAGE + o.id, url);
        assertOrder(o, me, 0, 49, "wx");
        assertEquals(1, o.course);
        assertEquals(PayCourseActivity.class.getName(), tapLesson(course(0), 1).getComponent().getClassName());

        Payments.markPaid(server, o);
        course = course(0);
        assertEquals(View.GONE, course.findViewById(R.id.pay_btn).getVisibility());
        for (int n = 0; n < 4; n++) {
            assertEquals(AudioPlayerActivity.class.getName(), tapLesson(course, n).getComponent().getClassName());
        }
        // the other course stays locked to this buyer; membership lifts the gates of every course
        assertEquals(PayCourseActivity.class.getName(), tapLesson(course(1), 1).getComponent().getClassName());
        server.grantMember(me.id);
        assertEquals(AudioPlayerActivity.class.getName(), tapLesson(course(1), 1).getComponent().getClassName());
    }

    @Test
    public void alipayButtonsShowAlipaysAnswerAndGrantNothing() throws Exception { // paying by Alipay
        Person me = signIn("阿明", 0);
        int before = Payments.orders(server).size();
        NofeeMessageV4Activity hub = open(NofeeMessageV4Activity.class, new Intent(app, NofeeMessageV4Activity.class));
        tab(hub).findViewById(R.id.nofee_btn_member_service_99).performClick();
        ChoosePayTypeActivity pay = open(ChoosePayTypeActivity.class, started(hub, ChoosePayTypeActivity.class));
        pay.findViewById(R.id.pay_btn_alipay_web).performClick();
        toast("支付失败");
        DiamoundRechargeDialog sheet = new DiamoundRechargeDialog(pay);
        sheet.show();
        sheet.findViewById(R.id.pay_to_ali).performClick();
        sheet.findViewById(R.id.make_sure_tocharg).performClick();
        toast("支付失败");
        PayCourseActivity course = open(PayCourseActivity.class, tapLesson(course(0), 1));
        course.findViewById(R.id.pay_btn_alipay_web).performClick();
        toast("支付失败");
        assertOrder(order(before + 3), me, 0, 49, "ali");
        assertFalse(server.user(me.id).member || order(before + 1).paid || order(before + 2).paid);
        assertEquals(0, server.user(me.id).gold);
        assertEquals(PayCourseActivity.class.getName(), tapLesson(course(0), 1).getComponent().getClassName());

        PayTask.setPaid(true);
        course.findViewById(R.id.pay_btn_alipay_web).performClick();
        toast("支付成功");
        PayTask.setPaid(false);
    }

    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    @Config(shadows = {SystemMediaSessions.Session.class, SystemMediaSessions.Controller.class,
            SystemMediaSessions.Controls.class})
    public void playerPlaysPausesAndSkipsOnlyUnlockedLessons() {
        signIn("阿伦", 0);
        SystemMediaSessions.controllers.clear();
        // the service as startService runs it, bound as the system binds it; the lessons' audio as 3 s tracks
        AudioPlayerService service = Robolectric.setupService(AudioPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioPlayerService.class), service.onBind(null));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        AudioPlayerActivity player = open(AudioPlayerActivity.class, tapLesson(course(0), 0)); // lessons 1 and 3 are trials, 2 and 4 locked
        View play = player.findViewById(R.id.img_pause);
        assertEquals("恋爱沟通必修课", text(player, R.id.title));
        play.performClick();
        waitFor(() -> service.getMediaPlayerHelper().getMediaPlayer().isPlaying());
        assertEquals("初次见面聊什么", text(player, R.id.Music_title));
        assertEquals("0:03", text(player, R.id.time_right));

        play.performClick();
        waitFor(() -> !service.getMediaPlayerHelper().getMediaPlayer().isPlaying());
        assertEquals(R.drawable.img_play, shadowOf(((ImageView) play).getDrawable()).getCreatedFromResId());
        play.performClick();
        waitFor(() -> service.getMediaPlayerHelper().getMediaPlayer().isPlaying());

        // next skips the locked lesson 2; after lesson 3 only the locked 4 follows, so it stays
        player.findViewById(R.id.img_next).performClick();
        waitFor(() -> "读懂对方的小心思".equals(text(player, R.id.Music_title)));
        player.findViewById(R.id.img_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("读懂对方的小心思", text(player, R.id.Music_title));
        player.findViewById(R.id.img_last).performClick();
        waitFor(() -> "初次见面聊什么".equals(text(player, R.id.Music_title)));
        // a finished lesson goes on to the next unlocked one by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> "读懂对方的小心思".equals(text(player, R.id.Music_title)));
        assertTrue(service.getMediaPlayerHelper().getMediaPlayer().isPlaying());
    }

    @Test
    public void playerClosedBeforeTheServiceConnectsLetsGoOfIt() {
        signIn("阿文", 0);
        ActivityController<AudioPlayerActivity> player = Robolectric.buildActivity(AudioPlayerActivity.class,
                tapLesson(course(0), 0)).setup();
        player.pause().stop().destroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(player.get()));
    }
}
