/*
 * Drives the profile screen end to end under Robolectric against the Backend started for each
 * test. setUp logs in through the Mine tab and opens settings and then the profile, so each test
 * starts on a loaded PersonInfoActiuvity. The helpers open, edit and popup wrap three repeated
 * moves: reopening the profile, changing one field in the ComanActivity editor, and choosing an
 * item from a row's popup. The tests check that text edits, the birthday wheels and the sex popup
 * reach the user record on save. They also check that an album pick is cropped, uploaded and shown
 * on both the profile and the Mine tab, and how camera permissions are asked for, granted and
 * refused.
 */
package sdy.com.longjiangtravel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdy.com.longjiangtravel.AccountTest.click;
import static sdy.com.longjiangtravel.AccountTest.next;
import static sdy.com.longjiangtravel.AccountTest.png;
import static sdy.com.longjiangtravel.AccountTest.shown;
import static sdy.com.longjiangtravel.AccountTest.text;
import static sdy.com.longjiangtravel.AccountTest.toast;
import static sdy.com.longjiangtravel.AccountTest.type;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import sdy.com.longjiangtravel.activity.ComanActivity;
import sdy.com.longjiangtravel.activity.PersonInfoActiuvity;
import sdy.com.longjiangtravel.activity.SettingActivity;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.backend.Backend;
import sdy.com.longjiangtravel.timePicker.WheelView;

/** The profile, reached from the Mine tab's settings: fields, birthday, sex, avatar, save. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * A new Backend is started for each test; after a save, its account record for user "1" is
     * read back to check what was stored.
     */
    Backend backend;
    /**
     * Kept as a controller rather than as the activity, so the avatar test can pause and resume
     * MainActivity before it checks the Mine tab's icon.
     */
    ActivityController<MainActivity> main;
    SettingActivity setting;
    PersonInfoActiuvity person;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built or any log-in is made.
        backend = Backend.start();
        // FileProvider keeps the roots of the first test's files dir; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so access must be opened and get(null) used; clearing
        // the map in place drops the cached roots.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // setup() runs the whole create, start and resume sequence, so the Mine tab's views exist
        // to be clicked.
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        click(main.get(), R.id.home_tab_mine);
        // Logs in with the shared test account; open() below waits for that account's phone number
        // to appear on the profile.
        Jobs.logIn(Jobs.PHONE, Jobs.PASSWORD);
        setting = next(main.get(), SettingActivity.class, R.id.mine_setting);
        // Left by another user's upload before this log-in.
        MyApplication.user_icon = backend.root + "files/avatar_2_1.png";
        // Each test starts on a loaded profile; the first test reassigns this field when it
        // reopens the profile after saving.
        person = open();
    }

    /**
     * Opens the profile from its settings row. The phone field showing the logged-in phone marks
     * the profile answer as applied, so callers can read the other fields without racing the
     * request.
     */
    PersonInfoActiuvity open() throws Exception {
        PersonInfoActiuvity screen = next(setting, PersonInfoActiuvity.class, R.id.ly_person_info);
        Jobs.idleUntil(() -> text(screen, R.id.ed_phone).equals(Jobs.PHONE));
        return screen;
    }

    /**
     * Opens the one-field editor for a profile row and checks that it is prefilled with the
     * current value. It then submits the typed value and waits for the editor to finish and show
     * its success toast. The profile's own field may update later, so callers wait for that
     * separately.
     */
    void edit(int row, String now, String typed) throws Exception {
        ComanActivity coman = next(person, ComanActivity.class, row);
        assertEquals(now, text(coman, R.id.ed_coman));
        type(coman, R.id.ed_coman, typed);
        click(coman, R.id.btn_sure);
        Jobs.idleUntil(coman::isFinishing);
        toast("修改成功");
    }

    /**
     * Clicks a row that opens a PopupWindow, taps one item inside it, and idles the main looper so
     * the work posted by the click runs. The window is returned so the caller can check that it
     * was dismissed.
     */
    PopupWindow popup(int row, int item) {
        click(person, row);
        PopupWindow window = shadowOf(person.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return window;
    }

    /**
     * Checks the loaded values, then edits nickname and email through the editor. It walks the
     * name editor through its blank and one-character rejections, sets birthday and sex, saves,
     * and reopens the profile to see every saved value.
     */
    @Test
    public void profileLoadsEditsAndSavesAndTheStandInReturnsWhatWasSaved() throws Exception {
        assertEquals("龙江游客", text(person, R.id.ed_nick_name));
        assertEquals("张伟", text(person, R.id.ed_name));
        assertEquals("男", text(person, R.id.tv_sex));
        assertEquals("1990-05-20", text(person, R.id.ed_birthday_time));
        assertEquals("zhangwei@example.com", text(person, R.id.tv_email_addresss));

        edit(R.id.ly_nickname, "龙江游客", "江城客");
        Jobs.idleUntil(() -> text(person, R.id.ed_nick_name).equals("江城客"));
        edit(R.id.ly_email, "zhangwei@example.com", "li@example.com");
        Jobs.idleUntil(() -> text(person, R.id.tv_email_addresss).equals("li@example.com"));
        // The name row's id is ly_update_passs. Its editor shows the 2-4 character rule and
        // rejects a blank entry and a one-character entry, each with its own toast, before it
        // accepts a three-character name.
        ComanActivity name = next(person, ComanActivity.class, R.id.ly_update_passs);
        assertEquals("名字要求为2-4个汉字组成", text(name, R.id.tv_time));
        type(name, R.id.ed_coman, " ");
        click(name, R.id.btn_sure);
        toast("请填写内容");
        type(name, R.id.ed_coman, "李");
        click(name, R.id.btn_sure);
        toast("名字要求为2-4个汉字组成,请重新填写");
        type(name, R.id.ed_coman, "李小四");
        click(name, R.id.btn_sure);
        Jobs.idleUntil(() -> text(person, R.id.ed_name).equals("李小四"));

        // Wheel items are zero-based indexes: year item 1995 - 1900 = 95, month item 2 and day
        // item 9 together give the 1995-03-10 asserted below.
        click(person, R.id.ly_birthday_date);
        ((WheelView) person.findViewById(R.id.w_year)).setCurrentItem(1995 - 1900);
        ((WheelView) person.findViewById(R.id.w_month)).setCurrentItem(2);
        ((WheelView) person.findViewById(R.id.w_day)).setCurrentItem(9);
        assertEquals("确定", text(person, R.id.w_btn_submit));
        click(person, R.id.w_btn_submit);
        assertEquals("1995-03-10", text(person, R.id.ed_birthday_time));
        // The picker is removed after a delay; 300 ms of looper time lets that happen, after which
        // its submit button is no longer in the layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(person.findViewById(R.id.w_btn_submit));

        // Choosing the women item both dismisses the popup and sets the sex text.
        assertTrue(!popup(R.id.ly_sex, R.id.select_women).isShowing());
        assertEquals("女", text(person, R.id.tv_sex));

        // Saving without a new avatar sends an empty user_img. The record stores 女 as "0"; the
        // avatar test, which leaves the loaded 男 unchanged, reads "1" instead.
        click(person, R.id.btn_sure);
        Jobs.idleUntil(person::isFinishing);
        toast("上传成功");
        assertEquals("", LongjiangTest.last("modifyTblUserInfo").getString("user_img"));
        JSONObject user = backend.account.user("1");
        // The fields are joined into one string so that a single assertion reports every saved
        // value at once.
        assertEquals("江城客|李小四|0|1995-03-10|li@example.com", user.getString("nickname") + "|" + user.getString("myname")
                + "|" + user.getString("sex") + "|" + user.getString("birthday") + "|" + user.getString("email"));

        // Reopening loads the profile again from the backend, which shows the values were saved
        // and not only displayed.
        person = open();
        assertEquals("江城客", text(person, R.id.ed_nick_name));
        assertEquals("李小四", text(person, R.id.ed_name));
        assertEquals("女", text(person, R.id.tv_sex));
        assertEquals("1995-03-10", text(person, R.id.ed_birthday_time));
        assertEquals("li@example.com", text(person, R.id.tv_email_addresss));
    }

    /**
     * Picks a PNG from the album and answers the crop request with a written file. It then checks
     * that the avatar is uploaded, saved on the record, and shown on both the profile and the Mine
     * tab.
     */
    @Test
    public void avatarFromTheAlbumIsCroppedUploadedSavedAndShown() throws Exception {
        popup(R.id.img_icon, R.id.btn_pick_photo);
        // Request code 2 is the album pick. The result hands back a file Uri pointing to a real
        // PNG in the cache dir, so the screen has an image it can read.
        ShadowActivity.IntentForResult pick = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(person.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), png());
        shadowOf(person).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Code 3 is the crop. Its EXTRA_OUTPUT path is where the screen reads the cropped image,
        // so the test writes a PNG there before it returns RESULT_OK with an empty intent.
        ShadowActivity.IntentForResult crop = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        String cropped = ((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        Files.write(new File(cropped).toPath(), png());
        shadowOf(person).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        ImageView icon = (ImageView) person.findViewById(R.id.img_icon);
        // The icon first shows the local crop file. The upload's URL then appears in
        // MyApplication.user_icon with an avatar_1_ prefix, replacing the avatar_2_1 URL that
        // setUp left there.
        Jobs.idleUntil(() -> ("file://" + cropped).equals(shown(icon)));
        String url = MyApplication.user_icon;
        assertTrue(url, url.startsWith(backend.root + "files/avatar_1_"));

        // Saving sends the uploaded URL; sex stays "1" because the loaded 男 was never changed.
        click(person, R.id.btn_sure);
        Jobs.idleUntil(person::isFinishing);
        assertEquals(url, backend.account.user("1").getString("user_img"));
        assertEquals("1", backend.account.user("1").getString("sex"));
        ImageView shownAgain = (ImageView) open().findViewById(R.id.img_icon);
        Jobs.idleUntil(() -> url.equals(shown(shownAgain)));
        // After a pause and a resume of MainActivity, the Mine tab's user_icon is expected to show
        // the same URL.
        main.pause().resume();
        ImageView mine = (ImageView) main.get().findViewById(R.id.user_icon);
        Jobs.idleUntil(() -> url.equals(shown(mine)));
    }

    /**
     * The first take-photo tap asks for CAMERA and WRITE_EXTERNAL_STORAGE with code 101. When both
     * are granted, capture starts with code 1, and the captured file is then cropped with code 3.
     * Once the permissions are held, no request is made; after they are revoked, a refused request
     * shows a dialog whose negative button finishes the screen.
     */
    @Test
    public void takingAPhotoAsksForTheCameraAndADenialOffersTheSettings() throws Exception {
        popup(R.id.img_icon, R.id.btn_take_photo);
        ShadowActivity.PermissionsRequest request = shadowOf(person).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // The grant is delivered by calling the permission callback directly, with both
        // permissions granted.
        person.onRequestPermissionsResult(101, request.requestedPermissions, granted);
        ShadowActivity.IntentForResult capture = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(1, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The photo is written under getExternalCacheDir, named after the capture Uri's last
        // segment; the crop's data Uri must end with that same name.
        String photo = ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        Files.write(new File(person.getExternalCacheDir(), photo).toPath(), png());
        shadowOf(person).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        assertEquals(photo, crop.intent.getData().getLastPathSegment());
        // With what was asked for granted, the next photo is taken without asking again.
        shadowOf(person.getApplication()).grantPermissions(request.requestedPermissions);
        popup(R.id.img_icon, R.id.btn_take_photo);
        assertEquals(1, shadowOf(person).getNextStartedActivityForResult().requestCode);
        // Revoking the permissions makes the next take-photo tap ask again, which leads into the
        // refusal path.
        shadowOf(person.getApplication()).denyPermissions(request.requestedPermissions);

        popup(R.id.img_icon, R.id.btn_take_photo);
        request = shadowOf(person).getLastRequestedPermission();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        person.onRequestPermissionsResult(101, request.requestedPermissions, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限申请失败", shadowOf(dialog).getTitle().toString());
        assertEquals(person.getString(R.string.permission_avatar), shadowOf(dialog).getMessage().toString());
        // The negative button finishes the profile screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(person.isFinishing());
    }
}
