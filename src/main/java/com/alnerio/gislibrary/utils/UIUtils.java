/*
 * Static constants and helpers for the GIS module, most of them copied from ConstantBase when the
 * class loads. None of the fields are final, so any code can reassign them. Reassigning here does
 * not change ConstantBase, and changes made to ConstantBase later are not picked up here.
 */
package com.alnerio.gislibrary.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.io.IOException;

import team.cn.basicsmanage.ConstantBase;

/**
 * gis库的常量与小工具，同名的值取自 ConstantBase
 */
public class UIUtils {

    //定位数据的存储键
    public static String BD_Longitude = ConstantBase.BD_Longitude;
    public static String BD_Latitude = ConstantBase.BD_Latitude;
    public static String BD_Address = ConstantBase.BD_Address;
    public static String BD_SatelliteNumber = ConstantBase.BD_SatelliteNumber;
    public static String BD_Time = ConstantBase.BD_Time;
    public static String BD_Up_Time = ConstantBase.BD_Up_Time;
    public static String BD_Speed = ConstantBase.BD_Speed;
    public static String BD_AddWay = ConstantBase.BD_AddWay;
    public static String BD_Radius = ConstantBase.BD_Radius;
    public static String finaLocation = ConstantBase.finaLocation;
    public static String finatimtStamp = ConstantBase.finatimtStamp;

    //文件与数据库
    public static String FILEPATH = ConstantBase.FILEPATH;
    public static String File_Log = ConstantBase.File_Log;
    //相对于存储根目录
    public static String APK_PATH_NAME = "/hhrq/" + ConstantBase.File_UpdateApp;
    public static String IMG_PATH_NAME = "/hhrq/" + ConstantBase.File_Image;
    public static long GPS_Player_Interval = ConstantBase.GPS_Player_Interval;
    public static long GPS_UpLog_Interval = ConstantBase.GPS_UpLog_Interval;

    //地图默认中心点（淄博）和缩放级别
    public static LatLng BAIDUMAPCENTER = new LatLng(36.813, 118.055);
    public static float BAIDUZOOM = 16.0f;

    /**
     * These stay 0 until some other code assigns them.
     */
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;
    public static boolean isShow_record = false;

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static String createFileName() {
        return ConstantBase.createFileName();
    }

    /**
     * 新建文件（含上级目录）
     */
    public static File createNewFile(String path) {
        // Parent directories are created first. createNewFile does nothing if the file already
        // exists, and an IOException is only printed, so a File object is returned in every case.
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
