/*
 * Drives the account flows through real clicks on screens built by Robolectric, against a Backend
 * started in setUp whose recorded requests and account records the tests read. Each screen is
 * reached by clicking from the Mine tab or a prior screen and is then built from the intent that
 * click started. Tests of local validation check the toasts in the order the screen checks its
 * fields, and assert that the matching request never reached the backend. Round trips are awaited
 * with Jobs.idleUntil, and the login state is read from MyApplication.P2PPreferences and the Mine
 * tab's views.
 */
package sdy.com.longjiangtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import sdy.com.longjiangtravel.activity.AboutmeActivity;
import sdy.com.longjiangtravel.activity.AddrssMnagementActivity;
import sdy.com.longjiangtravel.activity.ChangePassActivity;
import sdy.com.longjiangtravel.activity.EasyLoginActivity;
import sdy.com.longjiangtravel.activity.ForgetPassActivity;
import sdy.com.longjiangtravel.activity.LoginActivity;
import sdy.com.longjiangtravel.activity.MessageActivity;
import sdy.com.longjiangtravel.activity.MyOrderActivity;
import sdy.com.longjiangtravel.activity.RegisterActivity;
import sdy.com.longjiangtravel.activity.SettingActivity;
import sdy.com.longjiangtravel.activity.ShoppingCarActivity;
import sdy.com.longjiangtravel.activity.UserUpdatePassActivity;
import sdy.com.longjiangtravel.activity.VistorInfoActivity;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.backend.Backend;

/** Log-in, quick log-in, register, passwords, settings and the Mine tab, from the app's Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The phone of the account the tests log in with; logging in with it gives user id "1" in the
     * assertions below.
     */
    static final String PHONE = Jobs.PHONE;
    /**
     * Kept so tests can read the requests the app sent and the backend's account records, issued
     * codes and passwords.
     */
    Backend backend;
    /**
     * The host of the Mine tab; log-in screens are opened from it, and its logged-in views are
     * checked after each flow.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Every test starts on the Mine tab, where the account rows live.
        click(main, R.id.home_tab_mine);
        // Clears toasts from start-up so that toast() only matches what the test body causes.
        ShadowToast.reset();
    }

    /**
     * Consumes the next started intent, checks its target and builds that screen from the same
     * intent so extras reach it; it throws if nothing was started.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Clicks id, then opens what that click started.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen, int id) {
        click(from, id);
        return next(from, screen);
    }

    /** The screen that a click opens. */
    static String opened(Activity screen, int id) {
        // Only the target's name is returned; the screen itself is not built.
        click(screen, id);
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * setText replaces the field's content, so typing into a field again overwrites its previous
     * value.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks and lets the main looper run (ButterKnife ignores a second click until then). */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that this toast was shown since the last check. */
    static void toast(String text) {
        // showedToast looks at every toast since the last reset, not only the latest one, which is
        // put in the failure message. The reset stops a later check from matching this same toast.
        assertTrue("toast " + text + ", latest: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    /** Waits for the stand-in's answer to show this toast. */
    static void awaitToast(String text) throws Exception {
        // Used where the toast follows a backend reply, which does not arrive within a single
        // click's idle.
        Jobs.idleUntil(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    /** What Glide was asked to show in the view (its request is the view's tag). */
    static Object shown(ImageView view) throws Exception {
        // The tag holds the request object, and getDeclaredField looks up model on that class
        // only, not on its superclasses.
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes an 8×8 all-zero RGB image as real PNG bytes, so that what the backend serves can
        // be decoded as an image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    boolean sent(String action) {
        // Holds the list's monitor while scanning because the list is shared with the backend's
        // recording. optString gives "" for a request without an action, so such a request never
        // matches.
        synchronized (backend.requests) {
            for (JSONObject request : backend.requests) {
                if (request.optString("action").equals(action)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The phone parameter is the field id, and the number typed is always PHONE. The method waits
     * until the backend holds a code for that number and returns it.
     */
    String issuedCode(Activity screen, int phone, int button) throws Exception {
        type(screen, phone, PHONE);
        click(screen, button);
        Jobs.idleUntil(() -> backend.account.codeFor(PHONE) != null);
        return backend.account.codeFor(PHONE);
    }

    LoginActivity openLogin() {
        click(main, R.id.ly_login);
        return next(main, LoginActivity.class);
    }

    /**
     * Logs in through the form and waits until the log-in screen closes, which it does on success.
     */
    void logIn() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.user_phone, PHONE);
        type(login, R.id.user_pass, Jobs.PASSWORD);
        click(login, R.id.btn_login);
        Jobs.idleUntil(login::isFinishing);
    }

    void assertMineLoggedIn(String phone) throws Exception {
        // The Mine tab updates after the login reply, so its phone label is polled before the
        // visibility checks.
        Jobs.idleUntil(() -> text(main, R.id.tv_user_num).equals(phone));
        assertEquals(View.GONE, main.findViewById(R.id.ly_is_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_user_num).getVisibility());
    }

    /**
     * Each gated row clicked while logged out must show a toast and start nothing, while register,
     * about and log-in open without a login.
     */
    @Test
    public void loggedOutMineTabOffersLogInAndRegisterAndGatesTheRest() {
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_is_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_user_num).getVisibility());
        for (int id : new int[]{R.id.mine_message, R.id.mine_setting, R.id.mine_all_order, R.id.mine_pre_order,
                R.id.mine_already_order, R.id.mine_cancel_order, R.id.mine_my_shopping_order,
                R.id.mine_address_management, R.id.ly_visitor_info}) {
            click(main, id);
            toast("请先登录");
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        assertEquals(RegisterActivity.class.getName(), opened(main, R.id.ly_register));
        assertEquals(AboutmeActivity.class.getName(), opened(main, R.id.mine_about_us));
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.ly_login));
    }

    @Test
    public void loggedInMineTabShowsPhoneAndAvatarAndOpensEachRow() throws Exception {
        // The avatar is served by the backend, and its address is set on user 1 before logging in;
        // the test then waits until Glide was asked to show that address.
        String avatar = backend.serve("me.png", png());
        backend.account.user("1").put("user_img", avatar);
        logIn();
        assertMineLoggedIn(PHONE);
        ImageView icon = (ImageView) main.findViewById(R.id.user_icon);
        Jobs.idleUntil(() -> avatar.equals(shown(icon)));

        assertEquals(MessageActivity.class.getName(), opened(main, R.id.mine_message));
        assertEquals(SettingActivity.class.getName(), opened(main, R.id.mine_setting));
        assertEquals(ShoppingCarActivity.class.getName(), opened(main, R.id.mine_my_shopping_order));
        assertEquals(AddrssMnagementActivity.class.getName(), opened(main, R.id.mine_address_management));
        assertEquals(VistorInfoActivity.class.getName(), opened(main, R.id.ly_visitor_info));
        assertEquals(AboutmeActivity.class.getName(), opened(main, R.id.mine_about_us));
        // Each order row opens the same screen with its index as a string under data/tab:
        // mine_all_order 0, mine_pre_order 1, mine_already_order 2, mine_cancel_order 3.
        int[] orders = {R.id.mine_all_order, R.id.mine_pre_order, R.id.mine_already_order, R.id.mine_cancel_order};
        for (int i = 0; i < orders.length; i++) {
            click(main, orders[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(String.valueOf(i), intent.getBundleExtra("data").getString("tab"));
        }
    }

    @Test
    public void logInChecksThePhoneAndPasswordAndRefreshesTheMineTab() throws Exception {
        LoginActivity login = openLogin();
        // Ten digits are rejected before the empty password is checked, and neither check sends a
        // login request.
        type(login, R.id.user_phone, "1380013800");
        click(login, R.id.btn_login);
        toast("请输入正确手机号");
        type(login, R.id.user_phone, PHONE);
        click(login, R.id.btn_login);
        toast("请输入密码");
        assertFalse(sent("login"));

        // A wrong password reaches the backend, whose refusal is shown as a toast; the screen
        // stays open and no user id is stored.
        type(login, R.id.user_pass, "654321");
        click(login, R.id.btn_login);
        awaitToast("密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", MyApplication.P2PPreferences.getUid());

        type(login, R.id.user_pass, Jobs.PASSWORD);
        click(login, R.id.btn_login);
        Jobs.idleUntil(login::isFinishing);
        // Success stores the user id and phone in preferences and closes the screen.
        assertEquals("1", MyApplication.P2PPreferences.getUid());
        assertEquals(PHONE, MyApplication.P2PPreferences.getUSER_TEL());
        assertMineLoggedIn(PHONE);

        // Once closed, the log-in screen no longer listens for network changes.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        // Once set up, a fresh log-in screen has netReceiver registered with the application for
        // connectivity changes.
        BroadcastReceiver receiver = screen.get().netReceiver;
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(shadowOf(main.getApplication()).getReceiversForIntent(change).contains(receiver));
        // Destroying the screen must remove that registration.
        screen.pause().stop().destroy();
        assertFalse(shadowOf(main.getApplication()).getReceiversForIntent(change).contains(receiver));
    }

    @Test
    public void smsCodeCountsDownSixtySecondsOnEachScreen() throws Exception {
        LoginActivity login = openLogin();
        // The three code screens share the phone check and the countdown; screens, field ids and
        // final labels are parallel arrays.
        Activity[] screens = {next(main, RegisterActivity.class, R.id.ly_register),
                next(login, EasyLoginActivity.class, R.id.tv_easy_login),
                next(login, ForgetPassActivity.class, R.id.tv_forget_pass)};
        int[][] ids = {{R.id.user_phone, R.id.get_register_sms_btn}, {R.id.user_phone, R.id.get_register_sms_btn},
                {R.id.forget_user_phone, R.id.get_register_btn}};
        String[] ends = {"重新获取", "重新获取", "获取验证码"};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = screens[i];
            TextView button = (TextView) screen.findViewById(ids[i][1]);
            // Eleven digits but refused as a mobile number, so no code is requested.
            type(screen, ids[i][0], "23800138000");
            click(screen, ids[i][1]);
            toast("请输入正确手机号");
            assertFalse(sent("fetchValidateCode"));

            backend.requests.clear();
            issuedCode(screen, ids[i][0], ids[i][1]);
            // After the code request the button shows 60s and is disabled.
            Jobs.idleUntil(() -> button.getText().toString().equals("60s"));
            assertFalse(button.isEnabled());
            // Advancing the looper clock 30 seconds leaves 30s; 31 more seconds pass zero and
            // restore the button with that screen's label.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertEquals("30s", button.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertEquals(ends[i], button.getText().toString());
            assertTrue(button.isEnabled());
            // Cleared so that the next screen's sent check sees only its own requests.
            backend.requests.clear();
        }
    }

    @Test
    public void quickLogInBySmsCodeClosesTheLogInScreenToo() throws Exception {
        LoginActivity login = openLogin();
        EasyLoginActivity easy = next(login, EasyLoginActivity.class, R.id.tv_easy_login);
        // An empty phone is refused with a toast before any request.
        click(easy, R.id.btn_register);
        toast("请填写手机号");

        String code = issuedCode(easy, R.id.user_phone, R.id.get_register_sms_btn);
        // A wrong code: the issued code plus one, wrapped to six digits and zero-padded, so 999999
        // becomes 000000 and the result always differs from the issued code.
        type(easy, R.id.ed_user_register, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        click(easy, R.id.btn_register);
        awaitToast("验证码错误");
        // A failed quick log-in stores no user.
        assertEquals("", MyApplication.P2PPreferences.getUid());

        type(easy, R.id.ed_user_register, code);
        click(easy, R.id.btn_register);
        Jobs.idleUntil(easy::isFinishing);
        toast("登录成功");
        // Success closes both the quick log-in screen and the log-in screen it was opened from.
        assertTrue(login.isFinishing());
        assertEquals("1", MyApplication.P2PPreferences.getUid());
        assertMineLoggedIn(PHONE);
    }

    /**
     * Local checks fire in the order phone, code, password and then password rule, and none of
     * them sends a register request.
     */
    @Test
    public void registerChecksInOrderThenLogsTheNewUserIn() throws Exception {
        RegisterActivity register = next(main, RegisterActivity.class, R.id.ly_register);
        click(register, R.id.btn_register);
        toast("请填写手机号");
        type(register, R.id.user_phone, PHONE);
        click(register, R.id.btn_register);
        toast("请填写验证码");
        type(register, R.id.ed_user_register, "1");
        click(register, R.id.btn_register);
        toast("请填写密码");
        // Five characters break the 6-to-32 rule.
        type(register, R.id.user_pass, "12345");
        click(register, R.id.btn_register);
        toast("请输入密码6到32位数字、字母以及下划线_");
        assertFalse(sent("register"));

        String code = issuedCode(register, R.id.user_phone, R.id.get_register_sms_btn);
        type(register, R.id.ed_user_register, code);
        type(register, R.id.user_pass, "abc_123");
        click(register, R.id.btn_register);
        // PHONE already belongs to user 1, so the backend refuses it even with a valid code.
        awaitToast("该手机号已注册");

        // A new number gets its own code, and registering with it logs that new user in.
        String phone = "13900139000";
        type(register, R.id.user_phone, phone);
        click(register, R.id.get_register_sms_btn);
        Jobs.idleUntil(() -> backend.account.codeFor(phone) != null);
        type(register, R.id.ed_user_register, backend.account.codeFor(phone));
        click(register, R.id.btn_register);
        Jobs.idleUntil(register::isFinishing);
        String uid = backend.account.userIdByPhone(phone);
        // The password is stored exactly as typed.
        assertEquals("abc_123", backend.account.user(uid).getString("password"));
        assertEquals(uid, MyApplication.P2PPreferences.getUid());
        assertMineLoggedIn(phone);
    }

    /**
     * Resets the password by code, sets a new one, and then, on the log-in screen that stayed
     * open, the old password fails and the new one works.
     */
    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        LoginActivity login = openLogin();
        ForgetPassActivity forget = next(login, ForgetPassActivity.class, R.id.tv_forget_pass);
        click(forget, R.id.btn_login);
        toast("请填写手机号");
        type(forget, R.id.forget_user_phone, PHONE);
        click(forget, R.id.btn_login);
        toast("请填写验证码");

        String code = issuedCode(forget, R.id.forget_user_phone, R.id.get_register_btn);
        // The same wrong-code construction as in quick log-in: issued code plus one, wrapped and
        // padded to six digits.
        type(forget, R.id.forget_yanzheng_pass, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        click(forget, R.id.btn_login);
        awaitToast("验证码错误");
        type(forget, R.id.forget_yanzheng_pass, code);
        click(forget, R.id.btn_login);
        // A correct code closes this screen and starts the change screen, which is opened below
        // from that intent.
        Jobs.idleUntil(forget::isFinishing);

        ChangePassActivity change = next(forget, ChangePassActivity.class);
        click(change, R.id.btn_login);
        toast("请填写新密码");
        type(change, R.id.change_user_phone, "new12");
        click(change, R.id.btn_login);
        toast("请填写确认密码");
        type(change, R.id.change_yanzheng_pass, "new12");
        click(change, R.id.btn_login);
        // Five characters are refused with the six-digit message; the mismatch after it is refused
        // too, and no reset request is sent.
        toast("请输入六位密码");
        type(change, R.id.change_user_phone, "new123");
        click(change, R.id.btn_login);
        toast("请填写相同的密码");
        assertFalse(sent("doRestPassword"));
        type(change, R.id.change_yanzheng_pass, "new123");
        click(change, R.id.btn_login);
        Jobs.idleUntil(change::isFinishing);
        toast("密码重置成功");
        assertEquals("new123", backend.account.user("1").getString("password"));

        // The log-in screen stayed open under the reset flow, so it is reused here.
        type(login, R.id.user_phone, PHONE);
        type(login, R.id.user_pass, Jobs.PASSWORD);
        click(login, R.id.btn_login);
        // The old password no longer works after the reset.
        awaitToast("密码错误");
        type(login, R.id.user_pass, "new123");
        click(login, R.id.btn_login);
        Jobs.idleUntil(login::isFinishing);
        assertMineLoggedIn(PHONE);
    }

    /**
     * Local checks run in order: old, new and confirmation empty, then new equal to old, then the
     * rule, then a mismatch, all before any request.
     */
    @Test
    public void changePasswordChecksTheFieldsAndRefusesAWrongOldPassword() throws Exception {
        logIn();
        SettingActivity setting = next(main, SettingActivity.class, R.id.mine_setting);
        UserUpdatePassActivity update = next(setting, UserUpdatePassActivity.class, R.id.ly_update_passs);
        click(update, R.id.btn_login);
        toast("请填写原密码");
        type(update, R.id.user_old_pass, Jobs.PASSWORD);
        click(update, R.id.btn_login);
        toast("请填写新密码");
        type(update, R.id.user_new_pass, Jobs.PASSWORD);
        click(update, R.id.btn_login);
        toast("请填写确认密码");
        type(update, R.id.user_new_pass_again, Jobs.PASSWORD);
        click(update, R.id.btn_login);
        // A new password equal to the old one is refused before the length rule is checked.
        toast("新旧密码不能一致");
        type(update, R.id.user_new_pass, "abcde");
        type(update, R.id.user_new_pass_again, "abcde");
        click(update, R.id.btn_login);
        toast("请输入密码6到32位数字、字母以及下划线_");
        type(update, R.id.user_new_pass, "abcdef");
        click(update, R.id.btn_login);
        toast("请输出相同的新密码");
        assertFalse(sent("modifyPassword"));

        type(update, R.id.user_new_pass_again, "abcdef");
        // A wrong old password is refused by the backend; the screen stays open and the stored
        // password is unchanged.
        type(update, R.id.user_old_pass, "000000");
        click(update, R.id.btn_login);
        awaitToast("请检查密码");
        assertFalse(update.isFinishing());
        assertEquals(Jobs.PASSWORD, backend.account.user("1").getString("password"));

        type(update, R.id.user_old_pass, Jobs.PASSWORD);
        click(update, R.id.btn_login);
        Jobs.idleUntil(update::isFinishing);
        toast("修改成功");
        assertEquals("abcdef", backend.account.user("1").getString("password"));
    }

    /**
     * Log-out asks in a dialog: cancelling keeps the user, while confirming clears it, closes
     * settings and returns the Mine tab to its logged-out views.
     */
    @Test
    public void logOutAsksFirstThenTheMineTabShowsLoggedOut() throws Exception {
        logIn();
        assertMineLoggedIn(PHONE);
        SettingActivity setting = next(main, SettingActivity.class, R.id.mine_setting);
        // Logged in, settings shows the log-out button, and its address row opens address
        // management.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.btn_exist_app).getVisibility());
        assertEquals(AddrssMnagementActivity.class.getName(), opened(setting, R.id.ly_address));

        click(setting, R.id.btn_exist_app);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出账户吗？", shadowOf(dialog).getTitle().toString());
        // The negative button dismisses the dialog without logging out.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", MyApplication.P2PPreferences.getUid());
        assertFalse(setting.isFinishing());

        click(setting, R.id.btn_exist_app);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming clears the stored user id.
        assertEquals("", MyApplication.P2PPreferences.getUid());
        assertTrue(setting.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_is_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_user_num).getVisibility());
    }
}
