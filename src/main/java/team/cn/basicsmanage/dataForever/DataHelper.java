/*
 * Owns the app's single SQLiteOpenHelper and the one SQLiteDatabase handle shared by the DataBase
 * table classes. getContents builds the helper and opens the database on first call, falling back
 * to a readable handle if opening for writing throws. DataBase.createTable and deleteTable then
 * reach that handle through getSQLiteDatabase. Tables are created by each table class's
 * constructor or by createTable here. onUpgrade drops and recreates the tables of the classes in
 * classAll, losing their rows, and deleteDB clears both statics so the next getContents reopens
 * from scratch.
 */
package team.cn.basicsmanage.dataForever;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import team.cn.basicsmanage.ApplicationBase;
import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.util.Util_Log;

/**
 * 采用 单例模式+List集合 自动生成数据表
 * 是先设置好前段页面的参数 后台通过反射的形式自动生成
 * <p>
 * 在指定参数修改的并且变量存储指定表结构变化的时候 我这里没有进行保一致性验证
 * 保一致性思考:使用前除了可以删除表 或增加表结构  是否 可以在添加数据时候 和json对象创建的时候 自动识别传入的键值
 * 是否一致，一致则删除表  重新创建  不一致则更新表 增加键值
 */
public class DataHelper extends SQLiteOpenHelper {
    private static SQLiteDatabase sqLiteDatabase;
    private static DataHelper dbHelper;
    //根据需要添加数据库
    ArrayList<Class> classAll=new ArrayList<Class>(){{
        add(DB_User.class);
        add(DB_Stata.class);
        add(DB_GPS_OffLineAll.class);
        add(DB_OffLineModel.class);
        add(DB_GPS_OffLine_WaitUp.class);
    }};
    public DataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Returns the cached handle, which is null until getContents or a lifecycle callback has set
     * it.
     */
    public SQLiteDatabase getSQLiteDatabase() {
        return sqLiteDatabase;
    }

    /**
     * 设计单例模式 初始化数据库 返回DataHelper
     */

    public static DataHelper getContents(Context context) {
        if (dbHelper == null) {
            dbHelper = new DataHelper(context, ConstantBase.DB_Name, null, ConstantBase.DB_Version);
        }
        // Opening may run onCreate or onUpgrade, which store the handle themselves before
        // getWritableDatabase returns.
        if (sqLiteDatabase == null) {
            try{
                sqLiteDatabase = dbHelper.getWritableDatabase();
            }catch (Exception e){
                sqLiteDatabase=dbHelper.getReadableDatabase();
            }
            Util_Log.e(ConstantBase.DB_Name + "数据库创建成功");
        }
        return dbHelper;
    }

    /**
     * Same as the Context overload, but it takes the application context, so callers need no
     * Context of their own.
     */
    public static DataHelper getContents() {
        if (dbHelper == null) {
            dbHelper = new DataHelper(ApplicationBase.getContext(), ConstantBase.DB_Name, null, ConstantBase.DB_Version);
        }
        if (sqLiteDatabase == null) {
            try{
                sqLiteDatabase = dbHelper.getWritableDatabase();
            }catch (Exception e){
                sqLiteDatabase=dbHelper.getReadableDatabase();
            }
            Util_Log.e(ConstantBase.DB_Name + "数据库创建成功");
        }
        return dbHelper;
    }

    /**
     * 删除数据库
     */

    public void deleteDB() {
        // Closed before the file is deleted, and both statics are cleared afterwards so
        // getContents builds a new helper and database.
        if (dbHelper != null) {
            dbHelper.close();
        }
        ApplicationBase.getContext().deleteDatabase(ConstantBase.DB_Name);
        if (dbHelper != null) {
            dbHelper = null;
        }
        sqLiteDatabase = null;
        Util_Log.e(ConstantBase.DB_Name + "数据库删除成功");
    }

    /**
     * 创建多个指定数据表
     */
    public void createTable() {
        for(Class c:classAll){
            try {
                // A class without an accessible no-argument constructor has its stack trace
                // printed and is skipped; the remaining tables are still created.
                DataBase dataBase= (DataBase)c.newInstance();
                dataBase.createTable(dataBase.getParament());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Creates no tables; it only stores the handle, and tables appear when table classes are
        // constructed or createTable runs.
        DataHelper.sqLiteDatabase = sqLiteDatabase;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored first because deleteTable and createTable reach the database through getContents;
        // with the handle set, getContents returns at once instead of reopening the database that
        // is still being upgraded.
        sqLiteDatabase = db;
        for (Class c : classAll) {
            try {
                DataBase dataBase = (DataBase) c.newInstance();
                dataBase.deleteTable();
                dataBase.createTable(dataBase.getParament());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        sqLiteDatabase = db;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Returns the cached handle once it is set, so repeated calls reuse one connection instead
        // of going back to SQLiteOpenHelper.
        return sqLiteDatabase==null?super.getWritableDatabase():sqLiteDatabase;
    }
}
