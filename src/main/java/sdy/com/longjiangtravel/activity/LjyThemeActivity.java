/*
 * Shows a paged, filterable list of travel routes fetched from the server and opens a route's
 * detail page when a row is tapped. Four header buttons open full-screen popups for sort order,
 * theme, trip length with departure month, and route category. Each popup writes its choice into a
 * field (sorf_id, theme, timeDays with jsonArray, type_id) and, on confirm or reset, starts a
 * pull-down refresh. That refresh resets page to 1 and clears the rows, then getYKLJ sends every
 * current filter plus the keyword in one encrypted request and appends the decoded rows; scrolling
 * to the end raises page and appends the next batch. Theme and category options are loaded once
 * from the server in onCreate, while sort, day and month options are rebuilt locally each time
 * their popup opens.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.ParsePosition;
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
import sdy.com.longjiangtravel.adapter.RoadTypeSelectAdapter;
import sdy.com.longjiangtravel.adapter.SelectliatAdapter;
import sdy.com.longjiangtravel.adapter.ThemeAdapter;
import sdy.com.longjiangtravel.adapter.YunkanLjListAdapter;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.bean.ChooseSelectBean;
import sdy.com.longjiangtravel.bean.RoadTypeBean;
import sdy.com.longjiangtravel.bean.TravelClassesBean;
import sdy.com.longjiangtravel.bean.YunkanLjListBean;
import sdy.com.longjiangtravel.bean.ZiRoadTypeBean;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.pull.PullToRefreshBase;
import sdy.com.longjiangtravel.pull.PullToRefreshListView;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.CustomPopWindow;
import sdy.com.longjiangtravel.utils.GetToast;
import sdy.com.longjiangtravel.utils.MyGridView;
import sdy.com.longjiangtravel.utils.MyListView;

public class LjyThemeActivity extends BaseSwipeBackCompatActivity {

    /**
     * Adapter over yunkanFengjingBeanList; every change to that list is followed by
     * notifyDataSetChanged on this adapter, so the two stay paired.
     */
    private YunkanLjListAdapter mRecyclerViewAdapter;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.img_select_1)
    ImageView imgSelect1;
    @BindView(R.id.ly_recommend_sort)
    RelativeLayout lyRecommendSort;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.img_select_2)
    ImageView imgSelect2;
    @BindView(R.id.ly_travel_theme)
    RelativeLayout lyTravelTheme;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.img_select_3)
    ImageView imgSelect3;
    @BindView(R.id.ly_travel_days)
    RelativeLayout lyTravelDays;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.img_select_4)
    ImageView imgSelect4;
    @BindView(R.id.ly_travel_destination)
    RelativeLayout lyTravelDestination;
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.et_search_keyword)
    EditText etSearchKeyword;
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.search_edit)
    AutoLinearLayout searchEdit;
    LinearLayout lyTitle;
    @BindView(R.id.list_fragment_active)
    PullToRefreshListView listFragmentActive;
    /**
     * Same view id as listFragmentActive, looked up again in initLis; the rest of this class uses
     * only this field, so it is null until initLis has run.
     */
    private PullToRefreshListView list_fragment_active;
    @BindView(R.id.img_none)
    LinearLayout imgNone;
    @BindView(R.id.ly_have)
    LinearLayout lyHave;
    @BindView(R.id.lv_all_part_time)
    ListView lvAllPartTime;
    private ListView lv_all_part_time;
    @BindView(R.id.ly_bottom)
    LinearLayout lyBottom;
    /**
     * Search text sent as both content and search; it is set from the intent only when type is
     * "2", or from the search box when the search button is pressed with non-empty text.
     */
    private String keywords = "";
    /**
     * Rows shown in the route list; the pull-down path clears it, and each successful getlist
     * response appends one page to it.
     */
    private List<YunkanLjListBean> yunkanFengjingBeanList = new ArrayList<>();
    /**
     * Theme options from getThemeList, shared with themeAdapter; the shown code only appends to
     * it, and getLjyClasses runs once per screen.
     */
    private List<TravelClassesBean> mDatas = new ArrayList<TravelClassesBean>();
    /**
     * Two-level category tree from getCategory, each entry holding its children; backs
     * roadTypeSelectAdapter.
     */
    private List<RoadTypeBean> roadTypeBeanList = new ArrayList<RoadTypeBean>();
    /**
     * Sort options, rebuilt by diergedata each time the sort popup opens.
     */
    private List<ChooseSelectBean> chooseSelectBeenList = new ArrayList<ChooseSelectBean>();
    /**
     * Trip length ranges, rebuilt by getDays each time the days popup opens; each id is a comma
     * list of day counts.
     */
    private List<ChooseSelectBean> daystBeenList = new ArrayList<ChooseSelectBean>();
    /**
     * Six departure months, rebuilt by getMonth together with the day ranges; each id is a
     * "yyyy-MM" string.
     */
    private List<ChooseSelectBean> monthtBeenList = new ArrayList<ChooseSelectBean>();

    private MonthAdapter monthAdapter;
    private DaysAdapter daysAdapter;
    private RoadTypeSelectAdapter roadTypeSelectAdapter;
    private SelectliatAdapter selectliatAdapter;
    private ThemeAdapter themeAdapter;
    /**
     * Filter values read by getYKLJ at request time; an empty string leaves that filter unset.
     */
    private String theme = "";
    private String days = "";
    private String month = "";
    private String page_num = "";
    /**
     * Order value chosen in the sort popup: empty, "price desc" or "price asc".
     */
    private String sorf_id = "";
    /**
     * Category filter, derived from RoadTypeSelectAdapter.region_id when the category popup is
     * confirmed.
     */
    private String type_id = "";
    /**
     * Comma list of day counts sent as days; set on confirm from days by dropping its trailing
     * comma.
     */
    String  timeDays="";
    /**
     * 1-based page number sent as page_num; pull-down sets it back to 1 and pull-up increments it
     * before requesting.
     */
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ljy_theme);
        // Binding must follow setContentView so the annotated views exist before initLis uses
        // them.
        ButterKnife.bind(this);
        setHeadLayoutVisibility(View.GONE);
        // Must come before the first doPullRefreshing, because it assigns list_fragment_active and
        // installs the refresh listener that performs the load.
        initLis();
        try {
            // Read before the first refresh so the initial query is already filtered by a theme
            // passed in by the caller.
            if (getIntent().hasExtra("theme")) theme=getIntent().getStringExtra("theme");
            list_fragment_active.doPullRefreshing(true,500);
            // The theme and category lookups run alongside the route load; their results only feed
            // the popups, not the list.
            getLjyClasses();
            getRoadType();

            // Requires a "type" extra: when it is missing getStringExtra returns null and equals
            // throws, which the catch below swallows after the first refresh and both lookups have
            // already started. With type "2" the keyword from the intent is applied and the list
            // is refreshed again.
            if (getIntent().getStringExtra("type").equals("2")){
                keywords=getIntent().getStringExtra("keywords");
                Log.d("xzw","++++++++++++++++++++TYPE=2++++++++++++++++++++");
                list_fragment_active.doPullRefreshing(true,500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initLis() {
        // Shows any keyword passed in, but the keywords field takes it only on the type "2" path
        // of onCreate or when the search button is pressed.
        etSearchKeyword.setText(getIntent().getStringExtra("keywords"));

        Date date = getNowDateShort();
        // The header views, the search box and the search button all report to this activity's
        // onClick.
        tvBack.setOnClickListener(this);
        lyTravelDestination.setOnClickListener(this);
        lyTravelDays.setOnClickListener(this);
        lyTravelTheme.setOnClickListener(this);
        lyRecommendSort.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        roadTypeSelectAdapter=new RoadTypeSelectAdapter(cnt,roadTypeBeanList);
        // region_id is accessed as a static field, so it is cleared here to drop a category
        // selection left from an earlier use of the adapter class.
        RoadTypeSelectAdapter.region_id="";
        selectliatAdapter=new SelectliatAdapter(cnt,chooseSelectBeenList);
        themeAdapter=new ThemeAdapter(cnt,mDatas);
        daysAdapter=new DaysAdapter(cnt,daystBeenList);
        monthAdapter=new MonthAdapter(cnt,monthtBeenList);
        mRecyclerViewAdapter=new YunkanLjListAdapter(cnt,yunkanFengjingBeanList);
        lv_all_part_time = (ListView) findViewById(R.id.lv_all_part_time);
        list_fragment_active = (PullToRefreshListView) findViewById(R.id.list_fragment_active);
        // More rows are loaded by scrolling to the end of the list rather than by pulling up.
        list_fragment_active.setPullLoadEnabled(false);
        list_fragment_active.setScrollLoadEnabled(true);
        list_fragment_active.setVerticalScrollBarEnabled(true);
        // Replaces the view found just above with the list inside the pull-to-refresh container;
        // the adapter and row click listener must be attached to this inner list.
        lv_all_part_time = list_fragment_active.getRefreshableView();
        lv_all_part_time.setAdapter(mRecyclerViewAdapter);
        lv_all_part_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the tapped route's id to the detail screen under the extra name scenicid.
                startActivity(new Intent(cnt,WebYunkanDetialActivity.class).putExtra("scenicid",yunkanFengjingBeanList.get(i).id));
            }
        });
        list_fragment_active.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // Resetting page and clearing the rows before the request makes the response
                    // replace the list instead of extending it; notifying first empties the screen
                    // while loading.
                    page = 1;
                    yunkanFengjingBeanList.clear();
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    getYKLJ();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request so getYKLJ asks for the following page; its rows
                // are appended after those already shown.
                page++;
                try {
                    getYKLJ();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
         getLastDayOfThisMonth();
    }

    /**
     * Returns the current month as "yyyy-MM"; the date is moved to the 1st and shifted by zero
     * months, and the day never appears in the output.
     */
    public  String getLastDayOfThisMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar lastDate = Calendar.getInstance();
        lastDate.set(Calendar.DATE, 1);//设为当前月的1号
        lastDate.add(Calendar.MONTH, 0);
        String str = sdf.format(lastDate.getTime());
        Log.d("xzw","+++++++++++++++++++++"+str);
        return str;
    }
    public static Date getNowDateShort() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        String dateString = formatter.format(currentTime);
        ParsePosition pos = new ParsePosition(6);
        Date currentTime_2 = formatter.parse(dateString, pos);
        return currentTime_2;
    }

    /**
     * Loads one page of routes using every active filter. The request is a JSON object with action
     * getlist, encrypted by AndroidDes3Util.encode with spaces stripped and posted through
     * ServerData.getLjyClasses; the response is decrypted with AndroidDes3Util.decode before
     * parsing.
     */
    private void getYKLJ() throws Exception {
        MyResponseHandler responseHandler = new MyResponseHandler(cnt, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                super.onSuccess(statusCode, headers, response);
                // Stamps the refresh header with the local time of this response.
                list_fragment_active.setLastUpdatedLabel(new Date().toLocaleString());
                try {
                    Logger.json(AndroidDes3Util.decode(response));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(response));
                    // A result of "0" marks success; data holds a JSON string, parsed a second
                    // time, whose result array lists the routes and whose page_num is stored.
                    if (jsonObject.optString("result").equals("0")) {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                        JSONArray bannerjsonArray = jsonObject1.getJSONArray("result");
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject jsonObject2 = bannerjsonArray.optJSONObject(i);
                            YunkanLjListBean bannerBean = new YunkanLjListBean();
                            bannerBean.id = jsonObject2.optString("id");
                            bannerBean.routename = jsonObject2.optString("routename");
                            bannerBean.thumbnails = jsonObject2.optString("thumbnails");
                            bannerBean.tourismtheme = jsonObject2.optString("tourismtheme");
                            bannerBean.routeabout = jsonObject2.optString("routeabout");
                            bannerBean.price = jsonObject2.optString("price");
                            bannerBean.route_special = jsonObject2.optString("route_special");
                            bannerBean.days = jsonObject2.optString("days");
                            // Rows are appended, so pull-up pages accumulate; only the pull-down
                            // path clears the list.
                            yunkanFengjingBeanList.add(bannerBean);
                        }
                        page_num = jsonObject1.optString("page_num");
                        mRecyclerViewAdapter.notifyDataSetChanged();
                        // Both completion calls run whatever direction started the load, so the
                        // header or footer spinner stops either way.
                        list_fragment_active.onPullUpRefreshComplete();
                        list_fragment_active.onPullDownRefreshComplete();
                        // With no rows after the update, the placeholder is shown in place of the
                        // list container; otherwise the list container is shown.
                        if (yunkanFengjingBeanList.size() == 0) {
                            imgNone.setVisibility(View.VISIBLE);
                            lyHave.setVisibility(View.GONE);
                        } else {
                            imgNone.setVisibility(View.GONE);
                            lyHave.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On a non-"0" result the spinners stop but the rows and the empty-state
                        // views are left as they were.
                        list_fragment_active.onPullUpRefreshComplete();
                        list_fragment_active.onPullDownRefreshComplete();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject5 = new JSONObject();
        jsonObject5.put("action", "getlist");
        jsonObject5.put("type_id", type_id);
        jsonObject5.put("theme",theme);
        // timeDays is a comma list of day counts such as "4,5,6,1,2,3"; departuredate is the JSON
        // array of selected "yyyy-MM" strings.
        jsonObject5.put("days",timeDays);
        jsonObject5.put("departuredate",jsonArray);
        // The same keyword goes into both content and search.
        jsonObject5.put("content", keywords);
        jsonObject5.put("order",sorf_id);
        jsonObject5.put("search", keywords);
        // Sends the int page counter; pageSize is fixed at 10 rows.
        jsonObject5.put("page_num", page);
        jsonObject5.put("pageSize", "10");
        Logger.json(jsonObject5.toString());
        Log.d("xzw","++++++++++++++++++++++++++++++++++"+jsonObject5.toString());
        // All three requests in this class go through the same ServerData method; the action field
        // selects what the server returns.
        ServerData.getLjyClasses(responseHandler, AndroidDes3Util.encode(jsonObject5.toString()).replace(" ", ""));
    }

    @Override
    public void onClick(View v) {

        // The base class receives every click before the switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_search:
                // An empty search box shows a prompt and leaves keywords and the list unchanged;
                // otherwise keywords is replaced and the list reloads from page 1.
                if (etSearchKeyword.getText().toString().equals("")) {
                    GetToast.useString(cnt, "请输入搜索内容");
                } else {
                    keywords = etSearchKeyword.getText().toString();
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
            default:
                break;
        }
    }

    /**
     * Fetches theme options with action getThemeList and appends them to mDatas, which
     * themeAdapter reads when the theme popup is shown.
     */
    private void getLjyClasses() throws Exception {
        MyResponseHandler responseHandler = new MyResponseHandler(cnt, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Logger.json(AndroidDes3Util.decode(response));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(response));
                    if (jsonObject.optString("result").equals("0")) {
                        // Unlike getlist, data here is a JSON array directly rather than a nested
                        // string.
                        JSONArray bannerjsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject jsonObject2 = bannerjsonArray.optJSONObject(i);
                            TravelClassesBean bannerBean = new TravelClassesBean();
                            bannerBean.row_id = jsonObject2.optString("row_id");
                            bannerBean.theme = jsonObject2.optString("theme");
                            bannerBean.image = jsonObject2.optString("image");
                            mDatas.add(bannerBean);
                        }
                        Logger.d(mDatas.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject5 = new JSONObject();
        jsonObject5.put("action", "getThemeList");
        ServerData.getLjyClasses(responseHandler, AndroidDes3Util.encode(jsonObject5.toString()).replace(" ", ""));
    }
    /**
     * Fetches the category tree with action getCategory; each top entry carries a children array
     * turned into ZiRoadTypeBean items on that entry.
     */
    private void getRoadType() throws Exception {
        MyResponseHandler responseHandler = new MyResponseHandler(cnt, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Logger.json(AndroidDes3Util.decode(response));
                    Log.d("json","++++++"+AndroidDes3Util.decode(response));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(response));
                    if (jsonObject.optString("result").equals("0")) {
                        JSONArray bannerjsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject jsonObject2 = bannerjsonArray.optJSONObject(i);
                            RoadTypeBean cityBean = new RoadTypeBean();
                            cityBean.id= jsonObject2.optString("id");
                            cityBean.typename = jsonObject2.optString("typename");
                            cityBean.fatherid=jsonObject2.optString("fatherid");
                            cityBean.category= jsonObject2.optString("category");
                            // Each top-level entry needs a children array; optJSONArray returns
                            // null without one, the loop then throws, and the catch below leaves
                            // only the entries added so far with no adapter notification.
                            JSONArray jsonArray=jsonObject2.optJSONArray("children");
                            for (int j=0;j<jsonArray.length();j++){
                                JSONObject jsonObject1=jsonArray.optJSONObject(j);
                                ZiRoadTypeBean ziorderbean = new ZiRoadTypeBean();
                                ziorderbean.id=jsonObject1.optString("id");
                                ziorderbean.typename=jsonObject1.optString("typename");
                                ziorderbean.fatherid=jsonObject1.optString("fatherid");
                                ziorderbean.category=jsonObject1.optString("category");
                                cityBean.ziRoadTypeBeanList.add(ziorderbean);
                            }
                            roadTypeBeanList.add(cityBean);
                        }
                        roadTypeSelectAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject5 = new JSONObject();
        jsonObject5.put("action", "getCategory");
        ServerData.getLjyClasses(responseHandler, AndroidDes3Util.encode(jsonObject5.toString()).replace(" ", ""));
    }
    private CustomPopWindow mListSorfPopWindow;
    /**
     * Each open inflates a fresh popup view and builder, so handleSofListView rebinds the shared
     * selectliatAdapter every time.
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
        // Rebuilds the three sort options before the list is bound to them.
        diergedata();
        LinearLayout ap_pop1black = (LinearLayout) contentView.findViewById(R.id.ap_pop2_black_lin);
        // Alpha 100 of 255 dims the backdrop; tapping it closes the popup without changing the
        // sort.
        ap_pop1black.getBackground().setAlpha(100);
        ap_pop1black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mListSorfPopWindow.dissmiss();
            }
        });
        MyListView lv_select_theme=(MyListView)contentView.findViewById(R.id.lv_select_theme);
        lv_select_theme.setAdapter(selectliatAdapter);
        lv_select_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Logger.d(chooseSelectBeenList.get(position).content);
                selectliatAdapter.setSeclection(position);
                // The tapped option's id becomes the order value and the list reloads at once;
                // this popup has no confirm step.
                sorf_id=chooseSelectBeenList.get(position).id;
                list_fragment_active.doPullRefreshing(true, 500);
                // Option 0 has an empty id, so choosing the recommended order hides the sort
                // indicator.
                if (sorf_id.equals("")){
                    imgSelect1.setVisibility(View.INVISIBLE);
                }else {
                    imgSelect1.setVisibility(View.VISIBLE);
                }
                mListSorfPopWindow.dissmiss();
            }
        });
    }
    /**
     * Builds the sort options in fixed order, since the row click indexes this list by position: 0
     * recommended with an empty id, 1 price descending, 2 price ascending.
     */
    private void diergedata() {
        chooseSelectBeenList.clear();
        for (int i=0;i<3;i++){
            ChooseSelectBean chooseSelectBean=new ChooseSelectBean();
            switch (i){
                case 0:
                    chooseSelectBean.content="推荐排序";
                    chooseSelectBean.id="";
                    break;
                case 1:
                    chooseSelectBean.content="价格最高";
                    chooseSelectBean.id="price desc";
                    break;
                case 2:
                    chooseSelectBean.content="价格最低";
                    chooseSelectBean.id="price asc";
                    break;
                default:
                    break;
            }
            chooseSelectBeenList.add(chooseSelectBean);
        }
    }


    private CustomPopWindow mListPopWindow;



    /**
     * Theme popup, inflated anew on each open but bound to the same themeAdapter and mDatas.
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

                // Tapping a theme writes theme at once; the list reloads only on confirm, and
                // cancel or the backdrop close the popup without undoing the new theme, so it
                // applies on the next refresh of any kind.
                themeAdapter.type="0";
                imgSelect2.setVisibility(View.VISIBLE);
                themeAdapter.setSeclection(position);
                themeAdapter.notifyDataSetChanged();
                theme=mDatas.get(position).theme;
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
                // Reset clears theme and sets the adapter's type to "1" (a tap sets "0"); it
                // neither closes the popup nor reloads.
                themeAdapter.type="1";
                theme="";
                themeAdapter.notifyDataSetChanged();
                imgSelect2.setVisibility(View.INVISIBLE);

            }
        });
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirm sets the indicator from whether a theme is chosen and reloads from page
                // 1.
                if (theme.equals("")){
                    imgSelect2.setVisibility(View.INVISIBLE);
                }else {
                    imgSelect2.setVisibility(View.VISIBLE);
                }
                list_fragment_active.doPullRefreshing(true, 500);
                mListPopWindow.dissmiss();
            }
        });
    }

    private CustomPopWindow mListDaysPopWindow;

    /**
     * Both option lists are rebuilt before inflating; this popup is anchored to the theme header
     * view.
     */
    private void showDaysListView() {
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
    private void handleDaysView(View contentView) {
        MyGridView gridview_days = (MyGridView) contentView.findViewById(R.id.gridview_days);
        gridview_days.setAdapter(daysAdapter);
        gridview_days.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checkbox lives in the row's ViewHolder tag; its new state is stored by
                // position in DaysAdapter's map from getIsSelected.
                DaysAdapter.ViewHolder holder = (DaysAdapter.ViewHolder) view.getTag();
                holder.cb.toggle();
                DaysAdapter.getIsSelected().put(position, holder.cb.isChecked());
                if (holder.cb.isChecked()) {
                    // Checked ranges are prepended with a trailing comma: checking "1,2,3" then
                    // "4,5,6" gives "4,5,6,1,2,3,", and unchecking "1,2,3" removes "1,2,3," to
                    // leave "4,5,6,".
                    days = daystBeenList.get(position).id + "," + days;
                    Logger.d(days);

                } else {
                    days =days.replace(daystBeenList.get(position).id + "," , "");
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
                    // Checked months go into jsonArray as "yyyy-MM" strings, which getYKLJ sends
                    // as departuredate.
                    jsonArray.put(monthtBeenList.get(position).id);
                    Logger.d(month);



                } else {
                    // Unchecking removes entries of jsonArray that equal the month id, comparing
                    // each element in turn.
                    month =month.replace(monthtBeenList.get(position).id + ",", "");
                    for (int i=0;i<jsonArray.length();i++){
                        try {
                            if (jsonArray.get(i).equals(monthtBeenList.get(position).id)){
                                jsonArray.remove(i);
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

        // Dims the backdrop; tapping it closes the popup and keeps the current selections.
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
                // Reset clears both adapters' selections, then wipes timeDays, days and jsonArray
                // only when either adapter's type reads "1"; it closes the popup and reloads in
                // every case.
                daysAdapter.clearSeclection();
                daysAdapter.notifyDataSetChanged();
                monthAdapter.clearSeclection();
                monthAdapter.notifyDataSetChanged();
                if (daysAdapter.type.equals("1")||monthAdapter.type.equals("1")){
                    imgSelect3.setVisibility(View.INVISIBLE);
                    timeDays="";
                    days="";
                    try {
                        // A new empty array replaces the old one; getYKLJ reads this field when it
                        // builds each request.
                        jsonArray= new JSONArray("[]");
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
                // The four branches differ only in which of month and days is empty; in each,
                // timeDays becomes days without its trailing comma, e.g. "4,5,6," becomes "4,5,6",
                // or empty when days is empty, then the popup closes and the list reloads.
                if (month.length()==0&&days.length()!=0){
                    timeDays=days.substring(0,days.length()-1);
                    list_fragment_active.doPullRefreshing(true, 500);
                    mListDaysPopWindow.dissmiss();
                  Log.d("xzw","////////////////////////////////// //如果月是空 日不是空/////////////////////////////////////");
                }else if (month.length()!=0&&days.length()==0){
                    timeDays="";
                    list_fragment_active.doPullRefreshing(true, 500);
                    mListDaysPopWindow.dissmiss();
                    Log.d("xzw","////////////////////////////////// //如果日是空 月不是空//////////////////////////////////////");
                }else if (month.length()==0&&days.length()==0){
                    timeDays="";
                    list_fragment_active.doPullRefreshing(true, 500);
                    mListDaysPopWindow.dissmiss();
                    Log.d("xzw","//////////////////////////////////如果都是空////////////////////////////////////////");
                }else if (month.length()>0&&days.length()>0){
                    timeDays=days.substring(0,days.length()-1);
                    mListDaysPopWindow.dissmiss();
                    list_fragment_active.doPullRefreshing(true, 500);
                    Log.d("xzw","//////////////////////////////////如果都不是空///////////////////////////////////////////");
                }
                // The indicator shows when either a day range or a departure month is selected.
                if (timeDays.length()>0||jsonArray.length()>0){
                    imgSelect3.setVisibility(View.VISIBLE);
                }else {
                    imgSelect3.setVisibility(View.INVISIBLE);
                }

            }
        });
    }
    /**
     * Five fixed trip-length ranges; each id lists every day count in its range, so several ranges
     * joined with commas form one flat list of counts.
     */
    private void getDays() {
        daystBeenList.clear();
        for (int i=0;i<5;i++){
            ChooseSelectBean chooseSelectBean=new ChooseSelectBean();

            switch (i){
                case 0:
                    chooseSelectBean.content="1-3天";
                    chooseSelectBean.id="1,2,3";
                    break;
                case 1:
                    chooseSelectBean.content="4-6天";
                    chooseSelectBean.id="4,5,6";
                    break;
                case 2:
                    chooseSelectBean.content="7-9天";
                    chooseSelectBean.id="7,8,9";
                    break;
                case 3:
                    chooseSelectBean.content="10-13天";
                    chooseSelectBean.id="10,11,12,13";
                    break;
                case 4:
                    chooseSelectBean.content="14-16天";
                    chooseSelectBean.id="14,15,16";
                    break;
                default:
                    break;
            }
            daystBeenList.add(chooseSelectBean);
        }
    }
    /**
     * Builds six month options: the current month and the five after it. Each id is the 1st of
     * that month formatted "yyyy-MM" and each label is the month number plus 月; when the current
     * month is November the labels run from 11月 to 4月, with the last four ids in the next year.
     */
    private void getMonth() {
        monthtBeenList.clear();
        for (int i=0;i<6;i++){
            ChooseSelectBean chooseSelectBean=new ChooseSelectBean();

            Calendar cal=Calendar.getInstance();
            String str = "" + cal.get(Calendar.YEAR);

            Date date=new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            Calendar lastDate = Calendar.getInstance();
            lastDate.set(Calendar.DATE, 1);//设为当前月的1号
            lastDate.add(Calendar.MONTH, 0);
            switch (i){
                case 0:
                    lastDate.set(Calendar.DATE, 1);//设为当前月的1号
                    // Case 0 takes the month from cal, the current time, rather than lastDate;
                    // both hold the current month, so label and id agree.
                    chooseSelectBean.content=(cal.get(Calendar.MONTH)+1)+"月";
                    chooseSelectBean.id=sdf.format(lastDate.getTime());
                    break;
                case 1:
                    lastDate.set(Calendar.DATE, 1);//设为当前月的1号
                    // Calendar.add carries into the year, so adding a month to December gives
                    // January of the next year; the label adds 1 because Calendar months start at
                    // 0.
                    lastDate.add(Calendar.MONTH, 1);//加一个月，变为下月的1号
                    chooseSelectBean.content=(lastDate.get(Calendar.MONTH)+1)+"月";
                    chooseSelectBean.id=sdf.format(lastDate.getTime());
                    break;
                case 2:
                    lastDate.set(Calendar.DATE, 1);//设为当前月的1号
                    lastDate.add(Calendar.MONTH, 2);
                    chooseSelectBean.content=(lastDate.get(Calendar.MONTH)+1)+"月";
                    chooseSelectBean.id=sdf.format(lastDate.getTime());
                    break;
                case 3:
                    lastDate.set(Calendar.DATE, 1);//设为当前月的1号
                    lastDate.add(Calendar.MONTH, 3);
                    chooseSelectBean.content=(lastDate.get(Calendar.MONTH)+1)+"月";
                    chooseSelectBean.id=sdf.format(lastDate.getTime());
                    break;
                case 4:
                    lastDate.set(Calendar.DATE, 1);//设为当前月的1号
                    lastDate.add(Calendar.MONTH, 4);
                    chooseSelectBean.content=(lastDate.get(Calendar.MONTH)+1)+"月";
                    chooseSelectBean.id=sdf.format(lastDate.getTime());
                    break;
                case 5:
                    lastDate.set(Calendar.DATE, 1);//设为当前月的1号
                    lastDate.add(Calendar.MONTH, 5);
                    chooseSelectBean.content=(lastDate.get(Calendar.MONTH)+1)+"月";
                    chooseSelectBean.id=sdf.format(lastDate.getTime());
                    break;
                default:
                    break;
            }
            monthtBeenList.add(chooseSelectBean);
        }
    }

    /**
     * Selected departure months as "yyyy-MM" strings, sent as departuredate; replaced by a new
     * empty array on reset.
     */
    JSONArray jsonArray=new JSONArray();

    private CustomPopWindow mListCityPopWindow;

    /**
     * Category popup anchored to the theme header view; it binds roadTypeSelectAdapter, whose
     * region_id is read on confirm.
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

        MyListView lv_select_theme=(MyListView)contentView.findViewById(R.id.lv_select_theme);
        lv_select_theme.setAdapter(roadTypeSelectAdapter);
        LinearLayout ap_pop1black = (LinearLayout) contentView.findViewById(R.id.ap_pop2_black_lin);
        ap_pop1black.getBackground().setAlpha(100);
        ap_pop1black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mListCityPopWindow.dissmiss();
                // Closing by the backdrop also clears region_id, while cancel keeps it; type_id is
                // untouched either way, so the list filter stays as last confirmed.
                roadTypeSelectAdapter.region_id="";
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
                imgSelect4.setVisibility(View.INVISIBLE);
                roadTypeSelectAdapter.region_id="";
                // onR is an optional callback on the adapter, called only when one is set.
                if (roadTypeSelectAdapter.onR != null) roadTypeSelectAdapter.onR.onR();
                roadTypeSelectAdapter.ziRoadTypeAdapter.clearSeclection();
                roadTypeSelectAdapter.ziRoadTypeAdapter.notifyDataSetChanged();
                roadTypeSelectAdapter.notifyDataSetChanged();
                // Reset clears type_id and reloads at once, unlike the theme popup's reset, which
                // waits for confirm.
                type_id="";
                mListCityPopWindow.dissmiss();

                list_fragment_active.doPullRefreshing(true, 500);

            }
        });
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type_id takes region_id without its first character and its last two characters,
                // so a 6-character value keeps indexes 1 to 3; this needs at least three
                // characters, or substring throws.
                if (roadTypeSelectAdapter.region_id.length()>0){
                    type_id=roadTypeSelectAdapter.region_id;
                    type_id=type_id.substring(1,type_id.length()-2);
                    list_fragment_active.doPullRefreshing(true, 500);
                    mListCityPopWindow.dissmiss();
                }else {
                    list_fragment_active.doPullRefreshing(true, 500);
                    mListCityPopWindow.dissmiss();
                    type_id="";
                }
                // The category indicator follows whether type_id ended up non-empty.
                if (type_id.equals("")){
                    imgSelect4.setVisibility(View.INVISIBLE);
                }else {
                    imgSelect4.setVisibility(View.VISIBLE);
                }

            }
        });

    }
}
