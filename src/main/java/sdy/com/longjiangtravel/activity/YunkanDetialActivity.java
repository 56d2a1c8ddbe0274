/*
 * Shows a detail screen with a collapsing toolbar titled "详情" and an image banner. onCreate starts
 * two encrypted requests through ServerData: a destination detail request for the scenic id passed
 * in the intent, and an ad list request whose result fills the banner. Each request body is a JSON
 * object encoded with AndroidDes3Util, and each reply is decoded with the same utility before
 * parsing. The toolbar's up button closes the activity.
 */
package sdy.com.longjiangtravel.activity;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.yyydjk.library.BannerLayout;
import com.yyydjk.library.HomeBannerBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;

public class YunkanDetialActivity extends BaseSwipeBackCompatActivity {

    private CoordinatorLayout parentView;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private Toolbar mToolbar;
    /**
     * Banner entries from every successful ad reply are appended here and never cleared, so a
     * repeated reply would add its entries again.
     */
    private List<HomeBannerBean> homeBannerBeens = new ArrayList<HomeBannerBean>();
    BannerLayout banner2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_yunkan_detial);
        setHeadLayoutVisibility(View.GONE);
        // The banner must be looked up before getAd() runs, since the ad callback writes into it.
        banner2 = (BannerLayout) findViewById(R.id.banner2);
        // Both requests share one try, so if building the detail request throws, the ad request is
        // never sent.
        try {
            getDate();
            getAd();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // These views are looked up after the requests start; the callbacks do not use them.
        parentView = (CoordinatorLayout) findViewById(R.id.parentView);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mCollapsingToolbarLayout.setTitle("详情");

        // The toolbar must be installed as the action bar first, or getSupportActionBar() has
        // nothing to return.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void getDate() throws Exception {
        MyResponseHandler demandDetialHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action","getDestinationDetail");
        // The scenic id comes from the "scenicid" intent extra; with org.json, putting a null
        // value removes the key, so a missing extra sends no scenic_id at all.
        jsonObject.put("scenic_id",getIntent().getStringExtra("scenicid"));
        // The JSON text is encoded, then every space is stripped from the encoded string before it
        // is sent.
        ServerData.getYklj(demandDetialHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    private void getAd() throws Exception {
        MyResponseHandler adHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // Only a "result" of the string "0" is handled; any other value leaves the
                    // banner unchanged.
                    if (jsonObject.optString("result").equals("0")) {
                        // optJSONArray returns null when "data" is absent, and length() then
                        // throws into the catch below, so the banner is not set.
                        JSONArray bannerjsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            // A non-object entry yields null here, the field reads throw, and the
                            // remaining entries and the banner update are skipped.
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            HomeBannerBean bannerBean = new HomeBannerBean();
                            bannerBean.id = object.optString("id");
                            bannerBean.title = object.optString("title");
                            bannerBean.path = object.optString("path");
                            homeBannerBeens.add(bannerBean);
                        }
                        // The banner is given the whole list once, after the loop. For example,
                        // three entries produce three items in a single call.
                        banner2.setViewUrls(homeBannerBeens);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action","getList");
        jsonObject.put("terminal_id","1");
        jsonObject.put("flag","SY");
        // "num" is sent as the string "3".
        jsonObject.put("num","3");
        ServerData.Ad(adHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handledMenuClick;
        switch (item.getItemId()) {
            // The toolbar's up arrow reports android.R.id.home, and this screen handles it by
            // closing itself.
            case android.R.id.home:
                finish();
                handledMenuClick = true;
                break;
            default:
                // Any other item goes to the superclass, whose return value tells whether it was
                // handled.
                handledMenuClick = super.onOptionsItemSelected(item);
                break;
        }
        return handledMenuClick;
    }

}
