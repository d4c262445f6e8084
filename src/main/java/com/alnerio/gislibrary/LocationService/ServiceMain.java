/*
 * Runs as a foreground service that, once per second on a Timer, reads the latest location JSON
 * stored in shared preferences under "Gps_Location", batches the points that qualify, and uploads
 * them from time to time. Every tenth tick, a point with latitude, longitude and a radius of at
 * most 200 gets a time and a cumulative distance, is added to waitUpLocation and is copied to
 * shared preferences, and the notification is refreshed with elapsed time and speed. Every
 * GPS_Player_Interval ticks, if no upload is pending, the batch is stored in DB_GPS_OffLine_WaitUp
 * under its start timestamp, a new batch begins, and submitLocations sends every stored row.
 * Stored rows are deleted only when the server answers with code "0". The static isUploadSuccess
 * flag keeps uploads from overlapping.
 */
package com.alnerio.gislibrary.LocationService;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alnerio.gislibrary.R;
import team.cn.basicsmanage.dataForever.DB_GPS_OffLine_WaitUp;
import com.alnerio.gislibrary.utils.MyApplication;
import com.alnerio.gislibrary.utils.UIUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.util.StringUtils;
import team.cn.basicsmanage.util.Util_File_Manage;
import team.cn.basicsmanage.util.Util_Log;
import team.cn.basicsmanage.util.Util_Project;
import team.cn.basicsmanage.util.Util_ReportingLog;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/**
 * 定位服务
 *
 */
public class ServiceMain extends Service {

    /**
     * Static, so one Timer is shared by all instances; it is created in onCreate, and
     * stopUpdateLocation cancels it and sets it to null.
     */
    private static Timer mRunTimer;
    public static final int NOTICE_ID = 102;//通知ID
    /**
     * Goes up by one each tick and is never reset while the service lives, so
     * getSignList(notice_time) shows total running time; for example, 3725 ticks show 1 h, 2 min,
     * 5 s.
     */
    public int notice_time = 0;//通知中显示的计时秒数
    /**
     * Start time of the current batch: 0 until the first tick, set again each time a batch is
     * stored, and copied to shared preferences under finatimtStamp.
     */
    long timtStamp = 0;



    /**
     * Static count of ticks toward the sampling step that runs every tenth tick.
     */
    private static int time = 0;

    /**
     * Static gate: it is set false just before an HTTP upload starts and back to true by the
     * upload callbacks, so the timer neither stores nor sends a batch while an upload is pending.
     */
    private static boolean isUploadSuccess = true;//上报进行中为false，上报结束为true



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start request only makes sure the wake lock is held, and the null check in
        // acquireWakeLock means repeated starts acquire it once. START_REDELIVER_INTENT asks the
        // system to recreate the service and redeliver the last intent if the process is killed.
        acquireWakeLock();
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        myIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        myIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        myIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // The timer must exist before startUpdateLocation schedules its task on it.
        mRunTimer = new Timer();
        startUpdateLocation();
        if (util_file_manage == null) {
            String myfiles = UIUtils.FILEPATH + UIUtils.File_Log;
            String filename = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)
                    + ".txt";
            util_file_manage = new Util_File_Manage(myfiles, filename);
        }
        // Enters the foreground showing zero time and zero speed; later ticks call startForeground
        // again with the same ID, which replaces the notification text.
        startForeground(NOTICE_ID, getNotification("00:00:00", "0.00km/h"));

    }

    /**
     * 开始定时器
     */
    public void startUpdateLocation() {
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The first tick fixes the start time of the first batch and saves it.
                if (timtStamp == 0) {
                    timtStamp = System.currentTimeMillis();
                    Util_Shared_Manage.addData(UIUtils.finatimtStamp, timtStamp + "");
                }
                if (waitUpLocation == null) {
                    waitUpLocation = new JSONArray();
                }
                notice_time++;
                UpdateTime++;
                // Upload cycle, run when UpdateTime reaches GPS_Player_Interval ticks. UpdateTime
                // goes back to 0 after the block, even if the point is rejected or parsing fails.
                if (UpdateTime >= UIUtils.GPS_Player_Interval) {
                    UpLogTime++;
                    if (UpLogTime >= UIUtils.GPS_UpLog_Interval) {
                        UpLogTime = 0;//归零
                    }
                    util_file_manage.outClassMessege(this, "UpdateTime开始");
                    try {
                        // An empty or malformed stored location makes the JSONObject constructor
                        // throw JSONException; the catch logs it and this cycle is skipped.
                        String location = Util_Shared_Manage.getString("Gps_Location");
                        JSONObject jsonObject = new JSONObject(location);
                        String radio = jsonObject.optString(UIUtils.BD_Radius);//获取精度
                        util_file_manage.outClassMessege(this, "UpdateTime获取radio = " + radio);

                        util_file_manage.outClassMessege(this, "UpdateTime判断条件");

                        //经纬度都不为空时才入库并上报
                        if (jsonObject.optString(UIUtils.BD_Latitude).equals("") || jsonObject.optString(UIUtils.BD_Longitude).equals("")) {
                            util_file_manage.outClassMessege(this, "UpdateTime点不准，舍弃");
                        } else if (isUploadSuccess) {
                            // Runs only when no upload is pending. The current batch, which may be
                            // an empty array, is saved under its start timestamp, a new batch and
                            // timestamp begin, and then every stored row, including earlier unsent
                            // ones, is submitted. While an upload is pending, the batch keeps
                            // growing into the next cycle.
                            util_file_manage.outClassMessege(this, "UpdateTime开始提交");
                            DB_GPS_OffLine_WaitUp.getInstance().addData(timtStamp+"", waitUpLocation+"", ServiceMain.this);//入库
                            waitUpLocation = new JSONArray();
                            timtStamp=System.currentTimeMillis();
                            Util_Shared_Manage.addData(UIUtils.finatimtStamp, timtStamp + "");
                            submitLocations();//上报
                        }
                    } catch (JSONException e) {
                        util_file_manage.outClassMessege(this, "================UpdateTime===点不准，舍弃===================");
                    }
                    UpdateTime = 0;
                }
                // Sampling step, run every 10 ticks, which is about every ten seconds at the
                // one-second period.
                time++;
                if (time >= 10) {
                    String location = Util_Shared_Manage.getString("Gps_Location");
                    if (!StringUtils.isEmpty(location)) {
                        try {
                            Util_Log.e("写入数据库GPS"+location);
                            JSONObject jsonObject = new JSONObject(location);
                            String radio = jsonObject.optString(UIUtils.BD_Radius);//获取精度
                            // A missing radius defaults to 100.1, which passes the limit of 200
                            // below; a radius that is not a number throws NumberFormatException
                            // and the point is dropped without a log.
                            float radio_float;
                            if (StringUtils.isTrimEmpty(radio)) {
                                radio_float = 100.1f;
                            } else {
                                radio_float = Float.valueOf(radio);
                            }
                            //经纬度都不为空且精度不超过200时才记录
                            if (!jsonObject.optString(UIUtils.BD_Latitude).equals("")
                                    && !jsonObject.optString(UIUtils.BD_Longitude).equals("")) {
                                if (radio_float <= 200) {
                                    // BD_Speed must parse as a number, or NumberFormatException
                                    // drops the whole point. DecimalFormat "0.00" turns 3.456 into
                                    // 3.46, for example.
                                    double BD_Speed = Double.parseDouble(jsonObject.optString(UIUtils.BD_Speed));
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    String date_speed = df.format(BD_Speed);
                                    // Posting again with the same NOTICE_ID updates the visible
                                    // notification with elapsed time and speed.
                                    startForeground(NOTICE_ID, getNotification(getSignList(notice_time), date_speed + "km/h"));
                                    // This local String hides the static tick counter only inside
                                    // this block; the reset further down still sets the counter.
                                    String time = Util_Project.getDate("yyyy-MM-dd HH:mm:ss");
                                    jsonObject.put(UIUtils.BD_Up_Time, time);
                                    jsonObject.put("IMSI", "");
                                    // AddDistance changes and returns the same object: it adds the
                                    // cumulative Distance and updates the stored last position.
                                    JSONObject AddDistance = AddDistance(jsonObject);
                                    waitUpLocation.put(AddDistance);
                                    if (waitUpLocation.length() > 0) {
                                        // After each added point, the whole pending batch is
                                        // copied to shared preferences under finaLocation.
                                        Util_Shared_Manage.addData(UIUtils.finaLocation, waitUpLocation.toString());
                                    }
                                }
                            }
                        }catch (JSONException | NumberFormatException e) {

                        }
                    }
                    // The counter is reset whether or not a point was recorded.
                    time = 0;
                }

            }
        };
        // Runs the task at once and then every 1000 ms on the Timer's own background thread.
        mRunTimer.schedule(mTimerTask, 0, 1000);// 每秒检测1次
    }
    /**
     * These fields mirror values saved in shared preferences; AddDistance reads the last position
     * and total from shared preferences, not from these fields.
     */
    String Lat_last;
    String Lon_last;
    Double distance_last;
    /**
     * Finds the segment from the last stored position (DB_Stata.Lat_last/Lon_last) to this point
     * with DistanceUtil, adds it to the running total under DB_Stata.AllDistance, writes that
     * total into the point as "Distance", and saves this point as the new last position. A first
     * point, with no stored Lat_last, adds 0. For example, a stored total of 120.5 and a new
     * segment of 30 give Distance 150.5, which is also saved as the new total.
     */
    public JSONObject AddDistance(JSONObject jsonObject) {
        try {
            Double Latitude;//纬度
            Double Longitude;//经度
            Double distance = 0.0d;
            if (TextUtils.isEmpty(Util_Shared_Manage.getString(DB_Stata.Lat_last))) {
                Latitude =jsonObject.optDouble(UIUtils.BD_Latitude);
                Longitude =jsonObject.optDouble(UIUtils.BD_Longitude);
            } else {
                Latitude =jsonObject.optDouble(UIUtils.BD_Latitude);
                Longitude =jsonObject.optDouble(UIUtils.BD_Longitude);
                // Expects Lon_last to be stored whenever Lat_last is; both are written together
                // below.
                LatLng point1 = new LatLng(Double.parseDouble(Util_Shared_Manage.getString(DB_Stata.Lat_last)), Double.parseDouble(Util_Shared_Manage.getString(DB_Stata.Lon_last)));
                LatLng point2 = new LatLng(Latitude, Longitude);
                distance = DistanceUtil.getDistance(point1, point2);
            }
            Lon_last = String.valueOf(Longitude);
            Lat_last = String.valueOf(Latitude);
            distance_last = distance;
            String allDistance = Util_Shared_Manage.getString(DB_Stata.AllDistance);
            if (!TextUtils.isEmpty(allDistance)) {
                distance_last = Double.valueOf(Double.parseDouble(allDistance)) + distance_last ;
            }
            jsonObject.put("Distance", distance_last);
            Util_Shared_Manage.addData(DB_Stata.Lat_last, Lat_last);
            Util_Shared_Manage.addData(DB_Stata.Lon_last, Lon_last);
            Util_Shared_Manage.addData(DB_Stata.AllDistance, distance_last + "");
            // The field is cleared once saved; the running total is kept only in shared
            // preferences.
            distance_last = 0.0d;
        } catch (JSONException e) {

        }
        return jsonObject;
    }

    /**
     * 停止定时器
     */
    public void stopUpdateLocation() {
        // Cancelling the Timer drops its scheduled task, and setting the static field to null lets
        // a later onCreate make a new Timer. The null check makes a second call do nothing.
        if (mRunTimer != null) {
            mRunTimer.cancel();
            mRunTimer = null;
        }
    }

    /**
     * Builds the ongoing notification that shows elapsed time and speed in the custom message
     * layout. On Android O and later it creates low-importance channel "channel_1" with lights and
     * vibration off and the bundled silent sound. Earlier versions use NotificationCompat with the
     * same layout, the silent sound, and a content intent that wraps an empty Intent.
     */
    private Notification getNotification(String time, String speed) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification;
        String packageName = getApplicationContext().getPackageName();
        Uri uri = Uri.parse("android.resource://" + packageName + "/" + R.raw.silent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel_1";
            NotificationChannel channel = new NotificationChannel(channelId, "143", NotificationManager.IMPORTANCE_LOW);
            RemoteViews modifyMsgContent = new RemoteViews(getPackageName(), R.layout.message);
            modifyMsgContent.setTextViewText(R.id.time, time);
            modifyMsgContent.setTextViewText(R.id.speed, speed);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(uri, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build());
            // Creating a channel whose ID already exists keeps the existing channel's settings, so
            // calling this on every refresh does not fail.
            notificationManager.createNotificationChannel(channel);
            notification = new Notification.Builder(this, channelId)
                    .setCategory((Notification.CATEGORY_MESSAGE))
                    .setSmallIcon(R.mipmap.logo_round)
                    .setContent(modifyMsgContent)
                    .setAutoCancel(false)
                    .build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), (String) null);
            Intent intent = new Intent();
            RemoteViews modifyMsgContent = new RemoteViews(getPackageName(), R.layout.message);
            modifyMsgContent.setTextViewText(R.id.time, time);
            modifyMsgContent.setTextViewText(R.id.speed, speed);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_round))
                    .setAutoCancel(false)
                    .setContent(modifyMsgContent)
                    .setSound(uri);
            notification = builder.build();
        }
        return notification;
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer first so that no tick runs during teardown, then releases the wake lock
        // taken in onStartCommand.
        stopUpdateLocation();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound.
        return null;
    }


    /**
     * Acquired without a timeout on the first start and released in onDestroy.
     */
    public PowerManager.WakeLock mWakeLock = null;

    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running with the screen off, so the timer keeps
            // ticking; ON_AFTER_RELEASE resets the user activity timer when the lock is released.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "MAIN_POWER_SERVICE");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
    }

    /**
     * Static tick counter for the upload cycle, compared with UIUtils.GPS_Player_Interval.
     */
    private static int UpdateTime = 0;//上报计时
    /**
     * Points collected since the last stored batch; created on a tick if null and replaced with a
     * new array after each batch is stored.
     */
    JSONArray waitUpLocation;//接受位置上传,定位点
    private static int UpLogTime = 0;//日志计时
    /**
     * Log writer created in onCreate and used by the timer task.
     */
    Util_File_Manage util_file_manage;

    /**
     * 提交本地存储（未上报上的点）
     */
    public void submitLocations() {
        // Reads every stored batch, skips rows whose Data or TimeStamp is empty, and turns each
        // point of each batch into its own upload record with device state (battery, GPS switch,
        // app version, storage) and user IDs added. If no records result, nothing is sent and the
        // flag is left unchanged. Any outcome other than code "0" keeps the rows, so the next
        // cycle sends them again.
        try {
            JSONArray searchData = team.cn.basicsmanage.dataForever.DB_GPS_OffLine_WaitUp.getInstance().searchData();
            String myfiles = UIUtils.FILEPATH + UIUtils.File_Log;
            String filename = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)
                    + ".txt";
            // This local logger hides the field; the callbacks below log through it.
            Util_File_Manage util_file_manage = new Util_File_Manage(myfiles, filename);
            util_file_manage.outClassMessege(this, "未上报所有点： " + searchData.toString());
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < searchData.length(); i++) {
                JSONObject jsonObjectALL = searchData.optJSONObject(i);
                if (jsonObjectALL.optString("Data").equals("")) {

                } else if (jsonObjectALL.optString("TimeStamp").equals("")) {

                } else {
                    // Each row's Data is the JSON text of a batch array written by the timer;
                    // malformed text throws JSONException, which ends the whole submission and
                    // reopens the gate.
                    JSONArray JSONObjectData = new JSONArray(jsonObjectALL.optString("Data"));
                    for (int i1 = 0; i1 < JSONObjectData.length(); i1++) {
                        JSONObject jsonObject = JSONObjectData.optJSONObject(i1);
                        JSONObject queryParams = new JSONObject();
                        queryParams.put("Address", jsonObject.optString(UIUtils.BD_Address));
                        queryParams.put("Longitude", jsonObject.optString(UIUtils.BD_Longitude));
                        queryParams.put("Latitude", jsonObject.optString(UIUtils.BD_Latitude));
                        queryParams.put("Radius", jsonObject.optString(UIUtils.BD_Radius));
                        queryParams.put("Speed", jsonObject.optString(UIUtils.BD_Speed));
                        queryParams.put("AddWay", jsonObject.optString(UIUtils.BD_AddWay));
                        queryParams.put("IMSI", "");
                        queryParams.put("patrolRecordID", Util_Shared_Manage.getString(DB_Stata.patrolRecordid));
                        queryParams.put("AddTime", jsonObject.optString(UIUtils.BD_Up_Time));
                        queryParams.put("Elect", Util_Project.getElectric(this));
                        // 1 when the GPS provider is enabled, otherwise 0.
                        queryParams.put("GpsOpen", isOpenGPS(MyApplication.getContext()) ? 1 : 0);
                        queryParams.put("Version", Util_Project.getVersion(MyApplication.getContext()).optString("versionName"));
                        queryParams.put("Memory", Util_Project.getSDTotalSize() + "");
                        queryParams.put("AvailableMemory", Util_Project.getSDAvailableSize() + "");
                        queryParams.put("UserID", Util_Shared_Manage.getString("UserID"));
                        // Distance is optional, since only points that went through AddDistance
                        // carry it.
                        if (jsonObject.has("Distance")) {
                            queryParams.put("Distance", jsonObject.optString("Distance"));
                        }
                        jsonArray.put(queryParams);
                    }
                }
            }
            if (jsonArray.length() > 0) {
                // Closes the gate before sending, so timer cycles during the upload neither store
                // a batch nor send the same rows again.
                isUploadSuccess = false;
                Util_ReportingLog.rewriteText("ServiceMain_submitLocations", 1, "上报定位数据", "当前正在上报数据");
                // The callbacks run later, and each path through them sets isUploadSuccess back to
                // true.
                HttpBase.getInstans().submitLocations(jsonArray, new HttpBase.OnCallBack() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        isUploadSuccess = true;
                        Util_ReportingLog.rewriteText("ServiceMain_submitLocations", 25, "上报结果返回", "当前上报失败" + e.toString());
                        util_file_manage.outClassMessege(this, "上报失败，错误 = " + e.getMessage() + " , error = " + e.getStackTrace().toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response, String responseData) {
                        Util_ReportingLog.rewriteText("ServiceMain_submitLocations", 25, "上报结果返回", "当前上报成功，返回的数据为" + responseData);
                        if (responseData != null) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(responseData);
                                // Only code "0" counts as accepted; for any other code, the stored
                                // rows stay.
                                if (jsonObject.optString("code").equals("0")) {
                                    util_file_manage.outClassMessege(this, "==========================上报成功服务器数据==============================");
                                    team.cn.basicsmanage.dataForever.DB_GPS_OffLine_WaitUp.getInstance().delegateData();
                                } else {
                                    util_file_manage.outClassMessege(this, "上报失败" + jsonObject.optString("retMsg"));
                                }
                            } catch (JSONException e) {
                                isUploadSuccess = true;
                            }
                        }
                        // Reached for every response, including a null body, so the gate always
                        // reopens here.
                        isUploadSuccess = true;
                    }
                });
            }
        } catch (JSONException e) {
            // A parse failure while building the records also reopens the gate.
            isUploadSuccess = true;
        }
    }

    /**
     * GPS是否开启
     */
    public static boolean isOpenGPS(Context context) {
        // Checks only the GPS provider; network-based location being on does not count.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (gps)
        {
            return true;
        }
        return false;
    }

    /**
     * 时间显示
     */
    public String getSignList(int time) {
        int second;
        int minute;
        int hour;
        String format;

        // Splits a count of seconds into hours, minutes and seconds: 3725 gives second 5 and
        // minute 62, then hour 1, then minute 2. Hours are taken modulo 60. The DecimalFormat pads
        // each part to at least two digits, so 5 becomes 05.
        second = time % 60;
        minute = time / 60;
        hour = minute / 60 % 60;
        minute = minute % 60;
        DecimalFormat decimalFormat = new DecimalFormat("##,00");
        format = decimalFormat.format(hour)
                + ":" + decimalFormat.format(minute)
                + ":" + decimalFormat.format(second);
        return format;
    }
}
