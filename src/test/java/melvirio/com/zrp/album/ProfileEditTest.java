/*
 * Runs the profile editor against the test server. The test sets the user's fields on the server's
 * Person, edits them through the screen's fields and wheel dialogs, saves, and checks both the
 * activity's result and what the server stored. Helpers read TextViews, list a FlowGroupView's
 * tags in child order, and drive the custom-tag dialog. Further tests cover an unset sex, a failed
 * load, an empty nickname, the ten-tag limit and empty custom tags.
 */
package melvirio.com.zrp.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melvirio.com.zrp.AppTest;
import melvirio.com.zrp.R;
import melvirio.com.zrp.ui.activity.PersonalDataActivity;
import melvirio.com.zrp.ui.dialog.NickNameDialog;
import melvirio.com.zrp.view.FlowGroupView;
import melvirio.com.zrp.widget.SlideMenu.WheelCityView.WheelView;
import standin.server.Person;

/** The profile editor loads the user, edits every field and saves; its checks on nickname and tags. */
public class ProfileEditTest extends AppTest {

    static PersonalDataActivity open(Person me) {
        PersonalDataActivity a = Robolectric.buildActivity(PersonalDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivity.class)).setup().get();
        // The screen has loaded once the nickname field shows the server's name.
        waitFor(() -> me.nickname.equals(text(a, R.id.textView_name_2)));
        return a;
    }

    static String text(PersonalDataActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> tags(PersonalDataActivity a, int flow) {
        FlowGroupView f = a.findViewById(flow);
        List<String> out = new ArrayList<>();
        for (int n = 0; n < f.getChildCount(); n++) {
            // Each child of the flow layout is read as a TextView holding one tag, in display
            // order.
            out.add(((TextView) f.getChildAt(n)).getText().toString());
        }
        return out;
    }

    /** Types a custom tag into the 输入新标签 dialog of the button and confirms. */
    static void custom(PersonalDataActivity a, int button, String tag) {
        a.findViewById(button).performClick();
        NickNameDialog d = (NickNameDialog) ShadowDialog.getLatestDialog();
        // With null the field is left as the dialog opened it. This lets both an untouched field
        // and a cleared one be confirmed.
        if (tag != null) {
            d.edt.setText(tag);
        }
        d.findViewById(R.id.sure_leave_lv).performClick();
    }

    static void toast(String text) {
        AlbumTest.toast(text);
    }

    @Test
    public void editsEveryFieldAndSaves() {
        Person me = signIn("旧名", 1);
        me.area = "北京市,东城区";
        me.desc = "你好";
        me.like = new ArrayList<>(Arrays.asList("慢热", "吃货"));
        me.label = new ArrayList<>(Arrays.asList("旅行"));
        PersonalDataActivity a = open(me);
        // 24 is the age signIn gives every new user through addUser.
        assertEquals("24", text(a, R.id.age_textview));
        assertEquals("北京市,东城区", text(a, R.id.area_textview));
        assertEquals("你好", text(a, R.id.sign_text_view));
        // The tags show in the reverse of the server's list order.
        assertEquals(Arrays.asList("吃货", "慢热"), tags(a, R.id.flowlayout_lv1));

        ((EditText) a.findViewById(R.id.textView_name_2)).setText("新名");
        a.findViewById(R.id.age_layout).performClick();
        Dialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) wheel.findViewById(R.id.sex_Wheel_lv)).setCurrentItem(13);
        wheel.findViewById(R.id.btn_Confirm).performClick();
        assertEquals("30", text(a, R.id.age_textview));
        // 广东省 then its second city: the district follows the city
        a.findViewById(R.id.where_layout).performClick();
        Dialog area = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) area.findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) area.findViewById(R.id.id_city)).setCurrentItem(1);
        area.findViewById(R.id.btn_sure_city).performClick();
        // Shown space-separated here, but saved comma-separated, with the city name stored apart,
        // as the checks after saving show.
        assertEquals("广东省 深圳市 罗湖区", text(a, R.id.area_textview));
        ((EditText) a.findViewById(R.id.sign_text_view)).setText("周末爬山");

        // a preset like, then a long press removes an older tag (吃货), not the one just added
        a.findViewById(R.id.text_view_like_1).performClick();
        ((FlowGroupView) a.findViewById(R.id.flowlayout_lv1)).getChildAt(0).performLongClick();
        toast("移除成功");
        assertEquals(Arrays.asList("慢热", "叫我逗比"), tags(a, R.id.flowlayout_lv1));
        a.findViewById(R.id.text_view_Dislike_5).performClick();
        custom(a, R.id.sure_btn_2, "香菜");
        // 旅行 came from the server; the preset dislike and the custom tag follow it.
        assertEquals(Arrays.asList("旅行", "爬山", "香菜"), tags(a, R.id.flowlayout_lv2));

        a.findViewById(R.id.image_right_lv).performClick();
        toast("修改个人资料成功");
        assertTrue(a.isFinishing());
        // Result code 4 carries the new nickname under "data".
        assertEquals(4, shadowOf(a).getResultCode());
        assertEquals("新名", shadowOf(a).getResultIntent().getStringExtra("data"));
        assertEquals("新名", me.nickname);
        assertEquals(30, me.age);
        assertEquals("广东省,深圳市,罗湖区", me.area);
        assertEquals("深圳", me.city);
        assertEquals("周末爬山", me.desc);
        assertEquals(Arrays.asList("慢热", "叫我逗比"), me.like);
        assertEquals(Arrays.asList("旅行", "爬山", "香菜"), me.label);
    }

    @Test
    public void anUnsetSexIsKeptOrPickedAndSavedAndAFailedLoadIsTold() {
        // Sex 2 is neither of the two values the sex picker offers.
        Person me = signIn("未定", 2);
        // saved without the picker: still unset, not 男
        PersonalDataActivity kept = open(me);
        kept.findViewById(R.id.image_right_lv).performClick();
        toast("修改个人资料成功");
        assertEquals(2, me.sex);

        PersonalDataActivity a = open(me);
        a.findViewById(R.id.on_sex_layout).performClick();
        Dialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) wheel.findViewById(R.id.sex_Wheel_lv)).setCurrentItem(1);
        wheel.findViewById(R.id.btn_Confirm).performClick();
        // Picker item 1 shows as 女 and is saved as 1.
        assertEquals("女", text(a, R.id.sex_choose));
        a.findViewById(R.id.image_right_lv).performClick();
        toast("修改个人资料成功");
        assertEquals(1, me.sex);

        // a profile the server no longer has: told, and nothing left to save over it
        Person gone = new Person();
        // The server has never given out this id, so loading the profile fails.
        gone.id = 99999;
        signIn(gone);
        PersonalDataActivity b = Robolectric.buildActivity(PersonalDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivity.class)).setup().get();
        toast("获取个人资料失败，稍后重试");
        assertTrue(b.isFinishing());
    }

    @Test
    public void emptyNicknameIsNotSaved() {
        Person me = signIn("小名", 0);
        PersonalDataActivity a = open(me);
        // Comparing the save endpoint's hit count before and after shows the click sent nothing.
        int saves = server.hits("/updateuserinfo");
        ((EditText) a.findViewById(R.id.textView_name_2)).setText("");
        a.findViewById(R.id.right_layout).performClick();
        toast("昵称不能为空");
        assertEquals(saves, server.hits("/updateuserinfo"));
        assertEquals("小名", me.nickname);
    }

    @Test
    public void likeTagsStopAtTen() {
        Person me = signIn("十签", 1);
        me.like = new ArrayList<>(Arrays.asList("一", "二", "三"));
        PersonalDataActivity a = open(me);
        // Three existing tags plus seven presets make exactly ten, so the custom eleventh is
        // refused.
        int[] presets = {R.id.text_view_like_1, R.id.text_view_like_2, R.id.text_view_like_3, R.id.text_view_like_4,
                R.id.text_view_like_5, R.id.text_view_like_6, R.id.text_view_like_7};
        for (int id : presets) {
            a.findViewById(id).performClick();
        }
        custom(a, R.id.sure_btn, "十一");
        toast("最多输入十个喜欢的标签");
        assertEquals(10, tags(a, R.id.flowlayout_lv1).size());
        a.findViewById(R.id.image_right_lv).performClick();
        toast("修改个人资料成功");
        assertEquals(10, me.like.size());
        assertTrue(!me.like.contains("十一"));
    }

    @Test
    public void emptyCustomTagIsRefused() {
        Person me = signIn("空签", 0);
        PersonalDataActivity a = open(me);
        // Confirms once with the field untouched, then once with it set to "".
        custom(a, R.id.sure_btn, null);
        toast("输入内容不能为空");
        custom(a, R.id.sure_btn, "");
        toast("输入内容不能为空");
        assertEquals(0, tags(a, R.id.flowlayout_lv1).size());
    }
}
