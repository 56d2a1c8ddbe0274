/*
 * Drives the delivery-address screens under Robolectric against the Backend that setUp starts,
 * with a user logged in through Jobs before each test. Screens are reached the way a user reaches
 * them: fromMine builds MainActivity, opens its Mine tab and clicks an entry, and the Intent that
 * click starts is used to build the next activity. Helpers pick cascading province, city and area
 * values from popup lists, type into fields and click save. answered then idles the main looper
 * until the Backend has logged enough requests of an action and no ProgressDialog shows. Each
 * outcome is checked both on screen and in the addresses the Backend stores for user "1".
 */
package sdy.com.longjiangtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdy.com.longjiangtravel.activity.AddAddressActivity;
import sdy.com.longjiangtravel.activity.AddrssMnagementActivity;
import sdy.com.longjiangtravel.activity.EditAddresActivity;
import sdy.com.longjiangtravel.activity.SettingActivity;
import sdy.com.longjiangtravel.backend.Backend;
import sdy.com.longjiangtravel.utils.AppTool;
import sdy.com.longjiangtravel.utils.dialog.ProgressDialog;

/** Delivery addresses: the list, add, edit, set default and delete, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * Kept so that tests can read the stored addresses and the request log after the screens have
     * acted.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Every test runs as this logged-in user, and its stored addresses are read back under
        // user "1".
        Jobs.logIn(Jobs.PHONE, Jobs.PASSWORD);
    }

    /** Clicks a view and idles, so that ButterKnife takes the next click too. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the stand-in has had `times` requests of this action and every progress dialog is gone. */
    static void answered(String action, int times) throws Exception {
        // Jobs.idleUntil polls this condition; the request count is read before the looper idles,
        // so a request sent during this idle is seen on the next poll.
        Jobs.idleUntil(() -> {
            // Counts are cumulative over the whole test, so callers pass a running total: in the
            // delete test, the second openList(4) waits for two more loads than the first
            // openList(2) did.
            long sent = Backend.get().requests.stream().filter(r -> r.optString("action").equals(action)).count();
            shadowOf(Looper.getMainLooper()).idle();
            // Both must hold, so the screen is read only after the request has been sent and every
            // ProgressDialog that is showing has closed.
            return sent >= times && ShadowDialog.getShownDialogs().stream()
                    .noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
        });
    }

    /** Clicks a view of the Mine tab (or of the screen it opens) and returns the Intent it starts. */
    static Intent fromMine(int id) throws Exception {
        // A new MainActivity is built on each call, so fromMine can be used more than once in a
        // test, as the first list test does for two entries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(id));
        // This is null if the click started nothing; callers pass it straight to
        // Robolectric.buildActivity.
        return shadowOf(main).getNextStartedActivity();
    }

    private ActivityController<AddrssMnagementActivity> openList(int loads) throws Exception {
        // The list is built from the Intent that the Mine tab's address entry starts, so the path
        // through that tab is covered as well.
        ActivityController<AddrssMnagementActivity> list =
                Robolectric.buildActivity(AddrssMnagementActivity.class, fromMine(R.id.mine_address_management)).setup();
        // loads is a running total of getAddressList requests in the test, not the number this
        // call adds.
        answered("getAddressList", loads);
        return list;
    }

    static View row(Activity activity, int position) {
        ListView lv = (ListView) activity.findViewById(R.id.lv_address);
        // Builds a new row from the adapter with no view to reuse, so it reflects the adapter's
        // current data whether or not the ListView has laid out its children; clicks on its
        // buttons still reach the list's handlers, as the default and delete tests show.
        return lv.getAdapter().getView(position, null, lv);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int count(Activity activity) {
        // Counts adapter items, so the count changes as soon as the adapter does, with no layout
        // pass needed.
        return ((ListView) activity.findViewById(R.id.lv_address)).getAdapter().getCount();
    }

    /** Picks row `position` of the popup list that a click on `id` opens. */
    static void pick(Activity activity, int id, int position) {
        click(activity.findViewById(id));
        // The list is read from the most recent popup window the application has shown, so pick
        // must run right after the click that opens it.
        ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_select_theme);
        // A null view is passed, and the position doubles as the row id.
        lv.performItemClick(null, position, position);
    }

    /**
     * Sets the text directly, with no key events.
     */
    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private void save(Activity activity, String toast) {
        // The toast is read right after the click and its idle, so each validation message is
        // checked before the next field is filled.
        click(activity.findViewById(R.id.btn_baocun));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theListShowsTheUsersAddressesWithTheDefaultMarked() throws Exception {
        AddrssMnagementActivity list = openList(2).get();
        assertEquals(2, count(list));
        View first = row(list, 0);
        assertEquals("张伟", text(first, R.id.acc_address_name));
        assertEquals("黑龙江省哈尔滨市道里区中央大街100号", text(first, R.id.acc_address_detail));
        // Only the first row is marked as the default; the second offers to become it.
        assertEquals("默认地址", text(first, R.id.acc_address_default));
        assertEquals("设为默认", text(row(list, 1), R.id.acc_address_default));

        // The Setting screen's address entry must lead to the same list screen.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, fromMine(R.id.mine_setting)).setup().get();
        click(setting.findViewById(R.id.ly_address));
        assertEquals(AddrssMnagementActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAddressIsAddedThroughThePickersAndTheListShowsIt() throws Exception {
        ActivityController<AddrssMnagementActivity> list = openList(2);
        click(list.get().findViewById(R.id.btn_add_address));
        // The Intent is taken from the list before it is paused, then used to build the add screen
        // by hand.
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        // Pausing now lets the later resume() stand for coming back from the add screen; the third
        // getAddressList request awaited after it comes from that resume.
        list.pause();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        // The province list must arrive before it can be picked; each later pick likewise waits
        // for the list that the previous pick requested.
        answered("getProvince", 1);
        pick(add, R.id.ed_ptovince, 0);
        answered("getCity", 1);
        pick(add, R.id.ed_city, 0);
        answered("getArea", 1);
        pick(add, R.id.ed_region, 1);
        // The region field joins the three picked names into one string.
        assertEquals("黑龙江省哈尔滨市南岗区", text(add.getWindow().getDecorView(), R.id.ed_address_region));
        type(add, R.id.ed_address_name, "王芳");
        type(add, R.id.ed_address_tel, "13712345678");
        type(add, R.id.ed_address_detial, "西大直街92号");
        ((CheckBox) add.findViewById(R.id.manager_box)).setChecked(false);
        // Saving ends by finishing the add screen, and that is what the test waits for.
        click(add.findViewById(R.id.btn_baocun));
        Jobs.idleUntil(add::isFinishing);

        // The new address is appended after the two already stored, at index 2.
        JSONArray stored = backend.address.addressesOf("1");
        assertEquals(3, stored.length());
        JSONObject added = stored.getJSONObject(2);
        assertEquals("230103", added.getString("county_id"));
        assertEquals("黑龙江省哈尔滨市南岗区", added.getString("region"));
        // The unchecked box is stored as "off".
        assertEquals("off", added.getString("setdefault"));
        list.resume();
        answered("getAddressList", 3);
        assertEquals(3, count(list.get()));
        assertEquals("王芳", text(row(list.get(), 2), R.id.acc_address_name));
    }

    @Test
    public void addingChecksEachFieldInOrder() throws Exception {
        // Built without an Intent; the province request is still sent on start.
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        answered("getProvince", 1);
        // Each save reports the first empty or wrong field, in the order name, phone, province,
        // city, area, detail, so each step fills in only the field just reported.
        save(add, "请输入收货人");
        type(add, R.id.ed_address_name, "王芳");
        // Ten digits, one short.
        type(add, R.id.ed_address_tel, "1371234567");
        save(add, "请输入正确的手机号");
        type(add, R.id.ed_address_tel, "13712345678");
        save(add, "请选择省份");
        pick(add, R.id.ed_ptovince, 1);
        answered("getCity", 1);
        save(add, "请选择城市");
        pick(add, R.id.ed_city, 0);
        answered("getArea", 1);
        save(add, "请选择地区");
        pick(add, R.id.ed_region, 0);
        save(add, "请输入详细地址");
        // A new province drops the city and area picked under the old one, a new city the area.
        pick(add, R.id.ed_ptovince, 0);
        // This is the second city request in the test, hence the running total of 2.
        answered("getCity", 2);
        save(add, "请选择城市");
        pick(add, R.id.ed_city, 0);
        answered("getArea", 2);
        save(add, "请选择地区");
        // None of the failed saves reached the Backend.
        assertEquals(0, backend.requests.stream().filter(r -> r.optString("action").equals("addAddressInfo")).count());
    }

    @Test
    public void phoneNumbersAreElevenDigitsFrom13To19() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // The last case has spaces around the number and still passes, so the check ignores
        // leading and trailing spaces.
        for (String good : new String[]{"13712345678", "19912345678", " 15012345678 "}) {
            field.setText(good);
            assertTrue(good, AppTool.isPhoneNum(field));
        }
        // An empty field, a second digit of 2, ten digits, twelve digits, and a letter in the last
        // place all fail.
        for (String bad : new String[]{"", "12712345678", "1371234567", "137123456789", "1371234567a"}) {
            field.setText(bad);
            assertFalse(bad, AppTool.isPhoneNum(field));
        }
    }

    @Test
    public void anAddressIsEditedAndANewProvinceResetsCityAndArea() throws Exception {
        AddrssMnagementActivity list = openList(2).get();
        // Row 1 is the address that is not the default.
        row(list, 1).findViewById(R.id.acc_address_edit).performClick();
        EditAddresActivity edit = Robolectric.buildActivity(EditAddresActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Three getAreaName requests must finish before the form's province, city and area names
        // are read.
        answered("getAreaName", 3);
        answered("getProvince", 1);
        View form = edit.getWindow().getDecorView();
        assertEquals("黑龙江省", text(form, R.id.ed_ptovince));
        assertEquals("齐齐哈尔市", text(form, R.id.ed_city));
        assertEquals("龙沙区", text(form, R.id.ed_region));
        assertEquals("李娜", text(form, R.id.ed_address_name));
        assertEquals("龙华路8号", text(form, R.id.ed_address_detial));
        // The box starts unchecked because this address is not the default.
        assertFalse(((CheckBox) edit.findViewById(R.id.manager_box)).isChecked());

        pick(edit, R.id.ed_ptovince, 1);
        // City and area are both cleared at once, before the new city list has even been
        // requested.
        assertEquals("", text(form, R.id.ed_city) + text(form, R.id.ed_region));
        answered("getCity", 1);
        // The edit screen's messages differ from the add screen's, but it still checks city before
        // area.
        save(edit, "请输入城市");
        pick(edit, R.id.ed_city, 0);
        answered("getArea", 1);
        save(edit, "请输入地区");
        pick(edit, R.id.ed_region, 1);
        type(edit, R.id.ed_address_detial, "人民大街5号");
        click(edit.findViewById(R.id.btn_baocun));
        Jobs.idleUntil(edit::isFinishing);

        JSONObject stored = backend.address.addressesOf("1").getJSONObject(1);
        assertEquals("220104", stored.getString("county_id"));
        assertEquals("吉林省长春市朝阳区", stored.getString("region"));
        assertEquals("人民大街5号", stored.getString("address"));
        // The phone was never retyped, so the stored number is the one the form was loaded with.
        assertEquals("13900139000", stored.getString("tel"));
    }

    @Test
    public void anotherAddressBecomesTheDefault() throws Exception {
        AddrssMnagementActivity list = openList(2).get();
        // performClick on a freshly built row still reaches the list's handler.
        row(list, 1).findViewById(R.id.acc_address_default).performClick();
        // A third list load means the list reloaded after the default changed.
        answered("getAddressList", 3);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("设为默认", text(row(list, 0), R.id.acc_address_default));
        assertEquals("默认地址", text(row(list, 1), R.id.acc_address_default));
        JSONArray stored = backend.address.addressesOf("1");
        // The old default is switched off in the same change, so only one address is on.
        assertEquals("off", stored.getJSONObject(0).getString("setdefault"));
        assertEquals("on", stored.getJSONObject(1).getString("setdefault"));
    }

    @Test
    public void deletingTheLastAddressLeavesAListThatOffersToAddOne() throws Exception {
        AddrssMnagementActivity list = openList(2).get();
        // The default address is deleted first.
        row(list, 0).findViewById(R.id.acc_address_delete).performClick();
        answered("doDeleteAddress", 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The remaining row is the former second address.
        assertEquals(1, count(list));
        assertEquals("李娜", text(row(list, 0), R.id.acc_address_name));
        row(list, 0).findViewById(R.id.acc_address_delete).performClick();
        answered("doDeleteAddress", 2);
        assertEquals(0, count(list));
        // The Backend store is empty as well, not only the list on screen.
        assertEquals(0, backend.address.addressesOf("1").length());

        // Reopening sends two more list loads, for a running total of 4; with no addresses left,
        // the screen shows a dialog.
        AddrssMnagementActivity again = openList(4).get();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        // Its positive button leads to the add screen.
        click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(AddAddressActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
