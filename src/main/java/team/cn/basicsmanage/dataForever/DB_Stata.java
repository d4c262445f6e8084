/*
 * Keeps the app's persistent state as named columns of one SQLite table named after the class,
 * intended to hold a single row. getInstance creates the shared instance, and its constructor runs
 * the base createTable with the paramete column list. addData then writes one column, inserting a
 * default row the first time. The searchData overloads read either one column's value or every
 * listed column as a JSON object. The static String fields serve both as column names and as the
 * keys passed to addData and searchData, so a key must be one of the paramete columns for a write
 * to succeed.
 */
package team.cn.basicsmanage.dataForever;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.service.Gps;
import team.cn.basicsmanage.util.Util_Log;

/**
 * 因为可能会多次进行操作 因此建立一个实例
 */
public class DB_Stata extends DataBase {
    static DB_Stata db_stata;
    /**
     * Lets DataHelper get the column list from a no-argument instance, so it can create or
     * recreate this table by reflection.
     */
    public String[] getParament() {
        return paramete;
    }
    /**
     * The first call also creates the table, because the paramete constructor runs
     * DataBase.createTable; later calls return the same object without touching the schema.
     */
    public static DB_Stata getInstance(){
        if(db_stata==null){
            db_stata=new DB_Stata(paramete);
        }
       return db_stata;
    }
    public DB_Stata(String[] paramete) {
        super(paramete);
    }

    /**
     * Used by DataHelper's reflective newInstance; it skips table creation so DataHelper can drop
     * or create the table itself.
     */
    public DB_Stata() {
    }

    /**
     * 增加数据 表中无记录时插入默认记录(含指定字段) 否则更新指定字段
     */
    public void addData(String key, String updata) {
        DataHelper dataHelper = DataHelper.getContents();
        SQLiteDatabase sqLiteDatabase = dataHelper.getReadableDatabase();
        String tab = getClass().getSimpleName();
        // Fetches every row only to learn whether the table is empty; the row contents are never
        // read.
        Cursor query = sqLiteDatabase.query(tab, null, null,null, null, null, null);
        try {
            // With at least one row, the update has no where clause, so the key column is set on
            // every row; the table is meant to hold only the row inserted below.
            if (query.moveToFirst()){
                ContentValues contentValues = new ContentValues();
                contentValues.put(key, updata);
                // update reports the number of rows changed; here that is at least one, since a
                // row exists.
                long updata_in = sqLiteDatabase.update(tab, contentValues, null, null);
                if (updata_in != -1) {
                    Util_Log.e(getClass().getSimpleName() + "更新成功");
                } else {
                    Util_Log.e(getClass().getSimpleName() + "更新失败");
                }
            }else{
                // First write: the new row also gets GpsIsUpdata set to 1 and a Gps_Location JSON
                // seeded with fixed sample values, so those two columns are filled from the start.
                ContentValues contentValues = new ContentValues();
                contentValues.put(GpsIsUpdata, Integer.valueOf(1));
                // The double-brace JSONObject subclass fills itself in its initializer, and
                // String.valueOf turns it into its JSON text; the inner catch drops any put that
                // fails.
                contentValues.put(Gps_Location, String.valueOf(new JSONObject(){{
                    try {
                        put(ConstantBase.BD_Latitude,"36.846221");
                        put(ConstantBase.BD_Longitude,"118.06013");
                        put(ConstantBase.BD_Address,"示例园区(测试)");
                        put(ConstantBase.BD_Time,"2018-10-24 18:46:00");
                        put(ConstantBase.BD_Speed,"0");
                    } catch (JSONException e) {
                    }
                }}));
                // Put after the defaults, so if key is GpsIsUpdata or Gps_Location, the caller's
                // value replaces the default in the inserted row.
                contentValues.put(key, updata);
                //插入
                long add = sqLiteDatabase.insert(tab, null, contentValues);
                // insert returns the new row id, or -1 when the row was not added.
                if (add != -1) {
                    Util_Log.e(getClass().getSimpleName() + "增加成功");
                } else {
                    Util_Log.e(getClass().getSimpleName() + "增加失败");
                }
            }
        } catch (Exception e) {
        } finally {
            // Closed in finally so the cursor is released even when the update or insert throws;
            // such exceptions are swallowed by the empty catch without a log line.
            if (query != null) {
                query.close();
            }
        }
    }



    /**
     * 按照指定条件查询数据信息
     *
     * @param columns       查询的字段
     * @param selection     其他的条件  and
     * @param selectionArgs 条件 的值  "
     */
    public String searchData(@Nullable String[] columns,
                             @Nullable String selection, @Nullable String[] selectionArgs,
                             @Nullable String groupBy, @Nullable String having, @Nullable String orderBy) {
        // Stays null when there is no row, the column is null or a read fails, and the method then
        // returns an empty string.
        String resultDate = null;
        String table = getClass().getSimpleName();
        // A null column list means every column in paramete, which with no other arguments selects
        // the JSON branch below.
        if (columns == null) {
            columns = paramete;
        }
        SQLiteDatabase db = DataHelper.getContents().getReadableDatabase();
        // The query runs outside the try, so an error here, such as a missing table, reaches the
        // caller instead of being swallowed.
        Cursor cursor = db.query(table, columns,
                selection,
                selectionArgs,
                groupBy, having, orderBy);
        try {
            int length = columns.length;
            // JSON mode needs more than one column and no filtering, grouping or ordering; every
            // other call takes the first-row branch. Example: searchData() passes all paramete
            // columns and nulls and gets a JSON object, while searchData(UserID) has one column
            // and gets the plain UserID value of the first row.
            if (length > 1 && selection == null && selectionArgs == null && groupBy == null && having == null && orderBy == null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Every row is visited; if several exist, later rows overwrite the same keys,
                    // so the JSON reflects the last row.
                    while (cursor.moveToNext()) {
                        for (int i = 0; i < columns.length; i++) {
                            String column = columns[i];
                            // getColumnIndex gives -1 for a column the cursor lacks, and the read
                            // then throws; the outer catch swallows it, and the method returns
                            // whatever resultDate last held rather than the JSON.
                            String dataString = cursor.getString(cursor.getColumnIndex(column));
                            resultDate = dataString;
                            try {
                                // Android's org.json removes a key when its value is null, so null
                                // columns are absent from the result rather than present as null.
                                jsonObject.put(column, dataString);
                            } catch (JSONException e) {
                            }
                        }
                    }
                    // Replaces the last single value with the JSON text; an empty table gives {}.
                    resultDate = String.valueOf(jsonObject);
                } catch (SQLException e) {
                }
            } else {
                // Only the first row is read; with several columns the loop keeps overwriting
                // resultDate, so the value of the last listed column wins.
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < columns.length; i++) {
                        String column = columns[i];
                        String dataString = cursor.getString(cursor.getColumnIndex(column));
                        resultDate = dataString;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Maps null to an empty string, so callers cannot tell a missing row from an empty value.
        return resultDate == null ? "" : resultDate.toString();
    }

    /**
     * 查询所有
     */
    public String searchData() {
        // All paramete columns with no filter, so the result is the JSON form.
        return searchData(null, null, null, null, null, null);
    }

    /**
     * 查询指定字段
     */
    public String searchData(String key) {
        // One column, so the result is that column's value in the first row, or an empty string.
        return searchData(new String[]{key}, null, null, null, null, null);
    }

    public void delegateData() {

    }

    //更新全部
    public void updateData() {

    }

    /**
     * Plain static counters, not columns; they are not in paramete and are never stored in the
     * table.
     */
    public static int TimejsAll=0;
    public static int TimejsAllLeak=0;
    /**
     * Non-final column names: their values are copied into paramete when the class initializes, so
     * reassigning one later changes neither the column list nor the schema.
     */
    public static String jsAll="jsAll";
    public static String jsAllLeak="jsAllLeak";
    public static String location="location";//记录当前定位频次
    public static String patrolRecordStartTime="patrolRecordStartTime";//巡检开始时间
    public static String patrolRecordEndTime="patrolRecordEndTime";//巡检结束时间
    public static String patrolRecordid="patrolRecordid";//巡检任务编号


    public static String InspectionKey="InspectionKey";//巡检编号 id
    public static String PipeInspectionID="PipeInspectionID";//巡检状态 巡检中  未巡检  编辑中
    public static String SignPoint="SignPoint";//签到地址是否上传
    public static String SignInKey="SignInKey";//签到记录标志 正常签到  异常签到

    public static String EVENTID="EVENTID";//泄漏上报task
    public static String CHECKSIGNID="CHECKSIGNID";//巡检逃票签到任务

    public static String VOLUME="VOLUME";//语音开关 playOff playOn
    public static String Distance="Distance";//任务距离

    public static String AllDistance="AllDistance";//巡检 分段距离
    public static String AllDistance_Leak="AllDistance_Leak";//巡检定位轨迹 分段距离///防止程序被杀

    /**
     * 保存上一个点的坐标 方便计算距离
     * 用于记录行走路线
     */
    public static String Lat_last="Lat_last";//路线坐标 纬度
    public static String Lon_last="Lon_last";//路线坐标 经度

    //泄漏上报 临时存放定位值 方便下一个点定位 先计算 距离是否大于10米
    public static String Lat_last_Leak="Lat_last_Leak";//泄漏上报 纬度
    public static String Lon_last_Leak="Lon_last_Leak";//泄漏上报 经度

    //泄漏上报 记录浓度
    public static final String concentrationStr="concentrationStr";//泄漏上报 记录浓度
    public static String concentrationStartTime="concentrationStartTime";
    public static String concentrationEndTime="concentrationEndTime";

    public static final String equipmentStr="equipmentStr";//记录签到 记录坐标

    public static final String GpsSwitch = "GpsSwitch";//定位开关 开1 关0
    public static final String UserName = "UserName";//登陆帐号
    public static final String UserID = "UserID";//登陆后的用户Id
    public static final String Name = "Name";//登陆账号的用户名
    public static final String Password = "Password";//登陆后的用户密码
    public static final String DeptId = "DeptId";//登陆后的部门Id
    public static final String UserData = "UserData";//登陆成功后的用户信息
    public static final String Web_Cooki = "Web_Cooki";//登陆成功后的 cookie信息
    public static final String Gps_IsSubmitInStata = "Gps_IsSubmitInStata";//是否保存发送
    public static final String GPS_Get_Type = "GPS_Get_Type";//用于记录是哪种设备定位返回的值 最优
    public static final String GPS_Get_Type_BD = "GPS_Get_Type_BD";
    public static final String GPS_Get_Type_Sys = "GPS_Get_Type_Sys";
    public static String curDate = "curDate";//每天的时间 (yyyy-MM-dd)格式
    public static final String LoginStata = "LoginStata";//页面当前状态
    public static final String Sys_AutoLogin = "Sys_AutoLogin";//是否自动登陆 1 - 0
    public static final String FctionName = "FctionName";//数据表
    public static final String vuecode = "vuecode";//数据表
    public static final String FunctionList = "FunctionList";//数据表
    public static final String DicTList = "DicTList";//数据表
    public static String curDate_first = "curDate_first";//默认开始日期
    public static String curDate_second = "curDate_second";//默认结束日期

    public static String Staging = "Staging";//巡检阶段状态的反向记录

    public static final String Cookie = "Cookie";//Cookie
    public static final String VUE_VERSION = "VUE_VERSION";//vue_version
    public static final String NowPosition = "NowPosition";//当前地址
    public static String finatimtStamp = "finatimtStamp";//时间戳

    public static String finaLocation = "finaLocation";//经纬度坐标





    /**
     * In-memory holder for a Gps object, not a column; it is not in paramete and lasts only as
     * long as the process.
     */
    public static Gps zh_ob_gps84 = null;//移动智慧坐标
    public static final String LocationRate = "LocationRate";//手机制式 2G 3G 4G 5G WIFI
    public static final String LocationError = "LocationError";//手机制式 2G 3G 4G 5G WIFI
    public static String IsUpdataWay = "IsUpdataWay";//手机制式 2G 3G 4G 5G WIFI
    public static final String NowCity = "NowCity";//当前定位城市


    public static final String WifiSwitch = "WifiSwitch";//Wi-Fi环境下无痕更新开关
    public static final String MobilSwitch = "MobilSwitch";//移动网络环境下无痕更新开关
    /**
     * Together with Gps_Location, this column gets a default value when addData inserts the first
     * row.
     */
    public static final String GpsIsUpdata = "GpsIsUpdata";//定位信息
    public static final String Gps_Location = "Gps_Location";//定位信息
    public static final String OffLineStartTime = "OffLineStartTime";//开始离线时间(基础管理)
    public static final String OffLineEndTime = "OffLineEndTime";//结束离线时间(基础管理)

    //列 (在各列名字段之后初始化，否则非 final 的列名仍为 null)
    public static String[] paramete = {
            DB_Stata.VOLUME, DB_Stata.equipmentStr, DB_Stata.Lon_last_Leak, DB_Stata.AllDistance_Leak, DB_Stata.concentrationStr,
            DB_Stata.SignPoint, DB_Stata.jsAll, DB_Stata.Distance, DB_Stata.location,
            DB_Stata.PipeInspectionID, DB_Stata.patrolRecordid, DB_Stata.curDate_first, DB_Stata.curDate_second, DB_Stata.InspectionKey,
            DB_Stata.SignInKey, DB_Stata.UserID, DB_Stata.GpsIsUpdata, DB_Stata.OffLineStartTime,
            DB_Stata.OffLineEndTime, DB_Stata.WifiSwitch, DB_Stata.MobilSwitch, DB_Stata.GpsSwitch, DB_Stata.FctionName,
            DB_Stata.UserName, DB_Stata.Name, DB_Stata.Staging, DB_Stata.patrolRecordStartTime,
            DB_Stata.patrolRecordEndTime, DB_Stata.Password, DB_Stata.DeptId, DB_Stata.UserData, DB_Stata.Web_Cooki,
            DB_Stata.Gps_Location, DB_Stata.Gps_IsSubmitInStata, DB_Stata.Lat_last_Leak, DB_Stata.GPS_Get_Type,
            DB_Stata.GPS_Get_Type_BD, DB_Stata.GPS_Get_Type_Sys, DB_Stata.curDate, DB_Stata.LoginStata, DB_Stata.Sys_AutoLogin,
            DB_Stata.FunctionList, DB_Stata.DicTList, DB_Stata.Cookie, DB_Stata.VUE_VERSION,
            DB_Stata.NowPosition, DB_Stata.finatimtStamp, DB_Stata.finaLocation, DB_Stata.LocationRate, DB_Stata.LocationError,
            DB_Stata.IsUpdataWay, DB_Stata.NowCity, DB_Stata.EVENTID, DB_Stata.CHECKSIGNID, DB_Stata.Lat_last, DB_Stata.Lon_last,
            DB_Stata.jsAllLeak, DB_Stata.AllDistance, DB_Stata.concentrationStartTime, DB_Stata.concentrationEndTime,
            DB_Stata.vuecode, "headImagUrl", "personalCenterDetail"
    };
}
