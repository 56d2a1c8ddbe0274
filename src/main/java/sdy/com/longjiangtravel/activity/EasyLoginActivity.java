/*
 * Logs in with a phone number and an SMS code. Typing a phone number restyles the code button.
 * Tapping it checks the number and requests a code, and a success reply starts a 60-second
 * countdown that disables the button. Tapping login sends the phone and code; on success, the user
 * id and phone are stored, MineFragment's callbacks are notified, and both this screen and
 * LoginActivity are closed. Each request is JSON encoded by AndroidDes3Util with spaces removed,
 * and each reply is decoded the same way before parsing.
 */
package sdy.com.longjiangtravel.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.app.AppManager;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.fragment.MineFragment;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.AppTool;
import sdy.com.longjiangtravel.utils.GetToast;

/**
 * The views below are null until ButterKnife.bind in onCreate fills them in.
 */
public class EasyLoginActivity extends BaseSwipeBackCompatActivity {
    @BindView(R.id.user_phone)
    EditText userPhone;
    @BindView(R.id.user_pass)
    EditText userPass;
    @BindView(R.id.get_register_sms_btn)
    Button getRegisterSmsBtn;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.ed_user_register)
    EditText edUserRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_login);
        // bind must come after setContentView so the views exist, and addLis must come after bind
        // because it uses userPhone and getRegisterSmsBtn.
        ButterKnife.bind(this);
        setTitle("快速登录");
        addLis();
    }

    @OnClick({R.id.get_register_sms_btn, R.id.btn_register})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_register_sms_btn:
                // 获取验证码
                if (AppTool.isPhoneNum(userPhone)) {
                    try {
                        getSMS();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    GetToast.useString(this, "请输入正确手机号");
                }
                break;
            case R.id.btn_register:
                // isCommit checks only the phone, so an empty code field is still sent to the
                // server.
                if (isCommit()) {
                    try {
                        getRegister();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void addLis() {
        userPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so a field holding only spaces counts as empty. The text
                // colour is set to white only in the non-empty branch and is not reset when the
                // field is cleared.
                if (userPhone.getText().toString().trim().equals("")) {
                    getRegisterSmsBtn.setBackgroundResource(R.drawable.fragment_mine_register);
                } else {
                    getRegisterSmsBtn.setBackgroundResource(R.drawable.fragment_mine_login);
                    getRegisterSmsBtn.setTextColor(0xffffffff);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Counts down 60000 ms in 1000 ms steps. The label uses integer division, so 42,700 ms left
     * shows "42s". Each tick disables the button to block repeat requests. onFinish enables it
     * again and shows the retry text. The timer starts only from a successful code request in
     * getSMS.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        public void onTick(long millisUntilFinished) {
            getRegisterSmsBtn.setText(millisUntilFinished / 1000 + "s");
            getRegisterSmsBtn.setEnabled(false);
        }

        public void onFinish() {
            getRegisterSmsBtn.setEnabled(true);
            getRegisterSmsBtn.setText("重新获取");

        }
    };

    private void getRegister() throws Exception {
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // The reply is decoded twice: once for the log and once for parsing.
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // "0" means success and "2" shows the server's message. Any other result, or a
                    // parse error, does nothing visible.
                    if (jsonObject.optString("result").equals("0")) {
                        // The data value is itself a JSON string, so it is parsed again to read id
                        // and phone.
                        JSONObject data = new JSONObject(jsonObject.optString("data"));
                        MyApplication.P2PPreferences.setUid(data.optString("id"));
                        MyApplication.P2PPreferences.setUSER_TEL(data.optString("phone"));
                        // After finishing, any MineFragment callbacks that are set are called, and
                        // LoginActivity is closed through AppManager, so the user returns past
                        // both login screens.
                        EasyLoginActivity.this.finish();
                        if (MineFragment.onR != null) MineFragment.onR.onR();
                        if (MineFragment.unLoginOnR != null) MineFragment.unLoginOnR.unLoginOnR();
                        AppManager.getAppManager().finishActivity(LoginActivity.class);
                        GetToast.useString(cnt, "登录成功");
                    } else if (jsonObject.optString("result").equals("2")) {
                        GetToast.useString(EasyLoginActivity.this, jsonObject.optString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        // Phone and code are both trimmed before sending.
        jsonObject.put("action", "code_login");
        jsonObject.put("phone", userPhone.getText().toString().trim());
        jsonObject.put("phone_code", edUserRegister.getText().toString().trim());
        // Spaces are stripped from the encoded payload before it is passed to ServerData.User.
        ServerData.User(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any pending ticks from touching the button after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    private void getSMS() throws Exception {
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        // The countdown starts only when the server accepts the code request.
                        timer.start();
                        JSONObject data = new JSONObject(jsonObject.optString("data"));
                    } else if (jsonObject.optString("result").equals("2")) {
                        GetToast.useString(EasyLoginActivity.this, jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "fetchValidateCode");
        // The phone is sent as typed, without the trim used in getRegister.
        jsonObject.put("phone", userPhone.getText().toString());
        ServerData.getSMS(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    private boolean isCommit() {
        // The text is not trimmed here, so a phone field of only spaces passes this check.
        if (TextUtils.isEmpty(userPhone.getText().toString())) {
            GetToast.useString(cnt, "请填写手机号");
            return false;
        }
        return true;
    }
}
