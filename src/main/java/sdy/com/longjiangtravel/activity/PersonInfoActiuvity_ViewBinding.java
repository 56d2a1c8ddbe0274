/*
 * Connects PersonInfoActiuvity to its layout. The constructor looks up each view by id under a
 * root view, casts it to the field's type and stores it in the activity. For the seven clickable
 * views it also installs a DebouncingOnClickListener that forwards to onViewClicked, and it keeps
 * those seven views here. unbind later detaches their listeners, nulls every activity field and
 * drops the target, so it can run only once.
 */
package sdy.com.longjiangtravel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sdy.com.longjiangtravel.R;

public class PersonInfoActiuvity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind treats null as the sign that the bindings are already cleared.
   */
  private PersonInfoActiuvity target;

  /**
   * Kept only so that unbind can remove the listeners set on these views.
   */
  private View viewImgIcon;
  private View viewLyBirthdayDate;
  private View viewLySex;
  private View viewBtnSure;
  private View viewLyNickname;
  private View viewLyUpdatePasss;
  private View viewLyEmail;

  @UiThread
  public PersonInfoActiuvity_ViewBinding(PersonInfoActiuvity target) {
    // Uses the window's decor view as the search root, so every id must already be in the content
    // set by setContentView, which onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActiuvity_ViewBinding(final PersonInfoActiuvity target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method in the error ButterKnife raises when the id
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.img_icon, "field 'imgIcon' and method 'onViewClicked'");
    target.imgIcon = Utils.castView(view, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    viewImgIcon = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are only looked up and cast to their declared type.
    target.lyPersonInfo = Utils.findRequiredViewAsType(source, R.id.ly_person_info, "field 'lyPersonInfo'", LinearLayout.class);
    target.edNickName = Utils.findRequiredViewAsType(source, R.id.ed_nick_name, "field 'edNickName'", TextView.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", TextView.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", TextView.class);
    target.edBirthdayTime = Utils.findRequiredViewAsType(source, R.id.ed_birthday_time, "field 'edBirthdayTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_birthday_date, "field 'lyBirthdayDate' and method 'onViewClicked'");
    target.lyBirthdayDate = Utils.castView(view, R.id.ly_birthday_date, "field 'lyBirthdayDate'", LinearLayout.class);
    viewLyBirthdayDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_sex, "field 'lySex' and method 'onViewClicked'");
    target.lySex = Utils.castView(view, R.id.ly_sex, "field 'lySex'", LinearLayout.class);
    viewLySex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEmailAddresss = Utils.findRequiredViewAsType(source, R.id.tv_email_addresss, "field 'tvEmailAddresss'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_nickname, "field 'lyNickname' and method 'onViewClicked'");
    target.lyNickname = Utils.castView(view, R.id.ly_nickname, "field 'lyNickname'", LinearLayout.class);
    viewLyNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_update_passs, "field 'lyUpdatePasss' and method 'onViewClicked'");
    target.lyUpdatePasss = Utils.castView(view, R.id.ly_update_passs, "field 'lyUpdatePasss'", LinearLayout.class);
    viewLyUpdatePasss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lyPhoneNum = Utils.findRequiredViewAsType(source, R.id.ly_phone_num, "field 'lyPhoneNum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ly_email, "field 'lyEmail' and method 'onViewClicked'");
    target.lyEmail = Utils.castView(view, R.id.ly_email, "field 'lyEmail'", LinearLayout.class);
    viewLyEmail = view;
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
    PersonInfoActiuvity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.lyPersonInfo = null;
    target.edNickName = null;
    target.edName = null;
    target.edPhone = null;
    target.edBirthdayTime = null;
    target.lyBirthdayDate = null;
    target.tvSex = null;
    target.lySex = null;
    target.tvEmailAddresss = null;
    target.btnSure = null;
    target.lyNickname = null;
    target.lyUpdatePasss = null;
    target.lyPhoneNum = null;
    target.lyEmail = null;

    // Each listener is an anonymous class that holds the activity, so clearing it stops the views
    // from keeping the activity referenced.
    viewImgIcon.setOnClickListener(null);
    viewImgIcon = null;
    viewLyBirthdayDate.setOnClickListener(null);
    viewLyBirthdayDate = null;
    viewLySex.setOnClickListener(null);
    viewLySex = null;
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
    viewLyNickname.setOnClickListener(null);
    viewLyNickname = null;
    viewLyUpdatePasss.setOnClickListener(null);
    viewLyUpdatePasss = null;
    viewLyEmail.setOnClickListener(null);
    viewLyEmail = null;
  }
}
