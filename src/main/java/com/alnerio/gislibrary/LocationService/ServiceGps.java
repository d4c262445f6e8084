/*
 * Runs a foreground Android service that holds a partial wake lock and drives a Baidu
 * LocationClient, which requests a high-accuracy fix every second. onCreate acquires the wake
 * lock, then configures and starts the client, then builds a notification, channel-based on
 * Android O and later. That notification is used both for startForeground and for the client's own
 * foreground locating. Each fix reaches the inner listener, which logs it and writes it to a file.
 * GPS, offline or network fixes with nonzero coordinates are stored as JSON under the shared key
 * "Gps_Location", while the static repeats counter restarts the client when the same fix time
 * keeps coming back.
 */
package com.alnerio.gislibrary.LocationService;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alnerio.gislibrary.utils.UIUtils;
import team.cn.basicsmanage.service.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.util.Util_File_Manage;
import team.cn.basicsmanage.util.Util_Log;
import team.cn.basicsmanage.util.Util_ReportingLog;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/**
 * 描述:连接百度定位，获取定位信息
 */
public class ServiceGps extends Service {
    /**
     * Created in locationBaiduConf; it must exist before onCreate calls enableLocInForeground and
     * before onDestroy stops it.
     */
    private LocationClient mClient;
    /**
     * One listener instance is kept so that onDestroy unregisters the same object that was
     * registered.
     */
    private MyLocationListener myLocationListener = new MyLocationListener();
    private PowerManager.WakeLock mWakeLock = null;
    private Notification notification;
    private NotificationUtils mNotificationUtils;
    /**
     * Created lazily on the first fix and reused for every later one.
     */
    Util_File_Manage util_file_manage;

    @Override
    public void onCreate() {
        super.onCreate();
        acquireWakeLock();//获取唤醒锁
        // The client is built here, before the notification block, because the last step of
        // onCreate calls enableLocInForeground on it.
        setLocationConf();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationUtils = new NotificationUtils(this);
            // 获取一个Notification构造器
            Notification.Builder nb = mNotificationUtils.
                    getAndroidChannelNotification("巡检云平台", "正在后台运行");

            notification = nb.build(); // 获取构建好的Notification
        } else {
            // 主要是设置点击通知时显示内容的类
            Notification.Builder nb = null;
            nb = new Notification.Builder(this);
            PendingIntent pi = PendingIntent.getActivity(this, 0,
                    getPackageManager().getLaunchIntentForPackage(getPackageName()), 0);
            nb.setContentIntent(pi)
                    .setContentTitle("巡检云平台")
                    .setContentText("正在后台运行")
                    .setWhen(System.currentTimeMillis());
            notification = nb.build();
        }

        // 设置为默认的声音
        notification.defaults = Notification.DEFAULT_SOUND;
        // Notification id 1 is passed both here and to enableLocInForeground, so both calls refer
        // to the same notification.
        startForeground(1, notification);
        //开启通知在前台运行
        mClient.enableLocInForeground(1, notification);
    }

    private void setLocationConf() {
        locationBaiduConf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All setup happens in onCreate; START_STICKY only asks the system to recreate the service
        // if it is killed.
        return START_STICKY;
    }

    private void locationBaiduConf() {
        mClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // With a 1000 ms span, the ten repeated fix times counted in the listener correspond to
        // about ten callbacks.
        option.setScanSpan(1000);// ms
        //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true);
        // 可选，设置是否需要地址信息
        option.setNeedDeviceDirect(true);
        //可选，设置是否需要设备方向结果
        option.setOpenGps(true);
        //可选，设置是否使用gps
        option.setCoorType("BD09ll");
        // 可选，设置返回的定位结果坐标系
        option.setLocationNotify(true);
        // 可选，设置是否当GPS有效时输出GPS结果
        mClient.setLocOption(option);//将设置注入百度地图服务中
        mClient.registerLocationListener(myLocationListener);//设置定位接口
        // Clears any stored fix before starting, so the first callback takes the empty branch and
        // writes fresh JSON instead of comparing against an older value.
        Util_Shared_Manage.addData("Gps_Location", "");
        mClient.start();
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown reverses onCreate: leave foreground locating, unregister the listener, stop the
        // client, then release the wake lock.
        mClient.disableLocInForeground(true);
        mClient.unRegisterLocationListener(myLocationListener); // 注销掉监听
        mClient.stop(); // 关闭定位服务
        // The isHeld check matters because releasing a lock that is not held throws a
        // RuntimeException.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mWakeLock = null;
    }

    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // The lock is created and acquired only once per service instance.
        if (null == mWakeLock) {
            PowerManager localPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running with the screen off; it is acquired
            // without a timeout, so it is held until onDestroy releases it.
            mWakeLock = localPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MAIN_POWER_SERVICE");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    /**
     * Counts consecutive callbacks whose time equals the stored fix time; being static, it is
     * shared by every instance in the process.
     */
    private static int repeats = 0;

    class MyLocationListener extends BDAbstractLocationListener {


        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null) {
                return;
            }

            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            int err = location.getLocType();

            StringBuffer sb = new StringBuffer(256);
            sb.append("time:");//时间
            sb.append(location.getTime());
            sb.append("\n error code = ");//错误编码
            sb.append(location.getLocType());
            sb.append("\n latitude = ");//纬度
            sb.append(location.getLatitude());
            sb.append("\n longitude = ");//经度
            sb.append(location.getLongitude());
            sb.append("\n radius = ");//半径
            sb.append(location.getRadius());
            // Speed and satellite count are added only for GPS fixes, and the address only for
            // network fixes.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\n speed:");//速度
                sb.append(location.getSpeed());
                sb.append("\nsatelite:");//卫星数目
                sb.append(location.getSatelliteNumber());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\n addr:");//地址信息
                sb.append(location.getAddrStr());
            }

            Util_Log.e("获取百度定位" + sb);//在控制台输出，用java是system.out.println,在android中用log
            float radius = location.getRadius();
            if (util_file_manage == null) {
                String filePath = UIUtils.FILEPATH + UIUtils.File_Log;
                // getClass() here is the inner listener, so the text after the last dot, for
                // example ServiceGps$MyLocationListener, becomes the name
                // ServiceGps$MyLocationListener.txt.
                String fileName = getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + ".txt";
                util_file_manage = new Util_File_Manage(filePath, fileName);
            }
            util_file_manage.outClassMessege(this, "   ——类型：" + location.getLocTypeDescription() +
                    "\n误差：" + radius +
                    "\n时间：" + location.getTime() +
                    "\n经度：" + location.getLongitude() +
                    "\n纬度：" + location.getLatitude() +
                    "\n当前卫星数目：" + location.getSatelliteNumber() +
                    "\n速度：" + location.getSpeed() + "\n");
            // Only GPS, offline and network fix types are stored; any other code shows a toast
            // with that code.
            if (err == BDLocation.TypeGpsLocation || err == BDLocation.TypeOffLineLocation || err == BDLocation.TypeNetWorkLocation) {
                Util_ReportingLog.rewriteText("ServiceGps_onReceiveLocation", 1, "获取最新定位",
                        "当前是用" + location.getLocTypeDescription() + "定位误差：" + radius);
                // A longitude or latitude of exactly 0 counts as no fix and restarts the client
                // instead of storing anything.
                if (!(location.getLongitude() == 0 || 0 == location.getLatitude())) {
                    String where = Util_Shared_Manage.getString("Gps_Location");
                    try {
                        if (!TextUtils.isEmpty(where)){
                            JSONObject jsonObject = new JSONObject(where);
                            // An equal time means the client returned no new fix. The first repeat
                            // raises repeats from 0 to 1; after ten repeats it is 10, so the
                            // eleventh equal time restarts the client and resets the count.
                            if (TextUtils.equals(jsonObject.optString(UIUtils.BD_Time),location.getTime())){
                                if (repeats == 10){
                                    mClient.restart();
                                    repeats = 0;
                                    return;
                                }else {
                                    repeats++;
                                }
                            } else {
                                // A new time resets the repeat count and overwrites the stored
                                // fix.
                                repeats = 0;
                                JSONObject jsonObject1 = new JSONObject();
                                try {
                                    jsonObject1.put(UIUtils.BD_Latitude, location.getLatitude());
                                    jsonObject1.put(UIUtils.BD_Longitude, location.getLongitude());
                                    jsonObject1.put(UIUtils.BD_Address, location.getAddrStr());//地址名编码
                                    jsonObject1.put(UIUtils.BD_Time, location.getTime());
                                    jsonObject1.put(UIUtils.BD_Speed, location.getSpeed());
                                    jsonObject1.put(UIUtils.BD_AddWay, location.getLocType());
                                    jsonObject1.put(UIUtils.BD_Radius, radius);
                                    jsonObject1.put(UIUtils.BD_SatelliteNumber, location.getSatelliteNumber());
                                } catch (JSONException ignored) {

                                }
                                // The fix is stored as a JSON string whose keys come from UIUtils,
                                // replacing the previous value.
                                Util_Shared_Manage.addData("Gps_Location", String.valueOf(jsonObject1));
                            }
                        }else {
                            // The empty case, including the value cleared at startup, stores the
                            // first fix directly.
                            repeats = 0;
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.put(UIUtils.BD_Latitude, location.getLatitude());
                                jsonObject1.put(UIUtils.BD_Longitude, location.getLongitude());
                                jsonObject1.put(UIUtils.BD_Address, location.getAddrStr());//地址名编码
                                jsonObject1.put(UIUtils.BD_Time, location.getTime());
                                jsonObject1.put(UIUtils.BD_Speed, location.getSpeed());
                                jsonObject1.put(UIUtils.BD_AddWay, location.getLocType());
                                jsonObject1.put(UIUtils.BD_Radius, radius);
                                jsonObject1.put(UIUtils.BD_SatelliteNumber, location.getSatelliteNumber());
                            } catch (JSONException ignored) {

                            }
                            Util_Shared_Manage.addData("Gps_Location", String.valueOf(jsonObject1));
                        }
                    } catch (JSONException e1) {
                        // Reached when the stored string is not valid JSON; this fix is then
                        // skipped, and both the stored value and repeats stay as they were.
                        e1.printStackTrace();
                    }
                } else {
                    mClient.restart();
                }
            } else {
                // Uses the outer service as the context, because the listener itself is not a
                // Context.
                Toast.makeText(ServiceGps.this, "GPS信号弱,定位失败," + err + "\n请确保户外没有遮挡物...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
