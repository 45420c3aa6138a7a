/*
 * Drives matching, one-to-one calls, rating, gifts and the PK quiz across several activities, with
 * the test playing the other user. A Peer signs in on the test server and listens on its own
 * signalling client, and after join on an RTC engine. It records each callback as a text event for
 * the tests to wait on. Static helpers post to the server as an app would, and wait for the next
 * started activity, a toast or a dialog. tap spaces out clicks. connect builds a call in order:
 * server call checks on both sides, the invite, the peer's accept, the in-call screen and the peer
 * joining the channel.
 */
package melvirio.com.zrp.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.duma.ld.mylibrary.SwitchView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.AgoraAPI;
import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import melvirio.com.zrp.AppTest;
import melvirio.com.zrp.message.RealSleep;
import melvirio.com.zrp.R;
import melvirio.com.zrp.me.MeTest;
import melvirio.com.zrp.common.Commons;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.ui.activity.AcceptActivity;
import melvirio.com.zrp.ui.activity.CallingActivity;
import melvirio.com.zrp.ui.activity.ChatActivity;
import melvirio.com.zrp.ui.activity.ConnectActivity;
import melvirio.com.zrp.ui.activity.JudegActivity;
import melvirio.com.zrp.ui.activity.MatcherActivity;
import melvirio.com.zrp.ui.activity.MemberActivity;
import melvirio.com.zrp.ui.activity.PkGameActivity;
import melvirio.com.zrp.ui.activity.PkGameRoomActivity;
import melvirio.com.zrp.ui.dialog.DiamoundRechargeDialog;
import melvirio.com.zrp.ui.dialog.MemberDialog;
import melvirio.com.zrp.util.RingUtil;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.server.Person;

/** Matching, calls between the device and a peer the test plays, rating, gifts, PK stakes. */
@Config(shadows = RealSleep.class)
public class CallsTest extends AppTest {

    /** The other user: on the stand-in server, in the signalling and RTC stand-ins, and posting as its app would. */
    static class Peer {
        final Person p;
        final AgoraAPIOnlySignal signal = new AgoraAPIOnlySignal();
        /**
         * A copy-on-write list, so callbacks can add while the test thread iterates it inside
         * waitFor.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Null until join is called.
         */
        RtcEngine rtc;

        Peer(String nickname, int sex, boolean signedIn) {
            p = server.addUser(null, nickname, sex, 25);
            // A lastSeen of now makes the server count the peer as online, which matching and
            // partner.online() rely on.
            p.lastSeen = System.currentTimeMillis();
            server.login(p);
            // Events are plain strings such as "invite <channel> <extra>", and the tests match
            // them exactly.
            signal.callbackSet(new AgoraAPI.CallBack() {
                @Override
                public void onInviteReceived(String channelID, String account, int uid, String extra) {
                    events.add("invite " + channelID + " " + extra);
                }

                @Override
                public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
                    events.add("accepted " + channelID);
                }

                @Override
                public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
                    events.add("refused " + channelID);
                }
            });
            // A peer left out of signalling cannot receive invites, which the unanswered-call test
            // relies on.
            if (signedIn) {
                // The account is the user's id as text, the same form the app's invites address.
                signal.login2("standin", "" + p.id, "_no_need_token", 0, "", 30, 3);
            }
        }

        void join(String channel) throws Exception {
            rtc = RtcEngine.create(RuntimeEnvironment.getApplication(), "standin", new IRtcEngineEventHandler() {
                @Override
                public void onUserJoined(int uid, int elapsed) {
                    events.add("joined " + uid);
                }

                @Override
                public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                    events.add("video " + uid);
                }

                @Override
                public void onUserOffline(int uid, int reason) {
                    events.add("offline " + uid);
                }
            });
            rtc.enableVideo();
            // Joins with the server id as RTC uid, so events such as "joined <id>" name users by
            // their server id.
            rtc.joinChannel(null, channel, "", (int) p.id);
        }

        int post(String path, String form) throws Exception {
            return CallsTest.post(p, path, form);
        }
    }

    /** A call to the stand-in server as the user's app sends it; the reply's data. */
    static int post(Person who, String path, String form) throws Exception {
        // The host reaches the local server through the proxy properties set in AppTest. The token
        // header makes the request act as who.
        Request req = new Request.Builder().url("http://app.matchmaker.example" + path).header("token", who.token)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build();
        try (Response res = new OkHttpClient().newCall(req).execute()) {
            // The reply's "data" field is read as an int, such as 1 or 0 from the call check or 2
            // from cancomment.
            return new JSONObject(res.body().string()).getInt("data");
        }
    }

    /** A user signed in on the device, in the signalling, and online as the home screen's heartbeat keeps it. */
    static Person online(String nickname, int sex) {
        Person me = signIn(nickname, sex);
        me.lastSeen = System.currentTimeMillis();
        // Logs this user into the app's signalling, so it can send and receive invites.
        MeApplication.getApplication().initAgoraApi();
        return me;
    }

    static String channel(long caller, long callee) {
        // The caller comes first: channel(7, 9) gives "one2one_7_9".
        return "one2one_" + caller + "_" + callee;
    }

    static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static Intent next(Class<?> expected) {
        // Peeking while waiting leaves the queue alone; getNextStartedActivity then removes the
        // intent, so each call uses up one start.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A tap a second after the last one (OnMultiClickListener drops faster taps). */
    static void tap(View v) {
        // 1100 ms of real time is just over the second between taps.
        pause(1100);
        v.performClick();
    }

    static void pause(long millis) {
        long t = System.currentTimeMillis() + millis;
        // waitFor keeps idling the main looper, so posted work still runs during the pause.
        waitFor(() -> System.currentTimeMillis() > t);
    }

    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void dialog(Class<?> cls) {
        // The isShowing check keeps an earlier, dismissed dialog of the same class from matching.
        // Dismissing this one lets a later dialog be found.
        waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The outgoing call screen as the chat's video button opens it. */
    static Intent callIntent(Person her) {
        User u = new User();
        u.setId(her.id);
        u.setNickname(her.nickname);
        // Type 2 and recuid are the extras the calling screen reads; the id is narrowed to int.
        return new Intent(app(), CallingActivity.class).putExtra("otheruser", u).putExtra("type", 2)
                .putExtra("recuid", (int) her.id);
    }

    /** Calls her, lets her answer, and opens the in-call screen the accept handler starts; she joins it. */
    static ActivityController<ConnectActivity> connect(Person me, Peer her) throws Exception {
        // 100 gold lets the caller pass the server's call check.
        server.addGold(me.id, 100);
        assertEquals(1, post(me, "/resource/v2/callservice/call", "otheruid=" + her.p.id + "&type=1")); // the chat's check
        CallingActivity calling = start(CallingActivity.class, callIntent(her.p)).get();
        String ch = channel(me.id, her.p.id);
        waitFor(() -> her.events.contains("invite " + ch + " {\"type\":2}"));
        // The callee registers its side (type 2) before accepting, as its app would.
        assertEquals(1, her.post("/resource/v2/callservice/call", "otheruid=" + me.id + "&type=2"));
        her.signal.channelInviteAccept(ch, "" + me.id, 0, "");
        // The calling screen finishes once the accept arrives. The test then builds the in-call
        // screen it started.
        waitFor(calling::isFinishing);
        ActivityController<ConnectActivity> c = start(ConnectActivity.class, next(ConnectActivity.class));
        her.join(ch);
        FrameLayout big = c.get().findViewById(R.id.wvv_big);
        // The big frame gets a child only when her first video frame is decoded.
        waitFor(() -> big.getChildCount() == 1); // her first frame: the minute timer runs
        return c;
    }

    static void skipTo(ConnectActivity a, long seconds) throws Exception {
        // conversationTime is a private field of ConnectActivity, counted in seconds. Setting it
        // just below a minute mark makes the next tick bill that minute.
        Field f = ConnectActivity.class.getDeclaredField("conversationTime");
        f.setAccessible(true);
        f.setLong(a, seconds);
    }

    /** Plays the game screen from its first question, picking the answers at these places. */
    static void play(PkGameActivity g, String first, int... picks) {
        TextView q = g.findViewById(R.id.text_question);
        ListView answers = g.findViewById(R.id.list_answer);
        View again = g.findViewById(R.id.btn_again);
        waitFor(() -> first.equals(q.getText().toString()));
        for (int pick : picks) {
            String shown = q.getText().toString();
            // Picks the answer at that place, then waits for the next question or, after the last
            // one, the play-again button.
            answers.performItemClick(null, pick, pick);
            waitFor(() -> !shown.equals(q.getText().toString()) || again.getVisibility() == View.VISIBLE);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Before
    public void grant() {
        // Granted before each test so call screens open without asking, unless a test denies one.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void randomMatchCallsAnOnlinePartner() {
        Person me = signIn("阿强", 0);
        new Peer("小美", 1, true);
        MatcherActivity m = start(MatcherActivity.class, null).get();
        TextView online = m.findViewById(R.id.onlinenum_tv);
        waitFor(() -> online.getVisibility() == View.VISIBLE);
        assertTrue(online.getText().toString().startsWith("当前共 "));
        CheckBox match = m.findViewById(R.id.check_button_pipei);
        match.setChecked(true);
        // The first try has neither gold nor membership, so the member dialog shows and the box
        // unchecks.
        dialog(MemberDialog.class); // no gold, no membership
        assertFalse(match.isChecked());
        server.grantMember(me.id);
        match.setChecked(true);
        dialog(DiamoundRechargeDialog.class); // a member still pays the minutes
        server.addGold(me.id, 100);
        match.setChecked(true);
        Intent call = next(CallingActivity.class);
        // recuid names the matched partner, who must be an online woman (sex 1) for this man.
        Person partner = server.user(call.getIntExtra("recuid", 0));
        assertEquals(1, partner.sex);
        assertTrue(partner.online());
        assertEquals(2, call.getIntExtra("type", 0));
    }

    @Test
    public void failedMatchRequestEndsTheMatching() {
        signIn("阿远", 0);
        MatcherActivity m = start(MatcherActivity.class, null).get();
        // Logging out drops the token, so the partner request fails. The box must then uncheck and
        // the ring stop.
        UserService.logout(); // the partner request is refused
        CheckBox match = m.findViewById(R.id.check_button_pipei);
        match.setChecked(true);
        waitFor(() -> !match.isChecked() && !RingUtil.isRing);
    }

    @Test
    public void callRingsOnlyWithBothPermissionsAndAHangUpBeforeTheLookupInvitesNobody() throws Exception {
        online("阿宁", 0);
        Peer her = new Peer("小雅", 1, true);
        shadowOf(app()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        CallingActivity calling = start(CallingActivity.class, callIntent(her.p)).get();
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // With RECORD_AUDIO denied there is no ring; the next result, two zeros, starts it.
        calling.onRequestPermissionsResult(0, both, new int[]{0, PackageManager.PERMISSION_DENIED});
        assertFalse(RingUtil.isRing);
        calling.onRequestPermissionsResult(0, both, new int[2]);
        assertTrue(RingUtil.isRing);
        calling.findViewById(R.id.ll_reject).performClick(); // the uid lookup has not answered yet
        // The pause gives a late lookup time to send an invite, so its absence is meaningful.
        pause(1000);
        assertFalse(her.events.toString().contains("invite "));
    }

    @Test
    public void outgoingCallFromChatIsAcceptedAndConnects() throws Exception {
        Person me = signIn("阿明", 0);
        Peer her = new Peer("小雪", 1, true);
        ActivityController<ChatActivity> c = start(ChatActivity.class, new Intent().putExtra("otherId", (int) her.p.id));
        ChatActivity chat = c.get();
        tap(chat.findViewById(R.id.video_bottom));
        dialog(MemberDialog.class); // call check: no gold
        server.addGold(me.id, 100);
        tap(chat.findViewById(R.id.video_bottom));
        CallingActivity calling = start(CallingActivity.class, next(CallingActivity.class)).get();
        String ch = channel(me.id, her.p.id);
        waitFor(() -> her.events.contains("invite " + ch + " {\"type\":2}"));
        Peer other = new Peer("阿云", 0, false);
        server.addGold(other.p.id, 100);
        // 0 here: a third caller is turned away because she is already ringing for this call.
        assertEquals(0, other.post("/resource/v2/callservice/call", "otheruid=" + her.p.id + "&type=1")); // she rings
        assertEquals(1, her.post("/resource/v2/callservice/call", "otheruid=" + me.id + "&type=2"));
        her.signal.channelInviteAccept(ch, "" + me.id, 0, "");
        waitFor(calling::isFinishing);
        Intent connect = next(ConnectActivity.class);
        // isInvite true marks the caller's side; the accepting side gets false below.
        assertTrue(connect.getBooleanExtra("isInvite", false));
        assertEquals(her.p.id, connect.getLongExtra("remoteuid", 0));
        assertEquals(2, connect.getIntExtra("type", 0));
        c.pause().stop().destroy();
    }

    @Test
    public void outgoingCallRefusedOrUnansweredEnds() throws Exception {
        Person me = online("阿亮", 0);
        Peer her = new Peer("小兰", 1, true);
        CallingActivity calling = start(CallingActivity.class, callIntent(her.p)).get();
        String ch = channel(me.id, her.p.id);
        waitFor(() -> her.events.contains("invite " + ch + " {\"type\":2}"));
        her.signal.channelInviteRefuse(ch, "" + me.id, 0, "");
        waitFor(calling::isFinishing);
        Peer away = new Peer("小静", 1, false); // not in the signalling: the invite fails
        CallingActivity second = start(CallingActivity.class, callIntent(away.p)).get();
        waitFor(second::isFinishing);
    }

    @Test
    public void incomingCallAcceptedJoinsTheCaller() throws Exception {
        Person me = online("小雨", 1);
        Peer him = new Peer("阿杰", 0, true);
        server.addGold(him.p.id, 100);
        assertEquals(1, him.post("/resource/v2/callservice/call", "otheruid=" + me.id + "&type=1"));
        String ch = channel(him.p.id, me.id);
        him.signal.channelInviteUser2(ch, "" + me.id, "{\"type\":1}");
        Intent in = next(AcceptActivity.class);
        // The incoming screen gets the caller as a string, while the in-call intent carries
        // remoteuid as a long.
        assertEquals("" + him.p.id, in.getStringExtra("remoteUid"));
        ActivityController<AcceptActivity> accept = start(AcceptActivity.class, in);
        TextView name = accept.get().findViewById(R.id.tv_nickname);
        waitFor(() -> "阿杰".equals(name.getText().toString()));
        accept.get().findViewById(R.id.ll_accept).performClick();
        Intent connect = next(ConnectActivity.class);
        assertEquals(1, connect.getIntExtra("type", -1));
        assertFalse(connect.getBooleanExtra("isInvite", true));
        assertEquals(him.p.id, connect.getLongExtra("remoteuid", 0));
        assertTrue(accept.get().isFinishing());
        accept.pause().stop().destroy();
        him.join(ch);
        ActivityController<ConnectActivity> c = start(ConnectActivity.class, connect);
        // Accepting answers the caller's invite, and a refusal must not appear as well.
        waitFor(() -> him.events.contains("accepted " + ch));
        assertFalse(him.events.contains("refused " + ch));
        waitFor(() -> him.events.contains("video " + me.id)); // my camera reaches him
        c.pause().stop().destroy();
    }

    @Test
    public void incomingCallAnsweredWithTheCameraOffSendsNoVideo() throws Exception { // 关闭摄像头接听
        Person me = online("小影", 1);
        Peer him = new Peer("阿哲", 0, true);
        server.addGold(him.p.id, 100);
        assertEquals(1, him.post("/resource/v2/callservice/call", "otheruid=" + me.id + "&type=1"));
        String ch = channel(him.p.id, me.id);
        // He joins before inviting, so his video is already in the channel when she answers.
        him.join(ch);
        him.signal.channelInviteUser2(ch, "" + me.id, "{\"type\":2}");
        ActivityController<AcceptActivity> accept = start(AcceptActivity.class, next(AcceptActivity.class));
        accept.get().findViewById(R.id.ll_no_open).performClick();
        Intent connect = next(ConnectActivity.class);
        // isOpenMySelf 0 is the camera-off answer.
        assertEquals(0, connect.getIntExtra("isOpenMySelf", -1));
        accept.pause().stop().destroy();
        ActivityController<ConnectActivity> c = start(ConnectActivity.class, connect);
        FrameLayout big = c.get().findViewById(R.id.wvv_big);
        waitFor(() -> big.getChildCount() == 1); // his video reaches me
        waitFor(() -> him.events.contains("joined " + me.id));
        assertFalse(him.events.contains("video " + me.id)); // told in the same event as the join: mine never comes
        c.pause().stop().destroy();
    }

    @Test
    public void incomingBannerRefusesTheCall() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Person me = online("小月", 1);
        Peer him = new Peer("阿峰", 0, true);
        server.addGold(him.p.id, 100);
        him.post("/resource/v2/callservice/call", "otheruid=" + me.id + "&type=1");
        String ch = channel(him.p.id, me.id);
        // Counted before the invite, so the later check shows the banner unregistered its
        // INVITE_CANCEL receiver.
        int receivers = shadowOf(app()).getReceiversForIntent(new Intent(Commons.INVITE_CANCEL)).size();
        him.signal.channelInviteUser2(ch, "" + me.id, "{\"type\":2}");
        ShadowWindowManagerImpl wm = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        waitFor(() -> !wm.getViews().isEmpty() && wm.getViews().get(0).findViewById(R.id.inject_invite) != null);
        View banner = wm.getViews().get(0);
        TextView name = banner.findViewById(R.id.nick_name);
        waitFor(() -> "阿峰".equals(name.getText().toString()));
        int hungUp = server.hits("/jy/hangup");
        banner.findViewById(R.id.inject_invite).performClick();
        assertTrue(wm.getViews().isEmpty());
        assertEquals(receivers, shadowOf(app()).getReceiversForIntent(new Intent(Commons.INVITE_CANCEL)).size());
        // Refusing from the banner tells the caller and hangs up on the server exactly once.
        waitFor(() -> him.events.contains("refused " + ch) && server.hits("/jy/hangup") == hungUp + 1);
        Peer other = new Peer("阿辉", 0, false);
        server.addGold(other.p.id, 100);
        // 1 for a new caller shows the refused call no longer holds her as ringing.
        assertEquals(1, other.post("/resource/v2/callservice/call", "otheruid=" + me.id + "&type=1")); // no longer rings
        ShadowSettings.setCanDrawOverlays(false);
    }

    @Test
    public void doNotDisturbRefusesCallsUntilTurnedOff() throws Exception {
        Person me = online("小静", 1);
        Peer him = new Peer("阿航", 0, true);
        // Tab 4 of the home screen holds the do-not-disturb switch.
        tap(MeTest.tab(MeTest.home(), 4).findViewById(R.id.no_disturbing_switch));
        SwitchView quiet = MeTest.tab(MeTest.home(), 4).findViewById(R.id.no_disturbing_switch);
        assertTrue(quiet.isChecked());
        // With earlier starts cleared, the null check below sees only what the invite started.
        shadowOf(app()).clearNextStartedActivities();
        String ch = channel(him.p.id, me.id);
        him.signal.channelInviteUser2(ch, "" + me.id, "{\"type\":2}");
        waitFor(() -> him.events.contains("refused " + ch));
        assertNull(shadowOf(app()).getNextStartedActivity());
        tap(quiet);
        him.signal.channelInviteUser2(ch, "" + me.id, "{\"type\":2}");
        next(AcceptActivity.class);
    }

    @Test
    public void callerCancelClosesIncomingScreen() throws Exception {
        Person me = online("小晴", 1);
        Peer him = new Peer("阿伟", 0, true);
        String ch = channel(him.p.id, me.id);
        him.signal.channelInviteUser2(ch, "" + me.id, "{\"type\":2}");
        AcceptActivity first = start(AcceptActivity.class, next(AcceptActivity.class)).get();
        him.signal.channelInviteRefuse(ch, "" + me.id, 0, ""); // his cancel, as CallingActivity sends it
        waitFor(first::isFinishing);
        // The server holds no call any more, so accepting this invite ends with the hang-up toast.
        him.signal.channelInviteUser2(ch, "" + me.id, "{\"type\":2}"); // no call on the server: it has ended
        AcceptActivity second = start(AcceptActivity.class, next(AcceptActivity.class)).get();
        second.findViewById(R.id.ll_accept).performClick();
        toast("对方挂断");
        assertTrue(second.isFinishing());
    }

    @Test
    public void connectedCallBillsTheCallerEachMinute() throws Exception {
        Person me = online("阿东", 0);
        Peer her = new Peer("小琳", 1, true);
        ActivityController<ConnectActivity> c = connect(me, her);
        // At 59 seconds the next tick completes the first minute. The caller goes 100 to 90 and
        // the callee 0 to 10, so a minute costs 10 gold.
        skipTo(c.get(), 59);
        waitFor(() -> me.gold == 90 && her.p.gold == 10);
        // 5 is under the minute's 10, so the bill at 120 seconds fails, the call ends and the
        // membership screen opens.
        me.gold = 5;
        skipTo(c.get(), 119);
        toast("金币不足");
        assertTrue(c.get().isFinishing());
        next(MemberActivity.class);
        c.pause().stop().destroy();
        waitFor(() -> her.events.contains("offline " + me.id));
        // Still 5: the failed minute was not charged.
        assertEquals(5, me.gold);
    }

    @Test
    public void hangUpEndsBothSidesAndRatesThePeer() throws Exception {
        Person me = online("阿华", 0);
        Peer her = new Peer("小芳", 1, true);
        ActivityController<ConnectActivity> c = connect(me, her);
        c.get().findViewById(R.id.ll_reject).performClick();
        assertTrue(c.get().isFinishing());
        waitFor(() -> her.events.contains("offline " + me.id));
        c.pause().stop().destroy();
        Intent rate = next(JudegActivity.class);
        assertEquals(her.p.id, rate.getIntExtra("otherId", 0));
        JudegActivity j = start(JudegActivity.class, rate).get();
        TextView name = j.findViewById(R.id.text_nickname);
        waitFor(() -> "小芳".equals(name.getText().toString()));
        ((EditText) j.findViewById(R.id.edt_context)).setText("   ");
        j.findViewById(R.id.btn_sure).performClick();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        j.findViewById(R.id.four_star_lv).performClick();
        ((EditText) j.findViewById(R.id.edt_context)).setText("聊得很开心");
        j.findViewById(R.id.btn_sure).performClick();
        toast("评论成功");
        assertTrue(j.isFinishing());
        // cancomment answers 2 for a peer this user has already rated.
        assertEquals(2, post(me, "/jy/cancomment", "uid=" + her.p.id)); // rated already
    }

    @Test
    public void giftFromChatMovesGold() throws Exception {
        Person me = signIn("阿龙", 0);
        Peer her = new Peer("小娟", 1, false);
        ActivityController<ChatActivity> c = start(ChatActivity.class, new Intent().putExtra("otherId", (int) her.p.id));
        tap(c.get().findViewById(R.id.btn_gift));
        PopupWindow gifts = shadowOf(app()).getLatestPopupWindow();
        assertNotNull(gifts);
        GridView grid = gifts.getContentView().findViewById(R.id.gift_gv);
        TextView balance = gifts.getContentView().findViewById(R.id.surplus_icon_tv);
        // Six gifts listed and a balance of 0 before anything is sent.
        waitFor(() -> grid.getAdapter().getCount() == 6 && "0".equals(balance.getText().toString()));
        gifts.getContentView().findViewById(R.id.btn_to_gift).performClick();
        toast("金币余额不足，请先充值");
        server.addGold(me.id, 30);
        // With 30 gold, sending one 20-gold gift leaves 10 and gives her 20.
        grid.performItemClick(null, 1, 2); // 棒棒糖, 20 gold
        gifts.getContentView().findViewById(R.id.btn_to_gift).performClick();
        toast("赠送成功");
        assertEquals(10, me.gold);
        assertEquals(20, her.p.gold);
        c.pause().stop().destroy();
    }

    @Test
    public void pkStakeFromMatcherAsksTheServer() {
        Person me = signIn("阿森", 0);
        MatcherActivity m = start(MatcherActivity.class, null).get();
        View corner = m.findViewById(R.id.layout_right_game);
        assertEquals(View.VISIBLE, corner.getVisibility());
        corner.performClick();
        PkGameRoomActivity pk = start(PkGameRoomActivity.class, next(PkGameRoomActivity.class)).get();
        TextView balance = pk.findViewById(R.id.text_number_zuanshi);
        waitFor(() -> "0".equals(balance.getText().toString()));
        tap(pk.findViewById(R.id.normal_layout));
        dialog(MemberDialog.class); // paid stakes need membership
        server.grantMember(me.id);
        server.addGold(me.id, 20);
        tap(pk.findViewById(R.id.medium_layout));
        toast("金币不足");
        dialog(DiamoundRechargeDialog.class);
        int asked = server.hits("/jy/cananswer");
        // The counts taken before the tap show that the server was asked once and no toast
        // followed.
        int toasts = ShadowToast.shownToastCount();
        tap(pk.findViewById(R.id.normal_layout));
        waitFor(() -> server.hits("/jy/cananswer") == asked + 1);
        pause(300);
        assertEquals(toasts, ShadowToast.shownToastCount()); // 1: the stake is allowed
    }

    @Test
    public void pkGamePlayedToItsEndMovesTheStake() {
        Person me = signIn("阿斌", 0);
        Peer her = new Peer("小雅", 1, false);
        server.grantMember(me.id);
        server.addGold(me.id, 100);
        server.addGold(her.p.id, 50);
        PkGameRoomActivity pk = start(PkGameRoomActivity.class, null).get();
        tap(pk.findViewById(R.id.normal_layout));
        PkGameActivity g = start(PkGameActivity.class, next(PkGameActivity.class)).get();
        // All three picks are right and the peer scores two, so 3:2. The stake of 10 moves from
        // her to him: 100 to 110 and 50 to 40.
        play(g, "一年有几个季节？", 2, 2, 3); // all right; she has the 2nd and 3rd right
        assertEquals("我 3 : 2 对方", text(g, R.id.text_score));
        assertEquals("你赢了", text(g, R.id.text_winner));
        assertEquals(110, me.gold);
        assertEquals(40, her.p.gold);
    }

    @Test
    public void pkGamePlayAgainStartsTheSameStake() { // play again, free stake
        Person me = signIn("阿凯", 0);
        Peer her = new Peer("小薇", 1, false);
        PkGameRoomActivity pk = start(PkGameRoomActivity.class, null).get();
        tap(pk.findViewById(R.id.free_layout)); // no gold, no membership
        Intent in = next(PkGameActivity.class);
        PkGameActivity g = start(PkGameActivity.class, in).get();
        play(g, "一年有几个季节？", 0, 0, 0);
        assertEquals("我 0 : 2 对方", text(g, R.id.text_score));
        assertEquals("对方赢了", text(g, R.id.text_winner));
        // The free stake moves no gold, so both stay at 0.
        assertEquals(0, me.gold + her.p.gold);
        g.findViewById(R.id.btn_again).performClick();
        assertTrue(g.isFinishing());
        // Hands the game's result to the room screen by hand, as the system would on finish. The
        // room then starts the game again.
        shadowOf(pk).receiveResult(in, shadowOf(g).getResultCode(), null);
        Intent again = next(PkGameActivity.class);
        // The replay carries the free stake's num of 0.
        assertEquals(0, again.getIntExtra("num", -1));
        // The replay starts from a different first question.
        play(start(PkGameActivity.class, again).get(), "一周有几天？");
    }
}
