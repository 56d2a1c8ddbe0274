/*
 * Runs a two-step password reset: the first button asks the server to text a verification code to
 * the entered phone, and the second sends phone plus code and, on success, stores the returned
 * user id and opens ChangePassActivity. Both requests are JSON objects with an "action" key,
 * encrypted by AndroidDes3Util.encode with spaces stripped. Replies are decoded the same way and
 * branched on "result": "0" is success and "2" toasts the server's "message". A 60-second
 * CountDownTimer, started only after a successful code request, locks the code button, and
 * onDestroy cancels it.
 */
package sdy.com.longjiangtravel.activity;

import android.content.Intent;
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
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.AppTool;
import sdy.com.longjiangtravel.utils.GetToast;

public class ForgetPassActivity extends BaseSwipeBackCompatActivity {


    /**
     * The "get verification code" button, despite its name; the countdown also writes its
     * remaining seconds here.
     */
    @BindView(R.id.get_register_btn)
    Button getRegisterBtn;
    /**
     * Submits phone and code for verification, despite its name.
     */
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.forget_user_phone)
    EditText forgetUserPhone;
    @BindView(R.id.forget_yanzheng_pass)
    EditText forgetYanzhengPass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        // Binding must follow setContentView so the @BindView fields are non-null before addLis
        // attaches its watcher.
        ButterKnife.bind(this);

        setTitle("忘记密码");
        addLis();
    }

    /**
     * Restyles the code button as the phone field changes; the field's text is trimmed, so input
     * of only spaces counts as empty.
     */
    private void addLis() {
        forgetUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (forgetUserPhone.getText().toString().trim().equals("")) {
                    getRegisterBtn.setBackgroundResource(R.drawable.fragment_mine_register);
                }
                else
                {
                    getRegisterBtn.setBackgroundResource(R.drawable.fragment_mine_login);
                    getRegisterBtn.setTextColor(Color.WHITE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only the two bound ids reach this method, so the default branch runs only if more ids are
     * added to the annotation.
     */
    @OnClick({R.id.get_register_btn, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_register_btn:
                // The code request is sent only when AppTool.isPhoneNum accepts the field;
                // otherwise a toast asks for a correct number.
                if (AppTool.isPhoneNum(forgetUserPhone))
                {
                    try {
                        // Exceptions from building or encrypting the request are printed and
                        // otherwise ignored.
                        getSMS();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    GetToast.useString(this, "请输入正确手机号");
                }
                break;
            case R.id.btn_login:
                // isCommit checks only that both fields are non-empty; the phone format is not
                // rechecked here.
                if (isCommit()) {
                    try {
                        getRegister();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling before super stops pending ticks, so onTick and onFinish no longer touch the
        // button once the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Requests an SMS code for the phone as typed, untrimmed; the handler starts the countdown
     * only on result "0".
     */
    private void getSMS() throws Exception {
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // Result values other than "0" and "2", and replies that fail to decode or
                    // parse, end without any message to the user.
                    if (jsonObject.optString("result").equals("0")) {
                        timer.start();
                        JSONObject data = new JSONObject(jsonObject.optString("data"));
                    } else if (jsonObject.optString("result").equals("2")) {
                        GetToast.useString(ForgetPassActivity.this, jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "fetchValidateCode");
        jsonObject.put("phone", forgetUserPhone.getText().toString());
        ServerData.getSMS(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    /**
     * Runs for 60000 ms with a tick every 1000 ms; each tick shows whole seconds left, e.g. 45300
     * ms gives 45300 / 1000 = 45, shown as "45s".
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getRegisterBtn.setText(millisUntilFinished / 1000 + "s");
            // Disabled again on every tick, so the button stays locked for the whole minute; only
            // onFinish re-enables it and restores its label.
            getRegisterBtn.setEnabled(false);
        }

        @Override
        public void onFinish() {
            getRegisterBtn.setEnabled(true);
            getRegisterBtn.setText("获取验证码");
        }
    };


    //提交手机号和验证码，校验通过后进入修改密码
    private void getRegister() throws Exception {
        // On result "0" the returned id is saved before ChangePassActivity starts; finishing this
        // activity keeps the back key from returning to the form.
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode,  Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        JSONObject data = new JSONObject(jsonObject.optString("data"));
                        // The id goes into the shared preferences object that HelpActivity later
                        // reads through getUid.
                        MyApplication.P2PPreferences.setUid(data.optString("id"));

                        startActivity(new Intent(ForgetPassActivity.this.cnt, ChangePassActivity.class));
                        ForgetPassActivity.this.finish();
                    } else if (jsonObject.optString("result").equals("2")) {
                        GetToast.useString(ForgetPassActivity.this, jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "wouldResetPassword");
        jsonObject.put("phone", forgetUserPhone.getText().toString().trim());
        jsonObject.put("code", forgetYanzhengPass.getText().toString().trim());
        ServerData.User(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }


    //判断是不是 都填写了
    private boolean isCommit() {
        // The phone is checked first, so when both fields are empty only the phone toast shows;
        // text is not trimmed, so spaces pass.
        boolean b = true;
        if (TextUtils.isEmpty(forgetUserPhone.getText().toString())) {
            GetToast.useString(cnt, "请填写手机号");
            b = false;
        }else if (TextUtils.isEmpty(forgetYanzhengPass.getText().toString())) {
            GetToast.useString(cnt, "请填写验证码");
            b = false;
        }
        return b;
    }

}
