/*
 * Builds a scrolling video-browsing screen from four server requests: an ad banner, a paged grid
 * of categories, four recommended video tiles and an "everybody is watching" list. onCreate binds
 * the views and inflates the content layout into the pull-to-refresh ScrollView. It then sends
 * each request as DES3-encoded JSON through ServerData. Each response handler decodes the reply,
 * appends items to its own list field and updates the matching views. A pull-down clears those
 * lists and views and runs the same four requests again through onReload. A touch listener polls
 * the scroll offset after the finger lifts to show or hide a back-to-top button.
 */
package sdy.com.longjiangtravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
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

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.adapter.LongajingVideoClassesAdapter;
import sdy.com.longjiangtravel.adapter.VideoEveryBodyWatchAdapter;
import sdy.com.longjiangtravel.adapter.ViewPagerAdapter;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.bean.LongjiangVideoBean;
import sdy.com.longjiangtravel.bean.VideoEveryBodyWatchBean;
import sdy.com.longjiangtravel.bean.YunkanLjVideoBean;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.pull.PullToRefreshBase;
import sdy.com.longjiangtravel.pull.PullToRefreshScrollView;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.MyListView;

/**
 * Serves as its own pull-to-refresh listener. Only the pull-down callback does any work.
 */
public class LongjiangVideoActivity extends BaseSwipeBackCompatActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    /**
     * Banner items filled by getAd. Responses only append to this list, so onPullDownToRefresh
     * must clear it before reloading or the banner would repeat entries.
     */
    private List<HomeBannerBean> homeBannerBeens = new ArrayList<>();

    /**
     * Category items from getLjyClasses. initFenlei splits them into pages of pageSize, and the
     * grid click handler maps a tap back into this list.
     */
    private List<LongjiangVideoBean> mDatas = new ArrayList<>();
    private List<View> mPagerList;
    private int pageCount;// 页数
    private int pageSize = 6;// 每页个数
    /**
     * Index of the page the ViewPager shows. onPageSelected sets it and initFenlei resets it to 0;
     * it is used both to un-highlight the old dot and to offset grid positions.
     */
    private int curIndex = 0;

    /**
     * Recommended videos. Indices 0 to 3 feed the four fixed tiles.
     */
    private List<YunkanLjVideoBean> homeVideoBeanList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Backing list shared with videoEveryBodyWatchAdapter. It has to be changed in place with add
     * or clear, followed by notifyDataSetChanged.
     */
    private List<VideoEveryBodyWatchBean> videoEveryBodyWatchBeen=new ArrayList<>();

    public interface OnReload {
        public void OnReload();
    }

    public static OnReload onReload; // 声明一个空接口对象
    private VideoEveryBodyWatchAdapter videoEveryBodyWatchAdapter;


    @BindView(R.id.ly_head_left)
    LinearLayout lyHeadLeft;

    @BindView(R.id.img_seach)
    ImageView imgSeach;

    @BindView(R.id.img_message)
    ImageView imgMessage;


    @BindView(R.id.scroll_pull_reload)
    PullToRefreshScrollView scrollPullReload;

    @BindView(R.id.search_edit)
    AutoLinearLayout searchEdit;

    @BindView(R.id.top_btn)
    Button topBtn;

    @BindView(R.id.yunkan_title)
    LinearLayout yunkanTitle;


    /**
     * Scroll offset recorded by handleStop when scrolling comes to rest.
     */
    private int scrollY = 0;


    /**
     * These views belong to the yunkan_footer layout inflated in initAdapter. They are looked up
     * by hand because that layout is not yet in the window when ButterKnife.bind runs.
     */
    BannerLayout banner2;
    ViewPager viewpager;
    LinearLayout llDot;
    ImageView imgVideo1, imgPlay1;
    TextView imgTitle1;
    ImageView imgVideo2, imgPlay2;
    TextView imgTitle2;
    ImageView imgVideo3, imgPlay3;
    TextView imgTitle3;
    ImageView imgVideo4, imgPlay4;
    TextView imgTitle4;

    MyListView lsitviewPlay;
    private ScrollView scrollView;
    private Button toTopBtn;
    private final String TAG = "user123456";
    private View contentView;
    Unbinder unbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_longjiang_video);

        // Binding must come first, because initAdapter and initLis use the bound views.
        ButterKnife.bind(this);
        initAdapter();
        // initView reads the ScrollView's first child, which exists only after initAdapter has
        // added the inflated layout, so the order of these calls matters.
        initView();
        initLis();
        inflater = LayoutInflater.from(this);
        setHeadLayoutVisibility(View.GONE);
        // The catch covers exceptions thrown while building or encoding a request. If one request
        // throws, the requests after it in this block are not sent.
        try {
            getAd();
            getLjyClasses(inflater);
            cloudSeeLJ();
            everybody_watch();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Kept in a static field so the pull-down refresh can repeat the same four requests. It is
        // assigned only here and cleared at onDestroy, so it exists only while this screen does.
        onReload = new OnReload() {
            @Override
            public void OnReload() {
                try {
                    getAd();
                    getLjyClasses(inflater);
                    cloudSeeLJ();
                    everybody_watch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onReload = null;
    }

    /**
     * Wires the pull-to-refresh listener and inflates the scrolling content. It also finds the
     * content's child views and connects the everybody-watch list to its adapter.
     */
    private void initAdapter() {
        lyHeadLeft.setFocusable(true);
        lyHeadLeft.setFocusableInTouchMode(true);
        lyHeadLeft.requestFocus();

        scrollPullReload.setOnRefreshListener(this);
        // Inflated with no parent; the ScrollView supplies its layout params when addView runs
        // below.
        View view = LayoutInflater.from(cnt).inflate(R.layout.yunkan_footer, null);

        banner2 = (BannerLayout) view.findViewById(R.id.banner2);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        llDot = (LinearLayout) view.findViewById(R.id.ll_dot);

        imgVideo1 = (ImageView) view.findViewById(R.id.img_video_1);
        imgPlay1 = (ImageView) view.findViewById(R.id.img_play_1);
        imgTitle1 = (TextView) view.findViewById(R.id.img_title_1);


        imgVideo2 = (ImageView) view.findViewById(R.id.img_video_2);
        imgPlay2 = (ImageView) view.findViewById(R.id.img_play_2);
        imgTitle2 = (TextView) view.findViewById(R.id.img_title_2);

        imgVideo3 = (ImageView) view.findViewById(R.id.img_video_3);
        imgPlay3 = (ImageView) view.findViewById(R.id.img_play_3);
        imgTitle3 = (TextView) view.findViewById(R.id.img_title_3);


        imgVideo4 = (ImageView) view.findViewById(R.id.img_video_4);
        imgPlay4 = (ImageView) view.findViewById(R.id.img_play_4);
        imgTitle4 = (TextView) view.findViewById(R.id.img_title_4);


        lsitviewPlay = (MyListView) view.findViewById(R.id.lsitview_play);

        //这是拿到scrollView的视图 add 添加view时要用到
        scrollView = scrollPullReload.getRefreshableView();
        // A ScrollView holds a single child, and this inflated layout becomes that child.
        scrollView.addView(view);

        videoEveryBodyWatchAdapter=new VideoEveryBodyWatchAdapter(cnt,videoEveryBodyWatchBeen);
        lsitviewPlay.setAdapter(videoEveryBodyWatchAdapter);

        // This list is not paged, so the tapped position indexes videoEveryBodyWatchBeen directly.
        // The item's row_id is sent under the key "scenicid".
        lsitviewPlay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //云看里讲详情
                startActivity(new Intent(cnt, YunkanLJDetailActivity.class)
                        .putExtra("scenicid", videoEveryBodyWatchBeen.get(position).getRow_id()));

            }
        });


    }

    /**
     * Requests the banner ads and fills banner2 from the decoded reply. The request is built after
     * the handler, which runs later when the reply arrives.
     */
    private void getAd() throws Exception {
        MyResponseHandler responseHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // Only a result of "0" updates the banner; any other value leaves it
                    // unchanged. If "data" is missing, optJSONArray returns null, and the
                    // exception from length() is caught below.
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
                        // Passes the whole accumulated list, not just the items from this reply.
                        banner2.setViewUrls(homeBannerBeens);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getList");
        jsonObject.put("terminal_id", "1");
        jsonObject.put("flag", "LJY");
        jsonObject.put("num", "3");
        // The JSON is DES3-encoded and its spaces are removed before it is sent.
        ServerData.Ad(responseHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    /**
     * The inflater is final because the anonymous handler uses it later to build the pages.
     */
    private void getLjyClasses(final LayoutInflater inflater) throws Exception {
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
                            LongjiangVideoBean bannerBean = new LongjiangVideoBean();
                            bannerBean.row_id = object.optString("row_id");
                            bannerBean.type_name = object.optString("type_name");
                            bannerBean.file_path = object.optString("file_path");
                            mDatas.add(bannerBean);
                        }
                        Logger.d(mDatas.size());
                        // Pages are built only after the data arrives, because the page count
                        // depends on mDatas.size().
                        initFenlei(inflater);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getRecommendDistination");
        ServerData.getYklj(responseHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    /**
     * Builds one GridView page per pageSize items and one dot per page, then links page changes to
     * dot highlighting. For example, 13 items with pageSize 6 give ceil(2.17) = 3 pages, and the
     * last page holds 1 item. 0 items give 0 pages, no dots and an empty pager.
     */
    private void initFenlei(LayoutInflater inflater) {
        // 总页数=总数/每页数量，并取整
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);
        curIndex = 0;
        mPagerList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            // 每个页面都是inflate出一个新实例
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview_yunkan, null);
            // Every page's adapter receives the full list along with its page index and pageSize;
            // the adapter decides which slice to show.
            gridView.setAdapter(new LongajingVideoClassesAdapter(cnt, mDatas, i, pageSize));
            mPagerList.add(gridView);


            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 点击回调，换算成在全部数据中的位置
                    int pos = position + curIndex * pageSize;
                    startActivity(new Intent(cnt, YunKanListActivity.class)
                            .putExtra("row_id", mDatas.get(pos).row_id));

                    Logger.d(mDatas.get(pos).row_id);
                }
            });
        }


        viewpager.setAdapter(new ViewPagerAdapter(mPagerList));

        //for循环 按页数产生小圆点
        for (int i = 0; i < pageCount; i++) {
            // Dots are added in page order, so child i of llDot is the dot for page i.
            // onPageSelected relies on this.
            llDot.addView(inflater.inflate(R.layout.dot, null));
        }
        //默认第一个点选中
        if (pageCount > 0)
            llDot.getChildAt(0).findViewById(R.id.v_dot)
                    .setBackgroundResource(R.drawable.dot_selected);

        // onPageSelected resets the dot at curIndex before marking the new one, so exactly one dot
        // stays highlighted.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 先把上一个小标点去除选中状态
                llDot.getChildAt(curIndex).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                // 给当前小标点设定选中的状态
                llDot.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);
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

    /**
     * Keeps the ScrollView's content child for height checks and installs a touch listener. After
     * each finger lift, that listener waits until scrolling stops, then updates the back-to-top
     * button.
     */
    private void initView() {
        if (null == contentView) {
            contentView = scrollView.getChildAt(0);
        }
        toTopBtn = (Button) findViewById(R.id.top_btn);
        //这是scrollview的触摸事件
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            // lastY is the scroll offset seen at the previous poll. touchEventId is the message
            // code the handler checks, so it ignores other messages.
            private int lastY = 0;
            private int touchEventId = -9983761;

            Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // If the offset has not changed since the poll 5 ms earlier, scrolling is
                        // treated as stopped. Otherwise the handler records the new offset and
                        // polls again.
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
                // Polling starts only on finger lift, because a fling keeps scrolling after
                // ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                // Returning false lets the ScrollView still handle the touch and scroll.
                return false;
            }

            private void handleStop(Object view) {
                Log.i(TAG, "handleStop");
                ScrollView scroller = (ScrollView) view;
                scrollY = scroller.getScrollY();
                doOnBorderListener();
            }

        });
    }

    /**
     * 监听滚动的位置 滚动到顶部就不显示
     */
    private void doOnBorderListener() {
        //底部
        if (contentView != null && contentView.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
            toTopBtn.setVisibility(View.VISIBLE);
            Log.i(TAG, "bottom");
        } else if (scrollView.getScrollY() == 0) {//顶部
            toTopBtn.setVisibility(View.GONE);
            Log.i(TAG, "top");
        } else {
            // Offsets from 1 to 30 leave the button as it was.
            if (scrollView.getScrollY() > 30) {
                toTopBtn.setVisibility(View.VISIBLE);
                Log.i(TAG, "test");
            }
        }

    }


    /**
     * 推荐视频接口
     */
    private void cloudSeeLJ() throws Exception {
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
                            YunkanLjVideoBean bannerBean = new YunkanLjVideoBean();
                            bannerBean.scenicname = object.optString("scenicname");
                            bannerBean.filepath = object.optString("filepath");
                            bannerBean.scenicid = object.optString("scenicid");
                            bannerBean.filepath = object.optString("filepath");
                            bannerBean.sale = object.optString("sale");
                            bannerBean.price = object.optString("price");
                            bannerBean.brief = object.optString("brief");
                            bannerBean.discount = object.optString("discount");
                            bannerBean.discounttype = object.optString("discounttype");

                            homeVideoBeanList.add(bannerBean);
                        }

                        // These lines need at least four items. With fewer, get throws, the catch
                        // below logs it, and the remaining titles and click listeners are left as
                        // they were.
                        Glide.with(cnt).load(homeVideoBeanList.get(0).filepath).placeholder(R.mipmap.img1).into(imgVideo1);
                        Glide.with(cnt).load(homeVideoBeanList.get(1).filepath).placeholder(R.mipmap.img8).into(imgVideo2);
                        Glide.with(cnt).load(homeVideoBeanList.get(2).filepath).placeholder(R.mipmap.img8).into(imgVideo3);
                        Glide.with(cnt).load(homeVideoBeanList.get(3).filepath).placeholder(R.mipmap.img8).into(imgVideo4);
                        imgTitle1.setText(homeVideoBeanList.get(0).scenicname);
                        imgTitle2.setText(homeVideoBeanList.get(1).scenicname);
                        imgTitle3.setText(homeVideoBeanList.get(2).scenicname);
                        imgTitle4.setText(homeVideoBeanList.get(3).scenicname);


                        // Each click listener reads homeVideoBeanList when it is tapped, not when
                        // it is set. A tap between the clear in a refresh and the new response
                        // opens nothing.
                        imgVideo1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //详情
                                if (homeVideoBeanList.size() > 0)
                                    startActivity(new Intent(cnt, YunkanLJDetailActivity.class)
                                            .putExtra("scenicid", homeVideoBeanList.get(0).scenicid));

                            }
                        });

                        imgVideo2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //详情
                                if (homeVideoBeanList.size() > 1)
                                    startActivity(new Intent(cnt, YunkanLJDetailActivity.class)
                                            .putExtra("scenicid", homeVideoBeanList.get(1).scenicid));

                            }
                        });
                        imgVideo3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //详情
                                if (homeVideoBeanList.size() > 2)
                                    startActivity(new Intent(cnt, YunkanLJDetailActivity.class)
                                            .putExtra("scenicid", homeVideoBeanList.get(2).scenicid));

                            }
                        });
                        imgVideo4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //详情
                                if (homeVideoBeanList.size() > 3)
                                    startActivity(new Intent(cnt, YunkanLJDetailActivity.class)
                                            .putExtra("scenicid", homeVideoBeanList.get(3).scenicid));

                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "live_recommend");
        ServerData.getYklj(responseHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }


    /**
     * 大家都在看
     */
    private void everybody_watch() throws Exception {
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
                            VideoEveryBodyWatchBean bannerBean = new VideoEveryBodyWatchBean();
                            bannerBean.row_id = object.optString("row_id");
                            bannerBean.thumbnails = object.optString("thumbnails");
                            bannerBean.scenicname = object.optString("scenicname");
                            bannerBean.address = object.optString("address");
                            bannerBean.opentime = object.optString("opentime");
                            bannerBean.price = object.optString("price");
                            videoEveryBodyWatchBeen.add(bannerBean);
                        }
                        // The adapter reads the shared list, so this call makes the newly appended
                        // rows appear.
                        videoEveryBodyWatchAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "everybody_watch");
        ServerData.getYklj(responseHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    /**
     * Routes the header, message, search and top-button clicks to onClick below.
     */
    private void initLis() {
        lyHeadLeft.setOnClickListener(this);
        imgMessage.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        topBtn.setOnClickListener(this);
    }


    /**
     * Dispatches on view id; ids not listed here are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_edit:
                // The "type" value "4" is passed to the search screen as it stands.
                startActivity(new Intent(this, HistorySearchActivity.class).putExtra("type", "4"));
                break;

            case R.id.ly_head_left:
                finish();
                break;

            case R.id.img_message:
                startActivity(new Intent(this, MessageActivity.class));
                break;

            case R.id.top_btn://点击回到顶部
                // Posting defers the scroll until pending layout work has run.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                // The button is hidden at once, because doOnBorderListener runs only after a touch
                // ends.
                toTopBtn.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Clears every accumulated list and the views built from it, then reruns the four requests.
     * Every handler appends, so without these clears each refresh would duplicate items, pages and
     * dots.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        homeBannerBeens.clear();
        homeVideoBeanList.clear();
        mDatas.clear();
        // Drops the old pages; initFenlei installs a new adapter once categories arrive.
        viewpager.setAdapter(null);
        videoEveryBodyWatchBeen.clear();
        videoEveryBodyWatchAdapter.notifyDataSetChanged();
        // initFenlei adds a fresh set of dots, so the old dots must be removed first.
        llDot.removeAllViews();
        onReload.OnReload();
        // The label and the completion call run right after the requests are sent, so the refresh
        // indicator closes before the replies arrive.
        scrollPullReload.setLastUpdatedLabel(new Date().toLocaleString());
        scrollPullReload.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }
}
