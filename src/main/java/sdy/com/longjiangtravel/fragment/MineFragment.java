/*
 * Profile tab that shows either login and register entries or the signed-in user's phone number
 * and round avatar, depending on whether the uid stored in MyApplication.P2PPreferences is empty.
 * onCreateView binds the views, starts a user-info request through getLogin and sets visibility,
 * then publishes three static callbacks that other code can use to refresh this screen. onResume
 * repeats the request each time the tab returns. onDestroyView unbinds the views and clears those
 * callbacks. Taps are routed to other activities, and most of them are gated on a non-empty uid.
 */
package sdy.com.longjiangtravel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.orhanobut.logger.Logger;
import com.zhy.autolayout.AutoLinearLayout;

import org.apache.http.Header;
import org.json.JSONObject;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.activity.AboutmeActivity;
import sdy.com.longjiangtravel.activity.AddrssMnagementActivity;
import sdy.com.longjiangtravel.activity.LoginActivity;
import sdy.com.longjiangtravel.activity.MessageActivity;
import sdy.com.longjiangtravel.activity.MyOrderActivity;
import sdy.com.longjiangtravel.activity.RegisterActivity;
import sdy.com.longjiangtravel.activity.SettingActivity;
import sdy.com.longjiangtravel.activity.ShoppingCarActivity;
import sdy.com.longjiangtravel.activity.VistorInfoActivity;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.GetToast;
import sdy.com.longjiangtravel.utils.GlideCircleTransform;

public class MineFragment extends Fragment {


    /**
     * Holds the ButterKnife binding from onCreateView so that onDestroyView can release the bound
     * views.
     */
    Unbinder unbinder;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.tv_uerr_name)
    TextView tvUerrName;
    @BindView(R.id.tv_user_num)
    TextView tvUserNum;
    @BindView(R.id.mine_message)
    ImageView mineMessage;
    @BindView(R.id.mine_setting)
    ImageView mineSetting;
    @BindView(R.id.mine_all_order)
    AutoLinearLayout mineAllOrder;
    @BindView(R.id.mine_pre_order)
    AutoLinearLayout minePreOrder;
    @BindView(R.id.mine_already_order)
    AutoLinearLayout mineAlreadyOrder;
    @BindView(R.id.mine_cancel_order)
    AutoLinearLayout mineCancelOrder;
    @BindView(R.id.mine_my_shopping_order)
    AutoLinearLayout mineMyShoppingOrder;
    @BindView(R.id.mine_address_management)
    AutoLinearLayout mineAddressManagement;
    @BindView(R.id.mine_about_us)
    AutoLinearLayout mineAboutUs;
    /**
     * These static hooks are assigned in onCreateView and reset to null in onDestroyView, so a
     * caller must null-check them; they only exist while this fragment's view does.
     */
    public static OnR onR;
    public static UnLoginOnR unLoginOnR;
    public static UpdateInfoOnR updateInfoOnR;
    View view;
    @BindView(R.id.ly_is_login)
    AutoLinearLayout lyIsLogin;
    @BindView(R.id.ly_login)
    AutoLinearLayout lyLogin;
    @BindView(R.id.ly_register)
    AutoLinearLayout lyRegister;
    @BindView(R.id.ly_visitor_info)
    AutoLinearLayout lyVisitorInfo;
    /**
     * Reassigned on every avatar load, so it only ever refers to the latest Glide manager.
     */
    private RequestManager glideRequest;


    public MineFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_mine, container, false);


        // Binding has to happen before getLogin, because the response handler writes into
        // tvUserNum and userIcon.
        unbinder = ButterKnife.bind(this, view);
        // getLogin throws checked exceptions from building the JSON request; a failure is only
        // printed, and the layout still shows.
        try {
            getLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty uid counts as logged out: the login/register row is shown, the phone number is
        // hidden and the default img32 avatar is drawn round. Otherwise the row is hidden and the
        // number is shown, and the getLogin reply fills in the phone and avatar.
        if (MyApplication.P2PPreferences.getUid().equals("")) {
            lyIsLogin.setVisibility(View.VISIBLE);
            tvUserNum.setVisibility(View.GONE);
            glideRequest = Glide.with(getActivity());
            glideRequest.load(R.mipmap.img32).transform(new GlideCircleTransform(getActivity())).into(userIcon);
        } else {
            lyIsLogin.setVisibility(View.GONE);
            tvUserNum.setVisibility(View.VISIBLE);
        }
        // Refreshes the screen by fetching user info again and re-applying the same uid-based
        // visibility as onCreateView.
        onR = new OnR() {
            @Override
            public void onR() {

                try {
                    getLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (MyApplication.P2PPreferences.getUid().equals("")) {
                    lyIsLogin.setVisibility(View.VISIBLE);
                    tvUserNum.setVisibility(View.GONE);
                    glideRequest = Glide.with(getActivity());
                    glideRequest.load(R.mipmap.img32).transform(new GlideCircleTransform(getActivity())).into(userIcon);
                } else {
                    lyIsLogin.setVisibility(View.GONE);
                    tvUserNum.setVisibility(View.VISIBLE);
                }
            }
        };
        // Re-applies the visibility rules without a server request; when the uid is empty it also
        // puts back the default avatar, but otherwise it leaves the phone text and avatar
        // unchanged.
        unLoginOnR = new UnLoginOnR() {
            @Override
            public void unLoginOnR() {

                if (MyApplication.P2PPreferences.getUid().equals("")) {
                    lyIsLogin.setVisibility(View.VISIBLE);
                    tvUserNum.setVisibility(View.GONE);
                    glideRequest = Glide.with(getActivity());
                    glideRequest.load(R.mipmap.img32).transform(new GlideCircleTransform(getActivity())).into(userIcon);
                } else {
                    lyIsLogin.setVisibility(View.GONE);
                    tvUserNum.setVisibility(View.VISIBLE);
                }
            }
        };
        // Shows the local image whose path is in MyApplication.user_icon, turned into a file URI,
        // with no server round trip and no placeholder.
        updateInfoOnR = new UpdateInfoOnR() {
            @Override
            public void updateInfoOnR() {
                Glide.with(getActivity()).load("file://" + MyApplication.user_icon).transform(new GlideCircleTransform(getActivity())).into(userIcon);

            }
        };
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the static callbacks stops callers from reaching views that have just been
        // unbound; the anonymous callbacks hold a reference to this fragment.
        unbinder.unbind();
        onR = null;
        unLoginOnR = null;
        updateInfoOnR = null;
    }


    /**
     * ly_login, ly_register and mine_about_us open their screens unconditionally; every other
     * handled entry needs a non-empty uid and otherwise shows a toast asking the user to log in
     * first.
     */
    @OnClick({R.id.mine_message, R.id.mine_setting, R.id.user_icon, R.id.ly_login, R.id.ly_register,
            R.id.mine_all_order, R.id.mine_pre_order, R.id.mine_already_order, R.id.mine_cancel_order,
            R.id.mine_my_shopping_order, R.id.mine_address_management, R.id.mine_about_us, R.id.ly_visitor_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mine_message:
                if (!MyApplication.P2PPreferences.getUid().equals("")) {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                } else {
                    GetToast.useString(getActivity(), "请先登录");
                }
                break;
            case R.id.mine_setting:
                if (!MyApplication.P2PPreferences.getUid().equals("")) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }else {
                    GetToast.useString(getActivity(), "请先登录");
                }
                break;
            case R.id.ly_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.ly_register:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
            case R.id.mine_all_order:
                if (!MyApplication.P2PPreferences.getUid().equals("")) {
                    // The four order entries differ only in the "tab" string in the "data" bundle:
                    // all orders "0", pre "1", already "2", cancel "3".
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "0");
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                } else {
                    GetToast.useString(getActivity(), "请先登录");
                }
                break;
            case R.id.mine_pre_order:
                if (!MyApplication.P2PPreferences.getUid().equals("")) {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "1");
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                } else {
                    GetToast.useString(getActivity(), "请先登录");
                }
                break;
            case R.id.mine_already_order:
                if (!MyApplication.P2PPreferences.getUid().equals("")) {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "2");
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                } else {
                    GetToast.useString(getActivity(), "请先登录");
                }
                break;
            case R.id.mine_cancel_order:
                if (!MyApplication.P2PPreferences.getUid().equals("")) {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "3");
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                } else {
                    GetToast.useString(getActivity(), "请先登录");
                }
                break;
            case R.id.mine_my_shopping_order:
                if (!MyApplication.P2PPreferences.getUid().equals("")) {
                    startActivity(new Intent(getActivity(), ShoppingCarActivity.class));
                } else {
                    GetToast.useString(getActivity(), "请先登录");
                }
                break;
            case R.id.mine_address_management:
                if (!MyApplication.P2PPreferences.getUid().equals("")) {
                    startActivity(new Intent(getActivity(), AddrssMnagementActivity.class));
                } else {
                    GetToast.useString(getActivity(), "请先登录");
                }
                break;
            case R.id.ly_visitor_info:
                // This branch has no braces, so only the startActivity call depends on the uid
                // check.
                if (!MyApplication.P2PPreferences.getUid().equals(""))
                    startActivity(new Intent(getActivity(), VistorInfoActivity.class));
                else {
                    GetToast.useString(getActivity(), "请先登录");
                }
                break;
            case R.id.mine_about_us:
                startActivity(new Intent(getActivity(), AboutmeActivity.class));
                break;
        }
    }

    /**
     * Sends {"action":"getUserInfo","user_id":uid} to ServerData.getLogin, and the handler below
     * applies the reply later; the request is sent even when the uid is empty.
     */
    private void getLogin() throws
            Exception {
        //请求服务器的回调
        MyResponseHandler handler = new MyResponseHandler(getActivity(), false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The reply is decoded twice: once for logging and once for parsing.
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // Only a result of "0" updates the screen. optString gives "" for a missing
                    // key, so a reply without "result" changes nothing.
                    if (jsonObject.optString("result").equals("0")) {
                        // "data" is read as a string and then parsed as its own JSON object, which
                        // holds "phone" and "user_img".
                        JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                        Log.d("MineFragment", "+++++++++++++++++++图片上传成功回调++++++++++++++++++++++");
                        tvUserNum.setText(jsonObject1.optString("phone"));
                        glideRequest = Glide.with(getActivity());
                        // img32 is shown as a placeholder until the remote avatar loads, and the
                        // round transform matches the default avatar's look.
                        glideRequest.load(jsonObject1.optString("user_img"))
                                .transform(new GlideCircleTransform(getActivity())).placeholder(R.mipmap.img32)
                                .into(userIcon);
                    }
                } catch (Exception e) {
                    // Any decode or parse failure is printed and otherwise ignored, so the screen
                    // keeps what it showed before.
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getUserInfo");
        jsonObject.put("user_id", MyApplication.P2PPreferences.getUid());
        // The encoded payload has its spaces removed before it is sent.
        ServerData.getLogin(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }


    @Override
    public void onResume() {

        // The user info is fetched again on every resume, for example when coming back from login
        // or settings, and the result arrives through the handler.
        try {
            getLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Callback for a full refresh; its only implementation is the one created in onCreateView and
     * exposed through onR.
     */
    public interface OnR {
        void onR();
    }

    /**
     * Callback that re-applies the login-state visibility without fetching; exposed through
     * unLoginOnR.
     */
    public interface UnLoginOnR {
        void unLoginOnR();
    }

    /**
     * Callback that swaps in the locally stored avatar; exposed through updateInfoOnR.
     */
    public interface UpdateInfoOnR {
        void updateInfoOnR();
    }
}
