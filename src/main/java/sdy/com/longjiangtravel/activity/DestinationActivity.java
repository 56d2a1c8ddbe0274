/*
 * Shows hotel destination cities from the server in a grid. Tapping one stores the name in
 * MyApplication.destination, calls HotelActivity's reload hook if one is set, and closes the
 * screen. cityList is the adapter's backing list and is filled by getCity's response.
 */
package sdy.com.longjiangtravel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.MyGridView;

/**
 * 酒店目的地选择
 */
public class DestinationActivity extends BaseSwipeBackCompatActivity {

    @BindView(R.id.gridview_best_seller)
    MyGridView gridviewBestSeller;
    /**
     * Shared with cityAdapter, so appending here and then calling notifyDataSetChanged redraws the
     * grid.
     */
    private List<String> cityList = new ArrayList<>();
    private ArrayAdapter<String> cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hs_activity_destination);
        ButterKnife.bind(this);
        setTitle("选择目的地");
        cityAdapter = new ArrayAdapter<>(cnt, R.layout.number_item, R.id.tv_number_item, cityList);
        gridviewBestSeller.setAdapter(cityAdapter);
        gridviewBestSeller.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index cityList directly, since the adapter shows it in order.
                MyApplication.destination = cityList.get(position);
                // The hook is null when no hotel screen has set it; the choice is stored either
                // way.
                if (HotelActivity.onR != null) HotelActivity.onR.onR();
                finish();
            }
        });
        try {
            getCity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCity() throws Exception {
        // Parse failures are printed and leave the grid as it was.
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // Only result "0" fills the list; otherwise the grid stays empty.
                    if (jsonObject.optString("result").equals("0")) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            // Only each entry's name is kept.
                            cityList.add(array.optJSONObject(i).optString("name"));
                        }
                        cityAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getCitys");
        // Sends {"action":"getCitys"}, encoded and with spaces removed, through
        // ServerData.getHotel.
        ServerData.getHotel(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }
}
