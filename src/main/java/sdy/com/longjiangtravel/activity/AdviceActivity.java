/*
 * Hosts a web feedback form in a WebView. The first page load carries an extra request header and
 * the user id, encrypted with AndroidDes3Util and URL-encoded, as a query parameter. The page
 * title is copied into the screen header. Script on the page reports the outcome through a bridge
 * object registered as "honorsoft". The back key and the header's left area step back through the
 * WebView history first and close the activity only when no history remains.
 */
package sdy.com.longjiangtravel.activity;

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
import sdy.com.longjiangtravel.utils.GetToast;
import sdy.com.longjiangtravel.utils.OwnPageWebViewClient;

public class AdviceActivity extends AppCompatActivity {
    private WebView web_view;
    /**
     * Passed only to the initial loadUrl call, so these headers go with that first request.
     */
    Map<String, String> extraHeaders;

    private TextView head_title;
    private LinearLayout ll_head_left;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {

        head_title = (TextView)findViewById(R.id.head_title);
        ll_head_left = (LinearLayout)findViewById(R.id.ll_head_left);

        extraHeaders = new HashMap<>();
        extraHeaders.put("Honorsoft-App","true");

        web_view = (WebView) findViewById(R.id.activity_advice_web);
        WebSettings setting = web_view.getSettings();
        setting.setJavaScriptEnabled(true); // 设置支持javascript

        // Copies each page's title into head_title, so the header follows whatever page is
        // showing.
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                head_title.setText(title);
            }
        };
        web_view.setWebChromeClient(wvcc);
        web_view.getSettings().setDomStorageEnabled(true);

        // The encrypted id is URL-encoded so its characters survive as a single query value.
        String userIdCrypt = URLEncoder.encode(AndroidDes3Util.encode(MyApplication.P2PPreferences.getUid()), "UTF-8");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        web_view.loadUrl("https://203.0.113.10/index.php/App/About/feedback/?user_id_crypt=" + userIdCrypt + "&mode=AES", extraHeaders);

        // Page script calls methods of getPayJson through the name "honorsoft".
        web_view.addJavascriptInterface(new getPayJson(), "honorsoft");

        web_view.setWebViewClient(new OwnPageWebViewClient());


        ll_head_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (web_view.canGoBack()) {
                    web_view.goBack();
                } else {
                    finish();
                }
            }
        });

    }

    /**
     * Bridge for the page. Success shows a toast and closes the screen; failure shows the message
     * the page supplies and keeps the form open.
     */
    public class getPayJson {

        @JavascriptInterface
        public void addFeedbackSuccess(){
            GetToast.useString(AdviceActivity.this,"添加成功");
            finish();
        }

        @JavascriptInterface
        public void addFeedbackFail(String msg){
            GetToast.useString(AdviceActivity.this,msg);
        }


    }

    /**
     * 监听点击返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Consumes the back key while the WebView can go back; otherwise the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
