/*
 * Changes the logged-in user's password: the button validates the three fields, then sends the old
 * and new password with the stored user id to the server. isCommit runs the checks in order and
 * toasts the first failure; onViewClicked calls it and, when all checks pass, getRegister builds
 * the encoded "modifyPassword" request. A reply with "result" "0" closes the screen, and any other
 * result asks the user to check the password.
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

public class UserUpdatePassActivity extends BaseSwipeBackCompatActivity {

    @BindView(R.id.user_old_pass)
    EditText userOldPass;
    @BindView(R.id.user_new_pass)
    EditText userNewPass;
    @BindView(R.id.user_new_pass_again)
    EditText userNewPassAgain;
    @BindView(R.id.btn_login)
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_update_pass);
        ButterKnife.bind(this);
        setTitle("修改密码");
    }

    /**
     * Checks run in order and stop at the first failure, so at most one toast comes from here; the
     * method returns true only when every check passes.
     */
    private boolean isCommit() {
        boolean result = false;
        if (TextUtils.isEmpty(userOldPass.getText().toString())) {
            GetToast.useString(cnt, "请填写原密码");
        } else if (TextUtils.isEmpty(userNewPass.getText().toString())) {
            GetToast.useString(cnt, "请填写新密码");
        } else if (TextUtils.isEmpty(userNewPassAgain.getText().toString())) {
            GetToast.useString(cnt, "请填写确认密码");
        } else if (userOldPass.getText().toString().equals(userNewPass.getText().toString())) {
            GetToast.useString(cnt, "新旧密码不能一致");
        } else if (userNewPass.getText().toString().length() <= 5 || userNewPass.getText().toString().length() > 32) {
            GetToast.useString(cnt, "请输入密码6到32位数字、字母以及下划线_");
        } else if (!userNewPass.getText().toString().equals(userNewPassAgain.getText().toString())) {
            // Not saved: onViewClicked asks for the same new password.
        } else {
            result = true;
        }
        return result;
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        if (isCommit()) {
            try {
                getRegister();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Repeats the match check because isCommit shows no toast for it; when an earlier
            // check failed and the new fields also differ, this toast follows the earlier one.
            if (!userNewPass.getText().toString().equals(userNewPassAgain.getText().toString())) {
                GetToast.useString(cnt, "请输出相同的新密码");
            }
        }
    }

    //修改密码
    private void getRegister() throws Exception {
        MyResponseHandler aqHttpGet = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        UserUpdatePassActivity.this.finish();
                        GetToast.useString(UserUpdatePassActivity.this.cnt, "修改成功");
                    } else {
                        GetToast.useString(UserUpdatePassActivity.this.cnt, "请检查密码");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "modifyPassword");
        jsonObject.put("user_id", MyApplication.P2PPreferences.getUid());
        // Values are trimmed here, so leading or trailing spaces typed by the user are not sent.
        jsonObject.put("password", userOldPass.getText().toString().trim());
        jsonObject.put("new_password", userNewPass.getText().toString().trim());
        ServerData.getChangePass(aqHttpGet, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }
}
