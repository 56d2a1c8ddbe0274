// Stand-in for the orhanobut Logger library: json() and d() write to android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void json(String json) {
        String text = String.valueOf(json).trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
        } catch (JSONException e) {
            // not JSON: the raw text is logged
        }
        Log.d(TAG, text);
    }

    public static void d(Object object) {
        Log.d(TAG, String.valueOf(object));
    }
}
