/*
 * Static key/value facade over the DB_Stata store. Every method first calls getInstance, which
 * only creates an instance that holds no data, and then delegates to DB_Stata's singleton. Removal
 * goes through the same addData path as writing.
 */
package team.cn.basicsmanage.util;

import team.cn.basicsmanage.dataForever.DB_Stata;

public class Util_Shared_Manage {
    private static Util_Shared_Manage sharedPreferences;


    public static void getInstance(){

        if(sharedPreferences == null){
            sharedPreferences = new Util_Shared_Manage();
        }
    }

    public static void addData(String key, String value) {
        getInstance();
        DB_Stata.getInstance().addData(key,value);

    }

    /**
     * Clears the key's column in DB_Stata, so getString answers "" for it.
     */
    public static boolean removeData(String key) {
        getInstance();
        // No row is deleted: the key is overwritten with null through the ordinary write path.
        DB_Stata.getInstance().addData(key, null);
        return true;
    }

    public static String getString(String jsonName) {
        getInstance();
        return DB_Stata.getInstance().searchData(jsonName);

    }
    public static String getDataAll() {
        getInstance();
        return DB_Stata.getInstance().searchData();
    }


}
