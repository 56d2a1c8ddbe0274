/*
 * Edits an existing delivery address. The form is prefilled from Intent extras, and the stored
 * province, city and county ids are turned into names by server lookups. The user can pick a new
 * province, city and county from chained popup lists before saving. Every server call builds a
 * JSON object with an "action" key, encodes it with AndroidDes3Util.encode with spaces stripped,
 * and passes it to ServerData.User with a MyResponseHandler whose onSuccess decodes the reply and
 * acts only when "result" is "0". The id_* fields, setdefault and region are the state that the
 * pickers write, isCommit checks and addAdress sends.
 */
package sdy.com.longjiangtravel.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Inherits cnt from the swipe-back base activity and uses it as the context for adapters, toasts
 * and response handlers.
 */
public class EditAddresActivity extends BaseSwipeBackCompatActivity {

    @BindView(R.id.ed_address_name)
    EditText edAddressName;
    @BindView(R.id.ed_address_tel)
    EditText edAddressTel;
    @BindView(R.id.ed_address_region)
    TextView edAddressRegion;
    @BindView(R.id.ed_address_detial)
    EditText edAddressDetial;
    @BindView(R.id.manager_box)
    CheckBox managerBox;
    @BindView(R.id.btn_baocun)
    Button btnBaocun;
    /**
     * Sent verbatim as the setdefault request field and kept in step with the checkbox; it only
     * ever holds "on" or "off".
     */
    private String setdefault = "off";

    /**
     * Ids of the chosen province, city and county, prefilled from the Intent in onCreate. An empty
     * string means nothing is chosen: it stops the next picker from opening and fails isCommit.
     */
    String id_pro = "";
    String id_city = "";
    String id_country = "";
    /**
     * Names used to build region. name_pro and name_city are also filled by the id lookups, but
     * name_country is filled only by the county picker.
     */
    String name_pro = "";
    String name_city = "";
    String name_country = "";

    @BindView(R.id.ed_ptovince)
    TextView edPtovince;
    @BindView(R.id.ed_city)
    TextView edCity;
    @BindView(R.id.ed_region)
    TextView edRegion;
    /**
     * Each popup is created anew every time it opens and set to null when it is dismissed through
     * its dark overlay.
     */
    private PopupWindow popCity;
    private PopupWindow popRegion;
    private PopupWindow popProvince;
    private AddressProvinceAdapter addressProvinceAdapter;
    private AddressCityAdapter addressCityAdapter;
    /**
     * Text sent as the region field. It starts as the "region" extra and is rebuilt only when a
     * county is picked: province "A", city "B", county "C" gives "ABC".
     */
    private String region = "";
    private AddressAreaAdapter addressRegionAdapter;
    /**
     * Backing lists shared with the three adapters. The pickers read these lists by clicked
     * position, so each list and its adapter must stay the same object.
     */
    private List<AddressRegion> addressProList = new ArrayList<>();
    private List<AddressRegion> addressCityList = new ArrayList<>();
    private List<AddressRegion> addressRegionList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views in the inflated layout.
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
        setTitle("编辑收货地址");
        // Runs before any picker can open, because it creates the adapters that the popups attach
        // to their lists.
        initInfo();

        // An extra of exactly "off" leaves the box unchecked. Any other value checks it and stores
        // "on".
        if (getIntent().getStringExtra("setdefault").equals("off")) {
            managerBox.setChecked(false);
            setdefault = "off";
        } else {
            managerBox.setChecked(true);
            setdefault = "on";
        }

        // If one lookup throws, the rest of this block is skipped, including loading the province
        // list.
        try {
             id_pro = getIntent().getStringExtra("province_id");
             id_city = getIntent().getStringExtra("city_id");
             id_country = getIntent().getStringExtra("county_id");

            region = getIntent().getStringExtra("region");
            // All three lookups send the same getAreaName action. They differ only in which label,
            // and which name field, their reply fills.
            formIdGetPro(getIntent().getStringExtra("province_id"));
            formIdGetCity(getIntent().getStringExtra("city_id"));
            formIdGetArea(getIntent().getStringExtra("county_id"));
            // Loads the province picker's items once here. The city and county lists stay empty
            // until a province, and then a city, is picked.
            getProvinces();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered after initInfo, so this listener replaces the one set there. Both map checked
        // to "on" and unchecked to "off".
        managerBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (managerBox.isChecked()) {
                    setdefault = "on";
                } else {
                    setdefault = "off";
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initInfo() {
        // The adapters wrap the field lists themselves, so the network callbacks fill the
        // adapters' data by adding to those lists.
        addressProvinceAdapter = new AddressProvinceAdapter(cnt, addressProList);
        addressCityAdapter = new AddressCityAdapter(cnt, addressCityList);
        addressRegionAdapter = new AddressAreaAdapter(cnt, addressRegionList);
        // Text fields are prefilled from the Intent extras "name", "tel", "region" and "address".
        edAddressName.setText(getIntent().getStringExtra("name"));
        edAddressTel.setText(getIntent().getStringExtra("tel"));

        edAddressRegion.setText(getIntent().getStringExtra("region"));
        edAddressDetial.setText(getIntent().getStringExtra("address"));
        managerBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setdefault = "on";
                } else {
                    setdefault = "off";
                }
            }
        });

    }

    /**
     * ed_address_region is bound here but matches no case in the switch, so tapping it does
     * nothing.
     */
    @OnClick({R.id.ed_address_region, R.id.btn_baocun, R.id.ed_ptovince, R.id.ed_city, R.id.ed_region})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ed_ptovince:
                selectTheme(edPtovince);
                break;
            case R.id.ed_city:
                // The city picker needs a province id, because its list is loaded per province by
                // getCity.
                if (id_pro.equals("")) {
                    GetToast.useString(cnt, "请选择省份");
                } else {
                    selectCity(edCity);
                }
                break;
            case R.id.ed_region:
                // The county picker needs a city id, because getRegion loads counties per city.
                if (id_city.equals("")) {
                    GetToast.useString(cnt, "请选择城市");
                } else {
                    selectRegion(edRegion);
                }
                break;
            case R.id.btn_baocun:
                // Saving runs only when isCommit passes. An exception while building or sending
                // the request is printed, and the screen stays open.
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



    /**
     * 修改地址的网络请求
     *
     * @throws Exception
     */
    private void addAdress() throws Exception {
        // On a "0" result the activity finishes and returns to the caller. Any other result, or a
        // failed decode or parse, leaves the screen open with the user's input intact.
        MyResponseHandler addAddress = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject reuslt = new JSONObject(AndroidDes3Util.decode(responseString));
                    String results = reuslt.optString("result");
                    if (results.equals("0")) {
                        JSONObject data = new JSONObject(reuslt.optString("data"));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Sends the ids currently held, the edited text fields and setdefault. address_id comes
        // from the "id" extra that names the address being changed.
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("action", "modifyAddressInfo");
        jsonobject.put("phone", MyApplication.P2PPreferences.getUSER_TEL());
        jsonobject.put("region", region);
        jsonobject.put("province_id", id_pro);
        jsonobject.put("city_id", id_city);
        jsonobject.put("address_id", getIntent().getStringExtra("id"));
        jsonobject.put("address", edAddressDetial.getText().toString());
        jsonobject.put("setdefault", setdefault);
        jsonobject.put("tel", edAddressTel.getText().toString());
        jsonobject.put("name", edAddressName.getText().toString());
        jsonobject.put("county_id", id_country);
        Logger.json(jsonobject.toString());
        // The JSON text is encoded with AndroidDes3Util.encode and spaces are removed from the
        // result before ServerData.User sends it. Every request in this class takes this same
        // path.
        ServerData.User(addAddress, AndroidDes3Util.encode(jsonobject.toString()).replace(" ", ""));
    }

    /**
     * 判断信息是否完整
     */
    private boolean isCommit() {
        // Checks run in order, and the first one that fails shows its toast and returns false. For
        // example, with a name and a valid phone but an empty id_city, the user sees only the city
        // prompt. Name and detail address are trimmed, so input made only of spaces counts as
        // empty.
        boolean is = false;
        if (TextUtils.isEmpty(edAddressName.getText().toString().trim())) {
            GetToast.useString(cnt, "请输入收货人");
        } else if (!AppTool.isPhoneNum(edAddressTel)) {
            GetToast.useString(cnt, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(id_pro)) {
            GetToast.useString(cnt, "请输入省份");
        } else if (TextUtils.isEmpty(id_city)) {
            GetToast.useString(cnt, "请输入城市");
        } else if (TextUtils.isEmpty(id_country)) {
            GetToast.useString(cnt, "请输入地区");
        } else if (TextUtils.isEmpty(edAddressDetial.getText().toString().trim())) {
            GetToast.useString(cnt, "请输入详细地址");
        } else {
            is = true;
        }
        return is;
    }


    /**
     * 根据id获取省份名称
     */
    private void formIdGetPro(String address_id) throws Exception {
        // The reply's data object supplies name. It is stored in name_pro so region can be rebuilt
        // later, and shown in the province label.
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject reuslt = new JSONObject(AndroidDes3Util.decode(responseString));
                    String results = reuslt.optString("result");
                    if (results.equals("0")) {
                        JSONObject data = new JSONObject(reuslt.optString("data"));
                        name_pro = data.optString("name");
                        edPtovince.setText(data.optString("name"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("action", "getAreaName");
        jsonobject.put("id", address_id);
        Log.d("xzw","++++++++++++++++++++++"+jsonobject.toString());
        // The request is only a getAreaName action plus the id, which is the province_id extra
        // when called from onCreate.
        ServerData.User(handler, AndroidDes3Util.encode(jsonobject.toString()).replace(" ", ""));
    }
    private void formIdGetCity(String address_id) throws Exception {
        // Same lookup as for the province, but its reply fills name_city and the city label.
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject reuslt = new JSONObject(AndroidDes3Util.decode(responseString));
                    String results = reuslt.optString("result");
                    if (results.equals("0")) {
                        JSONObject data = new JSONObject(reuslt.optString("data"));
                        name_city = data.optString("name");
                        edCity.setText(data.optString("name"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("action", "getAreaName");
        jsonobject.put("id", address_id);

        Log.d("xzw","++++++++++++++++++++++"+jsonobject.toString());

        ServerData.User(handler, AndroidDes3Util.encode(jsonobject.toString()).replace(" ", ""));
    }
    private void formIdGetArea(String address_id) throws Exception {
        // Same lookup, but its reply updates only the county label and leaves name_country empty.
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject reuslt = new JSONObject(AndroidDes3Util.decode(responseString));
                    String results = reuslt.optString("result");
                    if (results.equals("0")) {
                        JSONObject data = new JSONObject(reuslt.optString("data"));
                        edRegion.setText(data.optString("name"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("action", "getAreaName");
        jsonobject.put("id", address_id);

        Log.d("xzw","++++++++++++++++++++++"+jsonobject.toString());

        ServerData.User(handler, AndroidDes3Util.encode(jsonobject.toString()).replace(" ", ""));
    }

    /*------------------------------------省级data-----------------------------------------*/
    private void selectTheme(View v) {
        // Inflates a fresh popup layout each time. The same layout serves all three pickers, each
        // with its own adapter.
        View popupWindow_view = getLayoutInflater().inflate(R.layout.popup_select_theme, null, false);
        popProvince = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup keeps focus, so it takes touches until it is dismissed through the overlay or
        // an item pick.
        popProvince.setOutsideTouchable(false);
        popProvince.setFocusable(true);
        popProvince.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popProvince.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        popProvince.setBackgroundDrawable(dw);
        // 点击popupwindow外面，popupwindow消失
        LinearLayout ap_pop2_black_lin = (LinearLayout) popupWindow_view.findViewById(R.id.ap_pop2_black_lin);
        // Dims the overlay to alpha 100 out of 255. Tapping it dismisses the popup and nulls the
        // field, so the next open builds a new one.
        ap_pop2_black_lin.getBackground().setAlpha(100);
        ap_pop2_black_lin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popProvince.dismiss();
                popProvince = null;
            }
        });
        LinearLayout ly_bottom = (LinearLayout) popupWindow_view.findViewById(R.id.ly_bottom);
        // The layout's bottom section is hidden, so the list and overlay are the only controls.
        ly_bottom.setVisibility(View.GONE);
        final ListView lv_select_theme = (ListView) popupWindow_view.findViewById(R.id.lv_select_theme);
        lv_select_theme.setAdapter(addressProvinceAdapter);
        lv_select_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the picked province's id and name, then clears the city id, city name and
                // both lower labels so the old city no longer shows. After that, cities for the
                // new province are loaded.
                id_pro = addressProList.get(position).id;
                name_pro = addressProList.get(position).name;
                edPtovince.setText(addressProList.get(position).name);
                popProvince.dismiss();
                id_city ="";
                name_city = "";
                edCity.setText("");
                edRegion.setText("");
                // An empty id for the picked entry skips the city request.
                if (!id_pro.equals("")) {
                    try {
                        getCity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Fills location with the anchor's on-screen x in location[0] and the y of its top edge in
        // location[1].
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // With Gravity.BOTTOM the y offset counts up from the bottom of the screen. The subtracted
        // value is the height set on the popup above, not a measured size.
        popProvince.showAtLocation(edPtovince, Gravity.BOTTOM, location[0], location[1] - popProvince.getHeight());
    }

    /**
     * 获取省城网络请求
     *
     * @throws Exception
     */
    private void getProvinces() throws Exception {
        // Appends to addressProList without clearing it. Only onCreate calls this, so the list is
        // filled once per screen.
        MyResponseHandler getProvinces = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject reuslt = new JSONObject(AndroidDes3Util.decode(responseString));
                    String results = reuslt.optString("result");
                    if (results.equals("0")) {
                        // data is a JSON array of objects. Each object contributes its "id" and
                        // "name", which become one picker entry.
                        JSONArray data = new JSONArray(reuslt.optString("data"));
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject objectdate = data.optJSONObject(i);
                            AddressRegion addressa = new AddressRegion();
                            addressa.id = objectdate.optString("id");
                            addressa.name = objectdate.optString("name");
                            addressProList.add(addressa);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getProvince");
        // The request carries only the getProvince action, with no ids.
        ServerData.User(getProvinces, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }
    /*------------------------------------城市的data-----------------------------------------*/

    private void selectCity(View v) {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.popup_select_theme, null, false);
        popCity = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popCity.setOutsideTouchable(false);
        popCity.setFocusable(true);
        popCity.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popCity.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        popCity.setBackgroundDrawable(dw);
        // 点击popupwindow外面，popupwindow消失
        LinearLayout ap_pop2_black_lin = (LinearLayout) popupWindow_view.findViewById(R.id.ap_pop2_black_lin);
        ap_pop2_black_lin.getBackground().setAlpha(100);
        ap_pop2_black_lin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popCity.dismiss();
                popCity = null;
            }
        });
        LinearLayout ly_bottom = (LinearLayout) popupWindow_view.findViewById(R.id.ly_bottom);
        ly_bottom.setVisibility(View.GONE);
        final ListView lv_select_theme = (ListView) popupWindow_view.findViewById(R.id.lv_select_theme);
        lv_select_theme.setAdapter(addressCityAdapter);
        lv_select_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the picked city, then clears the county id, county name and county label,
                // so a county from the previous city can't be submitted. After that, counties for
                // the new city are loaded.
                id_city = addressCityList.get(position).id;
                name_city = addressCityList.get(position).name;
                edCity.setText(addressCityList.get(position).name);
                popCity.dismiss();
                id_country = "";
                name_country = "";
                edRegion.setText("");
                // An empty city id skips the county request.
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
        // Offset is the anchor's top minus edCity's height. For example, a top at y=800 with
        // height 120 gives 680 up from the bottom.
        popCity.showAtLocation(edCity, Gravity.BOTTOM, location[0], location[1] - edCity.getHeight());
    }

    /**
     * 获取城市网络请求
     *
     * @throws Exception
     */
    private void getCity() throws Exception {
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject reuslt = new JSONObject(AndroidDes3Util.decode(responseString));
                    String results = reuslt.optString("result");
                    if (results.equals("0")) {
                        JSONArray data = new JSONArray(reuslt.optString("data"));
                        // Cleared before refilling, so picking another province replaces the city
                        // list instead of adding to it.
                        addressCityList.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject objectdate = data.optJSONObject(i);
                            AddressRegion addressa = new AddressRegion();
                            addressa.id = objectdate.optString("id");
                            addressa.name = objectdate.optString("name");
                            addressCityList.add(addressa);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getCity");
        // Cities are requested for whatever province id is held at the moment of the call.
        jsonObject.put("province_id", id_pro);
        ServerData.User(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }
    /*------------------------------------地区的data-----------------------------------------*/

    private void selectRegion(View v) {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.popup_select_theme, null, false);
        popRegion = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popRegion.setOutsideTouchable(false);
        popRegion.setFocusable(true);
        popRegion.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popRegion.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        popRegion.setBackgroundDrawable(dw);
        // 点击popupwindow外面，popupwindow消失
        LinearLayout ap_pop2_black_lin = (LinearLayout) popupWindow_view.findViewById(R.id.ap_pop2_black_lin);
        ap_pop2_black_lin.getBackground().setAlpha(100);
        ap_pop2_black_lin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popRegion.dismiss();
                popRegion = null;
            }
        });
        LinearLayout ly_bottom = (LinearLayout) popupWindow_view.findViewById(R.id.ly_bottom);
        ly_bottom.setVisibility(View.GONE);
        final ListView lv_select_theme = (ListView) popupWindow_view.findViewById(R.id.lv_select_theme);
        lv_select_theme.setAdapter(addressRegionAdapter);
        lv_select_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the picked county's id and name and shows the name in the county label.
                id_country = addressRegionList.get(position).id;
                name_country = addressRegionList.get(position).name;
                edRegion.setText(addressRegionList.get(position).name);
                // Rebuilds region from the three names with no separator. region changes only
                // here, so picking a new province or city alone still sends the old region text.
                region = name_pro+name_city+name_country;
                popRegion.dismiss();
            }
        });

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Anchored with edCity's height, the same way as the city popup.
        popRegion.showAtLocation(edCity, Gravity.BOTTOM, location[0], location[1] - edCity.getHeight());
    }

    /**
     * 获取地区网络请求
     *
     * @throws Exception
     */
    private void getRegion() throws Exception {
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject reuslt = new JSONObject(AndroidDes3Util.decode(responseString));
                    String results = reuslt.optString("result");
                    if (results.equals("0")) {
                        JSONArray data = new JSONArray(reuslt.optString("data"));
                        // Cleared before refilling, so the county list always matches the last
                        // city requested.
                        addressRegionList.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject objectdate = data.optJSONObject(i);
                            AddressRegion addressa = new AddressRegion();
                            addressa.id = objectdate.optString("id");
                            addressa.name = objectdate.optString("name");
                            addressRegionList.add(addressa);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getArea");
        // Counties are requested by the city id held at the moment of the call.
        jsonObject.put("city_id", id_city);
        ServerData.User(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }
}
