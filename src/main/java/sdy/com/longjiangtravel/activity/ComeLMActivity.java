/*
 * Shows a server web page in a WebView. The request carries the user's encoded id and a custom
 * header. The page's title is copied into the screen header. Back navigation first steps through
 * the WebView's history and only closes the activity when there is none. Set-up happens in init,
 * which needs the layout from setContentView first. After each page finishes, a JavaScript call is
 * made into that page.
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

public class ComeLMActivity extends AppCompatActivity {
    private LinearLayout ll_head_left;
    private TextView head_title;
    /**
     * Only the first loadUrl in init sends these headers. Pages opened later through
     * shouldOverrideUrlLoading are loaded without them.
     */
    Map<String, String> extraHeaders;

    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_come_lm);
        // If init throws (for example from building or encoding the id), the error is printed and
        // swallowed. The screen then stays in whatever partly set-up state init reached.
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
        extraHeaders.put("Honorsoft-App", "true");
        web_view = (WebView) findViewById(R.id.activity_comelm);

        //设置WebChromeClient
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The header follows whichever page is loaded, so it also changes after goBack.
                head_title.setText(title);

            }

        };
        web_view.setWebChromeClient(wvcc);

        web_view.getSettings().setDomStorageEnabled(true);  //必须设置，否则无法通过localStorage进行数据交互

        // The uid is passed through AndroidDes3Util.encode and then URL-encoded, so characters
        // outside the URL-safe set survive as the user_id_crypt query value.
        String str_uid = AndroidDes3Util.encode(MyApplication.P2PPreferences.getUid());
        String encode_uid = URLEncoder.encode(str_uid, "UTF-8");
        WebSettings setting = web_view.getSettings();
        setting.setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs after every finished page, including in-view links and goBack, so the
                // script call repeats on each of them.
                testMethod(web_view);
            }
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, http resources embedded in an https page are blocked. Older versions
            // keep the WebView default.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        web_view.loadUrl("https://203.0.113.10/index.php/App/About/aboutlm/?user_id_crypt=" + encode_uid + "&mode=AES", extraHeaders);
        ll_head_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's back button follows the same rule as the hardware back key in
                // onKeyDown.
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
        // 这里重写返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            // The key press is consumed only when there is history to go back to. Otherwise the
            // default handling runs and closes the activity.
            web_view.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void testMethod(WebView webView) {
        // A "javascript:" URL runs sumToJava(1,2) inside the current page. Its return value is not
        // read here.
        String url = "javascript:sumToJava(1,2)";
        webView.loadUrl(url);
    }
}
