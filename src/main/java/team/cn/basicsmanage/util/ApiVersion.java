/*
 * Turns an API level string into a readable Android version name. If the table has no entry for
 * it, the input is returned unchanged.
 */
package team.cn.basicsmanage.util;

public class ApiVersion {
    private static final String[][] MIME_MapTable = {
            {"21", "Android 5.0.1"},
            {"22", "Android 5.1.1"},
            {"23", "Android 6.0"},
            {"24", "Android 7.0"},
            {"25", "Android 7.1.1"},
            {"26", "Android 8.0"},
            {"27", "Android 8.1"},
            {"28", "Android 9.0"},
    };

    public static String getMobilVersion(String input) {
        String mobilVersion = input;
        for (int i = 0; i < MIME_MapTable.length; i++) {
            // The input must not be null, since equals is called on it. For example, "23" returns
            // "Android 6.0" and "30" returns "30".
            if (input.equals(MIME_MapTable[i][0])) {
                mobilVersion = MIME_MapTable[i][1];
            }
        }
        return mobilVersion;
    }
}
