/*
 * Shows a partner web page in a WebView and copies each page title into head_title. The first
 * request carries an extra header and the user id, encoded with AndroidDes3Util and then
 * URL-encoded. Links open inside the same WebView. After every page finishes loading, a fixed
 * JavaScript call runs. The header arrow and the hardware back key both step back through web
 * history and leave the activity only when there is none.
 */
package sdy.com.longjiangtravel.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;

public class PartnerActivity extends AppCompatActivity {
    private WebView web_view;
    private LinearLayout ll_head_left;
    private TextView head_title;
    /**
     * Sent only with the initial loadUrl; pages reached through shouldOverrideUrlLoading are
     * loaded without these headers.
     */
    Map<String, String> extraHeaders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner);
        try {
            // Any exception during setup, such as from encoding the uid, is only printed, and the
            // activity stays open with whatever setup had finished.
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void init() throws Exception {
        head_title = (TextView) findViewById(R.id.head_title);
        ll_head_left = (LinearLayout) findViewById(R.id.ll_head_left);
        extraHeaders = new HashMap<>();
        extraHeaders.put("Honorsoft-App", "true");
        web_view = (WebView) findViewById(R.id.activity_partner_web);

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Mirrors the page's title into the header bar each time the WebView reports a new
                // one.
                PartnerActivity.this.head_title.setText(title);
            }
        };
        web_view.setWebChromeClient(wvcc);
        // 启用localStorage 和 sessionStorage
        web_view.getSettings().setDomStorageEnabled(true);
        // URL-encoding keeps the encoded uid intact as a query parameter value.
        String encryptedUid = URLEncoder.encode(AndroidDes3Util.encode(MyApplication.P2PPreferences.getUid()), "utf-8");
        // 开启JavaScript
        WebSettings setting = web_view.getSettings();
        setting.setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient() {
            //页面加载完成后调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished load, including pages reached by links and by going back.
                testMethod(web_view);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Loads the link in this WebView and returns true, so navigation never leaves the
                // app for an external browser.
                return true;
            }
        });
        // setMixedContentMode exists only from API 21; on newer devices this blocks insecure
        // sub-resources on secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The only load that carries the extra headers and the encrypted user id.
        web_view.loadUrl("https://203.0.113.10/index.php/App/About/partner/?user_id_crypt=" + encryptedUid + "&mode=AES", extraHeaders);
        ll_head_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断webView能否后退
                if (web_view.canGoBack()) {
                    //goBack()表示返回webView后退
                    web_view.goBack();
                } else {
                    //关闭当前页面
                    PartnerActivity.this.finish();
                }
            }
        });

    }


    //Android的回退按钮事件截获与处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, and only while there is history to go back to;
        // otherwise default handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void testMethod(WebView webView) {
        // A javascript: URL runs the script in the currently loaded page; here it calls the page's
        // sumToJava function with the arguments 1 and 2.
        String call = "javascript:sumToJava(1,2)";
        webView.loadUrl(call);
    }
}
