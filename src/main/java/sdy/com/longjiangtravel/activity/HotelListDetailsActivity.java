/*
 * Shows a hotel route's detail web page in a WebView, chosen by the routeid intent extra, and
 * copies each page title into the header. A JavaScript bridge named honorsoft lets the page open
 * the phone dialer with a number. The header's left control and the hardware back key both step
 * back through the WebView's history first and close the activity only when there is no history
 * left. Any exception thrown during setup is caught and printed in onCreate, so a failure leaves
 * the screen partly set up rather than crashing it.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.utils.OwnPageWebViewClient;

public class HotelListDetailsActivity extends AppCompatActivity {


    /**
     * Read from the intent before init runs. If the extra is absent this is null, and string
     * concatenation then puts the text "null" into the request.
     */
    private String routeid;

    private LinearLayout ll_head_left;
    private TextView head_title;
    private WebView activity_hotellist_detail_web;
    Map<String, String> extraHeaders;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_list_details);
        routeid = getIntent().getStringExtra("routeid");
        try {
            init();
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    private void init() throws Exception{
        head_title = (TextView) findViewById(R.id.head_title);
        ll_head_left = (LinearLayout) findViewById(R.id.ll_head_left);
        activity_hotellist_detail_web = (WebView) findViewById(R.id.activity_hotellist_detail_web);
        // onReceivedTitle fires whenever a loaded page reports its title, so the header follows
        // every navigation inside the WebView.
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                head_title.setText(title);
            }
        };
        activity_hotellist_detail_web.setWebChromeClient(wvcc);

        activity_hotellist_detail_web.getSettings().setJavaScriptEnabled(true);
        activity_hotellist_detail_web.setVerticalScrollBarEnabled(false);
        //取得焦点
        activity_hotellist_detail_web.requestFocus();
        WebSettings webSet = activity_hotellist_detail_web.getSettings();
        //设置自适应屏幕，两者合用
        webSet.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSet.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // 设置内置的缩放控件
        webSet.setBuiltInZoomControls(true);
        webSet.setSupportZoom(true);//设置支持缩放
        webSet.setJavaScriptEnabled(true);//启用Js
        activity_hotellist_detail_web.loadUrl("https://203.0.113.10/index.php/App/Hotel/detail/?routeid=" + routeid,extraHeaders);
        // Exposes the getPayJson instance to page scripts as the object honorsoft. Only methods
        // marked @JavascriptInterface, here just dotel, can be called from the page.
        activity_hotellist_detail_web.addJavascriptInterface(new getPayJson(), "honorsoft");
        activity_hotellist_detail_web.setWebViewClient(new OwnPageWebViewClient());



        ll_head_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Going back through page history first means the header button closes the screen
                // only from the first page loaded.
                if (activity_hotellist_detail_web.canGoBack()) {
                    activity_hotellist_detail_web.goBack();
                } else {
                    finish();
                }

            }
        });

    }
    /**
     * A non-static inner class, so dotel can call the enclosing activity's startActivity.
     */
    public class getPayJson{
        @JavascriptInterface
        public void dotel(String botel) {


            // ACTION_DIAL only opens the dialer with the number filled in. The user still has to
            // place the call.
            Intent phoneIntent = new Intent();
            //指定动作
            phoneIntent.setAction(Intent.ACTION_DIAL);
            //设置响应路径
            Uri data = Uri.parse("tel:" + botel);
            phoneIntent.setData(data);
            //激活Activity组件
            startActivity(phoneIntent);

        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key while history remains. Otherwise the default
        // handling runs and the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && activity_hotellist_detail_web.canGoBack()) {
            activity_hotellist_detail_web.goBack();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
