/*
 * Shows the signed-in user's delivery addresses in a list and lets them add, edit, delete or make
 * one the default. Each server call builds a JSON request, encodes it with AndroidDes3Util and
 * sends it through ServerData.User. Each reply is decoded and treated as a success only when its
 * "result" is "0". Loading replaces the shared addressBeanList and refreshes the adapter. A
 * successful delete or set-default reply posts a message to handlerAddressMnagement: a delete
 * removes the tapped row locally, and a default change reloads the whole list. The list loads in
 * onCreate and again in every onResume.
 */
package sdy.com.longjiangtravel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;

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
import sdy.com.longjiangtravel.adapter.AddressListAdapter;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.bean.AddressBean;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.GetToast;

/**
 * Holds the list state shared by the adapter callbacks, the response handlers and the message
 * handler.
 */
public class AddrssMnagementActivity extends BaseSwipeBackCompatActivity {

    /**
     * Backing data for the adapter. The same instance is handed to AddressListAdapter, so any
     * clear, add or remove here shows on screen only after notifyDataSetChanged.
     */
    List<AddressBean> addressBeanList = new ArrayList<>();
    AddressListAdapter addressListAdapter;
    /**
     * Row index of the last tapped default or delete action, kept so the 564 message knows which
     * row to drop once the server confirms.
     */
    private int clickedPosition;
    /**
     * Copy of clickedPosition taken when a delete is confirmed, then used as the index to remove.
     */
    private int deleteposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_management);
        ButterKnife.bind(this);
        setTitle("我的收货地址");
        // Any exception while building or encoding the request is only printed, and the screen
        // stays with an empty list.
        try {
            getAddresInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The adapter is created after the request is sent; the reply handler refers to it only
        // when the reply arrives.
        addressListAdapter = new AddressListAdapter(cnt, addressBeanList);
        lvAddress.setAdapter(addressListAdapter);
        // Each callback receives the row position and looks up the bean in addressBeanList by that
        // index.
        addressListAdapter.notifyAddress(new AddressListAdapter.NotifyAddress() {
            @Override
            public void DefultAddress(int position) {
                // The position is stored before the request because the reply handler carries no
                // row information of its own.
                clickedPosition = position;
                try {
                    defultAddress(addressBeanList.get(position).id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void DeleteAddress(int position) {
                // Stored so the 564 message removes this same index once the server confirms the
                // delete.
                clickedPosition = position;
                try {
                    doDeleteAddress(addressBeanList.get(position).id);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void EditAddress(int position) {
                // Copies the row's fields into extras for the edit screen; phone and del are not
                // passed. Changes made there appear when onResume reloads the list.
                startActivity(new Intent(cnt, EditAddresActivity.class)
                        .putExtra("name", addressBeanList.get(position).name)
                        .putExtra("tel", addressBeanList.get(position).tel)
                        .putExtra("region", addressBeanList.get(position).region)
                        .putExtra("address", addressBeanList.get(position).address)
                        .putExtra("setdefault", addressBeanList.get(position).setdefault)
                        .putExtra("id", addressBeanList.get(position).id)
                        .putExtra("province_id", addressBeanList.get(position).province_id)
                        .putExtra("city_id", addressBeanList.get(position).city_id)
                        .putExtra("county_id", addressBeanList.get(position).county_id));
            }
        });

    }

    @BindView(R.id.lv_address)
    ListView lvAddress;
    @BindView(R.id.btn_add_address)
    Button btnAddAddress;

    @OnClick(R.id.btn_add_address)
    public void onViewClicked() {
        startActivity(new Intent(cnt, AddAddressActivity.class));
    }

    /**
     * Requests the user's address list. The reply rebuilds addressBeanList from the "data" array,
     * one AddressBean per element, with every field read as a string.
     */
    private void getAddresInfo() throws Exception {
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Clearing first makes every reply replace the list rather than append to it, so
                // the overlapping loads from onCreate, onResume and the 291 message never
                // duplicate rows.
                addressBeanList.clear();
                addressListAdapter.notifyDataSetChanged();
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // Any result other than "0" leaves the list empty, because it was already
                    // cleared above.
                    if (jsonObject.optString("result").equals("0")) {
                        // "data" is read as a string and parsed again, so it must hold the text of
                        // a JSON array.
                        JSONArray jsonArray = new JSONArray(jsonObject.optString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // If an element is not an object, optJSONObject returns null and the
                            // next line throws. The catch below then stops parsing, and rows added
                            // so far stay in the list without a refresh.
                            JSONObject object = jsonArray.optJSONObject(i);
                            AddressBean addressBean = new AddressBean();
                            addressBean.id = object.optString("id");
                            addressBean.region = object.optString("region");
                            addressBean.address = object.optString("address");
                            addressBean.name = object.optString("name");
                            addressBean.phone = object.optString("phone");
                            addressBean.tel = object.optString("tel");
                            addressBean.setdefault = object.optString("setdefault");
                            addressBean.del = object.optString("del");
                            addressBean.province_id = object.optString("province_id");
                            addressBean.city_id = object.optString("city_id");
                            addressBean.county_id = object.optString("county_id");
                            addressBeanList.add(addressBean);
                        }
                        addressListAdapter.notifyDataSetChanged();
                        // With zero addresses, a two-button dialog opens; the positive button goes
                        // to AddAddressActivity and the negative one just closes the dialog.
                        if (addressBeanList.size() == 0){
                                AlertDialog.Builder ab = new AlertDialog.Builder(cnt);
                                ab.setTitle("确定删除？");
                                ab.setNegativeButton("取消",new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which){
                                        dialog.cancel();
                                    }
                                });
                                ab.setPositiveButton("确定",new DialogInterface.OnClickListener(){

                                    @Override
                                    public void onClick(DialogInterface dialog, int which){
                                            startActivity(new Intent(cnt, AddAddressActivity.class));
                                    }
                                });
                                ab.create().show();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getAddressList");
        // The user id comes from stored preferences, so the list is always the signed-in user's.
        jsonObject.put("user_id", MyApplication.P2PPreferences.getUid());
        Log.d("列表", "++++++++++++++++++++++" + jsonObject.toString());
        // Spaces are stripped from the encoded text before it is sent.
        ServerData.User(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    /**
     * Asks the server to delete the address with this id. The list is updated only after a "0"
     * result, through message 564.
     */
    private void doDeleteAddress(String id) throws Exception {
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        // Removal is posted to the handler instead of done here, so it runs as a
                        // separate message on the handler's thread.
                        handlerAddressMnagement.sendEmptyMessage(564);
                        GetToast.useString(cnt, "删除成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "doDeleteAddress");
        jsonObject.put("address_id", id);
        ServerData.User(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    /**
     * Asks the server to mark this address as default, sending the status "on" together with the
     * stored user phone.
     */
    private void defultAddress(String id) throws Exception {
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        // After a successful default change, message 291 reloads the full list so
                        // every row's setdefault matches the server rather than being patched
                        // locally.
                        handlerAddressMnagement.sendEmptyMessage(291);
                        GetToast.useString(cnt, "设置成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "setSingleDeafaultStatus");
        jsonObject.put("address_id", id);
        jsonObject.put("deafault_status", "on");
        jsonObject.put("phone", MyApplication.P2PPreferences.getUSER_TEL());
        ServerData.User(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    /**
     * Created with no Looper argument, so it runs on the thread that built the activity. It
     * handles two codes: 291 reloads the list and 564 removes a row.
     */
    private Handler handlerAddressMnagement = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                try {
                    getAddresInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == 564) {
               // Example: tapping delete on the third row sets clickedPosition to 2; when 564
               // arrives, index 2 is removed and the adapter refreshed.
               deleteposition=clickedPosition;
               addressBeanList.remove(deleteposition);
                addressListAdapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * Reloading here refreshes the list after returning from the add or edit screens. On first
     * start it runs right after the load in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            getAddresInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
