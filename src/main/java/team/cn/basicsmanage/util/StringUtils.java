package team.cn.basicsmanage.util;

/**
 * 字符串判断
 */
public class StringUtils {

    //null 或 长度为0
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    //null 或 全是空白
    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
