/*
 * Connects OutTradeListActivity's view fields to its layout: the constructor looks up each id
 * under a root view and assigns the typed result to the matching field. unbind later sets every
 * one of those fields back to null. A second unbind on the same object throws, because the first
 * one clears the stored target.
 */
package sdy.com.longjiangtravel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoLinearLayout;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.pull.PullToRefreshListView;

public class OutTradeListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses this null state to detect a repeated
     * call.
     */
    private OutTradeListActivity target;

    @UiThread
    public OutTradeListActivity_ViewBinding(OutTradeListActivity target) {
        // Uses the window's decor view as the root, so ids anywhere in the activity's hierarchy
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OutTradeListActivity_ViewBinding(OutTradeListActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception when the id is absent or the view is not of the
        // given class; the quoted field name is what that error reports.
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", ImageView.class);
        target.etSearchKeyword = Utils.findRequiredViewAsType(source, R.id.et_search_keyword, "field 'etSearchKeyword'", TextView.class);
        target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", ImageView.class);
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", AutoLinearLayout.class);
        target.lyTitle = Utils.findRequiredViewAsType(source, R.id.ly_title, "field 'lyTitle'", LinearLayout.class);
        target.listFragmentActive = Utils.findRequiredViewAsType(source, R.id.list_fragment_active, "field 'listFragmentActive'", PullToRefreshListView.class);
        target.lvAllPartTime = Utils.findRequiredViewAsType(source, R.id.lv_all_part_time, "field 'lvAllPartTime'", ListView.class);
        target.lyHave = Utils.findRequiredViewAsType(source, R.id.ly_have, "field 'lyHave'", LinearLayout.class);
        target.imgNone = Utils.findRequiredViewAsType(source, R.id.img_none, "field 'imgNone'", LinearLayout.class);
        target.imgSelect1 = Utils.findRequiredViewAsType(source, R.id.img_select_1, "field 'imgSelect1'", ImageView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
        target.lyRecommendSort = Utils.findRequiredViewAsType(source, R.id.ly_recommend_sort, "field 'lyRecommendSort'", RelativeLayout.class);
        target.imgSelect2 = Utils.findRequiredViewAsType(source, R.id.img_select_2, "field 'imgSelect2'", ImageView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
        target.lyTravelTheme = Utils.findRequiredViewAsType(source, R.id.ly_travel_theme, "field 'lyTravelTheme'", RelativeLayout.class);
        target.imgSelect3 = Utils.findRequiredViewAsType(source, R.id.img_select_3, "field 'imgSelect3'", ImageView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
        target.lyTravelDays = Utils.findRequiredViewAsType(source, R.id.ly_travel_days, "field 'lyTravelDays'", RelativeLayout.class);
        target.imgSelect4 = Utils.findRequiredViewAsType(source, R.id.img_select_4, "field 'imgSelect4'", ImageView.class);
        target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
        target.lyTravelDestination = Utils.findRequiredViewAsType(source, R.id.ly_travel_destination, "field 'lyTravelDestination'", RelativeLayout.class);
        target.lyBottom = Utils.findRequiredViewAsType(source, R.id.ly_bottom, "field 'lyBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and then cleared, so the fields below can still be reset
        // while any later unbind throws IllegalStateException.
        OutTradeListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field drops the activity's references to the views it was bound to.
        target.tvBack = null;
        target.etSearchKeyword = null;
        target.btnSearch = null;
        target.searchEdit = null;
        target.lyTitle = null;
        target.listFragmentActive = null;
        target.lvAllPartTime = null;
        target.lyHave = null;
        target.imgNone = null;
        target.imgSelect1 = null;
        target.tv1 = null;
        target.lyRecommendSort = null;
        target.imgSelect2 = null;
        target.tv2 = null;
        target.lyTravelTheme = null;
        target.imgSelect3 = null;
        target.tv3 = null;
        target.lyTravelDays = null;
        target.imgSelect4 = null;
        target.tv4 = null;
        target.lyTravelDestination = null;
        target.lyBottom = null;
    }
}
