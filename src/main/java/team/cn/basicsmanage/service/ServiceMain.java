/*
 * Runs a foreground location service whose one-second timer samples the latest fix stored under
 * the Gps_Location preference, filters it by accuracy, tags it and adds it to an in-memory batch
 * that is mirrored to preferences. On a separate counter, the batch is written to the
 * DB_GPS_OffLine_WaitUp table under its start timestamp, and every stored batch is posted to the
 * server. While a post is in flight, the static isUploadSuccess flag blocks a new batch.
 * AddDistance keeps a running total distance in preferences, and the foreground notification is
 * rebuilt with elapsed time and speed on each accepted sample. A partial wake lock taken in
 * onStartCommand is released in onDestroy after the timer is cancelled.
 */
package team.cn.basicsmanage.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.socks.library.KLog;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ApplicationBase;
import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.R;
import team.cn.basicsmanage.dataForever.DB_GPS_OffLine_WaitUp;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.util.StringUtils;
import team.cn.basicsmanage.util.Util_File_Manage;
import team.cn.basicsmanage.util.Util_Log;
import team.cn.basicsmanage.util.Util_Project;
import team.cn.basicsmanage.util.Util_ReportingLog;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/**
 * Service ： 系统服务 定位。
 */

public class ServiceMain extends Service {

    /**
     * Inspection type from the "type" extra, written into each sample as oneTwo; it is static, so
     * a new instance keeps the last value until an intent sets it.
     */
    private static int type = 0;

    /**
     * Its single thread runs the sampling task; stopUpdateLocation cancels and clears it.
     */
    private static Timer mRunTimer;

    public static final int NOTICE_ID = 102;

    /**
     * Seconds since the timer started, one per tick; getSignList shows it as HH:mm:ss in the
     * notification.
     */
    public int notice_time = 0;

    Util_File_Manage util_file_manage;

    /**
     * Ticks since the last sampling attempt, compared with the LocationRate interval.
     */
    private static int time = 0;

    /**
     * Ticks since the last upload attempt, compared with ConstantBase.GPS_Player_Interval and
     * reset whether or not an upload starts.
     */
    private static int UpdateTime = 0;

    /**
     * Counts upload attempts; when it reaches ConstantBase.GPS_UpLog_Interval, submitLog runs and
     * the count resets.
     */
    private static int UpLogTime = 0;

    /**
     * False only while a submitLocations post is pending; until a callback or a JSON error sets it
     * back to true, the timer closes no new batch.
     */
    private static boolean isUploadSuccess = true;

    /**
     * Samples accepted since the last batch was closed; after every accepted sample its string
     * form is saved under finaLocation, and when the batch is closed it goes into the offline
     * table.
     */
    JSONArray waitUpLocation;

    /**
     * Created and acquired once by acquireWakeLock, released in onDestroy.
     */
    public PowerManager.WakeLock mWakeLock = null;

    /**
     * Start time of the current batch, used as its key in the offline table and saved under
     * finatimtStamp; it is zero until the first tick sets it.
     */
    long timtStamp = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * START_REDELIVER_INTENT makes the system restart the service with the last intent after a
     * kill, so the type extra is read again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 持有唤醒锁，保持CPU运行
        acquireWakeLock();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
        return START_REDELIVER_INTENT;
    }

    /**
     * onCreate runs before onStartCommand, so the timer starts with whatever type the static field
     * already holds. The timer is scheduled before the file logger is built; the task touches the
     * logger only once UpdateTime reaches the upload interval. startForeground here answers the
     * startForegroundService call made on API 26 and up.
     */
    @Override
    public void onCreate() {

        super.onCreate();

        mRunTimer = new Timer();
        // 开始圈定
        startUpdateLocation();

        if (util_file_manage == null) {
            String fullLogFloder = ConstantBase.FILEPATH + ConstantBase.File_Log;
            String fullLogPath = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + ".txt";
            util_file_manage = new Util_File_Manage(fullLogFloder, fullLogPath);
        }

        startForeground(NOTICE_ID, getNotification("00:00:00", "0.00km/h"));
    }


    /**
     * Schedules a task every 1000 ms starting now. Each tick handles the upload counter first and
     * the sampling counter second, so a batch closed on a tick does not include that tick's
     * sample.
     */
    public void startUpdateLocation() {

        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                if (timtStamp == 0) {
                    timtStamp = System.currentTimeMillis();
                    Util_Shared_Manage.addData(ConstantBase.finatimtStamp, timtStamp + "");
                }

                // Accuracy limit from LocationError, defaulting to 200 when unset and raised to at
                // least 20: 5 becomes 20, 150 stays 150.
                String locationError = TextUtils.isEmpty(Util_Shared_Manage.getString("LocationError")) ? "200" : Util_Shared_Manage.getString("LocationError");
                int radiosError = Integer.parseInt(locationError);
                radiosError = radiosError <= 20 ? 20 : radiosError;
                if (waitUpLocation == null) {
                    waitUpLocation = new JSONArray();
                }

                //获取位置信息

                {

                    notice_time += 1;
                    UpdateTime += 1;
                    // Upload branch: it needs a current fix with both coordinates. The batch is
                    // stored and posted only if no earlier post is pending; otherwise samples keep
                    // going into the same batch.
                    if (UpdateTime >= ConstantBase.GPS_Player_Interval) {

                        UpLogTime++;

                        if (UpLogTime >= ConstantBase.GPS_UpLog_Interval) {
                            submitLog();
                            UpLogTime = 0;
                        }

                        util_file_manage.outClassMessege(this, "UpdateTime开始");

                        try {
                            String json = Util_Shared_Manage.getString("Gps_Location");
                            JSONObject jsonObject = new JSONObject(json);
                            // 获取精度
                            String radios = jsonObject.optString(ConstantBase.BD_Radius);
                            util_file_manage.outClassMessege(this, "UpdateTime获取radio = " + radios);

                            util_file_manage.outClassMessege(this, "UpdateTime判断条件");
                            if (jsonObject.optString(ConstantBase.BD_Latitude).equals("")
                                    || jsonObject.optString(ConstantBase.BD_Longitude).equals("")) {
                                util_file_manage.outClassMessege(this, "UpdateTime点不准，舍弃");
                            } else {
                                if (isUploadSuccess) {
                                    //开始上报
                                    util_file_manage.outClassMessege(this, "UpdateTime开始提交");
                                    // The batch is persisted before posting, so submitLocations
                                    // sends it together with any earlier batches still in the
                                    // table; then a fresh batch and timestamp start.
                                    DB_GPS_OffLine_WaitUp.getInstance().addData(timtStamp + "", waitUpLocation.toString(), ServiceMain.this);
                                    waitUpLocation = new JSONArray();
                                    timtStamp = System.currentTimeMillis();
                                    Util_Shared_Manage.addData(ConstantBase.finatimtStamp, timtStamp + "");
                                    submitLocations();
                                }
                            }

                        } catch (JSONException e) {
                            util_file_manage.outClassMessege(this, "================UpdateTime===点不准，舍弃===================");
                        }

                        // Reset even when the fix was unusable or a post was pending, so the next
                        // attempt waits a full interval.
                        UpdateTime = 0;
                    }

                }

                time += 1;

                // Sampling interval in ticks from LocationRate, default 10, clamped to the range 3
                // to 55: 2 becomes 3, 80 becomes 55, 10 stays 10.
                String locationRate = TextUtils.isEmpty(Util_Shared_Manage.getString("LocationRate")) ? "10" : Util_Shared_Manage.getString("LocationRate");
                int rate = Integer.parseInt(locationRate);
                rate = rate <= 2 ? 3 : rate;
                rate = rate >= 55 ? 55 : rate;

                if (time >= rate) {
                    String json = Util_Shared_Manage.getString("Gps_Location");

                    if (!StringUtils.isEmpty(json)) {
                        try {
                            Util_Log.e("写入数据库GPS" + json);
                            JSONObject jsonObject = new JSONObject(json);

                            // 获取精度
                            String radios = jsonObject.optString(ConstantBase.BD_Radius);

                            // A missing radius counts as 100.1, which passes the default limit of
                            // 200 but fails any limit of 100 or below.
                            float radius = 100.1F;
                            if (!StringUtils.isTrimEmpty(radios)) {
                                radius = Float.valueOf(radios);
                            }

                            if (jsonObject.optString(ConstantBase.BD_Latitude).equals("") || jsonObject.optString(ConstantBase.BD_Longitude).equals("")) {
                                // do nothing :
                            } else {
                                // Only fixes within the accuracy limit update the notification and
                                // can enter the batch; for example, a radius of 35 passes a limit
                                // of 50 and a radius of 60 does not.
                                if (radius <= radiosError) { // 过滤条件 GPS信号
                                    double speed = jsonObject.optDouble(ConstantBase.BD_Speed, 0);
                                    DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                                    String Speed = decimalFormat.format(speed);//format 返回的是字符串

                                    // 修改通知
                                    startForeground(NOTICE_ID, getNotification(getSignList(notice_time), Speed + "km/h"));

                                    String dateTime = Util_Project.getDate("yyyy-MM-dd HH:mm:ss");
                                    // Fixes whose address contains "测试" still update the
                                    // notification but are not recorded.
                                    if (!jsonObject.optString(ConstantBase.BD_Address).contains("测试")) {

                                        jsonObject.put(ConstantBase.BD_Up_Time, dateTime);
                                        jsonObject.put("IMSI", Util_Project.getIMEI());
                                        jsonObject.put("checkSignID", Util_Shared_Manage.getString(DB_Stata.CHECKSIGNID));
                                        jsonObject.put("oneTwo", type);
                                        Log.e("ServicesMain", "run: 现在是" + type + "网巡检");
                                        // AddDistance adds the running total as Distance and
                                        // stores this fix as the last point.
                                        JSONObject jsonObjectNow = AddDistance(jsonObject);
                                        waitUpLocation.put(jsonObjectNow);

                                        if (waitUpLocation.length() > 0) {
                                            Util_Shared_Manage.addData(ConstantBase.finaLocation, waitUpLocation.toString());
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                    // The sampling interval restarts whether or not the fix was accepted.
                    time = 0;
                }
            }
        };
        mRunTimer.schedule(task, 0, 1000);
    }

    //获取距离的实现
    String Lat_last, Lon_last;
    /**
     * Scratch values for AddDistance; the persisted last point and total live in preferences under
     * the DB_Stata keys.
     */
    Double distance_last;

    /**
     * Measures the leg from the stored last point to this fix with DistanceUtil, adds the stored
     * AllDistance total, and writes the sum into the fix as Distance and back to preferences, then
     * saves this fix as the last point. With no stored last point, the leg is 0. Example: a stored
     * total of 1200.5 and a leg of 30.0 give Distance 1230.5. If put throws, the fix is returned
     * without Distance and the stored point and total stay unchanged.
     */
    public JSONObject AddDistance(JSONObject jsonObject) {

        double currentLat = 0, currentLon = 0;
        double distance = 0;

        try {

            if (TextUtils.isEmpty(Util_Shared_Manage.getString(DB_Stata.Lat_last))) {

                currentLat = jsonObject.optDouble(ConstantBase.BD_Latitude);
                currentLon = jsonObject.optDouble(ConstantBase.BD_Longitude);
                distance = 0;
            } else {

                currentLat = jsonObject.optDouble(ConstantBase.BD_Latitude);
                currentLon = jsonObject.optDouble(ConstantBase.BD_Longitude);
                distance = DistanceUtil.getDistance(new LatLng(Double.parseDouble(Util_Shared_Manage.getString(DB_Stata.Lat_last)),
                        Double.parseDouble(Util_Shared_Manage.getString(DB_Stata.Lon_last))), new LatLng(currentLat, currentLon));

            }
            Lon_last = String.valueOf(currentLon);
            Lat_last = String.valueOf(currentLat);
            distance_last = distance;


            //取出之前记录过的总路程 ，如果sharepreference中没有，则总路程为最后两个点的路程
            String AllDistance = Util_Shared_Manage.getString(DB_Stata.AllDistance);
            if (!TextUtils.isEmpty(AllDistance)) {
                distance_last += Double.parseDouble(AllDistance);
            }

            //储存总路程
            jsonObject.put("Distance", distance_last);
            Util_Shared_Manage.addData(DB_Stata.Lat_last, Lat_last);
            Util_Shared_Manage.addData(DB_Stata.Lon_last, Lon_last);
            //存入总路程
            Util_Shared_Manage.addData(DB_Stata.AllDistance, distance_last + "");
            //重置距离
            distance_last = 0.00;

        } catch (JSONException e) {
        }
        return jsonObject;
    }

    /**
     * Cancels the timer and resets only the two interval counters; notice_time and UpLogTime keep
     * their values. A new timer is created only in onCreate.
     */
    public void stopUpdateLocation() {
        if (null != mRunTimer) {
            mRunTimer.cancel();
            mRunTimer = null;
        }

        time = 0;
        UpdateTime = 0;
    }

    /**
     * 获得通知
     *
     * @param content 计时文字
     * @param speeds  速度文字
     * @return Notification
     */
    private Notification getNotification(String content, String speeds) {
        Notification notification;

        NotificationManager manager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On API 26 and up, channel_1 is created on every call, which the system accepts for an
        // existing id. ServicePlay uses the same id, so whichever service creates it first fixes
        // its importance and alert settings. Both branches show time and speed through the custom
        // message layout.
        if (Build.VERSION.SDK_INT >= 26) {

            String channelId = "channel_1";
            String channelName = "143";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.message);

            //修改自定义View中的内容
            remoteViews.setTextViewText(R.id.time, content);
            remoteViews.setTextViewText(R.id.speed, speeds);


            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            manager.createNotificationChannel(notificationChannel);

            notification = new Notification.Builder(this, channelId)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContent(remoteViews)
                    .setAutoCancel(false).build();
        } else {
            // Below API 26 there is no channel, and the content intent wraps an empty Intent.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), (String) null);
            Intent nfIntent = new Intent();
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.message);

            remoteViews.setTextViewText(R.id.time, content);
            remoteViews.setTextViewText(R.id.speed, speeds);

            notification = builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0)) // 设置PendingIntent
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher)) // 设置下拉列表中的图标(大图标)
                    .setAutoCancel(false)
                    .setContent(remoteViews)
                    .build(); // 获取构建好的Notification

        }

        return notification;
    }

    /**
     * 关闭服务
     */
    @Override
    @SuppressLint("NewApi")
    public void onDestroy() {
        // Cancels the timer, then releases the wake lock taken in onStartCommand.
        super.onDestroy();
        stopUpdateLocation();

        if (null != mWakeLock) {
            mWakeLock.release();
        }
    }

    /**
     * 让服务不因为锁屏随意关闭
     */
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // Runs on every start command but creates and acquires the lock only once per instance; a
        // partial lock keeps the CPU running with the screen off, so the timer keeps ticking.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MAIN_POWER_SERVICE");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
    }

    /**
     * 上报未上报的GPS点位
     */
    public void submitLocations() {

        // Reads every pending batch from the offline table and skips rows missing Data or
        // TimeStamp. Each stored sample is flattened into a post object with the device status
        // fields added.
        try {
            JSONArray jsonArray = DB_GPS_OffLine_WaitUp.getInstance().searchData();
            String fullLogFloder = ConstantBase.FILEPATH + ConstantBase.File_Log;
            String fullLogPath = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + ".txt";
            // This local logger shadows the field, and the callbacks below write through it.
            Util_File_Manage util_file_manage = new Util_File_Manage(fullLogFloder, fullLogPath);
            util_file_manage.outClassMessege(this, "未上报所有点： " + jsonArray.toString());

            KLog.d("未上报所有点： " + jsonArray.toString());
            JSONArray postData = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.optJSONObject(i);

                if (jsonObject.optString("Data").equals("") || jsonObject.optString("TimeStamp").equals("")) {

                } else {
                    JSONArray tempArray = new JSONArray(jsonObject.optString("Data"));

                    for (int j = 0; j < tempArray.length(); j++) {
                        JSONObject tempObject = tempArray.optJSONObject(j);

                        JSONObject postObject = new JSONObject();
                        postObject.put("Address", tempObject.optString(ConstantBase.BD_Address));
                        postObject.put("Longitude", tempObject.optString(ConstantBase.BD_Longitude));
                        postObject.put("Latitude", tempObject.optString(ConstantBase.BD_Latitude));
                        postObject.put("Radius", tempObject.optString(ConstantBase.BD_Radius));

                        postObject.put("Speed", tempObject.optString(ConstantBase.BD_Speed));
                        postObject.put("AddWay", tempObject.optString(ConstantBase.BD_AddWay));
                        postObject.put("checkSignID", tempObject.optString("checkSignID"));
                        postObject.put("oneTwo", tempObject.optInt("oneTwo"));

                        postObject.put("IMSI", Util_Project.getIMEI());
                        postObject.put("AddTime", tempObject.optString(ConstantBase.BD_Up_Time));
                        // 手机电量、GPS状态、应用版本号、总内存、可用内存
                        postObject.put("Elect", Util_Project.getElectric(ServiceMain.this));
                        postObject.put("GpsOpen", (isOpenGPS(ApplicationBase.getContext()) ? 1 : 0));
                        postObject.put("Version", Util_Project.getVersion(ApplicationBase.getContext()).optString("versionName"));
                        postObject.put("Memory", Util_Project.getSDTotalSize() + "");
                        postObject.put("AvailableMemory", Util_Project.getSDAvailableSize() + "");
                        postObject.put("UserID",Util_Shared_Manage.getString("UserID"));
                        if (tempObject.has("Distance")) {
                            postObject.put("Distance", tempObject.optString("Distance"));
                        }

                        postData.put(postObject);
                    }
                }
            }

            // When no samples are found, nothing is posted and the flag stays true.
            if (postData.length() > 0) {
                // Cleared before the request so that the timer closes no further batch until a
                // callback runs.
                isUploadSuccess = false;

                Util_ReportingLog.rewriteText("ServiceMain_submitLocations", 1, "上报定位数据", "当前正在上报数据");
                HttpBase.getInstans().submitLocations(postData, new HttpBase.OnCallBack() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure leaves the table untouched, so its rows are posted
                        // again with the next batch.
                        isUploadSuccess = true;
                        Util_ReportingLog.rewriteText("ServiceMain_submitLocations", 25, "上报结果返回", "当前上报失败" + e.toString());
                        util_file_manage.outClassMessege(this, "上报失败，错误 = " + e.getMessage() + " , error = " + e.getStackTrace().toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response, String result) {

                        Util_ReportingLog.rewriteText("ServiceMain_submitLocations", 25, "上报结果返回", "当前上报成功，返回的数据为" + result);
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Only code "0" makes delegateData run on the table; any other
                                // code leaves the rows for the next attempt.
                                if (jsonObject.optString("code").equals("0")) {
                                    util_file_manage.outClassMessege(this, "==========================上报成功服务器数据==============================");
                                    DB_GPS_OffLine_WaitUp.getInstance().delegateData();
                                } else {
                                    util_file_manage.outClassMessege(this, "上报失败" + jsonObject.optString("retMsg"));
                                }

                            } catch (JSONException e) {
                                isUploadSuccess = true;
                            }
                        }
                        // Every response resets the flag, including error codes and a null body.
                        isUploadSuccess = true;
                    }
                });
            }


        } catch (JSONException e) {
            // A malformed stored batch aborts the whole upload and allows the next attempt.
            isUploadSuccess = true;
        }
    }

    /**
     * 检测GPS是否打开
     */
    public static boolean isOpenGPS(final Context activity) {
        // Reports only whether the GPS provider is enabled, sent as GpsOpen 1 or 0.
        LocationManager locationManager =
                (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        return gps;
    }

    private void submitLog() {

    }

    /**
     * Formats a count of seconds as HH:mm:ss, with the pattern padding each part to two digits;
     * hours wrap at 60. Example: 3725 gives 5 seconds and 62 minutes, which become 2 minutes and 1
     * hour, so the result is "01:02:05".
     */
    public String getSignList(int ss) {
        int sss = ss % 60;
        int mm = ss / 60;
        int mmm = mm % 60;
        int HH = mm / 60 % 60;
        DecimalFormat format = new DecimalFormat("##,00");
        String string = format.format(HH) + ":" + format.format(mmm) + ":" + format.format(sss);
        return string;
    }


}
