/*
 * Describes a table named after this class, with its thirteen column names in paramete, and
 * exposes one lazily created shared instance. It adds rows that carry only Data, clears the table,
 * and reads rows back as a JSON array string. All of this runs directly on DataHelper's database,
 * not through the provider, so no change notifications are sent.
 */
package team.cn.basicsmanage.dataForever;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DB_GPS_OffLineAll extends DataBase{
    public DB_GPS_OffLineAll(String[] parament) {
        super(parament);
    }
    public DB_GPS_OffLineAll(){}

    public static final String UserID="UserID";
    public static final String OffLineStartTime="OffLineStartTime";
    public static final String OffLineEndTime="OffLineEndTime";
    public static final String WifiSwitch="WifiSwitch";
    public static final String MobilSwitch="MobilSwitch";
    public static final String GpsSwitch="GpsSwitch";
    public static final String Longitude="Longitude"; //经度
    public static final String Latitude="Latitude";   //纬度
    public static final String Speed="Speed";     //速度
    public static final String Time="Time";
    public static final String LocationTime="LocationTime";
    public static final String FctionName="FctionName";
    public static final String Data="Data";

    /**
     * This list is passed to the DataBase constructor by getInstance. It also serves as the
     * default set of keys in searchData.
     */
    public static String[] paramete=new String[]{
        UserID ,
        OffLineStartTime ,
        OffLineEndTime ,
        WifiSwitch ,
        MobilSwitch ,
        GpsSwitch ,
        Longitude ,
        Latitude ,
        Speed ,
        Time ,
        LocationTime ,
        FctionName ,
        Data };

    @Override
    public String[] getParament() {
        return paramete;
    }

    static DB_GPS_OffLineAll db_gps_offLineAll ;
    /**
     * 使用单例模式
     */
    public static  DB_GPS_OffLineAll getInstance(){
        // Created on the first call; every later call returns that same object.
        if(db_gps_offLineAll==null) db_gps_offLineAll=new DB_GPS_OffLineAll(paramete);
        return db_gps_offLineAll;
    }

    /**
     * 增
     * @param data 数据 json
     */
    public void addData(String data) {
        SQLiteDatabase db = DataHelper.getContents().getReadableDatabase();
        ContentValues values = new ContentValues();
        // Only the Data column is put here, so the other columns are not set by this insert.
        values.put(Data,data);
        db.insert(this.getClass().getSimpleName(),null,values);
    }

    public void updateData() {

    }

    /**
     * 全删
     */
    public void delegateData(){
        // Removes every row with raw SQL, returns no count, and sends no notification to provider
        // observers.
        DataHelper.getContents().getReadableDatabase().execSQL("DELETE FROM " + this.getClass().getSimpleName());
    }

    /**
     * 查
     * @param Column 需要的字段
     */
    public String searchData(@Nullable String[] Column, @Nullable String selection,
                             @Nullable String[] selectionArgs, @Nullable String groupBy,
                             @Nullable String having, @Nullable String orderBy){
        String jsonStr=null;
        try{
            // With no columns given, each JSON object gets all thirteen names from paramete.
            if(Column==null) Column=paramete;

            // All table columns are fetched. Column only decides which of them are copied into
            // each JSON object.
            Cursor cursor =DataHelper.getContents().getReadableDatabase().query(this.getClass().getSimpleName(), null, selection, selectionArgs, groupBy, having, orderBy);
            JSONArray jsonArray=new JSONArray();
            try {
            while (cursor.moveToNext()) {
                JSONObject jb=new JSONObject();
                for (int i1 = 0; i1 < Column.length; i1++) {
                    String cl=Column[i1];
                    // A SQL NULL reads as null, and JSONObject.put with a null value leaves the
                    // key out, so that column is missing from the object.
                    String cl_da=cursor.getString(cursor.getColumnIndex(cl));
                    jb.put(cl,cl_da);
                }
                jsonArray.put(jb);
            }
            } finally {
                cursor.close();
            }
            // Two rows give "[{...},{...}]" and an empty table gives "[]". A JSONException skips
            // this line, so null is returned.
            jsonStr=jsonArray.toString();
        }catch (JSONException e){}

        return jsonStr;

    }






}
