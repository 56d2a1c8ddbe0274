/*
 * Shows the loading layout in a dialog that uses the caller's theme.
 */
package sdy.com.longjiangtravel.utils.dialog;

import android.app.Dialog;
import android.content.Context;

import sdy.com.longjiangtravel.R;

/**
 * Loading dialog: a spinner with "加载中...".
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.w_dialog_progress);
        // Touches outside the dialog no longer dismiss it, but the back key still can.
        setCanceledOnTouchOutside(false);
    }
}
