/*
 * Builds a travel home screen inside a pull-to-refresh scroll view and fills four sections from
 * encoded server requests: a banner, a paged grid of destinations with a dot indicator, a
 * best-seller grid and a recommended-route list. onCreateView binds the views, puts the footer
 * layout into the scroll view, sets up the scroll watcher and then sends the four requests. Each
 * response handler decodes the reply, goes on only when "result" is "0", appends beans to a list
 * shared with an adapter, and refreshes its widget. The static onReload callback sends the same
 * four requests again, and a pull-down refresh calls it after clearing every list. A touch
 * listener waits for scrolling to settle after the finger lifts, then shows or hides a back-to-top
 * button based on the scroll position.
 */
package sdy.com.longjiangtravel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.yyydjk.library.BannerLayout;
import com.yyydjk.library.HomeBannerBean;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import sdy.com.longjiangtravel.MainActivity;
import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.activity.HistorySearchActivity;
import sdy.com.longjiangtravel.activity.MessageActivity;
import sdy.com.longjiangtravel.activity.OutTradeListActivity;
import sdy.com.longjiangtravel.adapter.GridSpecialsAdapter;
import sdy.com.longjiangtravel.adapter.OutTradeSpecialAdapter;
import sdy.com.longjiangtravel.adapter.OutTravelDestinationAdapter;
import sdy.com.longjiangtravel.adapter.ViewPagerAdapter;
import sdy.com.longjiangtravel.bean.OutTravelDestinationBean;
import sdy.com.longjiangtravel.bean.SpecialsBean;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.pull.PullToRefreshBase;
import sdy.com.longjiangtravel.pull.PullToRefreshScrollView;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.MyGridView;
import sdy.com.longjiangtravel.utils.MyListView;

/**
 * Acts as its own refresh listener for the pull-to-refresh view. Only the pull-down callback does
 * any work.
 */
public class OutTadeFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ScrollView> {


    @BindView(R.id.head_left)
    ImageView headLeft;
    @BindView(R.id.img_seach)
    ImageView imgSeach;
    @BindView(R.id.img_message)
    ImageView imgMessage;
    @BindView(R.id.search_edit)
    AutoLinearLayout searchEdit;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.top_btn)
    Button topBtn;
    @BindView(R.id.scroll_pull_reload)
    PullToRefreshScrollView scrollPullReload;

    /**
     * Root view inflated in onCreateView. initView reads the back-to-top button from it.
     */
    View view;
    Unbinder unbinder1;
    ViewPager mPager;
    AutoLinearLayout mLlDot;
    BannerLayout banner2;
    ViewPager viewpager;
    LinearLayout llDot;
    MyGridView gridviewBestSeller;
    MyListView lsitviewPlay;
    private List<HomeBannerBean> homeBannerBeens = new ArrayList<HomeBannerBean>();
    private List<OutTravelDestinationBean> mDatas = new ArrayList<OutTravelDestinationBean>();
    /**
     * Holds one GridView page for each ViewPager page. initFenlei builds it and passes it to
     * ViewPagerAdapter.
     */
    private List<View> mPagerList;
    //每页显示的个数
    private int pageSize = 6;
    //总页数
    private int pageCount;
    // 当前显示的是第几页,默认值是第一页
    private int curIndex = 0;
    private List<SpecialsBean> specialsBeanList = new ArrayList<SpecialsBean>();
    private GridSpecialsAdapter gridSpecialsAdapter;
    private List<SpecialsBean> outTradeSpecialBeanlist = new ArrayList<SpecialsBean>();
    private OutTradeSpecialAdapter outTradeSpecialAdapter;
    /**
     * The inner ScrollView of the pull-to-refresh widget. initAdapter assigns it, so initView and
     * every scroll check depend on initAdapter running first.
     */
    private ScrollView scrollView;

    /**
     * 记录上次滚动的距离，便于下次调用doOnBorderListener
     */
    private int scrollY = 0;
    /**
     * 按钮
     */
    private Button toTopBtn;

    /**
     * The first child of scrollView, which is the footer layout. doOnBorderListener compares its
     * measured height with the scroll position to detect the bottom.
     */
    private View contentView;

    private final String TAG = "OutTadeScroll";

    public interface OnReload {
        void OnReload();
    }

    /**
     * Static so outside code and the pull-down handler can start a reload. onCreateView sets it
     * and onDestroyView sets it back to null.
     */
    public static OnReload onReload;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order below matters: initAdapter creates scrollView and the adapters, initView needs
        // scrollView, and the requests need the banner, grids and lists that initAdapter found.
        view = inflater.inflate(R.layout.fragment_out_travel, container, false);
        unbinder1 = ButterKnife.bind(this, view);
        initAdapter();
        initView();
        try {


            // The four requests share one try block. If one throws while building its request, the
            // requests after it in the block are not sent.
            getAd();

            getLjyClasses(inflater);

            getBestSeller();

            cjyrecommend();


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Captures the inflater from onCreateView, so a reload builds the destination pages with
        // the same inflater.
        onReload = new OnReload() {
            @Override
            public void OnReload() {
//重新加载

                try {


                    getAd();

                    getLjyClasses(inflater);

                    getBestSeller();

                    cjyrecommend();


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
        return view;
    }

    private void initAdapter() {

        headLeft.setFocusable(true);
        headLeft.setFocusableInTouchMode(true);
        headLeft.requestFocus();
        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.OnR_home.OnR_home();

            }
        });

        // Routes pull gestures to onPullDownToRefresh and onPullUpToRefresh in this class.
        scrollPullReload.setOnRefreshListener(this);

        // The footer is inflated with no parent and then added as the scroll view's content, so
        // every section below is looked up in this view rather than in the fragment root.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_out_travel_footer, null);

        banner2 = (BannerLayout) view.findViewById(R.id.banner2);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        llDot = (LinearLayout) view.findViewById(R.id.ll_dot);
        gridviewBestSeller = (MyGridView) view.findViewById(R.id.gridview_best_seller);
        lsitviewPlay = (MyListView) view.findViewById(R.id.lsitview_play);

        // The scroll view comes from the refresh widget, and the footer becomes its child at index
        // 0, which initView later reads as contentView.
        scrollView = scrollPullReload.getRefreshableView();
        scrollView.addView(view);

        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.OnR_home.OnR_home();

            }
        });

        // Each adapter is given the same list object that its response handler appends to, so
        // calling notifyDataSetChanged after appending is enough to show new rows.
        gridSpecialsAdapter = new GridSpecialsAdapter(getActivity(), specialsBeanList);
        gridviewBestSeller.setAdapter(gridSpecialsAdapter);

        outTradeSpecialAdapter = new OutTradeSpecialAdapter(getActivity(), outTradeSpecialBeanlist);
        lsitviewPlay.setAdapter(outTradeSpecialAdapter);
    }


    /**
     * 轮播
     */
    private void getAd() throws Exception {
        // Parses the banner reply into HomeBannerBean items and hands the whole list to banner2.
        MyResponseHandler responseHandler = new MyResponseHandler(getActivity(), false) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {


                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    String result = jsonObject.optString("result");//错误效验
                    // Goes on only when "result" is "0". optString returns an empty string when
                    // the key is missing, so such a reply is dropped without any error.
                    if (result.equals("0")) {
                        JSONArray bannerjsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            HomeBannerBean bannerBean = new HomeBannerBean();
                            bannerBean.id = object.optString("id");
                            bannerBean.title = object.optString("title");
                            bannerBean.path = object.optString("path");
                            // Items are only appended here, never replaced, so a reload must clear
                            // homeBannerBeens first to avoid duplicate banners.
                            homeBannerBeens.add(bannerBean);
                        }
                        //轮播图

                        banner2.setViewUrls(homeBannerBeens);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The request is a flat JSON object of fixed string values: the action, terminal, flag and
        // a count of "3".
        JSONObject object = new JSONObject();
        object.put("action", "getList");
        object.put("terminal_id", "1");
        object.put("flag", "CJY");
        object.put("num", "3");

        // The JSON text is encoded, and every space is removed from the encoded string before it
        // is sent.
        ServerData.Ad(responseHandler, AndroidDes3Util.encode(object.toString()).replace(" ", ""));

    }

    /**
     * 季游玩
     */
    private void getLjyClasses(final LayoutInflater inflater) throws Exception {
        // Parses the destination reply into mDatas and then builds the paged grid from it.
        MyResponseHandler responseHandler = new MyResponseHandler(getActivity(), false) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {


                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    String result = jsonObject.optString("result");//错误效验
                    if (result.equals("0")) {
                        JSONArray bannerjsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            OutTravelDestinationBean bannerBean = new OutTravelDestinationBean();
                            bannerBean.row_id = object.optString("row_id");
                            bannerBean.name = object.optString("name");
                            bannerBean.image = object.optString("image");
                            mDatas.add(bannerBean);
                        }
                        Logger.d(mDatas.size());
                        // initFenlei runs only after the destinations have arrived, because the
                        // page count and the dot count both depend on mDatas.size().
                        initFenlei(inflater);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        JSONObject object = new JSONObject();
        object.put("action", "getHoyRouteList");

        ServerData.getCjyClasses(responseHandler, AndroidDes3Util.encode(object.toString()).replace(" ", ""));

    }


    /**
     * 初始化数据
     */
    private void initFenlei(LayoutInflater inflater) {

        // 总页数=总数/每页数量，并取整
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);
        // 新的适配器从第一页开始
        curIndex = 0;

        mPagerList = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {


            GridView gridView = (GridView) inflater.inflate(R.layout.gridview_out_travel, null);
            // Each page's adapter gets the full mDatas list together with its page index i and
            // pageSize.
            gridView.setAdapter(new OutTravelDestinationAdapter(getActivity(), mDatas, i, pageSize));
            mPagerList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //点击GridView某一项的时候，根据position算出他是从所有数据源的第几个开始算
                    int pos = position + curIndex * pageSize;
                    startActivity(new Intent(getActivity(), OutTradeListActivity.class)
                            .putExtra("row_id", mDatas.get(pos).row_id));
                }
            });

        }
        //设置适配器
        viewpager.setAdapter(new ViewPagerAdapter(mPagerList));
        // Adds one indicator dot for each page, so llDot has exactly pageCount children for
        // getChildAt to use.
        for (int i = 0; i < pageCount; i++) {
            View dot = inflater.inflate(R.layout.dot, null);
            llDot.addView(dot);
        }
        // 一开始到首屏的时候，自动把第一个点变亮
        View dot0 = llDot.getChildAt(0);
        // Each dot layout holds a v_dot view. Switching its background between dot_selected and
        // dot_normal marks the current page.
        View v_dot0 = dot0.findViewById(R.id.v_dot);
        v_dot0.setBackgroundResource(R.drawable.dot_selected);

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
//把之前点击点的状态变为正常
                View dot = llDot.getChildAt(curIndex);
                View v_dot = dot.findViewById(R.id.v_dot);
                v_dot.setBackgroundResource(R.drawable.dot_normal);
//把现在点击的状态变为选中
                dot = llDot.getChildAt(position);
                v_dot = dot.findViewById(R.id.v_dot);
                v_dot.setBackgroundResource(R.drawable.dot_selected);
//把position值给当前的curIndex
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static callback keeps it from holding on to this fragment and its inflater
        // after the view is gone.
        onReload = null;
    }


    @OnClick({R.id.img_message, R.id.search_edit, R.id.ly_back, R.id.top_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_edit:
                // Opens the search screen with the extra "type" set to "3".
                startActivity(new Intent(getActivity(), HistorySearchActivity.class).putExtra("type", "3"));

                break;
            case R.id.img_message:
                startActivity(new Intent(getActivity(), MessageActivity.class));

                break;
            case R.id.top_btn:
                // post places the jump to the top on the view's message queue instead of running
                // it directly inside the click handler.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                });

                // Hides the button at once. Otherwise it would stay visible until the scroll
                // watcher next runs.
                toTopBtn.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * 快速游最佳卖点
     */
    private void getBestSeller() throws Exception {
        // Parses the best-seller reply into SpecialsBean items for the grid. It fills price, date
        // and traffic fields that the recommendation list does not use.
        MyResponseHandler responseHandler = new MyResponseHandler(getActivity(), true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {


                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    String result = jsonObject.optString("result");//错误效验
                    if (result.equals("0")) {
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

                        // The grid adapter already holds specialsBeanList, so this call alone
                        // redraws it with the new items.
                        gridSpecialsAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        JSONObject object = new JSONObject();
        object.put("action", "cjtimespecial");

        ServerData.getCjyClasses(responseHandler, AndroidDes3Util.encode(object.toString()).replace(" ", ""));

    }


    /**
     * 快速游专线推荐列表
     */
    private void cjyrecommend() throws Exception {
        // Parses the recommended-route reply into outTradeSpecialBeanlist. Of the fields shown it
        // fills only routeid, routename, thumbnails, introduce and price.
        MyResponseHandler responseHandler = new MyResponseHandler(getActivity(), true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {

                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    String result = jsonObject.optString("result");//错误效验
                    if (result.equals("0")) {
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

                        // Redraws the list view, whose adapter holds outTradeSpecialBeanlist.
                        outTradeSpecialAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        JSONObject object = new JSONObject();
        object.put("action", "cjyrecommend");

        ServerData.getCjyClasses(responseHandler, AndroidDes3Util.encode(object.toString()).replace(" ", ""));

    }

    private void initView() {

        // Reads the footer set in initAdapter. Because of the null check it is read only once.
        if (contentView == null) {
            contentView = scrollView.getChildAt(0);
        }

        toTopBtn = (Button) view.findViewById(R.id.top_btn);

        scrollView.setOnTouchListener(new View.OnTouchListener() {

            // Scroll position recorded at the previous check, used to tell when a fling has
            // stopped.
            private int lastY = 0;
            // Value used as Message.what so the handler acts only on its own polling messages.
            private int touchEventId = -9983761;

            // Checks the scroll position every 5 ms until two checks in a row match. For example,
            // readings of 400, 420 and then 420 again stop at the third check and call handleStop.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        if (lastY == scroller.getScrollY()) {
                            handleStop(scroller);
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
                            lastY = scroller.getScrollY();
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Polling starts only when the finger lifts, so a fling that keeps moving
                    // after release is followed until it settles.
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                // Returns false so the ScrollView still receives and handles the touch itself.
                return false;
            }

            private void handleStop(Object view) {
                Log.i(TAG, "handleStop");
                ScrollView scroller = (ScrollView) view;
                // Stores the settled position in the field scrollY, then checks the top and bottom
                // borders.
                scrollY = scroller.getScrollY();

                doOnBorderListener();
            }
        });

    }

    private void doOnBorderListener() {


        // 底部判断
        if (contentView != null && contentView.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
            toTopBtn.setVisibility(View.VISIBLE);
            Log.i(TAG, "bottom");
        }
        // 顶部判断
        else if (scrollView.getScrollY() == 0) {
            toTopBtn.setVisibility(View.GONE);
            Log.i(TAG, "top");
        }
        // 中间部分
        else {
            // In the middle, the button shows only after more than 30 px of scroll. It is hidden
            // at the top or when it is clicked.
            if (scrollView.getScrollY() > 30) {
                toTopBtn.setVisibility(View.VISIBLE);
                Log.i(TAG, "test");
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

        // The response handlers only append, so every list is cleared before reloading. The
        // adapters are notified so the empty lists are shown right away.
        homeBannerBeens.clear();
        specialsBeanList.clear();
        outTradeSpecialBeanlist.clear();
        gridSpecialsAdapter.notifyDataSetChanged();
        outTradeSpecialAdapter.notifyDataSetChanged();
        mDatas.clear();
        // Removing the pager adapter and every dot lets initFenlei rebuild the pages and dots
        // without doubling them.
        viewpager.setAdapter(null);
        llDot.removeAllViews();
        // Sends all four requests again through the callback that onCreateView set up.
        onReload.OnReload();
        // The label shows the current time as a locale-formatted string.
        scrollPullReload.setLastUpdatedLabel(new Date().toLocaleString());

        // Ends the pull-down refresh gesture on the widget.
        scrollPullReload.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }
}
