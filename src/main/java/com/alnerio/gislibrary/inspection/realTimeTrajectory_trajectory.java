/*
 * Shows a worker's patrol track on a Baidu map, then follows their live position. onCreate sets up
 * the map and centres it on the last stored location. It also creates the timer and calls getdata,
 * which fetches the track recorded since sign-in and draws it as a blue polyline. Whatever the
 * server answers, startUpdateLocation then runs a task every second that reads the stored
 * location, refreshes the signal icon, moves a worker marker and adds one line segment.
 * drawPolyLine records the last drawn point in latLng_old, so each new segment joins the previous
 * end. onDestroy cancels and clears the timer, and a cleared timer stops any further scheduling.
 */
package com.alnerio.gislibrary.inspection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.activity.MapLineAllSectionActivity;
import com.alnerio.gislibrary.inspection.home.BaseActivity;
import com.alnerio.gislibrary.utils.UIUtils;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLineResponse;
import team.cn.basicsmanage.service.Gps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.util.DataUtils;
import team.cn.basicsmanage.util.SpUtil;
import team.cn.basicsmanage.util.StringUtils;
import team.cn.basicsmanage.util.Util_Log;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/*
 * 实时轨迹
 */
public class realTimeTrajectory_trajectory extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself, so the anonymous listeners and Runnables below can use it as
     * their Context.
     */
    private realTimeTrajectory_trajectory context = this;

    MapView mMapView;
    TextView mApplicationTitle;
    TextView mTvExtra;

    private int user_id;
    /**
     * Shared between drawPolyLine, which sets it to the last point it drew, and the timer task,
     * which starts each live segment from it. After the server track is drawn, it holds that
     * track's end, so the first live segment joins the history line.
     */
    private LatLng latLng_old;//为了判断第一次进入，画线只能画第一个点到第二点，而不能画上一个点到第一个获取的点。
    private Intent mIntent;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    private Gson gson;
    private Polyline mPolyline;
    /**
     * Stays null unless the server returned at least two points; the first timer tick uses this to
     * choose where the start marker goes.
     */
    private List<LatLng> latlngs;
    /**
     * The moving worker marker: created on the first later tick, then removed and re-added on each
     * tick after that.
     */
    private Marker newMarker;
    /**
     * The start-flag marker placed on the first tick.
     */
    private Marker oldMarker;
    /**
     * The timer belongs to this instance. onCreate creates it, and onDestroy cancels it.
     */
    private Timer mRunTimer;
    /**
     * Tapping this view re-centres the map on the stored location.
     */
    private LinearLayout mlinear_location;
    /**
     * Tapping this view opens ShowImageActivity; its child icon shows the satellite-signal level
     * chosen in ChageGps.
     */
    private LinearLayout mlinear_GPS;
    private ImageView mimage_GPS;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button closes the screen; the right title button opens the history-track screen
        // for the same user_id.
        if (id == R.id.title_back_btn) {// 返回
            context.finish();
        } else if (id == R.id.right_back_btn_finsh) {//历史轨迹

            mIntent = new Intent(context, MapLineAllSectionActivity.class);
            mIntent.putExtra("UserID", user_id);
            startActivityForResult(mIntent, 0);

        }
    }

    /**
     * Requests today's patrol line for the signed-in user and draws it, then starts live tracking
     * from both the failure and the response callback. The HTTP callbacks switch to the UI thread
     * with runOnUiThread before they touch views or the map.
     */
    private void getdata() {
        JSONObject jsonObject = null;
        try {
            // The body carries the endpoint path, the stored user id, today's short date, the
            // stored patrol start time as signIn and the current time as signOut.
            jsonObject = new JSONObject();
            jsonObject.put("url", "gismap/checkSign/getCheckLine");
            jsonObject.put("id", Util_Shared_Manage.getString("UserID"));
            jsonObject.put("now", DataUtils.getStringDateShort());
            jsonObject.put("signIn", Util_Shared_Manage.getString(DB_Stata.patrolRecordStartTime));
            jsonObject.put("signOut", DataUtils.getStringDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpBase.getInstans().getData_New(jsonObject.toString(), 0, new HttpBase.OnCallBack() {

            @Override
            public void onFailure(Call call, final IOException exception) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(context, getString(R.string.toast_string_nonet),
                                Toast.LENGTH_SHORT).show();
                        // Resets the first-tick flag so the first timer run places the start
                        // marker.
                        isfirst = 0;
                        startUpdateLocation();
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response, final String data) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            PoLineResponse json = gson.fromJson(data,
                                    PoLineResponse.class);
                            if (json != null) {
                                if (json.getData() != null) {
                                    List<PoLineResponse.DataBean.LonlatBean> lonlats = json.getData().getLonlat();
                                    if (lonlats != null) {
                                        // A track with a single point is not drawn, and latlngs
                                        // stays null. The first tick then puts the start marker at
                                        // the stored location instead.
                                        if (lonlats.size() > 1) {
                                            latlngs = new ArrayList<>();
                                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                            for (int i = 0; i < lonlats.size(); i++) {
                                                PoLineResponse.DataBean.LonlatBean coord = lonlats.get(i);

                                                // Each server point passes through Gps and its
                                                // getWgLat/getWgLon values before it becomes a map
                                                // point.
                                                Gps findGps = new Gps(coord.getLatitude(), coord.getLongitude());
                                                LatLng polylatlng = new LatLng(findGps.getWgLat(), findGps.getWgLon());
                                                latlngs.add(polylatlng);
                                                builder.include(polylatlng);
                                            }
                                            drawPolyLine(latlngs);
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(context, "暂无轨迹数据", Toast.LENGTH_SHORT)
                                        .show();
                            }

                        }
                        // This runs for any HTTP response, successful or not. A network failure
                        // also starts live tracking after its toast.
                        isfirst = 0;
                        startUpdateLocation();
                    }
                });

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field as well as cancelling it makes a late network callback return early
        // in startUpdateLocation, so it cannot schedule on a cancelled Timer.
        if (mRunTimer != null) {
            mRunTimer.cancel();
            mRunTimer = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_real_time_trajectory);
        // Both the first-tick flag and the markers are reset before the map is set up.
        isfirst = 0;
        if (oldMarker != null)
            oldMarker.remove();
        if (newMarker != null)
            newMarker.remove();

        gson = new Gson();
        findViewById(R.id.right_back_btn_finsh).setVisibility(View.VISIBLE);
        findViewById(R.id.right_back_btn_finsh).setOnClickListener(this);
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        mApplicationTitle = (TextView) findViewById(R.id.title_text);
        mTvExtra = (TextView) findViewById(R.id.right_back_btn_finsh_text);
        mMapView = (MapView) findViewById(R.id.bmapView);
        initViewData();
        // The timer must exist before getdata runs, because its callback calls
        // startUpdateLocation, which returns without doing anything while mRunTimer is null.
        mRunTimer = new Timer();
        getdata();
        // Centres the map at once on the last location stored under "Gps_Location", before the
        // server track arrives. If the stored text is not valid JSON, the map keeps the default
        // status from initViewData.
        String location_obj = Util_Shared_Manage.getString("Gps_Location");
        try {
            JSONObject locationObj = new JSONObject(location_obj);
            Double Baidu_Lat = locationObj.optDouble(UIUtils.BD_Latitude);
            Double Baidu_Lon = locationObj.optDouble(UIUtils.BD_Longitude);
            if (Baidu_Lat != null) {
                LatLng latlng = new LatLng(Baidu_Lat, Baidu_Lon);
                setCenter(latlng);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mlinear_location = (LinearLayout) findViewById(R.id.linear_location);
        mlinear_location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String location_obj = Util_Shared_Manage.getString("Gps_Location");
                    // Null or empty stored text is skipped here. setCenter also ignores points
                    // with a zero latitude or longitude.
                    if (location_obj != null && location_obj.length() > 0) {
                        JSONObject locationObj = new JSONObject(location_obj);
                        LatLng latlng = new LatLng(locationObj.optDouble(UIUtils.BD_Latitude), locationObj.optDouble(UIUtils.BD_Longitude));
                        setCenter(latlng);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mlinear_GPS = (LinearLayout) findViewById(R.id.linear_GPS);
        mimage_GPS = (ImageView) findViewById(R.id.iv_gps);
        mlinear_GPS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mIntent = new Intent(context, ShowImageActivity.class);
                mIntent.putExtra("UserID", user_id);
                startActivityForResult(mIntent, 0);

            }
        });

    }


    /**
     * 0 means the next tick is the first: it places the start marker and moves the flag to 1.
     * Every later tick follows the live position.
     */
    private int isfirst = 0;

    /**
     * Schedules a task on the Timer's background thread that runs at once and then every 1000 ms.
     * Map and marker changes are posted to the UI thread. Each call adds another periodic task, so
     * it is meant to run once per screen, which getdata's single callback provides.
     */
    public void startUpdateLocation() {
        // 页面已销毁时计时器为空，不再定位
        if (mRunTimer == null) {
            return;
        }
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // First tick: the start flag goes on the first track point if a track was drawn.
                // Otherwise it goes on the current stored location.
                if (isfirst == 0) {// 判断第一次进入画图
                    isfirst++;
                    if (latlngs != null && latlngs.size() > 0) // 如果有轨迹数据
                    {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                MarkerOptions oo = new MarkerOptions()
                                        .flat(true)
                                        .icon(BitmapDescriptorFactory
                                                .fromResource(R.drawable.start01))
                                        .position(latlngs.get(0));
                                oldMarker = (Marker) mBaiduMap.addOverlay(oo);
                            }
                        });
                    } else {// 如果没有轨迹数据
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                JSONObject locationObj;
                                try {
                                    String location_obj = Util_Shared_Manage.getString("Gps_Location");
                                    locationObj = new JSONObject(location_obj);
                                    MarkerOptions oo = new MarkerOptions()
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory
                                                    .fromResource(R.drawable.start01))
                                            .position(new LatLng(locationObj.optDouble(UIUtils.BD_Latitude), locationObj.optDouble(UIUtils.BD_Longitude)));
                                    oldMarker = (Marker) mBaiduMap.addOverlay(oo);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                } else {
                    // Later ticks re-read the stored location each second, so the marker follows
                    // whatever wrote "Gps_Location" most recently.
                    final String lacation_obj = Util_Shared_Manage.getString("Gps_Location");
                    ChageGps(lacation_obj);
                    // The marker is added once when absent, then removed and re-added at the new
                    // position. Each time the map animates to centre on the worker.
                    if (newMarker == null) {// 如果不存在，重新添加
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                JSONObject locationObj;
                                try {
                                    locationObj = new JSONObject(lacation_obj);
                                    LatLng MyLatlng = new LatLng(locationObj.optDouble(UIUtils.BD_Latitude), locationObj.optDouble(UIUtils.BD_Longitude));
                                    MarkerOptions oo = new MarkerOptions()
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory
                                                    .fromResource(R.drawable.worker))
                                            .position(MyLatlng);
                                    newMarker = (Marker) mBaiduMap.addOverlay(oo);
                                    // 创建地图状态
                                    MapStatus mMapStatus = new MapStatus.Builder()
                                            .target(MyLatlng).build();
                                    // 定义地图状态
                                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                                            .newMapStatus(mMapStatus);
                                    // 改变地图状态
                                    mBaiduMap.animateMapStatus(mMapStatusUpdate);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {// 如果存在删除重新添加
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                newMarker.remove();
                                JSONObject locationObj;
                                try {
                                    locationObj = new JSONObject(lacation_obj);
                                    LatLng MyLatlng = new LatLng(locationObj.optDouble(UIUtils.BD_Latitude), locationObj.optDouble(UIUtils.BD_Longitude));
                                    MarkerOptions ooA = new MarkerOptions()
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory
                                                    .fromResource(R.drawable.worker))
                                            .position(MyLatlng);
                                    newMarker = (Marker) mBaiduMap
                                            .addOverlay(ooA);
                                    // 创建地图状态
                                    MapStatus mMapStatus = new MapStatus.Builder()
                                            .target(MyLatlng).build();
                                    // 定义地图状态
                                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                                            .newMapStatus(mMapStatus);
                                    // 改变地图状态
                                    mBaiduMap.animateMapStatus(mMapStatusUpdate);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        });
                    }
                    // Extends the live line only when latitude and longitude are non-empty and the
                    // reported radius is at most 200. If the radius field is missing, 100.1 is
                    // used, so the point passes. A radius of "350" would skip this tick.
                    if (!StringUtils.isEmpty(lacation_obj)) {
                        try {
                            Util_Log.e("写入数据库GPS" + lacation_obj);
                            JSONObject TransferObj = new JSONObject(
                                    lacation_obj);
                            String BD_RadiusStr = TransferObj.optString(UIUtils.BD_Radius);
                            float BD_Radius = 100.1f;
                            if (!StringUtils.isTrimEmpty(BD_RadiusStr)) {
                                BD_Radius = Float.valueOf(BD_RadiusStr);
                            }
                            if (!TransferObj.optString(UIUtils.BD_Latitude)
                                    .equals("")
                                    && !TransferObj.optString(UIUtils.BD_Longitude)
                                    .equals("")
                                    && BD_Radius <= 200) {
                                LatLng ll_point = new LatLng(TransferObj.optDouble(UIUtils.BD_Latitude), TransferObj.optDouble(UIUtils.BD_Longitude));

                                // 实时画线
                                final List<LatLng> latlng_realTime = new ArrayList<LatLng>();
                                // With no previous point, the list becomes [p, p]: a zero-length
                                // line whose only job is to make drawPolyLine store p. A later
                                // point q then gives [p, q].
                                if (latLng_old != null) {
                                    if (latLng_old.latitude == ll_point.latitude && latLng_old.longitude == ll_point.longitude) {
                                        // An unchanged position ends this tick only; the timer
                                        // keeps running and checks again a second later.
                                        return;// 如果经纬度相等就直接退出
                                    }
                                    latlng_realTime.add(latLng_old);
                                } else {
                                    latlng_realTime.add(ll_point);
                                }
                                latlng_realTime.add(ll_point);
                                // drawPolyLine runs on the UI thread, so latLng_old is updated
                                // there, after this background tick has read it.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        drawPolyLine(latlng_realTime);
                                    }
                                });

                            }

                        } catch (JSONException e) {
                        }
                    }

                }
            }
        };
        mRunTimer.schedule(timerTask, 0, 1000);// 每隔1s取一次位置
    }

    /**
     * 获取GPS信号
     *
     * @param lacation_obj2
     */
    private void ChageGps(String lacation_obj2) {
        try {
            JSONObject locationObj = new JSONObject(lacation_obj2);
            int SatelliteNumber = locationObj.optInt(UIUtils.BD_SatelliteNumber);
            Bitmap bitmap = null;
            if (SatelliteNumber < 2 && SatelliteNumber >= 0) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xinhao1);
            } else if (SatelliteNumber >= 2 && SatelliteNumber < 6) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xinhao2);
            } else if (SatelliteNumber >= 6) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xinhao3);
            } else if (SatelliteNumber == -1) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xinhao0);
            }
            final Drawable drawable = new BitmapDrawable(bitmap);

            mimage_GPS.post(new Runnable() {

                @Override
                public void run() {
                    mimage_GPS.setImageDrawable(drawable);
                }
            });


        } catch (JSONException e1) {
        }

    }

    /**
     * Sets up the map before any data arrives. It also reads the user id passed in by the caller,
     * with 0 as the default, for the history and image screens.
     */
    private void initViewData() {

        // Adjusts MapView's children by index: child 2 gets padding, and child 1 is hidden only if
        // it is an ImageView or ZoomControls. These indexes depend on the SDK's view layout.
        mMapView.getChildAt(2).setPadding(0, 0, 10, 250);


        // 删除百度地图logo版权
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // 创建地图控制器对象
        mBaiduMap = mMapView.getMap();
        // 读取保存的地图类型
        int mapType = SpUtil.readInt("MAP_TYPE_NORMAL");
        mBaiduMap.setMapType(mapType);
        // 获取UiSettings控制ui对象
        mUiSettings = mBaiduMap.getUiSettings();
        // 设置开启指南针
        mUiSettings.setCompassEnabled(true);
        // 设置关闭手势旋转
        mUiSettings.setRotateGesturesEnabled(false);
        // 设置关闭俯视
        mUiSettings.setOverlookingGesturesEnabled(false);
        mIntent = getIntent();
        user_id = mIntent.getIntExtra("UserID", 0);
        mApplicationTitle.setText("显示轨迹");
        mTvExtra.setText("历史轨迹");
        mTvExtra.setVisibility(View.GONE);

        MapStatus.Builder builder = new MapStatus.Builder();
        // Starts at zoom 18. Later centring only changes the target, so this zoom is kept.
        builder.zoom(18.0f);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        mMapView.showZoomControls(true);


    }

    /**
     * 画巡查线路
     */
    private void drawPolyLine(List<LatLng> result) {
        if (result != null) {
            if (result.size() > 0) {

                latLng_old = result.get(result.size() - 1);
                PolylineOptions ooPolyline = new PolylineOptions().points(result)
                        .width(10).color(0xFF0000FF);
                mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
            }
        }
    }

    /**
     * Moves the map centre without animation and keeps the zoom. A zero latitude or zero longitude
     * is treated as "no fix" and ignored.
     */
    private void setCenter(LatLng point) {
        if (point != null && point.latitude != 0.0 && point.longitude != 0.0) {
            // 定义地图状态
            MapStatusUpdate mMapStatusUpdate2 = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().target(point).build());
            // 改变地图状态
            mBaiduMap.setMapStatus(mMapStatusUpdate2);
        }
    }

    /**
     * Left empty: date selection has no effect on this screen.
     */
    @Override
    public void onDateSet(TextView timeTitle, Date selectDate, int timeType,
                          boolean isRigester) {
    }

}
