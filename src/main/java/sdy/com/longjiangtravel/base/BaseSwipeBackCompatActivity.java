/*
 * Gives each screen a shared header: the overridden setContentView wraps the screen's layout in
 * base_activity and wires the back and right buttons. Screens join AppManager in onCreate and
 * leave it in onDestroy; the header helpers work only once setContentView has run, since it finds
 * the header views.
 */
package sdy.com.longjiangtravel.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.app.AppManager;

/**
 * Base of the app's screens: puts each screen's layout under a shared header with a back
 * button, a title and a right button, and registers the screen with the AppManager.
 */
public class BaseSwipeBackCompatActivity extends AppCompatActivity implements View.OnClickListener {
    public Context cnt;
    private View headLayout;
    private TextView headTitle;
    private Button headRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cnt = this;
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The screen's layout is inflated into base_content after the header is wired, so both
        // live in one view tree.
        super.setContentView(R.layout.base_activity);
        headLayout = findViewById(R.id.base_head);
        headTitle = (TextView) findViewById(R.id.base_title);
        headRight = (Button) findViewById(R.id.base_right);
        headRight.setOnClickListener(this);
        findViewById(R.id.base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content), true);
    }

    /**
     * For String arguments Java picks this overload over Activity.setTitle(CharSequence), so the
     * text goes to the header.
     */
    public void setTitle(String title) {
        headTitle.setText(title);
    }

    public void setHeadLayoutVisibility(int visibility) {
        headLayout.setVisibility(visibility);
    }

    public void setRightButtonBgResId1(int resId) {
        headRight.setBackgroundResource(resId);
        headRight.setVisibility(View.VISIBLE);
    }

    /**
     * Empty by default; headRight sends its clicks here, so subclasses override this to handle the
     * right button.
     */
    @Override
    public void onClick(View v) {
    }
}
