/*
 * Opens the app's SQLite database once and shares both the helper and its connection through
 * static fields, so every table class works through the same handle. getContents builds the helper
 * with the UIUtils name and version and opens it writable, falling back to readable on failure.
 * Tables are not made in onCreate: they appear when a table class is constructed with its columns
 * or when createTable runs. A version change drops and recreates every class in classAll.
 */
package com.alnerio.gislibrary.dataForever;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnerio.gislibrary.utils.MyApplication;
import com.alnerio.gislibrary.utils.UIUtils;

import java.util.ArrayList;

import team.cn.basicsmanage.util.Util_Log;

public  class DataHelper extends SQLiteOpenHelper {
    private static DataHelper dbHelper;
    private static SQLiteDatabase sqLiteDatabase;

    /**
     * Null until getContents or an open callback stores the handle; DataBase.createTable and
     * deleteTable read it.
     */
    public SQLiteDatabase getSQLiteDatabase() {
        return sqLiteDatabase;
    }

    /**
     * Table classes used by createTable and onUpgrade; each needs a public no-argument constructor
     * and a getParament override, since it is built through newInstance.
     */
    ArrayList<Class> classAll = new ArrayList<Class>() {
        {
            add(DB_GPS_OffLineAll.class);
            add(DB_User.class);
            add(DB_Stata.class);
            add(DB_GPS_OffLineAll.class);
            add(DB_GPS_OffLine_WaitUp.class);
        }
    };

    public static DataHelper getContents(Context context) {
        if (dbHelper == null) {
            dbHelper = new DataHelper(context, UIUtils.DB_Name, null, UIUtils.DB_Version);
        }
        if (sqLiteDatabase == null) {
            try {
                sqLiteDatabase = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                sqLiteDatabase = dbHelper.getReadableDatabase();
            }
            Util_Log.e(UIUtils.DB_Name + "数据库创建成功");
        }
        return dbHelper;
    }

    /**
     * Same as the Context version, but takes the application context from MyApplication.
     */
    public static DataHelper getContents() {
        if (dbHelper == null) {
            dbHelper = new DataHelper(MyApplication.getContext(), UIUtils.DB_Name, null, UIUtils.DB_Version);
        }
        if (sqLiteDatabase == null) {
            try {
                sqLiteDatabase = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                sqLiteDatabase = dbHelper.getReadableDatabase();
            }
            Util_Log.e(UIUtils.DB_Name + "数据库创建成功");
        }
        return dbHelper;
    }

    /**
     * Clears both static fields after deleting the file, so the next getContents call builds a new
     * helper and database.
     */
    public void deleteDB() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        MyApplication.getContext()
                .deleteDatabase(UIUtils.DB_Name);
        if (dbHelper != null) {
            dbHelper = null;
        }
        sqLiteDatabase = null;

        Util_Log.e(UIUtils.DB_Name + "数据库删除成功");
    }

    public void createTable() {
        for (final Class ALL : classAll) {
            try {
                DataBase CreateONe = (DataBase) ALL.newInstance();
                CreateONe.createTable(CreateONe.getParament());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    public DataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // The handle is stored first because the deleteTable and createTable calls below reach it
        // through getContents(); while the open is still in progress, getContents has not saved it
        // and would otherwise re-enter the open. Every listed table is rebuilt empty, so stored
        // values are lost on a version increase.
        this.sqLiteDatabase = sqLiteDatabase;
        for (final Class ALL : classAll) {
            try {
                DataBase CreateONe = (DataBase) ALL.newInstance();
                CreateONe.deleteTable();
                CreateONe.createTable(CreateONe.getParament());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Once a handle is cached, callers share it instead of asking SQLiteOpenHelper again.
        if (sqLiteDatabase == null) {
            return super.getWritableDatabase();
        } else {
            return sqLiteDatabase;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Only records the handle; a new database has no tables until table classes create theirs.
        this.sqLiteDatabase = sqLiteDatabase;
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        this.sqLiteDatabase = sqLiteDatabase;
    }
}
