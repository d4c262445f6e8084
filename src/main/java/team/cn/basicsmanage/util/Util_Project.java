/*
 * Collects unrelated static helpers used across the app: device facts (id, battery, GPS, version
 * and storage), permission checks and requests, running-service lookup, phone calls, city
 * extraction from an address, and resource lookup. It also passes calls through to
 * NetWorkConnected and Util_Aroute. Methods without a Context parameter use
 * ApplicationBase.getContext(), so the application must be started first.
 */
package team.cn.basicsmanage.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import team.cn.basicsmanage.ApplicationBase;
import team.cn.basicsmanage.NetWorkConnected;

/**
 * 项目通用工具
 */
public class Util_Project {

    /**
     * 当前时间 按指定格式
     */
    public static String getDate(String format) {
        // A new formatter is made on each call and uses the device's default time zone; format is
        // a SimpleDateFormat pattern such as yyyy-MM-dd.
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * 设备号 无权限时取 ANDROID_ID
     */
    public static String getIMEI() {
        Context context = ApplicationBase.getContext();
        // getDeviceId can throw without the phone-state permission. Any exception, or a null id,
        // falls through to ANDROID_ID.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (imei != null) {
                return imei;
            }
        } catch (Exception e) {
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 电量百分比
     */
    public static int getElectric(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Battery level as a percent, from 0 to 100.
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * GPS 是否打开
     */
    public static boolean isOpenGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 版本信息 versionName versionCode
     */
    public static JSONObject getVersion(Context context) {
        JSONObject version = new JSONObject();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version.put("versionName", info.versionName);
            // On failure the JSON stays empty or partial instead of throwing.
            version.put("versionCode", info.versionCode);
        } catch (PackageManager.NameNotFoundException | JSONException e) {
        }
        return version;
    }

    /**
     * SD卡总大小
     */
    public static long getSDTotalSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Block count times block size is computed in long. For example, 1,000,000 blocks of 4096
        // bytes is 4,096,000,000 bytes, which is beyond the int range.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /**
     * SD卡剩余大小
     */
    public static long getSDAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * 服务是否在运行
     */
    public static boolean isProessRunning(Context context, String serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE removes the limit on how many services are listed, and serviceClass
        // must be the fully qualified class name to match.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : services) {
            if (service.service.getClassName().equals(serviceClass)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否已有权限
     */
    public static boolean isPersion(String permission) {
        return ContextCompat.checkSelfPermission(ApplicationBase.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请拍照 录音 存储权限
     */
    public static void RequestPermissions(Context context) {
        // context must be an Activity, or the cast throws; the result comes back to its
        // onRequestPermissionsResult with request code 1.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * 拨打电话
     */
    public static void usePhone(Activity activity, String phone) {
        // ACTION_CALL dials at once and needs the CALL_PHONE permission, otherwise startActivity
        // throws a SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * 从地址中取城市名
     */
    public static String getCity(String address) {
        if (address == null) {
            return "";
        }
        // The province or autonomous-region prefix is optional, and group 2 is the first
        // city-level name. For example, 山东省淄博市张店区 gives 淄博市 and 北京市朝阳区 gives 北京市, while text with
        // no such suffix comes back unchanged.
        Matcher matcher = Pattern.compile("(.*?省|.*?自治区)?(.*?市|.*?自治州|.*?地区|.*?盟)").matcher(address);
        return matcher.find() ? matcher.group(2) : address;
    }

    /**
     * 按类型和名称取资源 id，没有时为0
     */
    public static int getResource(String type, String name) {
        Context context = ApplicationBase.getContext();
        // type is a resource folder name such as drawable or string, and getIdentifier returns 0
        // for an unknown name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 页面地址
     */
    public static String getUrl() {
        return NetWorkConnected.getUrl();
    }

    /**
     * 界面跳转 跳转结果回到 activity 的 onActivityResult
     */
    public static void aroutToActicity(Activity activity, String key, String json, Object routerActivityResult) {
        Util_Aroute.aroutToActicity(activity, key, json);
    }
}
