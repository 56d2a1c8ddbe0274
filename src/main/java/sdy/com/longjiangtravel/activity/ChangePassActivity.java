/*
 * Resets the user's password. A tap on the button runs isCommit, and only if it passes does
 * getRegister send a "doRestPassword" request. The request carries the first field's text,
 * trimmed, and the stored user id, encoded with AndroidDes3Util. On a "0" result the screen shows
 * a toast and closes; any other result, or a failed decode, leaves the screen open without a
 * message.
 */
package sdy.com.longjiangtravel.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import sdy.com.longjiangtravel.utils.GetToast;

public class ChangePassActivity extends BaseSwipeBackCompatActivity {
    @BindView(R.id.change_user_phone)
    EditText changeUserPhone;
    @BindView(R.id.change_yanzheng_pass)
    EditText changeYanzhengPass;
    @BindView(R.id.btn_login)
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_change_pass);
        ButterKnife.bind(this);
        setTitle("重置密码");
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        // Checks the fields before sending, so nothing reaches the server while isCommit returns
        // false.
        if (isCommit()) {
            try {
                getRegister();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getRegister() throws Exception {
        // The reply handler only reacts to result "0"; every other outcome is printed or ignored.
        MyResponseHandler handler = new MyResponseHandler(cnt, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);

                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {

                        GetToast.useString(cnt, "密码重置成功");

                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "doRestPassword");
        // The first field is the one sent as the new password; the second field is used only to
        // confirm it in isCommit.
        jsonObject.put("password", changeUserPhone.getText().toString().trim());
        jsonObject.put("user_id", MyApplication.P2PPreferences.getUid());
        ServerData.User(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    /**
     * Checks run in order (new password empty, confirmation empty, new password shorter than 6
     * characters, the two differ), and only the first failing check's toast is shown. For example,
     * "abc" in both fields fails the length check.
     */
    private boolean isCommit() {
        if (TextUtils.isEmpty(changeUserPhone.getText().toString())) {
            GetToast.useString(cnt, "请填写新密码");
            return false;
        }
        if (TextUtils.isEmpty(changeYanzhengPass.getText().toString())) {
            GetToast.useString(cnt, "请填写确认密码");
            return false;
        }
        // Shorter than 6 is rejected, so any length of 6 or more passes.
        if (changeUserPhone.getText().toString().length() < 6) {
            GetToast.useString(cnt, "请输入六位密码");
            return false;
        }
        if (!changeUserPhone.getText().toString().equals(changeYanzhengPass.getText().toString())) {
            GetToast.useString(cnt, "请填写相同的密码");
            return false;
        }

        return true;
    }
}
