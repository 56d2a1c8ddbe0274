/*
 * Starts app-wide services at launch and keeps state shared by the screens in static fields: the
 * running instance, the set of live activities kept current by lifecycle callbacks, an IWXAPI
 * handle and profile strings. P2PPreferences reads and writes the log-in keys in one private
 * preferences file through sInstance, so it works only after onCreate has run.
 */
package sdy.com.longjiangtravel.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The application: shared state of the screens and the user's stored log-in.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate; null before the application is created.
     */
    public static MyApplication sInstance;
    /** Every activity that is alive, so that the app can close them all. */
    public static final Set<Activity> setActivities = new LinkedHashSet<>();
    public static IWXAPI api;

    /**
     * Plain static strings shared across screens; they start empty and are lost when the process
     * ends.
     */
    public static String user_icon = "";
    public static String Sex_id = "";
    public static String nickkname = "";
    public static String person_name = "";
    public static String emial_address = "";
    /** The hotel destination picked in DestinationActivity. */
    public static String destination = "";

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        api = WXAPIFactory.createWXAPI(this, null);
        // Added on creation and removed on destruction, so the set holds only activities not yet
        // destroyed, in creation order.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                setActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * The user's log-in, kept in SharedPreferences. Getters never give null.
     */
    public static class P2PPreferences {
        private static final String NAME = "longjiangtravel";

        private static SharedPreferences preferences() {
            // MODE_PRIVATE keeps the file to this app; each call looks the file up again through
            // sInstance.
            return sInstance.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }

        public static String getUid() {
            return preferences().getString("uid", "");
        }

        public static void setUid(String uid) {
            // A null argument is stored as an empty string; apply updates memory at once and
            // writes to disk in the background.
            preferences().edit().putString("uid", uid == null ? "" : uid).apply();
        }

        public static String getUSER_TEL() {
            return preferences().getString("user_tel", "");
        }

        public static void setUSER_TEL(String tel) {
            preferences().edit().putString("user_tel", tel == null ? "" : tel).apply();
        }

        public static void setPassword(String password) {
            preferences().edit().putString("password", password == null ? "" : password).apply();
        }
    }
}
