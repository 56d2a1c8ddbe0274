/*
 * Tests the frequent-visitor list, delete, add and edit screens, plus IDCard.IDCardValidate, for
 * an account logged in on a Backend started before each test. The view helpers click, type, text,
 * row, count and answered come from AddressTest. answered is given a backend action name and a
 * count after each step that sends that request. Form tests fill fields, pick the card type from a
 * dialog list and dates from wheel pickers, then check the toast. After a save they check the
 * visitor records stored for user "1".
 */
package sdy.com.longjiangtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdy.com.longjiangtravel.AddressTest.answered;
import static sdy.com.longjiangtravel.AddressTest.click;
import static sdy.com.longjiangtravel.AddressTest.row;
import static sdy.com.longjiangtravel.AddressTest.text;
import static sdy.com.longjiangtravel.AddressTest.type;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sdy.com.longjiangtravel.activity.AddVistorInfoActivity;
import sdy.com.longjiangtravel.activity.EditVistorInfoActivity;
import sdy.com.longjiangtravel.activity.VistorInfoActivity;
import sdy.com.longjiangtravel.backend.Backend;
import sdy.com.longjiangtravel.timePicker.WheelView;
import sdy.com.longjiangtravel.utils.IDCard;

/** Frequent visitors: the list, delete, add and edit, against the stand-in; and the ID number check. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {
    /**
     * This ID number passes the validator; typed into the add form it sets the birth to 1988/07/15
     * and checks the women box, as the assertions show.
     */
    private static final String ID = "230103198807150020";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Every test runs logged in, and stored visitors are read from backend.account for user
        // "1".
        Jobs.logIn(Jobs.PHONE, Jobs.PASSWORD);
    }

    private VistorInfoActivity openList() throws Exception {
        // The list is built from the intent that AddressTest.fromMine returns for the visitor
        // entry, then answered is given tourist_list and 2 before the list is used.
        VistorInfoActivity list = Robolectric.buildActivity(VistorInfoActivity.class,
                AddressTest.fromMine(R.id.ly_visitor_info)).setup().get();
        answered("tourist_list", 2);
        return list;
    }

    private static void chooseType(Activity activity, int position) {
        // Opens the card-type dialog and clicks its list at the given position, with a null view
        // and the position as id; in these tests position 0 is 军官证 and position 1 is 护照.
        click(activity.findViewById(R.id.tv_select_cardType));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_choose_province)).performItemClick(null, position, position);
    }

    /** Picks a date in the TimePickerView that a click on `id` opens, and confirms it. */
    private static void date(Activity activity, int id, int year, int month, int day) {
        click(activity.findViewById(id));
        // The picker is looked up in the window's decor view. Its wheels are zero-based and the
        // year counts from 1900, so 2030-01-31 selects year item 130, month item 0 and day item
        // 30.
        View decor = activity.getWindow().getDecorView();
        ((WheelView) decor.findViewById(R.id.w_year)).setCurrentItem(year - 1900);
        ((WheelView) decor.findViewById(R.id.w_month)).setCurrentItem(month - 1);
        ((WheelView) decor.findViewById(R.id.w_day)).setCurrentItem(day - 1);
        // Confirming the picker writes the chosen date into the field as yyyy-MM-dd.
        click(decor.findViewById(R.id.w_btn_submit));
    }

    private static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void save(Activity activity, String toast) {
        // Clicks save and requires that exact latest toast, so each rejected save is recognised by
        // its message.
        click(activity.findViewById(R.id.btn_add_vistor_info));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theListShowsTheVisitorsAndOneIsDeleted() throws Exception {
        VistorInfoActivity list = openList();
        assertEquals(2, AddressTest.count(list));
        View first = row(list, 0);
        assertEquals("张伟", text(first, R.id.acc_vistor_name));
        // The card line puts each document type and number on its own line.
        assertEquals("身份证：230102199005201234\n护照：E12345678", text(first, R.id.acc_vistor_card));
        // Deleting sends deleteTouristInfo; afterwards the list holds one row, the other visitor
        // moves up, and the account stores one visitor.
        first.findViewById(R.id.acc_vistor_delete).performClick();
        answered("deleteTouristInfo", 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AddressTest.count(list));
        assertEquals("李娜", text(row(list, 0), R.id.acc_vistor_name));
        assertEquals(1, backend.account.visitorsOf("1").length());
    }

    @Test
    public void aVisitorIsAddedWithTypeDatesAndTheBirthAndSexOfTheIdNumber() throws Exception {
        VistorInfoActivity list = openList();
        click(list.findViewById(R.id.btn_add_address));
        AddVistorInfoActivity add = Robolectric.buildActivity(AddVistorInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The form opens on 军官证; choosing 护照 shows the English-name row.
        assertEquals("军官证", shown(add, R.id.tv_select_cardType));
        chooseType(add, 1);
        assertEquals("护照", shown(add, R.id.tv_select_cardType));
        assertEquals(View.VISIBLE, add.findViewById(R.id.ly_english).getVisibility());
        type(add, R.id.ed_card_nam, "E7654321");
        // Choosing position 0 again hides the English row and clears the card number typed for 护照,
        // so the number is typed again after switching back.
        chooseType(add, 0);
        assertEquals(View.GONE, add.findViewById(R.id.ly_english).getVisibility());
        assertEquals("", shown(add, R.id.ed_card_nam));
        chooseType(add, 1);
        type(add, R.id.ed_card_nam, "E7654321");
        type(add, R.id.tv_english_name, "WANG FANG");
        date(add, R.id.tv_time_validity, 2030, 1, 31);
        assertEquals("2030-01-31", shown(add, R.id.tv_time_validity));
        // The birth date picked here is replaced once the ID number is typed.
        date(add, R.id.tv_seklect_time, 1988, 7, 14);
        assertEquals("1988-07-14", shown(add, R.id.tv_seklect_time));

        type(add, R.id.ed_cardId_num, ID);
        // Idling one second lets the handling of the typed number run; the birth then reads
        // 1988/07/15 with slashes instead of the picker's dashes, and only the women box is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("1988/07/15", shown(add, R.id.tv_seklect_time));
        assertTrue(((CheckBox) add.findViewById(R.id.ck_women)).isChecked());
        assertFalse(((CheckBox) add.findViewById(R.id.ck_man)).isChecked());
        type(add, R.id.ed_name, "王芳");
        type(add, R.id.ed_phone_num, "13712345678");
        click(add.findViewById(R.id.btn_add_vistor_info));
        // The add screen finishes once the save has been handled.
        Jobs.idleUntil(add::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        JSONArray stored = backend.account.visitorsOf("1");
        assertEquals(3, stored.length());
        JSONObject added = stored.getJSONObject(2);
        // Stored in order: name, type 1 for 护照, the ID, the passport number, the English name, sex
        // 0 for the women box, the birth taken from the ID, the validity date and the phone.
        assertEquals("王芳|1|" + ID + "|E7654321|WANG FANG|0|1988/07/15|2030-01-31|13712345678",
                String.join("|", added.getString("name"), added.getString("type"), added.getString("type_num"),
                        added.getString("other_num"), added.getString("en_name"), added.getString("sex"),
                        added.getString("birth"), added.getString("term_day"), added.getString("telphone")));
    }

    @Test
    public void addingChecksEachFieldInOrder() throws Exception {
        // Each save below must stop at the next rule in order: a name of two to four characters, a
        // Chinese name, some card or ID number, a valid ID, then an 11-digit phone, where ten
        // digits are still refused.
        AddVistorInfoActivity add = Robolectric.buildActivity(AddVistorInfoActivity.class).setup().get();
        save(add, "请输入两个到四个字符");
        type(add, R.id.ed_name, "王芳芳芳芳");
        save(add, "请输入两个到四个字符");
        type(add, R.id.ed_name, "Tom");
        save(add, "请输入中文姓名");
        type(add, R.id.ed_name, "王芳");
        save(add, "请填写证件号或者身份证号");
        type(add, R.id.ed_cardId_num, "230103198807150021");
        save(add, "身份证无效，不是合法的身份证号码");
        // The ID is cleared and a card number is filled in, so the number rule passes and the
        // phone check is reached with an empty phone.
        type(add, R.id.ed_cardId_num, "");
        type(add, R.id.ed_card_nam, "E7654321");
        save(add, "请输入正确手机号");
        type(add, R.id.ed_cardId_num, ID);
        type(add, R.id.ed_phone_num, "1371234567");
        save(add, "请输入正确手机号");
        // None of the rejected saves sent an addTourist request to the backend.
        assertTrue(backend.requests.stream().noneMatch(r -> r.optString("action").equals("addTourist")));
        // Saved without opening the type dialog: the 军官证 shown is the type sent.
        type(add, R.id.ed_phone_num, "13712345678");
        click(add.findViewById(R.id.btn_add_vistor_info));
        Jobs.idleUntil(add::isFinishing);
        // The stored type is 0, the index of the default 军官证 shown when the form opened.
        assertEquals("0", backend.account.visitorsOf("1").getJSONObject(2).getString("type"));
    }

    @Test
    public void idNumbersAreCheckedByLengthDigitsBirthDateAndCheckDigit() throws Exception {
        // An empty string means valid: 18 digits, a lower-case x as the last character, and a
        // 15-digit number all pass. The later cases fail on length, on a letter among the digits,
        // on a birth of 0230, on birth years 2099 and 1888, and on a changed last digit.
        assertEquals("", IDCard.IDCardValidate(ID));
        assertEquals("", IDCard.IDCardValidate("11010519491231002x"));
        assertEquals("", IDCard.IDCardValidate("230103880715002"));
        assertEquals("身份证号码长度应该为15位或18位。", IDCard.IDCardValidate("2301031988071500"));
        assertEquals("身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。", IDCard.IDCardValidate("2301031988O7150020"));
        assertEquals("身份证生日无效。", IDCard.IDCardValidate("230103198802300020"));
        assertEquals("身份证生日不在有效范围。", IDCard.IDCardValidate("230103209901010020"));
        assertEquals("身份证生日不在有效范围。", IDCard.IDCardValidate("230103188801010020"));
        assertEquals("身份证无效，不是合法的身份证号码", IDCard.IDCardValidate("230103198807150021"));
    }

    @Test
    public void aVisitorIsLoadedCheckedAndSaved() throws Exception {
        VistorInfoActivity list = openList();
        // The edit screen is built from the intent the first row's edit button started, and
        // answered is given editTouristInfo before its fields are read.
        row(list, 0).findViewById(R.id.acc_vistor_edit).performClick();
        EditVistorInfoActivity edit = Robolectric.buildActivity(EditVistorInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        answered("editTouristInfo", 1);
        assertEquals("张伟", shown(edit, R.id.ed_name));
        assertEquals("护照", shown(edit, R.id.tv_select_cardType));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ly_english).getVisibility());
        assertEquals("ZHANG WEI", shown(edit, R.id.tv_english_name));
        assertEquals("1990-05-20", shown(edit, R.id.tv_seklect_time));
        assertTrue(((CheckBox) edit.findViewById(R.id.ck_man)).isChecked());

        type(edit, R.id.ed_name, "Tom");
        save(edit, "请输入中文姓名");
        type(edit, R.id.ed_name, "张伟");
        type(edit, R.id.ed_phone_num, "137");
        save(edit, "请输入正确手机号");
        type(edit, R.id.ed_phone_num, "13700137000");
        // Checking women clears man, so only one of the two boxes is checked at a time.
        click(edit.findViewById(R.id.ck_women));
        assertFalse(((CheckBox) edit.findViewById(R.id.ck_man)).isChecked());
        date(edit, R.id.tv_time_validity, 2031, 12, 31);
        click(edit.findViewById(R.id.btn_add_vistor_info));
        Jobs.idleUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        JSONObject stored = backend.account.visitorsOf("1").getJSONObject(0);
        // Stored: the new phone, sex 0 for women, the picked validity date, with type 1, the
        // English name and the birth unchanged.
        assertEquals("13700137000|0|2031-12-31|1|ZHANG WEI|1990-05-20",
                String.join("|", stored.getString("telphone"), stored.getString("sex"), stored.getString("term_day"),
                        stored.getString("type"), stored.getString("en_name"), stored.getString("birth")));
    }
}
