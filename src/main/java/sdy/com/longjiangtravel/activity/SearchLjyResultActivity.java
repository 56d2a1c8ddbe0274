/*
 * Shows a combined search result screen: on creation it binds the layout's views, attaches an
 * adapter to each of four lists, and sends one encrypted "homeSearch" request carrying the keyword
 * from the launching intent. The success callback decrypts the reply. When its result is "0", the
 * callback turns the scenic, hotel, ljy and cjy arrays into beans, appends them to the lists
 * handed to the adapters, refreshes each adapter and hides any section whose list stayed empty.
 * The adapters must exist before the request goes out, because the callback calls
 * notifyDataSetChanged on them. The back arrow closes the screen.
 */
package sdy.com.longjiangtravel.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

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

//搜索龙江游
public class SearchLjyResultActivity extends BaseSwipeBackCompatActivity {


    @BindView(R.id.head_left)
    ImageView headLeft;
    @BindView(R.id.ed_search)
    EditText edSearch;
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

    /**
     * Each adapter is created in inifAdapter over the matching list below and refreshed from the
     * response callback.
     */
    ScenicAdapter scenicAdapter;
    SearchHotelAdapter searchHotelAdapter;
    SearchLjyAdapter searchLjyAdapter;
    SearchCjyAdapter searchCjyAdapter;

    /**
     * These lists are filled only by the search callback; a list still at size zero after parsing
     * hides its section.
     */
    private List<ScenicBean> scenicBeanList = new ArrayList<>();
    private List<SearchHotelBean> hotelBeanList = new ArrayList<>();
    private List<SearchLjyBean> searchLjyBeen = new ArrayList<>();
    private List<SearchCjyBean> searchCjyBeanList = new ArrayList<>();

    /**
     * ButterKnife.bind must run before inifAdapter, since that method calls setters on the bound
     * list views. Any exception while building or sending the request is only printed, and the
     * screen stays with empty lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_search_result);
        ButterKnife.bind(this);
        setHeadLayoutVisibility(View.GONE);
        inifAdapter();
        try {
            getSearch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gives the lists a one-pixel gray divider and attaches each one to an adapter over its still
     * empty bean list, so the later notifyDataSetChanged calls have an adapter to refresh.
     */
    private void inifAdapter(){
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


        scenicAdapter=new ScenicAdapter(cnt,scenicBeanList);
        lvJq.setAdapter(scenicAdapter);

        searchHotelAdapter=new SearchHotelAdapter(cnt,hotelBeanList);
        lvJd.setAdapter(searchHotelAdapter);

        searchLjyAdapter=new SearchLjyAdapter(cnt,searchLjyBeen);
        lvLjy.setAdapter(searchLjyAdapter);

        searchCjyAdapter=new SearchCjyAdapter(cnt,searchCjyBeanList);
        lvCjy.setAdapter(searchCjyAdapter);
    }

    //搜索列表
    private void getSearch() throws Exception {

        // The response handler; all parsing and section hiding happen inside its onSuccess, after
        // the server replies.
        MyResponseHandler getSearch = new MyResponseHandler(cnt, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {

                    // The reply body is encrypted with AndroidDes3Util and is decoded three times
                    // here: once for Logger, once for the debug print and once for parsing.
                    Logger.json(AndroidDes3Util.decode(responseString));
                    Log.d("dev","+++++++++++++++++++++++"+AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject=new JSONObject(AndroidDes3Util.decode(responseString));
                    // Only a result of "0" is parsed; any other value leaves every list empty and
                    // all four sections visible.
                    if (jsonObject.optString("result").equals("0")){
                        // "data" is read with optString and parsed again, which in org.json works
                        // whether the value is a nested object or a JSON text string.
                        JSONObject jsonObject1=new JSONObject(jsonObject.optString("data"));
                        JSONArray bannerjsonArray = jsonObject1.optJSONArray("scenic");
                        // Each array element becomes one bean; optString gives an empty string for
                        // a missing key rather than throwing.
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            ScenicBean cenicBean = new ScenicBean();
                            cenicBean.scenicname = object.optString("scenicname");
                            cenicBean.address = object.optString("address");
                            cenicBean.opentime = object.optString("opentime");
                            cenicBean.filepath = object.optString("filepath");
                            scenicBeanList.add(cenicBean);
                        }
                        // The adapter is refreshed once after its whole array has been appended,
                        // not once per item.
                        scenicAdapter.notifyDataSetChanged();



                        JSONArray hotelArray = jsonObject1.optJSONArray("hotel");
                        for (int i = 0; i < hotelArray.length(); i++) {
                            JSONObject object = hotelArray.optJSONObject(i);
                            SearchHotelBean hotelBean = new SearchHotelBean();
                            hotelBean.hotelname = object.optString("hotelname");
                            hotelBean.summary = object.optString("summary");
                            hotelBean.hotel_image = object.optString("hotel_image");
                            hotelBean.sell = object.optString("sell");

                            hotelBeanList.add(hotelBean);
                        }
                        searchHotelAdapter.notifyDataSetChanged();

                        // Besides the route fields that the cjy entries also carry, ljy entries
                        // carry row_id and route_special.
                        JSONArray LjyArray = jsonObject1.optJSONArray("ljy");
                        for (int i = 0; i < LjyArray.length(); i++) {
                            JSONObject object = LjyArray.optJSONObject(i);
                            SearchLjyBean ljyBean = new SearchLjyBean();
                            ljyBean.row_id = object.optString("row_id");
                            ljyBean.route_special = object.optString("route_special");
                            ljyBean.routename = object.optString("routename");
                            ljyBean.routeabout = object.optString("routeabout");
                            ljyBean.thumbnails = object.optString("thumbnails");
                            ljyBean.destination = object.optString("destination");
                            ljyBean.routetype = object.optString("routetype");
                            ljyBean.price = object.optString("price");

                            searchLjyBeen.add(ljyBean);
                        }
                        searchLjyAdapter.notifyDataSetChanged();


                        JSONArray cjyArray = jsonObject1.optJSONArray("cjy");
                        for (int i = 0; i < cjyArray.length(); i++) {
                            JSONObject object = cjyArray.optJSONObject(i);
                            SearchCjyBean cjyBean = new SearchCjyBean();
                            cjyBean.routename = object.optString("routename");
                            cjyBean.routeabout = object.optString("routeabout");
                            cjyBean.thumbnails = object.optString("thumbnails");
                            cjyBean.destination = object.optString("destination");
                            cjyBean.routetype = object.optString("routetype");
                            cjyBean.price = object.optString("price");

                            searchCjyBeanList.add(cjyBean);
                        }
                        searchCjyAdapter.notifyDataSetChanged();


                        // These checks run only after all four arrays are parsed; an exception in
                        // any earlier loop jumps to the catch and skips them.
                        if (scenicBeanList.size()==0){
                            lyJq.setVisibility(View.GONE);
                        }
                        // lySd is the section holding the hotel list lvJd, so it is hidden when
                        // hotelBeanList is empty.
                        if (hotelBeanList.size()==0){
                            lySd.setVisibility(View.GONE);
                        }
                        if (searchLjyBeen.size()==0){
                            lyLjy.setVisibility(View.GONE);
                        }
                        if (searchCjyBeanList.size()==0){
                            lyCjy.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    // Decode and JSON errors are only printed. Beans added before the error stay
                    // in their lists.
                    e.printStackTrace();
                }

            }

        };
        // The request body is {"action":"homeSearch","keyword":...}. When the intent has no
        // "keywords" extra, put with a null value leaves the keyword out.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("action","homeSearch");
        jsonObject.put("keyword",getIntent().getStringExtra("keywords"));
        // Spaces are stripped from the encoded string before ServerData.getSearch sends it
        // together with the handler above.
        ServerData.getSearch(getSearch, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }



    /**
     * Both the back arrow and the search icon are routed here, but only head_left has a case,
     * which finishes the activity.
     */
    @OnClick({R.id.head_left, R.id.img_seach})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            default:
                break;
        }
    }



}
