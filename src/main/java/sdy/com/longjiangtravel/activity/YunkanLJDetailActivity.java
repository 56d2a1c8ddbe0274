/*
 * Shows a scenic spot's detail page in a WebView and connects it to the app. init() loads an HTTPS
 * page whose query carries the scenic id from the intent and the user id, encrypted and then
 * URL-encoded, plus a custom request header. Page titles are copied into the app's title bar. When
 * each page finishes loading, a JavaScript function is called. The page can call back through an
 * object named "honorsoft" to open the dialer or play a video. The back arrow and the back key
 * first step back through the WebView history and only then close the activity.
 */
package sdy.com.longjiangtravel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.OwnPageWebViewClient;

public class YunkanLJDetailActivity extends AppCompatActivity {
    private WebView web_view;

    /**
     * These headers go only with the initial loadUrl; later navigations inside the page do not
     * carry them.
     */
    Map<String, String> extraHeaders;

    private String scenicid;
    // 标题栏
    private LinearLayout ll_head_left;
    private TextView head_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yunkan_ljdetail);
        // If the extra is missing, string concatenation puts the text "null" into the URL.
        scenicid = getIntent().getStringExtra("scenicid");
        // An exception anywhere in init() skips all the steps after it, such as the page load or
        // the back-arrow listener.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        head_title = (TextView) findViewById(R.id.head_title);
        ll_head_left = (LinearLayout) findViewById(R.id.ll_head_left);

        extraHeaders = new HashMap<String, String>();
        // 添加自定义header，传给H5
        extraHeaders.put("Honorsoft-App", "true");

        web_view = (WebView) findViewById(R.id.activity_yunkanlj_detail_web);
        WebChromeClient wvcc = new WebChromeClient() {
            // 覆写onReceivedTitle方法后，可以将H5标题显示在App标题栏上
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title the page reports replaces the text of the app's title bar.
                head_title.setText(title);
            }
        };
        web_view.setWebChromeClient(wvcc);
        // 开启HTML5的localStorage
        web_view.getSettings().setDomStorageEnabled(true);
        // The uid is encrypted first and then URL-encoded, so characters such as '+', '/' or '='
        // in the encrypted text survive in the query string.
        String userIdCrypt = URLEncoder.encode(AndroidDes3Util.encode(MyApplication.P2PPreferences.getUid()), "UTF-8");
        WebSettings setting = web_view.getSettings();
        // WebView是默认不支持JavaScript脚本执行
        setting.setJavaScriptEnabled(true);
        // 本站页面在本WebView内打开，其它链接交给系统
        web_view.setWebViewClient(new OwnPageWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // This runs after every page finish, including pages reached by links, so the
                // JavaScript call is made each time.
                testMethod(web_view);
            }
        });
        // 不加载http和https混合的页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 加载详情页，附带加密后的用户ID
        web_view.loadUrl("https://203.0.113.10/index.php/App/Yunkanlongjiang/detail/?scenicid="+scenicid+"&user_id_crypt="+userIdCrypt+"&mode=AES", extraHeaders);
        // Page JavaScript reaches the methods of getPayJson marked @JavascriptInterface under the
        // name "honorsoft".
        web_view.addJavascriptInterface(new getPayJson(), "honorsoft");
        ll_head_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If there is no history, the tap closes the activity instead.
                if (web_view.canGoBack()) {
                    web_view.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while there is history; otherwise the default handling
        // closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
    // 注意：Android中调用JS方法要在UI线程中执行
    private void testMethod(final WebView webView) {
        // The "javascript:" URL runs sumToJava(1,2) inside the currently loaded page.
        final String call = "javascript:sumToJava(1,2)";
        webView.loadUrl(call);
    }

    public class getPayJson {

        @JavascriptInterface
        public void onSumResult(final String result) {
        }
        @JavascriptInterface
        public void dotel(String tel) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // For example, tel "12345" becomes the URI "tel:12345".
            Intent intentphone = new Intent();
            intentphone.setAction(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + tel);
            intentphone.setData(data);
            startActivity(intentphone);
        }
        @JavascriptInterface
        public void video_play(String video_path) {
            // VideoActivity receives the page-supplied path under the "video_path" extra.
            Intent intent = new Intent(YunkanLJDetailActivity.this,VideoActivity.class);
            intent.putExtra("video_path", video_path);
            startActivity(intent);
        }
    }

}
