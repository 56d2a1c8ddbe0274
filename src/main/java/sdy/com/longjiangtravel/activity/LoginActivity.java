/*
 * Phone-and-password login screen. onCreate registers a connectivity receiver that shows a toast
 * when the network drops, binds the views with ButterKnife and sets the title; onDestroy
 * unregisters the receiver. The login button checks the phone and password, then sends an encoded
 * JSON request through ServerData.getLogin. A response with result "0" stores the user id and
 * phone, fires the refresh callbacks that other screens have registered, and closes this screen. A
 * response with result "2" shows the server's message. The two text links open the forgot-password
 * and quick-login screens.
 */
package sdy.com.longjiangtravel.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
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
import sdy.com.longjiangtravel.base.NetStatusReceiver;
import sdy.com.longjiangtravel.fragment.MineFragment;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.AppTool;
import sdy.com.longjiangtravel.utils.GetToast;

/**
 * 登录界面
 */
public class LoginActivity extends BaseSwipeBackCompatActivity {


    @BindView(R.id.user_phone)
    EditText userPhone;
    @BindView(R.id.user_pass)
    EditText userPass;
    @BindView(R.id.btn_login)
    Button btnLogin;

    @BindView(R.id.tv_forget_pass)
    TextView tvForgetPass;
    @BindView(R.id.tv_easy_login)
    TextView tvEasyLogin;
    /**
     * Created and registered in onCreate, then unregistered in onDestroy. Each activity instance
     * owns one receiver.
     */
    public NetStatusReceiver netReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setRightButtonBgResId1(R.mipmap.dl_03);
        // Must be created before setNetListener, which calls a method on this field and would fail
        // on null.
        netReceiver = new NetStatusReceiver();
        setRegisterReceiver(netReceiver);
        setNetListener();
        //加载ButterKnife
        ButterKnife.bind(this);
        //初始化标题
        setTitle("登录");
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    public void setRegisterReceiver(NetStatusReceiver netReceiver) {
        IntentFilter filter = new IntentFilter();
        // This action string is the platform's connectivity-change broadcast, delivered whenever
        // the network state changes.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(netReceiver, filter);
    }

    public void setNetListener() {
        netReceiver.setNetStateListener(new NetStatusReceiver.INetStatusListener() {

            @Override
            public void getNetState(int status) {
                // 0 表示无网络连接
                if (status == 0) {
                    // Only status 0 produces feedback. Every other status is ignored here.
                    GetToast.useString(LoginActivity.this, "网络未连接");
                }
            }
        });
    }
    @Override
    @OnClick({R.id.btn_login, R.id.tv_forget_pass, R.id.tv_easy_login})
    public void onClick(View v) {
        switch (v.getId()) {
            //请求网络进行登录
            case R.id.btn_login://手机号判断登录
                if (AppTool.isPhoneNum(userPhone)) {
                    // The password check runs only after the phone passes. If it fails, this
                    // method shows nothing further itself.
                    if (AppTool.inNotNull(userPass, "密码")) {
                        try {
                            getLogin();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    GetToast.useString(LoginActivity.this,"请输入正确手机号");
                }
                break;
            //跳转到忘记密码界面
            case R.id.tv_forget_pass:
                startActivity(new Intent(cnt, ForgetPassActivity.class));
                break;
            //跳转到快速登录界面
            case R.id.tv_easy_login:
                startActivity(new Intent(cnt, EasyLoginActivity.class));
                break;
            // Any other view id that reaches this handler closes the screen.
            default:
                finish();
                break;
        }
    }
    private void getLogin() throws Exception {
        MyResponseHandler myResponseHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The parent handler runs first, before this response is decoded.
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    // The response body is decoded with the same utility that encodes the request,
                    // then parsed as JSON. The decode is done twice, once for the log and once
                    // here.
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));

                    // result is compared as a string. Values other than "0" and "2" fall through
                    // without any feedback.
                    if (jsonObject.optString("result").equals("0")) {
                        // The data field holds JSON as a string, so it is parsed a second time to
                        // read id and phone.
                        JSONObject json = new JSONObject(jsonObject.optString("data"));
                        //ID
                        MyApplication.P2PPreferences.setUid(json.optString("id"));
                        Logger.d(json.optString("id"));
                        //手机号
                        MyApplication.P2PPreferences.setUSER_TEL(json.optString("phone"));

                        new MineFragment();
                        // Each static callback is used only when that screen has set it, so only
                        // screens waiting on a login are refreshed.
                        if (MineFragment.onR != null) MineFragment.onR.onR();
                        LoginActivity.this.finish();
                        new WebYunkanDetialActivity();
                        if (WebYunkanDetialActivity.onR != null) WebYunkanDetialActivity.onR.onR();
                        new CjyDetailsActivity();
                        if (CjyDetailsActivity.onR != null) CjyDetailsActivity.onR.onR();
                    } else if (jsonObject.optString("result").equals("2")) {
                        GetToast.useString(LoginActivity.this, jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The request is built as, for example,
        // {"action":"login","phone":"<digits>","password":"<text>"} from the two input fields.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "login");
        jsonObject.put("phone", userPhone.getText().toString());
        jsonObject.put("password", userPass.getText().toString());
        // The encoded string has every space removed before it is sent.
        ServerData.getLogin(myResponseHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));

    }
}
