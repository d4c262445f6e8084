/*
 * Keeps a counter that goes up once a second, and sends its value and derived status to a handler
 * that other code registers. At start it reloads a saved count from shared storage. One Timer task
 * posts messages: code 291 on every tick, code 292 with the speed every third tick, and code 294
 * with GPS status text every 200th tick. The handler and the tick counters are static, so they are
 * shared with outside code. onDestroy cancels the timer.
 */
package team.cn.basicsmanage.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.util.ToSpeechUtils;
import team.cn.basicsmanage.util.Util_Shared_Manage;

public class TimeService extends Service {
    /**
     * Messages are sent only while this is non-null. A message posted while no handler is set is
     * dropped, not queued.
     */
    public static Handler handlers;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * This counts ticks from 0 to 199. Because it is public and static, outside code can change
     * when the next GPS announcement happens.
     */
    public static int play_point = 0;//语音播放间隔
    private static int Speed = 0;//更新车速间隔
    private static int Distance = 0;//更新行驶距离
    private int progress = 0;

    public static void setHandler(Handler handler) {
        TimeService.handlers = handler;
    }

    private static Activity mContext;

    public static void setContext(Activity context) {
        mContext = context;
    }

    public TimeService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timer = new Timer();
        startDownLoad();
    }

    /**
     * This runs from onCreate after the timer is created, so the timer is never null when schedule
     * is called.
     */
    public void startDownLoad() {
        //如果意外终止,读取共享文件中的状态
        String data = Util_Shared_Manage.getString(DB_Stata.jsAll);
        // The restored value is cleared at once, so a later start does not reload it. A
        // non-numeric stored value makes parseInt throw here, outside any catch.
        if (data != null && data.length() > 0) {
            DB_Stata.TimejsAll = Integer.parseInt(data);
            Util_Shared_Manage.addData(DB_Stata.jsAll, "");
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread. The handler passes each message to
                // its own thread.
                DB_Stata.TimejsAll++;
                Message message = new Message();
                message.what = 291;
                message.obj = DB_Stata.TimejsAll;
                if (handlers != null) {
                    handlers.sendMessage(message);
                }
                // With the one-second period, ticks 1, 2 and 3 pass and the third one posts a
                // speed. So the speed updates every 3 seconds. The counter resets even if reading
                // the location fails.
                Speed++;
                if (Speed == 3) {//更新车速
                    try {
                        JSONObject obj = new JSONObject(Util_Shared_Manage.getString("Gps_Location"));
                        obj.optString(ConstantBase.BD_Radius);
                        if (!obj.optString(ConstantBase.BD_Latitude).equals("") && !obj.optString(ConstantBase.BD_Longitude).equals("")) {
                            // For example, a stored speed of "3.1" is posted as "3.10". A missing
                            // or non-numeric speed throws NumberFormatException, which is caught
                            // below, so no 292 message is sent.
                            double speed = Double.parseDouble(obj.optString(ConstantBase.BD_Speed));
                            DecimalFormat df1 = new DecimalFormat("0.00");
                            String sped = df1.format(speed);
                            Message message1 = new Message();
                            message1.what = 292;
                            message1.obj = sped;
                            if (handlers != null) {
                                handlers.sendMessage(message1);
                            }
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                    Speed = 0;
                }
                Distance++;
                if (Distance == 20) {//更新行驶距离
                    Distance = 0;
                }
                play_point++;
                // This fires every 200 ticks, about every 200 seconds.
                if (play_point == 200) {//更新播放
                    try {
                        JSONObject obj = new JSONObject(Util_Shared_Manage.getString("Gps_Location"));
                        String Satellite_Number = obj.optString(ConstantBase.BD_SatelliteNumber);
                        int ListenerResult = 0;
                        ToSpeechUtils toSpeechUtils = ToSpeechUtils.getInstance();
                        // If Chinese voice data is missing or not supported, ListenerResult
                        // becomes 1 and the English text is chosen instead.
                        int result = toSpeechUtils.textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);
                        if ((result == TextToSpeech.LANG_MISSING_DATA
                                || result == TextToSpeech.LANG_NOT_SUPPORTED)) {
                            ListenerResult = 1;
                        }
                        // A satellite count below 1 gives the weak-signal text. A non-numeric
                        // count throws, the exception is swallowed, and no 294 message is posted
                        // for this cycle.
                        if (1 > Integer.parseInt(Satellite_Number)) {
                            if (handlers != null) {
                                Message message1 = new Message();
                                message1.what = 294;
                                if (ListenerResult != 0) {
                                    message1.obj = "GPS is bad";
                                } else {
                                    message1.obj = "正在巡检中,GPS信号弱";
                                }
                                handlers.sendMessage(message1);
                            }
                        } else {
                            if (handlers != null) {
                                Message message2 = new Message();
                                message2.what = 294;
                                if (ListenerResult != 0) {
                                    message2.obj = "GPS is normal";
                                } else {
                                    message2.obj = "正在巡检中,GPS信号正常";
                                }
                                handlers.sendMessage(message2);
                            }
                        }
                    } catch (JSONException | NumberFormatException e) {
                    }


                    // This sits outside the try, so the cycle restarts even when parsing fails.
                    play_point = 0;
                }
            }
        };
        // The first tick runs at once. After that, each run starts 1000 ms after the previous one
        // was scheduled to start.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        boolean b = timerTask.cancel();
        if (!b) {
            timerTask.cancel();
            timer.cancel();
        }
        timer.cancel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind. The service only runs when started.
        return null;
    }
}
