/*
 * Wraps the text HTTP response handler with an optional progress dialog. The constructors build
 * the dialog up front; onStart shows it and onFinish dismisses it when the showDialog flag is set.
 * A failure logs the body and shows a network-error toast, and a success only logs the body.
 */
package sdy.com.longjiangtravel.http.api;

import android.content.Context;
import android.widget.TextView;

import org.apache.http.Header;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.http.TextHttpResponseHandler;
import sdy.com.longjiangtravel.utils.GetToast;
import sdy.com.longjiangtravel.utils.Logger;
import sdy.com.longjiangtravel.utils.dialog.ProgressDialog;

public class MyResponseHandler extends TextHttpResponseHandler {
    private boolean showDialog;
    private Context mContext;
    private ProgressDialog dialog;

    public MyResponseHandler(Context mContext, boolean showDialog) {
        this.mContext = mContext;
        this.showDialog = showDialog;
        dialog = new ProgressDialog(mContext, R.style.AppDialog);
    }

    public MyResponseHandler(Context mContext, boolean showDialog, String loadingText) {
        this.mContext = mContext;
        this.showDialog = showDialog;
        // The dialog must contain a TextView with id w_dialog_text, which receives loadingText.
        dialog = new ProgressDialog(mContext, R.style.AppDialog);
        ((TextView) dialog.findViewById(R.id.w_dialog_text)).setText(loadingText);
    }


    /**
     * Both onStart and onFinish read this flag, so set it before the request starts and not
     * between the two, or a shown dialog may stay on screen.
     */
    public void showDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public ProgressDialog getDialog() {
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showDialog && dialog != null && mContext != null) {
            // Errors from show are ignored, and the request goes on without a dialog.
            try {
                dialog.show();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onFinish() {
        if (showDialog && dialog != null) {
            dialog.dismiss();
        }
        super.onFinish();

    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        Logger.print1(s);
        GetToast.useid(mContext, R.string.net_not_good);
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s) {
        Logger.print1("result=" + s);
    }
}
