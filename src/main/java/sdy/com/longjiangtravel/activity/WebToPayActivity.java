/*
 * Hosts the order payment web page and passes payment to whichever SDK the page selects: Alipay,
 * WeChat or UnionPay. initView loads the page with the order id from the intent and the encrypted
 * user id. The page then calls getPayJson on the "honorsoft" bridge with a payment type and a JSON
 * string of parameters. Alipay runs on a worker thread and its result comes back to mHandler on
 * the main thread, and UnionPay's result arrives in onActivityResult. The outcomes set RESULT_OK
 * with a "tab" extra of "0" for the caller.
 */
package sdy.com.longjiangtravel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.http.json.JSONObjectEx;
import sdy.com.longjiangtravel.pay.PayResult;
import sdy.com.longjiangtravel.utils.AlertView.AlertView;
import sdy.com.longjiangtravel.utils.AlertView.OnItemClickListener;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.GetToast;
import sdy.com.longjiangtravel.utils.OwnPageWebViewClient;

public class WebToPayActivity extends Activity {

    private WebView seckill_webview;
    private LinearLayout ll_head_left;

    Map<String, String> extraHeaders;

    public static final String LOG_TAG = "PayDemo";

    /**
     * Message code that payV2's worker thread uses to post the Alipay result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Values of the "pay_result" extra returned by UnionPay, compared ignoring case in
     * onActivityResult.
     */
    private static final String R_FAIL = "fail";
    private static final String R_SUCCESS = "success";
    private static final String R_CANCEL = "cancel";


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // msg.obj is the result map produced by PayTask.payV2 in payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Toast.makeText(WebToPayActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the screen stays open until the dialog is confirmed, and only
                        // a click reported as position -1 finishes it. The result is set right
                        // below, so it is already in place however the screen closes.
                        new AlertView("提示", "支付成功", "确定", null, null,
                                WebToPayActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == -1) {
                                    finish();
                                }
                            }
                        }).show();
                        Intent intent = new Intent();
                        intent.putExtra("tab", "0");
                        setResult(RESULT_OK, intent);
                    } else {
                        // Any status other than "9000" shows a cancel dialog and closes at once.
                        new AlertView("提示", "取消支付", "确定", null, null,
                                WebToPayActivity.this, AlertView.Style.Alert, null).show();
                        Intent intent = new Intent();
                        intent.putExtra("tab", "0");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView() throws Exception {
        // The encrypted user id is URL-encoded so it can be put straight into the query string.
        String user_id_crypt = URLEncoder.encode(AndroidDes3Util.encode(MyApplication.P2PPreferences.getUid()), "UTF-8");
        seckill_webview = (WebView) findViewById(R.id.webview);
        ll_head_left = (LinearLayout) findViewById(R.id.ll_head_left);
        WebSettings setting = seckill_webview.getSettings();
        setting.setJavaScriptEnabled(true);

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each received page title is written into the header's title view.
                TextView head_title = (TextView) findViewById(R.id.head_title);
                head_title.setText(title);
            }
        };
        seckill_webview.setWebChromeClient(wvcc);
        extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Honorsoft-App", "true");
        seckill_webview.loadUrl("https://203.0.113.10/index.php/App/Order/pay?orderid=" + getIntent().getStringExtra("orderid") + "&user_id_crypt=" + user_id_crypt + "&mode=AES", extraHeaders);
        // The page calls getPayJson and the other bridge methods through the "honorsoft" name.
        seckill_webview.addJavascriptInterface(new getPayJson(), "honorsoft");

        ll_head_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The header back button walks back through the page history and closes the screen
                // only when there is none left.
                if (seckill_webview.canGoBack()) {
                    seckill_webview.goBack();
                } else {
                    finish();
                }
            }
        });

        seckill_webview.setWebViewClient(new OwnPageWebViewClient());

    }

    /**
     * 返回键操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed only while there is history to go back to; otherwise the
        // default handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && seckill_webview.canGoBack()) {
            seckill_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 支付宝支付业务示例
     */
    public void payV2(final String orderInfoJson) {

        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
        // map is posted to mHandler because the UI can't be touched from that thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WebToPayActivity.this);
                String orderInfo = orderInfoJson;

                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 银联结果
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without data the method returns without setting any result, for example when the result
        // comes from a screen other than UnionPay.
        if (data == null) {
            return;
        }
        // A "pay_result" value other than the three constants matches no branch and leaves the
        // activity open.
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase(R_SUCCESS)) {
            GetToast.useid(this, R.string.pay_success);
            Intent intent = new Intent();
            intent.putExtra("tab", "0");
            setResult(RESULT_OK, intent);
            finish();

        } else if (str.equalsIgnoreCase(R_FAIL)) {
            // 支付失败！
            GetToast.useid(this, R.string.pay_fail);
            Intent intent = new Intent();
            intent.putExtra("tab", "0");
            setResult(RESULT_OK, intent);
            finish();

        } else if (str.equalsIgnoreCase(R_CANCEL)) {
            // 用户取消了支付
            GetToast.useid(this, R.string.pay_cancel);
            Intent intent = new Intent();
            intent.putExtra("tab", "0");
            setResult(RESULT_OK, intent);
            finish();

        }
    }


    /**
     * Bridge whose methods the page's JavaScript calls; WebView runs them on a background thread,
     * not the main thread.
     */
    public class getPayJson {


        //        返回支付参数收标准版本
        @JavascriptInterface
        public void getPayJson(String type, String json) throws JSONException {
            Log.d("xzw", "++++++++++++++" + json);
            Log.d("xzw", "+---------++++" + type);
            // The type picks the SDK. For "alipay" the JSON string is passed through unchanged as
            // the order info, for "wxpay" its fields are copied into a PayReq, and for "unionpay"
            // only "tn" is read.
            if (type.equals("alipay")) {
                payV2(json);

            } else if (type.equals("wxpay")) {
                // getString throws JSONException when a key is missing, and the exception leaves
                // the bridge method before the request is sent.
                JSONObject jsonObject = new JSONObject(json.toString());
                PayReq request = new PayReq();
                request.appId = jsonObject.getString("appid");
                request.partnerId = jsonObject.getString("partnerid");
                request.prepayId = jsonObject.getString("prepayid");
                request.packageValue = jsonObject.getString("package");
                request.nonceStr = jsonObject.getString("noncestr");
                request.timeStamp = jsonObject.getString("timestamp");
                request.sign = jsonObject.getString("sign");
                // The request goes through the shared api object in MyApplication. The order list
                // then opens at once with tab "0", without waiting for the WeChat result.
                MyApplication.api.sendReq(request);

                Intent intent = new Intent(getApplicationContext(), MyOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tab", "0");
                intent.putExtra("data", bundle);
                startActivity(intent);
            } else if (type.equals("unionpay")) {
                if (!type.equals(null)) {
                    JSONObjectEx jbj = new JSONObjectEx(json);
                    String tn = jbj.getString("tn");
                    String serverMode = "00";
                    // UnionPay returns its outcome to this activity through onActivityResult.
                    UPPayAssistEx.startPayByJAR(WebToPayActivity.this, PayActivity.class, null, null,
                            tn, serverMode);
                }
            }
        }

        //添加购物车
        @JavascriptInterface
        public void ljyCartSuccess() {
            // An empty user id counts as not logged in, and the login screen is opened instead.
            if (!MyApplication.P2PPreferences.getUid().equals("")) {
                Log.d("添加购物车成功", "++++++++++=+++==++++");
            } else {
                GetToast.useString(WebToPayActivity.this, "请先登录");
                Intent intent = new Intent(WebToPayActivity.this, LoginActivity.class);
                startActivity(intent);

            }
        }

        @JavascriptInterface
        public void ljyCartFail(String states) {
            // The text supplied by the page is shown first, before the login check.
            GetToast.useString(WebToPayActivity.this, states);
            if (!MyApplication.P2PPreferences.getUid().equals("")) {
                Log.d("加入购物车失败", "-----------------------");
            } else {
                GetToast.useString(WebToPayActivity.this, "请先登录");
                Intent intent = new Intent(WebToPayActivity.this, LoginActivity.class);
                startActivity(intent);

            }
        }

        @JavascriptInterface
        public void login() {
            GetToast.useString(WebToPayActivity.this, "请先登录");
            Intent intent = new Intent(WebToPayActivity.this, LoginActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void payGoBack() {
            // Lets the page close the payment screen without setting a result.
            finish();
        }

    }
}
