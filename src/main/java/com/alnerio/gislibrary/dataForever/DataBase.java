/*
 * Base for the per-class tables. Each subclass's table is named by its simple class name and gets
 * an integer _id key plus one untyped column per name it is given. Constructing with a column
 * array creates the table at once; the no-argument form leaves that to an explicit createTable
 * call.
 */
package com.alnerio.gislibrary.dataForever;

import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

import team.cn.basicsmanage.util.Util_Log;

/**
 * 功能：sqllite基础操作类
 */

public abstract class DataBase implements Serializable {
    public static final String _ID = "_id";

    public DataBase(String[] Parament) {
        Util_Log.e(getClass().getSimpleName() + "开始创建");
        createTable(Parament);
    }
    public String[] getParament()
    {
        return null;
    }

    public DataBase() {

    }

    /**
     * IF NOT EXISTS keeps an existing table's old columns; new names appear only after deleteTable
     * and a fresh call.
     */
    public void createTable(String[] Parament) {
        SQLiteDatabase con = DataHelper.getContents().getSQLiteDatabase();
        StringBuffer sbf = new StringBuffer("CREATE TABLE IF NOT EXISTS ");
        sbf.append(getClass().getSimpleName() + " ");
        // Example: columns {"UserID"} in DB_User give CREATE TABLE IF NOT EXISTS DB_User (_id
        // INTEGER   PRIMARY KEY ,UserID).
        sbf.append("(" + _ID + "  INTEGER   PRIMARY KEY ,");
        String s = "";
        for (int i = 0; i < Parament.length; i++) {
            if (i != Parament.length - 1)
                s = s + Parament[i] + ",";
            else
                s = s + Parament[i];
        }
        sbf.append(s);
        sbf.append(")");
        con.execSQL(sbf.toString());
    }

    public void deleteTable() {
        SQLiteDatabase con = DataHelper.getContents().getSQLiteDatabase();
        con.execSQL("DROP TABLE IF EXISTS " + getClass().getSimpleName());
    }
}
