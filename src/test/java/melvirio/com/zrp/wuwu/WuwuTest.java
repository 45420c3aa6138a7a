/*
 * These tests drive the post circle end to end against the seeded server. They cover the board
 * feeds on the home tab and on the circle screen, likes, post detail with comments, comment
 * threads, articles, new posts with pictures, the image viewers, recreation and paging. The small
 * helpers chain together: open builds an activity and settles the looper, feeds waits until all
 * three board lists show rows, and lakeDetail and thread walk from the circle into a post and its
 * first comment. Start-for-result flows are played by hand: postButton and pick capture the
 * started intent, open it, and pass the result back with receiveResult. Gallery answers MediaStore
 * queries from the static path, which a test must set before picking. Many checks compare server
 * hit counts before and after an action to prove that a request was or was not sent.
 */
package melvirio.com.zrp.wuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import melvirio.com.zrp.AppTest;
import melvirio.com.zrp.R;
import melvirio.com.zrp.api.InterfaceUrlConstants;
import melvirio.com.zrp.model.WuwuUgcInfo;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.activity.BrosweImageActivity;
import melvirio.com.zrp.ui.activity.ChoosePictureActivity;
import melvirio.com.zrp.ui.activity.CommentDescActivity;
import melvirio.com.zrp.ui.activity.HomeMainActivity;
import melvirio.com.zrp.ui.activity.ImagePagerActivity;
import melvirio.com.zrp.ui.activity.PostTieActivity;
import melvirio.com.zrp.ui.activity.UserInfoActivity;
import melvirio.com.zrp.ui.activity.WuwuArticleDescActivity;
import melvirio.com.zrp.ui.activity.WuwuDescActivity;
import melvirio.com.zrp.ui.activity.WuwuTypeActivity;
import melvirio.com.zrp.ui.fragment.ImageFragment;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshListView;
import standin.server.Person;

/** Feed and likes, the circle, post detail and comments, comment thread, article, new post, image viewers. */
public class WuwuTest extends AppTest {

    /**
     * Runs main-looper work due within 100 ms. Longer delays need their own idleFor, as in
     * postButton.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * setup takes the activity through create, start and resume. The settle afterwards lets the
     * loading it posted run before the caller inspects views.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return a;
    }

    /**
     * The view with this id must be a TextView; any other type fails with a cast error.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The detail and thread screens hold their rows in this pull-to-refresh wrapper; the inner
     * ListView is what the tests index.
     */
    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.main_rlv)).getRefreshableView();
    }

    /** The row at the position, scrolled into view. */
    static View row(ListView list, int pos) {
        // setSelection lays out the wanted row. Children are numbered from the first visible row,
        // so position 3 with row 2 on top is child 1.
        list.setSelection(pos);
        settle();
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** The host's feed lists in tab order (新人报道, 晒颜场, 恋爱攻略), once all show rows. */
    static ListView[] feeds(FragmentActivity host) {
        // waitFor retries the lambda, which fills the array as a side effect. It succeeds only
        // once the pager exists, all three page fragments have views, and every list has at least
        // one child.
        ListView[] out = new ListView[3];
        waitFor(() -> {
            ViewPager pager = host.findViewById(R.id.mContentVp);
            for (int n = 0; n < 3; n++) {
                // Page fragments build their views later than the pager, so a missing pager or
                // view means "not yet" rather than a failure.
                View page = pager == null ? null : ((FragmentPagerAdapter) pager.getAdapter()).getItem(n).getView();
                if (page == null) {
                    return false;
                }
                out[n] = ((PullToRefreshListView) page.findViewById(R.id.ugcList)).getRefreshableView();
                if (out[n].getChildCount() == 0) {
                    return false;
                }
            }
            return true;
        });
        return out;
    }

    /**
     * Scans the list's data, not its views, by content prefix, so rows off screen are found too. A
     * missing seed post fails with the prefix as the message.
     */
    static int find(ListView feed, String start) {
        for (int n = 0; n < feed.getCount(); n++) {
            if (((WuwuUgcInfo) feed.getItemAtPosition(n)).content.startsWith(start)) {
                return n;
            }
        }
        throw new AssertionError(start);
    }

    static WuwuTypeActivity circle() {
        return open(WuwuTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(), WuwuTypeActivity.class));
    }

    /** The seed post by 南风知我意 on 新人报道 opened in its detail screen, its comments loaded. */
    static WuwuDescActivity lakeDetail() {
        // The first board holds the newcomer posts. The post is passed both as an object extra and
        // by its id, as the detail screen reads both.
        ListView newcomers = feeds(circle())[0];
        WuwuUgcInfo lake = (WuwuUgcInfo) newcomers.getItemAtPosition(find(newcomers, "大家好"));
        WuwuDescActivity detail = open(WuwuDescActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WuwuDescActivity.class).putExtra("wuwudesc", lake).putExtra("id", lake.getId()));
        // Comments arrive after the screen opens. Waiting for five rows guarantees that positions
        // 1 (the post) and 3 (the first comment) exist.
        waitFor(() -> list(detail).getCount() >= 5); // header, post, header, comments
        return detail;
    }

    /** The thread of the detail's first comment, opened by a tap on it, its replies loaded. */
    static CommentDescActivity thread(WuwuDescActivity detail) {
        // Robolectric records but does not launch the started activity, so the intent is read from
        // the shadow, checked, and opened by hand.
        row(list(detail), 3).findViewById(R.id.body_rl).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentDescActivity.class.getName(), intent.getComponent().getClassName());
        CommentDescActivity thread = open(CommentDescActivity.class, intent);
        waitFor(() -> list(thread).getCount() >= 5); // header, comment, header, replies
        return thread;
    }

    /** The popup's post button: what it starts for a result. */
    static ShadowActivity.IntentForResult postButton(WuwuTypeActivity circle) {
        // 600 ms covers the circle's delay of about 500 ms before it shows the post button popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PopupWindow button = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(button.isShowing());
        button.getContentView().findViewById(R.id.send_wuwu_iv).performClick();
        // The IntentForResult keeps the request code, so a test can later pass the post screen's
        // result back to the circle.
        return shadowOf(circle).getNextStartedActivityForResult();
    }

    /** Opens the picker from the post screen, checks the given cells and returns what it answers. */
    static void pick(PostTieActivity post, int... cells) {
        post.findViewById(R.id.my_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        // flag 1 marks this as the post screen's own request to the picker.
        assertEquals(1, pick.intent.getIntExtra("flag", 0));
        ChoosePictureActivity chooser = open(ChoosePictureActivity.class, pick.intent);
        GridView grid = chooser.findViewById(R.id.picture_gv);
        for (int cell : cells) {
            // Each cell is clicked at its grid position. An empty list of cells confirms with
            // nothing picked, and the label then reads "完成(0)".
            grid.performItemClick(grid.getChildAt(cell), cell, 0);
        }
        assertEquals("完成(" + cells.length + ")", text(chooser.getWindow().getDecorView(), R.id.choose_ok_btn));
        chooser.findViewById(R.id.choose_ok_btn).performClick();
        // The result is handed back by hand because the two activities were built separately. The
        // request intent pairs it with the original request.
        shadowOf(post).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** The phone's gallery as MediaStore answers it: one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * The field is static because Robolectric creates the provider instance, and the test has
         * no other way to give it the file to report.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, projection, selection and order. Every query answers with a single row
         * whose DATA column is the current path.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        /**
         * The picker only queries. The other operations report no type, no new row and no changed
         * rows.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void feedTabListsTheBoardsLikesAndOpensRows() {
        signIn("阿杰", 0);
        HomeMainActivity home = open(HomeMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeMainActivity.class));
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        ListView[] feeds = feeds(home);
        TabLayout tabs = home.findViewById(R.id.wuwu_title);
        assertEquals("新人报道 晒颜场 恋爱攻略", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        assertEquals(3, feeds[1].getCount());
        View selfie = row(feeds[1], 0);
        assertEquals("晴天小雨", text(selfie, R.id.nickname_tv));
        // The count goes from 21 to 22 only after the server answers, hence the wait before the
        // toast check.
        assertEquals("21", text(selfie, R.id.good_tv));
        selfie.findViewById(R.id.good_iv_layout).performClick();
        waitFor(() -> "22".equals(text(selfie, R.id.good_tv)));
        assertEquals("赞+1", ShadowToast.getTextOfLatestToast());
        // Clears earlier recorded starts, so the next started activity read is the one the avatar
        // tap opened.
        shadowOf(home).clearNextStartedActivities();
        selfie.findViewById(R.id.icon_iv).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // 1001 is the seeded author's uid, carried to the profile screen.
        assertEquals(1001, profile.getLongExtra("uid", 0));
        row(feeds[2], 0).performClick();
        // An article row opens a web page whose URL is the article endpoint plus the post's id.
        assertEquals(InterfaceUrlConstants.GETARTICLEINFO + ((WuwuUgcInfo) feeds[2].getItemAtPosition(0)).id,
                shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aPostIsLikedOncePerUser() {
        signIn("小周", 1);
        View guide = row(feeds(circle())[2], 0);
        int had = Integer.parseInt(text(guide, R.id.good_tv));
        guide.findViewById(R.id.good_iv).performClick();
        waitFor(() -> text(guide, R.id.good_tv).equals(String.valueOf(had + 1)));
        // The hit count is taken after the first like completes. Every later tap in this test must
        // leave it unchanged.
        int sent = server.hits("/ugclike");
        ShadowToast.reset();
        guide.findViewById(R.id.good_iv).performClick();
        assertEquals("已赞", ShadowToast.getTextOfLatestToast());
        // the server keeps the like: a new screen shows it, and a tap there sends nothing either
        View again = row(feeds(circle())[2], 0);
        assertEquals(String.valueOf(had + 1), text(again, R.id.good_tv));
        ImageView icon = again.findViewById(R.id.good_iv);
        // getCreatedFromResId names the drawable resource the icon was loaded from, which tells
        // the liked and unliked icons apart.
        assertEquals(R.drawable.icon_good_have_zan, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ShadowToast.reset();
        icon.performClick();
        assertEquals("已赞", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.hits("/ugclike"));
    }

    @Test
    public void circleShowsTheBoardsAndItsButtonOpensANewPost() {
        signIn("远山", 0);
        WuwuTypeActivity circle = circle();
        assertEquals("密聊圈", text(circle.getWindow().getDecorView(), R.id.title));
        assertEquals(3, feeds(circle)[2].getCount());
        ShadowActivity.IntentForResult post = postButton(circle);
        assertEquals(PostTieActivity.class.getName(), post.intent.getComponent().getClassName());
        // 97 is the board id the circle passes to the post screen, and 25 is the request code
        // whose result the circle waits for.
        assertEquals(97, post.intent.getIntExtra("typeid", 0));
        assertEquals(25, post.requestCode);
        circle.findViewById(R.id.back_layout).performClick();
        assertTrue(circle.isFinishing());
    }

    @Test
    public void postDetailShowsCommentsAndRepliesAndTakesAComment() {
        signIn("星河", 0);
        WuwuDescActivity detail = lakeDetail();
        ListView list = list(detail);
        // The row count before sending lets the test check that exactly one row is added.
        int rows = list.getCount();
        assertEquals("南风知我意", text(row(list, 1), R.id.nickname_tv));
        View first = row(list, 3);
        assertEquals("山海有约", text(first, R.id.nickname_tv));
        ListView replies = first.findViewById(R.id.comment_ll);
        // Replies sit in a nested list inside the comment row, each labelled with who answered
        // whom.
        assertEquals("南风知我意对山海有约说", text(replies.getChildAt(0), R.id.left_comment));
        assertEquals("北岛对南风知我意说", text(replies.getChildAt(1), R.id.left_comment));
        EditText box = detail.findViewById(R.id.comment_et);
        box.setText("西湖的秋天最好看");
        detail.findViewById(R.id.commit_btn).performClick();
        // The box is cleared once the comment has been accepted, which marks when the send
        // completed.
        waitFor(() -> box.length() == 0);
        assertEquals(rows + 1, list.getCount());
        // stored with its author: a new detail screen lists it last
        ListView again = list(lakeDetail());
        assertEquals(rows + 1, again.getCount());
        // The stored comment is listed last, so its position equals the old row count.
        View mine = row(again, rows);
        assertEquals("星河", text(mine, R.id.nickname_tv));
        assertEquals("西湖的秋天最好看", text(mine, R.id.content_tv));
    }

    @Test
    public void commentThreadRepliesToTheCommentOrToAReply() {
        signIn("花间", 1);
        CommentDescActivity thread = thread(lakeDetail());
        ListView list = list(thread);
        int rows = list.getCount();
        assertEquals("山海有约", text(row(list, 1), R.id.nickname_tv));
        // Row 3 is the first reply. Tapping it aims the next message at that reply's author, as
        // the hint shows.
        row(list, 3).performClick(); // 南风知我意's reply
        assertEquals("对南风知我意说：", thread.comment_et.getHint().toString());
        thread.comment_et.setText("我也想去");
        thread.findViewById(R.id.commit_btn).performClick();
        waitFor(() -> list.getCount() == rows + 1);
        assertEquals("花间对南风知我意说", text(row(list, rows), R.id.left_comment));
        // After a send the hint falls back to the default, so the second message answers the
        // comment itself.
        assertEquals("说点什么...", thread.comment_et.getHint().toString());
        thread.comment_et.setText("加我一个");
        thread.findViewById(R.id.commit_btn).performClick();
        waitFor(() -> list.getCount() == rows + 2);
        assertEquals("花间对山海有约说", text(row(list, rows + 1), R.id.left_comment));
    }

    @Test
    public void emptyCommentsAreNotSent() {
        signIn("小鹿", 1);
        WuwuDescActivity detail = lakeDetail();
        // Both save endpoints are counted together, so a send from either the detail or the thread
        // screen would change the sum.
        int sent = server.hits("/savewuwucomment") + server.hits("/savecommentcomment");
        detail.findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        thread(detail).findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.hits("/savewuwucomment") + server.hits("/savecommentcomment"));
    }

    @Test
    public void articleScreenShowsTheArticle() {
        signIn("半夏", 1);
        WuwuUgcInfo guide = (WuwuUgcInfo) feeds(circle())[2].getItemAtPosition(0);
        WuwuArticleDescActivity article = open(WuwuArticleDescActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WuwuArticleDescActivity.class).putExtra("id", guide.id));
        WebView page = article.findViewById(R.id.content_tv);
        // The article is shown with loadData, which happens after the fetch; the test waits until
        // HTML has been loaded.
        waitFor(() -> shadowOf(page).getLastLoadData() != null);
        assertTrue(shadowOf(page).getLastLoadData().data.startsWith("<html><body><h3>第一次约会聊什么</h3><p>先聊对方"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes and compresses for real, as on a device
    public void newPostWithAPictureComesBackToTheCircleFeed() throws Exception {
        signIn("追风少年", 0);
        WuwuTypeActivity circle = circle();
        ListView newcomers = feeds(circle)[0];
        ShadowActivity.IntentForResult button = postButton(circle);
        PostTieActivity post = open(PostTieActivity.class, button.intent);
        // A 200×200 PNG in the cache stands in for a gallery photo that Gallery will report.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0001.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getPath();
        // "media" is MediaStore's authority, so the picker's gallery queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Without this permission the picker could not read the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pick(post, 0);
        // Waits for the picked picture's compression to finish before the next pick.
        compressed();
        // picked again: only the new, camera-sized photo goes out, compressed
        File photo = photo(new File(picture.getParent(), "IMG_0002.jpg"), 1600, 1200);
        Gallery.path = photo.getPath();
        pick(post, 0);
        compressed();
        // One cell after two picks shows the second pick replaced the first instead of adding to
        // it.
        assertEquals(1, ((GridView) post.findViewById(R.id.pic_sys_pic)).getCount());
        ((EditText) post.findViewById(R.id.edt_post_content)).setText("周末有人一起看展吗");
        post.findViewById(R.id.image_right_post).performClick();
        waitFor(post::isFinishing);
        assertEquals("发帖成功，通过审核后将优先展示", ShadowToast.getTextOfLatestToast());
        // Passing the post screen's result back to the circle makes the circle reload its feed,
        // where the new post should come first.
        shadowOf(circle).receiveResult(button.intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        waitFor(() -> newcomers.getCount() > 0 && ((WuwuUgcInfo) newcomers.getItemAtPosition(0)).content.startsWith("周末有人"));
        WuwuUgcInfo mine = (WuwuUgcInfo) newcomers.getItemAtPosition(0);
        assertEquals("追风少年", text(row(newcomers, 0), R.id.nickname_tv));
        assertEquals(1, mine.imgs.size());
        byte[] stored = server.file(mine.imgs.get(0));
        // The 1600×1200 photo is stored at under a quarter of its file size and 800 px wide, which
        // shows compression ran before upload.
        assertTrue(stored.length < photo.length() / 4);
        assertEquals(800, ImageIO.read(new ByteArrayInputStream(stored)).getWidth());
    }

    /** Waits for Luban, which works on AsyncTask's serial executor. */
    static void compressed() throws Exception {
        // The serial executor runs tasks in order, so this countdown fires only after compression
        // work already queued has finished. The wait is bounded at 10 s, and settle then delivers
        // the compressed result on the main thread.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        settle();
    }

    @Test
    public void anEmptyPostIsRefused() {
        signIn("青松", 0);
        PostTieActivity post = open(PostTieActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostTieActivity.class).putExtra("typeid", 97));
        int sent = server.hits("/getPostTieListSuccess");
        // Nothing typed and no picture: the post is refused locally with a toast, and the hit
        // count stays the same.
        post.findViewById(R.id.image_right_post).performClick();
        assertEquals("帖子不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.hits("/getPostTieListSuccess"));
        // a pick of nothing lets it go out; the server takes nothing (0) and the screen stays
        pick(post);
        post.findViewById(R.id.image_right_post).performClick();
        waitFor(() -> "发帖失败，稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent + 1, server.hits("/getPostTieListSuccess"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(post.isFinishing());
    }

    @Test
    public void aPostWaitsForItsPictureAndAFailedOneKeepsTheScreen() throws Exception {
        Person me = signIn("晚风", 1);
        PostTieActivity post = open(PostTieActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostTieActivity.class).putExtra("typeid", 97));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0003.jpg");
        // A three-byte file is not a real image, but it still goes through the compression queue.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        int sent = server.hits("/getPostTieListSuccess");
        pick(post, 0);
        post.findViewById(R.id.image_right_post).performClick();
        // While compression is pending, posting is held back with a toast and no request.
        assertEquals("图片处理中，请稍后", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.hits("/getPostTieListSuccess"));
        // compressed; the session has ended meanwhile, so the server refuses the post
        compressed();
        // Replacing the token with an ended session makes the server refuse the post once
        // compression is done.
        UserService.updateToken("endedU" + me.id);
        ((EditText) post.findViewById(R.id.edt_post_content)).setText("今晚看星星");
        post.findViewById(R.id.image_right_post).performClick();
        waitFor(() -> "发帖失败，稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent + 1, server.hits("/getPostTieListSuccess"));
        assertFalse(post.isFinishing());
        // After the failure the typed text is still there, so the user can retry.
        assertEquals("今晚看星星", text(post.getWindow().getDecorView(), R.id.edt_post_content));
    }

    @Test
    public void imageViewersOpenFromTheFeedPictures() {
        signIn("甜橙", 1);
        WuwuTypeActivity circle = circle();
        ListView selfies = feeds(circle)[1];
        WuwuUgcInfo one = (WuwuUgcInfo) selfies.getItemAtPosition(find(selfies, "今天的妆容"));
        row(selfies, find(selfies, "今天的妆容")).findViewById(R.id.one_iv).performClick();
        Intent browse = shadowOf(circle).getNextStartedActivity();
        // A one-picture post opens the big browser with the post's full picture list.
        assertEquals(one.imgs, browse.getStringArrayListExtra("mlistPic"));
        BrosweImageActivity big = open(BrosweImageActivity.class, browse);
        assertTrue(big.getSupportFragmentManager().getFragments().get(0) instanceof ImageFragment);
        GridView grid = row(selfies, find(selfies, "周末去海边")).findViewById(R.id.imgs_hs);
        // Tapping the second picture of a three-picture post opens the pager at index 1, which
        // shows as "2/3".
        grid.getChildAt(1).findViewById(R.id.horiz_list_imageview).performClick();
        Intent pages = shadowOf(circle).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pages.getComponent().getClassName());
        ImagePagerActivity viewer = open(ImagePagerActivity.class, pages);
        View root = viewer.getWindow().getDecorView();
        assertEquals("2/3", text(root, R.id.indicator_lv));
        ((ViewPager) viewer.findViewById(R.id.pager_lv)).setCurrentItem(2);
        assertEquals("3/3", text(root, R.id.indicator_lv));
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }
    @Test
    public void circleAndFeedTabOutliveARecreation() {
        signIn("清风", 0);
        ActivityController<WuwuTypeActivity> circle = Robolectric.buildActivity(WuwuTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WuwuTypeActivity.class)).setup();
        // Recreating this early checks that the pending popup delay does not break the rebuilt
        // screen.
        circle.recreate(); // before the post button's 500 ms are up
        settle();
        // The first post of each board before and after recreation must match, showing the boards
        // keep their order and data.
        String[] boards = firstRows(feeds(circle.get()));
        ActivityController<HomeMainActivity> home = Robolectric.buildActivity(HomeMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeMainActivity.class)).setup();
        ((BottomNavigationBar) home.get().findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        feeds(home.get());
        // This prompt would otherwise still be open when the home screen is recreated.
        ShadowDialog.getLatestDialog().dismiss(); // the day's first say-hi prompt
        home.recreate();
        settle();
        // The restored board pages are taken from the child fragments of the fragment tagged
        // "wuwu", read in the order the manager holds them.
        List<Fragment> pages = home.get().getSupportFragmentManager().findFragmentByTag("wuwu").getChildFragmentManager().getFragments();
        ListView[] restored = new ListView[3];
        for (int n = 0; n < 3; n++) {
            restored[n] = ((PullToRefreshListView) pages.get(n).getView().findViewById(R.id.ugcList)).getRefreshableView();
        }
        waitFor(() -> restored[0].getCount() > 0 && restored[1].getCount() > 0 && restored[2].getCount() > 0);
        assertEquals(Arrays.asList(boards), Arrays.asList(firstRows(restored)));
    }

    static String[] firstRows(ListView[] feeds) {
        String[] out = new String[feeds.length];
        for (int n = 0; n < feeds.length; n++) {
            out[n] = ((WuwuUgcInfo) feeds[n].getItemAtPosition(0)).content;
        }
        return out;
    }

    @Test
    public void feedPagesOnPerTabAndAfterARefresh() {
        signIn("木子", 1);
        ListView[] feeds = feeds(circle());
        // Each next-page request hits this endpoint, so the count shows how many pages were asked
        // for.
        int asked = server.hits("/api/1/user/dynamic");
        nearTheEnd(feeds[0]);
        // Both tabs get the same scroll position. Two new hits show that each tab keeps its own
        // paging state.
        nearTheEnd(feeds[1]); // the same row on another tab asks for its own next page
        waitFor(() -> server.hits("/api/1/user/dynamic") == asked + 2);
        int rows = feeds[1].getCount();
        // The list's grandparent is the pull-to-refresh view that handles the drag.
        View pull = (View) feeds[1].getParent().getParent();
        long t = SystemClock.uptimeMillis();
        // A down at y=0, then moves to 400 and 800, and an up at 800 form a downward drag of 800
        // px, far enough to start a refresh.
        for (int y : new int[]{0, 400, 800}) {
            pull.onTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 0, y, 0));
        }
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 800, 0));
        // Right after the pull, the list's count must already match its adapter, so the list has
        // been told the rows were cleared.
        assertEquals(feeds[1].getAdapter().getCount(), feeds[1].getCount()); // told of the cleared rows
        // The refresh makes one request and brings the list back to its earlier row count.
        waitFor(() -> server.hits("/api/1/user/dynamic") == asked + 3 && feeds[1].getCount() == rows);
        // The refresh reset paging, so the same scroll position asks for a page again.
        nearTheEnd(feeds[1]); // after the refresh the same row asks again
        waitFor(() -> server.hits("/api/1/user/dynamic") == asked + 4);
    }

    /** What a list's scroll listener hears with ten rows loaded and the sixth from the end on top. */
    static void nearTheEnd(ListView feed) {
        // The listener is read from ListView's private field by reflection, because the test calls
        // it directly instead of scrolling.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(feed, "mOnScrollListener");
        // With the first visible row at 4 and 3 rows visible, rows 4 to 6 of 10 are on screen and
        // 3 remain below.
        l.onScroll(feed, 4, 3, 10);
    }

    @Test
    public void bigPictureBrowserPagesFromItsStartAndKeepsItsPicturesOnRotation() {
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList("a.jpg?type=2", "b.jpg?type=2", "c.jpg?type=2"));
        ActivityController<BrosweImageActivity> big = Robolectric.buildActivity(BrosweImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrosweImageActivity.class)
                        .putStringArrayListExtra("mlistPic", pictures).putExtra("position", 1)).setup();
        // Recreating right after setup checks that the picture list and position survive a
        // rotation.
        big.recreate();
        settle();
        ViewPager pager = big.get().findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        List<String> shown = new ArrayList<>();
        for (Fragment f : big.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ImageFragment) {
                shown.add(f.getArguments().getString("image"));
            }
        }
        // Sets compare the pictures regardless of order. Every picture must appear among the
        // restored ImageFragment arguments, and no other picture may appear.
        assertEquals(new TreeSet<>(pictures), new TreeSet<>(shown));
    }

    @Test
    public void postDetailWithoutThePostShowsItsTitleOnly() {
        signIn("小满", 0);
        // Only an id is passed, without the post object. The screen must still open and show its
        // title.
        WuwuDescActivity detail = open(WuwuDescActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WuwuDescActivity.class).putExtra("id", 5L));
        assertEquals("污污详情", text(detail.getWindow().getDecorView(), R.id.title));
    }
}
