/*
 * Shows the user's order list in a WebView, filtered by a tab code from "0" to "3" that starts
 * from the launching intent's "data" bundle and changes with four radio buttons. Each tab change
 * runs initView again, which sets up the WebView and reloads the list with the tab and an
 * encrypted user id in the query. Page JavaScript calls back through a getOrder object registered
 * as "honorsoft" to open route details, order details or payment, and an OK result from the
 * payment screen reloads the list.
 */
package sdy.com.longjiangtravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.fragment.HomeFragment;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.OwnPageWebViewClient;

public class MyOrderActivity extends BaseSwipeBackCompatActivity implements RadioGroup.OnCheckedChangeListener {
    Map<String, String> extraHeaders;
    ProgressBar progressBar;
    /**
     * Static and reassigned in each onCreate, so it refers to the group of the most recently
     * created instance.
     */
    public static RadioGroup radioGroup;
    private WebView web_view;
    /**
     * Order filter code placed in the list URL's type parameter; "0" until onCreate reads it from
     * the intent.
     */
    private String tab = "0";
    private RadioButton radio_0;
    private RadioButton radio_1;
    private RadioButton radio_2;
    private RadioButton radio_3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_my_order);
        ButterKnife.bind(this);
        setTitle("我的订单");
        radio_0 = ((RadioButton) findViewById(R.id.radio_0));
        radio_1 = ((RadioButton) findViewById(R.id.radio_1));
        radio_2 = ((RadioButton) findViewById(R.id.radio_2));
        radio_3 = ((RadioButton) findViewById(R.id.radio_3));
        radioGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        radioGroup.setOnCheckedChangeListener(this);
        // The launching intent must carry a "data" bundle holding a "tab" string, or this line or
        // the next throws.
        tab = getIntent().getBundleExtra("data").getString("tab");
        // Any value other than "0", "1" or "2" selects the fourth button. The listener is already
        // attached, so checking a button that was not checked fires onCheckedChanged, which sets
        // tab to that button's code and calls initView; for example tab "5" checks radio_3 and tab
        // becomes "3".
        if (tab.equals("0")) {
            radio_0.setChecked(true);
            radio_1.setChecked(false);
            radio_2.setChecked(false);
            radio_3.setChecked(false);
        } else if (tab.equals("1")) {
            radio_0.setChecked(false);
            radio_1.setChecked(true);
            radio_2.setChecked(false);
            radio_3.setChecked(false);
        } else if (tab.equals("2")) {
            radio_0.setChecked(false);
            radio_1.setChecked(false);
            radio_2.setChecked(true);
            radio_3.setChecked(false);
        } else {
            radio_0.setChecked(false);
            radio_1.setChecked(false);
            radio_2.setChecked(false);
            radio_3.setChecked(true);
        }
        try {
            // Runs after the radio state is set, so it loads with whatever tab value the listener
            // left.
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() throws Exception {
        progressBar = (ProgressBar) findViewById(R.id.progress);
        web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setDomStorageEnabled(true);
        WebSettings setting = web_view.getSettings();
        setting.setJavaScriptEnabled(true);
        extraHeaders = new HashMap<>();
        extraHeaders.put("Honorsoft-App", "true");
        // The uid is encrypted, then URL-encoded as UTF-8 so that characters reserved in a query
        // string are percent-escaped.
        String encryptedUid = URLEncoder.encode(AndroidDes3Util.encode(MyApplication.P2PPreferences.getUid()), "UTF-8");
        //本站页面不使用默认浏览器
        web_view.setWebViewClient(new OwnPageWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page finishes, calls into the page's script through a javascript:
                // URL.
                testMethod(web_view);
            }

        });
        // Example: tab "2" requests type=2 together with the encrypted user id.
        web_view.loadUrl("https://203.0.113.10/index.php/App/Order/orderList?type=" + tab + "&user_id_crypt=" + encryptedUid + "&mode=AES", extraHeaders);
        // Page scripts reach the bridge methods as honorsoft.routedetail, honorsoft.orderdetail
        // and honorsoft.apppay.
        web_view.addJavascriptInterface(new getOrder(), "honorsoft");

    }

    public class getOrder {
        @JavascriptInterface
        public void routedetail(String row_id, String routetype) {
            Log.d("MyOrder", "+++++++++++++++++++++++++" + row_id);
            Log.d("MyOrder", "+++++++++++++++++++++++++" + routetype);
            // routetype "1" opens WebYunkanDetialActivity and "2" opens CjyDetailsActivity, both
            // with row_id as "scenicid"; any other value does nothing. The intent's context comes
            // from HomeFragment's static fragment, which must be attached to an activity here.
            if (routetype.equals("1")) {
                Intent intent = new Intent(HomeFragment.homeFragment.getActivity(), WebYunkanDetialActivity.class);
                intent.putExtra("scenicid", row_id);
                startActivity(intent);
            } else if (routetype.equals("2")) {
                Intent intent = new Intent(HomeFragment.homeFragment.getActivity(), CjyDetailsActivity.class);
                intent.putExtra("scenicid", row_id);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void orderdetail(String orderid) {
            // Passes the order id under the key "order_id".
            Intent intent = new Intent(MyOrderActivity.this, WebMyOrderDetailActivity.class);
            intent.putExtra("order_id", orderid);
            startActivity(intent);
        }

        @JavascriptInterface
        public void apppay(String orderid) {
            Log.d("订单id", "+++++++++++++++++++++++++" + orderid);
            Intent intent = new Intent(MyOrderActivity.this, WebToPayActivity.class);
            intent.putExtra("orderid", orderid);
            // onActivityResult checks only resultCode, so RESULT_OK from this payment screen
            // reloads the list.
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK, data must be non-null. If radio_0 was not already checked, checking it
        // fires onCheckedChanged, which sets tab to "0" and calls initView before the call below.
        if (resultCode == RESULT_OK) {
            tab = data.getStringExtra("tab");
            radio_0.setChecked(true);
            try {
                initView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void testMethod(WebView webView) {
        // Calls the page's sumToJava function with arguments 1 and 2.
        String call = "javascript:sumToJava(1,2)";
        webView.loadUrl(call);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case sets tab to its button's code and reloads through initView. The RadioGroup has
        // already checked the chosen button, so setting the same states again changes nothing and
        // fires no further callback.
        switch (checkedId) {
            case R.id.radio_0:
                tab = "0";
                try {
                    initView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                radio_0.setChecked(true);
                radio_1.setChecked(false);
                radio_2.setChecked(false);
                radio_3.setChecked(false);
                break;
            case R.id.radio_1:
                tab = "1";
                radio_0.setChecked(false);
                radio_1.setChecked(true);
                radio_2.setChecked(false);
                radio_3.setChecked(false);
                try {
                    initView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.radio_2:
                tab = "2";
                radio_0.setChecked(false);
                radio_1.setChecked(false);
                radio_2.setChecked(true);
                radio_3.setChecked(false);
                try {
                    initView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.radio_3:
                tab = "3";
                radio_0.setChecked(false);
                radio_1.setChecked(false);
                radio_2.setChecked(false);
                radio_3.setChecked(true);
                try {
                    initView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Other ids leave tab and the page unchanged.
            default:
                break;
        }
    }
}
