/*
 * Drives the album screen against the test server: gallery and camera uploads, setting an avatar,
 * deleting, a refused permission and a screen recreated while the camera runs. Helpers open the
 * screen, tap popup items by id and skip permission requests to reach the next picker. picture
 * writes small files whose contents are their own names. served reads back what the server stores
 * for each photo, so most checks compare plain names, and only the compression test uses a real
 * JPEG.
 */
package melvirio.com.zrp.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import melvirio.com.zrp.AppTest;
import melvirio.com.zrp.R;
import melvirio.com.zrp.ui.activity.PhotoSiteActivity;
import standin.server.Person;

/** The album adds pictures from the gallery and the camera, sets one as the avatar, deletes one. */
public class AlbumTest extends AppTest {
    /**
     * Used as one set when granting permissions and setting the rationale flag, and as the first
     * two entries of the camera's permission result.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** FileProvider keeps its roots for the process, while each test has an external storage folder of its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field of the support library's FileProvider, read by
        // reflection. If the library renamed it, getDeclaredField would throw and every test here
        // would fail in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static PhotoSiteActivity open() {
        PhotoSiteActivity a = Robolectric.buildActivity(PhotoSiteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoSiteActivity.class)).setup().get();
        // Gives the screen's first load of the photo list 300 ms of looper time before the test
        // touches the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return a;
    }

    static void toast(String text) {
        // The reset lets a later call for the same text wait for a new toast instead of matching
        // this one.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Taps an item of the latest popup: photograph (拍照 / 设置为头像) or albums (从相册选择 / 删除该头像). */
    static void popup(int id) {
        // Reads only the most recently shown popup, so it must be called right after the tap that
        // opens it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    static GridView grid(PhotoSiteActivity a) {
        return a.findViewById(R.id.gird_item_photo);
    }

    /** Long-presses the n-th picture of the grid and taps the popup's item. */
    static void press(PhotoSiteActivity a, int n, int id) {
        // Lets pending grid updates run so the n-th child exists before it is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid(a).getChildAt(n).findViewById(R.id.image_photo_pic).performLongClick();
        popup(id);
    }

    /** The next picker or camera started for a result (the system's permission requests skipped). */
    static ShadowActivity.IntentForResult picker(PhotoSiteActivity a) {
        // Started intents that carry a package are taken as permission requests and skipped;
        // picker and camera intents carry none. Null means nothing else was started.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(a).getNextStartedActivityForResult();
        } while (next != null && next.intent.getPackage() != null);
        return next;
    }

    static Uri picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The file holds its own name as text, so the server's copy can be compared to the name
        // after upload.
        Files.write(f.toPath(), name.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(f);
    }

    /** What the server serves for each of the user's pictures. */
    static List<String> served(Person me) {
        List<String> out = new ArrayList<>();
        for (String url : me.photos) {
            // Decoding as UTF-8 turns each stored file back into the name that picture wrote into
            // it.
            out.add(new String(server.file(url), StandardCharsets.UTF_8));
        }
        return out;
    }

    @Test
    public void addsPicturesSetsOneAsAvatarAndDeletesOne() throws Exception {
        Person me = signIn("小影", 1);
        PhotoSiteActivity a = open();
        View empty = a.findViewById(R.id.nome_nomessage_layout);
        // With no pictures the empty layout shows, and tapping it opens the same popup as the add
        // button.
        assertEquals(View.VISIBLE, empty.getVisibility());

        // the user refused storage once: the reason shows, then the system asks, then one picker opens
        for (String p : STORAGE) {
            shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        empty.performClick();
        popup(R.id.albums);
        AlertDialog why = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.permission_localtion), shadowOf(why).getMessage().toString());
        why.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Request code 1 belongs to the gallery path; the camera path is answered with code 2 in a
        // later test.
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // new int[2] holds two zeros, which is PERMISSION_GRANTED for both entries.
        a.onRequestPermissionsResult(1, STORAGE, new int[2]);
        ShadowActivity.IntentForResult pick = picker(a);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // This second null shows that the granted result opened exactly one picker.
        assertNull(picker(a));
        Intent two = new Intent();
        // Two ClipData items stand for a multi-select, and both must be uploaded.
        ClipData clip = ClipData.newRawUri("", picture("a.jpg"));
        clip.addItem(new ClipData.Item(picture("b.jpg")));
        two.setClipData(clip);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, two);
        toast("上传成功");
        waitFor(() -> grid(a).getCount() == 2);
        assertEquals(View.GONE, empty.getVisibility());

        // a second pick uploads only the new picture
        a.findViewById(R.id.image_right).performClick();
        popup(R.id.albums);
        pick = picker(a);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture("c.jpg")));
        toast("上传成功");
        waitFor(() -> grid(a).getCount() == 3);

        // the camera writes into a file of the album's folder, shared through the app's FileProvider
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.image_right).performClick();
        popup(R.id.photograph);
        pick = picker(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
        Uri out = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(Environment.getExternalStorageDirectory(), "MagazineUnlock/" + out.getLastPathSegment());
        Files.write(shot.toPath(), "d.jpg".getBytes(StandardCharsets.UTF_8));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, null);
        toast("上传成功");
        waitFor(() -> grid(a).getCount() == 4);
        List<String> got = served(me);
        // The two gallery pictures may upload in either order, so only that pair is sorted before
        // comparing.
        Collections.sort(got.subList(0, 2));
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg", "d.jpg"), got);

        // newest first: the camera picture becomes the avatar, and is what leaving hands back
        press(a, 0, R.id.photograph);
        toast("头像设置成功");
        assertEquals(me.photos.get(3), me.icon);
        // the second newest (c) is deleted
        String c = me.photos.get(2);
        press(a, 1, R.id.albums);
        toast("删除成功");
        waitFor(() -> grid(a).getCount() == 3);
        assertFalse(me.photos.contains(c));
        a.findViewById(R.id.back_layout_lv).performClick();
        assertTrue(a.isFinishing());
        // Result code 2, with the avatar URL under pathUrl, is what the screen that opened the
        // album receives.
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals(me.icon, shadowOf(a).getResultIntent().getStringExtra("pathUrl"));
    }

    @Test
    public void refusedPermissionAndVanishedPictureAreTold() {
        Person me = signIn("小岚", 0);
        // A one-byte file already on the server gives the grid one picture to press.
        me.photos.add(server.putFile("e.jpg", new byte[]{1}));
        String icon = me.icon;
        PhotoSiteActivity a = open();
        waitFor(() -> grid(a).getCount() == 1);

        for (String p : STORAGE) {
            shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        a.findViewById(R.id.image_right).performClick();
        popup(R.id.albums);
        // The negative button refuses, so no system request and no picker follow.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        toast("只有允许读写权限和相机权限才能上传照片");
        assertNull(picker(a));

        // removed on another device meanwhile: the server refuses both
        me.photos.clear();
        press(a, 0, R.id.photograph);
        toast("修改失败，稍后重试");
        assertEquals(icon, me.icon);
        press(a, 0, R.id.albums);
        toast("删除失败，稍后重试");
    }

    @Test
    public void cameraWaitsForItsPermissionAndOutlivesTheScreen() throws Exception {
        Person me = signIn("小川", 0);
        ActivityController<PhotoSiteActivity> c = Robolectric.buildActivity(PhotoSiteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoSiteActivity.class)).setup();
        PhotoSiteActivity a = c.get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        a.findViewById(R.id.image_right).performClick();
        popup(R.id.photograph);
        // Code 2 answers the camera path. The third result, -1, is PERMISSION_DENIED for CAMERA,
        // so nothing opens although storage was granted.
        a.onRequestPermissionsResult(2, new String[]{STORAGE[0], STORAGE[1], Manifest.permission.CAMERA}, new int[]{0, 0, -1});
        assertNull(picker(a));

        // granted: the camera opens, and the system recreates the album screen while it runs
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.image_right).performClick();
        popup(R.id.photograph);
        ShadowActivity.IntentForResult pick = picker(a);
        Uri out = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(Environment.getExternalStorageDirectory(), "MagazineUnlock/" + out.getLastPathSegment());
        // The result goes to the new instance b, which must still find the camera's output file.
        PhotoSiteActivity b = c.recreate().get();
        // The picture is written only after recreation, as a camera would while the screen is
        // rebuilt.
        Files.write(shot.toPath(), "f.jpg".getBytes(StandardCharsets.UTF_8));
        shadowOf(b).receiveResult(pick.intent, Activity.RESULT_OK, null);
        toast("上传成功");
        assertEquals(Arrays.asList("f.jpg"), served(me));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes and compresses for real, as on a device
    public void aCameraSizedPhotoIsUploadedCompressed() throws Exception {
        Person me = signIn("小圆", 1);
        PhotoSiteActivity a = open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        a.findViewById(R.id.image_right).performClick();
        popup(R.id.albums);
        // 1400 by 1000 random pixels compress poorly, so the source JPEG is large.
        File photo = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg"), 1400, 1000);
        shadowOf(a).receiveResult(picker(a).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        toast("上传成功");
        byte[] stored = server.file(me.photos.get(0));
        // The stored copy must be under a quarter of the source's size and 700 pixels wide, half
        // of 1400.
        assertTrue(stored.length < photo.length() / 4);
        assertEquals(700, ImageIO.read(new ByteArrayInputStream(stored)).getWidth());
    }
}
