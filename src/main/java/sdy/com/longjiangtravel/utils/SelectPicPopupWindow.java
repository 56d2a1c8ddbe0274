package sdy.com.longjiangtravel.utils;

import android.app.Activity;
import android.view.View;

import sdy.com.longjiangtravel.R;

/**
 * Bottom menu: take a photo, pick one from the album, or cancel.
 */
public class SelectPicPopupWindow extends BottomMenuWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.w_select_pic_popup, itemsOnClick, R.id.btn_take_photo, R.id.btn_pick_photo);
    }
}
