/*
 * Robolectric tests that build settings, account, about, rules, customer-service and web-page
 * screens, click their views, and check toasts, dialogs, started intents, the login state in
 * UserService and the records on the test server. They reuse the static helpers of SignUpLoginTest
 * for opening screens, checking started intents, spaced taps, SMS codes and the WeChat round trip.
 * They also use the inherited signIn, waitFor and server. Results that follow a server reply are
 * awaited with waitFor polling a condition rather than asserted at once.
 */
package melvirio.com.zrp.start;

import static melvirio.com.zrp.start.SignUpLoginTest.installWeChat;
import static melvirio.com.zrp.start.SignUpLoginTest.next;
import static melvirio.com.zrp.start.SignUpLoginTest.open;
import static melvirio.com.zrp.start.SignUpLoginTest.sendCode;
import static melvirio.com.zrp.start.SignUpLoginTest.tap;
import static melvirio.com.zrp.start.SignUpLoginTest.type;
import static melvirio.com.zrp.start.SignUpLoginTest.weChatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import melvirio.com.zrp.AppTest;
import melvirio.com.zrp.R;
import melvirio.com.zrp.api.FullFunJavaScriptinterface;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.activity.AboutActivity;
import melvirio.com.zrp.ui.activity.AccountSafeActivity;
import melvirio.com.zrp.ui.activity.CustomerServiceActivity;
import melvirio.com.zrp.ui.activity.HomeMainActivity;
import melvirio.com.zrp.ui.activity.PhoneNumberLoginActivity;
import melvirio.com.zrp.ui.activity.RegProtocolActivity;
import melvirio.com.zrp.ui.activity.RegisterFirstActivity;
import melvirio.com.zrp.ui.activity.RulesActivity;
import melvirio.com.zrp.ui.activity.SettingActivity;
import melvirio.com.zrp.ui.activity.WebViewV2Activity;
import melvirio.com.zrp.ui.dialog.BindDialog;
import melvirio.com.zrp.wxapi.WXEntryActivity;
import standin.server.Accounts;
import standin.server.Person;

/** Settings and logout, account binding, about, rules, customer service, in-app web page. */
@Config(shadows = ShadowViewToast.class)
public class SettingsTest extends AppTest {

    /**
     * Casts the found view to TextView, so an id naming another kind of view throws
     * ClassCastException, and an id absent from the layout throws NullPointerException.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsClearsCacheAndLogsOut() {
        signIn("设置者", 0);
        // Home is opened first so the test can check below that logout finishes it as well as the
        // settings screen.
        HomeMainActivity home = open(HomeMainActivity.class, null);
        SettingActivity a = open(SettingActivity.class, null);
        a.findViewById(R.id.clear_cache_layout).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // Logout asks for confirmation in a dialog; only clicking its dialog_call button confirms
        // it.
        a.findViewById(R.id.back_login_layout).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        assertEquals("确认退出登录", ((TextView) check.findViewById(R.id.text)).getText().toString());
        check.findViewById(R.id.dialog_call).performClick();
        // A login user id of 0 is what the code reads after logout.
        assertEquals(0, UserService.getLoginUserId());
        next(a, RegisterFirstActivity.class);
        assertTrue(home.isFinishing() && a.isFinishing());
        // Opening the sign-up screen again must not jump back to home, so every intent it queued
        // is drained and none may target HomeMainActivity; an empty queue passes.
        RegisterFirstActivity first = open(RegisterFirstActivity.class, null);
        for (Intent i; (i = shadowOf(first).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(i.getComponent()).contains("HomeMainActivity"));
        }
    }

    @Test
    public void accountBindsPhone() throws Exception {
        Person me = signIn("绑定者", 1);
        AccountSafeActivity a = open(AccountSafeActivity.class, null);
        assertEquals("Id:" + me.id, text(a, R.id.id_tv));
        Button phone = a.findViewById(R.id.phone_bind);
        // The bind label is set after the account data arrives, so the test waits for it instead
        // of asserting at once.
        waitFor(() -> "去绑定".equals(phone.getText().toString()));
        phone.performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(5, req.requestCode);
        // The login screen is built from the very intent the bind click started, so it runs in
        // that request's mode rather than as a fresh login.
        PhoneNumberLoginActivity login = open(PhoneNumberLoginActivity.class, req.intent);
        type(login, R.id.login_ed_code, sendCode(login, "13600003333"));
        tap(login, R.id.login_rl);
        waitFor(login::isFinishing);
        // In this mode it finishes with result 3, attaches the phone to the signed-in person and
        // leaves the logged-in id unchanged.
        assertEquals(3, shadowOf(login).getResultCode());
        assertEquals("13600003333", me.phone);
        assertEquals(me.id, UserService.getLoginUserId());
        // The result is handed back by hand with the same code 3, after which the screen refreshes
        // and shows the phone as bound.
        shadowOf(a).receiveResult(req.intent, 3, null);
        waitFor(() -> "已绑定".equals(phone.getText().toString()));
        // Once bound, the phone button stops taking clicks, while the WeChat row still offers
        // binding.
        assertFalse(phone.isClickable());
        assertEquals("去绑定", text(a, R.id.weichat_bind));

        // The hit count is read before the dialog is shown, so the wait below passes only on a new
        // /intercept request made after show().
        int intercepts = server.hits("/intercept");
        BindDialog bind = new BindDialog(a);
        bind.show();
        waitFor(() -> server.hits("/intercept") > intercepts);
        bind.findViewById(R.id.sure_leave_lv).performClick();
        next(a, AccountSafeActivity.class);
    }

    @Test
    public void accountBindsWeChat() throws Exception {
        Person me = signIn("微信绑定者", 0);
        installWeChat();
        Accounts.WxUser account = Accounts.wechatUser(server, "微信号", 1);
        // A controller is kept, not just the activity, so the screen can be sent to the background
        // and brought back around the WeChat step.
        ActivityController<AccountSafeActivity> c = Robolectric.buildActivity(AccountSafeActivity.class).setup();
        Button weChat = c.get().findViewById(R.id.weichat_bind);
        waitFor(() -> "去绑定".equals(weChat.getText().toString()));
        weChat.performClick();
        // Pause and stop model the app leaving the foreground while WeChat answers; restart, start
        // and resume below bring it back so the label can reload.
        c.pause().stop();
        // weChatAnswers takes the SendAuth request that the bind click started and replies with a
        // fresh code for this account.
        WXEntryActivity a = weChatAnswers(Accounts.wechatCode(server, account));
        waitFor(a::isFinishing);
        // In binding mode the entry screen finishes without starting another screen, and the
        // WeChat openid is stored on the already signed-in person.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(account.openid, me.wechat);
        assertEquals(me.id, UserService.getLoginUserId());
        c.restart().start().resume();
        waitFor(() -> "已绑定".equals(weChat.getText().toString()));
    }

    @Test
    public void aboutShowsVersionAndAgreement() {
        AboutActivity a = open(AboutActivity.class, null);
        assertEquals("关于", text(a, R.id.tv_title));
        // The channel line is the app name, one space, then the version string.
        assertEquals(a.getString(R.string.app_name) + " 4.0.6", text(a, R.id.about_tv_channel));
        a.findViewById(R.id.choose_agree_xieyi).performClick();
        next(a, RegProtocolActivity.class);
    }

    @Test
    public void rulesPage() {
        RulesActivity a = open(RulesActivity.class, null);
        assertEquals("活动规则", text(a, R.id.tv_title));
        a.findViewById(R.id.btn_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void customerServicePage() {
        CustomerServiceActivity a = open(CustomerServiceActivity.class, null);
        assertEquals("联系客服", text(a, R.id.title));
        a.findViewById(R.id.back_layout).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void webPageLoadsWithRefererAndJsToast() {
        // The page address reaches the screen through the url extra.
        Intent intent = new Intent().putExtra("url", "http://app.example/guide/guide_1.html");
        WebViewV2Activity a = open(WebViewV2Activity.class, intent);
        WebView web = a.findViewById(R.id.webview_webview);
        assertEquals("http://app.example/guide/guide_1.html", shadowOf(web).getLastLoadedUrl());
        // The page must be loaded with extra headers, and this Referer must be among them.
        assertEquals("http://www.site.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        ((FullFunJavaScriptinterface) shadowOf(web).getJavascriptInterface("ja_script")).toast("页面提示");
        // The bridge registered as ja_script shows its argument as a toast.
        assertEquals("页面提示", ShadowToast.getTextOfLatestToast());
        // True means the app handles a tel: link itself: it starts an activity whose data is the
        // same URI instead of loading it in the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("tel:10086", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.btn_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void webPageLinksLoadAndOtherSitesGetNoBridge() { // a tapped link as the request-based callback gets it
        WebViewV2Activity a = open(WebViewV2Activity.class, new Intent().putExtra("url", "http://app.example/guide/guide_1.html"));
        WebView web = a.findViewById(R.id.webview_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // False means the WebView loads the link itself; on the opened host the ja_script bridge
        // stays registered.
        assertFalse(client.shouldOverrideUrlLoading(web, link("http://app.example/guide/guide_2.html")));
        assertNotNull(shadowOf(web).getJavascriptInterface("ja_script"));
        // A link to another host also loads in place, but the bridge is taken away before it
        // loads.
        assertFalse(client.shouldOverrideUrlLoading(web, link("http://www.site.example/")));
        assertNull(shadowOf(web).getJavascriptInterface("ja_script"));
        // Going back to the host the screen was opened with registers the bridge again.
        assertFalse(client.shouldOverrideUrlLoading(web, link("http://app.example/guide/guide_1.html")));
        assertNotNull(shadowOf(web).getJavascriptInterface("ja_script")); // back on the opened site
    }

    /**
     * Every method of this proxy returns the parsed Uri, which fits only getUrl; a method with
     * another return type, such as isForMainFrame or hashCode, would throw ClassCastException.
     */
    static WebResourceRequest link(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, args) -> Uri.parse(url));
    }
}
