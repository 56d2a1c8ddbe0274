/*
 * One screen edits one of three profile values, chosen by the "type" intent extra: "1" nickname,
 * "2" name, "3" email. onCreate sets the title, hint, note and prefilled text for that type. On
 * confirm, the text goes into the matching MyApplication static and into infoname and info, which
 * getUpdateInfo sends as an "updateInfo" request through ServerData.getLogin. A "0" result shows
 * the server message, triggers the PersonInfoActiuvity.onR hook if set, and closes the screen.
 */
package sdy.com.longjiangtravel.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class ComanActivity extends BaseSwipeBackCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coman);
        ButterKnife.bind(this);

        // The "type" extra must be present: getStringExtra returns null when it is missing, and
        // calling equals on null throws. Any value other than "1", "2" or "3" leaves the layout's
        // defaults.
        if (getIntent().getStringExtra("type").equals("1")) {
            setTitle("更改昵称");
            edComan.setHint("1-16个英文、数字、- _组成");
            tvTime.setText("为保护您的隐私，请避免用手机号等敏感信息当昵称");
            edComan.setText(getIntent().getStringExtra("nickname"));
        } else if (getIntent().getStringExtra("type").equals("2")) {
            edComan.setHint("请输入您的姓名");
            setTitle("更改姓名");
            edComan.setText(getIntent().getStringExtra("myname"));
            tvTime.setText("名字要求为2-4个汉字组成");
        } else if (getIntent().getStringExtra("type").equals("3")) {
            edComan.setHint("请输入您的昵称邮箱");
            setTitle("更改邮箱");
            edComan.setText(getIntent().getStringExtra("email"));
            tvTime.setText("邮箱将用来收取出团通知及合同。请认真填写");
        }
    }

    @BindView(R.id.ed_coman)
    EditText edComan;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.btn_sure)
    Button btnSure;

    /**
     * Request fields read by getUpdateInfo, so they must be set before it is called.
     */
    String infoname="";
    String info="";
    @OnClick(R.id.btn_sure)
    public void onViewClicked() {
        // Empty text stops here with a toast and no request.
        if (AppTool.isEmpty(edComan.getText().toString())) {
            GetToast.useString(cnt, "请填写内容");
            return;
        }
        if (getIntent().getStringExtra("type").equals("2")) {
            // Only type "2" has a length rule, counted in characters: "abc" (3) passes, while
            // "abcde" (5) shows the retry toast and sends nothing.
            if (edComan.getText().length() >= 2 && edComan.getText().length() <= 4) {
                if (getIntent().getStringExtra("type").equals("1")) {
                    MyApplication.nickkname = edComan.getText().toString();
                    infoname = "nickname";
                    info = edComan.getText().toString();
                    try {
                        getUpdateInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (getIntent().getStringExtra("type").equals("2")) {
                    // The static is set before the request is sent, so it keeps the new text
                    // whatever the server replies.
                    MyApplication.person_name = edComan.getText().toString();
                    infoname="myname";
                    info=edComan.getText().toString();
                    try {
                        getUpdateInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (getIntent().getStringExtra("type").equals("3")) {
                    MyApplication.emial_address = edComan.getText().toString();
                    infoname="email";
                    info=edComan.getText().toString();
                    try {
                        getUpdateInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                GetToast.useString(cnt, "名字要求为2-4个汉字组成,请重新填写");
            }
        }else {

            // Types "1" and "3" skip any length or format check; only non-empty text is required.
            if (getIntent().getStringExtra("type").equals("1")) {
                MyApplication.nickkname = edComan.getText().toString();
                infoname = "nickname";
                info = edComan.getText().toString();
                try {
                    getUpdateInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (getIntent().getStringExtra("type").equals("2")) {
                MyApplication.person_name = edComan.getText().toString();
                infoname="myname";
                info=edComan.getText().toString();
                try {
                    getUpdateInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (getIntent().getStringExtra("type").equals("3")) {
                // The new email goes into the static before sending, the same as the other types.
                MyApplication.emial_address = edComan.getText().toString();
                infoname="email";
                info=edComan.getText().toString();
                try {
                    getUpdateInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the value stored in infoname and info for the stored user id.
     */
    private void getUpdateInfo() throws Exception {
        MyResponseHandler handler = new MyResponseHandler(cnt, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);

                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // Results "0", "1" and "2" each show the server's "message"; only "0"
                    // refreshes the profile screen and closes this one, and other result values
                    // show nothing.
                    if (jsonObject.optString("result").equals("0")) {
                        GetToast.useString(ComanActivity.this, jsonObject.optString("message"));
                        // onR is a static hook that may be unset, so it is checked for null before
                        // being called.
                        if (PersonInfoActiuvity.onR != null) PersonInfoActiuvity.onR.onR();

                        finish();
                    } else if (jsonObject.optString("result").equals("2")) {
                        GetToast.useString(ComanActivity.this, jsonObject.optString("message"));
                    } else if (jsonObject.optString("result").equals("1")) {
                        GetToast.useString(ComanActivity.this, jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "updateInfo");
        jsonObject.put("user_id", MyApplication.P2PPreferences.getUid());
        jsonObject.put("infoname", infoname);
        jsonObject.put("info", info);
        // Unlike the other screens' calls, this request goes through ServerData.getLogin.
        ServerData.getLogin(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));


    }
}
