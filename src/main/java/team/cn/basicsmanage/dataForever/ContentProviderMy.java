/*
 * Serves three SQLite tables under the authority team.cn.fzzc. Each table is reached by a URI
 * whose path is the simple class name of the matching table class. Every operation maps the URI to
 * a table name and runs it on one writable database, which onCreate opens through DataHelper.
 * Successful inserts, and updates or deletes that change rows, notify observers of the URI. An
 * unmatched URI makes every operation throw IllegalArgumentException.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContentProviderMy extends ContentProvider {
    public static final String DB_PATH = "team.cn.fzzc";
    /**
     * These codes are passed to addURI and tested in getTableName, so each must stay distinct and
     * the same in both places.
     */
    public static final int DB_Stata = 0;
    public static final int DB_GPS_OffLineAll = 1;
    public static final int DB_GPS_OffLine_WaitUp = 2;

    private static final UriMatcher uriMatcher;

    static {
        // match returns NO_MATCH for any URI not added below, which makes getTableName return
        // null.
        uriMatcher=new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(DB_PATH,DB_Stata.class.getSimpleName(),0);
        uriMatcher.addURI(DB_PATH,DB_GPS_OffLineAll.class.getSimpleName(),1);
        uriMatcher.addURI(DB_PATH,DB_GPS_OffLine_WaitUp.class.getSimpleName(),2);

    }

    private SQLiteDatabase sqLiteDatabase;
    private Context context;

    @Override
    public boolean onCreate() {
        // The context is kept for the getContentResolver calls that send change notifications.
        context=getContext();
        sqLiteDatabase=DataHelper.getContents(context).getWritableDatabase();
        return false;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName=getTableName(uri);
        if(tableName==null){
            throw new IllegalArgumentException("Unsupported URI:"+uri);
        }

        // SQLiteDatabase.insert returns -1 on failure. In that case null is returned and no
        // observers are notified.
        long row = sqLiteDatabase.insert(tableName,null,values);
        if (row == -1) {
            return null;
        }
        // Observers of the URI are notified after the insert. The returned URI carries the new row id.
        context.getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, row);
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String tableName=getTableName(uri);
        if(tableName==null){
            throw new IllegalArgumentException("Unsupported URI:"+uri);
        }
        // No grouping or limit is applied. The cursor is returned open and must be closed by the
        // caller.
        Cursor cursor= sqLiteDatabase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder, null);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String tableName=getTableName(uri);
        if(tableName==null){
            throw new IllegalArgumentException("Unsupported URI:"+uri);
        }
        int updateCount =  sqLiteDatabase.update(tableName, values, selection, selectionArgs);
        // Observers are notified only when at least one row changed.
        if (updateCount > 0) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return updateCount;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName=getTableName(uri);
        if(tableName==null){
            throw new IllegalArgumentException("Unsupported URI:"+uri);
        }
        int deleteCount = sqLiteDatabase.delete(tableName, selection, selectionArgs);
        if (deleteCount > 0) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return deleteCount;
    }

    private String getTableName(Uri uri) {
        String tableName = null;
        // Returns the table name for a matched code, or null for NO_MATCH.
        switch (uriMatcher.match(uri)) {
            case DB_Stata:
                tableName = DB_Stata.class.getSimpleName();
                break;
            case DB_GPS_OffLineAll:
                tableName = DB_GPS_OffLineAll.class.getSimpleName();
                break;
            case DB_GPS_OffLine_WaitUp:
                tableName = DB_GPS_OffLine_WaitUp.class.getSimpleName();
                break;
            default:
                break;
        }
        return tableName;
    }
}
