/*
 * Butter Knife binding for WebMyOrderDetailActivity: the constructor finds the WebView by id under
 * the given root and stores it in the activity's field, and unbind clears both that field and the
 * held activity.
 */
package sdy.com.longjiangtravel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sdy.com.longjiangtravel.R;

public class WebMyOrderDetailActivity_ViewBinding implements Unbinder {
  private WebMyOrderDetailActivity target;

  @UiThread
  public WebMyOrderDetailActivity_ViewBinding(WebMyOrderDetailActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when
    // binding runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebMyOrderDetailActivity_ViewBinding(WebMyOrderDetailActivity target, View source) {
    this.target = target;

    target.webMyOrderDetials = Utils.findRequiredViewAsType(source, R.id.web_my_order_detials, "field 'webMyOrderDetials'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebMyOrderDetailActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webMyOrderDetials = null;
  }
}
