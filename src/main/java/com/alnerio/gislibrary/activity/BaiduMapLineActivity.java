/*
 * Shows a recorded walking track on a Baidu map and plays it back by moving a car marker along it.
 * onCreate reads the user id, name, date and a JSON sign record from the Intent, shows the sign-in
 * and sign-out times, and calls getdata; the response points go through
 * CoordsConversion.Gps84_To_Bd09, are drawn as a polyline, and moveLooper starts a background
 * thread that steps the marker along each segment. That thread posts marker moves and rotations to
 * the main thread through mHandler. Play state is shared through isMove, isStartMove,
 * ismoveLooper, index and TIME_INTERVAL_FAST, and onActivityResult can load a different record
 * into the same screen.
 */
package com.alnerio.gislibrary.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.alnerio.gislibrary.R;
import com.telrovo.alnerio.baselibrary.lxl.base.BaseActivity;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLineResponse;
import team.cn.basicsmanage.service.CoordsConversion;
import team.cn.basicsmanage.service.Gps;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.util.SpUtil;
import team.cn.basicsmanage.util.Util_Toast;

/**
 * 轨迹-百度
 */
public class BaiduMapLineActivity extends BaseActivity implements View.OnClickListener {
    //动画时间间隔
    private static final int TIME_INTERVAL_NORMAL = 10;
    private static final int TIME_INTERVAL_SLOW = 80;
    /**
     * Length in degrees of one marker step along a segment. getXMoveDistance and getYMoveDistance
     * split it into longitude and latitude parts by the segment's slope.
     */
    private static final double DISTANCE = 0.00002;
    //动画开启、暂停控制标识
    Boolean isPause = true;
    /**
     * When true, the next tap on play starts a new moveLooper thread. When false, the tap only
     * sets ismoveLooper so an existing thread goes on. It is set back to true when a playback
     * reaches the last segment.
     */
    private volatile boolean isMove = true;
   boolean isMoveFinish=false;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    private Intent mIntent;
    TextView mApplicationTitle,mTvExtra;
    MapView mMapView;
    private Handler mHandler;
    private Marker mMoveMarker;
    private Polyline mPolyline;
    private Gson gson;
    //轨迹数据集合
    private List<LatLng> latlngs;
    ImageView guiji_player_line;
    TextView user_nameT, inspection_time, mLine_length, time_length;
    SeekBar seekBar;
    private String user_id;
    private String user_name;
    private String now; //时间
    private String signID; //巡检任务数据
    /**
     * Despite the name, this is not a delay: it is how many track points index advances after each
     * segment, so a larger value skips points and finishes the track sooner. The forward and back
     * buttons change it.
     */
    private int TIME_INTERVAL_FAST=1;
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_back_btn) {
            context.finish();
        } else if (id == R.id.right_back_btn_finsh) {
            mIntent = new Intent(context, MapLineAllSectionActivity.class);
            mIntent.putExtra("UserID", user_id);
            startActivityForResult(mIntent,0);
        }

    }

    /**
     * Outer-instance reference used inside anonymous listeners and callbacks, where this would
     * mean the inner class.
     */
    private BaiduMapLineActivity context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map_line);
        mIntent = getIntent();
        user_id = mIntent.getStringExtra("UserID");
        user_name = mIntent.getStringExtra("UserName");
        now = mIntent.getStringExtra("now");
        signID = mIntent.getStringExtra("signID");
        gson = new Gson();
        findViewById(R.id.right_back_btn_finsh).setVisibility(View.GONE);
        findViewById(R.id.right_back_btn_finsh).setOnClickListener(this);
        findViewById(R.id.title_back_btn).setOnClickListener(this);

        mApplicationTitle = (TextView) findViewById(R.id.title_text);
        mTvExtra = (TextView) findViewById(R.id.right_back_btn_finsh_text);

        mMapView = findViewById(R.id.bmapView);

        user_nameT = findViewById(R.id.user_name);
        inspection_time = findViewById(R.id.inspection_time);
        user_nameT.setText(user_name);

        mLine_length = findViewById(R.id.line_length);
        time_length = findViewById(R.id.time_length);
        seekBar = findViewById(R.id.seekBar_line);
        //显示考勤时间和步行时间
        try {
            // The signID extra must be a JSON object. If it is not, the exception is only printed
            // and the time labels keep their layout defaults.
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("signID"));
            inspection_time.setText(jsonObject.optString("signIn") + "---" + jsonObject.optString("signOut"));
            // A duration is computed only when both times are non-empty. Otherwise the placeholder
            // text is shown.
            if (!TextUtils.isEmpty(jsonObject.optString("signOut")) && !TextUtils.isEmpty(jsonObject.optString("signIn"))){
                time_length.setText(ConstantBase.dateDifference(jsonObject.optString("signIn"), jsonObject.optString("signOut")));
            }else {
                time_length.setText("暂无");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        guiji_player_line = findViewById(R.id.guiji_player_line);
        isPause = !isPause;
        // The request starts before initViewData runs at the end of onCreate. The response handler
        // uses mBaiduMap and mMapView, which initViewData sets up.
        getdata(now, signID);
        // Cleared so that a play tap during the first playback resumes the thread that getdata
        // starts, instead of creating a second one.
        isMove = false;
        findViewById(R.id.guiji_houtui1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置动画速度
                if (TIME_INTERVAL_FAST>3){
                    TIME_INTERVAL_FAST=TIME_INTERVAL_FAST -1;
                }else {
                    TIME_INTERVAL_FAST=1;
                    Toast.makeText(BaiduMapLineActivity.this, "已经最小速度", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.guiji_kuaijin1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forward adds one up to 10 and above that is set back to 10, with the maximum
                // message.
                if (TIME_INTERVAL_FAST>10){
                    TIME_INTERVAL_FAST=10;
                    Toast.makeText(BaiduMapLineActivity.this, "已经最大速度", Toast.LENGTH_SHORT).show();
                }else {
                    TIME_INTERVAL_FAST++;
                }
            }
        });
        guiji_player_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Not playing: show the stop icon and either start a new thread (after a
                    // finished run) or let the waiting thread continue. Playing: show the play
                    // icon and clear ismoveLooper, so the thread leaves its inner loop after the
                    // current segment.
                    if (!isStartMove) {
                        isStartMove = true;
                        guiji_player_line.setImageResource(R.mipmap.guiji_stop);
                        if (isMove) {
                            moveLooper();
                            isMove = false;
                        }else{
                            ismoveLooper=true;
                        }
                        } else {
                            isStartMove = false;
                            guiji_player_line.setImageResource(R.mipmap.guiji_player);
                        ismoveLooper=false;

                    }
                }
        });
        initViewData();
    }

    private void initViewData() {
        // These child indexes rely on the MapView's internal child order. Index 1 is hidden only
        // when it is an ImageView or ZoomControls, so a different order leaves it visible.
        mMapView.getChildAt(2).setPadding(0, 0, 10, 250);
        // 删除地图logo；
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mBaiduMap = mMapView.getMap();

        // A stored 0 selects satellite. Any other stored value is passed to setMapType unchanged.
        int MapType = SpUtil.readInt("MAP_TYPE_NORMAL");
        if (MapType == 0) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        } else {
            mBaiduMap.setMapType(MapType);
        }
        //设置地图属性
        mUiSettings = mBaiduMap.getUiSettings();
        //指南针
        mUiSettings.setCompassEnabled(true);
        mUiSettings.setRotateGesturesEnabled(false);//禁止手势旋转
        mUiSettings.setOverlookingGesturesEnabled(false);//禁止俯视手势
        //获得传递过来的Intent对象数据
        mIntent = getIntent();
        mApplicationTitle.setText("显示轨迹");
        mTvExtra.setText("历史轨迹");
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(17.0f);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // Bound to the main looper so the playback thread can post marker updates to the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
        mMapView.showZoomControls(false);
    }

    /**
     * Needs at least two points: points.get(0) is the marker's start, and getAngle(0) reads the
     * polyline's second point. getdata only calls this when the list has more than one point.
     */
    private void drawPolyLine(List<LatLng> latlngs) {
        List<LatLng> points = new ArrayList<LatLng>();
        for (int i = 0; i < latlngs.size(); i++) {
            points.add(latlngs.get(i));
        }
        // 前往中间点所在的位置
        setCenter(latlngs.get(latlngs.size() / 2), 14);
        OverlayOptions overlayOptions = new PolylineOptions().points(points).width(10).color(Color.BLUE);
        // mPolyline must be assigned before the marker options below, because getAngle(0) reads
        // its points.
        mPolyline = (Polyline) mBaiduMap.addOverlay(overlayOptions);

        OverlayOptions overlayOptions1 = new MarkerOptions().flat(true).anchor(0.5f, 0.5f).
                icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_car)).
                position(points.get(0)).rotate((float) getAngle(0));
        mMoveMarker = (Marker) mBaiduMap.addOverlay(overlayOptions1);
    }

    //获取轨迹数据
    private void getdata(String now, String signId) {
        // Adds url, id and now to the sign record JSON to form the request body. The response is
        // handled on the UI thread, and a failed request is ignored.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(signId);
            jsonObject.put("url", "gismap/checkSign/getCheckLine");
            jsonObject.put("id", user_id);
            jsonObject.put("now", now);
            Log.e("jsonObject==轨迹数据=", jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpBase.getInstans().getData_New(jsonObject.toString(), 0, new HttpBase.OnCallBack() {
            @Override
            public void onResponse(Call arg0, Response arg1, final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("data1===", data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");
                            // Only code 0 counts as success. Any other code shows the server's msg
                            // text as a toast.
                            if (code == 0) {
                                PoLineResponse poLineResponse = gson.fromJson(data, PoLineResponse.class);
                                if (poLineResponse != null) {
                                    if (poLineResponse.getData().getDistance() != null) {
                                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                        // The distance is multiplied by 1000 and shown with two
                                        // decimals, e.g. 1.2345 becomes "1234.50m".
                                        String distacne = decimalFormat.format((Double) poLineResponse.getData().getDistance() * 1000);
                                        mLine_length.setText(distacne + "m");
                                    }
                                    List<PoLineResponse.DataBean.LonlatBean> point_lict = poLineResponse.getData().getLonlat();
                                    // With zero or one point nothing is drawn, no playback starts
                                    // and no message is shown.
                                    if (point_lict != null && point_lict.size() > 1) {
                                        latlngs = new ArrayList<>();
                                        LatLngBounds.Builder builder = new LatLngBounds.Builder();

                                        //展示轨迹
                                        for (int i = 0; i < point_lict.size(); i++) {
                                            PoLineResponse.DataBean.LonlatBean bean = point_lict.get(i);
                                            Gps gps = CoordsConversion.Gps84_To_Bd09(bean.getLatitude(), bean.getLongitude());
                                            // The converted values are read through getWgLat and
                                            // getWgLon and used directly as the BD LatLng.
                                            LatLng point = new LatLng(gps.getWgLat(), gps.getWgLon());
                                            latlngs.add(point);
                                            builder.include(point);
                                        }
                                        mBaiduMap.setViewPadding(20, 20, 20, 20);
                                        //创建位置更新工厂类
                                        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(builder.build(), mMapView.getWidth() - 40, mMapView.getHeight());
                                        //移动到轨迹上面对应位置
                                        mBaiduMap.setMapStatus(msu);
                                        drawPolyLine(latlngs);
                                        // Playback starts right after drawing, from the current
                                        // value of index, with the stop icon shown.
                                        isStartMove = true;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                guiji_player_line.setImageResource(R.mipmap.guiji_stop);
                                            }
                                        });
                                        ismoveLooper = true;
                                        moveLooper();
                                    }
                                } else {
                                    Util_Toast.show("暂无轨迹数据");
                                }
                            } else {
                                Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {
            }
        });
    }

    /**
     * Heading of the polyline segment from startIndex to startIndex + 1. It throws when there is
     * no following point.
     */
    private double getAngle(int startIndex) {
        if ((startIndex + 1) >= mPolyline.getPoints().size()) {
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = mPolyline.getPoints().get(startIndex);
        LatLng endPoint = mPolyline.getPoints().get(startIndex + 1);
        return getAngle(startPoint, endPoint);
    }

    /**
     * 根据点获取图标转的角度
     */
    private double getAngle(LatLng startPoint, LatLng endPoint) {
        // Returns the marker rotation in degrees: 0 for north, 180 for south, -90 for east, 90 for
        // west. The general case takes atan(slope) in degrees, subtracts 90, and adds 180 when the
        // latitude change and the slope have opposite signs. Example: from (0,0) to lat 1, lon 1
        // gives slope 1, atan 45, so -45, between north and east. To lat -1, lon -1 the product is
        // negative, so 45 + 180 - 90 = 135, between west and south.
        double slope = getSlope(startPoint, endPoint);
        if (slope == Double.MAX_VALUE) {
            if (endPoint.latitude > startPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        if (slope == 0) {
            if (endPoint.longitude > startPoint.longitude) {
                return -90;
            } else {
                return 90;
            }
        }
        float deltAngle = 0;
        if ((endPoint.latitude - startPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        double angle = 180 * (radio / Math.PI) + deltAngle - 90;
        return angle;
    }

    /**
     * 根据点和斜率算出截距
     */
    private double getInterception(double slope, LatLng point) {
        // Intercept b of latitude = slope × longitude + b through the point. moveLooper uses it to
        // get a longitude from each stepped latitude.
        double interception = point.latitude - slope * point.longitude;
        return interception;
    }

    /**
     * 算出斜率
     */
    private double getSlope(LatLng startPoint, LatLng endPoint) {
        // Equal longitudes (a vertical segment, or two identical points) return Double.MAX_VALUE
        // as a marker value. The callers compare against it before using the slope in arithmetic.
        if (endPoint.longitude == startPoint.longitude) {
            return Double.MAX_VALUE;
        }
        double slope = ((endPoint.latitude - startPoint.latitude) / (endPoint.longitude - startPoint.longitude));
        return slope;
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView. onSaveInstanceState (outState)
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The playback thread may still post runnables through mHandler after this. Those
        // runnables check mMapView for null before touching the marker.
        super.onDestroy();
        //清除所有图层
        mBaiduMap.clear();
        mMapView.onDestroy();
        // Clearing the flags stops the playback thread from advancing any further; isDestroyed ends it.
        isMove = false;
        ismoveLooper = false;
        isStartMove = false;
    }


    /**
     * Simplifies to DISTANCE / sqrt(1 + slope²), the longitude part of one step. For slope 1 that
     * is about 0.0000141. Horizontal and vertical segments use the full DISTANCE.
     */
    private double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE || slope == 0) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE / slope) / Math.sqrt(1 / (slope * slope) + 1));
    }

    /**
     * Simplifies to DISTANCE × |slope| / sqrt(1 + slope²), the latitude part of one step. For
     * slope 1 it equals the x part.
     */
    private double getYMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE || slope == 0) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    private volatile Thread thread;
    boolean isStartMove=true;
    private volatile boolean ismoveLooper=false;
    int index=0;

    /**
     * Each call creates a new thread and stores it in thread. The outer loop checks that field, so
     * only the latest thread keeps running once its inner loop exits. The seek bar maximum is the
     * last segment index (size - 2).
     */
    public void moveLooper() {
         thread = new Thread() {

            public void run() {
                // Pausing only clears ismoveLooper. The thread stays in the outer loop and resumes
                // from the same index when the flag is set again; it ends through the return after
                // the last segment, when the screen is destroyed, or when a newer playback replaces it.
                while (thread == this && !isDestroyed()) {
                    while (ismoveLooper) {
                        seekBar.setMax(latlngs.size() - 2);
                        seekBar.setProgress(index);
                        if (index == latlngs.size() - 2) {
                            seekBar.setProgress(latlngs.size() - 2);
                        }
                        final LatLng startPoint = latlngs.get(index);
                        final LatLng endPoint = latlngs.get(index + 1);
                        // The marker is first placed on the segment start from this worker thread.
                        // Rotation and each later step are posted to the main thread.
                        mMoveMarker.setPosition(startPoint);

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // refresh marker's rotate
                                if (mMapView == null) {
                                    return;
                                }
                                mMoveMarker.setRotate((float) getAngle(startPoint, endPoint));
                            }
                        });
                        double slope = getSlope(startPoint, endPoint);
                        //是不是正向的标示
                        boolean isYReduce = startPoint.latitude > endPoint.latitude;
                        boolean isXReduce = (startPoint.longitude > endPoint.longitude);
                        double intercept = getInterception(slope, startPoint);
                        double xMoveDistance = isXReduce ? getXMoveDistance(slope) : -1 * getXMoveDistance(slope);
                        double yMoveDistance = isYReduce ? getYMoveDistance(slope) : -1 * getYMoveDistance(slope);
                        // 沿线段逐步移动，直到越过终点
                        for (double j = startPoint.latitude, k = startPoint.longitude;
                             (j > endPoint.latitude) == isYReduce && (k > endPoint.longitude) == isXReduce; ) {
                            LatLng latLng = null;
                            if (slope == Double.MAX_VALUE) {
                                latLng = new LatLng(j, k);
                                j = j - yMoveDistance;


                            } else if (slope == 0) {
                                k = k - xMoveDistance;
                                latLng = new LatLng(j, k);
                            } else {
                                // For a sloped segment, latitude is stepped and longitude is
                                // computed back from the line equation.
                                latLng = new LatLng(j, (j - intercept) / slope);
                                j = j - yMoveDistance;

                            }

                            // A computed point at exactly 0,0 is skipped with no post and no
                            // sleep.
                            if (latLng.latitude != 0 || latLng.longitude != 0) {
                                final LatLng finalLatLng = latLng;

                                mHandler.post(new Runnable() {
                                    public void run() {
                                        if (mMapView == null) {
                                            return;
                                        }
                                        mMoveMarker.setPosition(finalLatLng);


                                    }
                                });


                                try {
                                    Thread.sleep(TIME_INTERVAL_NORMAL);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                        // After the last segment, index returns to 0 and isMove is set so the next
                        // play tap starts a fresh thread. This thread then returns.
                        if (index == latlngs.size() - 2) {
                            index=0;
                            isMove = true;
                            isStartMove = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    guiji_player_line.setImageResource(R.mipmap.guiji_player);
                                }
                            });
                        return;
                        }else{
                            // Advance while a following point remains. Otherwise jump to the last
                            // segment. Example with 20 points: index 10 and step 5 gives 15. Index
                            // 15 and step 5 has 4 points left, so it becomes 18 (segment 18→19).
                            // Points skipped by a large step are not visited, and the marker jumps
                            // to the next start.
                            if (latlngs.size()-1-index>TIME_INTERVAL_FAST){
                                index+=TIME_INTERVAL_FAST;
                            }else{
                                index=latlngs.size()-2;
                            }
                        }
                    }


                }

            }
        };
        thread.start();
    }
    /**
     * 地图初始中心点
     *
     * @param latLng
     */
    private void setCenter(LatLng latLng, float Zoom) {
        // Moves the camera to the given point and zoom in one update, without animation.
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(Zoom).build());
        mBaiduMap.setMapStatus(update);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads. The returned record JSON and its sign-in time replace the
        // request data, the old overlays are cleared, and isMove is cleared so a play tap resumes
        // the new run rather than starting another thread.
        if (resultCode == RESULT_OK){
            isMove = false;
            mBaiduMap.clear();
            String poLineResponse = data.getStringExtra("PoLineSectionResponse");
            String   start_time = data.getStringExtra("SignInTime");
            getdata(start_time,poLineResponse);


        }
    }
}
