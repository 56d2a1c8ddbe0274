/*
 * Builds the outbound-travel screen: after the layout is inflated and the views are bound, it
 * starts four independent requests whose handlers fill a banner, a paged category grid, a
 * best-seller grid and a recommendation list. Each request body is a JSON object with an action
 * field, encoded by AndroidDes3Util with spaces stripped. Each reply is decoded the same way and
 * used only when its result field is "0". The category reply drives initFenlei, which splits
 * mDatas into pages of pageSize cells. The page-change listener and the cell click listener share
 * curIndex to map a tapped cell back to its mDatas entry.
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
import sdy.com.longjiangtravel.adapter.OutTradeSpecialAdapter;
import sdy.com.longjiangtravel.adapter.OutTravelDestinationAdapter;
import sdy.com.longjiangtravel.adapter.ViewPagerAdapter;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.bean.OutTravelDestinationBean;
import sdy.com.longjiangtravel.bean.SpecialsBean;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.pull.PullToRefreshScrollView;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.MyGridView;
import sdy.com.longjiangtravel.utils.MyListView;

/**
 * 出境游
 */
public class OutTradeActivity extends BaseSwipeBackCompatActivity {


    @BindView(R.id.head_left)
    ImageView headLeft;
    @BindView(R.id.img_seach)
    ImageView imgSeach;
    @BindView(R.id.img_message)
    ImageView imgMessage;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ll_dot)
    AutoLinearLayout llDot;
    @BindView(R.id.banner2)
    BannerLayout banner2;

    /**
     * Kept so getLjyClasses can pass it to initFenlei, which builds the category pages later, when
     * the asynchronous reply arrives.
     */
    private LayoutInflater inflater;

    /**
     * Filled by the banner reply handler and then handed to banner2 as a whole.
     */
    private List<HomeBannerBean> homeBannerBeens = new ArrayList<>();
    private List<OutTravelDestinationBean> mDatas = new ArrayList<>();
    /**
     * Also passed to every OutTravelDestinationAdapter and used in the click listener to turn a
     * page-relative position into an mDatas index.
     */
    private int pageSize = 10;//每页显示的最大数量
    /**
     * Set in initFenlei from mDatas.size(); it is both the number of ViewPager pages and the
     * number of dots in llDot.
     */
    private int pageCount;//总页数
    private List<View> mPagerList;
    /**
     * Index of the selected page: onPageSelected writes it and the cell click listener reads it.
     * It starts at 0 to match the first page the ViewPager shows.
     */
    private int curIndex = 0;//当前页面
    @BindView(R.id.search_edit)
    AutoLinearLayout searchEdit;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.gridview_best_seller)
    MyGridView gridviewBestSeller;//热销精选
    @BindView(R.id.lsitview_play)
    MyListView lsitviewPlay;//特色玩法推荐

    private GridSpecialsAdapter gridSpecialsAdapter;
    /**
     * Filled in place by the best-seller reply; gridSpecialsAdapter was built around this list in
     * onCreate.
     */
    private List<SpecialsBean> specialsBeanList = new ArrayList<>();
    /**
     * Filled in place by the recommendation reply; outTradeSpecialAdapter was built around this
     * list in onCreate.
     */
    private List<SpecialsBean> outTradeSpecialBeanlist = new ArrayList<>();
    private OutTradeSpecialAdapter outTradeSpecialAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_out_travel);
        setHeadLayoutVisibility(View.GONE);
        ((PullToRefreshScrollView) findViewById(R.id.scroll_pull_reload)).getRefreshableView().addView(getLayoutInflater().inflate(R.layout.fragment_out_travel_footer, null));
        // Binding has to come before the adapters are attached below, because the @BindView fields
        // stay null until this call.
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(this);
        //热销精选
        gridSpecialsAdapter = new GridSpecialsAdapter(cnt, specialsBeanList);
        gridviewBestSeller.setAdapter(gridSpecialsAdapter);
        //特色玩法推荐
        outTradeSpecialAdapter = new OutTradeSpecialAdapter(cnt, outTradeSpecialBeanlist);
        lsitviewPlay.setAdapter(outTradeSpecialAdapter);
        // All four requests sit in one try block, so an exception while building or encoding one
        // request skips every request after it. Replies that do arrive are handled independently,
        // in whatever order the network returns them.
        try {
            //广告
            getAd();
            //出境游分类
            getLjyClasses(inflater);
            //热销精选
            getBestSeller();
            //特色玩法推荐
            cjyrecommend();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 广告列表模式
     *
     * @throws Exception
     */
    private void getAd() throws Exception {
        // On success it copies id, title and path of each data item into homeBannerBeens and then
        // passes the list to banner2.
        MyResponseHandler handler = new MyResponseHandler(cnt, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // The body is decoded once here for logging and again on the next line for
                    // parsing.
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        // If data is missing, optJSONArray returns null and length() throws; the
                        // catch below absorbs this and the banner is left unset.
                        JSONArray bannerjsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            HomeBannerBean bannerBean = new HomeBannerBean();
                            bannerBean.id = object.optString("id");
                            bannerBean.title = object.optString("title");
                            bannerBean.path = object.optString("path");
                            homeBannerBeens.add(bannerBean);
                        }
                        banner2.setViewUrls(homeBannerBeens);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // All values are sent as strings, for example num is "3" rather than the number 3.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getList");
        jsonObject.put("terminal_id", "1");
        jsonObject.put("flag", "CJY");
        jsonObject.put("num", "3");
        // Spaces are removed from the encoded text before it is passed to ServerData.Ad.
        ServerData.Ad(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    /**
     * 出境游分类
     *
     * @throws Exception
     */
    private void getLjyClasses(final LayoutInflater inflater) throws Exception {
        // Copies row_id, name and image of each item into mDatas. The pages are built only inside
        // this reply, because pageCount depends on the filled mDatas.size().
        MyResponseHandler handler = new MyResponseHandler(cnt, false) {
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
                            OutTravelDestinationBean OutTravelDestinationBean1 = new OutTravelDestinationBean();
                            OutTravelDestinationBean1.row_id = object.optString("row_id");
                            OutTravelDestinationBean1.name = object.optString("name");
                            OutTravelDestinationBean1.image = object.optString("image");
                            mDatas.add(OutTravelDestinationBean1);
                        }
                        Logger.d(mDatas.size());
                        // With an empty data array this builds zero pages and zero dots.
                        initFenlei(inflater);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getHoyRouteList");
        ServerData.getCjyClasses(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    /**
     * Builds one GridView per page, each showing its slice through an OutTravelDestinationAdapter
     * given the page index and pageSize, then wires them into the ViewPager together with one dot
     * per page.
     */
    private void initFenlei(LayoutInflater inflater) {
        // 初始化页面有多少页
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);

        // 初始化每个页面的GridView数据
        mPagerList = new ArrayList<>();
        // Example: 23 categories with pageSize 10 give ceil(2.3) = 3 pages holding 10, 10 and 3
        // cells. The * 1.0 above forces floating division; integer division would give 2 and drop
        // the last 3 cells.
        for (int i = 0; i < pageCount; i++) {
            // 每个页面都是inflate出一个新实例

            final GridView gridView = (GridView) inflater.inflate(R.layout.gridview_out_travel,
                    null);
            gridView.setAdapter(new OutTravelDestinationAdapter(cnt, mDatas, i, pageSize));
            mPagerList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is relative to the grid, so the page offset is added. With
                    // curIndex 1 and position 3, pos is 3 + 1 * 10 = 13.
                    int pos = position + curIndex * pageSize;
                    Toast toast = Toast.makeText(cnt, mDatas.get(pos).name, Toast.LENGTH_SHORT);
                    toast.show();
                    // Opens OutTradeListActivity with the category's row_id as the "row_id" extra.
                    startActivity(new Intent(cnt, OutTradeListActivity.class).putExtra("row_id", mDatas.get(pos).row_id));
                }
            });
        }
        // 设置ViewPager适配器
        viewpager.setAdapter(new ViewPagerAdapter(mPagerList));
        // 添加小圆点
        for (int i = 0; i < pageCount; i++) {
            // Each dot is a fresh inflation of R.layout.dot; its v_dot child carries the
            // background that marks selection.
            llDot.addView(inflater.inflate(R.layout.dot, null));
        }
        // With zero pages llDot has no child 0, and getChildAt would return null.
        if (pageCount > 0)
            llDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        // viewpager页面选中事件
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 页面切换后，当前页面圆点不可用，下一个页面的圆点可用
                llDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R
                        .drawable.dot_normal);
                // The old dot is reset before curIndex is overwritten, because that index is
                // needed to find it. For example, moving from page 0 to page 2 clears dot 0, marks
                // dot 2 and then sets curIndex to 2.
                llDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                // 更新当前页面
                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick({R.id.img_seach, R.id.img_message, R.id.search_edit, R.id.ly_back})
    public void onViewClicked(View view) {
        // search_edit opens HistorySearchActivity and ly_back closes this screen.
        switch (view.getId()) {
            case R.id.search_edit:
                startActivity(new Intent(cnt, HistorySearchActivity.class));
                break;
            case R.id.ly_back:
                finish();
                break;
        }
    }

    /**
     * 热销精选
     *
     * @throws Exception
     */
    private void getBestSeller() throws Exception {
        // Copies nine route fields per item into specialsBeanList and then refreshes the
        // best-seller grid.
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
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
                        // The list was changed in place, so the adapter is told to redraw after
                        // the whole loop rather than once per item.
                        gridSpecialsAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "cjtimespecial");
        // Goes through the same ServerData.getCjyClasses call as the category request; only the
        // action value differs.
        ServerData.getCjyClasses(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    /**
     * 特色玩法推荐
     *
     * @throws Exception
     */
    private void cjyrecommend() throws Exception {
        // Fills only routeid, routename, thumbnails, introduce and price; the other SpecialsBean
        // fields keep whatever defaults the bean gives them.
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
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
                            bannerBean.routeid = object.optString("routeid");
                            bannerBean.routename = object.optString("routename");
                            bannerBean.thumbnails = object.optString("thumbnails");
                            bannerBean.introduce = object.optString("introduce");
                            bannerBean.price = object.optString("price");
                            outTradeSpecialBeanlist.add(bannerBean);
                        }
                        // Refreshes the recommendation list once, after all items are appended.
                        outTradeSpecialAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "cjyrecommend");
        ServerData.getCjyClasses(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }
}
