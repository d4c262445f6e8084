/*
 * Runs a one-second timer that counts elapsed seconds and periodically reports speed, daily
 * distance and GPS accuracy as Messages to a static Handler. Each tick posts what 291 with the
 * total. Every third tick posts 292 with speed from the stored location JSON, every twentieth
 * sends two distance requests whose replies post 295 and 293, and every two-hundredth posts 294
 * with an accuracy text. Distance replies reach the handler only through the Activity given to
 * setContext. onCreate restores the seconds count and starts the timer; onDestroy cancels it.
 */
package com.alnerio.gislibrary.LocationService;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alnerio.gislibrary.utils.UIUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.util.Util_Shared_Manage;

public class TimeService extends Service {
    /**
     * Public and static, so the count survives across service instances; it climbs to 200 and then
     * resets.
     */
    public static int play_point;//200秒标示，定位精度提示间隔
    /**
     * Every send checks for null, so ticks before setHandler are simply lost.
     */
    public static Handler handlers;//外部传入的handler
    /**
     * Used only to run distance replies and failure toasts on the UI thread; while it is null,
     * those replies are dropped.
     */
    private static Activity mContext;
    private Timer timer;//计时器
    private TimerTask timerTask;//定时任务
    private int progress = 0;

    /**
     * These counters are static and never reset in onCreate, so a recreated service continues from
     * the old values. If Speed was left at 2, the first speed message comes after one tick instead
     * of three.
     */
    private static int Distance;//20秒标示，公里数请求间隔
    private static int Speed;//3秒标示，当前速度间隔

    public static void setHandler(Handler handler) {
        handlers = handler;
    }

    public static void setContext(Activity context) {
        mContext = context;
    }

    /**
     * Runs once per service instance, so repeated start commands do not add timers.
     */
    public void onCreate() {    //计时器处理类，每隔一段时间执行任务
        super.onCreate();
        timer = new Timer();
        startDownLoad();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void startDownLoad() {
        // A seconds total saved earlier resumes the count and is then overwritten with an empty
        // string, so it is used only once; a stored "125" makes the first tick post 126. A
        // non-numeric stored value makes parseInt throw out of onCreate.
        String jsAll = Util_Shared_Manage.getString(DB_Stata.jsAll);
        if (jsAll != null && jsAll.length() > 0) {
            DB_Stata.TimejsAll = Integer.parseInt(jsAll);
            Util_Shared_Manage.addData(DB_Stata.jsAll, "");
        } else {
            DB_Stata.TimejsAll = 0;
        }
        timerTask = new TimerTask() {   //计时器也是多线程程序
            public void run() {
                //1s累计
                DB_Stata.TimejsAll++;
                // Runs on the Timer's own thread, not the main thread; the handler delivers the
                // message on its own Looper.
                Message message_jsAll = new Message();
                // obj is the boxed total of seconds.
                message_jsAll.what = 291;
                message_jsAll.obj = DB_Stata.TimejsAll;
                if (handlers != null) handlers.sendMessage(message_jsAll);


                Speed++;
                if (Speed == 3) {
                    try {
                        //请求当前速度
                        String gpsJson = Util_Shared_Manage.getString("Gps_Location");
                        JSONObject object = new JSONObject(gpsJson);
                        String Radius = object.optString(UIUtils.BD_Radius);
                        // Speed is reported only once the stored location has both latitude and
                        // longitude. An empty or non-numeric speed throws NumberFormatException,
                        // which is caught below, so that tick sends nothing.
                        if (!object.optString(UIUtils.BD_Latitude).equals("") && !object.optString(UIUtils.BD_Longitude).equals("")) {

                            //"0.00";  保留两位小数
                            double num = Double.parseDouble(object.optString(UIUtils.BD_Speed));

                            // Formats to two decimals, so 3.456 becomes "3.46".
                            String format = new DecimalFormat("0.00").format(num);
                            Message message1 = new Message();
                            message1.what = 292;
                            message1.obj = format;
                            if (handlers != null) handlers.sendMessage(message1);


                        }

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Reset whether or not a message was sent, which keeps the three-tick rhythm.
                    Speed = 0;
                }

                //每隔二十秒请求当天的公里数
                int leakage = 20;
                //循环之后请求后台接口，传参：userid，curDate
                leakDistance++;
                // leakDistance and Distance start at 0, rise together and both reset at 20, so
                // this block and the one below always fire on the same tick with the same request.
                // This one reports under 295 and the other under 293.
                if (leakDistance == leakage) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("UserID", Util_Shared_Manage.getString("UserID"));
                        jsonObject.put("curDate", Util_Shared_Manage.getString(DB_Stata.curDate));
                        // The request carries the stored user id and current date; the reply is
                        // moved to the UI thread through mContext before it is parsed.
                        HttpBase.getInstans().GetDistanceByPhone(jsonObject, new HttpBase.OnCallBack() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                if (mContext != null) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The toast uses the service as its context, so only
                                            // the thread hop depends on the Activity.
                                            Toast.makeText(TimeService.this, "公里数获取失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onResponse(Call call, Response response, String data) {
                                if (mContext != null) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject jsonObject = new JSONObject(data);
                                                // Only code "0" counts as success; any other reply
                                                // is ignored.
                                                if (jsonObject.optString("code").equals("0")) {
                                                    Log.e("总里程------------------", jsonObject.optString("Distance"));
                                                    //换成正确的显示格式
                                                    //个数据需要换成公里数，除以1000
                                                    double num = Double.parseDouble(jsonObject.optString("Distance")) / 1000;
                                                    // A Distance of 1500 gives 1.5, shown as "1.50".
                                                    String format = new DecimalFormat("0.00").format(num);
                                                    Message message2 = new Message();
                                                    message2.what = 295;
                                                    message2.obj = format;
                                                    if (handlers != null) handlers.sendMessage(message2);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    leakDistance = 0;
                }


                Distance++;
                // Same interval as the block above, counted separately.
                if (Distance == 20) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("UserID", Util_Shared_Manage.getString("UserID"));
                        jsonObject.put("curDate", Util_Shared_Manage.getString(DB_Stata.curDate));
                        HttpBase.getInstans().GetDistanceByPhone(jsonObject, new HttpBase.OnCallBack() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                if (mContext != null) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(TimeService.this, "公里数获取失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onResponse(Call call, Response response, String data) {
                                if (mContext != null) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject jsonObject = new JSONObject(data);
                                                if (jsonObject.optString("code").equals("0")) {
                                                    Log.e("总里程------------------", jsonObject.optString("Distance"));

                                                    //个数据需要换成公里数，除以1000
                                                    double num = Double.parseDouble(jsonObject.optString("Distance")) / 1000;
                                                    //换成正确的显示格式
                                                    String format = new DecimalFormat("0.00").format(num);
                                                    Message message3 = new Message();
                                                    // This block reports the same distance under 293.
                                                    message3.what = 293;
                                                    message3.obj = format;
                                                    if (handlers != null) handlers.sendMessage(message3);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Distance = 0;
                }


                play_point++;
                //每隔两百秒，检查定位精度
                int playNum = 200;

                // With the 1000 ms period this fires about every 200 seconds.
                if (play_point == playNum) {
                    //定位半径大于200时提示信号弱，否则提示信号正常
                    try {
                        //精度
                        String gpsJson = Util_Shared_Manage.getString("Gps_Location");
                        // A stored location that is not valid JSON is caught and ignored, skipping
                        // this check.
                        JSONObject object = new JSONObject(gpsJson);
                        String Radius = object.optString(UIUtils.BD_Radius);
                        if (!TextUtils.isEmpty(Radius)) {
                            // Decimals are cut off rather than rounded before parsing, so "250.9"
                            // becomes 250.
                            if (Radius.contains(".")) {
                                int index = Radius.lastIndexOf(".");
                                if (index > 0) {
                                    Radius = Radius.substring(0, index);
                                }
                            }
                            // playNum doubles as the radius threshold. A radius above 200 reports
                            // a weak signal, and 200 or less reports normal; "35.7" becomes 35 and
                            // reports normal.
                            if (playNum < Integer.parseInt(Radius)) {
                                Message message4 = new Message();
                                message4.what = 294;
                                message4.obj = "正在巡检中,GPS信号弱";
                                if (handlers != null) handlers.sendMessage(message4);
                            } else {
                                Message message4 = new Message();
                                message4.what = 294;
                                message4.obj = "正在巡检中,GPS信号正常";
                                if (handlers != null) handlers.sendMessage(message4);
                            }
                        }
                    } catch (JSONException e) {

                    }
                    // Reset whether or not a message went out.
                    play_point = 0;
                }
            }
        };
        //延迟0毫秒，每隔1000毫秒执行一次
        timer.schedule(timerTask, 0, 1000);
    }

    //公里数请求计数
    private static int leakDistance;//标示

    /**
     * The loop body runs at most once, and the timer is cancelled in every case, which stops its
     * thread after any running tick; the static counters keep their values for the next service
     * instance.
     */
    public void onDestroy() {
        super.onDestroy();
        //停止线程
        boolean cancel = timerTask.cancel();
        while (!cancel) {
            timerTask.cancel();
            timer.cancel();
            break;
        }
        timer.cancel();
    }
}
