/*
 * Shows the current user's shopping cart as a list and deletes entries from it through the server.
 * onCreate wires the adapter to shoppongCarBeanList, then getShopCar requests the cart and fills
 * that shared list on success. A tap on a row and the adapter's delete callback both record the
 * row in position1 and send a delete request for that row's ordercoder. When the server confirms,
 * message 564 on the handler removes the row at position1, so the list, the adapter and position1
 * must stay in step. Each request is a JSON body whose "action" names the operation, passed
 * through AndroidDes3Util encode, and each reply is decoded with the same utility before parsing.
 */
package sdy.com.longjiangtravel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.adapter.ShoppingCarAdapter;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.bean.ShoppongCarBean;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.GetToast;

/**
 * 购物车列表
 */
public class ShoppingCarActivity extends BaseSwipeBackCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Shared backing list of the adapter; getShopCar adds to it and the handler removes from it,
     * each change followed by notifyDataSetChanged.
     */
    private List<ShoppongCarBean> shoppongCarBeanList = new ArrayList<>();
    private ListView lv_shopping_car;
    private ShoppingCarAdapter shoppingCarAdapter;
    private String order_coder;
    /**
     * Row index of the latest delete request, read later by the handler when the server confirms;
     * a second request started before the reply replaces it.
     */
    private int position1;
    private int deleteposition;
    private ImageView iv_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_car);
        setTitle("购物车");
        lv_shopping_car = (ListView) findViewById(R.id.lv_shopping_car);
        // The adapter gets this same list instance, so changing shoppongCarBeanList and then
        // notifying is how the view updates.
        shoppingCarAdapter = new ShoppingCarAdapter(cnt, shoppongCarBeanList);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        lv_shopping_car.setAdapter(shoppingCarAdapter);
        shoppingCarAdapter.notifyAddress(new ShoppingCarAdapter.NotifyAddress() {
            @Override
            public void DeleteAddress(int position) {
                // Stored before the request so the success path can find which row to drop.
                position1 = position;
                try {
                    doDeleteShopCar(shoppongCarBeanList.get(position).ordercoder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        lv_shopping_car.setOnItemClickListener(this);
        try {
            getShopCar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a delete for one order code. A reply "result" of "0" posts message 564 and toasts
     * success, "2" toasts the server's "message", and any other value does nothing. The list
     * itself is changed in the handler, not here.
     */
    private void doDeleteShopCar(String id) throws Exception {
        MyResponseHandler myResponseHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject object = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (object.optString("result").equals("0")) {
                        // Removal is handed to handlerAddressMnagement rather than done inline; it
                        // uses whatever position1 holds when the message is handled.
                        handlerAddressMnagement.sendEmptyMessage(564);
                        GetToast.useString(ShoppingCarActivity.this.cnt, "删除成功");
                    } else if (object.optString("result").equals("2")) {
                        GetToast.useString(ShoppingCarActivity.this.cnt, object.optString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "doDeleteShopCar");
        jsonObject.put("order_coder", id);
        // Uses the same ServerData call as the list request; only the "action" field marks this as
        // a delete.
        ServerData.getShopCar(myResponseHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    /**
     * Requests the cart for the stored user id and maps each element of the reply's "data" array
     * into a ShoppongCarBean, copied field by field with optString so missing fields become "".
     */
    private void getShopCar() throws Exception {
        MyResponseHandler myResponseHandler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    Log.i("shoppongCarBeanList", "==-=-=-=-=-=-=-=-=-=-=-=-===" + jsonObject.optString("data"));
                    // optString yields "" when "data" is absent, which hides the list and shows
                    // the empty-cart icon instead.
                    if (!jsonObject.optString("data").equals("")) {
                        lv_shopping_car.setVisibility(View.VISIBLE);
                        iv_icon.setVisibility(View.GONE);
                    } else {
                        lv_shopping_car.setVisibility(View.GONE);
                        iv_icon.setVisibility(View.VISIBLE);
                    }
                    JSONArray jsonArray;
                    // With empty "data" this parse throws; the catch below then skips the loop and
                    // notifyDataSetChanged, leaving the list empty and the icon visible.
                    jsonArray = new JSONArray(jsonObject.optString("data"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        ShoppongCarBean shoppongCarBean = new ShoppongCarBean();
                        shoppongCarBean.ordercoder = jsonObject1.optString("ordercoder");
                        shoppongCarBean.creatime = jsonObject1.optString("creatime");
                        shoppongCarBean.orderid = jsonObject1.optString("orderid");
                        shoppongCarBean.departtime = jsonObject1.optString("departtime");
                        shoppongCarBean.userid = jsonObject1.optString("userid");
                        shoppongCarBean.childrennum = jsonObject1.optString("childrennum");
                        shoppongCarBean.adult = jsonObject1.optString("adult");
                        shoppongCarBean.status = jsonObject1.optString("status");
                        shoppongCarBean.money = jsonObject1.optString("money");
                        shoppongCarBean.img = jsonObject1.optString("img");
                        shoppongCarBean.productid = jsonObject1.optString("productid");
                        shoppongCarBean.productname = jsonObject1.optString("productname");
                        shoppongCarBean.type = jsonObject1.optString("type");
                        shoppongCarBean.routetype = jsonObject1.optString("routetype");
                        // Beans are appended to the existing list, which is not cleared first.
                        shoppongCarBeanList.add(shoppongCarBean);
                    }
                    shoppingCarAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getShopCartList");
        jsonObject.put("user_id", MyApplication.P2PPreferences.getUid());
        ServerData.getShopCar(myResponseHandler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    private Handler handlerAddressMnagement = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 564 is the only message this handler acts on; others are ignored.
            if (msg.what == 564) {
                deleteposition = position1;
                // Removes by index: with rows 0, 1, 2 and position1 = 1, the list keeps the old
                // rows 0 and 2.
                shoppongCarBeanList.remove(deleteposition);
                shoppingCarAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping any row sends a delete for it, the same as the adapter's delete callback.
        order_coder = shoppongCarBeanList.get(position).ordercoder;
        position1 = position;
        try {
            doDeleteShopCar(order_coder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
