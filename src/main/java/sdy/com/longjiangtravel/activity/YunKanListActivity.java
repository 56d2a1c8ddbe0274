/*
 * Shows a paged, searchable list of scenic spots that can be filtered by region and sorted, with
 * one popup for each of those two choices. onCreate loads the city and area tree through getCity.
 * Unless the intent type is "4", it also loads the first page through getYKLJ; for type "4" it
 * takes keywords from the intent and starts a refresh instead. getYKLJ sends the current cityId,
 * region_id, sorf_id, keywords and page, and appends the parsed rows to yunkanFengjingBeanList,
 * which backs the list adapter. The pull-down listener resets page and the list before loading,
 * while the pull-up listener advances page. Search, sort and region choices all reload through
 * doPullRefreshing.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.adapter.SelectliatAdapter;
import sdy.com.longjiangtravel.adapter.YunKanSelectCityAdapter;
import sdy.com.longjiangtravel.adapter.YunkanFengjingAdapter;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.bean.ChooseSelectBean;
import sdy.com.longjiangtravel.bean.YunKanRegion;
import sdy.com.longjiangtravel.bean.YunkanFengjingBean;
import sdy.com.longjiangtravel.bean.ZiYunKanRegion;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.pull.PullToRefreshBase;
import sdy.com.longjiangtravel.pull.PullToRefreshListView;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.CustomPopWindow;
import sdy.com.longjiangtravel.utils.GetToast;
import sdy.com.longjiangtravel.utils.MyListView;

/**
 * 云看龙江列表
 */
public class YunKanListActivity extends BaseSwipeBackCompatActivity {
    @BindView(R.id.img_select_1)
    ImageView imgSelect1;
    @BindView(R.id.img_select_2)
    ImageView imgSelect2;
    @BindView(R.id.ly_recommend_sort)
    RelativeLayout lyRecommendSort;
    @BindView(R.id.ly_travel_destination)
    RelativeLayout lyTravelDestination;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.search_edit)
    AutoLinearLayout searchEdit;
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.et_search_keyword)
    EditText etSearchKeyword;
    @BindView(R.id.list_fragment_active)
    PullToRefreshListView listFragmentActive;
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.ly_title)
    LinearLayout lyTitle;
    @BindView(R.id.ly_bottom)
    LinearLayout lyBottom;
    @BindView(R.id.img_none)
    LinearLayout imgNone;
    @BindView(R.id.ly_have)
    LinearLayout lyHave;
    /**
     * Each popup is rebuilt and replaces this field every time its button is clicked, and the
     * dismiss handlers act on whichever instance is current.
     */
    private CustomPopWindow mListCityPopWindow;
    private CustomPopWindow mListSorfPopWindow;
    @BindView(R.id.lv_all_part_time)
    ListView lvAllPartTime;
    /**
     * Backs the sort popup; its list is refilled by diergedata each time the popup opens.
     */
    private SelectliatAdapter selectliatAdapter;
    /**
     * Backs the region popup with data from getCity. Its region_id field holds the pending choice
     * until Confirm or Reset applies it.
     */
    private YunKanSelectCityAdapter selectThemeAdapter;
    /**
     * Reads yunkanFengjingBeanList directly, so every change to that list is followed by
     * notifyDataSetChanged.
     */
    private YunkanFengjingAdapter yunkanFengjingAdapter;
    private int page_number = 1;
    /**
     * cityId comes from the intent's row_id. region_id and sorf_id are the active filters sent
     * with each list request and are empty when unset.
     */
    String cityId = "";
    String region_id = "";
    //搜索关键词
    private String keywords = "";

    private List<YunKanRegion> cityBeanList = new ArrayList<>();
    /**
     * The page number sent with each list request: 1 after a pull-down, then 2, 3 and so on with
     * each pull-up.
     */
    private int page = 1;
    private List<ChooseSelectBean> chooseSelectBeenList = new ArrayList<>();
    private String sorf_id = "";
    private String page_num = "";
    private List<YunkanFengjingBean> yunkanFengjingBeanList = new ArrayList<>();
    JSONArray jsonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yunkan_list);
        ButterKnife.bind(this);
        // The base class's header is hidden, since this layout has its own title bar with the
        // tv_back button.
        setHeadLayoutVisibility(View.GONE);
        initLis();
        try {
            getCity();
            cityId = getIntent().getStringExtra("row_id");
            // For type "4" the first load is left to the keyword refresh below, so the list is not
            // fetched twice on start.
            if (!"4".equals(getIntent().getStringExtra("type"))) getYKLJ();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the type extra is missing, equals throws here. The separate try keeps that from
        // affecting the loads above.
        try {
            if (getIntent().getStringExtra("type").equals("4")) {
                keywords = getIntent().getStringExtra("keywords");
                listFragmentActive.doPullRefreshing(true, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initLis() {
        // Pre-fills the search box with any keywords passed in the intent, matching the keyword
        // search onCreate starts for type "4".
        etSearchKeyword.setText(getIntent().getStringExtra("keywords"));
        btnSearch.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        lyTravelDestination.setOnClickListener(this);
        lyRecommendSort.setOnClickListener(this);
        searchEdit.setOnClickListener(this);

        selectliatAdapter = new SelectliatAdapter(cnt, chooseSelectBeenList);
        selectThemeAdapter = new YunKanSelectCityAdapter(cnt, cityBeanList);
        yunkanFengjingAdapter = new YunkanFengjingAdapter(cnt, yunkanFengjingBeanList);
        // Pull-up dragging is disabled and scroll loading is enabled; onPullUpToRefresh below is
        // the path that loads further pages.
        listFragmentActive.setPullLoadEnabled(false);
        listFragmentActive.setScrollLoadEnabled(true);
        listFragmentActive.setVerticalScrollBarEnabled(true);
        // The injected lvAllPartTime is replaced by the ListView inside the pull-to-refresh
        // wrapper, so the adapter and click listener are set on the view actually shown.
        lvAllPartTime = listFragmentActive.getRefreshableView();
        lvAllPartTime.setAdapter(yunkanFengjingAdapter);
        lvAllPartTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row's scenicid is passed to the detail screen under the key scenicid.
                startActivity(new Intent(cnt, YunkanLJDetailActivity.class).putExtra("scenicid", yunkanFengjingBeanList.get(i).scenicid));
            }
        });
        listFragmentActive.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // Resetting page and clearing the list first makes the reply replace the old
                    // results instead of being appended to them.
                    page = 1;
                    yunkanFengjingBeanList.clear();
                    yunkanFengjingAdapter.notifyDataSetChanged();
                    getYKLJ();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is raised before the request so the next page is asked for, and the
                // returned rows are appended after the existing ones.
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
     * 获取城市和地区列表
     *
     * @throws Exception
     */
    private void getCity() throws Exception {
        MyResponseHandler response = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    Log.d("json", "++++++" + AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        JSONArray bannerjsonArray = jsonObject.optJSONArray("data");

                        // Each city entry becomes a YunKanRegion, and each element of its area
                        // array becomes a ZiYunKanRegion child. An entry without an area array
                        // throws, and the catch below ends the parse before notifyDataSetChanged.
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            YunKanRegion cityBean = new YunKanRegion();
                            cityBean.type_name = object.optString("type_name");
                            cityBean.row_id = object.optString("row_id");
                            cityBean.file_path = object.optString("file_path");
                            cityBean.sort_number = object.optString("sort_number");
                            JSONArray areaArray = object.optJSONArray("area");
                            for (int j = 0; j < areaArray.length(); j++) {
                                JSONObject object1 = areaArray.optJSONObject(j);
                                ZiYunKanRegion ziorderbean = new ZiYunKanRegion();
                                ziorderbean.type_name = object1.optString("type_name");
                                ziorderbean.row_id = object1.optString("row_id");
                                cityBean.ziYunKanRegionArrayList.add(ziorderbean);
                            }
                            // cityBeanList is only ever appended to, and getCity runs once from
                            // onCreate, so the tree is built once for each activity.
                            cityBeanList.add(cityBean);
                        }
                        selectThemeAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        // Only the action is sent, so the city and area tree does not depend on any of the current
        // filters.
        jsonObject.put("action", "getCityAndAreaList");
        ServerData.getYklj(response, (AndroidDes3Util.encode(jsonObject.toString())).replace(" ", ""));
    }


    /**
     * 获取云看龙江景点列表
     *
     * @throws Exception
     */
    private void getYKLJ() throws Exception {
        MyResponseHandler response = new MyResponseHandler(cnt, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        // data and its list field are read as strings and parsed again as JSON;
                        // the rows are in list.result.
                        JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                        JSONArray bannerjsonArray = new JSONObject(jsonObject1.optString("list")).getJSONArray("result");
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            YunkanFengjingBean bannerBean = new YunkanFengjingBean();
                            bannerBean.scenicid = object.optString("scenicid");
                            bannerBean.scenicname = object.optString("scenicname");
                            bannerBean.filepath = object.optString("filepath");
                            bannerBean.brief = object.optString("brief");
                            bannerBean.opentime = object.optString("opentime");
                            bannerBean.price = object.optString("price");
                            bannerBean.sale = object.optString("sale");
                            bannerBean.discount = object.optString("discount");
                            bannerBean.discounttype = object.optString("discounttype");
                            yunkanFengjingBeanList.add(bannerBean);
                        }
                        page_num = jsonObject1.optString("page_num");
                        yunkanFengjingAdapter.notifyDataSetChanged();
                        // Both indicators are ended because the same request serves pull-down and
                        // pull-up loads, and only one of them is active.
                        listFragmentActive.onPullUpRefreshComplete();
                        listFragmentActive.onPullDownRefreshComplete();
                        // The empty view depends on the whole accumulated list, so an empty later
                        // page does not hide rows that are already loaded.
                        if (yunkanFengjingBeanList.size() == 0) {
                            imgNone.setVisibility(View.VISIBLE);
                            lyHave.setVisibility(View.GONE);
                        } else {
                            imgNone.setVisibility(View.GONE);
                            lyHave.setVisibility(View.VISIBLE);
                        }
                    } else {
                        listFragmentActive.onPullUpRefreshComplete();
                        listFragmentActive.onPullDownRefreshComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                // On a failed request the indicators are still ended, so the list can be pulled
                // again.
                listFragmentActive.onPullUpRefreshComplete();
                listFragmentActive.onPullDownRefreshComplete();
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getRecommendDestinationList");
        jsonObject.put("city_id", cityId);
        jsonObject.put("region_id", region_id);
        jsonObject.put("sort", sorf_id);
        jsonObject.put("keywords", keywords);
        // page_size is fixed at 10. For example, the second pull-up after a refresh sends
        // page_number 3 with page_size 10.
        jsonObject.put("page_number", page);
        jsonObject.put("page_size", "10");
        Log.d("xzw", "++++++++++++++++++++++++++++" + jsonObject.toString());
        Logger.json(jsonObject.toString());
        // Encoded and stripped of spaces in the same way as the getCity request.
        ServerData.getYklj(response, (AndroidDes3Util.encode(jsonObject.toString())).replace(" ", ""));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_search:
                // An empty box shows a toast and sends nothing. Otherwise the text becomes
                // keywords and a refresh restarts the list from page 1 with it.
                if (etSearchKeyword.getText().toString().equals("")) {
                    GetToast.useString(cnt, "请输入搜索内容");
                } else {
                    keywords = etSearchKeyword.getText().toString();
                    listFragmentActive.doPullRefreshing(true, 500);
                }
                break;
            case R.id.ly_recommend_sort:
                selectSort();
                break;
            case R.id.ly_travel_destination:
                showCityListView();
                break;
        }
    }

    private void selectSort() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_recomand_sorf, null);

        handleSofListView(contentView);

        // The popup fills the screen and is shown at the bottom gravity with zero offsets,
        // anchored through lyRecommendSort.
        mListSorfPopWindow =
                new CustomPopWindow.PopupWindowBuilder(this).setView(contentView).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).create().showAtLocation(lyRecommendSort, Gravity.BOTTOM, 0, 0);//显示PopupWindow
    }

    private void handleSofListView(View contentView) {
        // diergedata runs every time the popup opens and clears the list first, so the three
        // options are never duplicated.
        diergedata();
        LinearLayout ap_pop1black = (LinearLayout) contentView.findViewById(R.id.ap_pop2_black_lin);
        // The backdrop is dimmed by setting its background alpha to 100 out of 255. Tapping it
        // closes the popup without changing the sort.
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
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                Logger.d(chooseSelectBeenList.get(position).content);
                // The chosen position is stored in the adapter so the row can be shown as
                // selected.
                selectliatAdapter.setSeclection(position);
                // sorf_id becomes "0", "1" or "2" and is sent as sort. No option has an empty id,
                // so any choice shows the imgSelect1 marker.
                sorf_id = chooseSelectBeenList.get(position).id;
                listFragmentActive.doPullRefreshing(true, 500);
                if (sorf_id.equals("")) {
                    imgSelect1.setVisibility(View.INVISIBLE);
                } else {
                    imgSelect1.setVisibility(View.VISIBLE);
                }
                mListSorfPopWindow.dissmiss();//隐藏PopupWindow

            }
        });
    }

    private void diergedata() {
        chooseSelectBeenList.clear();
        // Builds the three fixed options in order: recommended ("0"), highest price ("1") and
        // lowest price ("2").
        for (int i = 0; i < 3; i++) {
            ChooseSelectBean chooseSelectBean = new ChooseSelectBean();
            switch (i) {
                case 0:
                    chooseSelectBean.content = "推荐排序";
                    chooseSelectBean.id = 0 + "";
                    break;
                case 1:
                    chooseSelectBean.content = "价格最高";
                    chooseSelectBean.id = 1 + "";
                    break;
                case 2:
                    chooseSelectBean.content = "价格最低";
                    chooseSelectBean.id = 2 + "";
                    break;
            }
            chooseSelectBeenList.add(chooseSelectBean);
        }

    }


    private void showCityListView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_select_theme, null);
        handleCityView(contentView);
        // Uses lyRecommendSort as its anchor, the same view as the sort popup, and also fills the
        // screen.
        mListCityPopWindow =
                new CustomPopWindow.PopupWindowBuilder(this).setView(contentView).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).create().showAtLocation(lyRecommendSort, Gravity.BOTTOM, 0, 0);//显示PopupWindow
    }

    private void handleCityView(View contentView) {
        MyListView lv_select_theme = (MyListView) contentView.findViewById(R.id.lv_select_theme);
        // The shared selectThemeAdapter keeps its state between openings, so earlier picks are
        // still shown until Reset.
        lv_select_theme.setAdapter(selectThemeAdapter);
        LinearLayout ap_pop1black = (LinearLayout) contentView.findViewById(R.id.ap_pop2_black_lin);
        ap_pop1black.getBackground().setAlpha(100);
        ap_pop1black.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mListCityPopWindow.dissmiss();//隐藏PopupWindow
                // Closing by the backdrop or by Cancel drops the pending adapter choice but keeps
                // the region_id filter already applied.
                selectThemeAdapter.region_id = "";
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListCityPopWindow.dissmiss();//隐藏PopupWindow
                selectThemeAdapter.region_id = "";
            }
        });
        contentView.findViewById(R.id.tv_reSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears both the pending and the applied region and the child adapter's
                // selection. It then hides imgSelect2, closes the popup and reloads the unfiltered
                // list.
                imgSelect2.setVisibility(View.INVISIBLE);
                selectThemeAdapter.region_id = "";
                selectThemeAdapter.onR.onR();
                selectThemeAdapter.myZiAdapter.clearSeclection();
                selectThemeAdapter.myZiAdapter.notifyDataSetChanged();
                selectThemeAdapter.notifyDataSetChanged();
                region_id = "";
                mListCityPopWindow.dissmiss();
                listFragmentActive.doPullRefreshing(true, 500);
            }
        });
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a pending choice, the first character and the last two are cut off and the
                // rest becomes region_id. For example, a 6-character value keeps its characters at
                // indexes 1 to 3.
                if (selectThemeAdapter.region_id.length() > 0) {
                    region_id = selectThemeAdapter.region_id;
                    region_id = region_id.substring(1, region_id.length() - 2);
                    listFragmentActive.doPullRefreshing(true, 500);
                    mListCityPopWindow.dissmiss();
                } else {
                    // With no pending choice the filter is empty. region_id ends as "" after the
                    // reload is started, and imgSelect2 is hidden below.
                    region_id = selectThemeAdapter.region_id;
                    listFragmentActive.doPullRefreshing(true, 500);
                    mListCityPopWindow.dissmiss();
                    region_id = "";
                }
                // imgSelect2 marks that a region filter is applied.
                if (region_id.equals("")) {
                    imgSelect2.setVisibility(View.INVISIBLE);
                } else {
                    imgSelect2.setVisibility(View.VISIBLE);
                }
            }
        });
    }


}
