/*
 * Builds a travel home screen from four independent server requests: an ad banner, a paged grid of
 * theme categories, a recommendation list and a best-seller grid. onCreate binds the views, wires
 * adapters to this activity's own lists, then sends the requests. Each request is a JSON object
 * with an "action" key, run through AndroidDes3Util.encode with spaces stripped. Each response
 * handler decodes the reply and reads the "data" array only when "result" is "0". It then appends
 * beans to the shared list and refreshes the matching view. Theme items are split into ViewPager
 * pages with a dot indicator, and curIndex ties the visible page to both the dot highlight and
 * click-position mapping.
 */
package sdy.com.longjiangtravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.yyydjk.library.BannerLayout;
import com.yyydjk.library.HomeBannerBean;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.adapter.GridSpecialsAdapter;
import sdy.com.longjiangtravel.adapter.GridViewAdapter;
import sdy.com.longjiangtravel.adapter.SpecialRecommendationAdapter;
import sdy.com.longjiangtravel.adapter.ViewPagerAdapter;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.bean.SpecialRecommendationBean;
import sdy.com.longjiangtravel.bean.SpecialsBean;
import sdy.com.longjiangtravel.bean.TravelClassesBean;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.MyGridView;
import sdy.com.longjiangtravel.utils.MyListView;

public class LongjiangActivity extends BaseSwipeBackCompatActivity {
    @BindView(R.id.head_left)
    ImageView headLeft;
    @BindView(R.id.img_message)
    ImageView imgMessage;
    @BindView(R.id.img_seach)
    ImageView imgSeach;
    @BindView(R.id.search_edit)
    AutoLinearLayout lySearch;
    @BindView(R.id.banner2)
    BannerLayout banner2;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ll_dot)
    LinearLayout llDot;
    /**
     * Kept from onCreate and passed to getLjyClasses, which hands it on to initFenlei to inflate
     * the page grids and dots.
     */
    private LayoutInflater inflater;
    @BindView(R.id.lsitview_play)
    MyListView lsitviewPlay;

    /**
     * Filled by the getAd callback, then handed whole to banner2.setViewUrls.
     */
    private List<HomeBannerBean> homeBannerBeens = new ArrayList<>();
    /**
     * The same list instance is given to gridSpecialsAdapter, so getBestSeller appends here and
     * only needs notifyDataSetChanged to refresh the grid.
     */
    private List<SpecialsBean> specialsBeanList = new ArrayList<>();
    /**
     * Shared with specialRecommendationAdapter; the click listener indexes it by list position, so
     * order must match what the adapter shows.
     */
    private List<SpecialRecommendationBean> specialRecommendationBeanArrayList = new ArrayList<>();
    @BindView(R.id.gridview_best_seller)
    MyGridView gridviewBestSeller;

    private GridSpecialsAdapter gridSpecialsAdapter;

    /**
     * Theme categories in server order; a global index into this list is page * pageSize +
     * position within the page.
     */
    private List<TravelClassesBean> mDatas = new ArrayList<>();
    /**
     * Number of theme items per ViewPager page; used both to count pages and to map a click back
     * to mDatas.
     */
    private int pageSize = 10;
    /**
     * Set only in initFenlei as ceil(mDatas.size() / pageSize); also the number of dots added to
     * llDot.
     */
    private int pageCount;
    private List<View> mPagerList;
    /**
     * Index of the page currently selected, starting at page 0 to match the dot that initFenlei
     * highlights first.
     */
    private int curIndex = 0;
    private SpecialRecommendationAdapter specialRecommendationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_longjaing_travel);
        ButterKnife.bind(this);
        setHeadLayoutVisibility(View.GONE);
        inflater = LayoutInflater.from(this);
        headLeft.setFocusable(true);
        headLeft.setFocusableInTouchMode(true);
        // Focus is placed on headLeft when the screen opens.
        headLeft.requestFocus();
        // The adapters must exist before any response arrives, because the callbacks call
        // notifyDataSetChanged on them.
        initAdapter();
        // Only errors thrown while building a request land here, for example JSONException from
        // put. One such error skips every request after it in this sequence.
        try {
            getAd();
            getLjyClasses(inflater);
            getSpecialRecommend();
            getBestSeller();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAdapter() {
        // The adapter is built over specialsBeanList itself, so later appends in getBestSeller
        // show up after a notify.
        gridSpecialsAdapter = new GridSpecialsAdapter(cnt, specialsBeanList);
        gridSpecialsAdapter.detail = WebYunkanDetialActivity.class;
        gridviewBestSeller.setAdapter(gridSpecialsAdapter);
        gridviewBestSeller.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "scenicid" extra carries the row id parsed from the best-seller item's
                // "row_id" field.
                startActivity(new Intent(LongjiangActivity.this, WebYunkanDetialActivity.class)
                        .putExtra("scenicid", specialsBeanList.get(position).getRow_id()));
            }
        });
        specialRecommendationAdapter = new SpecialRecommendationAdapter(cnt, specialRecommendationBeanArrayList);
        lsitviewPlay.setAdapter(specialRecommendationAdapter);
        lsitviewPlay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row_id used here was filled from "routeid" in getSpecialRecommend, so this
                // extra actually carries the route id.
                startActivity(new Intent(LongjiangActivity.this, WebYunkanDetialActivity.class)
                        .putExtra("scenicid", specialRecommendationBeanArrayList.get(position).row_id));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @OnClick({R.id.img_seach, R.id.img_message, R.id.search_edit, R.id.ly_back})
    public void onViewClicked(View view) {
        // img_seach and img_message are bound but have no case, so clicking them does nothing.
        switch (view.getId()) {
            case R.id.search_edit:
                startActivity(new Intent(LongjiangActivity.this,HistorySearchActivity.class));
                break;
            case R.id.ly_back:
                finish();
                break;
        }
    }

    private void getLjyClasses(final LayoutInflater inflater) throws Exception {
        MyResponseHandler responseHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // The response is decoded twice, once for logging and once for parsing.
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // Any other "result" value leaves mDatas untouched and builds no pages.
                    if (jsonObject.optString("result").equals("0")) {
                        // optJSONArray returns null when "data" is absent. The length() call then
                        // throws, the catch below takes it, and nothing is added.
                        JSONArray bannerjsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            TravelClassesBean bannerBean = new TravelClassesBean();
                            bannerBean.row_id = object.optString("row_id");
                            bannerBean.theme = object.optString("theme");
                            bannerBean.image = object.optString("image");
                            mDatas.add(bannerBean);
                        }
                        Logger.d(mDatas.size());
                        // Pages are built only after the whole array is parsed, since the page
                        // count depends on the final size of mDatas.
                        initFenlei(inflater);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getThemeList");
        ServerData.getLjyClasses(responseHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    private void initFenlei(LayoutInflater inflater) {
        // Example: 23 items with pageSize 10 gives 2.3, rounded up to 3 pages of 10, 10 and 3.
        // With 0 items pageCount is 0, and no grid or dot is created.
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);

        mPagerList = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, null);
            // Each grid gets the full list plus its page index and page size, so the adapter works
            // out which slice it shows.
            gridView.setAdapter(new GridViewAdapter(cnt, mDatas, i, pageSize));
            mPagerList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses curIndex, the selected page, rather than the loop's i. Example: second
                    // page (curIndex 1), fourth cell (position 3) gives 3 + 1*10 = 13.
                    int pos = position + curIndex * pageSize;
                    Toast.makeText(cnt, mDatas.get(pos).theme,
                            Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(cnt, LjyThemeActivity.class).putExtra("theme", mDatas.get(pos).theme));
                }
            });
        }

        viewpager.setAdapter(new ViewPagerAdapter(mPagerList));

        // One dot per page, added in page order so dot index equals page index.
        for (int i = 0; i < pageCount; i++) {
            llDot.addView(inflater.inflate(R.layout.dot, null));
        }

        // Guarded because with zero pages llDot has no child 0.
        if (pageCount > 0)
            llDot.getChildAt(0).findViewById(R.id.v_dot)
                    .setBackgroundResource(R.drawable.dot_selected);

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Resets the dot of the previous page before highlighting the new one. Exactly one
                // dot stays selected as long as curIndex is updated below.
                llDot.getChildAt(curIndex)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                llDot.getChildAt(position)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);
                // Must run after both background changes, because the first call reads the old
                // value to find the dot to reset.
                curIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getAd() throws Exception {
        MyResponseHandler responseHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    // On success every banner item is appended, then the whole list is passed to
                    // the banner in one call.
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        JSONArray bannerjsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            HomeBannerBean bannerBean = new HomeBannerBean();
                            bannerBean.id = object.optString("id");
                            bannerBean.title = object.optString("title");
                            bannerBean.path = object.optString("path");
                            homeBannerBeens.add(bannerBean);
                        }
                        // Called only inside the success branch, so a failed or non-"0" reply
                        // leaves the banner without URLs.
                        banner2.setViewUrls(homeBannerBeens);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        // All parameters are sent as strings, including numeric-looking ones.
        jsonObject.put("action", "getList");
        jsonObject.put("terminal_id", "1");
        jsonObject.put("flag", "LJY");
        jsonObject.put("num", "3");
        // Unlike the other three requests, this one goes through ServerData.Ad.
        ServerData.Ad(responseHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    private void getSpecialRecommend() throws Exception {
        MyResponseHandler responseHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        JSONArray bannerjsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            SpecialRecommendationBean bannerBean = new SpecialRecommendationBean();
                            // row_id and routeid both come from "routeid". This reply's objects
                            // are read without a "row_id" field, so the click in initAdapter
                            // relies on this copy.
                            bannerBean.row_id = object.optString("routeid");
                            bannerBean.routeid = object.optString("routeid");
                            bannerBean.adultprice = object.optString("adultprice");
                            bannerBean.starttime = object.optString("starttime");
                            bannerBean.endtime = object.optString("endtime");
                            bannerBean.routename = object.optString("routename");
                            bannerBean.routeabout = object.optString("routeabout");
                            bannerBean.thumbnails = object.optString("thumbnails");
                            bannerBean.gotraffic = object.optString("gotraffic");
                            specialRecommendationBeanArrayList.add(bannerBean);
                        }
                        // Refreshes the list in place; the adapter already holds
                        // specialRecommendationBeanArrayList, so no new adapter is set.
                        specialRecommendationAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "ljyrecommend");
        // Goes through the same ServerData.getLjyClasses call as the theme request; only the
        // "action" value differs.
        ServerData.getLjyClasses(responseHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }
    private void getBestSeller() throws Exception {
        MyResponseHandler responseHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        JSONArray bannerjsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            SpecialsBean bannerBean = new SpecialsBean();
                            // Here row_id and routeid come from separate fields, unlike
                            // getSpecialRecommend.
                            bannerBean.row_id = object.optString("row_id");
                            bannerBean.routeid = object.optString("routeid");
                            bannerBean.routename = object.optString("routename");
                            bannerBean.thumbnails = object.optString("thumbnails");
                            bannerBean.adultprice = object.optString("adultprice");
                            bannerBean.starttime = object.optString("starttime");
                            bannerBean.endtime = object.optString("endtime");
                            bannerBean.routeabout = object.optString("routeabout");
                            bannerBean.gotraffic = object.optString("gotraffic");
                            specialsBeanList.add(bannerBean);
                        }
                        // Appends and notifies on each successful reply; a second reply would add
                        // its items after the existing ones.
                        gridSpecialsAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        // The "ljtimespecial" action is the only thing that tells this request apart from the
        // other getLjyClasses calls.
        jsonObject.put("action", "ljtimespecial");
        // The result goes to specialsBeanList and the best-seller grid.
        ServerData.getLjyClasses(responseHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }
}
