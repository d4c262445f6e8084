/*
 * Formats the current time in the device's default time zone, with a new SimpleDateFormat on each
 * call so no formatter is shared between threads.
 */
package team.cn.basicsmanage.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期字符串
 */
public class DataUtils {

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getStringDateShort() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
