/*
 * Lists travel routes page by page from an encrypted backend and lets the user narrow them with
 * four popup filters: sort order, theme, trip length with departure month, and destination. Every
 * request is a JSON object encrypted with AndroidDes3Util, stripped of spaces and sent through
 * ServerData, and every reply is decrypted and treated as a success only when its "result" field
 * is "0". The popups store their picks in shared fields (sorf_id, theme, timeDays, jsonArray,
 * country_Id, keywords) and then call doPullRefreshing, whose pull-down callback resets paging and
 * calls getYKLJ, the one place that reads those fields into a list request. Theme and destination
 * lists are fetched once in onCreate into the lists the popup adapters were built on.
 */
package sdy.com.longjiangtravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.adapter.DaysAdapter;
import sdy.com.longjiangtravel.adapter.MonthAdapter;
import sdy.com.longjiangtravel.adapter.OutTadeSelectCountryAdapter;
import sdy.com.longjiangtravel.adapter.SelectliatAdapter;
import sdy.com.longjiangtravel.adapter.ThemeAdapter;
import sdy.com.longjiangtravel.adapter.YunkanLjListAdapter;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.bean.ChooseSelectBean;
import sdy.com.longjiangtravel.bean.CountryBean;
import sdy.com.longjiangtravel.bean.TravelClassesBean;
import sdy.com.longjiangtravel.bean.YunKanRegion;
import sdy.com.longjiangtravel.bean.YunkanLjListBean;
import sdy.com.longjiangtravel.bean.ZiYunKanRegion;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.pull.PullToRefreshBase;
import sdy.com.longjiangtravel.pull.PullToRefreshListView;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.CustomPopWindow;
import sdy.com.longjiangtravel.utils.GetToast;
import sdy.com.longjiangtravel.utils.MyGridView;
import sdy.com.longjiangtravel.utils.MyListView;

/**
 * The activity is its own click listener; onClick routes header taps to search, back and the four
 * filter popups.
 */
public class OutTradeListActivity extends BaseSwipeBackCompatActivity {
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.et_search_keyword)
    TextView etSearchKeyword;
    @BindView(R.id.img_select_1)
    ImageView imgSelect1;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.ly_recommend_sort)
    RelativeLayout lyRecommendSort;
    @BindView(R.id.img_select_2)
    ImageView imgSelect2;
    @BindView(R.id.tv_2)
    TextView tv2;
    /**
     * Adapters are created once in initLis over the list fields below, so data arriving later
     * lands in the same list instances the popups display.
     */
    private ThemeAdapter themeAdapter;
    private SelectliatAdapter selectliatAdapter;
    private OutTadeSelectCountryAdapter selectCityAdapter;
    private DaysAdapter daysAdapter;
    private MonthAdapter monthAdapter;
    @BindView(R.id.ly_travel_theme)
    RelativeLayout lyTravelTheme;
    @BindView(R.id.ly_travel_destination)
    RelativeLayout lyTravelDestination;
    @BindView(R.id.img_select_3)
    ImageView imgSelect3;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.img_select_4)
    ImageView imgSelect4;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.ly_title)
    LinearLayout lyTitle;
    /**
     * Each popup window is rebuilt every time its filter is opened; these fields keep the latest
     * one so the click handlers inside it can dismiss it.
     */
    private CustomPopWindow mListPopWindow;
    private CustomPopWindow mListSorfPopWindow;
    private CustomPopWindow mListDaysPopWindow;
    private CustomPopWindow mListCityPopWindow;
    /**
     * Themes from getLjyClasses; the theme string of a tapped entry becomes the theme filter.
     */
    private List<TravelClassesBean> mDatas = new ArrayList<>();
    /**
     * Regions with their nested sub-regions from getCity, shown by the destination popup.
     */
    private List<YunKanRegion> cityBeanList = new ArrayList<>();
    /**
     * Sort choices, refilled with three fixed entries by diergedata on every opening of the sort
     * popup.
     */
    private List<ChooseSelectBean> chooseSelectBeenList = new ArrayList<>();
    /**
     * Trip-length ranges, refilled with five fixed entries by getDays on every opening of the days
     * popup.
     */
    private List<ChooseSelectBean> daystBeenList = new ArrayList<>();
    /**
     * The current month and the five after it, refilled by getMonth on every opening of the days
     * popup.
     */
    private List<ChooseSelectBean> monthtBeenList = new ArrayList<>();


    /**
     * Rows shown in the route list; a pull-down refresh clears it and every successful getYKLJ
     * reply appends to it, so later pages accumulate below earlier ones.
     */
    private List<YunkanLjListBean> yunkanFengjingBeanList = new ArrayList<>();
    /**
     * Holds the page_num value echoed by the last list reply; the request itself sends the int
     * page.
     */
    private String page_num = "";
    /**
     * Looked up with findViewById in initLis; the bound field listFragmentActive refers to the
     * same view id.
     */
    private PullToRefreshListView list_fragment_active;
    /**
     * Ends up as the inner ListView of the pull-to-refresh view, replacing the findViewById result
     * in initLis.
     */
    private ListView lv_all_part_time;

    /**
     * Trip-length filter actually sent as "days": the text of days with its trailing comma removed
     * when the days popup is confirmed.
     */
    String timeDays = "";
    private String theme = "";
    /**
     * Working selection in the days popup, built as each checked range id plus a comma, newest
     * first, e.g. "4,5,6,1,2,3," after ticking 1-3 and then 4-6.
     */
    private String days = "";
    private String month = "";
    /**
     * Sort key sent as "order": empty for the default ordering, otherwise "price desc" or "price
     * asc".
     */
    private String sorf_id = "";
    /**
     * Search text sent as "search"; taken from the intent when type is "3" or from the search box.
     */
    private String keywords = "";
    /**
     * One-based page sent as "page_num"; reset to 1 on pull-down and incremented on pull-up before
     * the request is built.
     */
    private int page = 1;
    private List<CountryBean> countryBeanList = new ArrayList<>();
    /**
     * Destination filter sent as "type_id": ids joined by quote-comma-quote with the outer quote
     * and trailing comma trimmed (see getCountryId), or empty.
     */
    String country_Id = "";

    @BindView(R.id.lv_all_part_time)
    ListView lvAllPartTime;
    @BindView(R.id.img_none)
    LinearLayout imgNone;
    @BindView(R.id.list_fragment_active)
    PullToRefreshListView listFragmentActive;
    @BindView(R.id.ly_have)
    LinearLayout lyHave;
    private YunkanLjListAdapter mRecyclerViewAdapter;
    @BindView(R.id.search_edit)
    AutoLinearLayout searchEdit;
    @BindView(R.id.ly_travel_days)
    RelativeLayout lyTravelDays;
    @BindView(R.id.ly_bottom)
    LinearLayout lyBottom;
    /**
     * Departure months sent as "departuredate": the "yyyy-MM" ids of the ticked months in the
     * order they were ticked; replaced by an empty array on the days popup's reset.
     */
    JSONArray jsonArray = new JSONArray();

    private YunkanLjListAdapter yunkanLjListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ljy_theme);
        // Binding has to happen before initLis, which dereferences the bound views.
        ButterKnife.bind(this);
        setHeadLayoutVisibility(View.GONE);
        // initLis must run before the requests below because their reply handlers use
        // list_fragment_active and the adapters it creates.
        initLis();

        try {
            // These calls only send requests; the lists fill as replies arrive, and the country
            // reply is what starts the first list load.
            getLjyClasses();
            getCountryId();
            getCity();
            // With type "3" the caller's keywords become the search and a refresh starts at once;
            // getStringExtra returns null when the extra is absent, and the resulting exception is
            // caught below after the three requests have already been sent.
            if (getIntent().getStringExtra("type").equals("3")) {
                keywords = getIntent().getStringExtra("keywords");
                Log.d("xzw", "++++++++++++++++++++TYPE=3++++++++++++++++++++");
                list_fragment_active.doPullRefreshing(true, 500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires listeners, creates every adapter over its backing list and configures the
     * pull-to-refresh list; it runs once from onCreate.
     */
    private void initLis() {
        etSearchKeyword.setText(getIntent().getStringExtra("keywords"));
        btnSearch.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        lyTravelDestination.setOnClickListener(this);
        lyTravelDays.setOnClickListener(this);
        lyTravelTheme.setOnClickListener(this);
        lyRecommendSort.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        selectCityAdapter = new OutTadeSelectCountryAdapter(cnt, cityBeanList);
        // region_id is a static field of the adapter, so it outlives earlier screens in the same
        // process; clearing it here starts each screen with no destination picked.
        OutTadeSelectCountryAdapter.region_id = "";

        selectliatAdapter = new SelectliatAdapter(cnt, chooseSelectBeenList);
        themeAdapter = new ThemeAdapter(cnt, mDatas);
        daysAdapter = new DaysAdapter(cnt, daystBeenList);

        monthAdapter = new MonthAdapter(cnt, monthtBeenList);

        mRecyclerViewAdapter = new YunkanLjListAdapter(cnt, yunkanFengjingBeanList);

        lv_all_part_time = (ListView) findViewById(R.id.lv_all_part_time);
        list_fragment_active = (PullToRefreshListView) findViewById(R.id.list_fragment_active);
        list_fragment_active.setPullLoadEnabled(false);
        // Loading further pages is set up for scrolling rather than a pull gesture at the bottom.
        list_fragment_active.setScrollLoadEnabled(true);
        list_fragment_active.setVerticalScrollBarEnabled(true);
        // The adapter and item listener belong on the inner refreshable ListView rather than the
        // wrapper, so the findViewById result above is replaced.
        lv_all_part_time = list_fragment_active.getRefreshableView();
        lv_all_part_time.setAdapter(mRecyclerViewAdapter);
        lv_all_part_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes straight into the backing list, and that row's id
                // goes to the detail screen as "scenicid".
                startActivity(new Intent(cnt, CjyDetailsActivity.class).putExtra("scenicid", yunkanFengjingBeanList.get(i).id));
            }
        });
        list_fragment_active.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                try {
                    // Clearing the list and notifying before the request keeps old rows from
                    // mixing with the new first page, since the reply handler only appends.
                    page = 1;
                    yunkanFengjingBeanList.clear();
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    getYKLJ();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                page++;
                try {
                    getYKLJ();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Builds the list request from the filter fields and the current page, and appends the decoded
     * routes to the list when the reply arrives.
     */
    private void getYKLJ() throws Exception {
        MyResponseHandler handler = new MyResponseHandler(cnt, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                list_fragment_active.setLastUpdatedLabel(new Date().toLocaleString());
                try {
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        // The "data" field is read as a string and parsed again; its "result"
                        // array holds one object per route row.
                        JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                        JSONArray bannerjsonArray = jsonObject1.getJSONArray("result");
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            YunkanLjListBean bannerBean = new YunkanLjListBean();
                            bannerBean.id = object.optString("id");
                            bannerBean.routename = object.optString("routename");
                            bannerBean.thumbnails = object.optString("thumbnails");
                            bannerBean.tourismtheme = object.optString("tourismtheme");
                            bannerBean.routeabout = object.optString("routeabout");
                            bannerBean.price = object.optString("price");
                            bannerBean.route_special = object.optString("route_special");
                            bannerBean.days = object.optString("days");
                            yunkanFengjingBeanList.add(bannerBean);
                        }
                        page_num = jsonObject1.optString("page_num");
                        mRecyclerViewAdapter.notifyDataSetChanged();
                        // Both completion calls are made because the same request serves pull-down
                        // and pull-up; the empty view follows the total row count, so an empty
                        // later page keeps showing the rows already loaded.
                        list_fragment_active.onPullUpRefreshComplete();
                        list_fragment_active.onPullDownRefreshComplete();
                        if (yunkanFengjingBeanList.size() == 0) {
                            imgNone.setVisibility(View.VISIBLE);
                            lyHave.setVisibility(View.GONE);
                        } else {
                            imgNone.setVisibility(View.GONE);
                            lyHave.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-"0" result ends either refresh animation but leaves the rows and
                        // the empty-state views as they were.
                        list_fragment_active.onPullUpRefreshComplete();
                        list_fragment_active.onPullDownRefreshComplete();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // With no filters touched the request carries action "getlist", type_id from getCountryId,
        // empty theme, days, order and search, an empty departuredate array, page 1 and pageSize
        // "10".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getlist");
        jsonObject.put("type_id", country_Id);
        jsonObject.put("theme", theme);
        jsonObject.put("days", timeDays);
        jsonObject.put("departuredate", jsonArray);
        jsonObject.put("content", "");
        jsonObject.put("order", sorf_id);
        jsonObject.put("search", keywords);
        jsonObject.put("page_num", page);
        jsonObject.put("pageSize", "10");
        Logger.json(jsonObject.toString());
        Log.d("xzw", "+" + jsonObject.toString());
        ServerData.getCjyClasses(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_search:
                // An empty box only shows a toast prompt and leaves the previous keywords in
                // effect.
                if (etSearchKeyword.getText().toString().equals("")) {
                    GetToast.useString(cnt, "请输入搜索内容");
                } else {
                    keywords = etSearchKeyword.getText().toString();
                    // The refresh runs the pull-down callback, which resets page to 1 and reloads
                    // with the new keywords.
                    list_fragment_active.doPullRefreshing(true, 500);
                }


                break;
            case R.id.ly_recommend_sort:
                selectSort();

                break;
            case R.id.ly_travel_theme:
                showPopListView();
                break;
            case R.id.ly_travel_days:
                showDaysListView();

                break;
            case R.id.ly_travel_destination:
                showCityListView();

                break;
        }
    }

    /**
     * Fetches the theme list with action "getThemeList" into mDatas; themeAdapter was built on
     * that list, so the theme popup shows the entries once they have arrived.
     */
    private void getLjyClasses() throws Exception {
        MyResponseHandler handler = new MyResponseHandler(cnt, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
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
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getThemeList");
        ServerData.getLjyClasses(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));

    }

    /**
     * Fetches destination categories with action "getCategory", one YunKanRegion per top-level
     * entry holding a ZiYunKanRegion per child, then refreshes the destination adapter.
     */
    private void getCity() throws Exception {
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
                            YunKanRegion cityBean = new YunKanRegion();
                            cityBean.id = object.optString("id");
                            cityBean.typename = object.optString("typename");
                            JSONArray areaArray = object.optJSONArray("children");
                            for (int j = 0; j < areaArray.length(); j++) {
                                JSONObject object2 = areaArray.optJSONObject(j);
                                ZiYunKanRegion ziorderbean = new ZiYunKanRegion();
                                ziorderbean.typename = object2.optString("typename");
                                ziorderbean.id = object2.optString("id");
                                cityBean.ziYunKanRegionArrayList.add(ziorderbean);
                            }
                            cityBeanList.add(cityBean);
                        }
                        selectCityAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getCategory");
        ServerData.getCjyClasses(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));

    }

    /**
     * Asks for the child categories of the caller's row_id and folds their ids into country_Id,
     * the destination filter used until the user picks one.
     */
    private void getCountryId() throws Exception {
        MyResponseHandler handler = new MyResponseHandler(cnt, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    Log.d("json", "++++++" + AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        // The first page is asked for once country_Id is filled below.
                        list_fragment_active.doPullRefreshing(true, 500);
                        JSONArray bannerjsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            CountryBean cityBean = new CountryBean();
                            cityBean.id = object.optString("id");
                            cityBean.typename = object.optString("typename");
                            // Each id is prepended as quote, id, quote, comma, so ids "a" then "b"
                            // build "'b','a',".
                            country_Id = "'" + object.optString("id") + "'," + country_Id;
                            countryBeanList.add(cityBean);
                        }
                        // Dropping the first character and the last two turns "'b','a'," into
                        // "b','a", the form sent as type_id; the destination popup's confirm
                        // applies the same trim to region_id.
                        country_Id = country_Id.substring(1, country_Id.length() - 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getChildrenCategory");
        jsonObject.put("father_id", getIntent().getStringExtra("row_id"));
        ServerData.getCjyClasses(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));

    }

    /**
     * Opens the sort popup full screen, anchored at the sort bar; its content is refilled before
     * the window is created.
     */
    private void selectSort() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_recomand_sorf, null);
        handleSofListView(contentView);
        mListSorfPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAtLocation(lyRecommendSort, Gravity.BOTTOM, 0, 0);


    }

    private void handleSofListView(View contentView) {
        diergedata();
        LinearLayout ap_pop1black = (LinearLayout) contentView.findViewById(R.id.ap_pop2_black_lin);
        // setAlpha takes 0 to 255, so 100 makes the dim backdrop about 39% opaque; tapping the
        // backdrop closes the popup.
        ap_pop1black.getBackground().setAlpha(100);
        ap_pop1black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListSorfPopWindow.dissmiss();
            }
        });
        MyListView lv_select_theme = (MyListView) contentView.findViewById(R.id.lv_select_theme);
        lv_select_theme.setAdapter(selectliatAdapter);
        lv_select_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.d(chooseSelectBeenList.get(position).content);
                // A pick applies at once with no confirm step: the sort key is stored, a refresh
                // starts and the popup closes; imgSelect1 is hidden for the first entry, whose id
                // is empty, and shown for the price orders.
                selectliatAdapter.setSeclection(position);
                sorf_id = chooseSelectBeenList.get(position).id;
                list_fragment_active.doPullRefreshing(true, 500);
                if (sorf_id.equals("")) {
                    imgSelect1.setVisibility(View.INVISIBLE);
                } else {
                    imgSelect1.setVisibility(View.VISIBLE);
                }
                mListSorfPopWindow.dissmiss();
            }
        });


    }

    /**
     * Fills the three sort choices; each id maps directly to the request's "order" field, the
     * empty id meaning default ordering.
     */
    private void diergedata() {
        chooseSelectBeenList.clear();
        for (int i = 0; i < 3; i++) {
            ChooseSelectBean chooseSelectBean = new ChooseSelectBean();
            switch (i) {
                case 0:
                    chooseSelectBean.content = "推荐排序";
                    chooseSelectBean.id = "";
                    break;
                case 1:
                    chooseSelectBean.content = "价格最高";
                    chooseSelectBean.id = "price desc";
                    break;
                case 2:
                    chooseSelectBean.content = "价格最低";
                    chooseSelectBean.id = "price asc";
                    break;
            }
            chooseSelectBeenList.add(chooseSelectBean);
        }

    }


    /**
     * Opens the theme popup; unlike the sort popup, picks here only take effect through its
     * confirm button.
     */
    private void showPopListView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_theme, null);
        handleListView(contentView);
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAtLocation(lyTravelTheme, Gravity.BOTTOM, 0, 0);


    }

    private void handleListView(View contentView) {
        MyGridView recyclerView = (MyGridView) contentView.findViewById(R.id.lv_select_theme);
        recyclerView.setAdapter(themeAdapter);
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a theme marks it in the adapter and stores its name but does not reload;
                // the list only changes on confirm.
                themeAdapter.type = "0";
                imgSelect2.setVisibility(View.VISIBLE);
                themeAdapter.setSeclection(position);
                themeAdapter.notifyDataSetChanged();
                theme = mDatas.get(position).theme;

            }
        });
        LinearLayout ap_pop1black = (LinearLayout) contentView.findViewById(R.id.ap_pop2_black_lin);
        ap_pop1black.getBackground().setAlpha(100);
        ap_pop1black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mListPopWindow.dissmiss();
            }
        });

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();
            }
        });
        contentView.findViewById(R.id.tv_reSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the selection and the stored theme but keeps the popup open and
                // does not reload; a later confirm then sends an empty theme.
                themeAdapter.type = "1";
                theme = "";
                themeAdapter.notifyDataSetChanged();
                imgSelect2.setVisibility(View.INVISIBLE);
            }
        });
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reloads with whatever theme is stored and shows the bar marker only when
                // one is set.
                if (theme.equals("")) {
                    imgSelect2.setVisibility(View.INVISIBLE);
                } else {
                    imgSelect2.setVisibility(View.VISIBLE);
                }
                list_fragment_active.doPullRefreshing(true, 500);
                mListPopWindow.dissmiss();
            }
        });
    }

    /**
     * 显示天数的Pop_window
     */
    private void showDaysListView() {
        // Both choice lists are refilled before inflating, so the month grid always starts at the
        // current month.
        getDays();
        getMonth();
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_days, null);
        handleDaysView(contentView);
        mListDaysPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAtLocation(lyTravelTheme, Gravity.BOTTOM, 0, 0);


    }

    /**
     * 天数的Pop_window 的事件
     *
     * @param contentView
     */
    private void handleDaysView(View contentView) {
        // Wires the trip-length and month grids plus the reset, cancel and confirm buttons of the
        // days popup.
        MyGridView gridview_days = (MyGridView) contentView.findViewById(R.id.gridview_days);
        gridview_days.setAdapter(daysAdapter);
        gridview_days.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap flips the row's checkbox through its view holder, records the new state
                // by position in the adapter's static selection map, then adds or removes that
                // range in days.
                DaysAdapter.ViewHolder holder = (DaysAdapter.ViewHolder) view.getTag();
                holder.cb.toggle();
                DaysAdapter.getIsSelected().put(position, holder.cb.isChecked());
                if (holder.cb.isChecked()) {
                    // Checking prepends the range id and a comma; unchecking removes that exact
                    // text, e.g. unticking 1-3 turns "4,5,6,1,2,3," into "4,5,6,".
                    days = daystBeenList.get(position).id + "," + days;
                    Logger.d(days);


                } else {

                    days = days.replace(daystBeenList.get(position).id + ",", "");
                    Logger.d(days);


                }
            }
        });
        MyGridView gridview_month = (MyGridView) contentView.findViewById(R.id.gridview_month);
        gridview_month.setAdapter(monthAdapter);
        gridview_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MonthAdapter.ViewHolder holder = (MonthAdapter.ViewHolder) view.getTag();
                holder.cb.toggle();
                MonthAdapter.getIsSelected().put(position, holder.cb.isChecked());
                if (holder.cb.isChecked()) {
                    // Month picks go straight into jsonArray as "yyyy-MM" ids; unchecking walks
                    // the array and removes the entry equal to the tapped id.
                    jsonArray.put(monthtBeenList.get(position).id);
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            Log.d("jsonArray", "++++++++++++jsonArray.get(i)++++++++++" + jsonArray.get(i));
                            Log.d("position", "++++++++++++monthtBeenList.get(position)++++++++++" + monthtBeenList.get(position).id);
                            if (jsonArray.get(i).equals(monthtBeenList.get(position).id)) {
                                jsonArray.remove(i);
                                Log.d("position", "++++++++++++position++++++++++" + position);
                                Log.d("i", "++++++++++++ii++++++++++" + i);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.d(month);


                }
            }
        });
        LinearLayout ap_pop1black = (LinearLayout) contentView.findViewById(R.id.ap_pop2_black_lin);
        ap_pop1black.getBackground().setAlpha(100);
        ap_pop1black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mListDaysPopWindow.dissmiss();
            }
        });

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mListDaysPopWindow.dissmiss();
            }
        });
        contentView.findViewById(R.id.tv_reSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears both grids' selections, wipes the trip-length text, the month array
                // and the bar marker when either adapter then reports type "1", and closes and
                // reloads in every case.
                daysAdapter.clearSeclection();
                daysAdapter.notifyDataSetChanged();
                monthAdapter.clearSeclection();
                monthAdapter.notifyDataSetChanged();

                if (daysAdapter.type.equals("1") || monthAdapter.type.equals("1")) {
                    imgSelect3.setVisibility(View.INVISIBLE);
                    timeDays = "";
                    days = "";
                    try {
                        // A fresh empty array replaces the old one rather than removing entries
                        // one by one.
                        jsonArray = new JSONArray("[]");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mListDaysPopWindow.dissmiss();
                list_fragment_active.doPullRefreshing(true, 500);


            }
        });
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 月份没有值，天数有值
                if (month.length() == 0 & days.length() != 0) {
                    timeDays = days.substring(0, days.length() - 1);
                    list_fragment_active.doPullRefreshing(true, 500);
                    mListDaysPopWindow.dissmiss();
                } else if (month.length() != 0 & days.length() == 0)
//月份有值 天数没有值
                {
                    timeDays = "";
                    list_fragment_active.doPullRefreshing(true, 500);
                    mListDaysPopWindow.dissmiss();
                } else if (month.length() == 0 & days.length() == 0) {
//月份没有值 天数没有值
                    timeDays = "";
                    list_fragment_active.doPullRefreshing(true, 500);
                    mListDaysPopWindow.dissmiss();

                } else if (month.length() > 0 & days.length() > 0)
//月份有值 天数有值
                {

                    timeDays = days.substring(0, days.length() - 1);
                    mListDaysPopWindow.dissmiss();
                    list_fragment_active.doPullRefreshing(true, 500);
                }



                // The bar marker shows when either a trip length or a departure month is in
                // effect.
                if (timeDays.length() <= 0 && jsonArray.length() <= 0) {
                    imgSelect3.setVisibility(View.INVISIBLE);
                } else {
                    imgSelect3.setVisibility(View.VISIBLE);
                }


            }


        });


    }

    /**
     * 获取天数数据
     */
    private void getDays() {
        // Each of the five fixed ranges carries as id the comma-joined day counts it covers, so
        // ticking several ranges just concatenates their counts.
        daystBeenList.clear();
        for (int i = 0; i < 5; i++) {
            ChooseSelectBean chooseSelectBean = new ChooseSelectBean();
            switch (i) {
                case 0:
                    chooseSelectBean.content = "1-3天";
                    chooseSelectBean.id = "1,2,3";
                    break;
                case 1:
                    chooseSelectBean.content = "4-6天";
                    chooseSelectBean.id = "4,5,6";
                    break;
                case 2:
                    chooseSelectBean.content = "7-9天";
                    chooseSelectBean.id = "7,8,9";
                    break;
                case 3:
                    chooseSelectBean.content = "10-13天";
                    chooseSelectBean.id = "10,11,12,13";
                    break;
                case 4:
                    chooseSelectBean.content = "14-16天";
                    chooseSelectBean.id = "14,15,16";
                    break;

            }
            daystBeenList.add(chooseSelectBean);
        }

    }

    /**
     * 获取月份
     */
    private void getMonth() {
        // Builds six entries starting at the current month; content is the one-based month number
        // followed by 月 and id is the "yyyy-MM" text the server receives.
        monthtBeenList.clear();
        for (int i = 0; i < 6; i++) {
            ChooseSelectBean chooseSelectBean = new ChooseSelectBean();

            Calendar cal = Calendar.getInstance();
            String s = cal.get(Calendar.YEAR) + "";
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            Calendar lastDate = Calendar.getInstance();

            // Every entry starts from the first day of the current month; adding zero months
            // leaves that date unchanged.
            lastDate.set(Calendar.DATE, 1);

            lastDate.add(Calendar.MONTH, 0);

            switch (i) {
                case 0:
                    lastDate.set(Calendar.DATE, 1);
                    chooseSelectBean.content = (lastDate.get(Calendar.MONTH) + 1) + "月";
                    chooseSelectBean.id = sdf.format(lastDate.getTime());
                    break;
                case 1:
                    lastDate.set(Calendar.DATE, 1);
                    // Entry i adds i months and Calendar carries into the next year, so a November
                    // start yields 11月, 12月, 1月, 2月, 3月, 4月 with the last four ids in the
                    // following year.
                    lastDate.add(Calendar.MONTH, 1);
                    chooseSelectBean.content = (lastDate.get(Calendar.MONTH) + 1) + "月";
                    chooseSelectBean.id = sdf.format(lastDate.getTime());
                    break;
                case 2:
                    lastDate.set(Calendar.DATE, 1);
                    lastDate.add(Calendar.MONTH, 2);
                    chooseSelectBean.content = (lastDate.get(Calendar.MONTH) + 1) + "月";
                    chooseSelectBean.id = sdf.format(lastDate.getTime());
                    break;
                case 3:
                    lastDate.set(Calendar.DATE, 1);
                    lastDate.add(Calendar.MONTH, 3);
                    chooseSelectBean.content = (lastDate.get(Calendar.MONTH) + 1) + "月";
                    chooseSelectBean.id = sdf.format(lastDate.getTime());
                    break;
                case 4:
                    lastDate.set(Calendar.DATE, 1);
                    lastDate.add(Calendar.MONTH, 4);
                    chooseSelectBean.content = (lastDate.get(Calendar.MONTH) + 1) + "月";
                    chooseSelectBean.id = sdf.format(lastDate.getTime());
                    break;
                case 5:
                    lastDate.set(Calendar.DATE, 1);
                    lastDate.add(Calendar.MONTH, 5);
                    chooseSelectBean.content = (lastDate.get(Calendar.MONTH) + 1) + "月";
                    chooseSelectBean.id = sdf.format(lastDate.getTime());
                    break;

            }
            monthtBeenList.add(chooseSelectBean);
        }

    }


    /**
     * Opens the destination popup; its selection lives in static fields of
     * OutTadeSelectCountryAdapter, which the buttons here read and clear.
     */
    private void showCityListView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_select_theme, null);
        handleCityView(contentView);
        mListCityPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAtLocation(lyTravelTheme, Gravity.BOTTOM, 0, 0);


    }

    private void handleCityView(View contentView) {
        MyListView lv_select_theme = (MyListView) contentView.findViewById(R.id.lv_select_theme);
        lv_select_theme.setAdapter(selectCityAdapter);

        LinearLayout ap_pop1black = (LinearLayout) contentView.findViewById(R.id.ap_pop2_black_lin);
        ap_pop1black.getBackground().setAlpha(100);
        ap_pop1black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mListCityPopWindow.dissmiss();
            }
        });

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListCityPopWindow.dissmiss();
            }
        });
        contentView.findViewById(R.id.tv_reSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the static pick, notifies the onR listener when one is registered,
                // clears the sub-region grid, sets country_Id empty so an empty type_id is sent,
                // and reloads.
                imgSelect4.setVisibility(View.INVISIBLE);
                OutTadeSelectCountryAdapter.region_id = "";
                if (OutTadeSelectCountryAdapter.onR != null) OutTadeSelectCountryAdapter.onR.onR();
                OutTadeSelectCountryAdapter.myZiOutTadeCountryAdapter.clearSeclection();
                OutTadeSelectCountryAdapter.myZiOutTadeCountryAdapter.notifyDataSetChanged();
                selectCityAdapter.notifyDataSetChanged();
                country_Id = "";
                mListCityPopWindow.dissmiss();
                list_fragment_active.doPullRefreshing(true, 500);
            }
        });
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a pick, the adapter's region_id is trimmed like the getCountryId result,
                // first character and last two dropped, then cleared so the next opening starts
                // blank; without a pick the destination filter becomes empty.
                if (OutTadeSelectCountryAdapter.region_id.length() > 0) {
                    country_Id = OutTadeSelectCountryAdapter.region_id;
                    country_Id = country_Id.substring(1, country_Id.length() - 2);
                    list_fragment_active.doPullRefreshing(true, 500);
                    OutTadeSelectCountryAdapter.region_id = "";
                    mListCityPopWindow.dissmiss();


                } else {
                    list_fragment_active.doPullRefreshing(true, 500);
                    mListCityPopWindow.dissmiss();
                    country_Id = "";

                }
                // The bar marker follows whether a destination filter is in effect after confirm.
                if (country_Id.equals("")) {
                    imgSelect4.setVisibility(View.INVISIBLE);
                } else {
                    imgSelect4.setVisibility(View.VISIBLE);
                }
            }
        });


    }

}
