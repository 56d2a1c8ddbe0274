/*
 * Shows the order-confirmation web page for the route id passed in the intent, inside a WebView
 * whose page title becomes the header text. The first page is loaded with an extra "Honorsoft-App"
 * header, and links clicked inside stay in the same WebView. Both the header's left button and the
 * hardware back key step back through the WebView history first and leave the screen only when
 * there is none.
 */
package sdy.com.longjiangtravel.activity;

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

import java.util.HashMap;
import java.util.Map;

import sdy.com.longjiangtravel.R;

public class SureOrderActivity extends AppCompatActivity {
    private LinearLayout ll_head_left;
    private TextView head_title;
    private WebView webview;
    private String route_id;
    Map<String, String> extraHeaders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_order);
        // If the extra is absent this is null, and string concatenation makes the URL end in
        // "routeid=null".
        route_id = getIntent().getStringExtra("route_id");
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        head_title = (TextView) findViewById(R.id.head_title);
        ll_head_left = (LinearLayout) findViewById(R.id.ll_head_left);
        webview = (WebView) this.findViewById(R.id.activity_sure_order_web);
        extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Honorsoft-App", "true");
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The header text follows each page's title as WebChromeClient reports it.
                head_title.setText(title);
            }
        };
        webview.setWebChromeClient(wvcc);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setVerticalScrollBarEnabled(false);
        webview.requestFocus();
        //设置可以支持缩放
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // extraHeaders go with this first load only; later loads in shouldOverrideUrlLoading call
        // loadUrl without them.
        webview.loadUrl("https://203.0.113.10/index.php/App/Order/order/?routeid=" + route_id, extraHeaders);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app.
                return true;
            }
        });
        ll_head_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview.canGoBack()) {
                    webview.goBack();//返回上一页面
                } else {
                    finish();
                }
            }
        });
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the back key with history left is consumed here; every other key, and back on the
        // first page, goes to the default handling, which for back closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
