/*
 * Connects seven view fields of LongjiangVideoActivity to views found by id under a root view, and
 * clears them again in unbind. The constructors do the lookups and unbind undoes them, so a
 * binding can be unbound only once.
 */
package sdy.com.longjiangtravel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoLinearLayout;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.pull.PullToRefreshScrollView;

public class LongjiangVideoActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the same activity's fields; it is set to null on the first unbind,
   * which makes a second call throw.
   */
  private LongjiangVideoActivity target;

  @UiThread
  public LongjiangVideoActivity_ViewBinding(LongjiangVideoActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout;
    // call this after setContentView, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LongjiangVideoActivity_ViewBinding(LongjiangVideoActivity target, View source) {
    this.target = target;

    // Each Butter Knife required lookup throws if the id is absent under source; the quoted text
    // names the field in that error message.
    target.lyHeadLeft = Utils.findRequiredViewAsType(source, R.id.ly_head_left, "field 'lyHeadLeft'", LinearLayout.class);
    target.imgSeach = Utils.findRequiredViewAsType(source, R.id.img_seach, "field 'imgSeach'", ImageView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", AutoLinearLayout.class);
    target.imgMessage = Utils.findRequiredViewAsType(source, R.id.img_message, "field 'imgMessage'", ImageView.class);
    target.yunkanTitle = Utils.findRequiredViewAsType(source, R.id.yunkan_title, "field 'yunkanTitle'", LinearLayout.class);
    target.scrollPullReload = Utils.findRequiredViewAsType(source, R.id.scroll_pull_reload, "field 'scrollPullReload'", PullToRefreshScrollView.class);
    target.topBtn = Utils.findRequiredViewAsType(source, R.id.top_btn, "field 'topBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local before clearing the field lets the null check catch a repeated unbind.
    LongjiangVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references keeps the activity from holding views after unbinding.
    target.lyHeadLeft = null;
    target.imgSeach = null;
    target.searchEdit = null;
    target.imgMessage = null;
    target.yunkanTitle = null;
    target.scrollPullReload = null;
    target.topBtn = null;
  }
}
