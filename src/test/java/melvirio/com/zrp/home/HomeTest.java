/*
 * Robolectric tests drive the home activity through its bottom tabs, the daily greeting dialog,
 * the four people lists and the find tab, checking what a user would see and open. Each test first
 * seeds users, visits, messages and calls on `server` and signs in, then builds the activity with
 * home(), so that data must exist before the activity loads. The helpers find a fragment's view
 * with tab(), scroll rows into existence with item(), and read a row's data by clicking it with
 * bean(). drag() and loadMore() fake finger gestures on the pull-to-refresh layouts.
 */
package melvirio.com.zrp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvirio.com.zrp.AppTest;
import melvirio.com.zrp.R;
import melvirio.com.zrp.model.PeopleMountainBean;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.ui.activity.CourseClassActivity;
import melvirio.com.zrp.ui.activity.HomeMainActivity;
import melvirio.com.zrp.ui.activity.MatcherActivity;
import melvirio.com.zrp.ui.activity.NearbyActivity;
import melvirio.com.zrp.ui.activity.NofeeMessageV4Activity;
import melvirio.com.zrp.ui.activity.UserInfoActivity;
import melvirio.com.zrp.ui.dialog.SayhiRecommendDialog;
import melvirio.com.zrp.ui.fragment.FindFragment;
import melvirio.com.zrp.ui.fragment.PeopleAccompanyFragment;
import melvirio.com.zrp.ui.fragment.PeopleMountainFragment;
import melvirio.com.zrp.ui.fragment.PeopleSamecityFragment;
import melvirio.com.zrp.ui.fragment.PeopleSeaMainFragment;
import melvirio.com.zrp.ui.fragment.PeopleSecretFragment;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshListView;
import standin.server.Person;

/** The home shell, the daily greeting, the 快撩 tab and its four lists, the 发现 tab. */
public class HomeTest extends AppTest {

    /**
     * setup() runs the activity through create, start and resume. settle() then runs the
     * main-looper tasks posted during startup, so the first screen is laid out before any test
     * looks at it.
     */
    static HomeMainActivity home() {
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        settle();
        return home;
    }

    /**
     * Advances the paused main looper's clock by 100 ms and runs every task due by then. It does
     * not wait for work on other threads, so tests poll with waitFor for data that arrives later.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Searches each top-level fragment's child fragments and then the fragment itself, and returns
     * the view of the first one of the wanted type. If none matches, it fails with the type's
     * simple name.
     */
    static View tab(HomeMainActivity home, Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Copied so the parent can be appended without changing the list the manager returned.
            List<Fragment> pages = new ArrayList<>(f.getChildFragmentManager().getFragments()); // the 快撩 tab's pages
            pages.add(f);
            for (Fragment p : pages) {
                if (type.isInstance(p)) {
                    return p.getView();
                }
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The list's row n, scrolled into view (scrolling to the end loads more, as a user's would). */
    static View item(RecyclerView list, int n) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out. The
        // settle after the scroll lets layout run, so the next line can read itemView.
        list.scrollToPosition(n);
        settle();
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    /**
     * The click must start UserInfoActivity. getNextStartedActivity consumes that intent, so each
     * call reads only the intent from its own click, and the row's data comes back as the "data"
     * extra. The list must sit in an Activity context for the cast to work.
     */
    static PeopleMountainBean bean(RecyclerView list, int n) {
        item(list, n).performClick();
        Intent open = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), open.getComponent().getClassName());
        return (PeopleMountainBean) open.getSerializableExtra("data");
    }

    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // The count is read again on every pass, so rows added while the loop scrolls are included
        // too.
        for (int n = 0; n < list.getAdapter().getItemCount(); n++) {
            out.add(bean(list, n).getNickName());
        }
        return out;
    }

    /** A finger drag on the view by dy pixels (down > 0 refreshes, up < 0 loads more). */
    static void drag(View v, float dy) {
        waitFor(() -> ((ViewGroup) v).getChildAt(0).getTranslationY() == 0); // a pull during a load does nothing: let it end
        // All four events share the down time t, so the view treats them as one gesture spread
        // over 150 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // Moves a quarter of the way first, then the full distance. For dy = -400 the finger goes
        // from y 300 to 200 and then to -100, where it lifts.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy / 4, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    /** Scrolls the list to its end and drags up there, as a user asking for more. */
    static void loadMore(View refresh, RecyclerView list) {
        // shownToastCount counts from this reset, so callers that wait for a toast only see one
        // raised by this load.
        ShadowToast.reset();
        // Scrolls to the last row so the drag happens at the end of the list. The list must not be
        // empty: at -1 there is no view holder.
        item(list, list.getAdapter().getItemCount() - 1);
        drag(refresh, -400);
    }

    /**
     * Returns the first direct MaterialHeader child. Tests read its visibility to tell whether the
     * refresh spinner is showing.
     */
    static MaterialHeader header(ViewGroup refresh) {
        for (int n = 0; n < refresh.getChildCount(); n++) {
            if (refresh.getChildAt(n) instanceof MaterialHeader) {
                return (MaterialHeader) refresh.getChildAt(n);
            }
        }
        throw new AssertionError("no header");
    }

    @Test
    public void homeSwitchesTabsShowsBadgesAndLeavesOnTheSecondBack() {
        // Order matters here. 小满 signs in and visits 阿北, a message is sent to 阿北, and only then
        // does 阿北 sign in, so the badges belong to 阿北.
        Person me = server.addUser(null, "阿北", 0, 26);
        ProfileTest.visit(signIn("小满", 1), me.id);
        server.message(1001, me.id, 0, "你好");
        signIn(me);
        HomeMainActivity home = home();
        BottomNavigationBar bar = home.findViewById(R.id.bottom_navigation_bar);
        List<TextView> badges = new ArrayList<>();
        // The badge views are collected once. Because the list holds the views themselves, waitFor
        // sees their text change later.
        badges(bar, badges);
        // 发现: one visitor not seen yet; 消息: one unread message
        waitFor(() -> "1".equals(badges.get(2).getText().toString()) && "1".equals(badges.get(3).getText().toString()));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("peoplesea") instanceof PeopleSeaMainFragment);
        // Tags are in tab order, so tags[n] is tab n's fragment. The loop walks from the last tab
        // to the first and ends with tab 0 selected.
        String[] tags = {"peoplesea", "wuwu", "find", "msg", "my"};
        for (int n = 4; n >= 0; n--) {
            bar.selectTab(n);
            settle();
            for (int m = 0; m < 5; m++) {
                Fragment f = home.getSupportFragmentManager().findFragmentByTag(tags[m]);
                // For each selection exactly one fragment may be present and not hidden: the
                // selected tab's. Every other fragment is either absent or hidden.
                assertEquals(tags[m], m == n, f != null && !f.isHidden());
            }
        }

        ShadowToast.reset();
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Only the first press raised a toast, so the second press did not show one again.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** The tabs' badge views, in tab order. */
    public static void badges(View v, List<TextView> out) {
        // Badge views are matched by class simple name rather than by type. The walk is
        // depth-first, parents before children, which yields the tabs in tree order.
        if (v.getClass().getSimpleName().equals("BadgeTextView")) {
            out.add((TextView) v);
        }
        // The instanceof test comes first in the condition, so leaf views end the recursion
        // without a cast.
        for (int n = 0; v instanceof ViewGroup && n < ((ViewGroup) v).getChildCount(); n++) {
            badges(((ViewGroup) v).getChildAt(n), out);
        }
    }

    @Test
    public void dailyDialogGreetsEveryoneShownOnce() {
        signIn("阿南", 0);
        home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SayhiRecommendDialog);
        GridView grid = dialog.findViewById(R.id.recommend_gv);
        TextView text = dialog.findViewById(R.id.call_content_tv);
        // The wait ends only when all six recommendations and the greeting text have both arrived.
        waitFor(() -> grid.getAdapter().getCount() == 6 && text.length() > 0);
        Set<Long> greeted = new HashSet<>();
        for (int n = 0; n < 6; n++) {
            User u = (User) grid.getAdapter().getItem(n);
            // Every recommendation has sex 1, while this user was signed in with 0.
            assertEquals(1, u.getSex());
            greeted.add(u.getId());
        }
        // One button greets all six at once. The dialog then closes and a "已发送" toast confirms it.
        dialog.findViewById(R.id.sayhi_btn).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());

        // greeted users are not recommended again
        SayhiRecommendDialog again = new SayhiRecommendDialog(RuntimeEnvironment.getApplication());
        // A new dialog on the application context loads its own recommendations. None of them may
        // be one of the six ids already greeted.
        again.show();
        GridView next = again.findViewById(R.id.recommend_gv);
        waitFor(() -> next.getAdapter().getCount() > 0);
        for (int n = 0; n < next.getAdapter().getCount(); n++) {
            assertFalse(greeted.contains(((User) next.getAdapter().getItem(n)).getId()));
        }
    }

    @Test
    public void peopleTabShowsBannerAndFourSubTabs() {
        signIn("阿西", 0);
        HomeMainActivity home = home();
        View sea = tab(home, PeopleSeaMainFragment.class);
        android.support.design.widget.TabLayout tabs = sea.findViewById(R.id.peoplesea_title);
        // The sub-tab strip has four entries, and the fourth is labelled 神秘嘉宾.
        assertEquals(4, tabs.getTabCount());
        assertEquals("神秘嘉宾", tabs.getTabAt(3).getText().toString());
        XBanner banner = sea.findViewById(R.id.xbanner);
        // XBanner's first child is its ViewPager. The test reads the page count from that pager's
        // adapter.
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) banner.getChildAt(0);
        waitFor(() -> pages.getAdapter().getCount() == 3); // not a clean build: the course banner too
        pages.setCurrentItem(1);
        settle();
        Set<String> opened = new HashSet<>();
        // Clicks each page view the pager currently holds and records the class of the activity
        // each one starts. Comparing sets ignores order and repeated pages.
        for (int n = 0; n < pages.getChildCount(); n++) {
            pages.getChildAt(n).performClick();
            opened.add(shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(NofeeMessageV4Activity.class.getName(), MatcherActivity.class.getName(),
                CourseClassActivity.class.getName())), opened);
    }

    @Test
    public void recommendListPagesRefreshesAndOpensProfiles() {
        signIn("阿东", 0);
        HomeMainActivity home = home();
        View tab = tab(home, PeopleMountainFragment.class);
        RecyclerView list = tab.findViewById(R.id.peo_mountain_listview);
        View refresh = tab.findViewById(R.id.smart_fre_layout_lv);
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        int before = 6;
        while (true) {
            // A copy is needed because before is reassigned, and a lambda may only capture a
            // variable that is effectively final.
            int had = before;
            loadMore(refresh, list);
            // The wait ends when a page arrives or a toast appears. An unchanged count means the
            // last load found nothing, which ends the loop.
            waitFor(() -> list.getAdapter().getItemCount() > had || ShadowToast.shownToastCount() > 0);
            if (list.getAdapter().getItemCount() == had) {
                break;
            }
            before = list.getAdapter().getItemCount();
        }
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        Set<Long> listed = new HashSet<>();
        for (int n = 0; n < before; n++) {
            listed.add(bean(list, n).getUid());
        }
        // All uids are distinct, so no user repeats across the loaded pages.
        assertEquals(before, listed.size());

        list.scrollToPosition(0);
        settle();
        // A pull down from the top row refreshes the list and brings it back to a first page of
        // six rows.
        drag(refresh, 400);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        PeopleMountainBean bean = bean(list, 0);
        // The first row after the refresh is a user the server stores with sex 1.
        assertEquals(1, server.user(bean.getUid()).sex);
    }

    @Test
    public void sameCityListNeedsLocationAndShowsTheUsersCity() {
        Person me = signIn("阿沪", 0);
        // The city is set on the server's user before the activity loads, and the location
        // permission is granted up front.
        me.city = "上海";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeMainActivity home = home();
        View tab = tab(home, PeopleSamecityFragment.class);
        RecyclerView list = tab.findViewById(R.id.peo_samecity_listview);
        waitFor(() -> list.getAdapter().getItemCount() >= 5);
        for (int n = 0; n < list.getAdapter().getItemCount(); n++) {
            // Every same-city row carries the signed-in user's city as its address.
            assertEquals("上海", bean(list, n).getAddress());
        }
        int shown = list.getAdapter().getItemCount();
        loadMore(tab.findViewById(R.id.smart_fre_layout_lv), list);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        // Loading more raises the no-more-data toast and adds no rows.
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    @Test
    public void sameCityWithoutLocationLoadsNothingAndStopsTheSpinner() {
        Person me = signIn("阿浦", 0);
        me.city = "上海";
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeMainActivity home = home();
        View tab = tab(home, PeopleSamecityFragment.class);
        RecyclerView list = tab.findViewById(R.id.peo_samecity_listview);
        ViewGroup refresh = tab.findViewById(R.id.smart_fre_layout_lv);
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Reuses the request code of the permission request the activity made while starting, so
        // the answer below is routed back to that request.
        int code = shadowOf(home).getLastRequestedPermission().requestCode;

        // denied with "don't ask again": the settings dialog
        home.onRequestPermissionsResult(code, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // a pull asks again with the rationale; turning it down ends the refresh
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], true);
        drag(refresh, 400);
        assertEquals(View.VISIBLE, header(refresh).getVisibility());
        android.app.AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.permission_localtion), shadowOf(rationale).getMessage().toString());
        // Turning the rationale down must hide the header and leave the list empty, so the spinner
        // does not keep running with no load behind it.
        rationale.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(View.GONE, header(refresh).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void accompanyListShowsCardsAndOpensProfiles() {
        signIn("阿陪", 0);
        HomeMainActivity home = home();
        View tab = tab(home, PeopleAccompanyFragment.class);
        RecyclerView list = tab.findViewById(R.id.peo_accompany_listview);
        // This list holds three entries, shown in a fixed order.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("晴天小雨", "一颗草莓", "安静的猫"), names(list));
        View card = item(list, 1);
        // The second card's first sign is 善解人意.
        assertEquals("善解人意", ((TextView) card.findViewById(R.id.first_sign)).getText().toString());
        ViewGroup refresh = tab.findViewById(R.id.smart_fre_layout_lv);
        list.scrollToPosition(0);
        settle();
        drag(refresh, 400);
        assertEquals(View.VISIBLE, header(refresh).getVisibility());
        // Refreshing hides the header once the refresh ends, and the list still holds the same
        // three entries.
        waitFor(() -> header(refresh).getVisibility() == View.GONE);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void secretGuestTilesShowAgeAndLoveStatus() {
        signIn("阿秘", 0);
        HomeMainActivity home = home();
        View tab = tab(home, PeopleSecretFragment.class);
        // The secret-guest page reuses the same-city list's view id.
        RecyclerView list = tab.findViewById(R.id.peo_samecity_listview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("木子李", "夏天的风", "红豆"), names(list));
        View tile = item(list, 0);
        // Each tile joins age and love status into one text, for example "27岁 离异".
        assertEquals("27岁 离异", ((TextView) tile.findViewById(R.id.position_tv)).getText().toString());
        loadMore(tab.findViewById(R.id.smart_fre_layout_lv), list);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reboundRowsShowTheirOwnStatusAndCallIcon() {
        Person me = signIn("阿藏", 0);
        me.city = "拉萨";
        Person online = server.addUser(null, "格桑", 1, 22);
        online.city = "拉萨";
        // A lastSeen of now makes 格桑 online, which puts 格桑 at row 0 ahead of 卓玛.
        online.lastSeen = System.currentTimeMillis();
        Person offline = server.addUser(null, "卓玛", 1, 23);
        offline.city = "拉萨";
        // Only the signed-in user and 格桑 share a call. Both 格桑 and 卓玛 have sent a message, which
        // makes the two message rows.
        server.call(me.id, online.id, 2, 90);
        server.message(offline.id, me.id, 0, "你好");
        server.message(online.id, me.id, 0, "在吗");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeMainActivity home = home();
        RecyclerView list = tab(home, PeopleSamecityFragment.class).findViewById(R.id.peo_samecity_listview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // One holder is bound to two rows in turn. The second bind must set the status views
        // itself instead of keeping what the first row left visible.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, 0); // 格桑, online first
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.status_layout_two).getVisibility());
        list.getAdapter().bindViewHolder(h, 1); // the same holder for 卓玛, offline
        assertEquals(View.GONE, h.itemView.findViewById(R.id.status_layout_two).getVisibility());
        assertEquals(View.GONE, h.itemView.findViewById(R.id.pic_stustus).getVisibility());

        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        settle();
        ListView msgs = ((PullToRefreshListView) home.findViewById(R.id.msg_list_lv)).getRefreshableView();
        waitFor(() -> msgs.getAdapter().getCount() == 2);
        // Row 1 is built without a recycled view. Row 0 then reuses that row, so the call icon
        // must be turned back on for 格桑.
        View row = msgs.getAdapter().getView(1, null, msgs); // 卓玛: no call between us
        assertEquals(View.GONE, row.findViewById(R.id.small_icon_voice).getVisibility());
        row = msgs.getAdapter().getView(0, row, msgs); // the same row for 格桑: a call
        assertEquals(View.VISIBLE, row.findViewById(R.id.small_icon_voice).getVisibility());
    }

    @Test
    public void reboundCardShowsOnlyItsOwnSigns() {
        Person me = server.addUser(null, "阿签", 0, 30);
        ProfileTest.visit(signIn("小白", 1), me.id);
        Person tagged = signIn("小签", 1);
        // 小签 has two labels, so the second sign shows 温柔. 小白 has none, so after rebinding the same
        // holder the second sign must be empty rather than still showing 温柔.
        tagged.label.addAll(Arrays.asList("爱笑", "温柔"));
        ProfileTest.visit(tagged, me.id);
        signIn(me);
        HomeMainActivity home = home();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        settle();
        // Tab 2 is the find tab. Its list shows one entry for each person who visited this user's
        // profile.
        RecyclerView list = tab(home, FindFragment.class).findViewById(R.id.find_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, 0); // 小签, the latest visitor
        assertEquals("温柔", ((TextView) h.itemView.findViewById(R.id.second_sign)).getText().toString());
        list.getAdapter().bindViewHolder(h, 1); // the same holder for 小白, who has no signs
        assertEquals("", ((TextView) h.itemView.findViewById(R.id.second_sign)).getText().toString());
    }

    @Test
    public void findTabListsWhoLookedAtMeAndLeadsToNearby() {
        Person me = server.addUser(null, "阿发", 0, 30);
        Person fan = signIn("小芳", 1);
        ProfileTest.visit(fan, me.id);
        signIn(me);
        HomeMainActivity home = home();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        settle();
        View find = tab(home, FindFragment.class);
        RecyclerView list = find.findViewById(R.id.find_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The only row belongs to the one visitor, 小芳.
        assertEquals(fan.id, bean(list, 0).getUid());
        find.findViewById(R.id.find_nearby_tv).performClick();
        assertEquals(NearbyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The server logged at least one request to /jy/find, so the tab loaded its list from that
        // path.
        assertNotEquals(0, server.hits("/jy/find"));
    }
}
