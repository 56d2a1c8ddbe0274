/*
 * Settings screen with links to personal info, password change and address management, and a
 * logout button. The button is hidden when MyApplication.P2PPreferences holds an empty uid.
 * Otherwise, tapping it opens a confirmation dialog built in setExit. Confirming clears the stored
 * password and uid and the WebView cookies, then closes the screen.
 */
package sdy.com.longjiangtravel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.fragment.MineFragment;

public class SettingActivity extends BaseSwipeBackCompatActivity {
    @BindView(R.id.ly_person_info)
    LinearLayout lyPersonInfo;
    @BindView(R.id.ly_update_passs)
    LinearLayout lyUpdatePasss;
    @BindView(R.id.ly_address)
    LinearLayout lyAddress;
    @BindView(R.id.btn_exist_app)
    Button btnExistApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_setting);
        this.setTitle("设置");
        ButterKnife.bind(this);

        // The uid is checked only here, so the button's visibility does not change while the
        // screen stays open. getUid must not return null, because equals is called on its result.
        if (MyApplication.P2PPreferences.getUid().equals("")) {
            btnExistApp.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ly_person_info, R.id.ly_update_passs, R.id.ly_address, R.id.btn_exist_app})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_person_info:
                startActivity(new Intent(cnt, PersonInfoActiuvity.class));
                break;
            case R.id.ly_update_passs:
                startActivity(new Intent(cnt, UserUpdatePassActivity.class));
                break;
            case R.id.ly_address:
                startActivity(new Intent(cnt, AddrssMnagementActivity.class));
                break;
            case R.id.btn_exist_app:
                setExit();
                break;
        }
    }

    private void setExit() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("确认退出账户吗？");
        // The negative button only dismisses the dialog and changes nothing.
        ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Logout clears the stored password and uid, notifies MineFragment through its static
        // unLoginOnR while that view exists, removes the WebView cookies and then closes.
        ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                MyApplication.P2PPreferences.setPassword("");
                MyApplication.P2PPreferences.setUid("");
                if (MineFragment.unLoginOnR != null) MineFragment.unLoginOnR.unLoginOnR();
                removeAllCookie();
                finish();
            }
        });
        ab.create().show();
    }

    /**
     * Works on the shared WebView CookieManager: it enables cookies, removes session cookies and
     * then all cookies, and calls sync on a CookieSyncManager. createInstance is called first
     * because CookieSyncManager must be created before it is used.
     */
    private void removeAllCookie() {
        CookieSyncManager syncManager = CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie(); // 移除
        cookieManager.removeAllCookie();
        syncManager.sync();
        Log.d("xzw", "++++++++++++++++removeAllCookie+++++++++++++++++++++");
    }
}
