/*
 * Stores offline form data in a table named after this class: a VUERoute value, the form content
 * as text in FormData and an optional TaskID, with rows addressed by _id. All reads and writes run
 * directly on DataHelper's database and log their outcome through Util_Log. searchData(vuero)
 * returns {"Count":n,"pList":[...]}, where each item is the parsed FormData with the row's _id
 * added as LocalID. searchData(_id, vuero) returns the raw fields of the matching row. One lazily
 * created instance is shared through getInstance.
 */
package team.cn.basicsmanage.dataForever;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.util.Util_Log;

public class DB_OffLineModel extends DataBase{
    public static final String VUERoute="VUERoute";
    public static final String FormData="FormData";
    public static final String TaskID="TaskID";

    /**
     * These are the column names passed to the DataBase constructor by getInstance. They do not
     * include _id, which the queries below read as a separate column.
     */
    public static String[] paramete=new String[]{
        VUERoute,
        FormData,
        TaskID
    };


    public DB_OffLineModel(String[] parament) {
        super(parament);
    }

    @Override
    public String[] getParament() {
        return paramete;
    }

    static DB_OffLineModel db_offLineModel;
    /**
     * 使用单例模式
     */
    public static DB_OffLineModel getInstance(){
        if(db_offLineModel==null) db_offLineModel =new DB_OffLineModel(paramete);
        return db_offLineModel;
    }

    /**
     * Returns true when insert gives a row id other than -1. TaskID is not set by this method.
     */
    public boolean addData(String vuero,String formdata){
        SQLiteDatabase db = DataHelper.getContents().getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(VUERoute,vuero);
        values.put(FormData,formdata);
        long row=db.insert(this.getClass().getSimpleName(),null,values);
        if(row!=-1){
            Util_Log.e(this.getClass().getSimpleName()+"增加成功");
            return true;
        }else {
            Util_Log.e(this.getClass().getSimpleName()+"增加失败");
            return false;
        }
    }

    /**
     * 带 taskId 增
     */
    public void addDataFromTaskID(String vuero,String taskId,String formdata){
        SQLiteDatabase db = DataHelper.getContents().getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(VUERoute,vuero);
        values.put(TaskID,taskId);
        values.put(FormData,formdata);
        // Same as addData but also stores TaskID. The outcome is only logged, not returned.
        long row=db.insert(this.getClass().getSimpleName(),null,values);
        if(row!=-1){
            Util_Log.e(this.getClass().getSimpleName()+"增加成功");
        }else {
            Util_Log.e(this.getClass().getSimpleName()+"增加失败");
        }
    }


    /**
     * 按 localID 改, 带 taskId
     */
    public void updateFormTaskID(String localID,String taskId,String vuero,String formdata){
        SQLiteDatabase db = DataHelper.getContents().getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(VUERoute,vuero);
        values.put(TaskID,taskId);
        values.put(FormData,formdata);
        // Updates the row whose _id equals localID. The log messages are the same wording used by
        // the add methods.
        long row=db.update(this.getClass().getSimpleName(),values,"_id=?",new String[]{String.valueOf(localID)});
        if(row>0){
            Util_Log.e(this.getClass().getSimpleName()+"增加成功");
        }else {
            Util_Log.e(this.getClass().getSimpleName()+"增加失败");
        }
    }

    public boolean update(String id,String vuero,String formdata){
        SQLiteDatabase db = DataHelper.getContents().getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(VUERoute,vuero);
        values.put(FormData,formdata);
        // Returns true when at least one row with that _id was updated, and false when none
        // matched.
        long row=db.update(this.getClass().getSimpleName(),values,"_id=?",new String[]{String.valueOf(id)});
        if(row>0){
            Util_Log.e(this.getClass().getSimpleName()+"增加成功");
            return true;
        }else {
            Util_Log.e(this.getClass().getSimpleName()+"增加失败");
            return false;
        }
    }


    public int deleData(int id){
        SQLiteDatabase db = DataHelper.getContents().getReadableDatabase();
        // Because id is an int, the appended where clause holds only digits. The result is the
        // number of rows deleted, 0 if none had that _id.
        int d=db.delete(this.getClass().getSimpleName(),"_id="+id,null);
        return d;
    }


    public int deleDataAll(){
        SQLiteDatabase db = DataHelper.getContents().getReadableDatabase();
        // A null where clause removes every row and returns how many were removed.
        int d=db.delete(this.getClass().getSimpleName(),null,null);
        return d;
    }

    public String searchData(String vuero){
        SQLiteDatabase db = DataHelper.getContents().getReadableDatabase();
        JSONObject jsonObject=new JSONObject();
        JSONArray jsonArray=new JSONArray();
        Cursor cursor=null;
        try{
            // vuero is bound as an argument, and all columns are returned for the matching rows.
            cursor=db.query(this.getClass().getSimpleName(), null,    VUERoute+" = ?", new String[]{String.valueOf(vuero)}, null, null, null);
            if(cursor!=null){
                while (cursor.moveToNext()){
                    int id_cu=cursor.getInt(cursor.getColumnIndex("_id"));
                    String formD=cursor.getString(cursor.getColumnIndex(FormData));

                    // FormData must hold JSON object text. If one row's FormData does not parse,
                    // the JSONException skips the Count and pList puts, so the method returns
                    // "{}".
                    JSONObject db_jsonObject=new JSONObject(formD);
                    // LocalID is added to the parsed form. It overwrites a LocalID key already in
                    // the form, so form {"a":1} in row 5 becomes {"a":1,"LocalID":5}.
                    db_jsonObject.put("LocalID",id_cu);
                    jsonArray.put(db_jsonObject);
                }
            }
            // Two matching rows give {"Count":2,"pList":[...]}, and no match gives
            // {"Count":0,"pList":[]}.
            jsonObject.put("Count",jsonArray.length());
            jsonObject.put("pList",jsonArray);
            cursor.close();
        }catch (JSONException e){e.printStackTrace();}
        finally {
            if(cursor!=null) cursor.close();
        }
        return jsonObject.toString();
    }

    public String searchData(String _id,String vuero){
        SQLiteDatabase db = DataHelper.getContents().getReadableDatabase();
        JSONObject jsonObject=new JSONObject();
        Cursor cursor=null;
        try{
            // Both VUERoute and _id must match. If several rows match, each one overwrites the
            // same keys, so the last row read is what remains.
            cursor=db.query(this.getClass().getSimpleName(), null,    VUERoute+" = ? and _id = ?", new String[]{String.valueOf(vuero), String.valueOf(_id)}, null, null, null);
            if(cursor!=null){
                while (cursor.moveToNext()){
                    int id_cu=cursor.getInt(cursor.getColumnIndex("_id"));
                    String vuero_=cursor.getString(cursor.getColumnIndex(VUERoute));
                    String formD=cursor.getString(cursor.getColumnIndex(FormData));
                    jsonObject.put("LocalID",id_cu);
                    jsonObject.put("VUERoute",vuero_);
                    // FormData is put as the stored string, not parsed as in the other searchData.
                    // When no row matches, the result is "{}".
                    jsonObject.put("FormData",formD);
                }
            }
            cursor.close();
        }catch (JSONException e){e.printStackTrace();}
        return jsonObject.toString();
    }

}
