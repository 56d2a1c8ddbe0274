/*
 * Lets the user edit a visitor record the server already holds. On creation the views are bound,
 * the date picker and sex checkboxes are wired, the four card types are listed, and a request
 * carrying the "id" intent extra fetches the record. The reply fills the form and the fields sex,
 * birthday, passport_time, otherCardId and taibaoCard. The card type is changed through a dialog,
 * and both dates come from one shared picker, with the field type telling its callback which date
 * it is. The submit button checks name, card number and phone, then posts the form and closes the
 * screen once the server reports result "0".
 */
package sdy.com.longjiangtravel.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.bean.ChooseSelectBean;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.timePicker.TimePickerView;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.AppTool;
import sdy.com.longjiangtravel.utils.GetToast;

/**
 * 编辑已添加游客
 */
public class EditVistorInfoActivity extends BaseSwipeBackCompatActivity {

    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_cardId_num)
    EditText edCardIdNum;
    @BindView(R.id.tv_select_cardType)
    TextView tvSelectCardType;
    @BindView(R.id.ed_card_nam)
    EditText edCardNam;
    @BindView(R.id.tv_seklect_time)
    TextView tvSeklectTime;
    @BindView(R.id.ed_phone_num)
    EditText edPhoneNum;
    @BindView(R.id.btn_add_vistor_info)
    Button btnAddVistorInfo;
    @BindView(R.id.tv_time_validity)
    TextView tvTimeValidity;
    @BindView(R.id.ck_man)
    CheckBox ckMan;
    @BindView(R.id.ck_women)
    CheckBox ckWomen;

    /**
     * One picker serves both date fields; the callback writes to whichever field type names at the
     * moment a date is chosen.
     */
    private TimePickerView pvTime;
    /**
     * Selects the date target: "1" for the card validity, any other value (the code sets "2") for
     * the birthday.
     */
    private String type = "1";
    /**
     * sex is posted as "1" or "0" and is rewritten by the checkbox listeners; passport_time and
     * birthday hold the dates actually posted, apart from what the text views show.
     */
    String sex = "1", str_sex = "", passport_time = "", birthday = "";
    @BindView(R.id.tv_english_name)
    EditText tvEnglishName;
    /**
     * Set from the fetched en_name and cleared when a card type without an English name row is
     * chosen.
     */
    String taibaoCard;

    @BindView(R.id.ly_english)
    LinearLayout lyEnglish;

    private Dialog builder_class_dialog;
    /**
     * Card type choices shown in the dialog; filled by diergedata before any dialog can open.
     */
    private List<ChooseSelectBean> chooseSelectBeenList = new ArrayList<>();
    String strCardType;
    /**
     * Card type code posted as type; holds the fetched record's code until a dialog pick replaces
     * it.
     */
    String otherCardId = "";
    String type_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vistor_info);
        ButterKnife.bind(this);
        setTitle("编辑游客");
        // Order matters: bind must run before initinfo attaches listeners to the checkboxes, and
        // those listeners must exist before the fetch reply checks a box, so that sex is rewritten
        // through them.
        initinfo();
        // Filling the list here keeps the dialog adapter from ever showing an empty list.
        diergedata();
        // An exception while building the request is only printed, and the form then stays
        // unfilled.
        try {
            getVistorList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取待编辑游客信息
     *
     * @throws Exception
     */
    private void getVistorList() throws Exception {
        // The reply is decoded with AndroidDes3Util before parsing; result "0" carries the record,
        // and any other result only shows the server's message.
        MyResponseHandler myResponseHandler = new MyResponseHandler(cnt, true) {
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        // data holds JSON as a string, so it is parsed a second time.
                        JSONObject jsonObjectChild = new JSONObject(jsonObject.optString("data"));
                        edName.setText(jsonObjectChild.optString("name"));
                        otherCardId = jsonObjectChild.optString("type");
                        edCardIdNum.setText(jsonObjectChild.optString("type_num"));
                        edCardNam.setText(jsonObjectChild.optString("other_num"));
                        sex = jsonObjectChild.optString("sex");
                        tvSeklectTime.setText(jsonObjectChild.optString("birth"));
                        birthday = jsonObjectChild.optString("birth");
                        edPhoneNum.setText(jsonObjectChild.optString("telphone"));
                        passport_time = jsonObjectChild.optString("term_day");
                        tvTimeValidity.setText(jsonObjectChild.optString("term_day"));
                        edCardNam.setText(jsonObjectChild.optString("other_num"));
                        tvEnglishName.setText(jsonObjectChild.optString("en_name"));
                        taibaoCard = jsonObjectChild.optString("en_name");
                        // setChecked fires the listeners set in initinfo when a box changes state,
                        // and they rewrite sex; so a value other than "1", even an empty one,
                        // checks women and turns sex into "0".
                        if (sex.equals("1")) {
                            ckMan.setChecked(true);
                            ckWomen.setChecked(false);
                        } else {
                            ckWomen.setChecked(true);
                            ckMan.setChecked(false);
                        }

                        // These codes match the ids built in diergedata. Code "0" hides and
                        // empties the English name row, "1" to "3" show it filled from en_name,
                        // and any other code leaves the label and row as they were.
                        if (jsonObjectChild.optString("type").equals("0")) {
                            tvSelectCardType.setText("军官证");
                            lyEnglish.setVisibility(View.GONE);
                            tvEnglishName.setText("");
                        } else if (jsonObjectChild.optString("type").equals("1")) {
                            tvSelectCardType.setText("护照");
                            lyEnglish.setVisibility(View.VISIBLE);
                            tvEnglishName.setText(jsonObjectChild.optString("en_name"));
                        } else if (jsonObjectChild.optString("type").equals("2")) {
                            tvSelectCardType.setText("台胞证");
                            lyEnglish.setVisibility(View.VISIBLE);
                            tvEnglishName.setText(jsonObjectChild.optString("en_name"));
                        } else if (jsonObjectChild.optString("type").equals("3")) {
                            tvSelectCardType.setText("港澳通行证");
                            lyEnglish.setVisibility(View.VISIBLE);
                            tvEnglishName.setText(jsonObjectChild.optString("en_name"));
                        }

                    } else if (jsonObject.optString("result").equals("1")) {
                        GetToast.useString(cnt, jsonObject.optString("message"));
                    } else {
                        GetToast.useString(cnt, jsonObject.optString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "editTouristInfo");
        // The record id comes from the launching intent; org.json leaves the key out when the
        // extra is null.
        jsonObject.put("id", getIntent().getStringExtra("id"));
        // The encoded JSON has its spaces stripped before ServerData.getLogin sends it with the
        // handler above.
        ServerData.getLogin(myResponseHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    /**
     * 修改编辑游客信息
     *
     * @throws Exception
     */
    private void postVistorInfo(final String taibaoCard) throws Exception {
        // On result "0" the screen closes after the toast; otherwise the server message is shown
        // and the form stays open for another try.
        MyResponseHandler myResponseHandler = new MyResponseHandler(cnt, true) {
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        GetToast.useString(cnt, "修改成功");
                        finish();
                    } else if (jsonObject.optString("result").equals("1")) {
                        GetToast.useString(cnt, jsonObject.optString("message"));
                    } else {
                        GetToast.useString(cnt, jsonObject.optString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        String englishName = tvEnglishName.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "doEditTouristInfo");
        jsonObject.put("id", getIntent().getStringExtra("id"));
        jsonObject.put("name", edName.getText().toString().trim());
        // type comes from otherCardId rather than the label text, so it follows the fetched record
        // or the last dialog choice.
        jsonObject.put("type", otherCardId);
        jsonObject.put("type_num", edCardIdNum.getText().toString());
        jsonObject.put("sex", sex);
        // birth and term_day come from the fields set by the fetch and the picker, not from the
        // text views; both stay as fetched unless a new date is picked.
        jsonObject.put("birth", birthday);
        jsonObject.put("telphone", edPhoneNum.getText().toString().trim());
        jsonObject.put("term_day", passport_time);
        jsonObject.put("other_num", edCardNam.getText().toString().trim());
        // en_name is read from the box, which is emptied whenever the chosen type hides the
        // English name row.
        jsonObject.put("en_name", englishName);
        // user_id is read from the preferences held by MyApplication.
        jsonObject.put("user_id", MyApplication.P2PPreferences.getUid());
        Logger.json(jsonObject.toString());
        ServerData.getLogin(myResponseHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    private void initinfo() {
        // Read before the record is fetched, so it holds only the layout's initial text.
        type_num = edCardIdNum.getText().toString().trim();
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //默认选中当前日期
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The shared picker relies on type: "1" writes the validity date and anything else
                // the birthday, each updating both the posted field and the shown label.
                if (type.equals("1")) {
                    passport_time = PersonInfoActiuvity.getTime(date);
                    tvTimeValidity.setText(PersonInfoActiuvity.getTime(date));
                } else {
                    birthday = PersonInfoActiuvity.getTime(date);
                    tvSeklectTime.setText(PersonInfoActiuvity.getTime(date));
                }
            }
        });
        ckMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check acts: it unchecks the other box and sets the code. Unchecking a box
                // by tapping it leaves sex as it was, so with both boxes clear the last chosen
                // code is still posted.
                if (isChecked) {
                    ckWomen.setChecked(false);
                    sex = "1";
                    str_sex = "男";
                }
            }
        });
        ckWomen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirror of the man listener; checking women sets sex to "0".
                if (isChecked) {
                    ckMan.setChecked(false);
                    sex = "0";
                    str_sex = "女";
                }
            }
        });
    }

    @OnClick({R.id.tv_select_cardType, R.id.tv_time_validity, R.id.tv_seklect_time, R.id.btn_add_vistor_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_cardType://选择证件类型
                showLevelDialog(tvSelectCardType);
                break;
            case R.id.tv_time_validity://选择证件有效期
                // type is set after show here but before it below; either order works because the
                // callback only runs later, when the user confirms a date.
                pvTime.show();
                type = "1";
                break;
            case R.id.tv_seklect_time://选择生日
                type = "2";
                pvTime.show();
                break;
            case R.id.btn_add_vistor_info:
                // length() counts the untrimmed text, which must be 2 to 4 characters, and the
                // trimmed text must consist only of characters in the pattern's CJK range. For
                // example "张三" passes, "Tom" is rejected as not Chinese, and "王" fails the length
                // test.
                if (edName.length() > 1 && edName.length() < 5) {
                    String reg = "[\\u4e00-\\u9fa5]+";
                    if (!edName.getText().toString().trim().matches(reg)) {
                        GetToast.useString(cnt, "请输入中文姓名");
                        // break leaves the switch, so no request is sent while any check fails.
                        break;
                    }
                } else {
                    GetToast.useString(cnt, "请输入两个到四个字符");
                    break;
                }
                // The non-short-circuit | still means either: the check passes when at least one
                // of the two number fields is non-empty after trimming.
                if (!edCardIdNum.getText().toString().trim().equals("") | !edCardNam.getText().toString().trim().equals("")) {

                } else {
                    GetToast.useString(cnt, "请填写证件号或者身份证号");
                    break;
                }
                // The phone check comes last; only when it passes is the edit posted.
                if (!AppTool.isPhoneNum(edPhoneNum)) {
                    GetToast.useString(cnt, "请输入正确手机号");
                } else {
                    try {
                        postVistorInfo(taibaoCard);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }


    /* 选择证件类型*/
    public void showLevelDialog(View v) {
        // The dialog is shown before its content is set, and the list is sized to the clicked
        // view's width minus 4 pixels; a new dialog is built on every click of the label.
        builder_class_dialog = new Dialog(this);
        builder_class_dialog.show();
        builder_class_dialog.setTitle("选择证件");
        View view = LayoutInflater.from(this).inflate(R.layout.choose_hotel_style, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(v.getWidth() - 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder_class_dialog.setContentView(view, params);
        ListView lv = (ListView) view.findViewById(R.id.list_choose_province);
        lv.setAdapter(new LevelAdapter());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                strCardType = chooseSelectBeenList.get(position).content;
                // The chosen id becomes the type code posted by postVistorInfo.
                otherCardId = chooseSelectBeenList.get(position).id;
                tvSelectCardType.setText(strCardType);
                // Every type change clears the other number field, while only a type outside these
                // three also clears taibaoCard and the English name.
                if (strCardType.equals("台胞证") || strCardType.equals("港澳通行证") || strCardType.equals("护照")) {
                    lyEnglish.setVisibility(View.VISIBLE);
                } else {
                    lyEnglish.setVisibility(View.GONE);
                    taibaoCard = ""; // 把换了证件类型后把之前的护照英文名清空
                    tvEnglishName.setText("");
                }
                type_num = "";
                edCardNam.setText("");
                // Each pick closes the dialog after updating the fields.
                builder_class_dialog.dismiss();
            }
        });
    }

    /**
     * Lists chooseSelectBeenList by its content text; item ids are simply the positions.
     */
    class LevelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return chooseSelectBeenList.size();
        }

        @Override
        public Object getItem(int position) {
            return chooseSelectBeenList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LevelViewHolder mHolder;
            // Rows are inflated and scaled by AutoUtils only when no recycled view is offered; a
            // recycled row reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = View.inflate(cnt, R.layout.number_item, null);
                mHolder = new LevelViewHolder();
                mHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number_item);
                convertView.setTag(mHolder);
                AutoUtils.autoSize(convertView);
            } else {
                mHolder = (LevelViewHolder) convertView.getTag();
            }
            mHolder.tvNumber.setText(chooseSelectBeenList.get(position).content);
            return convertView;
        }
    }

    class LevelViewHolder {
        public TextView tvNumber;
    }

    /**
     * Rebuilds the four card types; clearing first keeps a repeated call from adding duplicates.
     * Each id is the loop index as text, matching the type codes read in getVistorList.
     */
    private void diergedata() {
        chooseSelectBeenList.clear();
        for (int idex = 0; idex < 4; idex++) {
            ChooseSelectBean chooseSelectBean = new ChooseSelectBean();
            switch (idex) {
                case 0:
                    chooseSelectBean.content = "军官证";
                    chooseSelectBean.id = "0";
                    break;
                case 1:
                    chooseSelectBean.content = "护照";
                    chooseSelectBean.id = "1";
                    break;
                case 2:
                    chooseSelectBean.content = "台胞证";
                    chooseSelectBean.id = "2";
                    break;
                case 3:
                    chooseSelectBean.content = "港澳通行证";
                    chooseSelectBean.id = "3";
                    break;
            }
            chooseSelectBeenList.add(chooseSelectBean);
        }
    }
}
