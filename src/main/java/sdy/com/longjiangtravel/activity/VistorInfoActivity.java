/*
 * Shows the user's saved visitors in a list and lets them add, edit or delete entries. On create
 * and on every resume it sends an encrypted "tourist_list" request and rebuilds the shared list in
 * place, then refreshes the adapter bound to that same list. A delete tap stores the row's index
 * and sends an encrypted "deleteTouristInfo" request with the row's server id. When the reply's
 * result is "0", a message to the handler removes the stored index from the list. Add and edit
 * open other screens, and the resume reload picks up whatever they changed.
 */
package sdy.com.longjiangtravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import sdy.com.longjiangtravel.adapter.VistorListAdapter;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.bean.VisitorListBean;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.GetToast;

public class VistorInfoActivity extends BaseSwipeBackCompatActivity {
    @BindView(R.id.lv_address)
    ListView lvAddress;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so notifyDataSetChanged sees every change.
     */
    private List<VisitorListBean> visitorListBeanList = new ArrayList<>();
    VistorListAdapter vistorListAdapter;
    @BindView(R.id.btn_add_address)
    Button btnAddAddress;
    /**
     * Index copied from position1 at the moment the confirmed delete is applied.
     */
    private int deleteposition;
    /**
     * Index of the row whose delete request is in flight; the response callback only sees the
     * server result, so the row to remove is taken from here.
     */
    private int position1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vistor_info_list);
        ButterKnife.bind(this);
        setTitle("常用游客");
        // The adapter gets the same list instance, which is why later code mutates the list rather
        // than assigning a new one.
        vistorListAdapter = new VistorListAdapter(cnt, visitorListBeanList);
        lvAddress.setAdapter(vistorListAdapter);
        try {
            getVistorList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter reports delete and edit taps by list position; both callbacks map that
        // position to the row's server id.
        vistorListAdapter.notifyAddress(new VistorListAdapter.NotifyAddress() {
            @Override
            public void DeleteAddress(int position) {
                // Stored before the request so the handler can remove this exact row once the
                // server confirms.
                position1 = position;
                try {
                    doDeleteAddress(visitorListBeanList.get(position).id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void EditAddress(int position) {
                // The edit screen receives the server id under "id", not the list position.
                startActivity(new Intent(cnt, EditVistorInfoActivity.class).putExtra("id", visitorListBeanList.get(position).id));
            }
        });
    }

    @OnClick(R.id.btn_add_address)
    public void onViewClicked() {
        startActivity(new Intent(cnt, AddVistorInfoActivity.class));
    }

    private void getVistorList() throws Exception {

        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Cleared first so each reload replaces the earlier rows instead of appending; for
                // example, two resumes that each return three visitors still leave three rows, not
                // six.
                visitorListBeanList.clear();
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // Result "0" carries a "data" array. Result "1" is ignored without a message,
                    // and any other result code is shown to the user as toast text, unchanged.
                    if (jsonObject.optString("result").equals("0")) {
                        JSONArray bannerjsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            VisitorListBean bannerBean = new VisitorListBean();
                            // optString returns an empty string for a missing field instead of
                            // throwing, so a partial record still becomes a row.
                            bannerBean.id = object.optString("id");
                            bannerBean.name = object.optString("name");
                            bannerBean.telphone = object.optString("telphone");
                            bannerBean.type_num = object.optString("type_num");
                            bannerBean.type = object.optString("type");
                            bannerBean.other_num = object.optString("other_num");
                            visitorListBeanList.add(bannerBean);
                        }
                        vistorListAdapter.notifyDataSetChanged();
                    } else if (!jsonObject.optString("result").equals("1")) {
                        GetToast.useString(cnt, jsonObject.optString("result"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        // The request is a JSON object with an action name and the logged-in user's id. It is
        // encrypted with AndroidDes3Util and has its spaces stripped before it is posted.
        jsonObject.put("action", "tourist_list");
        jsonObject.put("user_id", MyApplication.P2PPreferences.getUid());
        ServerData.getLogin(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));

    }

    private void doDeleteAddress(String id) throws Exception {
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    if (jsonObject.optString("result").equals("0")) {
                        // The list change is handed to the handler with code 0x234, and that
                        // handler removes the row stored in position1.
                        handlerAddressMnagement.sendEmptyMessage(0x234);
                        GetToast.useString(cnt, "删除成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "deleteTouristInfo");
        jsonObject.put("id", id);
        ServerData.User(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    private Handler handlerAddressMnagement = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Only code 0x234 triggers a removal; any other message is ignored.
            if (msg.what == 0x234) {
                deleteposition = position1;
                visitorListBeanList.remove(deleteposition);
                vistorListAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onResume() {
        // Reloads every time the screen returns, so visitors added or edited on the other screens
        // appear. Because onCreate also loads, the first display sends two list requests.
        super.onResume();
        try {
            getVistorList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
