/*
 * Exposes the DB_Stata table to other components as a ContentProvider. insert and query open the
 * shared database lazily through DataHelper and always act on DB_Stata, whatever Uri they receive.
 * A successful insert notifies observers of that Uri and returns it with the new row id appended.
 */
package team.cn.basicsmanage.dataForever;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DataProvider extends ContentProvider {
    private static String TABLE_NAME;
    private static String contract = "team.cn.basicsmanage.dataForever";
    private static int match = 100;
    private static final int QUEYSUCESS = 0;//查询成功标记
    private static final int INSERTSUCESS = 1;//增加成功标记
    private static final int UPDATESUCESS = 2;//修改成功标记
    private static final int DELSUCESS = 3;
    /**
     * Registers the DB_Stata path under the contract authority with code QUEYSUCESS; a Uri that
     * does not match maps to -1.
     */
    private static final UriMatcher mMatcher = new UriMatcher(-1);
    /**
     * Set in onCreate and used for notifyChange after inserts.
     */
    private Context mContext;

    //添加uri
    static {
        mMatcher.addURI(contract, "DB_Stata", QUEYSUCESS);
    }

    DataHelper dataHelper = null;
    SQLiteDatabase db = null;

    @Override
    public boolean onCreate() {
        //获取里上下文
        mContext = getContext();
        return true;
    }

    //初始化打开数据库
    private void getDataHelpDb() {
        // Deferred to first use rather than done in onCreate, and reused for every later call on
        // this provider instance.
        if (dataHelper == null) {
            dataHelper = DataHelper.getContents();
        }
        if (db == null) {
            db =dataHelper.getWritableDatabase();
        }
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        //初始化打开数据库
        getDataHelpDb();
        //插入数据库 返回id
        long row = db.insert("DB_Stata", null, values);
        // -1 means the row was not added, so no notification is sent.
        if (row == -1) {
            return null;
        }
        //发送通知 数据已经更新 如果有值传出去
        mContext.getContentResolver().notifyChange(uri, null);
        // Appends the row id as the last path segment; row 5, for example, gives a Uri ending in
        // /5.
        return ContentUris.withAppendedId(uri, row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        //初始化打开数据库
        getDataHelpDb();
        // The caller owns the returned cursor and must close it.
        Cursor query = db.query("DB_Stata",
                projection, selection, selectionArgs, null, null, sortOrder, null);
        return query;
    }


    private String getTableName(Uri uri) {
        /**
         * 1.删除添加辨别原理  excute（）
         * 2.修改查询 辨别原理  Query()
         *
         * match 标记是否删除 或新增 QUEY_SUCCESS 查询  INSERT_SUCCESS 新增 UPDATE_SUCCESS 更新 DEL_SUCCESS 删除
         */
        int match = mMatcher.match(uri);
        return null;
    }

    /**
     * 需要加入build
     */
    private UriMatcher buildUriMatcher() {
        UriMatcher result = new UriMatcher(UriMatcher.NO_MATCH);
        result.addURI(contract, TABLE_NAME, match);
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }


    @Override
    public String getType(Uri uri) {
        return null;
    }
}
