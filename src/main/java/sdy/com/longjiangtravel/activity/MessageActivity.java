/*
 * Shows a server message page in a WebView, identifying the user by an encrypted, URL-encoded user
 * id in the query and marking the first request with a custom app header. The page's title
 * replaces the header title, followed links open in the same WebView, and both the header's back
 * area and the Back key step back through WebView history before closing the activity.
 */
package sdy.com.longjiangtravel.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;

public class MessageActivity extends AppCompatActivity {
    /**
     * Extra HTTP header sent only with the initial loadUrl; links followed through
     * shouldOverrideUrlLoading call loadUrl without it.
     */
    Map<String, String> extraHeaders;
    private WebView web_view;
    private TextView head_title;
    private LinearLayout ll_head_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        // A failure in init, such as encoding the uid, is only printed; the activity stays open
        // with whatever views were set up before the failure.
        try {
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
        web_view = (WebView) findViewById(R.id.activity_message_web);
        //使用网页标题作为页面标题
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                head_title.setText(title);
            }
        };
        web_view.setWebChromeClient(wvcc);
        web_view.getSettings().setDomStorageEnabled(true);
        extraHeaders = new HashMap<>();
        extraHeaders.put("Honorsoft-App", "true");
        // The uid is encrypted by AndroidDes3Util, then URL-encoded as UTF-8 so that characters
        // reserved in a query string are percent-escaped.
        String encryptedUid = URLEncoder.encode(AndroidDes3Util.encode(MyApplication.P2PPreferences.getUid()), "UTF-8");
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 加载新的链接
                // Returning true tells WebView the app has handled the URL, so it is loaded in
                // this view rather than handed to another app.
                return true;
            }
        });
        // Loaded after both clients are set, so the first page's title and its links already pass
        // through them.
        web_view.loadUrl("https://203.0.113.10/index.php/App/Message/news?user_id_crypt=" + encryptedUid + "&mode=AES", extraHeaders);
        ll_head_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One tap goes back one page while history exists, and only at the first page
                // closes the activity.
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
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {//按下返回键且WebView可以回退时，WebView执行回退操作并返回true
            web_view.goBack();
            result = true;
        } else {
            // Other keys, or Back with no history left, get the default handling, which for Back
            // leaves the activity as usual.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
