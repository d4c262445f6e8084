/*
 * Hosts the main Baidu map screen. onCreate restores the saved map type, centres the map on the
 * UIUtils default point and zoom, and registers for EventBus events. Each button in onClick either
 * opens another activity or starts an asynchronous Retrofit request whose success callback builds
 * a popup anchored to the map view. Startup and the layer popup share the maptype field, so the
 * popup receives the type currently shown. mPopupCollection and mPopupTask are kept so that later
 * responses update a popup that is already open instead of stacking a new one. The lifecycle
 * callbacks forward to the MapView and undo the EventBus registration.
 */
package com.alnerio.gislibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.po.RefreshLikeList;
import com.alnerio.gislibrary.utils.UIUtils;
import com.alnerio.gislibrary.weight.CustomViewPopupCollection;
import com.alnerio.gislibrary.weight.CustomViewPopupLayer;
import com.alnerio.gislibrary.weight.CustomViewPopupSanwei;
import com.alnerio.gislibrary.weight.CustomViewPopupTask;
import com.alnerio.gislibrary.weight.CustomViewPopupTools;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.telrovo.alnerio.baselibrary.lxl.base.BaseActivity;
import com.telrovo.alnerio.baselibrary.lxl.http.manager.RetrofitManager;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLayerResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLikeListResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoMyTaskResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoSanWei2Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import shy.cn.webmanage.utils.TaskTypeManagerUtil;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.util.DataUtils;
import team.cn.basicsmanage.util.SpUtil;
import team.cn.basicsmanage.util.Util_Aroute;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/**
 * GIS主地图：地址搜索，工具（离线地图/离线三维）、图层、收藏、三维图层、任务弹窗
 */
public class BaiduMapAcivityMain extends BaseActivity implements View.OnClickListener {
    /**
     * Anchor view for every popup on this screen; it must also receive the activity lifecycle
     * calls below.
     */
    MapView mMapView;
    private BaiduMap mBaiduMap;
    private EditText mEtSearch;
    /**
     * Same object as this, kept as a field so the anonymous callbacks can reach the activity
     * without an outer-class qualifier.
     */
    private BaiduMapAcivityMain context = this;
    /**
     * Kept after showing, so a refresh can update the list in place while the popup is open.
     */
    private CustomViewPopupCollection mPopupCollection;
    /**
     * Kept after showing, so the next task page is loaded into the open popup.
     */
    private CustomViewPopupTask mPopupTask;
    /**
     * Map type currently in effect. It starts from the stored preference, is passed into the layer
     * popup, and is overwritten when that popup switches the map.
     */
    private int maptype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map_main);
        ((TextView) findViewById(R.id.title_text)).setText("地图");
        mEtSearch = findViewById(R.id.et_search);
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.map_tools).setOnClickListener(this);
        findViewById(R.id.map_layer).setOnClickListener(this);
        findViewById(R.id.map_collection).setOnClickListener(this);
        findViewById(R.id.map_sanwei).setOnClickListener(this);
        findViewById(R.id.map_task).setOnClickListener(this);

        mMapView = findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // 2 卫星图，其余为标准图（同图层弹窗的判断）
        maptype = SpUtil.readInt(ConstantBase.SP_MAP_TYPE_NORMAL);
        // A stored -1 also selects satellite; every other value falls back to the standard map.
        // maptype itself keeps the raw stored value, so the layer popup receives it unchanged.
        mBaiduMap.setMapType(maptype == -1 || maptype == BaiduMap.MAP_TYPE_SATELLITE ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
        // The initial camera comes only from the UIUtils constants; no current location is read
        // here.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(UIUtils.BAIDUMAPCENTER).zoom(UIUtils.BAIDUZOOM).build()));
        // Paired with the unregister call in onDestroy; without it onRefreshLikeList would never
        // be called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_back_btn) {
            context.finish();
        } else if (id == R.id.tv_search) {
            // The keyword is trimmed, so input made only of spaces counts as empty and shows the
            // toast instead of opening the search.
            String keyword = mEtSearch.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(context, MapSearchActivity.class);
                // The same "searchName" extra is used when a favourite is tapped, so
                // MapSearchActivity serves both entry points.
                intent.putExtra("searchName", keyword);
                startActivity(intent);
            }
        } else if (id == R.id.map_tools) {
            // A new tools popup is built on every click; nothing keeps a reference to it.
            new CustomViewPopupTools(context, new CustomViewPopupTools.CustomInterface() {
                @Override
                public void loadMoreDatas(String map) {
                    // "map" 离线地图，"sanwei" 离线三维
                    if (TextUtils.equals(map, "map")) {
                        startActivity(new Intent(context, OfflineMapAcivity.class));
                    } else {
                        startActivity(new Intent(context, OfflineSanweiActivity.class));
                    }
                }
            }).showAtLocation(mMapView, Gravity.RIGHT, 0, 0);
        } else if (id == R.id.map_layer) {
            getLayer();
        } else if (id == R.id.map_collection) {
            getLikeList();
        } else if (id == R.id.map_sanwei) {
            getSanwei();
        } else if (id == R.id.map_task) {
            // The task list always opens at page 1; later pages are requested through
            // setOnNextClick.
            getTask(1);
        }
    }

    //图层：地图类型和图层开关
    private void getLayer() {
        RetrofitManager.getInstance().getLayer().enqueue(new Callback<PoLayerResponse>() {
            @Override
            public void onResponse(Call<PoLayerResponse> call, Response<PoLayerResponse> response) {
                // An HTTP error status or a body without data shows the same toast as a network
                // failure.
                if (response.isSuccessful() && response.body().getData() != null) {
                    new CustomViewPopupLayer(context, response.body().getData(), maptype, new CustomViewPopupLayer.CustomInterface() {
                        @Override
                        public void itemClickListener(PoLayerResponse.DataBean data, boolean isVisible) {
                        }

                        @Override
                        public void showGoogleMap() {
                            // Updating maptype as well as the map means the next layer popup is
                            // created with the satellite type.
                            maptype = BaiduMap.MAP_TYPE_SATELLITE;
                            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                        }

                        @Override
                        public void showStandMap() {
                            maptype = BaiduMap.MAP_TYPE_NORMAL;
                            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                        }
                    }).showAtLocation(mMapView, Gravity.RIGHT, 0, 0);
                } else {
                    Toast.makeText(context, R.string.toast_no_server, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PoLayerResponse> call, Throwable t) {
                Toast.makeText(context, R.string.toast_no_server, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //收藏列表；删除后由 RefreshLikeList 刷新
    private void getLikeList() {
        // Both arguments that parse stored text must hold a decimal integer; otherwise
        // Integer.parseInt throws NumberFormatException before any request is sent.
        RetrofitManager.getInstance().getLikeList(Integer.parseInt(Util_Shared_Manage.getString("UserID")), 0, 1, 100).enqueue(new Callback<PoLikeListResponse>() {
            @Override
            public void onResponse(Call<PoLikeListResponse> call, Response<PoLikeListResponse> response) {
                if (!response.isSuccessful() || response.body().getData() == null) {
                    Toast.makeText(context, R.string.toast_no_server, Toast.LENGTH_SHORT).show();
                } else if (mPopupCollection != null && mPopupCollection.isShowing()) {
                    mPopupCollection.nofifychangent(response.body().getData());
                } else {
                    mPopupCollection = new CustomViewPopupCollection(context, response.body().getData(), new CustomViewPopupCollection.CustomInterface() {
                        @Override
                        public void itemClickListener(PoLikeListResponse.DataBean data) {
                            //按收藏的名称查找地址
                            Intent intent = new Intent(context, MapSearchActivity.class);
                            // A favourite is located by sending its name to the address search
                            // screen as the keyword.
                            intent.putExtra("searchName", data.getFavoritesName());
                            startActivity(intent);
                        }
                    });
                    mPopupCollection.showAtLocation(mMapView, Gravity.RIGHT, 0, 0);
                }
            }

            @Override
            public void onFailure(Call<PoLikeListResponse> call, Throwable t) {
                Toast.makeText(context, R.string.toast_no_server, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread whatever thread posted it, so
     * getLikeList and the popup update run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLikeList(RefreshLikeList event) {
        // An event constructed with false is ignored.
        if (event.isRefresh()) {
            getLikeList();
        }
    }

    //三维图层
    private void getSanwei() {
        RetrofitManager.getInstance().getSanweiData().enqueue(new Callback<PoSanWei2Response>() {
            @Override
            public void onResponse(Call<PoSanWei2Response> call, Response<PoSanWei2Response> response) {
                if (response.isSuccessful() && response.body().getData() != null) {
                    new CustomViewPopupSanwei(context, response.body().getData(), new CustomViewPopupSanwei.CustomInterface() {
                        @Override
                        public void itemClickListener(PoSanWei2Response.DataBean data) {
                        }
                    }).showAtLocation(mMapView, Gravity.RIGHT, 0, 0);
                } else {
                    Toast.makeText(context, R.string.toast_no_server, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PoSanWei2Response> call, Throwable t) {
                Toast.makeText(context, R.string.toast_no_server, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //当日任务，按页（每页10条）
    private void getTask(int page) {
        // The start date and the end date are both today's short date, so the query covers a
        // single day with an empty search name.
        JSONObject params = new JSONObject();
        try {
            params.put("searchName", "");
            params.put("StartDate", DataUtils.getStringDateShort());
            params.put("EndDate", DataUtils.getStringDateShort());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both the user id and the department id must parse as integers, or NumberFormatException
        // is thrown here.
        int userId = Integer.parseInt(Util_Shared_Manage.getString("UserID"));
        int deptId = Integer.parseInt(Util_Shared_Manage.getString("DeptId"));
        // The request asks for the given page with 10 rows per page, under the "GetAPPTask" action
        // name.
        RetrofitManager.getInstance().getPersonTask("GetAPPTask", params.toString(), page, 10, userId, deptId).enqueue(new Callback<PoMyTaskResponse>() {
            @Override
            public void onResponse(Call<PoMyTaskResponse> call, Response<PoMyTaskResponse> response) {
                if (!response.isSuccessful() || response.body().getData() == null) {
                    Toast.makeText(context, R.string.toast_no_server, Toast.LENGTH_SHORT).show();
                    return;
                }
                List<PoMyTaskResponse.DataBean> data = response.body().getData();
                // An empty page only shows a toast. If "next" was pressed on the last page, the
                // open popup keeps showing the previous page.
                if (data.size() == 0) {
                    Toast.makeText(context, "暂无更多数据!", Toast.LENGTH_SHORT).show();
                } else if (mPopupTask != null && mPopupTask.isShowing()) {
                    // setData replaces the open popup's rows with the newly fetched page.
                    mPopupTask.setData(data);
                } else {
                    mPopupTask = new CustomViewPopupTask(context, data, new CustomViewPopupTask.CustomInterface() {
                        @Override
                        public void setOnTitleClick(PoMyTaskResponse.DataBean dataBean) {
                            try {
                                // The task bean is serialised with Gson and passed to
                                // TaskTypeManagerUtil, which returns the route for that task. A
                                // null route shows "数据错误!" instead of navigating, and a
                                // JSONException is only printed.
                                JSONObject route = TaskTypeManagerUtil.getTaskArouteName(new JSONObject(new Gson().toJson(dataBean)));
                                if (route != null) {
                                    // The route object is passed as a string to the "WebAcToWebAc"
                                    // target.
                                    Util_Aroute.aroutToActicity(context, "WebAcToWebAc", route.toString());
                                } else {
                                    Toast.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void setOnNextClick(int pageNum) {
                            // Paging calls getTask again; because mPopupTask is still showing, the
                            // response goes through the setData branch rather than opening a new
                            // popup.
                            getTask(pageNum);
                        }
                    });
                    // The task popup is anchored at the bottom, while the other popups on this
                    // screen open on the right.
                    mPopupTask.showAtLocation(mMapView, Gravity.BOTTOM, 0, 0);
                }
            }

            @Override
            public void onFailure(Call<PoMyTaskResponse> call, Throwable t) {
                Toast.makeText(context, R.string.toast_no_server, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView requires the host activity to forward onResume, onPause and onDestroy.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops RefreshLikeList events from starting getLikeList while the map
        // view is being destroyed. super.onDestroy runs last.
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
        super.onDestroy();
    }
}
