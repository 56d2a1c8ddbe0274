package sdy.com.longjiangtravel.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import sdy.com.longjiangtravel.R;

/**
 * Bottom menu: take a photo, pick one from the album, or cancel.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.w_select_pic_popup, null);
        menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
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
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
