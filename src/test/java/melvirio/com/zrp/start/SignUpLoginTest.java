/*
 * Robolectric tests for the guide, sign-up, login, sex-picker, agreement and avatar-entry screens,
 * plus static helpers that SettingsTest imports. The helpers build an activity through its whole
 * lifecycle, take the next intent it started, click with spacing for multi-click guards, wait for
 * toasts and started screens, confirm the wheel dialog, and read the SMS code from the test
 * server. The WeChat helpers install a package with WeChat's certificate so the SDK treats the app
 * as present. They then act as WeChat: they send a SendAuth reply through the SDK's own channel
 * and open the WXEntryActivity that the reply targets. Login state in UserService, the server and
 * the last tap time are shared across tests.
 */
package melvirio.com.zrp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import melvirio.com.zrp.AppTest;
import melvirio.com.zrp.R;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.ui.activity.GuideActivity;
import melvirio.com.zrp.ui.activity.HomeMainActivity;
import melvirio.com.zrp.ui.activity.LoginActivity;
import melvirio.com.zrp.ui.activity.PhoneNumberLoginActivity;
import melvirio.com.zrp.ui.activity.PhotoSiteActivity;
import melvirio.com.zrp.ui.activity.RegProtocolActivity;
import melvirio.com.zrp.ui.activity.RegisterFirstActivity;
import melvirio.com.zrp.ui.activity.RegisterSecondActivity;
import melvirio.com.zrp.ui.activity.SexActivity;
import melvirio.com.zrp.ui.activity.SexChooseActivity;
import melvirio.com.zrp.ui.activity.UploadHeadActivity;
import melvirio.com.zrp.util.SharedPreferencesUtils;
import melvirio.com.zrp.widget.SlideMenu.WheelView.WheelViewSimpel;
import melvirio.com.zrp.wxapi.WXEntryActivity;
import standin.server.Accounts;
import standin.server.Person;

/** Guide, quick sign-up, login choice, WeChat login, phone login and sign-up, sex picker, agreement, avatar entry. */
@Config(shadows = ShadowViewToast.class)
public class SignUpLoginTest extends AppTest {

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so its views are
        // laid out and its listeners are set before the test touches them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent next(Activity a, Class<?> expected) {
        // This takes the intent off the queue rather than peeking, so calls made one after another
        // walk through the started screens in order.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        // The component's class name is compared, so an intent without a component fails here with
        // NullPointerException rather than an assertion.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * It is static so the spacing holds across activities and tests in one JVM; it starts at 0, so
     * the first tap never sleeps.
     */
    private static long lastTap;

    /** A tap a second after the last one (OnMultiClickListener drops faster taps). */
    static void tap(Activity a, int id) throws InterruptedException {
        // Only the rest of 1100 ms since the last tap is slept: with the last tap at t=1000 and
        // now t=1600 it sleeps 500 ms; once 1100 ms have passed, max with 0 gives no sleep.
        Thread.sleep(Math.max(0, lastTap + 1100 - System.currentTimeMillis()));
        // The time is recorded after sleeping, so the next tap is spaced from the actual click.
        lastTap = System.currentTimeMillis();
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void toast(String text) {
        // Only the newest toast is compared, so this waits until a toast with exactly this text is
        // the latest one.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void waitStarted(Activity a) {
        // It peeks rather than takes, so the intent stays queued for a later next() call.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    /** Picks an item on the wheel dialog the screen has just opened and confirms it. */
    static void pickWheel(int item) {
        // The most recently shown dialog is taken, so this must be called right after the click
        // that opens the wheel.
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelViewSimpel) d.findViewById(R.id.sex_Wheel_lv)).setCurrentItem(item);
        d.findViewById(R.id.btn_Confirm).performClick();
        // Confirming must also close the dialog.
        assertFalse(d.isShowing());
    }

    static String sendCode(PhoneNumberLoginActivity a, String phone) throws InterruptedException {
        type(a, R.id.login_ed_phone, phone);
        tap(a, R.id.get_code);
        // The code is read only after the success toast appears, so the server has recorded it by
        // then.
        toast("已发送");
        return server.lastCode(phone);
    }

    /** WeChat's signing certificate, which the SDK checks on the installed WeChat app. */
    static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** The WeChat app, installed on the phone. */
    static void installWeChat() {
        // The package is registered in Robolectric's package manager under WeChat's package name
        // with the certificate above, so the app's checks that WeChat is installed pass.
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new Signature[] {new Signature(WECHAT_CERT)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /** As the WeChat app: answers the SendAuth request the app sent with the code (null: the user cancels), through the SDK. */
    static WXEntryActivity weChatAnswers(String code) {
        ContextWrapper app = RuntimeEnvironment.getApplication();
        // The next intent started through the application is taken as the request sent to WeChat;
        // its extras rebuild the SendAuth.Req.
        SendAuth.Req req = new SendAuth.Req(shadowOf(app).getNextStartedActivity().getExtras());
        // The app must request the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = req.transaction;
        resp.code = code;
        // A null code models a cancelled login: errCode becomes ERR_USER_CANCEL, otherwise ERR_OK
        // with the code set.
        resp.errCode = code == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // send needs a sender context; overriding getPackageName makes the reply come from
        // WeChat's package, while the application context still starts the activity.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // send started the app's entry activity through the application; that intent is taken, and
        // the activity is built with it so its handler receives the reply.
        return open(WXEntryActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void guideLastPageLeadsToLogin() {
        GuideActivity a = open(GuideActivity.class, null);
        android.support.v4.view.ViewPager vp = a.findViewById(R.id.vp_guide);
        // There are three guide pages; index 2 is the last one, which holds the start button.
        assertEquals(3, vp.getAdapter().getCount());
        vp.setCurrentItem(2);
        vp.findViewById(R.id.now_to_play).performClick();
        next(a, LoginActivity.class);
        // Leaving the guide stores true under guide_showed in shared preferences.
        assertTrue((boolean) SharedPreferencesUtils.get(a, "guide_showed", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerFirstPassesChosenSexAndLinks() {
        RegisterFirstActivity a = open(RegisterFirstActivity.class, null);
        a.findViewById(R.id.woman_iamage_view_reg).performClick();
        a.findViewById(R.id.next_to_regester).performClick();
        // Picking the woman image sends sex 1; the default of -1 makes a missing extra fail the
        // assertion.
        assertEquals(1, next(a, RegisterSecondActivity.class).getIntExtra("sex", -1));
        a.findViewById(R.id.textView_to_rigester).performClick();
        next(a, LoginActivity.class);
        a.findViewById(R.id.choose_agree_xieyi).performClick();
        next(a, RegProtocolActivity.class);
    }

    @Test
    public void quickSignUpRegistersAndLogsIn() throws Exception {
        RegisterFirstActivity first = open(RegisterFirstActivity.class, null);
        first.findViewById(R.id.woman_iamage_view_reg).performClick();
        first.findViewById(R.id.next_to_regester).performClick();
        // The second screen is built from the intent the first one started, so it receives the
        // chosen sex.
        RegisterSecondActivity a = open(RegisterSecondActivity.class, next(first, RegisterSecondActivity.class));
        EditText nick = a.findViewById(R.id.content_edt_name);
        // The nickname is filled in asynchronously, so the test waits for it before checking the
        // age and changing the name.
        waitFor(() -> nick.length() > 0);
        assertEquals("24", ((TextView) a.findViewById(R.id.text_human_age)).getText().toString());
        a.findViewById(R.id.age_resgester_layout).performClick();
        // The wheel index is the age minus 17: 30 - 17 = 13, so index 0 on the age wheel stands
        // for 17.
        pickWheel(30 - 17);
        assertEquals("30", ((TextView) a.findViewById(R.id.text_human_age)).getText().toString());
        a.findViewById(R.id.make_friend_layout).performClick();
        // Item 1 of the purpose wheel shows the label checked next and is stored as purpose 1 on
        // the server.
        pickWheel(1);
        assertEquals("结婚", ((TextView) a.findViewById(R.id.make_friend_to)).getText().toString());
        nick.setText("小兔");
        tap(a, R.id.next_to_regester_second);
        // Registration answers asynchronously, so the test waits for a started screen before
        // checking that it is home.
        waitStarted(a);
        next(a, HomeMainActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Both sign-up screens must finish once registration succeeds.
        assertTrue(a.isFinishing() && first.isFinishing());
        Person p = server.user(UserService.getLoginUserId());
        assertEquals("小兔", p.nickname);
        assertEquals(1, p.sex);
        assertEquals(30, p.age);
        assertEquals(1, p.purpose);
        assertEquals(p.token, UserService.getLoginToken());
        assertEquals("小兔", MeApplication.getApplication().getLoginUser().getNickname());
    }

    @Test
    public void loginChoiceClearsOtherScreens() {
        RegisterFirstActivity first = open(RegisterFirstActivity.class, null);
        LoginActivity a = open(LoginActivity.class, null);
        // Opening the login choice finishes the sign-up screen that is already open.
        assertTrue(first.isFinishing());
        a.findViewById(R.id.type_phone_login).performClick();
        next(a, PhoneNumberLoginActivity.class);
        a.findViewById(R.id.wei_chat_login).performClick();
        // WeChat is not installed in this test, so the click only shows the not-installed toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // This runs the main looper's work posted within the next 3 seconds, so nothing left from
        // the earlier clicks affects the back press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // onKeyUp returns true for BACK, so the key is consumed, and the first press only shows a
        // toast instead of leaving.
        assertTrue(a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginSignsUpThenLogsInTheSameUser() throws Exception {
        installWeChat();
        Accounts.WxUser account = Accounts.wechatUser(server, "微信小美", 2);
        // first holds the user id from the first successful login; 0 means none has happened yet.
        long first = 0;
        // There are three rounds: a cancel, a login that creates the user, and a second login with
        // a fresh code that must reach the same user id.
        for (String code : new String[] {null, Accounts.wechatCode(server, account), Accounts.wechatCode(server, account)}) {
            // Logging out at the start of each round makes each pass begin without a logged-in
            // user.
            UserService.logout();
            open(LoginActivity.class, null).findViewById(R.id.wei_chat_login).performClick();
            WXEntryActivity a = weChatAnswers(code);
            waitFor(a::isFinishing);
            if (code == null) {
                // A cancelled login finishes the entry screen without opening any screen.
                assertNull(shadowOf(a).getNextStartedActivity());
                continue;
            }
            next(a, HomeMainActivity.class);
            Person p = server.user(UserService.getLoginUserId());
            assertEquals("微信小美", p.nickname);
            assertEquals(1, p.sex);
            assertEquals(account.headimgurl, p.icon);
            assertEquals(p.token, UserService.getLoginToken());
            // The first success sets first; the second must match it, so no second account is made
            // for the same WeChat user.
            assertTrue(first == 0 || first == p.id);
            first = p.id;
        }
    }

    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        Person u = server.addUser("13800138000", "老张", 0, 30);
        PhoneNumberLoginActivity a = open(PhoneNumberLoginActivity.class, null);
        String code = sendCode(a, u.phone);
        // After a code is sent, the get-code button stays disabled.
        assertFalse(a.findViewById(R.id.get_code).isEnabled());
        type(a, R.id.login_ed_code, code);
        tap(a, R.id.login_rl);
        waitStarted(a);
        next(a, HomeMainActivity.class);
        assertTrue(a.isFinishing());
        assertEquals(u.id, UserService.getLoginUserId());
        assertEquals(u.token, UserService.getLoginToken());
        assertEquals("老张", MeApplication.getApplication().getLoginUser().getNickname());
    }

    @Test
    public void phoneLoginChecksNumberAndCode() throws Exception {
        // Both endpoints are counted before the test, so the check below shows that a bad number
        // reached neither of them.
        int before = server.hits("/jy/sendcode") + server.hits("/jy/loginauthmobile");
        PhoneNumberLoginActivity a = open(PhoneNumberLoginActivity.class, null);
        type(a, R.id.login_ed_phone, "12345");
        tap(a, R.id.get_code);
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        // Login checks the number before the code, so the same number error appears again.
        tap(a, R.id.login_rl);
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.hits("/jy/sendcode") + server.hits("/jy/loginauthmobile") - before);
        String code = sendCode(a, "13700001111");
        tap(a, R.id.login_rl);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // This picks a code certain to differ from the real one: 1111 if the real code is 0000,
        // otherwise 0000.
        type(a, R.id.login_ed_code, code.equals("0000") ? "1111" : "0000");
        tap(a, R.id.login_rl);
        // Unlike the empty-code check, this toast is awaited; afterwards the screen stays open and
        // nobody is logged in.
        toast("验证码输入错误，请重新输入");
        assertFalse(a.isFinishing());
        assertEquals(0, UserService.getLoginUserId());
    }

    @Test
    public void newPhoneSignsUpWithChosenSex() throws Exception {
        PhoneNumberLoginActivity login = open(PhoneNumberLoginActivity.class, null);
        String phone = "13900002222";
        type(login, R.id.login_ed_code, sendCode(login, phone));
        tap(login, R.id.login_rl);
        waitStarted(login);
        // An unknown number leads to the sex screen instead of home, carrying the phone in the
        // phoneNumber extra.
        Intent i = next(login, SexActivity.class);
        assertEquals(phone, i.getStringExtra("phoneNumber"));
        SexActivity a = open(SexActivity.class, i);
        // Choosing girl here is stored as sex 1 on the new server record.
        a.findViewById(R.id.bt_girl_layout).performClick();
        a.findViewById(R.id.login_rl_now).performClick();
        waitStarted(a);
        next(a, HomeMainActivity.class);
        Person p = server.userByPhone(phone);
        assertEquals(1, p.sex);
        assertEquals(p.id, UserService.getLoginUserId());
    }

    @Test
    public void sexChooserHighlightsThePick() {
        SexChooseActivity a = open(SexChooseActivity.class, null);
        View girl = a.findViewById(R.id.girls_pic);
        girl.performClick();
        // getCreatedFromResId gives the drawable each background came from: the picked view shows
        // its pressed image and the other keeps its normal one.
        assertEquals(R.drawable.women_press, shadowOf(girl.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.man_normal, shadowOf(a.findViewById(R.id.boy_pic).getBackground()).getCreatedFromResId());
    }

    @Test
    public void agreementPage() {
        RegProtocolActivity a = open(RegProtocolActivity.class, null);
        assertEquals("用户注册协议", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        a.findViewById(R.id.btn_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void avatarEntryOpensAlbum() {
        UploadHeadActivity a = open(UploadHeadActivity.class, null);
        // Both the choose-picture button and the second entry lead to the album screen.
        a.findViewById(R.id.choose_pic).performClick();
        next(a, PhotoSiteActivity.class);
        a.findViewById(R.id.lijie_tiyan).performClick();
        next(a, PhotoSiteActivity.class);
    }
}
