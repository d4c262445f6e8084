package com.socks.library;

import android.util.Log;

/**
 * Stand-in for the KLog logging library: writes through android.util.Log (tag "KLog" unless given).
 */
public class KLog {

    private static final String TAG = "KLog";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
