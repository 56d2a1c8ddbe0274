/*
 * Shows the help pages in a WebView loaded from a fixed server address, passing the stored user id
 * encrypted and URL-encoded as a query parameter, with an extra request header on that first load.
 * Page titles replace the header text, links open inside the same WebView, and every finished page
 * load calls a JavaScript function on the page. The header's back area and the hardware back key
 * both step back through the WebView history before closing the activity.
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

public class HelpActivity extends AppCompatActivity
{

    private WebView web_view;
    private LinearLayout ll_head_left;
    /**
     * Sent only with the first loadUrl; pages opened through shouldOverrideUrlLoading are loaded
     * without these headers.
     */
    Map<String, String> extraHeaders;
    private TextView head_title;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        try
        {
            // Any exception from init is printed only, leaving the screen with whatever views were
            // set up before it was thrown.
            init();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void init() throws Exception
    {

        head_title = (TextView)findViewById(R.id.head_title);

        ll_head_left = (LinearLayout)findViewById(R.id.ll_head_left);

        extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Honorsoft-App", "true");

        web_view = (WebView) findViewById(R.id.activity_help_web);

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null) {
                    // Any title that appears inside the current URL is ignored, so the header
                    // keeps its previous text in that case.
                    if (!web_view.getUrl().contains(title))
                    {
                        head_title.setText(title);
                    }
                }

            }
        };
        web_view.setWebChromeClient(wvcc);

        // 这里开启缓存配置
        web_view.getSettings().setDomStorageEnabled(true);
        // The encrypted id is URL-encoded so reserved characters in it survive inside the query
        // string.
        String userIdCrypt =  URLEncoder.encode(AndroidDes3Util.encode(MyApplication.P2PPreferences.getUid()), "UTF-8");

        WebSettings setting = web_view.getSettings();
        setting.setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, including each link followed inside the WebView,
                // so the page function is called once per page.
                super.onPageFinished(view, url);
                //在Android端调用JS

                testMethod(web_view);

            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, http resources embedded in https pages are blocked.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        web_view.loadUrl("https://203.0.113.10/index.php/App/About/helplist/?user_id_crypt="+userIdCrypt+"&mode=AES", extraHeaders);

        ll_head_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (web_view.canGoBack())
               {
                   web_view.goBack();
               }
                else
               {
                   HelpActivity.this.finish();
               }
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back steps through page history first; only when there is none left does the default
        // handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) {
            web_view.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    //调用页面中的JS方法
    private void testMethod(WebView webView) {
        // A javascript: URL runs this call in the currently loaded page.
        String call = "javascript:sumToJava(1,2)";
        webView.loadUrl(call);
    }
}
