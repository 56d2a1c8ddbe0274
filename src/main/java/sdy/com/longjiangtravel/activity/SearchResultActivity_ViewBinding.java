/*
 * Connects SearchResultActivity's annotated fields to views under a root view and sends clicks
 * from seven of them to its onViewClicked; unbind undoes all of this. The constructor looks up
 * each id and fails when a required view is missing or has the wrong type. It keeps each clickable
 * view in a field of its own so unbind can remove the listener later. Clicks pass through
 * DebouncingOnClickListener, whose doClick forwards the view to onViewClicked. unbind works only
 * once, because it clears target first and a second call finds it null.
 */
package sdy.com.longjiangtravel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoLinearLayout;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.utils.MyListView;

public class SearchResultActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value means the bindings are already
   * gone.
   */
  private SearchResultActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners after the target's fields
   * have been nulled.
   */
  private View headLeftView;
  private View imgSeachView;
  private View tvLjyMoreView;
  private View tvCjyMoreMoreView;
  private View tvJqMoreView;
  private View tvJdMoreMoreView;
  private View lySearchView;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout. The activity's content must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this field and method description when the id is absent, and
    // castView throws when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.head_left, "field 'headLeft' and method 'onViewClicked'");
    target.headLeft = Utils.castView(view, R.id.head_left, "field 'headLeft'", ImageView.class);
    headLeftView = view;
    // DebouncingOnClickListener ignores a repeated click that comes before the main thread has
    // finished with the previous one, so a quick double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that have no click handler use findRequiredViewAsType, which does the lookup and the
    // type check in one call.
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_seach, "field 'imgSeach' and method 'onViewClicked'");
    target.imgSeach = Utils.castView(view, R.id.img_seach, "field 'imgSeach'", ImageView.class);
    imgSeachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ljy_more, "field 'tvLjyMore' and method 'onViewClicked'");
    target.tvLjyMore = Utils.castView(view, R.id.tv_ljy_more, "field 'tvLjyMore'", TextView.class);
    tvLjyMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvLjy = Utils.findRequiredViewAsType(source, R.id.lv_ljy, "field 'lvLjy'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_cjy_more_more, "field 'tvCjyMoreMore' and method 'onViewClicked'");
    target.tvCjyMoreMore = Utils.castView(view, R.id.tv_cjy_more_more, "field 'tvCjyMoreMore'", TextView.class);
    tvCjyMoreMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvCjy = Utils.findRequiredViewAsType(source, R.id.lv_cjy, "field 'lvCjy'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_jq_more, "field 'tvJqMore' and method 'onViewClicked'");
    target.tvJqMore = Utils.castView(view, R.id.tv_jq_more, "field 'tvJqMore'", TextView.class);
    tvJqMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvJq = Utils.findRequiredViewAsType(source, R.id.lv_jq, "field 'lvJq'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_jd_more_more, "field 'tvJdMoreMore' and method 'onViewClicked'");
    target.tvJdMoreMore = Utils.castView(view, R.id.tv_jd_more_more, "field 'tvJdMoreMore'", TextView.class);
    tvJdMoreMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvJd = Utils.findRequiredViewAsType(source, R.id.lv_jd, "field 'lvJd'", MyListView.class);
    target.lyLjy = Utils.findRequiredViewAsType(source, R.id.ly_ljy, "field 'lyLjy'", LinearLayout.class);
    target.lyCjy = Utils.findRequiredViewAsType(source, R.id.ly_cjy, "field 'lyCjy'", LinearLayout.class);
    target.lyJq = Utils.findRequiredViewAsType(source, R.id.ly_jq, "field 'lyJq'", LinearLayout.class);
    target.lySd = Utils.findRequiredViewAsType(source, R.id.ly_sd, "field 'lySd'", LinearLayout.class);
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ly_search, "field 'lySearch' and method 'onViewClicked'");
    target.lySearch = Utils.castView(view, R.id.ly_search, "field 'lySearch'", AutoLinearLayout.class);
    lySearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears target before anything else, so a repeated call throws instead of nulling fields twice.
   * It then nulls every bound field and removes each listener, so the views can no longer call
   * back into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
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
    target.ll_back = null;
    target.lySearch = null;

    // Removing the listener drops the reference to target that each anonymous listener holds
    // through the view.
    headLeftView.setOnClickListener(null);
    headLeftView = null;
    imgSeachView.setOnClickListener(null);
    imgSeachView = null;
    tvLjyMoreView.setOnClickListener(null);
    tvLjyMoreView = null;
    tvCjyMoreMoreView.setOnClickListener(null);
    tvCjyMoreMoreView = null;
    tvJqMoreView.setOnClickListener(null);
    tvJqMoreView = null;
    tvJdMoreMoreView.setOnClickListener(null);
    tvJdMoreMoreView = null;
    lySearchView.setOnClickListener(null);
    lySearchView = null;
  }
}
