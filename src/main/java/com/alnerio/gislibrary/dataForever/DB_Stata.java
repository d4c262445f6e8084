/*
 * Keeps app-wide settings and session values in a single-row SQLite table named after the class,
 * where each key constant is a column rather than a row. getInstance builds the shared instance,
 * whose constructor runs CREATE TABLE IF NOT EXISTS through DataBase. addData writes one column of
 * that row, and searchData reads one column, or all of them as a JSON string. Each call queries
 * through DataHelper's shared connection and closes its cursor before returning.
 */
package com.alnerio.gislibrary.dataForever;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.alnerio.gislibrary.utils.UIUtils;
import com.telrovo.alnerio.baselibrary.lxl.utils.Gps;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.util.Util_Log;

/**
 * 功能：sqllite数据库操作类
 */

public class DB_Stata extends DataBase {

    /**
     * Each key constant doubles as a column name. A new key needs an entry in paramete, and
     * because the table is created with IF NOT EXISTS, an existing table only gains the column
     * once DataHelper.onUpgrade rebuilds it on a version increase.
     */
    public static final String Name = "Name";
    public static final String WifiSwitch = "WifiSwitch";//wifi离在线状态
    public static final String vuecode = "vuecode";//web页面vue标识
    public static final String MobilSwitch = "MobilSwitch";//mobil离在线状态
    public static final String GpsSwitch = "GpsSwitch";
    public static final String FctionName = "FctionName";//标识再管网动态中展示哪个界面
    public static int LockjsAll = 0;
    public static int TimejsAll = 0;
    public static int TimejsAllLeak = 0;
    public static String jsAll = "jsAll";//脉冲累计值
    public static int jsAll1 = 0;
    public static final String GPS_Get_Type = "GPS_Get_Type";//gps获取类型,用户判断使用过哪个gps类型
    public static final String GPS_Get_Type_BD = "GPS_Get_Type_BD";//北斗
    public static final String GPS_Get_Type_Sys = "GPS_Get_Type_Sys";//手机sim卡
    public static String Lat_last = "Lat_last";//上次纬度
    public static String Lon_last = "Lon_last";//上次经度
    public static String Distance = "Distance";//一次里程
    public static String AllDistance = "AllDistance";//总里程
    public static String Lat_last_Leak = "Lat_last_Leak";//上次纬度
    public static String Lon_last_Leak = "Lon_last_Leak";//上次经度
    public static String AllDistance_Leak = "AllDistance_Leak";//总里程
    public static String jsAllLeak = "jsAllLeak";//脉冲累计值

    public static final String personalCenter = "personalCenter";//缓存个人中心vnode值
    public static final String personalCenterDetail = "personalCenterDetail";//缓存个人中心二级页面的vnode值
    public static String IsUpdataWay = "IsUpdataWay";
    public static final String LoginStata = "LoginStata";
    public static final String UserID = "UserID";
    public static final String GpsIsUpdata = "GpsIsUpdata";//添加gps离线上传标识
    public static final String OffLineStartTime = "OffLineStartTime";//离线模式开始时间
    public static final String OffLineEndTime = "OffLineEndTime";//离线模式结束时间
    public static final String DicTList = "DicTList";//图片查询列表
    public static final String VUE_VERSION = "VUE_VERSION";//记录web发布版本
    public static final String Cookie = "Cookie";//记录请求cookie
    public static final String Sys_AutoLogin = "Sys_AutoLogin";//记录自动登录key
    public static final String FunctionList = "FunctionList";//缓存巡检模块的功能列表路由
    public static final String LocationRate = "LocationRate";//GPS上报频率
    public static final String LocationError = "LocationError";//GPS上报误差
    public static final String UserName = "UserName";//登录缓存用户名
    public static final String Password = "Password";//登录缓存密码
    public static final String DeptId = "DeptId";//登录机构Id
    public static final String UserData = "UserData";//一个推送参数
    public static final String Web_Cooki = "Web_Cooki";//webcookie
    public static final String Gps_Location = "Gps_Location";//本地地图上传成功的GPs点
    public static final String Img_List = "Img_List";//未上传完成图片集合
    public static final String Gps_IsSubmitInStata = "Gps_IsSubmitInStata";//地图上传状态

    public static String SignPoint = "SignPoint";//签到点标识
    public static String InspectionKey = "InspectionKey";//退出时如果有未提交的签到提示参数
    public static String SignInKey = "SignInKey";//再次进入小程序时的提示参数

    public static String PipeInspectionID = "PipeInspectionID";//管道巡检，当操作rfid时会将巡检Id传过来保存

    public static final String NowPosition = "NowPosition";//存储当前位置，当断网操作电子围栏时判断它是否在此范围内

    public static final String headImagUrl = "headImagUrl";//存储头像路径

    public static final String equipmentStr = "equipmentStr";// 存储设备状态地址

    public static final String concentrationStr = "concentrationStr";// 存储浓度地址


    public static String patrolRecordid = "patrolRecordid";// 存储打卡巡检id

    public static String patrolRecordEndTime = "patrolRecordEndTime";// 已打卡结束时间
    public static String patrolRecordStartTime = "patrolRecordStartTime";// 未打卡开始时间

    public static String concentrationEndTime = "concentrationEndTime";// 浓度巡检结束时间
    public static String concentrationStartTime = "concentrationStartTime";// 未浓度开始时间

    public static String finatimtStamp = "finatimtStamp";//签到当天时间戳
    public static String finaLocation = "finaLocation";//签到成功范围内的签到点的坐标
    public static final String AmStart = "AmStart";  //上午上班开始时间
    public static final String AmEnd = "AmEnd";  //上午上班结束时间
    public static final String PmStart = "PmStart";  //下午上班开始时间
    public static final String PmEnd = "PmEnd";  //下午上班结束时间
    public static final String WorkHourConfig = "WorkHourConfig";  //上班时间
    public static final String Weekend = "Weekend";  //周末，周几不上班
    public static final String SignState = "SignState";  //签到的状态，是否已签到
    public static String curDate = "curDate";  //签到的日期

    public static String location = "location";  //设备巡检拐点坐标

    public static String VOLUME = "VOLUME";
    public static String EVENTID = "EVENTID";


    /**
     * Column list used when the table is created, and the default column set when searchData gets
     * no columns, so searchData() covers every entry here. The array copies the key values at
     * class initialisation, so later reassigning a non-final key does not change the columns.
     */
    public static String[] paramete = {VOLUME, Distance, IsUpdataWay, LocationError,
            LocationRate, SignPoint, jsAll, jsAllLeak, location, PipeInspectionID, headImagUrl, equipmentStr, concentrationStr, patrolRecordid,
            patrolRecordEndTime, patrolRecordStartTime, concentrationStartTime, concentrationEndTime, curDate, InspectionKey, SignInKey,
            UserID, GpsIsUpdata, OffLineStartTime, OffLineEndTime, WifiSwitch, vuecode, MobilSwitch, GpsSwitch, FctionName, UserName, Password,
            DeptId, UserData, Web_Cooki, Gps_Location, Img_List, Gps_IsSubmitInStata, GPS_Get_Type,
            GPS_Get_Type_BD, GPS_Get_Type_Sys, Lat_last, Lon_last, AllDistance, Lat_last_Leak, Lon_last_Leak,
            AllDistance_Leak, LoginStata, Sys_AutoLogin, FunctionList, DicTList, Cookie, VUE_VERSION, NowPosition, finatimtStamp,
            finaLocation, personalCenter, personalCenterDetail, AmStart, AmEnd, PmStart, PmEnd, WorkHourConfig, Weekend, SignState, EVENTID};
    ;


    public static Gps zh_ob_gps84;
    static DB_Stata db_stata;

    public DB_Stata(String[] Paramete) {
        super(Paramete);
    }

    /**
     * Touches no database; DataHelper builds instances this way through reflection and then calls
     * createTable with getParament() itself.
     */
    public DB_Stata() {

    }

    /**
     * Lazily creates the shared instance with paramete, so the first call also creates the table;
     * later calls return the same object.
     */
    public static DB_Stata getInstance() {
        if (db_stata == null) {
            db_stata = new DB_Stata(paramete);
        }
        return db_stata;
    }

    public void updateData() {

    }

    public void delegateData() {

    }

    /**
     * Supplies the columns DataHelper uses when it creates or rebuilds this table from a
     * no-argument instance.
     */
    @Override
    public String[] getParament() {
        return paramete;
    }

    /**
     * Stores DATA under column TYPE. On an empty table it inserts the first row, seeded with
     * GpsIsUpdata = 1, a default Gps_Location JSON and the requested value; otherwise it updates
     * that column. Example: addData(UserID, "42") on an empty table inserts one row holding UserID
     * "42", and a later addData(UserID, "43") overwrites it in place.
     */
    public void addData(String TYPE, String DATA) {
        SQLiteDatabase con = DataHelper.getContents().getReadableDatabase();
        // The whole table is queried only to learn whether any row exists yet.
        Cursor cs = con.query(getClass().getSimpleName(), null, null, null, null, null, null);
        try {
            if (!cs.moveToFirst()) {
                //表中还没有记录时先插入一行默认数据
                ContentValues values = new ContentValues();
                values.put(GpsIsUpdata, 1);
                // The seed location is keyed by the UIUtils BD_ field names, so a first read of
                // Gps_Location yields JSON rather than an empty value.
                JSONObject jb = new JSONObject() {{
                    try {
                        this.put(UIUtils.BD_Latitude, "36.846221");
                        this.put(UIUtils.BD_Longitude, "118.06013");
                        this.put(UIUtils.BD_Address, "淄博高创园(测试)");
                        this.put(UIUtils.BD_Time, "2018-10-24 18:46:00");
                        this.put(UIUtils.BD_Speed, "0");
                    } catch (JSONException b) {
                    }
                }};
                String json = String.valueOf(jb);
                values.put(Gps_Location, json);
                values.put(TYPE, DATA);
                long tags = con.insert(getClass().getSimpleName(), null, values);
                if (tags != -1) {
                    Util_Log.e(getClass().getSimpleName() + "增加成功");
                } else {
                    Util_Log.e(getClass().getSimpleName() + "增加失败");
                }
            } else {
                ContentValues values = new ContentValues();
                values.put(TYPE, DATA);
                // With no WHERE clause every row gets the value; this class inserts only when the
                // table is empty, so it writes to the one row.
                long tags = con.update(getClass().getSimpleName(), values, null, null);
                if (tags != -1) {
                    Util_Log.e(getClass().getSimpleName() + "更新成功");
                } else {
                    Util_Log.e(getClass().getSimpleName() + "更新失败");
                }
            }

        } catch (Exception e) {
        } finally {
            // Any exception from the checks or writes above is dropped, leaving at most a log
            // line; the cursor is closed here on every path.
            if (cs != null)
                cs.close();
            cs = null;
        }
    }

    /**
     * Picks the result shape from the arguments. With more than one column and every other
     * argument null, it walks all rows into a JSON object of column to text, later rows
     * overwriting earlier ones. Otherwise it returns the last listed column's value from the first
     * matching row. Null columns means all of paramete.
     */
    public String searchData(@Nullable String[] columns, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String groupBy, @Nullable String having, @Nullable String orderBy) {
        String json = null;
        if (columns == null)
            columns = paramete;
        SQLiteDatabase con = DataHelper.getContents().getReadableDatabase();
        Cursor cs = con.query(getClass().getSimpleName(), columns, selection, selectionArgs, groupBy, having, orderBy);
        try {
            if (columns.length > 1 && selection == null && selectionArgs == null && groupBy == null && having == null && orderBy == null) {
                JSONObject jb = new JSONObject();
                try {
                    while (cs.moveToNext()) {
                        for (String hang : columns) {
                            // An unset column reads as null, and org.json's put with a null value
                            // removes the key, so unset columns are absent from the JSON.
                            json = cs.getString(cs.getColumnIndex(hang));
                            try {
                                jb.put(hang, json);
                            } catch (JSONException e) {

                            }
                        }
                    }
                    // With no rows the object is empty and the result is "{}", not "".
                    json = String.valueOf(jb);
                } catch (SQLException s) {
                }
            } else {
                if (cs.moveToFirst()) {
                    // Each pass overwrites json, so with several columns plus a filter only the
                    // last column's value survives.
                    for (String hang : columns)
                        json = cs.getString(cs.getColumnIndex(hang));
                }
            }
        } catch (Exception e) {
        } finally {
            if (cs != null)
                cs.close();
            cs = null;
        }
        // A missing row or unset column comes back as the empty string, never null.
        return json == null ? "" : json.toString();
    }

    public String searchData() {
        return searchData(null, null, null, null, null, null);
    }

    public String searchData(String HANG) {
        // A one-element array always takes the single-value branch, returning that column's text
        // or "".
        String ss[] = {HANG};
        return searchData(ss, null, null, null, null, null);
    }
}
