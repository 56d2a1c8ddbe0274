/*
 * Builds a PopupWindow through a builder. The builder writes the content view and size into a
 * private CustomPopWindow, and create() makes the PopupWindow from them. showAtLocation and
 * dissmiss act on that PopupWindow, so they work only after create(). The size defaults to
 * WRAP_CONTENT in both directions.
 */
package sdy.com.longjiangtravel.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow built with {@link PopupWindowBuilder}: focusable, closed by a touch outside.
 */
public class CustomPopWindow {
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private PopupWindow mPopupWindow;

    private CustomPopWindow() {
    }

    /**
     * Returns this so calls can be chained after create().
     */
    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    private void build() {
        // The values are read when the window is built, so later setView or size calls do not
        // change a window that already exists.
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        mPopupWindow.setFocusable(true);
        // A transparent background together with outside-touchable lets a tap outside close the
        // popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    public static class PopupWindowBuilder {
        /**
         * Each builder wraps one instance. Calling create() again builds a new PopupWindow on that
         * same object and replaces the first.
         */
        private final CustomPopWindow mCustomPopWindow = new CustomPopWindow();

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public CustomPopWindow create() {
            mCustomPopWindow.build();
            return mCustomPopWindow;
        }
    }
}
