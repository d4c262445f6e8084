/*
 * Shows one leak-detection record as a coloured track on a Baidu map, with a bridged web page in a
 * draggable bottom sheet beneath it. onCreate reads the equipment JSON from the intent, and
 * getdata picks that machine's first record for today into selectLineObj. getLineData then fetches
 * the track points and draws them, converting coordinates first when needed, while getInfo fetches
 * the record totals, the colour threshold, the event markers and the report-button visibility. The
 * web page gets its payload through onCallBack, and live points arrive from the page through
 * get_really_data. Those live points extend the track via drawPolyReallyLine, which shares
 * oldReallydata, newMarker and oldMarker with drawPolyLine. Picking another record in the list
 * screen repeats the fetches through onActivityResult.
 */
package com.alnerio.gislibrary.inspection;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.annotation.RequiresApi;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.alnerio.gislibrary.R;
import team.cn.basicsmanage.dataForever.DB_Stata;
import com.alnerio.gislibrary.inspection.home.BaseActivity;
import team.cn.basicsmanage.util.ButtonUtils;
import com.alnerio.gislibrary.utils.CoordsConversion;
import com.alnerio.gislibrary.utils.PointLatLon;
import com.alnerio.gislibrary.utils.ScreenUtil;
import com.alnerio.gislibrary.utils.UIUtils;
import com.yinglan.scrolllayout.ScrollLayout;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shy.cn.webmanage.WebActivityMy;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.util.Util_Project;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/**
 * Acts as its own click listener for the title back button and the locate button; both are
 * dispatched by id in onClick.
 */
public class LeakDetectionRecordsLineActivity extends BaseActivity implements View.OnClickListener {
    private View back_btn;

    /**
     * Holds a reference to this activity so anonymous callbacks can show toasts and finish without
     * qualifying this.
     */
    private LeakDetectionRecordsLineActivity context = this;

    private Intent mIntent;

    private String user_id;

    // 传过来的设备信息
    JSONObject equipmentObj;


    /**
     * The record currently on screen. Its id drives every fetch, a non-empty endDate selects the
     * stop icon and blocks live drawing, and baiduFromCode decides whether points are drawn as-is.
     * Name and maxval are copied into it from equipmentObj before it is sent to the page.
     */
    JSONObject selectLineObj;

    // 数据集合
    JSONArray jsonArray;

    /**
     * Reset to 5000, together with i, j and pageIndex, whenever a record is loaded; getLineData
     * overwrites it with the response's total.
     */
    int limitSize;
    int j;
    int i;

    // 地图滑动页数
    int pageIndex;
    /**
     * Page number for the event query. It stays 1, so with limitEventSize each fetch returns at
     * most the first 1000 events.
     */
    int pageEventIndex = 1;


    int limitEventSize = 1000;

    /**
     * Button that opens the add-event page. getInfo shows or hides it from the record's operator
     * and endDate.
     */
    LinearLayout commit_event;

    LinearLayout mline_list;
    TextView inspection_begintime;
    TextView inspection_endtime;
    TextView line_length;
    TextView time_length;


    /**
     * True until drawPolyLine has placed the start marker for the current record. onActivityResult
     * sets it back to true so a newly chosen record gets its own start marker. drawPolyReallyLine
     * reads it but never clears it.
     */
    private boolean isFirstPotion = true;

    // 基础属性 - 地图 Baidu
    MapView mMapView;   // 百度地图 - 基于JAVA的自定义UI
    private BaiduMap mBaiduMap; // 百度地图对象
    private UiSettings mUiSettings; // 百度地图-设置

    // 地图图层
    private void initViewData() {

        // Lifts the map's child at index 2 above the bottom sheet with a bottom padding of 30% of
        // the screen height plus 50 px; on a 2000 px screen that is 650 px.
        double v1 = ScreenUtil.getScreenHeight(this);
        mMapView.getChildAt(2).setPadding(0, 0, 10, (int) (v1 * 0.3) + 50);
        // Hides the map's child at index 1 only when it is an image or a zoom control; the index
        // depends on the map view's own child order.
        View child = mMapView.getChildAt(1);
        mMapView.showZoomControls(false);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {

            child.setVisibility(View.INVISIBLE);

        }
        // The map object must exist before anything else draws, because drawPolyLine,
        // getEventData, loadUrl and setCenter all use mBaiduMap.
        mBaiduMap = mMapView.getMap();

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        mUiSettings = mBaiduMap.getUiSettings();
        // Keeps the compass on but turns off rotation and tilt gestures, so the track stays
        // north-up and flat.
        mUiSettings.setCompassEnabled(true);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setOverlookingGesturesEnabled(false);
        mIntent = getIntent();
        // 地图状态设置

        MapStatus.Builder builder = new MapStatus.Builder(); // 创建集成对象
        // 地图可视范围半径
        builder.zoom(16.0f);
        // 让地图根据地图状态变化
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // Only markers built by getEventData carry an "eventObj" bundle, so taps on the start,
        // position or stop markers are ignored here.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle bundle = marker.getExtraInfo();
                if (bundle != null) {
                    if (bundle.containsKey("eventObj")) {
                        String eventObjStr = bundle.getString("eventObj");
                        try {
                            JSONObject eventObj = new JSONObject(eventObjStr);
                            // Opens the event page with name "事件详情" and path "/eventview". Its
                            // query is a string holding {"query":{"id":...}}, nested the same way
                            // as the other pages this activity opens.
                            Intent eventIntent = new Intent(LeakDetectionRecordsLineActivity.this, WebActivityMy.class); // 跳转类型 定义
                            JSONObject linkinfo = new JSONObject();
                            JSONObject query = new JSONObject();
                            JSONObject query2 = new JSONObject();
                            JSONObject infoObj = new JSONObject();
                            query.put("id", eventObj.optString("id"));
                            linkinfo.put("name", "事件详情");
                            linkinfo.put("path", "/eventview");
                            query2.put("query", query);
                            linkinfo.put("query", query2.toString());
                            infoObj.put("data", linkinfo);
                            eventIntent.putExtra("data", infoObj.toString());
                            startActivity(eventIntent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning false leaves the click unconsumed, so the map SDK's default marker
                // handling still runs after the page is started.
                return false;
            }
        });

    }


    /**
     * Threshold from getInfo's response. A segment is drawn in R.color.red only when both of its
     * endpoints have a value1 above it, and in R.color.redd otherwise. It is 0 until that response
     * arrives.
     */
    double maxval = 0;

    /**
     * Turns an ordered point list into one or more polylines with one colour per segment, so each
     * overlay gets n points and n-1 colours. A point with breakPoint true closes the current
     * polyline, and the next one starts at the point after it. Example with P0..P4 where P2 is a
     * break: i=0 adds P0 and P1; at i=1, P0–P1 is drawn, a new list starts at P3 and i jumps to 3;
     * at i=3, P4 is added; the final overlay is P3–P4.
     */
    private void drawPolyLine(JSONArray data) {
        if (data.length() > 1) {
            List<LatLng> pointList = new ArrayList<>();
            List<Integer> _listColor = new ArrayList<>();
            for (int i = 0; i < data.length() - 1; i++) {
                // The first pair is always added as two points, which guarantees pointList is
                // never empty when later iterations read its last element.
                if (i == 0) {
                    JSONObject start = data.optJSONObject(i);
                    JSONObject end = data.optJSONObject(i + 1);
                    if (start.optDouble("value1") > maxval && end.optDouble("value1") > maxval) {
                        LatLng pointa = new LatLng(start.optDouble("lat"), start.optDouble("lon"));
                        LatLng pointb = new LatLng(end.optDouble("lat"), end.optDouble("lon"));
                        pointList.add(pointa);
                        pointList.add(pointb);
                        _listColor.add(getResources().getColor(R.color.red));
                    } else {
                        LatLng pointa = new LatLng(start.optDouble("lat"), start.optDouble("lon"));
                        LatLng pointb = new LatLng(end.optDouble("lat"), end.optDouble("lon"));
                        pointList.add(pointa);
                        pointList.add(pointb);
                        _listColor.add(getResources().getColor(R.color.redd));
                    }
                } else {
                    JSONObject start = data.optJSONObject(i);
                    JSONObject end = data.optJSONObject(i + 1);
                    // A break on the last pair (i+2 past the end) stops the loop and leaves the
                    // current list to be drawn after it.
                    if (end.optBoolean("breakPoint")) {
                        if (i + 2 >= data.length()) {
                            break;
                        }
                        // A list of one point cannot form a polyline, so it is dropped instead of
                        // drawn; either way the next list is seeded with the point two ahead.
                        if (pointList.size() > 1) {
                            PolylineOptions _Mypolyline = new PolylineOptions().points(pointList).width(10).points(pointList).colorsValues(_listColor);
                            _Mypolyline.zIndex(1);
                            mBaiduMap.addOverlay(_Mypolyline);
                            pointList = new ArrayList<>();
                            _listColor = new ArrayList<>();
                            JSONObject _opt = data.optJSONObject(i + 2);
                            LatLng point = new LatLng(_opt.optDouble("lat"), _opt.optDouble("lon"));
                            pointList.add(point);
                            // Together with the loop's own increment this skips the break point
                            // itself, so the next pair starts at the seed point.
                            i = i + 1;
                        } else {
                            pointList = new ArrayList<>();
                            _listColor = new ArrayList<>();
                            JSONObject _opt = data.optJSONObject(i + 2);
                            LatLng point = new LatLng(_opt.optDouble("lat"), _opt.optDouble("lon"));
                            pointList.add(point);
                            i = i + 1;
                        }
                    } else {
                        // Repeated coordinates are skipped along with their colour. This keeps the
                        // colour count at exactly one less than the point count.
                        if (start.optDouble("value1") > maxval && end.optDouble("value1") > maxval) {
                            LatLng point = new LatLng(end.optDouble("lat"), end.optDouble("lon"));
                            LatLng _point = pointList.get(pointList.size() - 1);
                            if (_point.latitude != end.optDouble("lat") || _point.longitude != end.optDouble("lon")) {
                                pointList.add(point);
                                _listColor.add(getResources().getColor(R.color.red));
                            }
                        } else {
                            LatLng point = new LatLng(end.optDouble("lat"), end.optDouble("lon"));
                            LatLng _point = pointList.get(pointList.size() - 1);
                            if (_point.latitude != end.optDouble("lat") || _point.longitude != end.optDouble("lon")) {
                                pointList.add(point);
                                _listColor.add(getResources().getColor(R.color.redd));
                            }
                        }
                    }

                }
            }
            // 创建唯一标签 - 小白人
            if (newMarker != null) {
                newMarker.remove();
            }
            // The start marker goes on the last point of the last polyline built. The position or
            // stop marker goes on the first entry of data.
            if (isFirstPotion) {
                isFirstPotion = false;
                MarkerOptions _markOptions1 = new MarkerOptions().flat(true)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.start01))
                        .position(pointList.get(pointList.size() - 1));
                oldMarker = (Marker) mBaiduMap.addOverlay(_markOptions1);
            }
            if (data != null && data.length() > 0) {
                JSONObject sts = data.optJSONObject(0);
                LatLng sPoint = new LatLng(sts.optDouble("lat"), sts.optDouble("lon"));
                // A record with a real endDate (not empty and not the string "null") gets the stop
                // icon; otherwise the worker icon marks the current position.
                if (selectLineObj.optString("endDate") != null && !selectLineObj.optString("endDate").equals("") && !selectLineObj.optString("endDate").equals("null")) {
                    MarkerOptions markOptions = new MarkerOptions().flat(true)
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.stop01))
                            .position(sPoint);
                    newMarker = (Marker) mBaiduMap.addOverlay(markOptions);

                } else {
                    MarkerOptions markOptions = new MarkerOptions().flat(true)
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.worker))
                            .position(sPoint);
                    newMarker = (Marker) mBaiduMap.addOverlay(markOptions);
                }
            }
            PolylineOptions mPolyline = new PolylineOptions().points(pointList).width(10).points(pointList).colorsValues(_listColor);
            mPolyline.zIndex(1);
            mBaiduMap.addOverlay(mPolyline);
            // The bounds contain only the first point of the last polyline. The view is fitted to
            // them and then set to zoom 16.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(pointList.get(0));
            //设置地图缩放到合适的视图 (规划路线全局显示)
            mBaiduMap.setViewPadding(20, 20, 20, 20);
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build(), mMapView.getWidth() - 40, mMapView.getHeight());
            mBaiduMap.setMapStatus(mMapStatusUpdate);
            MapStatus.Builder mapBuider = new MapStatus.Builder(); // 创建集成对象
            // 地图可视范围半径
            mapBuider.zoom(16.0f);
            // 让地图根据地图状态变化
            MapStatus mapStatus = mapBuider.build();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            // Seeds the live-drawing anchor with the first entry so the next live point joins the
            // drawn track. If that entry is a break point the anchor is cleared, and the next live
            // point only becomes the new anchor.
            if (data.optJSONObject(0).optBoolean("breakPoint")) {
                oldReallydata = null;
            } else {
                oldReallydata = data.optJSONObject(0);
            }
        }

    }

    /**
     * Extends the track by one segment per live point. The first point after an empty anchor is
     * stored, and may get a start marker, without drawing anything. A point at the same
     * coordinates as the anchor is ignored and leaves the anchor unchanged. Example: anchor value1
     * 5, new value1 8, maxval 3 gives red; with maxval 6 it gives redd, because the anchor's 5 is
     * not above 6.
     */
    private void drawPolyReallyLine(JSONObject data) {
        if (data == null) {
            return;
        }
        if (oldReallydata == null) {
            oldReallydata = data;
            if (isFirstPotion) {
                LatLng point1 = new LatLng(oldReallydata.optDouble("lat"), oldReallydata.optDouble("lon"));
                MarkerOptions _markOptions1 = new MarkerOptions().flat(true)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.start01))
                        .position(point1);
                oldMarker = (Marker) mBaiduMap.addOverlay(_markOptions1);
            }
            return;
        }
        List<LatLng> pointList = new ArrayList<>();
        List<Integer> _listColor = new ArrayList<>();
        JSONObject start = oldReallydata;
        JSONObject end = data;
        if (end.optDouble("lat") == start.optDouble("lat") && end.optDouble("lon") == start.optDouble("lon")) {
            return;
        }
        if (start.optDouble("value1") > maxval && end.optDouble("value1") > maxval) {
            LatLng pointa = new LatLng(start.optDouble("lat"), start.optDouble("lon"));
            LatLng pointb = new LatLng(end.optDouble("lat"), end.optDouble("lon"));
            pointList.add(pointa);
            pointList.add(pointb);
            _listColor.add(getResources().getColor(R.color.red));
        } else {
            LatLng pointa = new LatLng(start.optDouble("lat"), start.optDouble("lon"));
            LatLng pointb = new LatLng(end.optDouble("lat"), end.optDouble("lon"));
            pointList.add(pointa);
            pointList.add(pointb);
            _listColor.add(getResources().getColor(R.color.redd));
        }
        // 创建唯一标签 - 小白人
        if (newMarker != null) {
            newMarker.remove();
        }
        // Same icon rule as drawPolyLine: stop icon when the record has an endDate, worker icon
        // otherwise, placed on the new point.
        if (selectLineObj.optString("endDate") != null && !selectLineObj.optString("endDate").equals("") && !selectLineObj.optString("endDate").equals("null")) {
            LatLng point1 = pointList.get(1);
            MarkerOptions _markOptions1 = new MarkerOptions().flat(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.stop01)).position(point1);
            newMarker = (Marker) mBaiduMap.addOverlay(_markOptions1);
        } else {
            LatLng point1 = pointList.get(1);
            MarkerOptions _markOptions1 = new MarkerOptions().flat(true)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.worker))
                    .position(point1);
            newMarker = (Marker) mBaiduMap.addOverlay(_markOptions1);
        }
        PolylineOptions mPolyline = new PolylineOptions().points(pointList).width(10).points(pointList).colorsValues(_listColor);
        mPolyline.zIndex(1);
        mBaiduMap.addOverlay(mPolyline);
        // 地图中心移动到最新的点
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(pointList.get(1)).build());
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
        // The new point becomes the anchor the next live segment starts from.
        oldReallydata = data;
        if (isReally) {
            isReally = false;
        }
    }


    /**
     * Fetches the totals for the selected record. The response sets dataObject and maxval, starts
     * the event fetch from its "records" string, and decides the report button's visibility. The
     * button is shown only when the operator string contains the signed-in user's name and the
     * record has no endDate. It is hidden when the endDate is set, when the operator is empty, or
     * when the stored name is empty. Otherwise its visibility is left unchanged.
     */
    private void getInfo() {
        JSONObject postParams = null;
        try {
            postParams = new JSONObject();
            postParams.put("url", "leak/leaktextplantrecordtotal/getInfo/" + selectLineObj.optString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every HttpBase callback here applies its result inside runOnUiThread, so map and view
        // changes run on the main thread whichever thread the response arrives on.
        HttpBase.getInstans().getData_New(postParams.toString(), 1, new HttpBase.OnCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, getString(R.string.toast_string_nonet), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response, String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonobj = new JSONObject(result);
                                // getJSONObject throws when "data" is absent or not an object; the
                                // catch below then drops the whole response.
                                dataObject = jsonobj.getJSONObject("data");
                                maxval = dataObject.optDouble("maxval");
                                String recordid = dataObject.optString("records");
                                if (recordid != null && recordid.length() > 0) {
                                    getEventData(recordid);
                                }
                                String operator = dataObject.optString("operator");
                                // The user's name comes from the JSON stored under
                                // "personalCenterDetail"; if nothing is stored, the button keeps
                                // its current visibility.
                                String personData = Util_Shared_Manage.getString("personalCenterDetail");
                                if (personData != null && personData.length() > 0) {
                                    JSONObject jo = new JSONObject(personData);
                                    JSONObject _jo = jo.optJSONObject("data");
                                    if (_jo != null && _jo.length() > 0) {
                                        if (_jo.optString("name") != null && !_jo.optString("name").equals("") && !_jo.optString("name").equals("null")) {
                                            if (operator != null && !operator.equals("") && !operator.equals("null")) {
                                                if (operator.contains(_jo.optString("name"))) {
                                                    if (selectLineObj.optString("endDate") != null && !selectLineObj.optString("endDate").equals("") && !selectLineObj.optString("endDate").equals("null")) {
                                                        commit_event.setVisibility(View.GONE);
                                                    } else {
                                                        commit_event.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            } else {
                                                commit_event.setVisibility(View.GONE);
                                            }
                                        } else {
                                            commit_event.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches events for the given record ids (page pageEventIndex, limitEventSize per page). Each
     * event becomes a marker whose extras carry the event JSON that the marker-click listener
     * reads. It is called from getInfo and again from the page's deleteEvent handler.
     */
    private void getEventData(String records) {
        JSONObject postParams = null;
        try {
            postParams = new JSONObject();
            postParams.put("url",
                    "/opex/danger/page?page=" + pageEventIndex + "&limit=" + limitEventSize + "&plantRecprdids=" + records
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpBase.getInstans().getData_New(postParams.toString(), 1, new HttpBase.OnCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, getString(R.string.toast_string_nonet), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response, String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonobj = new JSONObject(result);
                                JSONObject _jsontd = jsonobj.getJSONObject("data");
                                if (_jsontd != null && !_jsontd.equals("") && !_jsontd.equals("null")) {
                                    JSONArray jsonArray = _jsontd.optJSONArray("list");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject event = jsonArray.optJSONObject(i);
                                            LatLng ll = new LatLng(event.optDouble("lat"), event.optDouble("lon"));
                                            // Every event marker uses the same mipmap icon and the
                                            // default anchor; the stored JSON string is what tells
                                            // events apart on click.
                                            BitmapDescriptor bitmap = BitmapDescriptorFactory
                                                    .fromResource(R.mipmap.icon_main_mark_long_click);
                                            //构建MarkerOption，用于在地图上添加Marker
                                            MarkerOptions option = new MarkerOptions()
                                                    .position(ll)
                                                    .icon(bitmap);
                                            //在地图上添加Marker，并显示
                                            Marker _makerOld = (Marker) mBaiduMap.addOverlay(option);
                                            Bundle infoBundle = new Bundle();
                                            infoBundle.putString("eventObj", event.toString());
                                            _makerOld.setExtraInfo(infoBundle);
                                        }

                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Last "data" object from getInfo; deleteEvent reads its "records" to refetch events without
     * calling getInfo again.
     */
    JSONObject dataObject;

    /**
     * Fetches the track points for the selected record. A list needs more than one point to be
     * drawn. Its last element is kept as lastlineObject for the event report. A baiduFromCode of 5
     * or 0 sends the points straight to drawPolyLine; any other code first sends a lat/lon-only
     * copy to makeLatlonToBaidu.
     */
    private void getLineData() {
        JSONObject postParams = null;
        try {
            postParams = new JSONObject();
            postParams.put("url", "leak/textplantvalue/getMapList?recprdid=" + selectLineObj.optString("id")
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpBase.getInstans().getData_New(postParams.toString(), 1, new HttpBase.OnCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, getString(R.string.toast_string_nonet), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response, String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonobj = new JSONObject(result);
                                JSONObject _jsontd = jsonobj.getJSONObject("data");
                                if (_jsontd != null && !_jsontd.equals("") && !_jsontd.equals("null")) {
                                    // Stores the server's total in limitSize, replacing the 5000
                                    // set before the request.
                                    limitSize = _jsontd.optInt("total");
                                    JSONArray datat = _jsontd.optJSONArray("list");
                                    if (datat != null && datat.length() > 1) {
                                        // The last point's value1 is later sent with a new event
                                        // report, and live readings can raise it.
                                        lastlineObject = datat.optJSONObject(datat.length() - 1);
                                        if (selectLineObj.optInt("baiduFromCode") == 5 || selectLineObj.optInt("baiduFromCode") == 0) {
                                            drawPolyLine(datat);
                                        } else {
                                            JSONArray lonlat = new JSONArray();
                                            for (int i = 0; i < datat.length(); i++) {
                                                JSONObject jo = datat.optJSONObject(i);
                                                JSONObject obj = new JSONObject();
                                                obj.put("lat", jo.optDouble("lat"));
                                                obj.put("lon", jo.optDouble("lon"));
                                                lonlat.put(obj);
                                            }
                                            makeLatlonToBaidu(datat, lonlat, selectLineObj.optInt("baiduFromCode"));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }
        });

    }

    /**
     * Last point of the fetched track. get_really_data raises its value1 when a live value2 is
     * higher, and the report button copies that value1 into the event query.
     */
    private JSONObject lastlineObject;

    /**
     * Sends the points to the "baidu/gis/geoconv" endpoint with the source code. On code 0 with
     * more than one result, it writes each result's y into lat and x into lon of datat at the same
     * index, then draws datat. Results are matched to points only by position. A result list
     * longer than datat makes getJSONObject throw, and the catch then skips drawing.
     */
    public void makeLatlonToBaidu(JSONArray datat, JSONArray lonlat, int baiduFromCode) {
        JSONObject postParams = null;
        try {
            postParams = new JSONObject();
            postParams.put("url", "baidu/gis/geoconv");
            postParams.put("lonlat", lonlat);
            postParams.put("baiduFrom", baiduFromCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpBase.getInstans().getData_New(postParams.toString(), 0, new HttpBase.OnCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, getString(R.string.toast_string_nonet), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response, String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            JSONArray jsonArray = datat;
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.optInt("code") == 0) {
                                    if (jsonObject.optJSONArray("data") != null && jsonObject.optJSONArray("data").length() > 1) {
                                        JSONArray jsonArray1 = jsonObject.optJSONArray("data");
                                        for (int i = 0; i < jsonArray1.length(); i++) {
                                            JSONObject arrayObj = jsonArray1.getJSONObject(i);
                                            jsonArray.getJSONObject(i).put("lat", arrayObj.getDouble("y"));
                                            jsonArray.getJSONObject(i).put("lon", arrayObj.getDouble("x"));
                                        }
                                        drawPolyLine(jsonArray);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }
        });
    }


    /**
     * Page-load progress callback. Start runs on page start, Process runs for every progress below
     * 100, and End receives STATE1 at 100.
     */
    public interface OnWebBaseResult {
        void Start();

        void Process(int schedule);

        void End(String StateCode);
    }

    // 接口调用方法
    static OnWebBaseResult onWebBaseResult = null;
    // Web地址
    public static String url;
    // 加载状态
    private static boolean isSuccessful = false;

    /**
     * State string handed to End when progress reaches 100.
     */
    public static String STATE1 = "success";

    // Web 基础属性
    private BridgeWebView mbridgeWebView; // 该对象封装了WebView 请调用BridgeWebView 不要调用原生的WebView
    /**
     * Settings of mbridgeWebView, filled in by SetWebView.
     */
    private WebSettings mywebSettings;
    /**
     * JSON payload pushed to the page by onCallBack. It is the page request plus url_path and the
     * stored user, name, token and id, and setInstants and ReloadWebView rebuild it.
     */
    private String data;
    /**
     * Route taken from the request JSON; setInstants keeps the part after the first slash and
     * appends it to the base URL.
     */
    private String path;
    /**
     * Bottom sheet that hosts the web view; its offsets and alpha behaviour are set in initWbeView
     * and mOnScrollChangedListener.
     */
    private com.yinglan.scrolllayout.ScrollLayout mScrollLayout;
    /**
     * Set once setWebviewUrl has built the page. After that, record changes only rebuild the
     * payload through ReloadWebView instead of reloading the page.
     */
    boolean isInit = false;

    /**
     * 设置ScrollLayout
     */
    private void initWbeView() {
        // mbridgeWebView is assigned here, so this must run before setWebviewUrl, whose SetWebView
        // and setWebInteractive use it.
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        mScrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        mbridgeWebView = (BridgeWebView) findViewById(R.id.webview);
        mScrollLayout.setMinOffset(0);
        double v1 = ScreenUtil.getScreenHeight(this);
        // The sheet can be dragged between fully open (offset 0) and 43% of the screen height.
        mScrollLayout.setMaxOffset((int) (v1 * 0.43));
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(true);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        mScrollLayout.setToOpen();
        // Tapping outside scrolls the sheet to exit, but onScrollFinished reopens it on EXIT, so
        // the sheet springs back to open.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScrollLayout.scrollToExit();
            }
        });
    }


    /**
     * Fades the sheet background with drag progress: progress*255 is clamped to 100..255 and the
     * alpha is 255 minus that. Progress 0.2 gives 51, clamped to 100, so alpha 155; progress 0.8
     * gives 204, so alpha 51.
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float currentProgress) {
            Log.e("111111", "onScrollProgressChanged: " + currentProgress);
            if (currentProgress >= 0) {
                float precent = 255 * currentProgress;
                if (precent > 255) {
                    precent = 255;
                } else if (precent < 100) {
                    precent = 100;
                }
                mScrollLayout.getBackground().setAlpha(255 - (int) precent);
            }
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
                mScrollLayout.setToOpen();
            }
        }

        @Override
        public void onChildScroll(int top) {
        }
    };


    //设置数据
    public void setInstants(String urls, OnWebBaseResult onWebBaseResult) {
        // Builds the page request and payload, then configures, wires and loads the web view in
        // that order, because loadUrl needs the URL and the handlers must be registered first.
        // "/LeakHuntingData" splits into "" and "LeakHuntingData", so index 1 becomes the path. A
        // JSON error is swallowed and leaves data as it was.
        try {
            JSONObject urlObj = new JSONObject(urls);
            path = urlObj.optString("path");
            if (path != null) {
                if (path.indexOf("/") != -1) {
                    path = path.split("/")[1];
                }
                url = Util_Project.getUrl() + path;
            }
            urlObj.put("url_path", ConstantBase.URL_P);
            urlObj.put("user", Util_Shared_Manage.getString("UserData"));
            urlObj.put("username", Util_Shared_Manage.getString("UserName"));
            urlObj.put("userToken", Util_Shared_Manage.getString("Cookie"));
            urlObj.put("userID", Util_Shared_Manage.getString("UserID"));
            data = urlObj.toString();
        } catch (JSONException e) {

        }

        // Assigns the static field, which MyWebChromeClient reads; onDestroy sets it back to null.
        this.onWebBaseResult = onWebBaseResult;
        SetWebView(); // 启用Web
        setWebInteractive(); // 设置交互信息
        loadUrl(); // Web地址加载


    }

    /**
     * Attaches the progress and load clients, then sets rendering and storage options. JavaScript
     * and DOM storage must be on for the bridged page to run.
     */
    private void SetWebView() {
        mbridgeWebView.setWebChromeClient(new MyWebChromeClient()); // 设置进度条
        mbridgeWebView.setWebViewClient(new MyWebViewClient(mbridgeWebView)); // 设置加载

        mywebSettings = this.mbridgeWebView.getSettings();
        mbridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mywebSettings.setBlockNetworkImage(false);
        // From API 19 images load at once on a hardware layer. On older versions images are
        // deferred and a software layer is used; onPageFinished and onPageCommitVisible turn image
        // loading back on.
        if (Build.VERSION.SDK_INT >= 19) {
            mbridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            mbridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mbridgeWebView.getSettings().setLoadsImagesAutomatically(false);
            mbridgeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //支持JS脚本
        mywebSettings.setJavaScriptEnabled(true);
        mywebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置WebView 加载优先级 最大
        mywebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mywebSettings.setDomStorageEnabled(true);
        mywebSettings.setDatabaseEnabled(true);
        mywebSettings.setAllowFileAccess(true);
        /*
         * 设置 WebView 基于文件 scheme URL的上下文共享。 从 Build.VERSION_CODES.JELLY_BEAN 而后， 默认为禁用(false)，
         * 但是为了向后兼容，之前 默认为启用(true)。
         */
        mywebSettings.setAllowUniversalAccessFromFileURLs(false);
        /*
         * 设置 WebView 是否允许 WebView 使用 file scheme URL访问文件。
         * 该功能的默认值从 Build.VERSION_CODES.JELLY_BEAN 开始被设置为false,
         * 但是为了向后兼容，之前该功能设置为 默认启用(ture)。
         */
        mywebSettings.setAllowFileAccess(true);
        mywebSettings.setAllowFileAccessFromFileURLs(false);
        // The page is always fetched from the network and never from the WebView cache.
        mywebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mywebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * Registers the handlers the page can call by name through the bridge. Each one receives the
     * page's data string and, where the page expects a reply, a CallBackFunction.
     */
    public void setWebInteractive() {
        // Stores the page's string under "headImagUrl" in shared storage and sends no reply.
        mbridgeWebView.registerHandler("saveFromVueToAndriod", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Util_Shared_Manage.addData("headImagUrl", data);
            }
        });
        // Replies with the value stored under the DB_Stata.patrolRecordid key.
        mbridgeWebView.registerHandler("patrolRecordid", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(Util_Shared_Manage.getString(DB_Stata.patrolRecordid));
            }
        });
        // Reloads event markers on the main thread from the record ids in the last getInfo
        // response; nothing happens before getInfo has answered.
        mbridgeWebView.registerHandler("deleteEvent", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dataObject != null && dataObject.length() > 0) {
                            String recordid = dataObject.optString("records");
                            if (recordid != null && recordid.length() > 0) {
                                getEventData(recordid);
                            }
                        }
                    }
                });

            }
        });
        // Receives live points as a JSON array and uses only the first element. Points are ignored
        // once the record has an endDate. A live value2 higher than lastlineObject's value1
        // replaces it. Codes 5 and 0 are drawn as-is; other points are converted with
        // CoordsConversion.wgs84_T0_bd09 and drawn only when both input and output coordinates are
        // positive.
        mbridgeWebView.registerHandler("get_really_data", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                isReally = true;
                if (selectLineObj.optString("endDate") != null && !selectLineObj.optString("endDate").equals("") && !selectLineObj.optString("endDate").equals("null")) {

                } else {
                    // The Handler binds to the calling thread's Looper, and the point is handled
                    // in a later message on that thread.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                JSONArray jsonArray = new JSONArray(data);
                                if (jsonArray.length() > 0) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(0);
                                    if (jsonObject != null && jsonObject.length() > 0) {
                                        if (lastlineObject != null && lastlineObject.optString("value1") != null && jsonObject.optString("value2") != null) {
                                            if (lastlineObject.optDouble("value1") < jsonObject.optDouble("value2")) {
                                                lastlineObject.put("value1", jsonObject.optDouble("value2"));
                                            }
                                        }
                                        if (selectLineObj.optInt("baiduFromCode") == 5 || selectLineObj.optInt("baiduFromCode") == 0) {
                                            drawPolyReallyLine(jsonObject);
                                        } else {
                                            if (jsonObject.optDouble("lat") > 0 && jsonObject.optDouble("lon") > 0) {
                                                PointLatLon pointLatLonA = CoordsConversion.wgs84_T0_bd09(jsonObject.optDouble("lat"), jsonObject.optDouble("lon"));
                                                if (pointLatLonA.getLat() > 0 && pointLatLonA.getLon() > 0) {
                                                    jsonObject.put("lat", pointLatLonA.getLat());
                                                    jsonObject.put("lon", pointLatLonA.getLon());
                                                    drawPolyReallyLine(jsonObject);
                                                }
                                            }
                                        }

                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }


            }
        });
        // Web 禁止滚动 - 地图优先
        mbridgeWebView.registerHandler("noScroll", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Asks the parent views not to intercept touches on the web view, so gestures
                // inside the page are not taken by the sheet or map.
                mbridgeWebView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        WebView webView = (WebView) view;
                        webView.requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });

            }
        });
        mbridgeWebView.registerHandler("scroll", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replaces the touch listener with one that does nothing, so parents can intercept
                // drags again.
                mbridgeWebView.setOnTouchListener(new View.OnTouchListener() {
                    //让WebView触发拖动滑块
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return false;
                    }
                });
            }
        });
        // Opens another web page with the requested path and title and passes the page's raw data
        // as its query. The reply callback is parked in ConstantBase.shujuResend so another screen
        // can answer it later.
        mbridgeWebView.registerHandler("web_jumpActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction shujuResend) {
                ConstantBase.shujuResend = shujuResend;
                Intent mIntent = new Intent(LeakDetectionRecordsLineActivity.this, WebActivityMy.class); // 跳转类型 定义
                JSONObject ob = new JSONObject();
                try {
                    JSONObject linkinfo = new JSONObject();
                    linkinfo = new JSONObject(data);
                    ob.put("path", linkinfo.opt("path"));
                    ob.put("title", linkinfo.opt("title"));
                    JSONObject infoObj = new JSONObject();
                    infoObj.put("path", linkinfo.opt("path"));
                    infoObj.put("title", linkinfo.opt("title"));
                    infoObj.put("query", data);
                    ob.put("data", infoObj);
                    mIntent.putExtra("data", ob.toString());
                    startActivity(mIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 加载Web url 地址
    public void loadUrl() {
        // Runs on the web view's message queue. When ConstantBase.url is set, the page is not
        // reloaded: the map is cleared, the counters reset, the track refetched and the payload
        // pushed. ConstantBase.url is then emptied so this happens only once. Otherwise the page
        // at url is loaded.
        mbridgeWebView.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(ConstantBase.url) && ConstantBase.url.length() > 0) {
                    mBaiduMap.clear();
                    i = 0;
                    j = 1;
                    pageIndex = 1;
                    limitSize = 5000;
                    if (selectLineObj.optString("id") != null && !selectLineObj.optString("id").equals("") && !selectLineObj.optString("id").equals("null")) {
                        getLineData();
                    }
                    onCallBack();
                    ConstantBase.url = "";
                } else {
                    mbridgeWebView.loadUrl(url);
                }
            }
        });
    }


    // 重加载Web
    public void ReloadWebView(String urls) {
        // Rebuilds the payload with fresh user data and pushes it without reloading the page; a
        // JSON error leaves the previous payload in place.
        try {
            JSONObject urlObj = new JSONObject(urls);
            urlObj.put("url_path", ConstantBase.URL_P);
            urlObj.put("user", Util_Shared_Manage.getString("UserData"));
            urlObj.put("username", Util_Shared_Manage.getString("UserName"));
            urlObj.put("userToken", Util_Shared_Manage.getString("Cookie"));
            urlObj.put("userID", Util_Shared_Manage.getString("UserID"));
            data = urlObj.toString();
        } catch (JSONException e) {
        }
        onCallBack();
    }

    // Web 进度条
    static class MyWebChromeClient extends WebChromeClient {
        /**
         * Static nested client, so it reaches the callback only through the static onWebBaseResult
         * and reports nothing once onDestroy has cleared it.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (onWebBaseResult != null) {
                if (newProgress == 100) {
                    onWebBaseResult.End(STATE1);
                } else {
                    onWebBaseResult.Process(newProgress);
                }

            }
        }
    }

    // Web 加载状态
    class MyWebViewClient extends BridgeWebViewClient {
        /**
         * Extends the bridge's client so bridge messages are still processed, and adds favicon
         * interception and load-state tracking.
         */
        public MyWebViewClient(BridgeWebView webview) {
            super(webview);
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Sub-frame favicon requests are answered with the bundled "empty_favicon.ico". Other
            // requests go to the String overload, which also catches favicon URLs and otherwise
            // returns null so the WebView loads normally. If the asset cannot be opened, the
            // request falls through.
            String path = request.getUrl().getPath();
            if (!request.isForMainFrame() && path.endsWith("/favicon.ico")) {
                try {
                    BufferedInputStream bis = new BufferedInputStream(view.getContext().getResources().getAssets().open("empty_favicon.ico"));
                    return new WebResourceResponse("image/png", null, bis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (url.toLowerCase().contains("/favicon.ico")) {
                try {
                    BufferedInputStream bis = new BufferedInputStream(view.getContext().getResources().getAssets().open("empty_favicon.ico"));
                    return new WebResourceResponse("image/png", null, bis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);
        }

        /**
         * @param webView      :监听的webview对象
         * @param sslErrorHandler :当SSL连接发送错误时处理程序被使用
         * @param sslError    : sslError 提供的SSL证书错误
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // Each error callback marks the load as unsuccessful; onPageStarted and onPageFinished
            // set it back to true.
            isSuccessful = false;
        }

        /***
         * @param webView  监听的webview对象
         * @param errorCode  定义常量的ERROR_HOST_LOOKUP  主机查找失败
         * @param description  错误信息
         * @param failingUrl   出错时URL
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            isSuccessful = false;
            Log.e("tag", "失败1 onReceivedError" + errorCode);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Favicon failures are only logged with a shorter message; every error still reaches
            // super and clears isSuccessful.
            if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                Log.e("请求错误 onReceivedError", "" + error.getDescription());
            } else {
                Log.e("请求错误onReceivedError", request.getUrl().toString() + error.getDescription());
            }
            super.onReceivedError(view, request, error);
            isSuccessful = false;
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                Log.e("失败 onReceivedHttpError", "favicon.ico " + "请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
            } else {
                Log.e("成功", "favicon.ico " + errorResponse.getReasonPhrase());
            }
            super.onReceivedHttpError(view, request, errorResponse);
            isSuccessful = false;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            Log.e("tag", "web_开始加载");
            // Notifies the load listener before marking the load as successful.
            if (onWebBaseResult != null) {
                onWebBaseResult.Start();
            }
            isSuccessful = true;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            Log.e("tag", "web_加载Finish");
            // Restores the hardware layer and image loading that older APIs deferred in
            // SetWebView.
            mbridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            if (!mbridgeWebView.getSettings().getLoadsImagesAutomatically()) {
                mbridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            }

            isSuccessful = true;
            if (isSuccessful) {
                mbridgeWebView.setVisibility(View.VISIBLE);

            } else {
                mbridgeWebView.setVisibility(View.GONE);
            }
            // Measures with zero-size UNSPECIFIED specs so the web view computes its natural
            // content size after loading.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            //构建这个视图
            mbridgeWebView.measure(w, h);
            // 接口回调
            onCallBack();
        }

        @Override
        public void onPageCommitVisible(WebView webView, String s) {
            super.onPageCommitVisible(webView, s);
            // Turns image loading back on as soon as the page is first drawn, before
            // onPageFinished.
            if (!mbridgeWebView.getSettings().getLoadsImagesAutomatically()) {
                mbridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            }

        }
    }


    //Web内部传输数值
    public void onCallBack() {
        // Sends data to the page's "functionInJs" handler; the page's reply is only logged. It is
        // called after page load, from getdata, from loadUrl and from ReloadWebView.
        mbridgeWebView.callHandler("functionInJs", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("aaaaaaaa", "我已给网页回传了数据" + data);
            }
        });

    }

    // 基础数据 - MarkPoint
    private Marker oldMarker;
    /**
     * The single position or stop marker; drawPolyLine and drawPolyReallyLine remove it before
     * adding its replacement.
     */
    private Marker newMarker;
    /**
     * Last live point, used as the start of the next live segment; drawPolyLine seeds it from its
     * first entry.
     */
    JSONObject oldReallydata = null;
    /**
     * Static flag set by get_really_data and cleared after a live segment is drawn.
     */
    public static boolean isReally = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Builds the screen and starts the first record fetch, then sets up the map, the sheet and
        // the page. initViewData must run before initWbeView and setWebviewUrl, because loadUrl
        // and the fetch callbacks draw on mBaiduMap.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leck_detection_records_line);

          mline_list =  findViewById(R.id.line_list);
          // Opens the record list for this equipment, passing its id under the key "DeriviceID".
          // The chosen record comes back through onActivityResult with result code 110.
          mline_list.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent intent = new Intent(LeakDetectionRecordsLineActivity.this, LeakDetectionRecordsActivity.class);
                  intent.putExtra("DeriviceID",equipmentObj.optString("id"));
                  startActivityForResult(intent,110);

              }
          });


        setStatusBar();

       // Starts as an empty object so setWebviewUrl can build the page and set isInit. getdata
       // later replaces it and then takes the ReloadWebView path.
       selectLineObj = new JSONObject();
        if (getIntent() != null) {
            String data = getIntent().getStringExtra("equipmentStr");
            if (data != null && data.length() > 0) {
                try {
                    equipmentObj = new JSONObject(data);
                    if (equipmentObj != null && equipmentObj.length() > 0) {
                        // Fetches only when the equipment JSON parses to a non-empty object;
                        // otherwise the map stays empty.
                        getdata();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        jsonArray = new JSONArray();
        i = 0;
        j = 1;
        pageIndex = 1;
        limitSize = 5000;
        commit_event = findViewById(R.id.commit_event);
        commit_event.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Ignores a second tap within ButtonUtils' interval, keyed on R.id.event_report1.
                if (!ButtonUtils.isFastDoubleClick(R.id.event_report1)) {
                    try {

                        // Opens the "/addLeakEvent" page with the record id, the equipment id and
                        // the latest value1. The query is serialised as a string, the same way as
                        // in the other pages opened here.
                        Intent mIntent = new Intent(LeakDetectionRecordsLineActivity.this, WebActivityMy.class); // 跳转类型 定义
                        JSONObject mobj = new JSONObject();
                        JSONObject uploadObj = new JSONObject();
                        uploadObj.put("path", "/addLeakEvent");
                        uploadObj.put("name", "添加检漏事件");
                        JSONObject queryObj = new JSONObject();
                        JSONObject query = new JSONObject();
                        if (selectLineObj != null) {
                            query.put("plantRecordid", selectLineObj.optString("id"));
                        } else {
                            query.put("plantRecordid", equipmentObj.optString("plantRecordid"));
                        }                        query.put("plantid", equipmentObj.optString("id"));
                        if (lastlineObject != null) {
                            query.put("value1", lastlineObject.optString("value1"));
                        }
                        queryObj.put("query", query);
                        uploadObj.put("query", queryObj.toString());
                        mobj.put("data", uploadObj);
                        mIntent.putExtra("data", mobj.toString());
                        startActivity(mIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        LinearLayout gotoCurrentLoc = (LinearLayout) findViewById(R.id.linear_location);
        gotoCurrentLoc.setOnClickListener(this);

        back_btn = (View) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Reads the user id passed by the caller; it is stored but not used in this class.
        mIntent = getIntent();
        user_id = mIntent.getStringExtra("UserID");


        this.findViewById(R.id.title_back_btn).setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.bmapView);
        final RadioButton pt_map = (RadioButton) findViewById(R.id.pt_map);
        final RadioButton wx_map = (RadioButton) findViewById(R.id.wx_map);
        // The two map-type buttons each switch the map type and clear the other button's check.
        pt_map.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                wx_map.setChecked(false);
            }
        });

        wx_map.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                pt_map.setChecked(false);
            }
        });

        time_length = findViewById(R.id.time_length);
        line_length = findViewById(R.id.line_length);

        // Map setup must come first, then the sheet that assigns the web view, then the page load
        // that uses both.
        initViewData();
        initWbeView();
        setWebviewUrl();

        // Centers the map at zoom 16 on the first known location only when one has been recorded.
        if (ConstantBase.mFirstCurrentLat != null) {
            // 设置中心地点
            setCenter(new LatLng(ConstantBase.mFirstCurrentLat, ConstantBase.mFirstCurrentLon), 16);
        }

    }

    /**
     * From API 23 it requests dark status-bar icons and lays the content out behind the status
     * bar.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility ( View . SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View . SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
        }
    }

    /**
     * Copies name and maxval from the equipment into selectLineObj and builds the
     * "/LeakHuntingData" request with the record as its query. It then loads the page through
     * setInstants. It sets isInit before loading, so later record changes reload only the payload.
     */
    public void setWebviewUrl() {
        if (selectLineObj != null) {
            isInit = true;
            JSONObject urlObj = new JSONObject();
            try {
                selectLineObj.put("name", equipmentObj.optString("name"));
                selectLineObj.put("maxval", equipmentObj.optString("maxval"));
                urlObj.put("path", "/LeakHuntingData");
                urlObj.put("name", "浓度检测");
                JSONObject queryObj = new JSONObject();
                queryObj.put("query", selectLineObj);
                JSONObject dataObj = new JSONObject();
                dataObj.put("query", queryObj.toString());
                urlObj.put("data", dataObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The listener only logs when loading completes; Start and Process do nothing.
            setInstants(urlObj.toString(), new OnWebBaseResult() {
                @Override
                public void Start() {

                }

                @Override
                public void Process(int schedule) {

                }

                @Override
                public void End(String StateCode) {
                    Log.e("aaaaaaaa", "网页加载完成");
                }
            });

        }
    }


    /**
     * Jumps the map to the given center and zoom at once, without animation.
     */
    private void setCenter(LatLng center, float zoomLevel) {
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center).zoom(zoomLevel).build());
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }


    /**
     * Empty implementation of the date-picker callback declared by the base activity.
     */
    @Override
    public void onDateSet(TextView textView, Date millseconds, int serialId, boolean isDel) {

    }

    @Override
    public void onClick(View v) {
        // Handles the title back button, which finishes the activity, and the locate button, which
        // re-centers on the first known location.
        int id = v.getId();
        if (id == R.id.title_back_btn) {
            context.finish();
        } else if (id == R.id.linear_location) {
            if (ConstantBase.mFirstCurrentLat != null) {
                // 设置中心地点
                setCenter(new LatLng(ConstantBase.mFirstCurrentLat, ConstantBase.mFirstCurrentLon), 16);
            }
        }
    }

    /**
     * Lists the equipment's records from today's date (formatted yyyy-MM-dd) and selects the first
     * one. A record with an id is pushed to the page, its track and totals are fetched, and the
     * page payload is rebuilt. An empty list clears the map and shows a no-data toast.
     */
    private void getdata() {
        JSONObject postParams = null;
        try {
            postParams = new JSONObject();
            postParams.put("url", "leak/leaktextplantrecordtotal/getlist?machineid=" +
                    equipmentObj.optString("machineid") +
                    "&startDate=" + Util_Project.getDate("yyyy-MM-dd")
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpBase.getInstans().getData_New(postParams.toString(), 1, new HttpBase.OnCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, getString(R.string.toast_string_nonet), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response, String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonobj = new JSONObject(result);
                                JSONArray jsonArray = jsonobj.getJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    selectLineObj = jsonArray.getJSONObject(0);
                                    if (selectLineObj.optString("id") != null && !selectLineObj.optString("id").equals("") && !selectLineObj.optString("id").equals("null")) {
                                        if (selectLineObj != null) {
                                            // Pushes the payload built before this record was
                                            // chosen; ReloadWebView below pushes the updated one.
                                            onCallBack();
                                        }
                                        i = 0;
                                        j = 1;
                                        pageIndex = 1;
                                        limitSize = 5000;
                                        if (selectLineObj.optString("id") != null && !selectLineObj.optString("id").equals("") && !selectLineObj.optString("id").equals("null")) {
                                            getLineData();
                                            getInfo();
                                        }
                                        // Builds the same request shape as setWebviewUrl, but with
                                        // the name "上报事件".
                                        JSONObject urlObj = new JSONObject();
                                        selectLineObj.put("name", equipmentObj.optString("name"));
                                        selectLineObj.put("maxval", equipmentObj.optString("maxval"));
                                        urlObj.put("path", "/LeakHuntingData");
                                        urlObj.put("name", "上报事件");
                                        JSONObject queryObj = new JSONObject();
                                        queryObj.put("query", selectLineObj);
                                        JSONObject dataObj = new JSONObject();
                                        dataObj.put("query", queryObj.toString());
                                        urlObj.put("data", dataObj);
                                        // Once the page exists only the payload is refreshed;
                                        // otherwise the page is built for the first time.
                                        if (isInit) {
                                            ReloadWebView(urlObj.toString());
                                        } else {
                                            setWebviewUrl();
                                        }
                                    }
                                } else {
                                    mBaiduMap.clear();
                                    Toast.makeText(LeakDetectionRecordsLineActivity.this,"检漏暂无数据!",Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwards lifecycle events to the map view, as the map SDK requires of its host activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Clearing the static callback stops the static chrome client from reporting to this
        // activity after it is destroyed.
        onWebBaseResult = null;
        mBaiduMap.clear();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code. A result of 110 carries the chosen
        // record as JSON under "deviceInfo" and reloads everything for it.
        if (resultCode == 110) {
            try {
                mBaiduMap.clear();
                selectLineObj = new JSONObject(data.getStringExtra("deviceInfo"));
                i = 0;
                j = 1;
                // Re-arms the start marker so the newly chosen record's track gets one.
                isFirstPotion = true;
                pageIndex = 1;
                limitSize = 5000;
                if (selectLineObj.optString("id") != null && !selectLineObj.optString("id").equals("") && !selectLineObj.optString("id").equals("null")) {
                    getLineData();
                    getInfo();
                }
                JSONObject urlObj = new JSONObject();
                selectLineObj.put("name", equipmentObj.optString("name"));
                selectLineObj.put("maxval", equipmentObj.optString("maxval"));
                urlObj.put("path", "/LeakHuntingData");
                urlObj.put("name", "上报事件");
                JSONObject queryObj = new JSONObject();
                queryObj.put("query", selectLineObj);
                JSONObject dataObj = new JSONObject();
                dataObj.put("query", queryObj.toString());
                urlObj.put("data", dataObj);
                if (isInit) {
                    ReloadWebView(urlObj.toString());
                } else {
                    setWebviewUrl();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // A plain RESULT_OK from any returning screen only clears the map.
        if (resultCode == RESULT_OK) {
            mBaiduMap.clear();
        }

    }
}
