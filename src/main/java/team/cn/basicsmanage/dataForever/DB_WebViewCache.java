/*
 * Caches web responses in a SQLite table named after the class, one row per request url with the
 * payload in the Data column. addData inserts a row and updateData rewrites the rows whose Url
 * matches. Both store a JSON object that wraps the call, the response and the model text.
 * searchData returns the Data text of the row matching a url, or of the last row when no url is
 * given. getInstance creates the table on first use through the base constructor, and delegateData
 * empties it.
 */
package team.cn.basicsmanage.dataForever;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.util.Util_Log;

/**
 * 按请求地址缓存 WebView 接口返回的数据
 * */
public class DB_WebViewCache extends DataBase {
    static DB_WebViewCache db_webViewCache;
    public String[] getParament() {
        return paramete;
    }
    /**
     * Creates the table on the first call through the paramete constructor.
     */
    public static DB_WebViewCache getInstance(){
        if(db_webViewCache==null){
            db_webViewCache=new DB_WebViewCache(paramete);
        }
       return db_webViewCache;
    }

    public DB_WebViewCache(String[] paramete) {
        super(paramete);
    }
    public DB_WebViewCache() {
    }

    /**
     * Declared before the column constants but still complete, since they are final compile-time
     * constants inlined here.
     */
    public static String[] paramete = {
            DB_WebViewCache.UserID, DB_WebViewCache.Url, DB_WebViewCache.Data
    };
    //列
    public static final String Url = "Url";//请求接口地址 过滤掉后面参数部分
    public static final String Data = "Data";//返回Jason数据内容
    public static final String UserID = "UserID";//UserID

    /**
     * 增加数据
     */
    public void addData(String url,String model,Call call, Response response) {
        // No check for an existing row with this url is made, so calling addData twice for one url
        // leaves two rows; updateData rewrites matching rows in place.
        DataHelper dataHelper = DataHelper.getContents();
        SQLiteDatabase sqLiteDatabase = dataHelper.getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        // Call and Response are not JSON types, so the JSON text holds their toString form; the
        // empty catch drops any put that fails.
        JSONObject jsonObject = new JSONObject() {{
            try {
                put(ConstantBase.DB_WebViewCache_Call, call);
                put(ConstantBase.DB_WebViewCache_Response,response);
                put(ConstantBase.DB_WebViewCache_Data, model);
            } catch (JSONException e) {
            }
        }};

        contentValues.put(Url, url);
        contentValues.put(Data, String.valueOf(jsonObject));
        String tab = getClass().getSimpleName();
        // insert returns the new row id or -1; the result is only logged.
        long add = sqLiteDatabase.insert(tab, null, contentValues);
        if (add != -1) {
            Util_Log.e(getClass().getSimpleName() + "增加成功");
        } else {
            Util_Log.e(getClass().getSimpleName() + "增加失败");
        }
    }

    /**
     * 更新数据
     */
    public void updateData(String url,String model,Call call, Response response) {
        DataHelper dataHelper = DataHelper.getContents();
        SQLiteDatabase sqLiteDatabase = dataHelper.getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        JSONObject jsonObject = new JSONObject() {{
            try {
                put(ConstantBase.DB_WebViewCache_Call, call);
                put(ConstantBase.DB_WebViewCache_Response,response);
                put(ConstantBase.DB_WebViewCache_Data, model);
            } catch (JSONException e) {
            }
        }};
        contentValues.put(Url, url);
        contentValues.put(Data, String.valueOf(jsonObject));
        String tab = getClass().getSimpleName();
        // Matches rows whose Url equals the given url exactly, passed as a bound argument; the
        // count of changed rows is returned, so 0 means no row is cached for that url.
        long add = sqLiteDatabase.update(tab, contentValues, "Url=?", new String[]{url});
        if (add > 0) {
            Util_Log.e(getClass().getSimpleName() + "更新成功");
        } else {
            Util_Log.e(getClass().getSimpleName() + "更新失败");
        }
    }

    /**
     * 删除全部数据
     */
    public void delegateData() {
        DataHelper dataHelper = DataHelper.getContents();
        SQLiteDatabase sqLiteDatabase = dataHelper.getReadableDatabase();
        // Deletes every row but keeps the table and its schema.
        sqLiteDatabase.execSQL("DELETE FROM " + getClass().getSimpleName());
    }

    /**
     * 按照指定条件查询数据信息
     * @param columns       为查询的url
     * @param selection     其他的条件  and
     * @param selectionArgs 条件 的值  "
     */
    public String searchData(@Nullable String[] columns,
                             @Nullable String selection, @Nullable String[] selectionArgs,
                             @Nullable String groupBy, @Nullable String having, @Nullable String orderBy) {
        String resultDate = null;
        String table = getClass().getSimpleName();
        // Recorded before columns is replaced, because a null argument means no url filter, while
        // a given array is used as the url to match.
        boolean queryAll = columns == null;
        if (columns == null) {
            columns = paramete;
        }
        SQLiteDatabase db = DataHelper.getContents().getReadableDatabase();
        // Only Data is selected. The columns argument becomes the arguments for the single Url
        // placeholder, so it must hold exactly one url. selection and selectionArgs are not passed
        // to the query; they only steer which branch below reads the cursor.
        Cursor cursor = db.query(table, new String[]{Data},
                queryAll ? null : Url+"=?",
                queryAll ? null : columns,
                groupBy, having, orderBy);
        try {
            // With no url, columns is the three-entry paramete, so this branch walks all rows and
            // keeps the last row's Data; an empty table gives an empty string.
            if(columns.length>1&&selection == null && selectionArgs == null && groupBy == null && having == null && orderBy == null){
                while (cursor.moveToNext()) {
                    resultDate=cursor.getString(cursor.getColumnIndex(Data));
                }
            }else{
                // With a url, the first matching row's Data is returned; the loop reads that same
                // value once for each entry in columns.
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < columns.length; i++) {
                        resultDate=cursor.getString(cursor.getColumnIndex(Data));
                    }
                }
            }
        }catch (Exception e){
        } finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return resultDate==null?"":resultDate.toString();
    }

    /**
     * 查询所有
     */
    public String searchData() {
        return searchData(null, null, null, null, null, null);
    }

    /**
     * 查询Url为 key的对象内容
     */
    public String searchData(String key) {
        // Example: searchData(u) selects Data where Url equals u and returns the first match, or
        // an empty string.
        return  searchData(new String[]{key} , null, null, null, null, null);
    }

}
