/*
 * Shows a route's detail page in a WebView, with a URL built from the scenicid extra, the page()
 * group and the encoded user id. Subclasses override page() to pick another group and setOnR to
 * keep the reload hook in their own static field. Scripts on the page call back through the
 * "honorsoft" bridge to open login, ordering or the dialer, and calling the stored OnR hook
 * reloads the page, for instance after a login.
 */
package sdy.com.longjiangtravel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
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

/**
 * 龙江游线路详情
 */
public class WebYunkanDetialActivity extends AppCompatActivity {
    private WebView web_view;
    /**
     * Sent with every loadUrl call; the header marks the request as coming from the app.
     */
    Map<String, String> extraHeaders;
    /**
     * A missing extra leaves this null, which string concatenation writes as "null" in the URL.
     */
    private String scenicid;
    // 标题栏
    private LinearLayout ll_head_left;
    private TextView head_title;

    /**
     * Each new detail screen of this class overwrites it; CjyDetailsActivity keeps its hook in its
     * own field instead.
     */
    public static OnR onR;

    public interface OnR {
        void onR();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_activity_detail);
        scenicid = getIntent().getStringExtra("scenicid");
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 登录后重新加载详情页
        setOnR(new OnR() {
            @Override
            public void onR() {
                try {
                    load();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Decides where the reload hook is kept; subclasses override it to use their own static field.
     */
    protected void setOnR(OnR reload) {
        onR = reload;
    }

    /** The group of the app's pages that shows this kind of route. */
    protected String page() {
        return "Ljy";
    }

    /**
     * The clients and the bridge are set before load(), so the first page already gets the title
     * callback and the honorsoft object.
     */
    private void init() throws Exception {
        head_title = (TextView) findViewById(R.id.head_title);
        ll_head_left = (LinearLayout) findViewById(R.id.ll_head_left);
        extraHeaders = new HashMap<String, String>();
        // 添加自定义header，传给H5
        extraHeaders.put("Honorsoft-App", "true");
        web_view = (WebView) findViewById(R.id.route_detail_web);
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                head_title.setText(title);
            }
        });
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new OwnPageWebViewClient());
        // Page scripts reach these methods as honorsoft.login(), honorsoft.order(id) and
        // honorsoft.dotel(number).
        web_view.addJavascriptInterface(new getPayJson(), "honorsoft");
        load();
        // The back arrow steps back through web history first and closes the screen only at the
        // first page, as the back key does.
        ll_head_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (web_view.canGoBack()) {
                    web_view.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    // 加载详情页，附带加密后的用户ID
    private void load() throws Exception {
        // The uid is encoded, then URL-encoded as UTF-8 so it can sit in a query parameter.
        String userIdCrypt = URLEncoder.encode(AndroidDes3Util.encode(MyApplication.P2PPreferences.getUid()), "UTF-8");
        web_view.loadUrl("https://203.0.113.10/index.php/App/" + page() + "/detail/?scenicid=" + scenicid + "&user_id_crypt=" + userIdCrypt + "&mode=AES", extraHeaders);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * WebView calls these from a background thread; each one only starts an activity.
     */
    public class getPayJson {
        @JavascriptInterface
        public void login() {
            startActivity(new Intent(WebYunkanDetialActivity.this, LoginActivity.class));
        }

        @JavascriptInterface
        public void order(String route_id) {
            startActivity(new Intent(WebYunkanDetialActivity.this, SureOrderActivity.class).putExtra("route_id", route_id));
        }

        @JavascriptInterface
        public void dotel(String tel) {
            Intent intentphone = new Intent();
            intentphone.setAction(Intent.ACTION_DIAL);
            intentphone.setData(Uri.parse("tel:" + tel));
            startActivity(intentphone);
        }
    }
}
