// Stand-in for yanzhenjie's AndPermission 1.x: runtime permission requests and a go-to-settings dialog.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The library would call the activity's methods annotated for this request code. The app
     * annotates none, so there is nothing to call.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onSucceed(requestCode, granted);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }

    public static class Request {
        private Activity activity;
        private int requestCode;
        private String[] permissions;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void send() {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static class SettingDialog {
        private AlertDialog.Builder builder;

        SettingDialog(final Activity activity, final int requestCode) {
            builder = new AlertDialog.Builder(activity)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivityForResult(intent, requestCode);
                        }
                    });
        }

        public SettingDialog setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public SettingDialog setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public SettingDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public void show() {
            builder.show();
        }
    }
}
