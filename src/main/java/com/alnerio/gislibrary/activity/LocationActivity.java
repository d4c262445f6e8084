/*
 * Shows one person's last reported position on a Baidu map. onCreate takes the user id from the
 * launching intent, or else from shared storage, then sets up the map type and gestures in
 * initBaiduMap. getData then asks HttpBase for the position. A reply with code 0 adds a marker and
 * centers the map on it. A failed request or a nonzero code shows a toast and centers on
 * UIUtils.BAIDUMAPCENTER instead. The MapView's lifecycle is forwarded from the activity's own
 * callbacks.
 */
package com.alnerio.gislibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.utils.UIUtils;
import com.telrovo.alnerio.baselibrary.lxl.base.BaseActivity;
import com.telrovo.alnerio.baselibrary.lxl.po.PoPositionResponse;
import team.cn.basicsmanage.service.Gps;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.util.SpUtil;
import team.cn.basicsmanage.util.Util_Shared_Manage;
import team.cn.basicsmanage.util.Util_Toast;

public class LocationActivity extends BaseActivity implements View.OnClickListener {
    MapView mMapView;
    TextView mApplicationTitle;
    private LocationActivity context = this;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;

    private InfoWindow mInfoWindow;
    /**
     * Marker icon used for the position marker that getData adds.
     */
    BitmapDescriptor search_mark = BitmapDescriptorFactory.fromResource(R.mipmap.icon_main_location_mark);
    private LatLng latLng;
    public Gson gson;
    private int user_id;
    private Intent mIntent;
    private String action;
    private String wme_type;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_back_btn) {
            context.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gis_map_location);
        mMapView = (MapView) findViewById(R.id.mapview);
        mApplicationTitle = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        gson=new Gson();
        mIntent = getIntent();
        action = mIntent.getAction();

        // With the "action_offline" action only wme_type is read, so user_id stays 0 and is taken
        // from storage below. A non-empty action other than that sets neither the title nor the
        // id.
        if (TextUtils.equals(action, "action_offline")) {
            wme_type = mIntent.getStringExtra("wme_type");
            mApplicationTitle.setText("查看离线地图");
        } else if (TextUtils.isEmpty(action)) {
            user_id = mIntent.getIntExtra("UserID", 0);
            mApplicationTitle.setText("当前人员的位置");
        }
        // Zero means the intent supplied no id. The stored "UserID" string must then hold a
        // decimal integer, or parseInt throws NumberFormatException.
        if (user_id == 0) {
            user_id = Integer.parseInt(Util_Shared_Manage.getString("UserID"));
        }
        initBaiduMap();
        getData();
    }

    private void initBaiduMap() {
        // Pads the map view's child at index 2. The child at index 1 is hidden only when it is an
        // ImageView or ZoomControls.
        mMapView.getChildAt(2).setPadding(0, 0, 10, 250);
        View child = mMapView.getChildAt(1);
        if (null != child && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mBaiduMap = mMapView.getMap();
        int intShade_mode = SpUtil.readInt("MAP_TYPE_NORMAL");
        // A stored value of -1 selects the satellite map; any other value is passed straight to
        // setMapType.
        if (intShade_mode == -1) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        } else {
            mBaiduMap.setMapType(intShade_mode);
        }
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(true);
        // Rotation and overlook gestures are turned off while the compass stays on.
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setOverlookingGesturesEnabled(false);
    }

    private void getData() {
        HttpBase.getInstans().getPosition("GetPosition", user_id, new HttpBase.OnCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure callback posts both its toast and the recentering through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util_Toast.show("获取位置失败");
                        setCenter(UIUtils.BAIDUMAPCENTER);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response, String result) {
                // A non-successful HTTP response falls through with no toast, no marker and no
                // recentering.
                if (response.isSuccessful()) {
                    PoPositionResponse poPositionResponse = gson.fromJson(result, PoPositionResponse.class);
                    if (poPositionResponse.getCode() == 0) {
                        PoPositionResponse.DataBean data = poPositionResponse.getData();
                        // The reply's latitude and longitude go through a Gps object, and the
                        // marker uses its getWgLat and getWgLon values.
                        Gps gps = new Gps(data.getLatitude(), data.getLongitude());
                        latLng = new LatLng(gps.getWgLat(), gps.getWgLon());
                        MarkerOptions option = new MarkerOptions().position(latLng).icon(search_mark);
                        mBaiduMap.addOverlay(option);
                        setCenter(latLng);
                    } else {
                        // Only the toast is posted to the UI thread here; the setCenter call after
                        // it runs directly in the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Util_Toast.show(poPositionResponse.getMsg());
                            }
                        });
                        setCenter(UIUtils.BAIDUMAPCENTER);
                    }
                }
            }
        });
    }

    //设置地图的缩放级别和中心点
    public void setCenter(LatLng latLng) {
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().zoom(UIUtils.BAIDUZOOM).target(latLng).build();
        // Zoom is always UIUtils.BAIDUZOOM, so each call resets the zoom as well as moving the
        // center.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    @Override
    protected void onResume() {
        // The MapView's lifecycle calls come before super in both onResume and onPause.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before super.onDestroy, and the field is then cleared.
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
