/*
 * Drives the profile, nearby, visitor and people-square screens through Robolectric against the
 * shared server, whose users, calls, gold and membership each test sets up before opening a
 * screen. The helpers build each activity with setup() and then poll with waitFor until the
 * server's asynchronous answers show up as view text, toasts, dialogs or started intents, so no
 * assertion reads a screen before its data lands. Several tests change server state between taps
 * on the same view, so the order of those steps picks the app's branch. Some tests clear lastSeen
 * or end a call before finishing, so later code doesn't find that user online or busy.
 */
package melvirio.com.zrp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import melvirio.com.zrp.AppTest;
import melvirio.com.zrp.R;
import melvirio.com.zrp.model.PeopleVideoBean;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.Visitor;
import melvirio.com.zrp.ui.activity.CallingActivity;
import melvirio.com.zrp.ui.activity.ChatActivity;
import melvirio.com.zrp.ui.activity.NearbyActivity;
import melvirio.com.zrp.ui.activity.PeopleDispalayActivity;
import melvirio.com.zrp.ui.activity.UserInfoActivity;
import melvirio.com.zrp.ui.activity.VisitorActivity;
import melvirio.com.zrp.ui.dialog.DiamoundRechargeDialog;
import melvirio.com.zrp.ui.dialog.JudgeDialog;
import melvirio.com.zrp.ui.dialog.MemberDialog;
import melvirio.com.zrp.ui.dialog.PersonalDataDialog;
import melvirio.com.zrp.ui.dialog.SayhiDialog;
import standin.server.Person;
import standin.server.StandInServer;

/** A user's profile and its actions, nearby people, recent visitors, the people square and its card. */
public class ProfileTest extends AppTest {
    /**
     * Fine location only; the nearby tests grant it, or report it denied, through index 0 of this
     * array.
     */
    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    /** The profile as the lists that hold only a uid open it. */
    static UserInfoActivity profile(long uid) {
        // The intent carries only the uid extra, as list rows pass it; setup() runs the lifecycle
        // through resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        intent.putExtra("uid", uid);
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // The id line fills in only after the server answers, so returning earlier would let
        // callers read empty fields; the full-width colon must match the app's label exactly.
        waitFor(() -> text(a, R.id.userid_tv).equals("id：" + uid));
        return a;
    }

    /** The visitor signs in on the device and looks at the user's profile. */
    static void visit(Person visitor, long uid) {
        signIn(visitor);
        // Counting hits before opening lets the wait below tell this visit's profile request from
        // earlier ones, so the server has recorded the visit before the next visitor signs in.
        int before = server.hits("/resource/v2/noteservice/userino");
        profile(uid);
        waitFor(() -> server.hits("/resource/v2/noteservice/userino") > before);
    }

    static <T extends Activity> T open(Class<T> type) {
        // Explicit intent with no extras, so screens that need extras are built through profile
        // instead.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static String text(Activity a, int id) {
        // The cast is unchecked, so the id must name a TextView or the test fails with a
        // ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Intent started(Activity a, Class<?> type) {
        // It waits for a start request and then consumes it with getNextStartedActivity, so a
        // second call expects a further start; only the class name is asserted here, and callers
        // check the extras.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void toast(String text) {
        // Polls until the latest toast has exactly this text, then resets, so a repeated call
        // can't pass on a stale toast with the same words, as with the repeated voice taps below.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    static <T extends Dialog> T dialog(Class<T> type) {
        // Only the newest dialog's type is checked, so an older dialog of the same class that is
        // still the latest would pass at once; that is why tests dismiss each dialog before the
        // next tap.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** A tap after the dialogs' double-tap guard (1 s). */
    static void tap(View v) {
        try {
            // 1050 ms clears the 1 s guard with 50 ms to spare; this is a real sleep, not the
            // looper's clock.
            Thread.sleep(1050);
        } catch (InterruptedException e) {
            // Wrapped so that callers need no throws clause.
            throw new RuntimeException(e);
        }
        v.performClick();
    }

    @Test
    public void profileShowsTheStoredUserAndOpensGreetingAndChat() {
        signIn("阿东", 0);
        // Uid 1007 isn't added here; the server already holds it, and its stored fields are what
        // the assertions below expect.
        UserInfoActivity a = profile(1007);
        assertEquals("一颗草莓", text(a, R.id.play_nickname));
        assertEquals("陪你聊聊心事", text(a, R.id.play_icon));
        assertEquals("年龄:25", text(a, R.id.play_age));
        assertEquals("星座:保密", text(a, R.id.play_xingzuo));
        assertEquals("家乡:杭州", text(a, R.id.play_where));
        assertEquals("交友意向:求安慰", text(a, R.id.play_makefriends));
        assertEquals("10金币/分钟", text(a, R.id.voice_pay_tv));
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.my_label)).getChildCount());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.her_pingjia).getVisibility());

        a.findViewById(R.id.call_msg_ll).performClick();
        // The greeting dialog is shown within the click itself, so it is checked directly instead
        // of through dialog().
        assertTrue(ShadowDialog.getLatestDialog() instanceof SayhiDialog);
        a.findViewById(R.id.play_talk).performClick();
        Intent chat = started(a, ChatActivity.class);
        // Chat receives the uid as an int extra named otherId, while the profile itself took it as
        // a long uid.
        assertEquals(1007, chat.getIntExtra("otherId", 0));
        assertEquals("一颗草莓", chat.getStringExtra("nickname"));
    }

    @Test
    public void voiceCallFollowsTheServersAnswer() {
        Person me = signIn("阿拨", 0);
        Person her = server.addUser(null, "小青", 1, 23);
        UserInfoActivity a = profile(her.id);
        View voice = a.findViewById(R.id.play_voice);
        // A newly added user has no recent lastSeen, so the first tap takes the offline branch.
        voice.performClick();
        toast("对方不在线");

        // Marking her seen now puts her online; after that, the caller's lack of membership and
        // then of gold each stop the call with their own dialog, in that order.
        her.lastSeen = System.currentTimeMillis();
        voice.performClick();
        dialog(MemberDialog.class).dismiss();
        server.grantMember(me.id);
        voice.performClick();
        dialog(DiamoundRechargeDialog.class).dismiss();
        // With membership granted, 10 gold is enough for the call to start.
        server.addGold(me.id, 10);
        voice.performClick();
        assertEquals((int) her.id, started(a, CallingActivity.class).getIntExtra("recuid", 0));

        // A call from a third user to her makes her busy: while it is unanswered one toast shows,
        // and once answered is set the other does.
        StandInServer.Call other = server.call(server.addUser(null, "阿三", 0, 30).id, her.id, 1, 0);
        voice.performClick();
        toast("对方正在通话");
        other.answered = System.currentTimeMillis();
        voice.performClick();
        toast("对方正在通话中");
        // Ending the call and clearing lastSeen leave her idle and offline again.
        other.end = System.currentTimeMillis();
        her.lastSeen = 0;
    }

    @Test
    public void commentNeedsATalkAndIsLeftOnce() {
        Person me = signIn("阿评", 0);
        Person her = server.addUser(null, "小评", 1, 24);
        UserInfoActivity a = profile(her.id);
        View comment = a.findViewById(R.id.btn_pinglun);
        // Before any call between the two, the app refuses a comment.
        comment.performClick();
        toast("您还没有与她通话过，还不能评论");
        // A recorded call from me to her unlocks the judge dialog.
        server.call(me.id, her.id, 1, 90);
        comment.performClick();
        dialog(JudgeDialog.class).dismiss();
        // Once the server holds a comment from me, the next tap reports it as already left instead
        // of opening the dialog.
        server.comment(me.id, her.id, 1, 5, "声音很好听");
        comment.performClick();
        toast("您已经评论过了");

        // A fresh profile is opened because the first one loaded its comment list before the
        // comment existed.
        UserInfoActivity again = profile(her.id);
        ViewGroup rows = again.findViewById(R.id.other_content_layout);
        assertEquals(1, rows.getChildCount());
        assertEquals("阿评", text(rows.getChildAt(0), R.id.nick_name_other));
        assertEquals("语音聊天", text(rows.getChildAt(0), R.id.type_talk));
        // The single comment is enough for the rate to read 100%.
        assertEquals("好评率100%", text(again, R.id.play_chance));
    }

    @Test
    public void nearbyListsPeopleInMyCityLastSeenFirst() {
        Person me = signIn("阿杭", 0);
        // Person fields are read when the server answers, so setting city after signIn or addUser
        // still shapes the results.
        me.city = "杭州";
        Person near = server.addUser(null, "小杭", 1, 22);
        near.city = "杭州";
        // Ten minutes back is shown as 10分钟前, and since the most recent is listed first she lands
        // in row 0.
        near.lastSeen = System.currentTimeMillis() - 10 * 60 * 1000;
        // Granting before creation lets the activity skip the permission prompt and query at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        NearbyActivity a = open(NearbyActivity.class);
        assertEquals("附近的人", text(a, R.id.tv_title));
        ListView list = a.findViewById(R.id.nearby_list);
        // At least three rows: the user added here plus users the server already holds in the same
        // city.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        for (int n = 0; n < list.getAdapter().getCount(); n++) {
            assertEquals("杭州", ((User) list.getAdapter().getItem(n)).getAddress());
        }
        // getView with a null convertView inflates a fresh row, so the checks don't depend on the
        // list having been laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小杭", text(row, R.id.user_name_tv));
        assertEquals("10分钟前", text(row, R.id.last_time_tv));
        row.findViewById(R.id.nearby_item_rl).performClick();
        assertEquals(near.id, started(a, UserInfoActivity.class).getLongExtra("uid", 0));
    }

    @Test
    public void nearbyWithoutLocationExplainsOrOffersTheSettings() {
        signIn("阿定", 0);
        int asked = server.hits("/jy/nearby");
        // Built without setup so the rationale flag can be set before the activity asks for the
        // permission.
        ActivityController<NearbyActivity> c = Robolectric.buildActivity(NearbyActivity.class);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        c.setup();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(c.get().getString(R.string.permission_localtion), shadowOf(rationale).getMessage().toString());
        // Refusing the rationale brings up the explanatory toast.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        toast("只有允许使用地理位置权限才能查找附近的人");

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], false);
        NearbyActivity a = open(NearbyActivity.class);
        // With no rationale, the denial is driven directly through onRequestPermissionsResult with
        // request code 0.
        a.onRequestPermissionsResult(0, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        // A new alert that is showing and distinct from the rationale is the offer to open the
        // settings.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != rationale && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // In neither case was a nearby request sent.
        assertEquals(asked, server.hits("/jy/nearby"));
    }

    @Test
    public void visitorsListsWhoLookedNewestFirst() {
        // Added rather than signed in, so the visits can happen while the others are signed in.
        Person me = server.addUser(null, "阿访", 1, 25);
        Person first = server.addUser(null, "阿甲", 0, 28);
        visit(first, me.id);
        visit(server.addUser(null, "阿乙", 0, 29), me.id);
        // The first visitor looks again last, so three visits give two rows and he leads them.
        visit(first, me.id);
        signIn(me);
        VisitorActivity a = open(VisitorActivity.class);
        assertEquals("最近访客", text(a, R.id.tv_title));
        ListView list = a.findViewById(R.id.nearby_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("阿甲", ((Visitor) list.getAdapter().getItem(0)).getUser().getNickname());
        assertEquals("阿乙", text(list.getAdapter().getView(1, null, list), R.id.user_name_tv));
        // The pull to refresh must send another visitor request and still end at two rows, so a
        // reload replaces the list rather than appending to it.
        int loads = server.hits("/resource/v2/userservice/visitor");
        HomeTest.drag(a.findViewById(R.id.smart_fre_layout), 400);
        waitFor(() -> list.getAdapter().getCount() == 2 && server.hits("/resource/v2/userservice/visitor") > loads);
        list.getAdapter().getView(0, null, list).findViewById(R.id.nearby_item_rl).performClick();
        assertEquals(first.id, started(a, UserInfoActivity.class).getLongExtra("uid", 0));
    }

    @Test
    public void nearbyAndVisitorListsLayOutWhileARefreshIsUnanswered() {
        Person me = signIn("阿断", 0);
        me.city = "宁波";
        server.addUser(null, "小宁", 1, 22).city = "宁波";
        visit(server.addUser(null, "阿客", 1, 23), me.id);
        signIn(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        for (Activity a : new Activity[]{open(NearbyActivity.class), open(VisitorActivity.class)}) {
            ListView list = a.findViewById(R.id.nearby_list);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            synchronized (server) { // the server answers the refresh only after this block
                HomeTest.drag(a.findViewById(R.id.smart_fre_layout), 400);
                // The count drops to 0 while the request waits, so the adapter is cleared before
                // the answer comes.
                waitFor(() -> list.getAdapter().getCount() == 0);
                list.requestLayout();
                // Forces a layout pass over the emptied adapter; with no data, no child views may
                // remain.
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                assertEquals(0, list.getChildCount());
            }
            // Once the block is left the server answers, and the single row comes back.
            waitFor(() -> list.getAdapter().getCount() == 1);
        }
    }

    @Test
    public void peopleSquareRowShowsTheCallIconOnlyForWhoCanTakeIt() {
        signIn("阿框", 0);
        server.addUser(null, "小框", 1, 22).lastSeen = System.currentTimeMillis();
        PeopleDispalayActivity a = open(PeopleDispalayActivity.class);
        ListView list = ((melvirio.com.zrp.widget.pulltorefresh.PullToRefreshListView) a.findViewById(R.id.pull_message_people))
                .getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        int on = 0, off = 0;
        while (((PeopleVideoBean) list.getAdapter().getItem(on)).getCanVideo() != 1) on++;
        while (((PeopleVideoBean) list.getAdapter().getItem(off)).getCanVideo() == 1) off++;
        View row = list.getAdapter().getView(on, null, list);
        // The same view object is checked again after reuse, so the adapter must reset the
        // background and clickability, not only set them.
        View video = row.findViewById(R.id.is_can_video);
        assertTrue(video.getBackground() != null && video.isClickable());
        list.getAdapter().getView(off, row, list); // the same row reused
        assertTrue(video.getBackground() == null && !video.isClickable());
    }

    @Test
    public void peopleSquareListsUsersAndLaunchesVideo() {
        Person me = signIn("阿视", 0);
        Person her = server.addUser(null, "小视", 1, 22);
        her.lastSeen = System.currentTimeMillis();
        PeopleDispalayActivity a = open(PeopleDispalayActivity.class);
        ListView list = ((melvirio.com.zrp.widget.pulltorefresh.PullToRefreshListView) a.findViewById(R.id.pull_message_people))
                .getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int row = 0;
        // Rows are searched by uid because the square's order isn't fixed here; the loop relies on
        // her being listed.
        while (((PeopleVideoBean) list.getAdapter().getItem(row)).getUid() != her.id) {
            row++;
        }
        View item = list.getAdapter().getView(row, null, list);
        assertEquals("小视", text(item, R.id.nick_name_people));
        View video = item.findViewById(R.id.is_can_video);
        video.performClick();
        // With no gold, the video tap asks for a recharge first.
        dialog(DiamoundRechargeDialog.class).dismiss();
        // 20 gold is enough for the video call to start.
        server.addGold(me.id, 20);
        video.performClick();
        assertEquals((int) her.id, started(a, CallingActivity.class).getIntExtra("recuid", 0));
        her.lastSeen = 0;
        // Back offline, the video tap is refused with a toast.
        video.performClick();
        toast("对不起，对方现在不方便接听您的视频请求");
    }

    @Test
    public void profileCardShowsTheUserAndPlacesCalls() {
        Person me = signIn("阿卡", 0);
        Person her = server.addUser(null, "小卡", 1, 26);
        her.city = "北京";
        her.label.add("爱笑");
        her.lastSeen = System.currentTimeMillis();
        PeopleDispalayActivity a = open(PeopleDispalayActivity.class);
        ListView list = ((melvirio.com.zrp.widget.pulltorefresh.PullToRefreshListView) a.findViewById(R.id.pull_message_people))
                .getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int row = 0;
        while (((PeopleVideoBean) list.getAdapter().getItem(row)).getUid() != her.id) {
            row++;
        }
        // Tapping the big picture opens the card dialog rather than the profile screen.
        list.getAdapter().getView(row, null, list).findViewById(R.id.big_img_pic).performClick();
        PersonalDataDialog card = dialog(PersonalDataDialog.class);
        assertEquals("小卡", ((TextView) card.findViewById(R.id.name_personal)).getText().toString());
        // Age 26, sex value 1 shown as 女, and city 北京, joined by two spaces.
        assertEquals("26岁  女  北京", ((TextView) card.findViewById(R.id.he_like_pericon)).getText().toString());
        // One label row, for the single label added above.
        assertEquals(1, ((ViewGroup) card.findViewById(R.id.dialog_her)).getChildCount());

        View voice = card.findViewById(R.id.to_chat_si);
        // Neither a member nor holding gold, the first tap gets MemberDialog; after 10 gold the
        // call starts, so here gold alone is enough.
        voice.performClick();
        dialog(MemberDialog.class).dismiss();
        server.addGold(me.id, 10);
        // tap waits out the card's double-tap guard, which a plain click right after the last one
        // would hit.
        tap(voice);
        assertEquals((int) her.id, started(a, CallingActivity.class).getIntExtra("recuid", 0));
        her.lastSeen = 0;
        tap(voice);
        toast("对方不在线");
        // The back control closes the card.
        tap(card.findViewById(R.id.back_card_dialog));
        assertFalse(card.isShowing());
    }
}
