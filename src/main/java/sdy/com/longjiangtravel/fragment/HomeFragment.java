/*
 * Builds the home page: onCreateView puts the body layout inside a pull-to-refresh scroll view,
 * binds views, attaches one adapter per list section and calls reload. reload empties every
 * section and fires six asynchronous requests through request, which encodes each JSON body, posts
 * it, decodes the answer and passes the data array of a result "0" answer to that section's OnData
 * callback, which fills its list and refreshes the view. Pulling down repeats reload, and the
 * header buttons open the matching screens.
 */
package sdy.com.longjiangtravel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hankkin.gradationscroll.GradationScrollView;
import com.orhanobut.logger.Logger;
import com.yyydjk.library.BannerLayout;
import com.yyydjk.library.HomeBannerBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.activity.HistorySearchActivity;
import sdy.com.longjiangtravel.activity.HotelActivity;
import sdy.com.longjiangtravel.activity.LongjiangActivity;
import sdy.com.longjiangtravel.activity.LongjiangVideoActivity;
import sdy.com.longjiangtravel.activity.MessageActivity;
import sdy.com.longjiangtravel.activity.OutTradeActivity;
import sdy.com.longjiangtravel.activity.ScenicListActivity;
import sdy.com.longjiangtravel.activity.YunkanDetialActivity;
import sdy.com.longjiangtravel.activity.YunkanLJDetailActivity;
import sdy.com.longjiangtravel.adapter.CardRecordAdapter;
import sdy.com.longjiangtravel.adapter.HomeBestSellerAdapter;
import sdy.com.longjiangtravel.adapter.HomePlayLjAdapter;
import sdy.com.longjiangtravel.adapter.ToWhereAdapter;
import sdy.com.longjiangtravel.bean.HomeBestSellerBean;
import sdy.com.longjiangtravel.bean.HomePlayLj;
import sdy.com.longjiangtravel.bean.HomeVideoBean;
import sdy.com.longjiangtravel.bean.ToWhereBean;
import sdy.com.longjiangtravel.bean.TtravelNewsListBean;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.pull.PullToRefreshBase;
import sdy.com.longjiangtravel.pull.PullToRefreshMyGradationScrollView;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.MyGridView;
import sdy.com.longjiangtravel.utils.MyListView;

/**
 * 首页: banner, entries, best sellers, play Longjiang, where to go, news cards and videos in a
 * pull-to-refresh scroll view. Pull-down reloads every section.
 */
public class HomeFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<GradationScrollView> {

    /**
     * Points at the fragment whose view was created last; it is never cleared here.
     */
    public static HomeFragment homeFragment;

    @BindView(R.id.home_banner)
    BannerLayout banner;
    @BindView(R.id.home_best_seller)
    MyGridView gridviewBestSeller;
    @BindView(R.id.home_play_lj)
    MyListView listviewPlay;
    @BindView(R.id.home_to_where)
    MyGridView gridviewToWhere;
    @BindView(R.id.home_news_cards)
    RecyclerView recyclerNews;
    /**
     * lyVideos holds hand-built video items rather than an adapter-driven list.
     */
    @BindView(R.id.home_videos)
    LinearLayout lyVideos;

    View view;
    private PullToRefreshMyGradationScrollView scrollPullReload;
    /**
     * Each list here is owned by this fragment and handed to its adapter once; reload clears it in
     * place and answers append to it, so the adapter keeps seeing the same list.
     */
    private List<HomeBannerBean> homeBannerBeens = new ArrayList<HomeBannerBean>();
    private List<HomeBestSellerBean> bestSellerList = new ArrayList<HomeBestSellerBean>();
    private HomeBestSellerAdapter bestSellerAdapter;
    private List<HomePlayLj> playLjList = new ArrayList<HomePlayLj>();
    private HomePlayLjAdapter playLjAdapter;
    private List<ToWhereBean> toWhereList = new ArrayList<ToWhereBean>();
    private ToWhereAdapter toWhereAdapter;
    /**
     * cardRecordAdapter is built without a list and takes its entries through addAll.
     */
    private CardRecordAdapter cardRecordAdapter;

    /**
     * Gets the "data" array of a result "0" answer.
     */
    interface OnData {
        /**
         * Declared to throw so callbacks may fail freely; request catches whatever they throw.
         */
        void onData(JSONArray data) throws Exception;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        homeFragment = this;
        // Inflated with attachToRoot false, since the fragment manager attaches the returned view.
        view = inflater.inflate(R.layout.home_fragment, container, false);
        scrollPullReload = (PullToRefreshMyGradationScrollView) view.findViewById(R.id.home_pull);
        // The body is added before ButterKnife.bind so that ids in the body layout are already in
        // the tree when the bindings are looked up.
        scrollPullReload.getRefreshableView().addView(inflater.inflate(R.layout.home_fragment_body, null));
        // This fragment is the refresh listener; only its pull-down handler does work.
        scrollPullReload.setOnRefreshListener(this);
        ButterKnife.bind(this, view);

        // The adapters are created before reload, which calls notifyDataSetChanged and clear on
        // them.
        bestSellerAdapter = new HomeBestSellerAdapter(getActivity(), bestSellerList);
        gridviewBestSeller.setAdapter(bestSellerAdapter);
        playLjAdapter = new HomePlayLjAdapter(getActivity(), playLjList);
        listviewPlay.setAdapter(playLjAdapter);
        toWhereAdapter = new ToWhereAdapter(getActivity(), toWhereList);
        gridviewToWhere.setAdapter(toWhereAdapter);
        cardRecordAdapter = new CardRecordAdapter(getActivity());
        recyclerNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, the news list moves with the outer scroll view instead of
        // scrolling on its own.
        recyclerNews.setNestedScrollingEnabled(false);
        recyclerNews.setAdapter(cardRecordAdapter);
        reload();
        return view;
    }

    /**
     * One handler for the search, message and five entry buttons; each opens its screen as a new
     * activity.
     */
    @OnClick({R.id.home_search, R.id.home_message, R.id.home_entry_ljy, R.id.home_entry_cjy, R.id.home_entry_video,
            R.id.home_entry_hotel, R.id.home_entry_scenic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_search:
                startActivity(new Intent(getActivity(), HistorySearchActivity.class).putExtra("type", "1"));
                break;
            case R.id.home_message:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.home_entry_ljy:
                startActivity(new Intent(getActivity(), LongjiangActivity.class));
                break;
            case R.id.home_entry_cjy:
                startActivity(new Intent(getActivity(), OutTradeActivity.class));
                break;
            case R.id.home_entry_video:
                startActivity(new Intent(getActivity(), LongjiangVideoActivity.class));
                break;
            case R.id.home_entry_hotel:
                startActivity(new Intent(getActivity(), HotelActivity.class));
                break;
            case R.id.home_entry_scenic:
                startActivity(new Intent(getActivity(), ScenicListActivity.class));
                break;
        }
    }

    /**
     * Empties every section and asks all of them again.
     */
    private void reload() {
        // Clearing before requesting means each answer fills an empty list; the notifications make
        // the emptied sections show at once rather than after their answers arrive.
        homeBannerBeens.clear();
        bestSellerList.clear();
        playLjList.clear();
        toWhereList.clear();
        bestSellerAdapter.notifyDataSetChanged();
        playLjAdapter.notifyDataSetChanged();
        toWhereAdapter.notifyDataSetChanged();
        // The news adapter has its own clear, and the video section is a plain layout emptied with
        // removeAllViews.
        cardRecordAdapter.clear();
        lyVideos.removeAllViews();
        // Requests are built in this order; an exception while building one skips those after it,
        // and the stack trace is only printed.
        try {
            getAd();
            getBestSeller();
            getPlayLongjiang();
            getToWhere();
            getNewsList();
            getVideoList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 轮播
     */
    private void getAd() throws Exception {
        JSONObject object = new JSONObject();
        object.put("action", "getList");
        object.put("terminal_id", "1");
        object.put("flag", "SY");
        // num is "3" here and in getNewsList; the other sections send only action.
        object.put("num", "3");
        // ad true sends this body through ServerData.Ad instead of getHome.
        request(object, true, new OnData() {
            @Override
            public void onData(JSONArray data) {
                // Each answer entry becomes one banner item; optString gives an empty string for a
                // missing key, so absent fields never arrive as null.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.optJSONObject(i);
                    HomeBannerBean bannerBean = new HomeBannerBean();
                    bannerBean.id = object.optString("id");
                    bannerBean.title = object.optString("title");
                    bannerBean.path = object.optString("path");
                    homeBannerBeens.add(bannerBean);
                }
                // The banner gets the whole list again after it is filled.
                banner.setViewUrls(homeBannerBeens);
            }
        });
    }

    /**
     * 爆款推荐
     */
    private void getBestSeller() throws Exception {
        // Only action is sent; the other section bodies are built the same way in one chained
        // expression.
        request(new JSONObject().put("action", "bestSeller"), false, new OnData() {
            @Override
            public void onData(JSONArray data) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.optJSONObject(i);
                    HomeBestSellerBean bean = new HomeBestSellerBean();
                    bean.routeid = object.optString("routeid");
                    bean.routename = object.optString("routename");
                    bean.thumbnails = object.optString("thumbnails");
                    bean.price = object.optString("price");
                    bean.days = object.optString("days");
                    bean.route_special = object.optString("route_special");
                    bean.routetype = object.optString("routetype");
                    bestSellerList.add(bean);
                }
                // One notification after the loop redraws the grid once for the whole answer.
                bestSellerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 玩转龙江
     */
    private void getPlayLongjiang() throws Exception {
        request(new JSONObject().put("action", "playLongjiang"), false, new OnData() {
            @Override
            public void onData(JSONArray data) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.optJSONObject(i);
                    HomePlayLj bean = new HomePlayLj();
                    bean.routeid = object.optString("routeid");
                    bean.routename = object.optString("routename");
                    bean.thumbnails = object.optString("thumbnails");
                    bean.price = object.optString("price");
                    bean.days = object.optString("days");
                    bean.route_special = object.optString("route_special");
                    playLjList.add(bean);
                }
                // Same pattern as the best sellers: append all entries, then notify once.
                playLjAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 去哪儿
     */
    private void getToWhere() throws Exception {
        request(new JSONObject().put("action", "toWhere"), false, new OnData() {
            @Override
            public void onData(JSONArray data) {
                // Only routeid, routename and thumbnails are read for this section.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.optJSONObject(i);
                    ToWhereBean bean = new ToWhereBean();
                    bean.routeid = object.optString("routeid");
                    bean.routename = object.optString("routename");
                    bean.thumbnails = object.optString("thumbnails");
                    toWhereList.add(bean);
                }
                toWhereAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 旅游资讯
     */
    private void getNewsList() throws Exception {
        request(new JSONObject().put("action", "newsList").put("num", "3"), false, new OnData() {
            @Override
            public void onData(JSONArray data) {
                // Entries are collected in a local list and handed to cardRecordAdapter in one
                // addAll call, since this adapter holds none of the fragment's lists.
                List<TtravelNewsListBean> list = new ArrayList<TtravelNewsListBean>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.optJSONObject(i);
                    TtravelNewsListBean bean = new TtravelNewsListBean();
                    bean.row_id = object.optString("row_id");
                    bean.title = object.optString("title");
                    bean.createtime = object.optString("createtime");
                    bean.thumbnails = object.optString("thumbnails");
                    bean.introduce = object.optString("introduce");
                    list.add(bean);
                }
                cardRecordAdapter.addAll(list);
            }
        });
    }

    /**
     * 云看龙江视频
     */
    private void getVideoList() throws Exception {
        request(new JSONObject().put("action", "videoList"), false, new OnData() {
            @Override
            public void onData(JSONArray data) {
                // This section has no adapter: one home_item_video view is inflated per entry and
                // added to lyVideos, which reload empties with removeAllViews.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.optJSONObject(i);
                    // final so the click handlers below can read its scenicid.
                    final HomeVideoBean bean = new HomeVideoBean();
                    bean.scenicid = object.optString("scenicid");
                    bean.scenicname = object.optString("scenicname");
                    bean.thumbnails = object.optString("thumbnails");
                    // Inflated against lyVideos for its layout params but not attached, since
                    // addView below attaches it.
                    View item = LayoutInflater.from(getActivity()).inflate(R.layout.home_item_video, lyVideos, false);
                    ((TextView) item.findViewById(R.id.home_video_name)).setText(bean.scenicname);
                    Glide.with(getActivity()).load(bean.thumbnails).placeholder(R.mipmap.banner4)
                            .into((ImageView) item.findViewById(R.id.home_video_image));
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The captured bean's scenicid is passed under the key scenicid.
                            startActivity(new Intent(getActivity(), YunkanLJDetailActivity.class)
                                    .putExtra("scenicid", bean.scenicid));
                        }
                    });
                    // A tap on the name goes to this listener instead of the item's, so the name
                    // opens YunkanDetialActivity while the rest of the item opens
                    // YunkanLJDetailActivity.
                    item.findViewById(R.id.home_video_name).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), YunkanDetialActivity.class)
                                    .putExtra("scenicid", bean.scenicid));
                        }
                    });
                    lyVideos.addView(item);
                }
            }
        });
    }

    /**
     * Posts one request (to Ad for the banner, else to Home) and hands a result "0" answer's data on.
     */
    private void request(JSONObject object, boolean ad, final OnData onData) throws Exception {
        MyResponseHandler responseHandler = new MyResponseHandler(getActivity(), false) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // super.onSuccess runs before the answer is parsed.
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // The answer is decoded twice, once for the log and once for parsing; an
                    // undecodable answer throws here and is caught below.
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    String result = jsonObject.optString("result");//错误效验
                    // Any result other than "0", including a missing one that optString gives as
                    // empty, is dropped without a callback, so the section just stays empty.
                    if (result.equals("0")) {
                        // optJSONArray gives null for a missing or non-array data; the callback
                        // then throws on data.length() and the catch below prints the trace.
                        onData.onData(jsonObject.optJSONArray("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The request JSON is encoded and every space removed from the encoded text before it is
        // posted.
        String body = AndroidDes3Util.encode(object.toString()).replace(" ", "");
        // Only getAd passes true; every other section posts to ServerData.getHome.
        if (ad) {
            ServerData.Ad(responseHandler, body);
        } else {
            ServerData.getHome(responseHandler, body);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GradationScrollView> refreshView) {
        // reload only starts the requests, so the refresh is marked complete before any answer
        // arrives.
        reload();
        // The label shows the device's local time of this pull, not of the answers.
        scrollPullReload.setLastUpdatedLabel(new Date().toLocaleString());
        scrollPullReload.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GradationScrollView> refreshView) {

    }
}
