/*
 * Exposes the DB_Stata table to other components as a ContentProvider. query and insert go
 * straight to that table whatever URI they receive, opening the shared DataHelper connection on
 * first use, and insert then notifies observers of the given URI. The other operations return null
 * or 0 without touching the database.
 */
package com.alnerio.gislibrary.dataForever;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 功能：数据库管理类
 */

public class DataProvider extends ContentProvider {
    private static final UriMatcher mMatcher;
    private Context mContext;

    //数据库查询是否成功的状态
    private static final int QUEYSUCESS=0;
    //数据库插入是否成功的状态
    private static final int INSERTSUCESS=1;
    //数据库更新是否成功的状态
    private static final int UPDATESUCESS=2;
    //数据库删除是否成功的状态
    private static final int DELSUCESS=3;

    private static int match=100;//表名code
    private static String contract="com.mec.alnerio.project.inspectioncloud.dataForever";
    private static String TABLE_NAME;

    static {
        mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // QUEYSUCESS (0) also serves as the match code for the DB_Stata path under this authority.
        mMatcher.addURI(contract, "DB_Stata", QUEYSUCESS);
    }

    DataHelper dataHelper=null;
    SQLiteDatabase db=null;
    @Override
    public boolean onCreate() {
        mContext = getContext();
        return true;
    }

    /**
     * Runs on the first query or insert instead of in onCreate; both fields are then reused for
     * the provider's lifetime.
     */
    private void getDataHelpDb(){
        if(dataHelper==null){
            dataHelper=DataHelper.getContents();
        }

        if(db==null){
            db=dataHelper.getWritableDatabase();
        }

    }
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        getDataHelpDb();
        // The cursor is left open for the caller, who must close it.
        Cursor CS=db.query("DB_Stata",projection,selection,selectionArgs,null,null,sortOrder,null);

        return CS;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        getDataHelpDb();
        // The new row id is discarded and the incoming URI is returned unchanged.
        db.insert("DB_Stata",null,values);
        mContext.getContentResolver().notifyChange(uri,null);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    private String getTableName(Uri uri){
        mMatcher.match(uri);
        return null;
    }

    private UriMatcher buildUriMatcher(){
        UriMatcher matcher=new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(contract,TABLE_NAME,this.match);
        return matcher;
    }
}
