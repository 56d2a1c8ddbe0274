/*
 * Shows an information detail page in a WebView, loaded with the row id from the launching intent,
 * the encrypted and URL-encoded user id, and a custom app header. Links stay inside the same
 * WebView, and each received page title becomes the activity title. Both the header back button
 * and the back key step back through the page history before closing.
 */
package sdy.com.longjiangtravel.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;

public class WebTravelListDetial extends BaseSwipeBackCompatActivity {
    LinearLayout ll_head_left;
    RelativeLayout head_layout;

    private WebView webView;
    private WebSettings webSettings;
    Map<String, String> extraHeaders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as WebToPayActivity, with the webview, head_layout and ll_head_left
        // ids.
        setContentView(R.layout.activity_news);
        head_layout = (RelativeLayout) findViewById(R.id.head_layout);
        ll_head_left = (LinearLayout) findViewById(R.id.ll_head_left);
        webView = (WebView) findViewById(R.id.webview);
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        };
        webView.setWebChromeClient(wvcc);
        extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Honorsoft-App", "true");
        try {
            // URL-encoding escapes any characters of the encrypted value that are reserved in a
            // query string.
            String user_id_crypt = URLEncoder.encode(AndroidDes3Util.encode(MyApplication.P2PPreferences.getUid()), "UTF-8");

            // Loading the link in the same view and returning true keeps navigation inside this
            // WebView. These follow-up loads pass no extraHeaders, so only the first page request
            // carries the custom header.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            // If encryption or encoding throws before this call, no page loads, but the back
            // button below is still wired.
            webView.loadUrl("https://203.0.113.10/index.php/App/Information/detail?row_id=" + getIntent().getStringExtra("row_id") + "&user_id_crypt=" + user_id_crypt + "&mode=AES", extraHeaders);
        } catch (Exception  e) {
            e.printStackTrace();
        }


        ll_head_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Goes back one page while history exists, and closes the screen only from the
                // first page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 返回键操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while there is history; otherwise the base class handles
        // it and the screen closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
