/*
 * Builds the sex choice menu by handing BottomMenuWindow its layout, the caller's click listener,
 * and the man and woman button ids.
 */
package sdy.com.longjiangtravel.utils;

import android.app.Activity;
import android.view.View;

import sdy.com.longjiangtravel.R;

/**
 * Bottom menu: man, woman, or cancel.
 */
public class SelectSexWindow extends BottomMenuWindow {

    public SelectSexWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.w_select_sex_window, itemsOnClick, R.id.select_man, R.id.select_women);
    }
}
