/*
 * Shows a menu layout as a full-width popup. Each listed view id gets the caller's click listener,
 * and the view with id w_btn_popup_cancel closes the popup, so the layout must contain that view.
 */
package sdy.com.longjiangtravel.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import sdy.com.longjiangtravel.R;

/**
 * Bottom menu of a layout: its items go to the caller's listener, its cancel button closes it.
 */
public class BottomMenuWindow extends PopupWindow {

    /**
     * items are view ids. A click on an item does not dismiss the popup; the caller's listener has
     * to do that.
     */
    public BottomMenuWindow(Activity context, int layout, View.OnClickListener itemsOnClick, int... items) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(layout, null);
        for (int item : items) {
            menuView.findViewById(item).setOnClickListener(itemsOnClick);
        }
        menuView.findViewById(R.id.w_btn_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, here transparent, together with focusable and outside-touchable
        // lets a tap outside or the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
