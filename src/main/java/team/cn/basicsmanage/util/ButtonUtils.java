/*
 * Debounces clicks with a single static record of the last button id and time, shared by all
 * callers, so a click on a different button replaces that record.
 */
package team.cn.basicsmanage.util;

/*
 *
 * 防止按钮连续点击
 *
 * */
public class ButtonUtils {

    private static final long DIFF = 1000;
    private static long lastClickTime = 0;
    private static int lastButtonId = -1;

    // 同一个控件在 1 秒内再次点击时返回 true
    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        // For example, two clicks on the same id 700 ms apart give true; at 1000 ms or more, or on
        // another id, the result is false.
        boolean fast = lastButtonId == buttonId && time - lastClickTime < DIFF;
        lastClickTime = time;
        lastButtonId = buttonId;
        return fast;
    }
}
