/*
 * Robolectric tests of the one-to-one chat screen, run against the test server inherited from
 * AppTest. Each test seeds users and messages on that server, opens ChatActivity with the same
 * intent extras the message list uses, and drives it through taps and pull gestures, waiting until
 * the list adapter or the latest toast reaches the expected state. The static helpers are also
 * called from MessagesTest, so their behaviour is shared. Every chat opened through them is
 * recorded so it can be destroyed after the test.
 */
package melvirio.com.zrp.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import melvirio.com.zrp.AppTest;
import melvirio.com.zrp.R;
import melvirio.com.zrp.model.Msg;
import melvirio.com.zrp.ui.activity.ChatActivity;
import melvirio.com.zrp.ui.activity.NofeeMessageV4Activity;
import melvirio.com.zrp.ui.dialog.DiamoundRechargeDialog;
import melvirio.com.zrp.ui.dialog.ZhenxinDialog;
import standin.server.Person;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@Config(shadows = RealSleep.class)
public class ChatTest extends AppTest {
    /**
     * Controllers of every chat opened through chat(); closeAll() walks this list, so a chat built
     * any other way is never torn down here.
     */
    static final List<ActivityController<ChatActivity>> opened = new ArrayList<>();

    /** Ends the chats' tip tickers. */
    @After
    public void closeChats() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<ChatActivity> c : opened) {
            // Runs the lifecycle in reverse order of setup(), taking each activity from resumed to
            // destroyed.
            c.pause().stop().destroy();
        }
        // Emptied so the next test does not pause or destroy controllers that are already
        // destroyed.
        opened.clear();
    }

    /** The chat as MessageAdapter opens it. */
    static ChatActivity chat(Person other) {
        return chat(other.id, other.nickname);
    }

    static ChatActivity chat(long otherId, String nickname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // The extra is written as an int, so the long server id is narrowed; MessagesTest reads it
        // back with getIntExtra and compares it against (int) her.id.
        intent.putExtra("otherId", (int) otherId);
        intent.putExtra("nickname", nickname);
        intent.putExtra("status", 0);
        // setup() takes the activity through create, start and resume before it is returned, so
        // its views and first load request exist by the time the caller looks them up.
        opened.add(Robolectric.buildActivity(ChatActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    static String row(ListView list, int n) {
        // Rows are read from the adapter's data rather than from views, so this works for rows
        // that are scrolled off or not yet laid out.
        return ((Msg) list.getAdapter().getItem(n)).getContent();
    }

    /** A tap after the chat's double-tap guard (1 s) has passed and the replies meanwhile are in. */
    static void tap(View v) {
        try {
            // 1050 ms is just over the one-second guard, so back-to-back taps within one test are
            // never swallowed as a double tap.
            Thread.sleep(1050);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Drains queued main-thread work, such as server replies posted during the sleep, so the
        // click sees the current state.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** Drags the view's content down from its top, as a user pulls for older rows. */
    static void pullDown(View v) {
        // Lets pending layout and posted work settle for 100 ms of looper time before the gesture
        // begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // The gesture goes from y=100 down to y=500, a 400 px drag lasting 150 ms, which is far
        // enough to trigger the refresh.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    @Test
    public void chatShowsNewestPageSendsTextAndPagesBackThroughHistory() {
        Person her = server.addUser(null, "小雨", 1, 22);
        Person me = signIn("阿明", 0);
        // Twelve messages are one more than a page of ten, so paging back yields two more rows
        // beyond the first page.
        for (int n = 1; n <= 12; n++) {
            server.message(her.id, me.id, 0, "第" + n + "条");
        }
        server.grantMember(me.id);
        ChatActivity chat = chat(her);
        ListView list = chat.findViewById(R.id.listview_chat_new);
        // The first page holds the newest ten, so rows 0..9 are 第3条..第12条.
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("第3条", row(list, 0));
        assertEquals("第12条", row(list, 9));

        EditText text = chat.findViewById(R.id.text_send);
        text.setText(" 你好 ");
        tap(chat.findViewById(R.id.btn_send));
        // The text is sent trimmed, and after the reload it becomes the newest row at index 9
        // while the count stays at ten.
        waitFor(() -> row(list, 9).equals("你好"));
        assertEquals("", text.getText().toString());

        // page 1 was reloaded after the send: the next pull asks for page 2, the three oldest
        list.setSelection(0);
        pullDown(chat.findViewById(R.id.smart_fre_layout_lvs));
        // 13 = the twelve seeded messages plus the sent one, with older rows inserted at the top.
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals("第1条", row(list, 0));
        assertEquals("你好", row(list, 12));
    }

    @Test
    public void timeLabelComparesWithThePreviousMessageInAnyBindOrder() {
        Person her = server.addUser(null, "小蓝", 1, 22);
        Person me = signIn("阿文", 0);
        // Timestamps sit an hour in the past: the second is 700 s after the first, and the third
        // only 10 s after the second.
        long t = System.currentTimeMillis() - 3600000;
        server.message(her.id, me.id, 0, "一").time = t;
        server.message(her.id, me.id, 0, "二").time = t + 700000;
        server.message(her.id, me.id, 0, "三").time = t + 710000;
        ListView list = chat(her).findViewById(R.id.listview_chat_new);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.getAdapter().getView(0, null, list); // scrolled back up to the first
        View third = list.getAdapter().getView(2, null, list); // ten seconds after the second
        // Row 0 was bound last before row 2, so the label stays hidden only if row 2 is compared
        // with row 1 (10 s earlier) rather than with the last bound row.
        assertEquals(View.GONE, third.findViewById(R.id.tv_sendtime).getVisibility());
    }

    @Test
    public void sendGateAnswersFromMembershipAndGold() {
        Person her = server.addUser(null, "小雪", 1, 22);
        Person me = signIn("阿杰", 0);
        ChatActivity chat = chat(her);
        EditText text = chat.findViewById(R.id.text_send);
        View send = chat.findViewById(R.id.btn_send);
        // A whitespace-only input is rejected locally before any server call.
        text.setText("  ");
        tap(send);
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());

        text.setText("在吗");
        tap(send);
        // Without membership or gold, the send opens the paid-message screen instead of sending.
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(NofeeMessageV4Activity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // One gold is not enough, so the send shows the low-gold toast together with the recharge
        // dialog.
        server.addGold(me.id, 1);
        tap(send);
        waitFor(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiamoundRechargeDialog);

        server.addGold(me.id, 2);
        tap(send);
        ListView list = chat.findViewById(R.id.listview_chat_new);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("在吗", row(list, 0));
        // Two more gold let the same text go through, and the server's balance after the send is
        // one.
        assertEquals(1, server.user(me.id).gold);

        // An unknown partner id makes the server refuse the send, and the failure shows up as a
        // toast.
        ChatActivity nobody = chat(999999, "");
        ((EditText) nobody.findViewById(R.id.text_send)).setText("在吗");
        tap(nobody.findViewById(R.id.btn_send));
        waitFor(() -> "发送失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void truthQuestionIsAskedOnceAndAnsweredByThePartner() {
        Person her = server.addUser(null, "小雪", 1, 22);
        Person me = signIn("阿杰", 0);
        server.grantMember(me.id);
        ChatActivity chat = chat(her);
        ListView list = chat.findViewById(R.id.listview_chat_new);
        // As a member, the question button shows the truth hint popup and posts a question message
        // of type 1.
        tap(chat.findViewById(R.id.qa_bottom));
        PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(hint instanceof ZhenxinDialog && hint.isShowing());
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, ((Msg) list.getAdapter().getItem(0)).getType());
        // A second question is refused while the first one has no answer.
        tap(chat.findViewById(R.id.qa_bottom));
        waitFor(() -> "对方回答后，才可以继续发起真心话".equals(ShadowToast.getTextOfLatestToast()));

        // The partner sees the same single question, and her own question button is blocked until
        // she answers it.
        signIn(her);
        ChatActivity hers = chat(me);
        ListView herList = hers.findViewById(R.id.listview_chat_new);
        waitFor(() -> herList.getAdapter().getCount() == 1);
        tap(hers.findViewById(R.id.qa_bottom));
        waitFor(() -> "你有问题还没有回答，赶快现去回答吧".equals(ShadowToast.getTextOfLatestToast()));
        View question = herList.getAdapter().getView(0, null, herList);
        TextView answer = question.findViewById(R.id.answer2_tv);
        assertEquals(View.VISIBLE, answer.getVisibility());
        // Without membership the answer is refused with the gold toast and another screen is
        // started.
        answer.performClick();
        waitFor(() -> shadowOf(hers).peekNextStartedActivity() != null);
        assertEquals("金币余额不足，请先充值金币或升级会员", ShadowToast.getTextOfLatestToast());

        server.grantMember(her.id);
        answer.performClick();
        // Once she is a member, the same answer button appends her answer as the second row, with
        // the button's own text as its content.
        waitFor(() -> herList.getAdapter().getCount() == 2);
        assertEquals(answer.getText().toString(), row(herList, 1));
    }
}
