/*
 * Robolectric tests of the messages tab and the screens around it: visitor and conversation rows,
 * recommended people, push updates, call records, the records pager, notification settings, say-hi
 * and the lock-screen notification. Each test seeds the AppTest server, opens the activities
 * directly with Robolectric, and checks the intents they start, the adapter contents, the toasts
 * and the dialogs. Starts are read through started(), which drains the activity's whole
 * started-intent queue, so each call only sees intents that came after the previous call. Chats
 * opened through ChatTest's helpers are closed after each test through the shared
 * ChatTest.closeAll().
 */
package melvirio.com.zrp.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import melvirio.com.zrp.AppTest;
import melvirio.com.zrp.R;
import melvirio.com.zrp.common.CommonConstant;
import melvirio.com.zrp.model.Messages;
import melvirio.com.zrp.model.MsgList;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.activity.CallingActivity;
import melvirio.com.zrp.ui.activity.ChatActivity;
import melvirio.com.zrp.ui.activity.HomeMainActivity;
import melvirio.com.zrp.ui.activity.LockScreenNotificationActivity;
import melvirio.com.zrp.ui.activity.MessageNotifyActivity;
import melvirio.com.zrp.ui.activity.MessageRecordActivity;
import melvirio.com.zrp.ui.activity.RecordCallActivity;
import melvirio.com.zrp.ui.activity.SettingActivity;
import melvirio.com.zrp.ui.activity.UserInfoActivity;
import melvirio.com.zrp.ui.activity.VisitorActivity;
import melvirio.com.zrp.ui.dialog.PersonalDataDialog;
import melvirio.com.zrp.ui.dialog.SayhiDialog;
import melvirio.com.zrp.ui.fragment.MessageFragment;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshListView;
import standin.server.Person;

/** The messages tab, call records, the records pager, notification settings, say-hi, push, lock screen. */
@Config(shadows = RealSleep.class)
public class MessagesTest extends AppTest {

    @After
    public void closeChats() {
        // Chats opened through ChatTest.chat() in these tests are recorded in ChatTest's static
        // list, so they are destroyed here too.
        ChatTest.closeAll();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // With no intent given, a plain explicit intent for the type is used; setup() leaves the
        // activity resumed.
        return Robolectric.buildActivity(type, intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), type))
                .setup().get();
    }

    /** The latest start of the type (others the screen started are skipped). */
    static Intent started(Activity a, Class<?> type) {
        Intent found = null;
        // Pops every queued start and keeps the last one whose component matches, so the queue is
        // empty afterwards; an intent without a component is never matched.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            found = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : found;
        }
        // The assertion message is the screen's simple name, so a failure names the screen that
        // was expected.
        assertTrue(type.getSimpleName(), found != null);
        return found;
    }

    static HomeMainActivity messagesTab() {
        HomeMainActivity home = open(HomeMainActivity.class, null);
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The bottom bar's badge views, in tab order. */
    static List<TextView> badges(View v, List<TextView> out) {
        // Matched by simple class name, so any view of that class in the tree is collected,
        // including ones nested inside another match.
        if (v.getClass().getSimpleName().equals("BadgeTextView")) {
            out.add((TextView) v);
        }
        // Depth-first walk in child order; views that are not groups stop the recursion.
        for (int n = 0; v instanceof ViewGroup && n < ((ViewGroup) v).getChildCount(); n++) {
            badges(((ViewGroup) v).getChildAt(n), out);
        }
        return out;
    }

    @Test
    public void messagesTabListsVisitorsAndConversationsAndOpensChats() {
        Person me = server.addUser(null, "阿强", 0, 25);
        Person her = signIn("小美", 1);
        // The visit is detected by the server's hit counter for the profile endpoint rising,
        // rather than by anything shown on screen.
        int visits = server.hits("/resource/v2/noteservice/userino");
        open(UserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("uid", me.id));
        waitFor(() -> server.hits("/resource/v2/noteservice/userino") > visits);
        server.message(her.id, me.id, 0, "今天下班后有空一起去喝杯咖啡吗");
        signIn(me);
        HomeMainActivity home = messagesTab();
        ListView list = list(home.getWindow().getDecorView(), R.id.msg_list_lv);
        // Two rows: the visitor summary first, then the one conversation.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View visitors = list.getAdapter().getView(0, null, list);
        assertEquals("1人看过你", text(visitors, R.id.content_lv));
        visitors.findViewById(R.id.layout_item_lv).performClick();
        started(home, VisitorActivity.class);

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("小美", text(row, R.id.item_nickname));
        // The 15-character message is cut to its first 12 characters plus an ellipsis.
        assertEquals("今天下班后有空一起去喝杯...", text(row, R.id.content_lv));
        // The status marker is visible because the message has not yet been read.
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_status_tv).getVisibility());
        row.findViewById(R.id.layout_item_lv).performClick();
        Intent chat = started(home, ChatActivity.class);
        assertEquals((int) her.id, chat.getIntExtra("otherId", 0));
        // Opening the chat fetches the message detail, and the list only shows it as read after an
        // explicit refresh.
        int details = server.hits("/jy/msg/detail");
        ChatTest.chat(her.id, "小美");
        waitFor(() -> server.hits("/jy/msg/detail") > details);
        MessageFragment.getInstance().refreshMsgList();
        waitFor(() -> ((MsgList) list.getAdapter().getItem(1)).getRecevStatus() == 1);

        RecyclerView people = home.findViewById(R.id.msg_recommend_rv);
        // The holder is created and bound by hand so the first recommended person can be clicked
        // without a layout pass.
        RecyclerView.ViewHolder h = people.getAdapter().createViewHolder(people, 0);
        people.getAdapter().bindViewHolder(h, 0);
        h.itemView.performClick();
        chat = started(home, ChatActivity.class);
        Person first = server.user(chat.getIntExtra("otherId", 0));
        assertEquals(1, first.sex);
        // The recommendation is checked to be a woman, and the nickname extra has to match the
        // server's record of that user.
        assertEquals(first.nickname, chat.getStringExtra("nickname"));
    }

    @Test
    public void pushRefreshesTheListAndTheOpenChat() {
        Person her = server.addUser(null, "小云", 1, 22);
        Person me = signIn("阿飞", 0);
        HomeMainActivity home = messagesTab();
        ListView list = list(home.getWindow().getDecorView(), R.id.msg_list_lv);
        // The fourth badge belongs to the messages tab; it must read 1 once the pushed message has
        // arrived.
        TextView badge = badges(home.findViewById(R.id.bottom_navigation_bar), new ArrayList<>()).get(3);
        server.message(her.id, me.id, 0, "在吗");
        waitFor(() -> list.getAdapter().getCount() == 1 && "1".equals(badge.getText().toString()));

        ChatActivity chat = ChatTest.chat(her);
        ListView rows = chat.findViewById(R.id.listview_chat_new);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // A message sent while the chat is open is appended live, without any pull or reopen.
        server.message(her.id, me.id, 0, "我到楼下了");
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("我到楼下了", ChatTest.row(rows, 1));
    }

    @Test
    public void callRecordsListCallsAndCallBackOrShowTheCard() {
        Person her = server.addUser(null, "小月", 1, 23);
        Person me = signIn("阿伟", 0);
        server.call(me.id, her.id, 1, 75);
        RecordCallActivity records = open(RecordCallActivity.class, null);
        ListView list = list(records.getWindow().getDecorView(), R.id.pull_message_record);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小月", text(row, R.id.item_nickname));
        // The seeded call is 75 s long and shows as 01:15.
        assertEquals("01:15", text(row, R.id.long_time_itme));

        // Marks her as recently seen and gives enough gold so that tapping the row calls her back.
        her.lastSeen = System.currentTimeMillis();
        server.addGold(me.id, 100);
        row.findViewById(R.id.layout_item_record).performClick();
        waitFor(() -> shadowOf(records).peekNextStartedActivity() != null);
        assertEquals((int) her.id, started(records, CallingActivity.class).getIntExtra("recuid", 0));
        // ChatTest.tap waits out the one-second guard before tapping the avatar, which shows her
        // card dialog.
        ChatTest.tap(row.findViewById(R.id.item_call_pic));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PersonalDataDialog);
    }

    @Test
    public void failedCallRecordRefreshEnds() { // the call records screen and the pager's call page
        UserService.logout(); // record requests are refused
        for (Activity a : new Activity[]{open(RecordCallActivity.class, null), open(MessageRecordActivity.class, null)}) {
            PullToRefreshListView pull = a.findViewById(R.id.pull_message_record);
            ChatTest.pullDown(pull);
            // The loading text is the first child of the second child of the header's loading
            // layout.
            TextView state = (TextView) ((ViewGroup) pull.getLoadingLayoutProxy().getChildAt(1)).getChildAt(0);
            assertEquals("正在加载...", state.getText().toString());
            // Even after the request is refused, the header returns to its idle pull-to-refresh
            // text instead of staying in loading.
            waitFor(() -> "下拉刷新".equals(state.getText().toString()));
        }
    }

    @Test
    public void recordsPagerOpensFromTheMeTabWithMessagesAndCalls() {
        Person her = server.addUser(null, "小林", 1, 23);
        Person me = signIn("阿松", 0);
        server.message(her.id, me.id, 0, "晚安");
        HomeMainActivity home = open(HomeMainActivity.class, null);
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        home.findViewById(R.id.layout_chat_record).performClick();
        // The pager screen is opened with the exact intent the "me" tab started.
        MessageRecordActivity records = open(MessageRecordActivity.class, started(home, MessageRecordActivity.class));
        ListView list = list(records.getWindow().getDecorView(), R.id.msg_list_lv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("晚安", ((MsgList) list.getAdapter().getItem(0)).getContent());
        // The end-of-data toast arrives after the single conversation has loaded.
        waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        records.findViewById(R.id.lure_layout_lonely).performClick();
        // Tapping that tab moves the pager to its second page.
        assertEquals(1, ((ViewPager) records.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void notificationSettingsOpenFromSettingsAndGoBack() {
        signIn("阿静", 1);
        SettingActivity settings = open(SettingActivity.class, null);
        settings.findViewById(R.id.message_notify_layout).performClick();
        MessageNotifyActivity notify = open(MessageNotifyActivity.class, started(settings, MessageNotifyActivity.class));
        assertEquals("消息通知", ((TextView) notify.findViewById(R.id.title)).getText().toString());
        notify.findViewById(R.id.back_layout).performClick();
        // The back control finishes the screen rather than starting another one.
        assertTrue(notify.isFinishing());
    }

    @Test
    public void sayHiSendsAGreetingOrTheCard() {
        Person her = server.addUser(null, "小溪", 1, 21);
        Person me = signIn("阿川", 0);
        UserInfoActivity profile = open(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("uid", her.id));
        waitFor(() -> text(profile.getWindow().getDecorView(), R.id.play_nickname).equals("小溪"));
        profile.findViewById(R.id.call_msg_ll).performClick();
        // Tapping the message button on her profile opens the say-hi dialog; the greeting's text
        // loads asynchronously.
        SayhiDialog dialog = (SayhiDialog) ShadowDialog.getLatestDialog();
        TextView greeting = dialog.findViewById(R.id.a2_btn);
        waitFor(() -> greeting.getText().toString().equals("你喜欢什么样的电影？"));
        greeting.performClick();
        waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Sending a greeting also dismisses the dialog.
        assertTrue(!dialog.isShowing());
        profile.findViewById(R.id.call_msg_ll).performClick();
        // Clears the earlier toast so the wait below only matches the toast from the card send.
        ShadowToast.reset();
        dialog.findViewById(R.id.desc_btn).performClick();
        waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));

        signIn(her);
        ListView rows = ChatTest.chat(me).findViewById(R.id.listview_chat_new);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("你喜欢什么样的电影？", ChatTest.row(rows, 0));
        // Her chat holds both sends in order, the greeting and then the card built from his
        // nickname, age and sex.
        assertEquals("我的名片：阿川，24岁，男", ChatTest.row(rows, 1));
    }

    @Test
    public void lockScreenShowsThePushedMessageAndOpensTheChat() {
        Person her = server.addUser(null, "小夜", 1, 22);
        Person me = signIn("阿晨", 0);
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast leads to the notification screen only while the keyguard reports itself
        // locked.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        Bundle msg = new Bundle();
        // The pushed message is built from JSON so only the sender, receiver, nickname and content
        // fields are set.
        msg.putSerializable("msg", new Gson().fromJson("{\"sendUserId\":" + her.id + ",\"recevUserId\":" + me.id
                + ",\"sendNickName\":\"小夜\",\"content\":\"睡了吗\"}", Messages.class));
        app.sendBroadcast(new Intent(CommonConstant.BROAD_LOCKSCREEN_MSG).putExtra("msg", msg));
        shadowOf(Looper.getMainLooper()).idle();
        // The notification screen is started from the application context, so it is read from the
        // application's queue and not an activity's.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockScreenNotificationActivity.class.getName(), shown.getComponent().getClassName());
        LockScreenNotificationActivity lock = open(LockScreenNotificationActivity.class, shown);
        assertEquals("睡了吗", ((TextView) lock.findViewById(R.id.content_tv)).getText().toString());
        lock.findViewById(R.id.rl_main).performClick();
        // Tapping the notification opens the chat with the sender as the partner.
        assertEquals((int) her.id, started(lock, ChatActivity.class).getIntExtra("otherId", 0));
    }
}
