/*
 * Collects a new delivery address through a cascading province, city and district picker and sends
 * it to the server. onCreate builds three adapters over three lists and requests provinces at
 * once. Picking a province clears the city and district and requests cities for it; picking a city
 * clears the district and requests districts. Every request is a JSON object with an "action" key,
 * encoded with AndroidDes3Util and passed to ServerData.User. Responses are decoded and read only
 * when "result" is "0". Saving runs isCommit first and closes the screen once the server answers
 * with result "0".
 */
package sdy.com.longjiangtravel.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import sdy.com.longjiangtravel.adapter.AddressAreaAdapter;
import sdy.com.longjiangtravel.adapter.AddressCityAdapter;
import sdy.com.longjiangtravel.adapter.AddressProvinceAdapter;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.bean.AddressRegion;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.AppTool;
import sdy.com.longjiangtravel.utils.GetToast;

public class AddAddressActivity extends BaseSwipeBackCompatActivity {


    @BindView(R.id.ed_ptovince)
    TextView edPtovince;
    @BindView(R.id.ed_city)
    TextView edCity;
    @BindView(R.id.ed_region)
    TextView edRegion;
    @BindView(R.id.ed_address_detial)
    EditText edAddressDetial;
    @BindView(R.id.ed_address_region)
    TextView edAddressRegion;
    @BindView(R.id.manager_box)
    CheckBox managerBox;
    @BindView(R.id.btn_baocun)
    Button btnBaocun;
    @BindView(R.id.ed_address_name)
    EditText edAddressName;
    @BindView(R.id.ed_address_tel)
    EditText edAddressTel;


    /**
     * The "on" or "off" string sent as setdefault on save. It starts as "on" and changes only when
     * the listener in onCreate sees the box toggled.
     */
    private String setdefault = "on";
    /**
     * Ids of the chosen province, city and district. An empty string means nothing is chosen,
     * which isCommit rejects. Lower levels are reset to empty whenever a higher level is picked
     * again.
     */
    String id_pro = "", id_city = "", id_country = "";
    /**
     * Chosen names, joined with no separator in province, city, district order, both for the
     * region label and for the "region" field sent on save.
     */
    String name_pro = "", name_city = "", name_country = "";
    /**
     * The adapters are built with these list instances, and the response handlers only clear and
     * add to them, never reassign them. The references the adapters received therefore stay the
     * ones that get filled.
     */
    private List<AddressRegion> addressProList = new ArrayList<>();
    private List<AddressRegion> addressCityList = new ArrayList<>();
    private List<AddressRegion> addressRegionList = new ArrayList<>();
    private AddressProvinceAdapter addressProvinceAdapter;
    private AddressCityAdapter addressCityAdapter;
    private AddressAreaAdapter addressRegionAdapter;

    /**
     * Each popup is built anew every time its picker opens. Tapping the dim area dismisses it and
     * sets the field to null.
     */
    private PopupWindow popProvince;
    private PopupWindow popCity;
    private PopupWindow popRegion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
        setTitle("新增收货地址");
        // The adapters must exist before getProvinces is called, since the province response fills
        // the list behind addressProvinceAdapter.
        addressProvinceAdapter = new AddressProvinceAdapter(cnt, addressProList);
        addressCityAdapter = new AddressCityAdapter(cnt, addressCityList);
        addressRegionAdapter = new AddressAreaAdapter(cnt, addressRegionList);
        try {
            getProvinces();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // This runs only on a change of state, so setdefault keeps its initial "on" until the box
        // is first toggled.
        managerBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (managerBox.isChecked()) {
                    setdefault = "on";

                } else
                    setdefault = "off";
            }
        });
    }

    @OnClick({R.id.ed_address_region, R.id.btn_baocun, R.id.ed_ptovince, R.id.ed_city, R.id.ed_region})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ed_ptovince:
                selectTheme(edPtovince);

                break;
            case R.id.ed_city:
                selectCity(edCity);

                break;
            case R.id.ed_region:
                selectRegion(edRegion);

                break;
            case R.id.btn_baocun:
                // The save request goes out only when every check passes. An exception while
                // building the request is printed, and nothing is shown to the user.
                if (isCommit()) {

                    try {
                        addAdress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }

    private void addAdress() throws Exception {
        // On success the response is decoded and checked for result "0". Its "data" must then
        // parse as a JSON object before finish runs. If data is not an object, the parse throws,
        // the catch prints it, and the screen stays open.
        MyResponseHandler myResponseHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    Logger.json(AndroidDes3Util.decode(content));
                    JSONObject mjsonObject = new JSONObject(AndroidDes3Util.decode(content));
                    String result = mjsonObject.optString("result");

                    if (result.equals("0")) {
                        new JSONObject(mjsonObject.optString("data"));

                        finish();


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The phone comes from the stored user, while tel is the one typed into the form. Region
        // is the plain concatenation of the three names, so "A", "B" and "C" are sent as "ABC".
        JSONObject mjson = new JSONObject();
        mjson.put("action", "addAddressInfo");
        mjson.put("phone", MyApplication.P2PPreferences.getUSER_TEL());
        mjson.put("province_id", id_pro);
        mjson.put("city_id", id_city);
        mjson.put("county_id", id_country);
        mjson.put("region", name_pro + name_city + name_country);
        mjson.put("address", edAddressDetial.getText().toString());
        mjson.put("name", edAddressName.getText().toString());
        mjson.put("tel", edAddressTel.getText().toString());
        mjson.put("setdefault", setdefault);
        Log.d("添加", "++++++++++++++++++++++" + mjson.toString());

        // Spaces are stripped from the encoded payload before sending. Every request in this
        // activity uses the same pattern.
        ServerData.User(myResponseHandler, AndroidDes3Util.encode(mjson.toString()).replace(" ", ""));
    }

    //提交信息判空
    private boolean isCommit() {
        // Checks run in order and stop at the first failure, showing exactly one toast. The order
        // is receiver name, phone number (via AppTool.isPhoneNum), province id, city id, district
        // id, detailed address, then the region label.
        if (TextUtils.isEmpty(edAddressName.getText().toString())) {
            GetToast.useString(cnt, "请输入收货人");
            return false;
        } else if (!AppTool.isPhoneNum(edAddressTel)) {
            GetToast.useString(cnt, "请输入正确的手机号");
            return false;
        } else if (id_pro.equals("")) {
            GetToast.useString(cnt, "请选择省份");
            return false;
        } else if (id_city.equals("")) {
            GetToast.useString(cnt, "请选择城市");
            return false;
        } else if (id_country.equals("")) {
            GetToast.useString(cnt, "请选择地区");
            return false;
        } else if (TextUtils.isEmpty(edAddressDetial.getText().toString())) {
            GetToast.useString(cnt, "请输入详细地址");
            return false;
        } else if (TextUtils.isEmpty(edAddressRegion.getText().toString())) {
            GetToast.useString(cnt, "请选择择地址");
            return false;
        } else {

            return true;
        }
    }

    //选择省份
    private void selectTheme(final View v) {
        // All three pickers inflate the same popup_select_theme layout and differ only in adapter,
        // list, field and click handling. The bottom bar is hidden in each of them.
        View popupWindow_view = getLayoutInflater().inflate(R.layout.popup_select_theme, null, false);
        popProvince = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popProvince.setOutsideTouchable(false);
        popProvince.setFocusable(true);
        popProvince.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popProvince.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popProvince.setBackgroundDrawable(dw);//popUpwindow点击其他地方消失
        LinearLayout ap_pop2_black_lin = (LinearLayout) popupWindow_view.findViewById(R.id.ap_pop2_black_lin);
        // The dim layer's own background is made partly transparent, with alpha 100 out of 255.
        ap_pop2_black_lin.getBackground().setAlpha(100);
        ap_pop2_black_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing also drops the reference, and the next tap on the field builds a new
                // popup.
                popProvince.dismiss();
                popProvince = null;
            }
        });
        LinearLayout ly_bottom = (LinearLayout) popupWindow_view.findViewById(R.id.ly_bottom);
        ly_bottom.setVisibility(View.GONE);
        ListView lv_select_theme = (ListView) popupWindow_view.findViewById(R.id.lv_select_theme);
        lv_select_theme.setAdapter(addressProvinceAdapter);

        //选中省份后加载城市
        lv_select_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes addressProList, the same list the adapter shows, so row and
                // data stay aligned.
                id_pro = addressProList.get(position).id;
                name_pro = addressProList.get(position).name;
                edPtovince.setText(addressProList.get(position).name);
                popProvince.dismiss();
                // The city and district are cleared at once, so values from the previous province
                // cannot be saved with the new one. The city list itself is replaced only when
                // getCity's response arrives.
                id_city = "";
                name_city = "";
                edCity.setText("");
                id_country = "";
                name_country = "";
                edRegion.setText("");
                // optString yields "" for a missing id, and in that case no city request is sent.
                if (!id_pro.equals("")) {
                    try {
                        getCity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }
        });
        // The popup's offsets are taken from the tapped view's on-screen position and shown with
        // bottom gravity.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popProvince.showAtLocation(edPtovince, Gravity.BOTTOM, location[0],
                location[1] - popProvince.getHeight());
    }

    /**
     * This handler appends without clearing, unlike getCity and getRegion, so each call would add
     * the whole province list again. Only onCreate calls it.
     */
    private void getProvinces() throws Exception {
        MyResponseHandler myResponseHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    Logger.json(AndroidDes3Util.decode(content));
                    JSONObject mjsonObject = new JSONObject(AndroidDes3Util.decode(content));
                    String result = mjsonObject.optString("result");

                    // Any result other than "0" leaves the province list untouched.
                    if (result.equals("0")) {
                        JSONArray mjsonArray = new JSONArray(mjsonObject.optString("data"));
                        for (int i = 0; i < mjsonArray.length(); i++) {
                            // optJSONObject gives null for an element that is not an object, and
                            // the next optString then throws. The outer catch ends the loop, and
                            // entries added before that point are kept.
                            JSONObject jsonObject = mjsonArray.optJSONObject(i);
                            AddressRegion addressRegion = new AddressRegion();
                            addressRegion.id = jsonObject.optString("id");
                            addressRegion.name = jsonObject.optString("name");
                            addressProList.add(addressRegion);


                        }



                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        JSONObject mjson = new JSONObject();
        mjson.put("action", "getProvince");
        ServerData.User(myResponseHandler, AndroidDes3Util.encode(mjson.toString()).replace(" ", ""));
    }

    //选择城市
    private void selectCity(final View v) {
        // Opened before any province is chosen, this shows whatever addressCityList holds, which
        // starts empty.
        View popupWindow_view = getLayoutInflater().inflate(R.layout.popup_select_theme, null, false);
        popCity = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popCity.setOutsideTouchable(false);
        popCity.setFocusable(true);
        popCity.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popCity.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popCity.setBackgroundDrawable(dw);//popUpwindow点击其他地方消失
        LinearLayout ap_pop2_black_lin = (LinearLayout) popupWindow_view.findViewById(R.id.ap_pop2_black_lin);
        ap_pop2_black_lin.getBackground().setAlpha(100);
        ap_pop2_black_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popCity.dismiss();
                popCity = null;
            }
        });
        LinearLayout ly_bottom = (LinearLayout) popupWindow_view.findViewById(R.id.ly_bottom);
        ly_bottom.setVisibility(View.GONE);
        ListView lv_select_theme = (ListView) popupWindow_view.findViewById(R.id.lv_select_theme);
        lv_select_theme.setAdapter(addressCityAdapter);

        //选中城市后加载地区
        lv_select_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // As with provinces, the position indexes addressCityList, the list behind
                // addressCityAdapter.
                id_city = addressCityList.get(position).id;
                name_city = addressCityList.get(position).name;
                edCity.setText(addressCityList.get(position).name);
                popCity.dismiss();
                // Only the district depends on the city, so only it is reset here. The chosen
                // province is kept.
                id_country = "";
                name_country = "";
                edRegion.setText("");
                // A city with an empty id triggers no district request, leaving the previous
                // district list in place.
                if (!id_city.equals("")) {
                    try {
                        getRegion();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }
        });
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Placement uses the tapped view's screen position, lifted by edCity's height.
        popCity.showAtLocation(edCity, Gravity.BOTTOM, location[0],
                location[1] - edCity.getHeight());
    }

    /**
     * The handler clears addressCityList before refilling it, so the list holds only the latest
     * successful response. The request carries province_id from the current selection.
     */
    private void getCity() throws Exception {
        MyResponseHandler myResponseHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    Logger.json(AndroidDes3Util.decode(content));
                    JSONObject mjsonObject = new JSONObject(AndroidDes3Util.decode(content));
                    String result = mjsonObject.optString("result");

                    if (result.equals("0")) {
                        JSONArray mjsonArray = new JSONArray(mjsonObject.optString("data"));
                        addressCityList.clear();
                        for (int i = 0; i < mjsonArray.length(); i++) {
                            JSONObject jsonObject = mjsonArray.optJSONObject(i);
                            AddressRegion addressRegion = new AddressRegion();
                            addressRegion.id = jsonObject.optString("id");
                            addressRegion.name = jsonObject.optString("name");
                            addressCityList.add(addressRegion);


                        }


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        JSONObject mjson = new JSONObject();
        mjson.put("action", "getCity");
        mjson.put("province_id", id_pro);
        ServerData.User(myResponseHandler, AndroidDes3Util.encode(mjson.toString()).replace(" ", ""));
    }

    //选择分区
    private void selectRegion(final View v) {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.popup_select_theme, null, false);
        popRegion = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popRegion.setOutsideTouchable(false);
        popRegion.setFocusable(true);
        popRegion.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popRegion.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popRegion.setBackgroundDrawable(dw);//popUpwindow点击其他地方消失
        LinearLayout ap_pop2_black_lin = (LinearLayout) popupWindow_view.findViewById(R.id.ap_pop2_black_lin);
        ap_pop2_black_lin.getBackground().setAlpha(100);
        ap_pop2_black_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRegion.dismiss();
                popRegion = null;
            }
        });
        LinearLayout ly_bottom = (LinearLayout) popupWindow_view.findViewById(R.id.ly_bottom);
        ly_bottom.setVisibility(View.GONE);
        ListView lv_select_theme = (ListView) popupWindow_view.findViewById(R.id.lv_select_theme);
        lv_select_theme.setAdapter(addressRegionAdapter);

        //选中地区
        lv_select_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a district is the only place the region label is written. That label
                // joins the three stored names in order, and isCommit later requires it to be
                // non-empty.
                id_country = addressRegionList.get(position).id;
                name_country = addressRegionList.get(position).name;
                edRegion.setText(addressRegionList.get(position).name);
                edAddressRegion.setText(name_pro + name_city + name_country);
                popRegion.dismiss();


            }
        });
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Like the city picker, this popup is anchored on edCity and shifted by edCity's height.
        popRegion.showAtLocation(edCity, Gravity.BOTTOM, location[0],
                location[1] - edCity.getHeight());
    }

    /**
     * Requests districts ("getArea") for the chosen city_id. The handler clears addressRegionList
     * before adding, so stale districts from another city are dropped on success.
     */
    private void getRegion() throws Exception {
        MyResponseHandler myResponseHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    Logger.json(AndroidDes3Util.decode(content));
                    JSONObject mjsonObject = new JSONObject(AndroidDes3Util.decode(content));
                    String result = mjsonObject.optString("result");

                    if (result.equals("0")) {
                        JSONArray mjsonArray = new JSONArray(mjsonObject.optString("data"));
                        addressRegionList.clear();
                        for (int i = 0; i < mjsonArray.length(); i++) {
                            JSONObject jsonObject = mjsonArray.optJSONObject(i);
                            AddressRegion addressRegion = new AddressRegion();
                            addressRegion.id = jsonObject.optString("id");
                            addressRegion.name = jsonObject.optString("name");
                            addressRegionList.add(addressRegion);


                        }


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        JSONObject mjson = new JSONObject();
        mjson.put("action", "getArea");
        mjson.put("city_id", id_city);
        ServerData.User(myResponseHandler, AndroidDes3Util.encode(mjson.toString()).replace(" ", ""));
    }
}
