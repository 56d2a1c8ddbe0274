package sdy.com.longjiangtravel.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of a text or of a string resource.
 */
public class GetToast {

    public static void useString(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void useid(Context context, int stringRes) {
        Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
    }
}
