/*
 * Runs a sticky foreground service that holds a partial wake lock and drives a Baidu
 * LocationClient for continuous location fixes. onCreate acquires the wake lock, builds and starts
 * the client with an interval read from shared preferences, then posts a notification and puts
 * both the service and the client in the foreground. Each fix reaches the inner listener, which
 * logs it and appends it to a log file. For GPS, offline and network fixes, the listener stores a
 * JSON snapshot with converted coordinates under the "Gps_Location" preference key. Fixes that
 * repeat the stored timestamp are counted in a static field and eventually restart the client;
 * onDestroy undoes the client and wake lock setup.
 */
package team.cn.basicsmanage.service;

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

import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.util.Util_File_Manage;
import team.cn.basicsmanage.util.Util_Log;
import team.cn.basicsmanage.util.Util_ReportingLog;
import team.cn.basicsmanage.util.Util_Shared_Manage;
import team.cn.basicsmanage.util.Util_Toast;

//GPS后台服务
public class ServiceGps extends Service {
    private LocationClient mClient;
    private MyLocationListener myLocationListener = new MyLocationListener();
    private PowerManager.WakeLock mWakeLock = null;
    private Notification notification;
    /**
     * Counts consecutive fixes whose time string equals the stored one. Being static, it is shared
     * by every instance of the service and survives its recreation within the same process.
     */
    private static int repeats;

    //-- 通知兼容 --//
    private NotificationUtils mNotificationUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        // Acquired first so the CPU stays running for the whole life of the service, including
        // while the client starts.
        acquireWakeLock();
        // This creates mClient, so it must run before enableLocInForeground below, which would
        // otherwise be called on null.
        setLocationConf();  //初始化GPS设置
        // From Android O the notification is built by NotificationUtils. Below that, a plain
        // Builder is used whose tap intent opens the app's launch activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationUtils = new NotificationUtils(this);
            notification = mNotificationUtils.getAndroidChannelNotification("热力系统", "正在后台运行").build();
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            Intent nfIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                    .setContentTitle("热力系统")
                    .setContentText("正在后台运行")
                    .setWhen(System.currentTimeMillis());
            notification = builder.build();
        }
        notification.defaults = Notification.DEFAULT_SOUND;
        startForeground(1, notification);
        // Gives the client the same id and notification as startForeground, so its foreground
        // location work shares the service's notification.
        mClient.enableLocInForeground(1, notification);
    }

    private void setLocationConf() {
        locationBaiduConf();
    }

    //百度地图
    private void locationBaiduConf() {
        int add = 0;
        mClient = new LocationClient(this);
        // "LocationRate" is in seconds and defaults to "10" when empty. A non-numeric value makes
        // parseInt throw, which aborts onCreate.
        add = Integer.parseInt(TextUtils.isEmpty(Util_Shared_Manage.getString("LocationRate")) ? "10" : Util_Shared_Manage.getString("LocationRate"));
        // Clamps the value, then converts it to milliseconds minus two seconds. For example,
        // 0→10→8000 ms, 1 or any negative→3→1000 ms, and 60→55→53000 ms. The result is therefore
        // never below the SDK's 1000 ms minimum.
        if (add == 0) add = 10;
        if (add <= 2) add = 3;
        add = add >= 55 ? 55 : add;
        add = (add - 2) * 1000;
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setScanSpan(add);    //连续定位请求的间隔，需要大于等于1000ms才有效
        option.setIsNeedAddress(true);  //需要地址信息
        option.setNeedDeviceDirect(true);   //需要设备方向结果
        option.setOpenGps(true);    //使用gps
        option.setLocationNotify(true);     //GPS有效时按照1S/1次频率输出GPS结果
        mClient.setLocOption(option);
        mClient.registerLocationListener(myLocationListener);
        // Clears any snapshot from an earlier run, so the first fix takes the empty branch instead
        // of being compared with a stale time.
        Util_Shared_Manage.addData("Gps_Location", "");
        // Started only after the options and listener are in place, so the first fix already uses
        // them.
        mClient.start();
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs in reverse: leave the foreground, detach the listener, stop the client,
        // and then release the wake lock.
        mClient.disableLocInForeground(true);
        mClient.unRegisterLocationListener(myLocationListener);
        mClient.stop();
        // The null check covers a failed newWakeLock. Clearing the field lets acquireWakeLock
        // create a fresh lock if it is called again.
        if (null != mWakeLock && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * Created lazily on the first fix and reused for every later one.
     */
    Util_File_Manage util_file_manage;

    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored without changing repeats or the stored snapshot.
            if (location == null) return;
            int loctype = location.getLocType();
            // Debug text only. Speed and satellite count are added for GPS fixes, and the address
            // only for network fixes.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time:");
            sb.append(location.getTime());
            sb.append("\n error code = ");
            sb.append(location.getLocType());
            sb.append("\n latitude = ");
            sb.append(location.getLatitude());
            sb.append("\n longitude = ");
            sb.append(location.getLongitude());
            sb.append("\n radius = ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                //当前为GPS定位结果，可获取以下信息
                sb.append("\n speed:");
                sb.append(location.getSpeed());
                sb.append("\nsatelite:");
                sb.append(location.getSatelliteNumber());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                //当前为网络定位结果，可获取以下信息
                sb.append("\n addr:");
                sb.append(location.getAddrStr());
            }
            Util_Log.e("获取百度定位" + sb);
            float radius = location.getRadius();
            if (util_file_manage == null) {
                String filepath = ConstantBase.FILEPATH + ConstantBase.File_Log;
                // getClass() here is the inner listener, so the name after the last dot gives
                // "ServiceGps$MyLocationListener.txt".
                String loagname = getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + ".txt";
                util_file_manage = new Util_File_Manage(filepath, loagname);
            }
            util_file_manage.outClassMessege(this, "   ——类型：" + location.getLocTypeDescription() +
                    "\n误差：" + radius +
                    "\n时间：" + location.getTime() +
                    "\n纬度：" + location.getLatitude() + "\n经度：" + location.getLongitude() +
                    "\n当前卫星数目：" + location.getSatelliteNumber() +
                    "\n");
            // Only these three types are stored. Any other type just shows a toast and leaves the
            // snapshot and repeats unchanged.
            if (loctype == BDLocation.TypeGpsLocation || loctype == BDLocation.TypeOffLineLocation || loctype == BDLocation.TypeNetWorkLocation) {
                Util_ReportingLog.rewriteText("ServiceGps_onReceiveLocation", 1, "获取最新定位", "当前是用" + location.getLocTypeDescription() + "定位误差：" + radius);
                // A zero latitude or longitude counts as an unusable fix: the client is restarted
                // and nothing is stored.
                if (location.getLongitude() == 0 || location.getLatitude() == 0) {
                    ServiceGps.this.mClient.restart();
                    return;
                }
                String gpsSDCard = Util_Shared_Manage.getString("Gps_Location");
                try {
                    if (!TextUtils.isEmpty(gpsSDCard)) {
                        // If the stored string is not valid JSON, this constructor throws. The
                        // outer catch prints the error and the fix is dropped, so the bad string
                        // stays in place.
                        JSONObject jsonObject = new JSONObject(gpsSDCard);
                        String locationTime = jsonObject.optString(ConstantBase.BD_Time);
                        // The timestamp string alone decides whether a fix is a duplicate.
                        // Duplicates 1 to 10 raise repeats to 10, and the eleventh duplicate
                        // restarts the client and resets the count.
                        if (TextUtils.equals(locationTime, location.getTime())) {
                            if (repeats == 10) {
                                //连续10次定位时间未更新，重启定位
                                ServiceGps.this.mClient.restart();
                                repeats = 0;
                                return;
                            }
                            repeats++;
                            return;
                        } else {
                            repeats = 0;
                            // Only latitude and longitude go through the conversion. Address,
                            // satellites, time, speed, type and radius are copied from the fix
                            // unchanged.
                            Gps gps = CoordsConversion.gcj_To_Gps84(location.getLatitude(), location.getLongitude());
                            JSONObject object = new JSONObject();
                            try {
                                object.put(ConstantBase.BD_Latitude, gps.getWgLat());//纬度
                                object.put(ConstantBase.BD_Longitude, gps.getWgLon());//经度
                                object.put(ConstantBase.BD_Address, location.getAddrStr());//地址
                                object.put(ConstantBase.BD_SatelliteNumber, location.getSatelliteNumber());//当前用的卫星数量
                                object.put(ConstantBase.BD_Time, location.getTime());//时间
                                object.put(ConstantBase.BD_Speed, location.getSpeed());//速度
                                object.put(ConstantBase.BD_AddWay, location.getLocType());//定位方式
                                object.put(ConstantBase.BD_Radius, radius);//误差
                            } catch (JSONException e) {
                            }
                            // The new object replaces the whole previous snapshot. A failed put is
                            // ignored by the empty catch, so a partly filled object would still be
                            // saved.
                            Util_Shared_Manage.addData("Gps_Location", String.valueOf(object));
                        }
                    } else {
                        // With no stored snapshot there is nothing to compare against, so the
                        // counter is reset and the fix is stored directly.
                        repeats = 0;
                        Gps gps = CoordsConversion.gcj_To_Gps84(location.getLatitude(), location.getLongitude());
                        JSONObject object = new JSONObject();
                        try {
                            object.put(ConstantBase.BD_Latitude, gps.getWgLat());//纬度
                            object.put(ConstantBase.BD_Longitude, gps.getWgLon());//经度
                            object.put(ConstantBase.BD_Address, location.getAddrStr());//地址
                            object.put(ConstantBase.BD_SatelliteNumber, location.getSatelliteNumber());//当前用的卫星数量
                            object.put(ConstantBase.BD_Time, location.getTime());//时间
                            object.put(ConstantBase.BD_Speed, location.getSpeed());//速度
                            object.put(ConstantBase.BD_AddWay, location.getLocType());//定位方式
                            object.put(ConstantBase.BD_Radius, radius);//误差
                        } catch (JSONException e) {
                        }
                        Util_Shared_Manage.addData("Gps_Location", String.valueOf(object));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Shown for every fix type other than GPS, offline and network, whatever the
                // actual cause.
                Util_Toast.show("GPS信号弱,定位失败,\n请确保户外没有遮挡物...");
            }
        }
    }


    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps only the CPU awake. acquire() with no timeout holds the lock
            // until onDestroy releases it.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MAIN_POWER_SERVICE");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onCreate again. The intent is not read here, so a null intent on restart does no harm.
        return START_STICKY;
    }

}
