/*
 * Reads values from the private "global_variable" preferences file through the application
 * context. A missing key gives an empty string or 0, and a key stored with another type throws
 * ClassCastException.
 */
package team.cn.basicsmanage.util;

import android.content.Context;

import team.cn.basicsmanage.ApplicationBase;

/**
 * 读 SharedPreferences "global_variable"
 */
public class SpUtil {

    private static final String global_variable = "global_variable";

    public static String readString(String key) {
        return ApplicationBase.getContext().getSharedPreferences(global_variable, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int readInt(String key) {
        return ApplicationBase.getContext().getSharedPreferences(global_variable, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
