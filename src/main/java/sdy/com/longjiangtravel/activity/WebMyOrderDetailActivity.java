/*
 * Shows one order's detail page in a WebView and lets that page start payment. The page is loaded
 * with the order id from the launching intent, the user id encrypted and then URL-encoded, and a
 * custom app header. Each received page title becomes the activity title. After every finished
 * page load, the page's sumToJava script is called. A bridge object named "honorsoft" lets the
 * page call back into Java, and its apppay opens WebToPayActivity for a given order id.
 */
package sdy.com.longjiangtravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.OwnPageWebViewClient;

public class WebMyOrderDetailActivity extends BaseSwipeBackCompatActivity {

    @BindView(R.id.web_my_order_detials)
    WebView webMyOrderDetials;
    Map<String, String> extraHeaders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_my_order_details);
        ButterKnife.bind(this);
        // DOM storage and JavaScript are both turned on because the page's scripts, the sumToJava
        // call and the bridge all need them.
        webMyOrderDetials.getSettings().setDomStorageEnabled(true);

        WebSettings setting = webMyOrderDetials.getSettings();
        setting.setJavaScriptEnabled(true);
        extraHeaders = new HashMap<>();
        extraHeaders.put("Honorsoft-App", "true");
        try {
            // URL-encoding escapes any characters of the encrypted value that are reserved in a
            // query string.
            String user_id_crypt = URLEncoder.encode(AndroidDes3Util.encode(MyApplication.P2PPreferences.getUid()), "UTF-8");
            webMyOrderDetials.setWebViewClient(new OwnPageWebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Runs after each finished load, including later navigations inside the page,
                    // so the script call repeats.
                    testMethod(webMyOrderDetials);
                }
            });
            WebChromeClient wvcc = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    setTitle(title);
                }
            };
            webMyOrderDetials.setWebChromeClient(wvcc);
            webMyOrderDetials.loadUrl("https://203.0.113.10/index.php/App/Order/orderDetail?order_id=" + getIntent().getStringExtra("order_id") + "&user_id_crypt=" + user_id_crypt + "&mode=AES", extraHeaders);
            // "honorsoft" is the global name the page's JavaScript uses to reach the getOrder
            // methods.
            webMyOrderDetials.addJavascriptInterface(new getOrder(), "honorsoft");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void testMethod(WebView webView) {

        String call = "javascript:sumToJava(1,2)";
        webView.loadUrl(call);
    }

    public class getOrder {
        @JavascriptInterface
        public void apply(String order_id, String register_id) {
            Log.d("xzw", "+++++++++++++++++++++++++" + register_id);
        }

        //        调用支付接口
        @JavascriptInterface
        public void apppay(String orderid) {
            Log.d("订单id", "+++++++++++++++++++++++++" + orderid);
            // WebToPayActivity reads the order id from the "orderid" extra.
            Intent intent = new Intent(WebMyOrderDetailActivity.this, WebToPayActivity.class);
            intent.putExtra("orderid", orderid);
            startActivity(intent);
        }

    }
}
