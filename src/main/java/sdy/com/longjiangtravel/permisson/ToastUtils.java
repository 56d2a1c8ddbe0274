/*
 * Shows bottom-aligned toasts through one shared Toast built on the application instance, and does
 * nothing while MyApplication.sInstance is null.
 */
package sdy.com.longjiangtravel.permisson;

import android.view.Gravity;
import android.widget.Toast;

import sdy.com.longjiangtravel.app.MyApplication;

/**
 * Description:Toast提示内容工具类
 *
 */

public class ToastUtils {
    /**
     * Both methods share this toast, so a new message replaces the text of the current toast
     * instead of queuing another one.
     */
    private static Toast toast;

    /**
     * 显示长时间的Toast
     *
     * @param message
     */
    public static void showLongToast(String message) {
        if (null != MyApplication.sInstance) {
            if (null == toast) {
                toast = Toast.makeText(MyApplication.sInstance, message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 100);
                toast.show();
            } else {
                // A reused toast gets its duration and text set again, because the other method
                // may have left a different duration on it.
                toast.setGravity(Gravity.BOTTOM, 0, 100);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setText(message);
                toast.show();
            }
        }
    }

    /**
     * 显示短时间的Toast
     *
     * @param message
     */
    public static void showShortToast(String message) {
        if (null != MyApplication.sInstance) {
            if (null == toast) {
                toast = Toast.makeText(MyApplication.sInstance, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 100);
                toast.show();
            } else {
                toast.setGravity(Gravity.BOTTOM, 0, 100);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setText(message);
                toast.show();
            }
        }
    }
}
