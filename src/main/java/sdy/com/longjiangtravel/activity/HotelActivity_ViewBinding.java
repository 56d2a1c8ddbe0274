/*
 * Wires HotelActivity's views into its fields and sends clicks on the destination, hotel style,
 * hotel level, person info and search views to the activity's one onViewClicked handler.
 * Construction must happen after the activity's layout is set, because every lookup is required
 * and fails when an id is missing or has the wrong type. Each clickable view is also kept here so
 * unbind can detach its listener. unbind clears the activity's fields and these references and may
 * run only once.
 */
package sdy.com.longjiangtravel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sdy.com.longjiangtravel.R;

/**
 * HotelActivity视图绑定
 */
public class HotelActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, so it doubles as the flag that tells a second unbind the bindings are
   * already gone.
   */
  private HotelActivity target;

  /**
   * Private handles kept only so unbind can remove the click listeners after the activity's own
   * fields have been nulled.
   */
  private View lyDestinationView;
  private View lyHotelStyleView;
  private View lyHotelLevelView;
  private View lyPersonInfoView;
  private View tvSearchHotelView;

  @UiThread
  public HotelActivity_ViewBinding(HotelActivity target) {
    // Uses the window's decor view as the root, so any view id anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelActivity_ViewBinding(final HotelActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: a missing id or a view that is not a TextView throws, and the quoted
    // description names the field in that error.
    target.tvDestination =
        Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tvDestination'",
            TextView.class);
    // The description names both the field and the click method, so a missing view reports both
    // bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.ly_destination, "field 'lyDestination' and method 'onViewClicked'");
    target.lyDestination =
        Utils.castView(view, R.id.ly_destination, "field 'lyDestination'", LinearLayout.class);
    lyDestinationView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap normally runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share this handler, so onViewClicked must tell them apart by
        // the clicked view's id.
        target.onViewClicked(p0);
      }
    });
    target.tvHotelStyle =
        Utils.findRequiredViewAsType(source, R.id.tv_hotel_style, "field 'tvHotelStyle'",
            TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_hotel_style, "field 'lyHotelStyle' and method 'onViewClicked'");
    target.lyHotelStyle =
        Utils.castView(view, R.id.ly_hotel_style, "field 'lyHotelStyle'", LinearLayout.class);
    lyHotelStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field and id are spelled tvOtelLevel and tv_otel_level, and they must match the layout
    // exactly for the lookup to succeed.
    target.tvOtelLevel =
        Utils.findRequiredViewAsType(source, R.id.tv_otel_level, "field 'tvOtelLevel'",
            TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_hotel_level, "field 'lyHotelLevel' and method 'onViewClicked'");
    target.lyHotelLevel =
        Utils.castView(view, R.id.ly_hotel_level, "field 'lyHotelLevel'", LinearLayout.class);
    lyHotelLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the person info row is bound here, with no separate text field.
    view = Utils.findRequiredView(source, R.id.ly_person_info, "field 'lyPersonInfo' and method 'onViewClicked'");
    target.lyPersonInfo =
        Utils.castView(view, R.id.ly_person_info, "field 'lyPersonInfo'", LinearLayout.class);
    lyPersonInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_hotel, "field 'tvSearchHotel' and method 'onViewClicked'");
    target.tvSearchHotel = Utils.castView(view, R.id.tv_search_hotel, "field 'tvSearchHotel'", TextView.class);
    tvSearchHotelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The keyword box is bound without a listener, so its text is only read when some other
    // handler asks for it.
    target.edHotelKeywords =
        Utils.findRequiredViewAsType(source, R.id.ed_hotel_keywords, "field 'edHotelKeywords'",
            EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable while this.target is cleared first.
    HotelActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before anything else makes any later unbind throw instead of clearing
    // fields twice.
    this.target = null;

    target.tvDestination = null;
    target.lyDestination = null;
    target.tvHotelStyle = null;
    target.lyHotelStyle = null;
    target.tvOtelLevel = null;
    target.lyHotelLevel = null;
    target.lyPersonInfo = null;
    target.tvSearchHotel = null;
    target.edHotelKeywords = null;

    // Removing each listener drops the anonymous class that captures the activity, so the views no
    // longer keep it alive.
    lyDestinationView.setOnClickListener(null);
    lyDestinationView = null;
    lyHotelStyleView.setOnClickListener(null);
    lyHotelStyleView = null;
    lyHotelLevelView.setOnClickListener(null);
    lyHotelLevelView = null;
    lyPersonInfoView.setOnClickListener(null);
    lyPersonInfoView = null;
    tvSearchHotelView.setOnClickListener(null);
    tvSearchHotelView = null;
  }
}
