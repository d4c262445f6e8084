/*
 * Base for the table classes. A subclass's runtime simple name is its table name, and its column
 * list defines the columns after a fixed integer _id primary key. That list is passed to the
 * one-argument constructor or returned by getParament. DataHelper uses the no-argument constructor
 * together with createTable and deleteTable to build and drop tables by reflection.
 */
package team.cn.basicsmanage.dataForever;

import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

import team.cn.basicsmanage.util.Util_Log;

public abstract class DataBase implements Serializable {
    /***
     * table对应的映射模型
     */
    public static final String _ID="_id";

    public DataBase(String[] paramete) {
        Util_Log.e(getClass().getSimpleName()+"开始创建");
        createTable(paramete);
    }

    public DataBase() {
    }

    /**
     * 创建table  定死 id为主键
     */
    public void createTable(String[] paramete){
        SQLiteDatabase sqLiteDatabase = DataHelper.getContents().getSQLiteDatabase();
        //先创建table  string
        String stringSQL="CREATE TABLE IF NOT EXISTS "+getClass().getSimpleName()+" ("+_ID+"  INTEGER   PRIMARY KEY ,";
        String killField="";
        for(int i=0;i<paramete.length;i++){
            if(i==paramete.length-1){
                killField+=paramete[i];
            }else{
                killField+=paramete[i]+",";
            }
        }
        stringSQL=stringSQL+killField+")";
        sqLiteDatabase.execSQL(stringSQL);
    }

    public void deleteTable(){
        SQLiteDatabase sqLiteDatabase = DataHelper.getContents().getSQLiteDatabase();
        String dropSQL="DROP TABLE IF EXISTS "+getClass().getSimpleName();
        sqLiteDatabase.execSQL(dropSQL);
    }

    public  String[] getParament(){
        return null;
    }
}
