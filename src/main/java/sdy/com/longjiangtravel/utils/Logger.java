/*
 * Sends debug messages to the Android log under one fixed tag, and logs a null message as "null".
 */
package sdy.com.longjiangtravel.utils;

import android.util.Log;

/**
 * The app's own debug log.
 */
public class Logger {
    private static final String TAG = "longjiangtravel";

    public static void print1(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
