/*
 * Runs a one-second timer that counts elapsed ticks, saves the count in shared storage and posts
 * it to a static Handler as message 0x300. Every 20th tick it requests a list of track points for
 * the id stored under "concentrationStr". AddDistance walks those points and keeps a running
 * distance total in shared-storage keys. The total is posted as 0x301 and those keys are then
 * cleared. When that stored id is not null, a second request's "total" is posted as 0x302. The
 * Handler is set from outside through a static setter, and each message is dropped while it is
 * null.
 */
package com.alnerio.gislibrary.LocationService;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alnerio.gislibrary.utils.UIUtils;
import team.cn.basicsmanage.service.Gps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.util.Util_Shared_Manage;

public class TimeServiceLeak extends Service {
    /**
     * Receives 0x300 (tick count), 0x301 (summed track distance string) and 0x302 (total string).
     * It is static, so a caller can set it before or after the service starts.
     */
    public static Handler handlers;
    private Timer timer;
    private TimerTask timerTask;
    private int progress = 0;
    /**
     * Static, so the 0–19 tick count is not reset by onCreate and carries over to a later instance
     * in the same process.
     */
    private static int leakDistance=0;//计时次数，满20次拉取一次巡检数据
    public static void setHandler(Handler handler) {
        TimeServiceLeak.handlers = handler;
    }
    private static Activity mContext;
    public static void setContext(Activity activity) {
        TimeServiceLeak.mContext = activity;
    }
    private JSONObject lastlineObject;//巡检轨迹最后一个坐标
    private List<LatLng> latlngs;//巡检轨迹所有点数据
    public static int play_point;//巡检坐标播放位置
    private static int Speed;//巡检速度
    private static int Distance;//巡检里程
    /**
     * Scratch values for AddDistance. The previous point and the running total between calls live
     * in shared storage, not here.
     */
    String Lon_last;
    String Lat_last;
    Double distance_last;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must exist before startDownLoad, which schedules on it.
        timer = new Timer();
        startDownLoad();
    }

    /**
     * Gives the point in jsonObject its cumulative distance. If no previous point is stored, its
     * segment is 0. Otherwise the segment is DistanceUtil's distance from the stored previous
     * point. The stored total is added to the segment and written as "Distance", and this point
     * and the new total are saved for the next call. For example, points A, B and C with AB=15 and
     * BC=10 give Distance 0, 15 and 25. The same object is returned, changed in place.
     */
    public JSONObject AddDistance(JSONObject jsonObject) {
        Double lat;
        Double lon;
        // A JSONException from put is swallowed, and the object is returned with whatever was set
        // before it.
        try {
            // An empty previous-latitude key marks the first point of a batch, because the keys
            // are cleared after each batch.
            if (TextUtils.isEmpty(Util_Shared_Manage.getString(DB_Stata.Lat_last_Leak))) {
                lat = jsonObject.optDouble(UIUtils.BD_Latitude);
                lon = jsonObject.optDouble(UIUtils.BD_Longitude);
                distance_last = 0.0;
            } else {
                lat = jsonObject.optDouble(UIUtils.BD_Latitude);
                lon = jsonObject.optDouble(UIUtils.BD_Longitude);
                LatLng latLng_Lt = new LatLng(Double.parseDouble(Util_Shared_Manage.getString(DB_Stata.Lat_last_Leak)), Double.parseDouble(Util_Shared_Manage.getString(DB_Stata.Lon_last_Leak)));
                LatLng latLng_end = new LatLng(lat, lon);
                distance_last = DistanceUtil.getDistance(latLng_Lt, latLng_end);
            }
            Lon_last = String.valueOf(lon);
            Lat_last = String.valueOf(lat);
            String distanceHistory = Util_Shared_Manage.getString(DB_Stata.AllDistance_Leak);
            if (!TextUtils.isEmpty(distanceHistory)) {
                double dl = Double.valueOf(Double.parseDouble(distanceHistory));
                distance_last += dl;
            }
            jsonObject.put("Distance", distance_last);
            Util_Shared_Manage.addData(DB_Stata.Lat_last_Leak, Lat_last);
            Util_Shared_Manage.addData(DB_Stata.Lon_last_Leak, Lon_last);
            Util_Shared_Manage.addData(DB_Stata.AllDistance_Leak, distance_last + "");
            // Reset so the field carries nothing into the next call; only the stored total carries
            // over.
            distance_last = 0.0;
        } catch (JSONException e) {

        }
        return jsonObject;
    }

    /**
     * Resumes the tick count saved by an earlier run, then starts the task at once with a 1000 ms
     * period. For example, a stored "42" makes the first tick post 43. Without a stored value the
     * count starts at 0.
     */
    public void startDownLoad() {
        String jss = Util_Shared_Manage.getString(DB_Stata.jsAllLeak);
        if (jss != null && jss.length() > 0) {
            DB_Stata.TimejsAllLeak = Integer.parseInt(jss);
            // Cleared here because the first tick writes the count back straight away.
            Util_Shared_Manage.addData(DB_Stata.jsAllLeak, "");
        } else {
            DB_Stata.TimejsAllLeak = 0;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread; each message is handed to the Handler
                // rather than touching UI here.
                DB_Stata.TimejsAllLeak++;
                Message message = new Message();
                message.what = 0x300;
                message.obj = DB_Stata.TimejsAllLeak;
                if (handlers != null) {
                    handlers.sendMessage(message);
                }
                // Saved on every tick so a new instance can resume the count in startDownLoad.
                Util_Shared_Manage.addData(DB_Stata.jsAllLeak, String.valueOf(DB_Stata.TimejsAllLeak));
                leakDistance++;
                // With the one-second period this fires about every 20 seconds; the counter is
                // reset at the end of this block.
                if (leakDistance == 20) {//距离，20次，来获取巡检路线数据
                    String concentrationStrs = "";
                    // Defaults to an empty id, so the query then ends with "recprdid=".
                    if (Util_Shared_Manage.getString("concentrationStr") != null && !Util_Shared_Manage.getString("concentrationStr").equals("")) {
                        concentrationStrs = Util_Shared_Manage.getString("concentrationStr");
                    }
                    JSONObject postPlms = null;
                    try {
                        postPlms = new JSONObject();
                        // The large limit asks for all track points in one page.
                        postPlms.put("url", "/leak/textplantvalue/page?page=1&limit=10000&recprdid=" + concentrationStrs);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpBase.getInstans().getData_New(postPlms.toString(), 1, new HttpBase.OnCallBack() {
                        @Override
                        public void onResponse(Call call, Response response, String result) {
                            if (response.isSuccessful()) {
                                try {
                                    JSONObject jsonObjects = new JSONObject(result);
                                    if (jsonObjects.opt("data") != null) {
                                        JSONObject jo = jsonObjects.getJSONObject("data");
                                        if (jo != null && !jo.equals("") && !jo.equals("null")) {
                                            JSONArray dataArray = jo.optJSONArray("list");
                                            // At least two points are needed before any distance
                                            // is summed; one point or none leaves storage
                                            // untouched.
                                            if (dataArray != null && dataArray.length() > 1) {
                                                JSONObject line0 = dataArray.optJSONObject(0);
                                                lastlineObject = dataArray.optJSONObject(dataArray.length() - 1);
                                                latlngs = new ArrayList<>();
                                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    JSONObject line = dataArray.optJSONObject(i);
                                                    Gps wgGpsSearch = new Gps(line.optDouble("lat"), line.optDouble("lon"));
                                                    LatLng latlng = new LatLng(wgGpsSearch.getWgLat(), wgGpsSearch.getWgLon());
                                                    builder.include(latlng);
                                                    // Copies the raw lat/lon under the keys AddDistance
                                                    // reads. Each call chains onto the point stored by
                                                    // the call before it, so after the loop the stored
                                                    // total covers the whole list in order.
                                                    line.put(UIUtils.BD_Latitude, line.optDouble("lat"));
                                                    line.put(UIUtils.BD_Longitude, line.optDouble("lon"));
                                                    line = AddDistance(line);
                                                }
                                                Message message = new Message();
                                                message.what = 0x301;
                                                // Reads the total left in storage after the last
                                                // point.
                                                message.obj = Util_Shared_Manage.getString(DB_Stata.AllDistance_Leak);
                                                if (handlers != null) {
                                                    handlers.sendMessage(message);
                                                }
                                                // Clears the previous point and the total so the
                                                // next batch is summed afresh rather than continuing
                                                // from this batch's last point.
                                                Util_Shared_Manage.addData(DB_Stata.Lat_last_Leak, null);
                                                Util_Shared_Manage.addData(DB_Stata.Lon_last_Leak, null);
                                                Util_Shared_Manage.addData(DB_Stata.AllDistance_Leak, null);
                                            }
                                        }
                                    } else {
                                        Toast.makeText(TimeServiceLeak.this, "暂无巡检轨迹", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                    });
                    // Only null is checked, so an empty stored id still sends this request.
                    if (Util_Shared_Manage.getString("concentrationStr") != null) {
                        JSONObject postPlm = null;
                        try {
                            postPlm = new JSONObject();
                            // Only "total" from this response is used, so a small page limit is
                            // enough.
                            postPlm.put("url", "/opex/danger/page?page=1&limit=2&plantRecprdid=" + Util_Shared_Manage.getString("concentrationStr"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HttpBase.getInstans().getData_New(postPlm.toString(), 1, new HttpBase.OnCallBack() {
                            @Override
                            public void onResponse(Call call, Response response, String result) {
                                if (response.isSuccessful()) {
                                    try {
                                        JSONObject jsonObjects = new JSONObject(result);
                                        JSONObject jo = jsonObjects.getJSONObject("data");
                                        if (jo != null && !jo.equals("") && !jo.equals("null")) {
                                            Message message = new Message();
                                            message.what = 0x302;
                                            // optInt gives 0 when "total" is missing or not a
                                            // number, so the message then carries "0".
                                            if (String.valueOf(jo.optInt("total")) != null && !String.valueOf(jo.optInt("total")).equals("") && !String.valueOf(jo.optInt("total")).equals("")) {
                                                message.obj = String.valueOf(jo.optInt("total"));
                                            } else {
                                                message.obj = "0";
                                            }
                                            if (handlers != null) {
                                                handlers.sendMessage(message);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                        });
                    }
                    // Reset once both requests are issued, not when they answer, so the next fetch
                    // comes 20 ticks later whatever the network does.
                    leakDistance = 0;
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks and releases the Timer thread.
        timerTask.cancel();
        timer.cancel();
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface; the service works only through the static Handler.
        return null;
    }
}
