/*
 * Registers a new user by phone number. The user asks for an SMS code, then enters the code and a
 * password, and the form is checked before it is sent. After a successful registration the
 * returned id and phone are stored and the app logs in at once with the same phone and password,
 * closing the screen when login succeeds. Every request is a JSON object with an "action" key,
 * encoded by AndroidDes3Util with spaces stripped. Each reply is decoded the same way and branched
 * on its "result" field: "0" for success, "2" for a server message.
 */
package sdy.com.longjiangtravel.activity;

import android.graphics.Color;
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
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.fragment.MineFragment;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.AppTool;
import sdy.com.longjiangtravel.utils.GetToast;

public class RegisterActivity extends BaseSwipeBackCompatActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so they are null before that
     * call.
     */
    @BindView(R.id.user_phone)
    EditText userPhone;
    @BindView(R.id.ed_user_register)
    EditText edUserRegister;
    @BindView(R.id.get_register_sms_btn)
    Button getRegisterSmsBtn;
    @BindView(R.id.user_pass)
    EditText userPass;
    @BindView(R.id.btn_register)
    Button btnRegister;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come before addLis, because addLis attaches a watcher to userPhone, which
        // is only set by the bind.
        ButterKnife.bind(this);
        setTitle("注 册");
        addLis();

    }
    /**
     * Counts down 60000 ms in 1000 ms ticks, and the button shows whole seconds left (for example
     * 42000 ms / 1000 gives "42s"). The button stays disabled until onFinish enables it again with
     * a retry label.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getRegisterSmsBtn.setText(millisUntilFinished / 1000 + "s");
            getRegisterSmsBtn.setEnabled(false);
        }
        @Override
        public void onFinish() {
            getRegisterSmsBtn.setEnabled(true);
            getRegisterSmsBtn.setText("重新获取");
        }
    };

    @OnClick({R.id.get_register_sms_btn, R.id.btn_register})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_register_sms_btn:
                // An SMS code is requested only when AppTool.isPhoneNum accepts the phone field;
                // otherwise a toast asks for a correct number and nothing is sent.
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
                // isCommit shows its own toast when a check fails, so nothing more is done here
                // when it returns false.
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
    private void addLis(){
        userPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit: an empty or whitespace-only phone field gets the register
                // drawable, and any other text gets the login drawable with white text.
                if(userPhone.getText().toString().trim().equals("")){
                    getRegisterSmsBtn.setBackgroundResource(R.drawable.fragment_mine_register);
                }else{
                    getRegisterSmsBtn.setBackgroundResource(R.drawable.fragment_mine_login);
                    getRegisterSmsBtn.setTextColor(Color.WHITE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sends the trimmed phone, SMS code and password under the action "register". The reply
     * handler chains into getLogin on success.
     */
    private void getRegister() throws Exception {
        MyResponseHandler myResponseHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // On "0", the "data" field is itself a JSON string and is parsed a second
                    // time. The uid and phone are saved before the follow-up login starts, so they
                    // stay stored whatever the login returns. Any result other than "0" or "2"
                    // leaves the screen without feedback.
                    if (jsonObject.optString("result").equals("0")) {
                        JSONObject jsonObjectData = new JSONObject(jsonObject.optString("data"));
                        MyApplication.P2PPreferences.setUid(jsonObjectData.optString("id"));
                        MyApplication.P2PPreferences.setUSER_TEL(jsonObjectData.optString("phone"));
                        // The phone and password are read from the fields again when the reply
                        // arrives, not taken from the values that were sent.
                        getLogin(userPhone.getText().toString().trim(),userPass.getText().toString().trim());
                    } else if (jsonObject.optString("result").equals("2")) {
                        GetToast.useString(RegisterActivity.this, jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "register");
        jsonObject.put("phone", userPhone.getText().toString().trim());
        jsonObject.put("phone_code", edUserRegister.getText().toString().trim());
        jsonObject.put("password", userPass.getText().toString().trim());
        // replace(" ", "") removes every space from the encoded payload before ServerData.User
        // sends it. The same step is used for the SMS and login requests.
        ServerData.User(myResponseHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops any pending tick from touching the button after the activity is
        // torn down.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Requests an SMS code with the action "fetchValidateCode". The phone field is sent as typed,
     * without trimming.
     */
    private void getSMS() throws Exception {
        MyResponseHandler myResponseHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        // The countdown starts only after the server reports success, so a failed
                        // request leaves the button enabled for another try.
                        timer.start();
                        JSONObject jsonObjectData = new JSONObject(jsonObject.optString("data"));

                    } else if (jsonObject.optString("result").equals("2")) {
                        GetToast.useString(RegisterActivity.this, jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "fetchValidateCode");
        jsonObject.put("phone", userPhone.getText().toString());
        ServerData.getSMS(myResponseHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    //提交的判断
    private boolean isCommit() {
        // Checks run in order: phone, code and password must be non-empty, then the password
        // length must be 6 to 32 characters (5 fails, 6 passes, 33 fails). Only the first failing
        // check shows its toast, and false is returned.
        boolean isCommit = false;
        if (TextUtils.isEmpty(userPhone.getText().toString())) {
            GetToast.useString(cnt, "请填写手机号");
        } else if (TextUtils.isEmpty(edUserRegister.getText().toString())) {
            GetToast.useString(cnt, "请填写验证码");
        } else if (TextUtils.isEmpty(userPass.getText().toString())) {
            GetToast.useString(cnt, "请填写密码");
        } else if (userPass.getText().toString().length() > 5 && userPass.getText().toString().length() <= 32) {
            isCommit = true;
        } else {
            GetToast.useString(cnt, "请输入密码6到32位数字、字母以及下划线_");
        }
        return isCommit;
    }




    /**
     * Logs in with the given phone and password under the action "login". It is called right after
     * a successful registration.
     */
    private void getLogin(String phone, String pass) throws Exception {
        MyResponseHandler myResponseHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        JSONObject jsonObjectData = new JSONObject(jsonObject.optString("data"));
                        MyApplication.P2PPreferences.setUid(jsonObjectData.optString("id"));
                        Logger.d(jsonObjectData.optString("id"));
                        MyApplication.P2PPreferences.setUSER_TEL(jsonObjectData.optString("phone"));

                        // On success, the static MineFragment.onR hook is invoked when it is set,
                        // and then this activity finishes. On result "2", a toast asks the user to
                        // log in by hand.
                        if (MineFragment.onR != null) MineFragment.onR.onR();
                        RegisterActivity.this.finish();
                    } else if (jsonObject.optString("result").equals("2")) {
                        GetToast.useString(RegisterActivity.this.cnt, "登录失败，请手动操作");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "login");
        jsonObject.put("phone", phone);
        jsonObject.put("password", pass);
        ServerData.getLogin(myResponseHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

}
