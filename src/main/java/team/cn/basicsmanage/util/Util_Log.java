/*
 * Writes each message to the Android error log under one fixed tag.
 */
package team.cn.basicsmanage.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Util_Log {

    private static final String TAG = "fzzc";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
