/*
 * Shows the About screen and opens related screens from its rows. onCreate reads the app's version
 * name into a field, then initView copies it into tv_version, so getAppInfo must run first or the
 * label gets null. Each row's click listener starts another activity. The advice row is the
 * exception: it checks the stored uid first and sends a user with an empty uid to login. The
 * header's left button and the back key both just finish this activity.
 */
package sdy.com.longjiangtravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.Map;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.utils.GetToast;

public class AboutmeActivity extends AppCompatActivity {

    Map<String, String> extraHeaders;
    private TextView tv_version, head_title;
    private String versionName;
    private LinearLayout ll_head_left;
    private RelativeLayout rl_comelm, rl_construction, rl_help, rl_partner, rl_version, rl_advice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutme);
        ButterKnife.bind(this);
        getAppInfo();
        try {
            // Any exception while finding or wiring views is only printed, so a failure leaves the
            // screen partly wired instead of crashing.
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    //获取版本号
    private String getAppInfo() {
        // The package info is looked up twice by this app's own package name. versionName is
        // stored in the field as a side effect. The returned string joins package name, version
        // name and version code, for example "pkg   1.0  3". On any exception versionName keeps
        // its old value and null is returned.
        try {
            String pkName = this.getPackageName();
            versionName = this.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            int versionCode = this.getPackageManager()
                    .getPackageInfo(pkName, 0).versionCode;
            return pkName + "   " + versionName + "  " + versionCode;
        } catch (Exception e) {
        }
        return null;
    }

    private void initView() throws Exception {

        head_title = (TextView) findViewById(R.id.head_title);

        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText(versionName);
        ll_head_left = (LinearLayout) findViewById(R.id.ll_head_left);
        rl_comelm = (RelativeLayout) findViewById(R.id.rl_comelm);
        rl_construction = (RelativeLayout) findViewById(R.id.rl_construction);
        rl_help = (RelativeLayout) findViewById(R.id.rl_help);
        rl_partner = (RelativeLayout) findViewById(R.id.rl_partner);
        rl_version = (RelativeLayout) findViewById(R.id.rl_version);
        rl_advice = (RelativeLayout) findViewById(R.id.rl_advice);
        rl_comelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutmeActivity.this, ComeLMActivity.class));

            }
        });

        rl_construction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutmeActivity.this, ConstructionActivity.class));

            }
        });
        rl_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutmeActivity.this, HelpActivity.class));

            }
        });
        rl_partner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutmeActivity.this, PartnerActivity.class));

            }
        });

        rl_advice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored uid counts as not logged in. The toast asks the user to log in
                // first, and LoginActivity opens instead of the advice screen; this activity stays
                // underneath it.
                if (MyApplication.P2PPreferences.getUid().equals(""))
                {
                    GetToast.useString(AboutmeActivity.this,"请先登录");
                    startActivity(new Intent(AboutmeActivity.this,LoginActivity.class));
                }else
                {
                    startActivity(new Intent(AboutmeActivity.this, AdviceActivity.class));

                }

            }
        });

        rl_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No version lookup happens here: tapping the version row always just shows a
                // toast saying the app is already the latest version.
                GetToast.useString(AboutmeActivity.this,"已是最新版本");
            }
        });


        ll_head_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by finishing and returning true, so the superclass handler does
        // not also run for it. Every other key goes to the default handling.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ret = true;

        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
