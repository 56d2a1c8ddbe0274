/*
 * Connects AddVistorInfoActivity's annotated fields to the views of a layout and routes clicks
 * back to it. The constructor looks up each required view by id and stores it in the activity's
 * field. For the four clickable views it also installs a DebouncingOnClickListener that forwards
 * to onViewClicked, and keeps those views here so unbind can later detach their listeners. unbind
 * clears the activity's fields and the listeners, and refuses a second call.
 */
package sdy.com.longjiangtravel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sdy.com.longjiangtravel.R;

/**
 * 添加游客
 */
public class AddVistorInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which marks the bindings as cleared.
   */
  private AddVistorInfoActivity target;

  /**
   * These four fields keep the clickable views — type selector, validity date, birth date and save
   * button, in that order — so unbind can remove their listeners.
   */
  private View view2131624124;

  private View view2131624128;

  private View view2131624131;

  private View view2131624133;

  @UiThread
  public AddVistorInfoActivity_ViewBinding(AddVistorInfoActivity target) {
    // Binds against the activity window's decor view, so any view in the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddVistorInfoActivity_ViewBinding(final AddVistorInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view is of another type.
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.edCardIdNum = Utils.findRequiredViewAsType(source, R.id.ed_cardId_num, "field 'edCardIdNum'", EditText.class);
    // Clickable views are first found as plain View and then cast, so the same reference can be
    // stored in the field and also given a listener.
    view = Utils.findRequiredView(source, R.id.tv_select_cardType, "field 'tvSelectCardType' and method 'onViewClicked'");
    target.tvSelectCardType = Utils.castView(view, R.id.tv_select_cardType, "field 'tvSelectCardType'", TextView.class);
    view2131624124 = view;
    // The debouncing listener ignores a repeat click that arrives before it re-enables, so a quick
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEnglishName = Utils.findRequiredViewAsType(source, R.id.tv_english_name, "field 'tvEnglishName'", EditText.class);
    target.lyEnglish = Utils.findRequiredViewAsType(source, R.id.ly_english, "field 'lyEnglish'", LinearLayout.class);
    target.edCardNam = Utils.findRequiredViewAsType(source, R.id.ed_card_nam, "field 'edCardNam'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_time_validity, "field 'tvTimeValidity' and method 'onViewClicked'");
    target.tvTimeValidity = Utils.castView(view, R.id.tv_time_validity, "field 'tvTimeValidity'", TextView.class);
    view2131624128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ckMan = Utils.findRequiredViewAsType(source, R.id.ck_man, "field 'ckMan'", CheckBox.class);
    target.ckWomen = Utils.findRequiredViewAsType(source, R.id.ck_women, "field 'ckWomen'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_seklect_time, "field 'tvSeklectTime' and method 'onViewClicked'");
    target.tvSeklectTime = Utils.castView(view, R.id.tv_seklect_time, "field 'tvSeklectTime'", TextView.class);
    view2131624131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edPhoneNum = Utils.findRequiredViewAsType(source, R.id.ed_phone_num, "field 'edPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add_vistor_info, "field 'btnAddVistorInfo' and method 'onViewClicked'");
    target.btnAddVistorInfo = Utils.castView(view, R.id.btn_add_vistor_info, "field 'btnAddVistorInfo'", Button.class);
    view2131624133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddVistorInfoActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edName = null;
    target.edCardIdNum = null;
    target.tvSelectCardType = null;
    target.tvEnglishName = null;
    target.lyEnglish = null;
    target.edCardNam = null;
    target.tvTimeValidity = null;
    target.ckMan = null;
    target.ckWomen = null;
    target.tvSeklectTime = null;
    target.edPhoneNum = null;
    target.btnAddVistorInfo = null;

    // Removing the listeners stops the views from calling into the activity after unbinding.
    view2131624124.setOnClickListener(null);
    view2131624124 = null;
    view2131624128.setOnClickListener(null);
    view2131624128 = null;
    view2131624131.setOnClickListener(null);
    view2131624131 = null;
    view2131624133.setOnClickListener(null);
    view2131624133 = null;
  }
}
