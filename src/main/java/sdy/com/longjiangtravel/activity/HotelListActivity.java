/*
 * Shows a two-column, paged list of hotels that the user narrows by city, hotel type, grade and a
 * search keyword. The four filter strings start from the Intent extras and are sent by
 * getHotelList as a JSON request, encoded with AndroidDes3Util, through ServerData.getHotel. Each
 * decoded response appends rows to hotelListBeanList, the list the grid adapter reads. A filter
 * change, a search or a pull-to-refresh clears that list and sets page_number back to 1 before
 * asking again; load-more raises the page and appends. Two toggling popups, one for cities (names
 * fetched once by getCity) and one for type and grade, each rewrite the filters and start that
 * reload.
 */
package sdy.com.longjiangtravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lemon.view.SpaceItemDecoration;

import com.orhanobut.logger.Logger;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.adapter.HotelCityAdapter;
import sdy.com.longjiangtravel.adapter.HotelListAdapter;
import sdy.com.longjiangtravel.adapter.HotelSelecGradeAdapter;
import sdy.com.longjiangtravel.adapter.HotelSeletOtherTypeAdapter;
import sdy.com.longjiangtravel.adapter.SelectliatAdapter;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.bean.ChooseSelectBean;
import sdy.com.longjiangtravel.bean.HotelGradeBean;
import sdy.com.longjiangtravel.bean.HotelListBean;
import sdy.com.longjiangtravel.bean.HotelOtherTypeBean;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.DividerDecoration;
import sdy.com.longjiangtravel.utils.DividerItemDecoration;
import sdy.com.longjiangtravel.utils.GetToast;

public class HotelListActivity extends BaseSwipeBackCompatActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {


    @BindView(R.id.tv_back)
    ImageView tvBack;

    @BindView(R.id.et_search_keyword)
    EditText etSearchKeyword;

    @BindView(R.id.btn_search)
    ImageView btnSearch;

    @BindView(R.id.ly_search_hotel)
    AutoLinearLayout lySearchHotel;
    @BindView(R.id.ly_address_classes)
    LinearLayout lyAddressClasses;
    @BindView(R.id.tv_address_classes)
    TextView tvAddressClasses;
    @BindView(R.id.img_address_classes)
    ImageView imgAddressClasses;
    @BindView(R.id.ly_choose_classes)
    LinearLayout lyChooseClasses;
    @BindView(R.id.tv_choose_classes)
    TextView tvChooseClasses;
    @BindView(R.id.img_choose_classes)
    ImageView imgChooseClasses;
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    @BindView(R.id.img_none)
    LinearLayout imgNone;
    /**
     * City popup; null means it is closed, and getfirstpop relies on that to decide between
     * closing and creating it.
     */
    private PopupWindow popupWindow;
    /**
     * Type/grade popup, kept null while closed by the same rule that getsencdpop toggles on.
     */
    private PopupWindow popupWindow2;
    private RecyclerView pd_pop1_leftlistview;//pop城市列表
    private SelectliatAdapter selectliatAdapter;//如何选择第二次pop的适配器
    /**
     * Rebuilt by diergedata each time the second popup opens, so it always holds exactly three
     * entries with ids "1" to "3".
     */
    private List<ChooseSelectBean> chooseSelectBeenList = new ArrayList<>();//如何选择第二次pop的数据

    private RecyclerView mRecyclerView;

    private HotelListAdapter hotelListAdapter;
    /**
     * One-based page sent as page_num; every filter change, search and refresh sets it back to 1,
     * and only onLoadMore raises it.
     */
    private int page_number = 1;
    /**
     * Filled only by getCity's response and shared with cityAdapter, which reads this same list.
     */
    List<String> hotel_cityList = new ArrayList<>();
    private HotelCityAdapter cityAdapter;
    /**
     * The four filter strings below are sent as name, city, type and grade in every hotel request.
     */
    private String keywords = "";
    private String city = "";
    private String type = "";
    private String grade = "";


    /**
     * Backs hotelListAdapter directly; rows are added in getHotelList's callback, and callers
     * clear it first when a fresh first page is wanted.
     */
    private List<HotelListBean> hotelListBeanList = new ArrayList<>();

    /**
     * Grade rows for the star-hotel sub-list, rebuilt by SortType on every opening of the second
     * popup.
     */
    private List<HotelGradeBean> hotelGradeBeanList = new ArrayList<>();

    /**
     * Rows for the other-type sub-list, rebuilt by SortElseType; their ids end up in the grade
     * filter.
     */
    private List<HotelOtherTypeBean> hotelOtherTypeBeanList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_list);
        ButterKnife.bind(this);
        // The base class header is hidden because this layout carries its own back button and
        // search bar.
        setHeadLayoutVisibility(View.GONE);
        try {
            // getStringExtra returns null for a missing extra; the labels below fall back to
            // "全部城市" (all cities) and "筛选" (filter) when a value is null or empty.
            city = getIntent().getStringExtra("hotel_city");
            type = getIntent().getStringExtra("hotel_style");
            grade = getIntent().getStringExtra("hotel_level");
            keywords = getIntent().getStringExtra("keywords");
            if (city != null && !city.equals("")) {
                tvAddressClasses.setText(city);
            } else {
                tvAddressClasses.setText("全部城市");
            }

            if (type != null && !type.equals("")) {
                tvChooseClasses.setText(type);
            } else {
                tvChooseClasses.setText("筛选");
            }


            // Starts the city-name request now, so the names are usually in hotel_cityList by the
            // time the city popup is opened.
            getCity();
        } catch (Exception e) {
            e.printStackTrace();
        }

        initpuLLFresh();
        // Built after getCity has started, but it wraps the same hotel_cityList object, so names
        // added by the response are seen when creatfirstpop attaches it.
        cityAdapter = new HotelCityAdapter(cnt, hotel_cityList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        city="";
        type="";
        grade="";
        keywords="";
    }

    private void initpuLLFresh() {

        // Prefills the search box with the keyword that the first request uses.
        etSearchKeyword.setText(getIntent().getStringExtra("keywords"));
        pullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        pullLoadMoreRecyclerView.addItemDecoration(new SpaceItemDecoration(5, 5, 5, 5));
        mRecyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        mRecyclerView.setVerticalScrollBarEnabled(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(cnt, LinearLayoutManager.VERTICAL));
        // Shows the refresh indicator for the first load; setPullLoadMoreCompleted in the response
        // callback turns it off.
        pullLoadMoreRecyclerView.setRefreshing(true);
        //显示上拉加载更多的文字
        pullLoadMoreRecyclerView.setFooterViewText("loading");
        pullLoadMoreRecyclerView.setFooterViewTextColor(R.color.white);// 设置加载更多文字颜色
        pullLoadMoreRecyclerView.setFooterViewBackgroundColor(R.color.background);
        // Two columns, so each hotel takes half the width.
        pullLoadMoreRecyclerView.setGridLayout(2);
        // Pull-down then calls onRefresh and scrolling to the end calls onLoadMore on this
        // activity.
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // The adapter keeps a reference to hotelListBeanList, so clearing or filling that list and
        // then calling notifyDataSetChanged is how the grid updates.
        hotelListAdapter = new HotelListAdapter(cnt, hotelListBeanList);
        pullLoadMoreRecyclerView.setAdapter(hotelListAdapter);

        try {
            // First page, using the filters read from the Intent in onCreate.
            getHotelList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hotelListAdapter.setOnItemClickListener(new HotelListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes hotelListBeanList, and the hotel's row_id is passed on under
                // the "routeid" extra.
                startActivity(new Intent(cnt, HotelListDetailsActivity.class).putExtra("routeid", hotelListBeanList.get(position).getRow_id()));
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box is refused with a toast, so this button can set a keyword but
                // cannot clear one; onViewClicked has no case for btn_search, so search runs only
                // through this listener.
                if (etSearchKeyword.getText().toString().equals("")) {
                    GetToast.useString(cnt, "请输入搜索内容");
                    return;
                } else {
                    keywords = etSearchKeyword.getText().toString();
                    // The list is cleared without a notify; the response callback notifies once
                    // the new rows are in.
                    hotelListBeanList.clear();
                    page_number = 1;
                    try {
                        getHotelList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }


    /**
     * Builds a full-screen popup below the city tab, with a translucent backdrop and a
     * RecyclerView of city names; picking a name sets the city filter and reloads from page 1.
     */
    private void creatfirstpop() {//选择城市pop
        View popupWindow_view = getLayoutInflater().inflate(
                R.layout.pop_hotel_city, null, true);

        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        LinearLayout ap_pop1black = (LinearLayout) popupWindow_view.findViewById(R.id.ap_pop1black);
        // Alpha 100 out of 255 lets the hotel list show dimly behind the popup.
        ap_pop1black.getBackground().setAlpha(100);
        ap_pop1black.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the backdrop closes without changing the filter, puts the tab label back
                // to black and the arrow back to arrow_down2.
                tvAddressClasses.setTextColor(tvAddressClasses.getResources().getColor(R.color.black));
                imgAddressClasses.setImageResource(R.mipmap.arrow_down2);
                popupWindow.dismiss();
                // Nulling the field is what lets the next tab tap build a fresh popup instead of
                // trying to close this one.
                popupWindow = null;
            }
        });

        pd_pop1_leftlistview = (RecyclerView) popupWindow_view.findViewById(R.id.pd_pop1_leftlistview);
        pd_pop1_leftlistview.setLayoutManager(new LinearLayoutManager(this));
        pd_pop1_leftlistview.addItemDecoration(new DividerDecoration(this));
        pd_pop1_leftlistview.setAdapter(cityAdapter);
        cityAdapter.setmOnItemClickListener(new HotelCityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hotelListBeanList.clear();
                // Notifies right away so the old city's hotels disappear while the new page is
                // loading.
                hotelListAdapter.notifyDataSetChanged();
                city = hotel_cityList.get(position);
                // Marks the chosen row in cityAdapter.
                cityAdapter.setSelection(position);
                tvAddressClasses.setText(hotel_cityList.get(position));
                page_number = 1;
                try {
                    getHotelList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        popupWindow.showAsDropDown(lyAddressClasses);
    }


    /**
     * Builds the type/grade popup: three ListViews share one area, and only one is visible at a
     * time. The top-level list picks a category; star hotels then show the grade list and other
     * types show the other-type list, while quick hotels apply at once.
     */
    private void creatsecondpop() {//选择筛选条件

        // All three option lists are refilled before the adapters below are made from them, so
        // each opening starts from the same rows.
        diergedata();
        SortType();
        SortElseType();
        final View popupWindow_view = getLayoutInflater().inflate(
                R.layout.pop_allgoods_moren, null, false);

        popupWindow2 = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow2.setOutsideTouchable(false);
        popupWindow2.setFocusable(true);
        LinearLayout ap_pop2_black_lin = (LinearLayout) popupWindow_view.findViewById(R.id.ap_pop2_black_lin);
        ap_pop2_black_lin.getBackground().setAlpha(100);


        final ListView ap_pop2_listview = (ListView) popupWindow_view.findViewById(R.id.ap_pop2_listview);

        final ListView grade_listview = (ListView) popupWindow_view.findViewById(R.id.grade_listview);
        final ListView other_type_listview = (ListView) popupWindow_view.findViewById(R.id.other_type_listview);
        selectliatAdapter = new SelectliatAdapter(cnt, chooseSelectBeenList);

        //酒店星级数据
        hotelSelecGradeAdapter = new HotelSelecGradeAdapter(cnt, hotelGradeBeanList);
        grade_listview.setAdapter(hotelSelecGradeAdapter);

        //其他类型的数据
        hotelSeletOtherTypeAdapter = new HotelSeletOtherTypeAdapter(cnt, hotelOtherTypeBeanList);
        other_type_listview.setAdapter(hotelSeletOtherTypeAdapter);
        ap_pop2_listview.setAdapter(selectliatAdapter);
        final TextView tv_all = (TextView) popupWindow_view.findViewById(R.id.tv_all);
        // "All" returns from a sub-list to the top-level category list and colours itself as
        // focused.
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_all.setTextColor(tvChooseClasses.getResources().getColor(R.color.tab_title_focus));
                grade_listview.setVisibility(View.GONE);
                other_type_listview.setVisibility(View.GONE);
                ap_pop2_listview.setVisibility(View.VISIBLE);
            }
        });
        ap_pop2_black_lin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                tvChooseClasses.setTextColor(tvChooseClasses.getResources().getColor(R.color.black));
                imgChooseClasses.setImageResource(R.mipmap.arrow_down1);
                // The backdrop closes the popup without touching type or grade.
                popupWindow2.setFocusable(true);
                popupWindow2.dismiss();
                popupWindow2 = null;

            }
        });

        ap_pop2_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Matched by the string ids set in diergedata; changing those ids means changing
                // these checks too.
                if (chooseSelectBeenList.get(position).id.equals("1")) {
                    // type changes here already, but no request is sent until a grade row below is
                    // tapped.
                    type = "星级酒店";
                    ap_pop2_listview.setVisibility(View.GONE);
                    other_type_listview.setVisibility(View.GONE);
                    grade_listview.setVisibility(View.VISIBLE);
                    grade_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The first grade row has an empty id, so choosing "全部星级" (all grades)
                            // sends type "星级酒店" with an empty grade.
                            grade = hotelGradeBeanList.get(i).id;
                            hotelListBeanList.clear();
                            page_number = 1;
                            try {
                                getHotelList();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tvChooseClasses.setText(hotelGradeBeanList.get(i).content);
                            tvChooseClasses.setTextColor(tvChooseClasses.getResources().getColor(R.color.black));
                            imgChooseClasses.setImageResource(R.mipmap.arrow_down2);
                            popupWindow2.dismiss();
                            popupWindow2 = null;
                        }
                    });


                } else if (chooseSelectBeenList.get(position).id.equals("2")) {
                    grade_listview.setVisibility(View.GONE);
                    other_type_listview.setVisibility(View.GONE);
                    type = "快捷酒店";
                    // Clears any grade left from an earlier star or other-type choice, so it does
                    // not narrow this request.
                    grade = "";
                    hotelListBeanList.clear();
                    page_number = 1;
                    try {
                        getHotelList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tvChooseClasses.setText("快捷酒店");
                    tvChooseClasses.setTextColor(tvChooseClasses.getResources().getColor(R.color.black));
                    imgChooseClasses.setImageResource(R.mipmap.arrow_down2);
                    popupWindow2.dismiss();
                    popupWindow2 = null;

                } else if (chooseSelectBeenList.get(position).id.equals("3")) {
                    other_type_listview.setVisibility(View.VISIBLE);
                    ap_pop2_listview.setVisibility(View.GONE);
                    grade_listview.setVisibility(View.GONE);
                    other_type_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The other-type id goes into grade while type stays the category
                            // name; for example "度假村" sends type "其他类型酒店" and grade "11".
                            grade = hotelOtherTypeBeanList.get(i).id;
                            type = "其他类型酒店";
                            hotelListBeanList.clear();
                            page_number = 1;
                            try {
                                getHotelList();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tvChooseClasses.setText(hotelOtherTypeBeanList.get(i).content);
                            tvChooseClasses.setTextColor(tvChooseClasses.getResources().getColor(R.color.black));
                            imgChooseClasses.setImageResource(R.mipmap.arrow_down2);
                            popupWindow2.dismiss();
                            popupWindow2 = null;
                        }
                    });

                }


            }
        });
        popupWindow2.showAsDropDown(lyChooseClasses);
    }


    /**
     * Made anew in creatsecondpop on each opening.
     */
    HotelSelecGradeAdapter hotelSelecGradeAdapter;

    HotelSeletOtherTypeAdapter hotelSeletOtherTypeAdapter;

    /**
     * Fills the three top-level categories: "星级酒店" id "1", "快捷酒店" id "2", "其他类型酒店" id "3".
     */
    private void diergedata() {
        chooseSelectBeenList.clear();

        for (int i = 0; i < 3; i++) {
            ChooseSelectBean chooseSelectBean = new ChooseSelectBean();
            switch (i) {
                case 0:
                    chooseSelectBean.content = "星级酒店";
                    chooseSelectBean.id = "1";
                    break;
                case 1:
                    chooseSelectBean.content = "快捷酒店";
                    chooseSelectBean.id = "2";
                    break;
                case 2:
                    chooseSelectBean.content = "其他类型酒店";
                    chooseSelectBean.id = "3";
                    break;
            }
            chooseSelectBeenList.add(chooseSelectBean);
        }
    }


    /**
     * Seven grade rows: the first has an empty id and means no grade filter, and the rest run from
     * "6" down to "1", so list position 1 is id "6" and position 6 is id "1".
     */
    private void SortType() {
        hotelGradeBeanList.clear();
        for (int i = 0; i < 7; i++) {
            HotelGradeBean chooseSelectBean = new HotelGradeBean();
            switch (i) {
                case 0:
                    chooseSelectBean.content = "全部星级";
                    chooseSelectBean.id = "";
                    break;
                case 1:
                    chooseSelectBean.content = "六星";
                    chooseSelectBean.id = "6";
                    break;
                case 2:
                    chooseSelectBean.content = "五星";
                    chooseSelectBean.id = "5";
                    break;
                case 3:
                    chooseSelectBean.content = "四星";
                    chooseSelectBean.id = "4";
                    break;
                case 4:
                    chooseSelectBean.content = "三星";
                    chooseSelectBean.id = "3";
                    break;
                case 5:
                    chooseSelectBean.content = "二星";
                    chooseSelectBean.id = "2";
                    break;
                case 6:
                    chooseSelectBean.content = "一星";
                    chooseSelectBean.id = "1";
                    break;
            }
            hotelGradeBeanList.add(chooseSelectBean);
        }
    }

    /**
     * Six other-type rows with ids "7" to "12" in list order; the chosen id is sent in the grade
     * field.
     */
    private void SortElseType() {
        hotelOtherTypeBeanList.clear();
        for (int i = 0; i < 6; i++) {
            HotelOtherTypeBean chooseSelectBean = new HotelOtherTypeBean();
            switch (i) {
                case 0:
                    chooseSelectBean.content = "别墅";
                    chooseSelectBean.id = "7";
                    break;
                case 1:
                    chooseSelectBean.content = "家庭旅店";
                    chooseSelectBean.id = "8";
                    break;
                case 2:
                    chooseSelectBean.content = "青年旅社";
                    chooseSelectBean.id = "9";
                    break;
                case 3:
                    chooseSelectBean.content = "主题酒店";
                    chooseSelectBean.id = "10";
                    break;
                case 4:
                    chooseSelectBean.content = "度假村";
                    chooseSelectBean.id = "11";
                    break;
                case 5:
                    chooseSelectBean.content = "民宅";
                    chooseSelectBean.id = "12";
                    break;
            }
            hotelOtherTypeBeanList.add(chooseSelectBean);
        }

    }


    /**
     * Sends one page request with the current filters and page_number. The callback only appends,
     * so every caller that wants a fresh first page clears hotelListBeanList and sets page_number
     * to 1 before calling.
     */
    private void getHotelList() throws Exception {
        MyResponseHandler handler = new MyResponseHandler(cnt, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // The response is decoded twice, once for the log and once to parse it.
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // Any result other than "0" takes the else branch.
                    if (jsonObject.optString("result").equals("0")) {
                        JSONArray hotelArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < hotelArray.length(); i++) {
                            JSONObject object = hotelArray.optJSONObject(i);
                            HotelListBean hotelBean = new HotelListBean();
                            // optString gives an empty string for a missing key, so absent fields
                            // never leave a bean field null.
                            hotelBean.row_id = object.optString("row_id");
                            hotelBean.hotel_image = object.optString("hotel_image");
                            hotelBean.score = object.optString("score");
                            hotelBean.hotelname = object.optString("hotelname");
                            hotelBean.grade = object.optString("grade");
                            hotelBean.hoteltype = object.optString("hoteltype");
                            hotelBean.address = object.optString("address");
                            hotelBean.SELL = object.optString("SELL");
                            hotelBean.SALE = object.optString("SALE");
                            hotelBean.TYPE_NAME = object.optString("TYPE_NAME");
                            hotelBean.discountType = object.optString("discountType");
                            hotelListBeanList.add(hotelBean);
                        }
                        hotelListAdapter.notifyDataSetChanged();
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                        // A successful page always shows the grid and hides the empty view.
                        imgNone.setVisibility(View.GONE);
                        pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                        hotelListAdapter.notifyDataSetChanged();


                        // A non-zero result on page 1 means no hotels for these filters, so the
                        // empty view replaces the grid; on a later page the rows already shown
                        // stay visible.
                        if (page_number == 1) {
                            imgNone.setVisibility(View.VISIBLE);
                            pullLoadMoreRecyclerView.setVisibility(View.GONE);
                        } else {
                            imgNone.setVisibility(View.GONE);
                            pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; the list is left as it was.
                    e.printStackTrace();
                }
            }
        };

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "hotelList");
        // With org.json, putting a null value removes the key, so a filter still null from a
        // missing Intent extra is left out of the request.
        jsonObject.put("city", city);
        jsonObject.put("type", type);
        jsonObject.put("grade", grade);
        jsonObject.put("name", keywords);
        jsonObject.put("page_size", "10");
        // page_size is sent as the string "10" and page_num as a number; after a refresh and two
        // load-mores the requests carry page_num 1, 2 and 3.
        jsonObject.put("page_num", page_number);
        Logger.json(jsonObject.toString());
        // Every space is removed from the encoded string before it is passed to
        // ServerData.getHotel.
        ServerData.getHotel(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));

    }

    /**
     * Highlights the city tab while its popup is open: the city label uses pop_select with
     * arrow_down1, and the filter tab is set back to pop_nomal with arrow_down2.
     */
    private void colorfenlei() {
        tvAddressClasses.setTextColor(tvAddressClasses.getResources().getColor(R.color.pop_select));
        tvChooseClasses.setTextColor(tvChooseClasses.getResources().getColor(R.color.pop_nomal));
        imgAddressClasses.setImageResource(R.mipmap.arrow_down1);
        imgChooseClasses.setImageResource(R.mipmap.arrow_down2);
    }


    /**
     * The reverse of colorfenlei, highlighting the filter tab and resetting the city tab.
     */
    private void colormoren() {
        tvAddressClasses.setTextColor(tvAddressClasses.getResources().getColor(R.color.black));
        tvChooseClasses.setTextColor(tvChooseClasses.getResources().getColor(R.color.pop_select));
        imgAddressClasses.setImageResource(R.mipmap.arrow_down2);
        imgChooseClasses.setImageResource(R.mipmap.arrow_down1);
    }


    @Override
    public void OnHide() {

    }

    @Override
    public void OnShow() {

    }

    /**
     * 1 means the city popup and 2 the type/grade popup; whichever other popup is open is closed
     * first, so at most one is showing.
     */
    private void switchfunction(int parameter) {
        switch (parameter) {

            case 1:
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                    popupWindow2 = null;
                }
                getfirstpop();

                break;

            case 2:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                getsencdpop();
                break;
        }
    }

    /**
     * Toggles: a second tap on the city tab closes the open popup instead of stacking another one.
     */
    private void getfirstpop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            creatfirstpop();
        }
    }

    /**
     * Same toggle for the type/grade popup.
     */
    private void getsencdpop() {
        if (popupWindow2 != null) {
            popupWindow2.dismiss();
            popupWindow2 = null;
        } else {
            creatsecondpop();
        }
    }

    /**
     * Only the back button and the two tabs have cases; clicks on btn_search and et_search_keyword
     * fall through with no action here.
     */
    @OnClick({R.id.tv_back, R.id.ly_address_classes, R.id.ly_choose_classes, R.id.btn_search, R.id.et_search_keyword})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ly_address_classes:
                colorfenlei();
                switchfunction(1);

                break;
            case R.id.ly_choose_classes:
                colormoren();
                switchfunction(2);
                break;
        }
    }

    /**
     * Fetches the city names once, from onCreate, and appends them to hotel_cityList without
     * clearing, so calling it again would add duplicate names.
     */
    private void getCity() throws Exception {
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        // Each element's "name" becomes one row in the city popup, in server
                        // order.
                        JSONArray cityArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < cityArray.length(); i++) {
                            JSONObject object = cityArray.optJSONObject(i);
                            hotel_cityList.add(object.optString("name"));

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getCitys");
        // Uses the same ServerData.getHotel endpoint as the hotel list, with the action field
        // telling the two requests apart.
        ServerData.getHotel(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    @Override
    public void onRefresh() {//刷新
        // Pull-down keeps the current filters and reloads from the first page.
        hotelListBeanList.clear();
        page_number = 1;
        try {
            getHotelList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {//加载更多
        // Rows are not cleared here, so the next page's response is appended after those already
        // shown.
        page_number++;
        try {
            getHotelList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
