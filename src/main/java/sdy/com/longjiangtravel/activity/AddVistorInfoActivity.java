/*
 * Collects a traveller's details on one screen and submits them as a new tourist record. onCreate
 * binds the views, then initinfo wires the ID-number watcher, the shared date picker and the sex
 * checkboxes, and diergedata fills the four document types that the chooser dialog lists. Typing a
 * long ID number fills in birthday and sex after a one-second pause, and the dialog sets
 * otherCardId and shows the English-name row for some types. The save button runs the name,
 * number, ID and phone checks in order, and only then calls postVistorInfo, which sends the fields
 * as encrypted JSON and closes the screen when the server answers result "0".
 */
package sdy.com.longjiangtravel.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import java.text.ParseException;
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
import sdy.com.longjiangtravel.utils.IDCard;

/**
 * 添加游客
 */
public class AddVistorInfoActivity extends BaseSwipeBackCompatActivity {

    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_cardId_num)
    EditText edCardIdNum;
    @BindView(R.id.tv_select_cardType)
    TextView tvSelectCardType;
    @BindView(R.id.tv_english_name)
    EditText tvEnglishName;
    @BindView(R.id.ly_english)
    LinearLayout lyEnglish;
    @BindView(R.id.ed_card_nam)
    EditText edCardNam;
    @BindView(R.id.tv_time_validity)
    TextView tvTimeValidity;
    @BindView(R.id.ck_man)
    CheckBox ckMan;
    @BindView(R.id.ck_women)
    CheckBox ckWomen;
    @BindView(R.id.tv_seklect_time)
    TextView tvSeklectTime;
    @BindView(R.id.ed_phone_num)
    EditText edPhoneNum;
    @BindView(R.id.btn_add_vistor_info)
    Button btnAddVistorInfo;
    /**
     * One date picker serves both the validity field and the birth field, and type decides which
     * field a picked date goes to.
     */
    private TimePickerView pvTime;
    /**
     * "1" routes a picked date to passport_time and any other value routes it to birthday.
     */
    private String type = "1";//区别是有效日期还是出生日期
    /**
     * Sex code sent as "sex": "1" for 男 and "0" for 女. It stays "1" until a box is checked or the
     * ID number decides it.
     */
    String sex = "1";
    /**
     * Display label kept in step with sex. It is not sent.
     */
    String str_sex = "";
    /**
     * Both dates stay empty strings if never set, and they are sent that way.
     */
    String passport_time = "";
    String birthday = "";
    private Dialog builder_level = null;
    String strCardType = "军官证";
    /**
     * Filled by diergedata with four entries whose list position equals their id, and read by the
     * dialog and LevelAdapter.
     */
    private List<ChooseSelectBean> chooseSelectBeenList = new ArrayList<>();
    String otherCardId = "0";
    /**
     * Built with the looper of the thread that constructs the activity (the UI thread), so
     * delayRun runs there and may touch views.
     */
    private Handler handler = new Handler();
    private String enlishName = "";
    /**
     * Latest ID-number text, written by the watcher and read by delayRun.
     */
    String cardid;
    String taibaoCard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vistor_info);
        // Binding must follow setContentView so the views exist, and initinfo and diergedata both
        // rely on the bound fields.
        ButterKnife.bind(this);
        setTitle("添加游客");
        initinfo();
        diergedata();
    }

    private void initinfo() {
        edCardIdNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // delayRun is a field set when the activity is constructed, so it already exists
                // when typing starts.
                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延时代码
                    handler.removeCallbacks(delayRun);
                }
                // Each keystroke cancels the pending run and schedules a new one, so typing 18
                // characters quickly triggers a single run 1000 ms after the last key, and it sees
                // the final text.
                cardid = s.toString();
                //延迟1000ms，如果不再输入字符，则执行该线程的run方法
                handler.postDelayed(delayRun, 1000);
            }
        });
        /**
         * 点击回车屏蔽键盘
         */
        edCardNam.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action hides the keyboard; other actions are left alone.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.d("xzw", "回车+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // type was set by the click that opened the picker and is read only when a date is
                // chosen.
                if (type.equals("1")) {
                    passport_time = PersonInfoActiuvity.getTime(date);
                    tvTimeValidity.setText(PersonInfoActiuvity.getTime(date));
                } else {
                    birthday = PersonInfoActiuvity.getTime(date);
                    tvSeklectTime.setText(PersonInfoActiuvity.getTime(date));
                }
            }
        });
        // The two boxes act as a radio pair: checking one unchecks the other. Values change only
        // on a check, so unchecking a box keeps the last choice.
        ckMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
                if (isChecked) {
                    ckMan.setChecked(false);
                    sex = "0";
                    str_sex = "女";
                }
            }
        });
        // The label shown until a type is chosen in the dialog; otherCardId starts as its id, "0".
        tvSelectCardType.setText("军官证");
    }

    // 从身份证号中读出出生日期和性别
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            // Only text longer than 16 characters is parsed, because the sex digit is at index 16.
            // Characters 6–9 give the year, 10–11 the month and 12–13 the day, so "19900307"
            // starting at index 6 yields "1990/03/07".
            if (cardid.length() > 16) {
                String year = cardid.substring(6).substring(0, 4);
                String yue = cardid.substring(10).substring(0, 2);
                String day = cardid.substring(12).substring(0, 2);
                tvSeklectTime.setText(year + "/" + yue + "/" + day);
                birthday = year + "/" + yue + "/" + day;
                // An even digit at index 16 selects female and an odd one male. Checking the box
                // also fires its listener, which unchecks the other box and sets the same values.
                if (Integer.parseInt(cardid.substring(16).substring(0, 1)) % 2 == 0) {
                    ckWomen.setChecked(true);
                    sex = "0";
                    str_sex = "女";
                } else {
                    ckMan.setChecked(true);
                    sex = "1";
                    str_sex = "男";
                }

            }
        }
    };


    @OnClick({R.id.tv_select_cardType, R.id.tv_time_validity, R.id.tv_seklect_time, R.id.btn_add_vistor_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_cardType:
                showLevelDialog(tvSelectCardType); //证件类型
                break;
            case R.id.tv_time_validity:  //有效期
                pvTime.show();
                // type is set after show(), which is fine because it is read only when a date is
                // picked.
                type = "1";
                break;
            case R.id.tv_seklect_time:   //出生日期
                type = "2";
                pvTime.show();
                break;
            case R.id.btn_add_vistor_info:   // 保存游客
                // The length counts raw characters before trimming: 2 to 4 pass, so "张三" passes
                // and "张" fails.
                if (!(edName.length() > 1 && edName.length() < 5)) {
                    GetToast.useString(cnt, "请输入两个到四个字符");
                } else {
                    // The trimmed name must consist only of characters U+4E00 to U+9FA5, so "Tom"
                    // passes the length check but fails here.
                    String reg = "[\\u4e00-\\u9fa5]+";
                    if (!edName.getText().toString().trim().matches(reg)) {
                        GetToast.useString(cnt, "请输入中文姓名");
                    } else {
                        // This fails only when both the ID number and the other document number
                        // are empty; either one alone is enough.
                        if (edCardIdNum.getText().toString().trim().equals("") & edCardNam.getText().toString().trim().equals("")) {
                            GetToast.useString(cnt, "请填写证件号或者身份证号");
                        } else {
                            // An empty idError means accepted. When the ID field is blank the ID
                            // check is skipped, and only the document number counts.
                            String idError = "";
                            try {
                                // The returned text is treated as an error message, with an empty
                                // string meaning the number passed.
                                if (!edCardIdNum.getText().toString().trim().equals(""))
                                    idError = IDCard.IDCardValidate(edCardIdNum.getText().toString().trim());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (!idError.equals("")) {
                                GetToast.useString(cnt, idError);
                            } else if (!AppTool.isPhoneNum(edPhoneNum)) {
                                GetToast.useString(cnt, "请输入正确手机号");
                            } else {
                                try {
                                    // Reached only after the name, number-presence, ID number
                                    // and phone checks all pass.
                                    postVistorInfo(taibaoCard);// 如果两个验证都通过就发送数据
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    private void postVistorInfo(String taibaoCard) throws Exception {
        // The response body is decrypted with AndroidDes3Util.decode before parsing. Result "0"
        // shows a toast and closes the screen; any other result shows the server's message and
        // keeps the form open.
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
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
                    } else  {
                        GetToast.useString(cnt, jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The English name is read from the field when the request is sent, even while its row is
        // hidden.
        String englishName = tvEnglishName.getText().toString().trim();

        JSONObject jsonObject = new JSONObject();
        // The request names its operation in "action" as addTourist.
        jsonObject.put("action", "addTourist");
        jsonObject.put("user_id", MyApplication.P2PPreferences.getUid());
        jsonObject.put("name", edName.getText().toString().trim());

        // otherCardId is the id chosen in the dialog: "0" to "3", "0" (军官证) if none was picked.
        jsonObject.put("type", otherCardId);
        // type_num carries the ID-card number and other_num the number for the chosen document
        // type; either may be empty.
        jsonObject.put("type_num", edCardIdNum.getText().toString().trim());
        jsonObject.put("sex", sex);
        // birth and term_day carry the strings set by the picker or delayRun, or empty strings if
        // never set.
        jsonObject.put("birth", birthday);
        jsonObject.put("telphone", edPhoneNum.getText().toString().trim());
        jsonObject.put("term_day", passport_time);
        jsonObject.put("other_num", edCardNam.getText().toString().trim());
        jsonObject.put("en_name", englishName);
        Logger.json(jsonObject.toString());
        // The JSON text is encrypted with AndroidDes3Util.encode and every space is stripped from
        // the result before sending.
        ServerData.getLogin(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    /**
     * 证件类型
     *
     * @param view
     */
    public void showLevelDialog(View view) {
        // A new Dialog is built on each tap. It is shown before its content is set, and sized to
        // the anchor view's width minus 4 pixels.
        builder_level = new Dialog(this);
        builder_level.show();
        builder_level.setTitle("选择证件");
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.choose_hotel_style, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(view.getWidth() - 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder_level.setContentView(viewDialog, layoutParams);
        ListView lv = (ListView) viewDialog.findViewById(R.id.list_choose_province);
        lv.setAdapter(new LevelAdapter());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View itemView, final int position, long id) {
                // position indexes chooseSelectBeenList directly, matching the order LevelAdapter
                // displays.
                strCardType = chooseSelectBeenList.get(position).content;
                otherCardId = chooseSelectBeenList.get(position).id;
                tvSelectCardType.setText(strCardType);
                // Ids "1" to "3" show the English-name row and copy its current text. Id "0" hides
                // the row and clears enlishName and taibaoCard.
                if (otherCardId.equals("1") || otherCardId.equals("2") || otherCardId.equals("3")) {
                    lyEnglish.setVisibility(View.VISIBLE);
                    enlishName = tvEnglishName.getText().toString();
                } else {
                    lyEnglish.setVisibility(View.GONE);
                    enlishName = "";
                    taibaoCard = "";

                }
                // Changing the type clears the document number, so a number typed for the old type
                // is not sent under the new one.
                edCardNam.setText("");
                builder_level.dismiss();

            }
        });
    }

    /**
     * clear() runs first so repeated calls keep four entries rather than eight; entry i gets id
     * "i".
     */
    private void diergedata() {
        chooseSelectBeenList.clear();
        for (int i = 0; i < 4; ++i) {
            ChooseSelectBean chooseSelectBean = new ChooseSelectBean();
            switch (i) {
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

    /**
     * Adapter over chooseSelectBeenList for the dialog's ListView. getItemId returns the position,
     * which matches each entry's id.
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
            // Inflation and autoSize happen only for a fresh row. Recycled rows reuse the holder
            // stored in their tag, so each view is scaled once.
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

}
