/*
 * Connects SearchLjyResultActivity to its layout. The constructors look up each view by id, cast
 * it and store it in the activity's fields, and they attach click listeners that call
 * onViewClicked for the back arrow and the search icon. unbind reverses this by clearing the
 * fields and the listeners. It can succeed only once, because a second call throws.
 */
package sdy.com.longjiangtravel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.utils.MyListView;

public class SearchLjyResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private SearchLjyResultActivity target;

  /**
   * Kept so that unbind can detach the click listeners without going through the activity's
   * fields, which it nulls first.
   */
  private View headLeftView;
  private View imgSeachView;

  /**
   * Uses the window's decor view as the root, so lookups search the whole view tree of the
   * activity.
   */
  @UiThread
  public SearchLjyResultActivity_ViewBinding(SearchLjyResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchLjyResultActivity_ViewBinding(final SearchLjyResultActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and it is used in the error message
    // if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    headLeftView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding the click to the
    // activity's onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views that have no click handler are found and cast in a single call.
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_seach, "field 'imgSeach' and method 'onViewClicked'");
    target.imgSeach = Utils.castView(view, R.id.img_seach, "field 'imgSeach'", ImageView.class);
    imgSeachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvLjyMore = Utils.findRequiredViewAsType(source, R.id.tv_ljy_more, "field 'tvLjyMore'", TextView.class);
    target.lvLjy = Utils.findRequiredViewAsType(source, R.id.lv_ljy, "field 'lvLjy'", MyListView.class);
    target.tvCjyMoreMore = Utils.findRequiredViewAsType(source, R.id.tv_cjy_more_more, "field 'tvCjyMoreMore'", TextView.class);
    target.lvCjy = Utils.findRequiredViewAsType(source, R.id.lv_cjy, "field 'lvCjy'", MyListView.class);
    target.tvJqMore = Utils.findRequiredViewAsType(source, R.id.tv_jq_more, "field 'tvJqMore'", TextView.class);
    target.lvJq = Utils.findRequiredViewAsType(source, R.id.lv_jq, "field 'lvJq'", MyListView.class);
    target.tvJdMoreMore = Utils.findRequiredViewAsType(source, R.id.tv_jd_more_more, "field 'tvJdMoreMore'", TextView.class);
    target.lvJd = Utils.findRequiredViewAsType(source, R.id.lv_jd, "field 'lvJd'", MyListView.class);
    target.lyLjy = Utils.findRequiredViewAsType(source, R.id.ly_ljy, "field 'lyLjy'", LinearLayout.class);
    target.lyCjy = Utils.findRequiredViewAsType(source, R.id.ly_cjy, "field 'lyCjy'", LinearLayout.class);
    target.lyJq = Utils.findRequiredViewAsType(source, R.id.ly_jq, "field 'lyJq'", LinearLayout.class);
    target.lySd = Utils.findRequiredViewAsType(source, R.id.ly_sd, "field 'lySd'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is nulled, so the activity's fields can still be cleared
    // below.
    SearchLjyResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headLeft = null;
    target.edSearch = null;
    target.imgSeach = null;
    target.tvLjyMore = null;
    target.lvLjy = null;
    target.tvCjyMoreMore = null;
    target.lvCjy = null;
    target.tvJqMore = null;
    target.lvJq = null;
    target.tvJdMoreMore = null;
    target.lvJd = null;
    target.lyLjy = null;
    target.lyCjy = null;
    target.lyJq = null;
    target.lySd = null;

    // Removing the listeners stops later clicks from reaching an activity whose fields are now
    // null.
    headLeftView.setOnClickListener(null);
    headLeftView = null;
    imgSeachView.setOnClickListener(null);
    imgSeachView = null;
  }
}
