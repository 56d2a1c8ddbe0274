/*
 * Shows the results of one keyword search in four sections (scenic spots, hotels, and the route
 * lists read from the "ljy" and "cjy" keys), each with its own list, adapter and list view.
 * onCreate binds the views and calls inifAdapter, which attaches the adapters and item clicks. It
 * then calls getSearch, which sends an encoded "homeSearch" request with the keyword from the
 * launching intent. The response handler decodes the reply, appends beans to the four lists,
 * notifies each adapter and hides every section whose list is still empty. Item clicks read the
 * same lists by position, so a list and its adapter must stay paired.
 */
package sdy.com.longjiangtravel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.adapter.ScenicAdapter;
import sdy.com.longjiangtravel.adapter.SearchCjyAdapter;
import sdy.com.longjiangtravel.adapter.SearchHotelAdapter;
import sdy.com.longjiangtravel.adapter.SearchLjyAdapter;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.bean.ScenicBean;
import sdy.com.longjiangtravel.bean.SearchCjyBean;
import sdy.com.longjiangtravel.bean.SearchHotelBean;
import sdy.com.longjiangtravel.bean.SearchLjyBean;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.MyListView;

public class SearchResultActivity extends BaseSwipeBackCompatActivity {

    @BindView(R.id.head_left)
    ImageView headLeft;
    @BindView(R.id.ed_search)
    TextView edSearch;
    @BindView(R.id.img_seach)
    ImageView imgSeach;
    @BindView(R.id.tv_ljy_more)
    TextView tvLjyMore;
    @BindView(R.id.lv_ljy)
    MyListView lvLjy;
    @BindView(R.id.tv_cjy_more_more)
    TextView tvCjyMoreMore;
    @BindView(R.id.lv_cjy)
    MyListView lvCjy;
    @BindView(R.id.tv_jq_more)
    TextView tvJqMore;
    @BindView(R.id.lv_jq)
    MyListView lvJq;
    @BindView(R.id.tv_jd_more_more)
    TextView tvJdMoreMore;
    @BindView(R.id.lv_jd)
    MyListView lvJd;
    @BindView(R.id.ly_ljy)
    LinearLayout lyLjy;
    @BindView(R.id.ly_cjy)
    LinearLayout lyCjy;
    @BindView(R.id.ly_jq)
    LinearLayout lyJq;
    @BindView(R.id.ly_sd)
    LinearLayout lySd;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    /**
     * Each adapter wraps the list of the matching bean type declared below. It is created in
     * inifAdapter and notified by the response handler after that list is filled.
     */
    ScenicAdapter scenicAdapter;
    SearchHotelAdapter searchHotelAdapter;
    SearchLjyAdapter searchLjyAdapter;
    SearchCjyAdapter searchCjyAdapter;
    @BindView(R.id.ly_search)
    AutoLinearLayout lySearch;
    /**
     * The search response is the only thing that fills these lists. Each click listener indexes
     * its list by the clicked position, and that position matches because each adapter is built
     * over the same list object.
     */
    private List<ScenicBean> scenicBeanList = new ArrayList<>();
    private List<SearchHotelBean> hotelBeanList = new ArrayList<>();
    private List<SearchLjyBean> searchLjyBeen = new ArrayList<>();
    private List<SearchCjyBean> searchCjyBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_search_result);
        ButterKnife.bind(this);
        // Hides the header layout provided by the base activity, since this layout has its own
        // back button and search bar.
        setHeadLayoutVisibility(View.GONE);
        // Adapters must be attached before the request is sent, so that the handler's
        // notifyDataSetChanged calls reach list views already showing these lists.
        inifAdapter();
        // getSearch declares checked exceptions from building or encoding the request JSON. They
        // are only printed, and the screen then keeps four empty sections.
        try {
            getSearch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the "keywords" extra into the search box and makes ll_back close the screen. It then
     * gives each list a one-pixel gray divider and attaches each adapter with a click listener
     * that opens that section's detail screen.
     */
    private void inifAdapter() {
        edSearch.setText(getIntent().getStringExtra("keywords"));
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchResultActivity.this.finish();
            }
        });
        lvJq.setDivider(new ColorDrawable(Color.GRAY));
        lvJq.setDividerHeight(1);

        lvJd.setDivider(new ColorDrawable(Color.GRAY));
        lvJd.setDividerHeight(1);

        lvJq.setDivider(new ColorDrawable(Color.GRAY));
        lvJq.setDividerHeight(1);

        lvLjy.setDivider(new ColorDrawable(Color.GRAY));
        lvLjy.setDividerHeight(1);

        lvCjy.setDivider(new ColorDrawable(Color.GRAY));
        lvCjy.setDividerHeight(1);

        scenicAdapter = new ScenicAdapter(cnt, scenicBeanList);
        lvJq.setAdapter(scenicAdapter);
        lvJq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A scenic row opens its detail screen with the row's scenicid under the key
                // "scenicid".
                startActivity(new Intent(cnt, YunkanLJDetailActivity.class).putExtra("scenicid",
                        scenicBeanList.get(i).scenicid));
            }
        });
        searchHotelAdapter = new SearchHotelAdapter(cnt, hotelBeanList);
        lvJd.setAdapter(searchHotelAdapter);
        lvJd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A hotel row passes its row_id under the key "routeid".
                startActivity(new Intent(cnt, HotelListDetailsActivity.class).putExtra("routeid",
                        hotelBeanList.get(i).row_id
                ));
            }
        });
        searchLjyAdapter = new SearchLjyAdapter(cnt, searchLjyBeen);
        lvLjy.setAdapter(searchLjyAdapter);
        lvLjy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows from the "ljy" section pass their id under the key "scenicid".
                startActivity(new Intent(cnt, WebYunkanDetialActivity.class)
                        .putExtra("scenicid", searchLjyBeen.get(i).id));
            }
        });

        searchCjyAdapter = new SearchCjyAdapter(cnt, searchCjyBeanList);
        lvCjy.setAdapter(searchCjyAdapter);
        lvCjy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows from the "cjy" section also pass their id under "scenicid", but to a
                // different detail screen.
                startActivity(new Intent(cnt, CjyDetailsActivity.class)
                        .putExtra("scenicid", searchCjyBeanList.get(i).id));
            }
        });
    }

    /**
     * Builds {"action":"homeSearch","keyword":<extra>}, encodes it with AndroidDes3Util and passes
     * it to ServerData.getSearch together with the handler. Results arrive later in onSuccess, so
     * the lists are still empty when this method returns.
     */
    private void getSearch() throws Exception {
        MyResponseHandler responseHandler = new MyResponseHandler(cnt, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    Log.d("xzw", "+++++++++++++++++++++++" + AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // Parsing happens only when the decoded body's "result" equals the string "0".
                    // For any other value the lists stay empty and no section is hidden.
                    if (jsonObject.optString("result").equals("0")) {
                        // "data" is read with optString and parsed again, so this works whether
                        // the server sends it as a nested object or as JSON text.
                        JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                        JSONArray bannerjsonArray = jsonObject1.optJSONArray("scenic");
                        // optJSONArray returns null for a missing key. The null check in the loop
                        // condition then skips the section without error, its list stays empty,
                        // and the section is hidden further down.
                        for (int i = 0; bannerjsonArray != null && i < bannerjsonArray.length(); i++) {
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            ScenicBean cenicBean = new ScenicBean();
                            // optString returns an empty string for a missing key, so a row with
                            // absent fields still shows, only with blank text.
                            cenicBean.scenicname = object.optString("scenicname");
                            cenicBean.address = object.optString("address");
                            cenicBean.opentime = object.optString("opentime");
                            cenicBean.filepath = object.optString("filepath");
                            cenicBean.scenicid = object.optString("scenicid");
                            cenicBean.brief = object.optString("brief");
                            scenicBeanList.add(cenicBean);
                        }
                        // Each adapter is notified right after its own list is filled, so the rows
                        // appear before the next section is parsed.
                        scenicAdapter.notifyDataSetChanged();

                        JSONArray hotelArray = jsonObject1.optJSONArray("hotel");
                        for (int i = 0; hotelArray != null && i < hotelArray.length(); i++) {
                            JSONObject object = hotelArray.optJSONObject(i);
                            SearchHotelBean hotelBean = new SearchHotelBean();
                            hotelBean.hotelname = object.optString("hotelname");
                            hotelBean.summary = object.optString("summary");
                            hotelBean.hotel_image = object.optString("hotel_image");
                            hotelBean.sell = object.optString("sell");
                            hotelBean.address = object.optString("address");
                            hotelBean.row_id = object.optString("row_id");
                            hotelBeanList.add(hotelBean);
                        }
                        searchHotelAdapter.notifyDataSetChanged();

                        JSONArray LjyArray = jsonObject1.optJSONArray("ljy");
                        for (int i = 0; LjyArray != null && i < LjyArray.length(); i++) {
                            JSONObject object = LjyArray.optJSONObject(i);
                            SearchLjyBean ljyBean = new SearchLjyBean();
                            ljyBean.id = object.optString("id");
                            ljyBean.route_special = object.optString("route_special");
                            ljyBean.routename = object.optString("routename");
                            ljyBean.routeabout = object.optString("routeabout");
                            ljyBean.thumbnails = object.optString("thumbnails");
                            ljyBean.price = object.optString("price");
                            searchLjyBeen.add(ljyBean);
                        }
                        searchLjyAdapter.notifyDataSetChanged();
                        JSONArray cjyArray = jsonObject1.optJSONArray("cjy");
                        for (int i = 0; cjyArray != null && i < cjyArray.length(); i++) {
                            JSONObject object = cjyArray.optJSONObject(i);
                            SearchCjyBean cjyBean = new SearchCjyBean();
                            cjyBean.routename = object.optString("routename");
                            cjyBean.routeabout = object.optString("routeabout");
                            cjyBean.thumbnails = object.optString("thumbnails");
                            cjyBean.id = object.optString("id");
                            cjyBean.destination = object.optString("destination");
                            cjyBean.routetype = object.optString("routetype");
                            cjyBean.price = object.optString("price");
                            cjyBean.route_special = object.optString("route_special");
                            searchCjyBeanList.add(cjyBean);
                        }
                        searchCjyAdapter.notifyDataSetChanged();


                        // Sections are hidden only here, and only when their list is empty;
                        // nothing in this class makes them visible again. For example, if "scenic"
                        // holds 2 items and "hotel" is [], lySd is hidden and lyJq stays shown.
                        if (scenicBeanList.size() == 0) {
                            lyJq.setVisibility(View.GONE);
                        }
                        if (hotelBeanList.size() == 0) {
                            lySd.setVisibility(View.GONE);
                        }
                        if (searchLjyBeen.size() == 0) {
                            lyLjy.setVisibility(View.GONE);
                        }
                        if (searchCjyBeanList.size() == 0) {
                            lyCjy.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        JSONObject json = new JSONObject();
        json.put("action", "homeSearch");
        json.put("keyword", getIntent().getStringExtra("keywords"));
        // Spaces are removed from the encoded string before it is sent.
        ServerData.getSearch(
                responseHandler,
                AndroidDes3Util.encode(json.toString()).replace(" ", "")
        );
    }

    /**
     * Each of the four "more" links opens a full list screen with the text currently in edSearch
     * and a type code from "2" to "5". ly_search opens the search history with type "1", and
     * head_left closes the screen.
     */
    @OnClick({R.id.head_left, R.id.img_seach, R.id.tv_ljy_more,
            R.id.tv_cjy_more_more, R.id.tv_jq_more, R.id.tv_jd_more_more, R.id.ly_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.ly_search:
                startActivity(new Intent(cnt, HistorySearchActivity.class).putExtra("type", "1"));
                break;
            case R.id.tv_ljy_more:
                // The keyword is read from edSearch at click time; that text was set from the
                // intent extra in inifAdapter.
                startActivity(new Intent(cnt, LjyThemeActivity.class)
                        .putExtra("keywords", edSearch.getText().toString()).putExtra("type", "2"));
                break;
            case R.id.tv_cjy_more_more:
                startActivity(new Intent(cnt, OutTradeListActivity.class)
                        .putExtra("keywords", edSearch.getText().toString()).putExtra("type", "3"));
                break;
            case R.id.tv_jq_more:
                startActivity(new Intent(cnt, YunKanListActivity.class)
                        .putExtra("keywords", edSearch.getText().toString()).putExtra("type", "4"));
                break;
            case R.id.tv_jd_more_more:
                startActivity(new Intent(cnt, HotelListActivity.class)
                        .putExtra("keywords", edSearch.getText().toString()).putExtra("type", "5"));
                break;
        }
    }
}
