/*
 * Wraps a table of the same name that holds UserID, TimeStamp and Data. Unlike the table classes
 * that use the database directly, it goes through ContentProviderMy by URI, so inserts and deletes
 * reach provider observers. It can add a row, delete rows by one column or all rows, and read
 * everything as a JSONArray or only the first row as a JSONObject. Reads and deletes take the
 * context from ApplicationBase; addData uses the context passed in.
 */
package team.cn.basicsmanage.dataForever;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ApplicationBase;

public class DB_GPS_OffLine_WaitUp extends DataBase{
    public static final String UserID="UserID";
    public static final String Data="Data";
    public static final String TimeStamp="TimeStamp";


    public static String[] paramete=new String[]{
            UserID,
            TimeStamp,
            Data };


    public DB_GPS_OffLine_WaitUp(String[] parament) {
        super(parament);
    }

    @Override
    public String[] getParament() {
        return paramete;
    }

    static DB_GPS_OffLine_WaitUp db_gps_offLineAll ;
    public static DB_GPS_OffLine_WaitUp getInstance(){
        // A single shared instance is created on the first call.
        if(db_gps_offLineAll==null) db_gps_offLineAll=new DB_GPS_OffLine_WaitUp(paramete);
        return db_gps_offLineAll;
    }

    /**
     * Only Data and TimeStamp are set; UserID is not. The Context argument is used only for its
     * content resolver.
     */
    public void addData(String timestamp,String gpsData, Context appCompatActivity){
        ContentValues values = new ContentValues();
        values.put(DB_GPS_OffLine_WaitUp.Data,gpsData);
        values.put(DB_GPS_OffLine_WaitUp.TimeStamp,timestamp);
        // The path must be this class's simple name, the one ContentProviderMy registers; any
        // other path makes the provider throw IllegalArgumentException.
        Uri uri=Uri.parse("content://"+ ContentProviderMy.DB_PATH+"/"+ DB_GPS_OffLine_WaitUp.class.getSimpleName());
        appCompatActivity.getContentResolver().insert(uri, values);
    }

    public int delegateData(String paramete,String value){
        Uri uri=Uri.parse("content://"+ ContentProviderMy.DB_PATH+"/"+ DB_GPS_OffLine_WaitUp.class.getSimpleName());
        Context context= ApplicationBase.getContext();
        // The parameter named paramete hides the static array and is a column name. It is pasted
        // into the selection, while value is bound, so ("TimeStamp", "123") deletes the rows whose
        // TimeStamp is "123".
        int deleteCount=context.getContentResolver().delete(uri, paramete+"=?", new String[]{value});
        return deleteCount;
    }

    public int delegateData(){
        Uri uri=Uri.parse("content://"+ ContentProviderMy.DB_PATH+"/"+ DB_GPS_OffLine_WaitUp.class.getSimpleName());
        Context context= ApplicationBase.getContext();
        // A null selection deletes every row. The returned count is the number of rows removed.
        int deleteCount=context.getContentResolver().delete(uri, null, null);
        return deleteCount;
    }


    public JSONArray searchData(){
        Uri uri=Uri.parse("content://"+ ContentProviderMy.DB_PATH+"/"+ DB_GPS_OffLine_WaitUp.class.getSimpleName());
        Context context= ApplicationBase.getContext();
        // There is no selection or sort order, so rows come back in the order SQLite returns them.
        Cursor cursor=context.getContentResolver().query(uri, null, null, null, null);
        JSONArray jsonArray=new JSONArray();
        while (cursor.moveToNext()) {
            String dataStr=cursor.getString(cursor.getColumnIndex(Data));
            String TimeStampStr=cursor.getString(cursor.getColumnIndex(TimeStamp));
            JSONObject jsonObject=new JSONObject();
            try {
                // A null Data is stored as "", but a null TimeStamp is passed to put as null,
                // which leaves that key out of the object.
                jsonObject.put(Data,dataStr==null?"":dataStr.toString());
                jsonObject.put(TimeStamp,TimeStampStr);
            } catch (JSONException e) {

            }
            jsonArray.put(jsonObject);
        }
        cursor.close();
        return jsonArray;
    }

    public JSONObject searchDataFirst(){
        Uri uri=Uri.parse("content://"+ ContentProviderMy.DB_PATH+"/"+ DB_GPS_OffLine_WaitUp.class.getSimpleName());
        Context context= ApplicationBase.getContext();
        Cursor cursor=context.getContentResolver().query(uri, null, null, null, null);

        String dataStr=null;
        String TimeStampStr=null;

        // On an empty table moveToFirst is false, so both values stay null and the result is
        // {"Data":""}.
        if(cursor.moveToFirst()){
            dataStr=cursor.getString(cursor.getColumnIndex(Data));
            TimeStampStr=cursor.getString(cursor.getColumnIndex(TimeStamp));
        }
        cursor.close();

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put(Data,dataStr==null?"":dataStr.toString());
            jsonObject.put(TimeStamp,TimeStampStr);
        } catch (JSONException e) {

        }
        return jsonObject;
    }
}
