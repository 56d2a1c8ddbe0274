/*
 * Binds DestinationActivity's gridviewBestSeller field to the grid view in its layout through
 * ButterKnife's Unbinder contract, and clears it again on unbind. The one-argument constructor
 * searches the activity's whole window. unbind may be called only once.
 */
package sdy.com.longjiangtravel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.utils.MyGridView;

public class DestinationActivity_ViewBinding implements Unbinder {
  private DestinationActivity target;

  @UiThread
  public DestinationActivity_ViewBinding(DestinationActivity target) {
    // The decor view is used as the search root so that the lookup covers the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DestinationActivity_ViewBinding(DestinationActivity target, View source) {
    this.target = target;

    // ButterKnife throws if the id is missing or the view is not a MyGridView. The quoted field
    // name is used in that error message.
    target.gridviewBestSeller = Utils.findRequiredViewAsType(source, R.id.gridview_best_seller, "field 'gridviewBestSeller'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DestinationActivity target = this.target;
    // A second unbind throws. Nulling target first means this binding no longer holds the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridviewBestSeller = null;
  }
}
