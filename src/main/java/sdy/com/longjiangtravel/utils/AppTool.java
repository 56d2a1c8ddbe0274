package sdy.com.longjiangtravel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;

/**
 * Checks of the forms' fields, and the image text that the avatar upload sends.
 */
public class AppTool {

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isPhoneNum(EditText editText) {
        return editText.getText().toString().trim().matches("1[3-9]\\d{9}");
    }

    /** False, with a toast asking for the field, when it is empty. */
    public static boolean inNotNull(EditText editText, String fieldName) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            GetToast.useString(editText.getContext(), "请输入" + fieldName);
            return false;
        }
        return true;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** The image at the path, scaled to at most 480 px and JPEG-compressed, as Base64. */
    public static String bitmapToString(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 480) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
