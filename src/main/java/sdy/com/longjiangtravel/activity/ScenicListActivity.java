/*
 * Shows a two-tab filter bar, a class tab and a sort tab, where each tab opens a full-screen popup
 * that drops below the bar. Opening one tab's popup first closes the other, and tapping a tab
 * whose popup is open closes it. popupWindow and popupWindow2 hold the open popups and are set
 * back to null on every dismissal, so null means closed. The sort popup lists three fixed options
 * that are rebuilt each time it opens, and choosing one writes its text onto the sort tab.
 */
package sdy.com.longjiangtravel.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.adapter.SelectliatAdapter;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.bean.ChooseSelectBean;

public class ScenicListActivity extends BaseSwipeBackCompatActivity {
    private LinearLayout allgoods_classlin;
    private LinearLayout allgoods_paixulin;

    private ImageView allgoods_classimg;
    private ImageView allgoods_paixuimg;
    private TextView allgoods_classtxt;
    private TextView allgoods_paixutxt;
    private ListView pd_pop1_leftlistview;
    private ListView pd_pop1_rightlistview;
    /**
     * This list feeds the sort popup's adapter. diergedata clears and refills it, so positions 0
     * to 2 always match the three sort options.
     */
    private List<ChooseSelectBean> chooseSelectBeenList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_list);
        allgoods_classlin = (LinearLayout) findViewById(R.id.allgoods_classlin);
        allgoods_paixulin= (LinearLayout) findViewById(R.id.allgoods_paixulin);
        // The activity itself is the click listener, and its onClick override dispatches on the
        // container's id.
        allgoods_classlin.setOnClickListener(this);
        allgoods_paixulin.setOnClickListener(this);
        allgoods_classtxt = (TextView) findViewById(R.id.allgoods_classtxt);
        allgoods_paixutxt = (TextView) findViewById(R.id.allgoods_paixutxt);
        allgoods_classimg = (ImageView) findViewById(R.id.allgoods_classimg);
        allgoods_paixuimg = (ImageView) findViewById(R.id.allgoods_paixuimg);
    }
    /**
     * A null field means that popup is closed, and the toggle methods depend on this.
     */
    private PopupWindow popupWindow, popupWindow2;

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.allgoods_classlin:
                // The class tab is highlighted before the toggle runs, so a second tap that closes
                // its popup still leaves the tab highlighted.
                colorfenlei();
                switchfunction(1);
                break;

            case R.id.allgoods_paixulin:
                colormoren();
                switchfunction(2);
                break;
        }
    }

    /**
     * Colours the class tab with colorPrimary and the top-pointing icon, and resets the sort tab
     * to black with the bottom icon. colormoren is the mirror image.
     */
    private void colorfenlei() {
        allgoods_classtxt.setTextColor(allgoods_classtxt.getResources().getColor(R.color.colorPrimary));
        allgoods_paixutxt.setTextColor(allgoods_classtxt.getResources().getColor(R.color.black));
        allgoods_classimg.setImageResource(R.mipmap.point_top_fense);
        allgoods_paixuimg.setImageResource(R.mipmap.point_bottom_gray);
    }

    private void colormoren() {
        allgoods_classtxt.setTextColor(allgoods_classtxt.getResources().getColor(R.color.black));
        allgoods_paixutxt.setTextColor(allgoods_classtxt.getResources().getColor(R.color.colorPrimary));
        allgoods_classimg.setImageResource(R.mipmap.point_bottom_gray);
        allgoods_paixuimg.setImageResource(R.mipmap.point_top_fense);
    }

    /**
     * A parameter of 1 means the class popup and 2 means the sort popup; any other value does
     * nothing. The opposite popup is dismissed and nulled before the chosen one is toggled.
     */
    private void switchfunction(int parameter) {
        switch (parameter) {
            case 1:
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                    popupWindow2 = null;
                }

                //获取一级列表
                getfirstpop();

                break;
            case 2:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }

                //获取二级列表
                getsencdpop();

                break;

        }
    }

    /**
     * Acts as a toggle: when the popup is open it is dismissed and nulled, and when it is closed
     * it is created. Two taps on the class tab therefore open it and then close it.
     */
    private void getfirstpop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            creatfirstpop();
        }
    }

    private void getsencdpop() {
        if (popupWindow2 != null) {
            popupWindow2.dismiss();
            popupWindow2 = null;
        } else {
            creatsecondpop();
        }
    }

    private void creatfirstpop() {

        View popupWindow_view = getLayoutInflater().inflate(R.layout.pop_allaera_fenlei, null, true);
        // Both sizes are MATCH_PARENT and the popup is focusable, so it covers the screen below
        // its anchor and takes touches. Because outside touches are disabled, it closes through
        // its own shaded area.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        LinearLayout ap_pop1black = (LinearLayout) popupWindow_view.findViewById(R.id.ap_pop1black);

        // An alpha of 100 out of 255 makes the shaded area partly see-through. Tapping it resets
        // the class tab colours and closes the popup.
        ap_pop1black.getBackground().setAlpha(100);
        ap_pop1black.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                allgoods_classtxt.setTextColor(allgoods_classtxt.getResources().getColor(R.color.black));
                allgoods_classimg.setImageResource(R.mipmap.point_bottom_gray);

                popupWindow.dismiss();
                popupWindow = null;
            }
        });

        // Both list views are only looked up here; no adapter or listener is attached to them.
        pd_pop1_leftlistview = (ListView) popupWindow_view.findViewById(R.id.pd_pop1_leftlistview);

        pd_pop1_rightlistview = (ListView) popupWindow_view.findViewById(R.id.pd_pop1_rightlistview111);

        popupWindow.showAsDropDown(allgoods_classlin);

    }
    private void creatsecondpop() {
        // The data is rebuilt before the adapter is created, so the popup always shows exactly
        // three entries.
        diergedata();
        View popupWindow_view = getLayoutInflater().inflate(R.layout.pop_allgoods_moren, null,
                false);
        popupWindow2 = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow2.setOutsideTouchable(false);
        popupWindow2.setFocusable(true);
        LinearLayout ap_pop2_black_lin = (LinearLayout) popupWindow_view.findViewById(R.id.ap_pop2_black_lin);
        ap_pop2_black_lin.getBackground().setAlpha(100);
        ap_pop2_black_lin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                allgoods_paixutxt.setTextColor(allgoods_classtxt.getResources().getColor(R.color.black));
                allgoods_paixuimg.setImageResource(R.mipmap.point_bottom_gray);

                popupWindow2.dismiss();
                popupWindow2 = null;
            }
        });
        ListView ap_pop2_listview = (ListView) popupWindow_view.findViewById(R.id.ap_pop2_listview);
        SelectliatAdapter selectliatAdapter = new SelectliatAdapter(cnt,chooseSelectBeenList);
        ap_pop2_listview.setAdapter(selectliatAdapter);
        ap_pop2_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes chooseSelectBeenList directly. The tab takes the
                // chosen label, the tab colours reset, and the popup closes.
                allgoods_paixutxt.setText(chooseSelectBeenList.get(position).content);
                allgoods_paixutxt.setTextColor(allgoods_classtxt.getResources().getColor(R.color.black));
                allgoods_paixuimg.setImageResource(R.mipmap.point_bottom_gray);

                popupWindow2.dismiss();
                popupWindow2 = null;
            }
        });

        // Uses the class tab container as its anchor, like the class popup, so both popups drop
        // from the same spot.
        popupWindow2.showAsDropDown(allgoods_classlin);
    }
    private void diergedata() {
        // Clearing first stops each opening from appending another three entries to the list.
        chooseSelectBeenList.clear();
        //二级列表数据
        for (int j = 0; j < 3; j++) {
            ChooseSelectBean ChooseSelectBean = new ChooseSelectBean();
            // j runs 0, 1, 2 and gives ids "1", "2" and "3", labelled default order, highest price
            // and lowest price.
            switch (j) {
                case 0:
                    ChooseSelectBean.content="默认排序";
                    ChooseSelectBean.id="1";
                    break;
                case 1:
                    ChooseSelectBean.content="价格最高";
                    ChooseSelectBean.id="2";
                    break;
                case 2:
                    ChooseSelectBean.content="价格最低";
                    ChooseSelectBean.id="3";
                    break;
            }
            chooseSelectBeenList.add(ChooseSelectBean);
        }

    }
}
