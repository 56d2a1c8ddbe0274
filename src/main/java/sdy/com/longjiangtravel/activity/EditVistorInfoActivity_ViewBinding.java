/*
 * Connects EditVistorInfoActivity's annotated fields to views found by id under a root view, and
 * routes clicks on the card type label, birthday label, validity label and submit button to
 * onViewClicked. Each clickable view is also kept in a field so that unbind can detach its
 * listener. unbind then nulls every bound field and may run only once per binding.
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

public class EditVistorInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses the null value to detect a second call.
   */
  private EditVistorInfoActivity target;

  /**
   * Kept only so unbind can remove the click listener from each of the four clickable views.
   */
  private View view2131624124;
  private View view2131624133;
  private View view2131624128;
  private View view2131624131;

  @UiThread
  public EditVistorInfoActivity_ViewBinding(EditVistorInfoActivity target) {
    // With no root given, views are looked up under the activity window's decor view, so
    // setContentView must already have run, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditVistorInfoActivity_ViewBinding(final EditVistorInfoActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field when the id is absent from the layout
    // or the view has another type.
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.edCardIdNum = Utils.findRequiredViewAsType(source, R.id.ed_cardId_num, "field 'edCardIdNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_select_cardType, "field 'tvSelectCardType' and method 'onViewClicked'");
    target.tvSelectCardType = Utils.castView(view, R.id.tv_select_cardType, "field 'tvSelectCardType'", TextView.class);
    view2131624124 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one rapid double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edCardNam = Utils.findRequiredViewAsType(source, R.id.ed_card_nam, "field 'edCardNam'", EditText.class);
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
    target.tvEnglishName = Utils.findRequiredViewAsType(source, R.id.tv_english_name, "field 'tvEnglishName'", EditText.class);
    target.lyEnglish = Utils.findRequiredViewAsType(source, R.id.ly_english, "field 'lyEnglish'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditVistorInfoActivity target = this.target;
    // A second call throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edName = null;
    target.edCardIdNum = null;
    target.tvSelectCardType = null;
    target.edCardNam = null;
    target.tvSeklectTime = null;
    target.edPhoneNum = null;
    target.btnAddVistorInfo = null;
    target.tvTimeValidity = null;
    target.ckMan = null;
    target.ckWomen = null;
    target.tvEnglishName = null;
    target.lyEnglish = null;

    // Removing the listeners drops their references to the activity before the held views are
    // released.
    view2131624124.setOnClickListener(null);
    view2131624124 = null;
    view2131624133.setOnClickListener(null);
    view2131624133 = null;
    view2131624128.setOnClickListener(null);
    view2131624128 = null;
    view2131624131.setOnClickListener(null);
    view2131624131 = null;
  }
}
