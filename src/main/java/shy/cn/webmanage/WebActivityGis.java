/*
 * Runs a hybrid screen in which a bridge WebView shows a server page over a hidden map, while a
 * location client moves the map and builds a position JSON the page can ask for. onCreate inflates
 * the layout, runs initData only when the intent's data extra is non-empty, and then starts
 * location. initData calls setInstants, which derives url and the data payload, configures the
 * WebView, registers the JavaScript handlers and posts loadUrl. Static fields in ConstantBase
 * carry reload, finish and callback state between stacked screens: web_back and the back button
 * set them, and onResume and loadUrl consume them.
 */
package shy.cn.webmanage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shy.cn.webmanage.po.PoMyLocationMsg;
import shy.cn.webmanage.po.PoShowGis;
import shy.cn.webmanage.utils.MediaRecorderUtils;
import shy.cn.webmanage.videoview.VideoPlayActivity;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.NetWorkConnected;
import team.cn.basicsmanage.activity.ActivityBase;
import team.cn.basicsmanage.dataForever.DB_OffLineModel;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.form.fileManage.ShyFileAddDialog;
import team.cn.basicsmanage.service.CoordsConversion;
import team.cn.basicsmanage.service.Gps;
import team.cn.basicsmanage.upload.UploadProgressDataListener;
import team.cn.basicsmanage.util.BaiduMapLocateUtil;
import team.cn.basicsmanage.util.DataUtils;
import team.cn.basicsmanage.util.LatLng;
import team.cn.basicsmanage.util.Util_Aroute;
import team.cn.basicsmanage.util.Util_Download;
import team.cn.basicsmanage.util.Util_FileWeb;
import team.cn.basicsmanage.util.Util_File_Manage;
import team.cn.basicsmanage.util.Util_LodingWB;
import team.cn.basicsmanage.util.Util_Log;
import team.cn.basicsmanage.util.Util_Project;
import team.cn.basicsmanage.util.Util_ReportingLog;
import team.cn.basicsmanage.util.Util_Shared_Manage;
import team.cn.basicsmanage.util.Util_Toast;

/**
 * Registered under this ARouter path so the screen can be opened by route rather than by class;
 * the data extra it needs is read in onCreate.
 */
@Route(path = "/webmanage/WebActivityGis")
public class WebActivityGis extends ActivityBase {
    /**
     * Public so code holding the activity can reach the page; every bridge handler is registered
     * on it in setWebInteractive.
     */
    public BridgeWebView bridgeWebView;
    /**
     * Last position accepted by MyLocationListener, in the client's gcj02 coordinates; null until
     * the first valid reading.
     */
    BDLocation bdLocation1;
    /**
     * The same position after conversion to WGS-84, wrapped in the project's own LatLng type
     * rather than the map SDK's.
     */
    LatLng mLatLng_myLocation;
    MapView mMapView;
    private ProgressBar progressBar;
    private WebSettings mywebSettings;
    private RelativeLayout relativeLayout;
    /**
     * Static, so the WebViewClient callbacks of whichever instance ran last share it;
     * onPageStarted sets it true and the error callbacks set it false.
     */
    private static boolean isSuccessful;
    /**
     * Directory under ConstantBase.FILEPATH used by getHeard for its 10 MB OkHttp cache; distinct
     * from cacheDirPath, which sits under getFilesDir.
     */
    private String MycachePath = ConstantBase.FILEPATH + ConstantBase.File_Web;
    private Activity mContext = this;
    /**
     * Static because MyWebChromeClient is a static nested class and reaches the listener only
     * through this field; set in setInstants and cleared in onDestroy.
     */
    static OnWebBaseResult onWebBaseResult;
    static JSONArray array;
    static JSONObject item;
    public String title;
    /**
     * Static page address built in setInstants from the server base plus path; loadUrl and
     * getHeard both read it, so a second instance of this screen overwrites the value the first
     * one uses.
     */
    public static String url;
    /**
     * Message handed to OnWebBaseResult.End when page progress reaches 100.
     */
    public static String STATE1 = "success";
    public final static int HANDLE_CHANGE_WINDOW = 1;


    /**
     * Created lazily by getMapLocation; its callback only logs the position it receives.
     */
    private BaiduMapLocateUtil.OnLocateCompletedListener baiduLocationApiDem = null;
    private BaiduMapLocateUtil baiduMapLocateUtil;
    /**
     * Controller of mMapView, used for markers, polylines and bounds animation.
     */
    private BaiduMap mBaiduMap;
    // 定位sdk的核心类
    private LocationClient mClient;
    // 定位监听函数
    private MyLocationListener myLocationListener = new MyLocationListener();
    /**
     * Gson form of a PoMyLocationMsg with WGS-84 coordinates, rebuilt on every accepted reading;
     * show_mylocation_gis returns it, and it stays null until the first one arrives.
     */
    private String myLocationJson;
    /**
     * Created in Location() before the client starts, so it exists by the time the listener
     * serialises a position.
     */
    private Gson gson;
    /**
     * Intent JSON with server, user and token fields added by setInstants; onCallBack sends it to
     * the page's functionInJs handler.
     */
    private String data;
    /**
     * Page path after setInstants keeps only its second slash-separated segment; the back button,
     * the reporting log and onDestroy compare it.
     */
    private String path;


    /**
     * The no-argument constructor binds this handler to the looper of the thread creating the
     * activity; its switch takes no action for HANDLE_CHANGE_WINDOW.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case HANDLE_CHANGE_WINDOW:

                    break;
            }
        }
    };
    /**
     * Set by SetWebView to ConstantBase.File_Web under getFilesDir.
     */
    private String cacheDirPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the basics module's resources, while the title-bar ids looked up
        // in initData come from this module's R.
        relativeLayout = (RelativeLayout) getLayoutInflater().inflate(team.cn.basicsmanage.R.layout.web_work_gis, null);
        setContentView(relativeLayout);

        mMapView = findViewById(team.cn.basicsmanage.R.id.mapview);
        // The map starts hidden; the extra label in the title bar switches it, and location
        // updates keep moving it even while hidden.
        mMapView.setVisibility(View.GONE);
        //获取地图控制器
        mBaiduMap = mMapView.getMap();
        //开启定位图层
        mMapView.getMap().setMyLocationEnabled(true);


        progressBar = (ProgressBar) relativeLayout.findViewById(team.cn.basicsmanage.R.id.progressBar);
        bridgeWebView = (BridgeWebView) relativeLayout.findViewById(team.cn.basicsmanage.R.id.webview_bge);
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // opened with at least the data extra or these lines throw.
        Log.e("data====", "" + getIntent().getExtras().getString("data"));
        // Without a non-empty data extra no URL is built, no bridge handlers are registered and
        // nothing is loaded; only the map and location run.
        if (getIntent().getExtras().getString("data") != null && getIntent().getExtras().getString("data").length() > 0) {
            initData();
        }

        // Location starts whether or not a page was loaded, so the map and myLocationJson fill in
        // even on an empty screen.
        Location();

    }

    /**
     * Configures the client for GPS-assisted high accuracy in gcj02 coordinates with address and
     * location-description text, registers myLocationListener and starts it. The listener stops
     * the client again once a reading carries an address or description, so any later update needs
     * a new start.
     */
    public void Location() {
        gson = new Gson();
        //定位初始化
        mClient = new LocationClient(this);
        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setAddrType("all");
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedAddress(true);
        option.setOpenGps(true); // 打开gps
        option.setCoorType("gcj02"); // 设置坐标类型
        option.setScanSpan(1);
        //设置locationClientOption
        mClient.setLocOption(option);
        //注册LocationListener监听器
        mClient.registerLocationListener(myLocationListener);
        //开启定位
        mClient.start();
    }

    /**
     * 设置地图中心点
     */
    private void setCenter(com.baidu.mapapi.model.LatLng latLng) {
        // A null point, or one whose latitude or longitude is exactly zero, leaves the map where
        // it is; only the target changes, so the current zoom is kept.
        if (latLng == null)
            return;
        if (latLng.latitude == 0 || latLng.longitude == 0)
            return;
        //地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(latLng)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mMapView.getMap().setMapStatus(mMapStatusUpdate);
    }

    /**
     * 设置地图中心点和缩放级别
     *
     * @param latLng
     * @param zoom
     */
    private void setCenter(com.baidu.mapapi.model.LatLng latLng, float zoom) {
        //地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(zoom)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        // No null or zero guard here, unlike the one-argument form; the location listener, its
        // caller in this class, filters zero coordinates before calling it.
        mMapView.getMap().setMapStatus(mMapStatusUpdate);
    }

    /**
     * 绘制多边形，区域框选
     */
    private void drawPolyLine(List<com.baidu.mapapi.model.LatLng> points) {
        // Copies the points and appends the first one again so the line closes into a ring: A, B,
        // C becomes A, B, C, A. An empty list fails at points.get(0) with
        // IndexOutOfBoundsException.
        List<com.baidu.mapapi.model.LatLng> list = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            list.add(points.get(i));
        }
        //闭合首尾
        list.add(points.get(0));
        PolylineOptions polyline = new PolylineOptions()
                //设置多段线节点数组
                .points(list)
                //设置多段线的宽度 单位 ：像素
                .width(10)
                //设置多段线的颜色
                .color(0xFFff0000);
        // Drawn as a 10-pixel red line; the returned Polyline is held only in this local variable.
        Polyline mPolyline = (Polyline) mBaiduMap.addOverlay(polyline);
    }

    /**
     * 初始化地图区域
     *
     * @param aabb
     */
    private void setLatLngBounds(PoShowGis.GisdataBean.AabbBean aabb) {
        // Each bound list is read as [longitude, latitude], so index 1 goes in first as latitude;
        // both corners are WGS-84 and are converted to GCJ-02 before use. The casts need boxed
        // Double elements, so an element of another boxed type fails with ClassCastException.
        Gps gps = CoordsConversion.gps84_To_Gcj02((Double) aabb.getMax().get(1), (Double) aabb.getMax().get(0));
        com.baidu.mapapi.model.LatLng max = new com.baidu.mapapi.model.LatLng(gps.getWgLat(), gps.getWgLon());
        Gps gps1 = CoordsConversion.gps84_To_Gcj02((Double) aabb.getMin().get(1), (Double) aabb.getMin().get(0));
        com.baidu.mapapi.model.LatLng min = new com.baidu.mapapi.model.LatLng(gps1.getWgLat(), gps1.getWgLon());
        //设置响应的最大经纬度和最小经纬度
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Including both converted corners gives the smallest box that contains them, whichever
        // order min and max arrive in.
        builder.include(max);
        builder.include(min);
        // Ten pixels of padding on each side keep the corners off the view edge, and animating
        // rather than setting makes the move visible.
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLngBounds(builder.build(), 10, 10, 10, 10);
        mBaiduMap.animateMapStatus(status);
    }

    private void getMapLocation() {
        // Builds the logging listener and the locate helper once each; later calls reuse both, and
        // nothing in this method starts or stops the helper.
        if (baiduLocationApiDem == null) {
            baiduLocationApiDem = new BaiduMapLocateUtil.OnLocateCompletedListener() {
                @Override
                public void onLocateCompleted(double latitude, double longitude, BDLocation baiduLocation) {
                    Log.d("BaiduLocationApiDem", "latitude: " + latitude + "\n" +
                            "longitude: " + longitude + "\n" +
                            "city: " + baiduLocation.getCity() + "\n" +
                            "city: " + baiduLocation.getLocType() + "\n");
                }
            };
        }
        if (baiduMapLocateUtil == null) {
            baiduMapLocateUtil = new BaiduMapLocateUtil(mContext, baiduLocationApiDem);
        }

    }

    public void initData() {//加载链接信息
        // setInstants runs first: it parses the data extra, sets title and path, configures the
        // WebView, registers the bridge handlers and posts the first load, so the title bar wired
        // below already has its text.
        setInstants(getIntent().getExtras().getString("data"), new OnWebBaseResult() {

            @Override
            public void Start() {

            }

            @Override
            public void End(String msg) {
                // End arrives when MyWebChromeClient sees progress 100, and hides the bar.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void Process(int pro) {

            }
        });
        // These title-bar ids come from this module's R, unlike the layout itself.
        final LinearLayout layout = findViewById(R.id.title_back);
        TextView tv_title = findViewById(R.id.tv_title);

        final TextView tv_extra = findViewById(R.id.tv_extra);
        tv_extra.setVisibility(View.VISIBLE);

        // title was filled by setInstants, from the title field or else from the data object's
        // name.
        tv_title.setText(title);

        tv_extra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label's own text is the state: while it reads 隐藏地图 the map is visible and a
                // tap hides it; any other text, including the layout's initial one, makes the tap
                // show the map.
                if (TextUtils.equals(tv_extra.getText().toString(), "隐藏地图")) {
                    mMapView.setVisibility(View.GONE);
                    tv_extra.setText("显示地图");
                } else {
                    mMapView.setVisibility(View.VISIBLE);
                    tv_extra.setText("隐藏地图");
                }

            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the title bar drops any pending callback from a web_jumpActivity
                // call, so a later web_back cannot answer a page that has gone.
                ConstantBase.shujuResend = null;


                // A non-empty ConstantBase.url makes the next loadUrl resend data through
                // onCallBack instead of reloading, so setting it here asks whichever screen next
                // runs loadUrl to refresh through the bridge.
                if (ConstantBase.jumpMessageFresh) {
                    ConstantBase.url = "jumpMessage";
                }

                Log.e("path===", path);

                // For the eventview page, clear any pending finish request so the screen below is
                // not closed as well, and set the refresh flag.
                if (path.equals("eventview")) {
                    ConstantBase.isNeedFinishWeb = false;
                    ConstantBase.url = "texttext";
                }
                // While the page reports a search view open, the first back tap only closes it;
                // the next one leaves the screen.
                if (ConstantBase.isShow_SearchVIew) {

                    hideSearchView();
                } else {
                    onBackPressed();
                }
            }
        });

        // A WebView holds one chrome client, so this replaces the MyWebChromeClient that
        // SetWebView installed moments earlier; page progress now drives progressBar directly and
        // OnWebBaseResult no longer receives Process or End from the chrome client.
        bridgeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    public void hideSearchView() {

        // Clears the flag first so the next back press leaves, then tells the page through
        // functionInJs with {"isShow_SearchView":"0"}; the page's answer is only logged.
        ConstantBase.isShow_SearchVIew = false;
        JSONObject jsonObject = new JSONObject() {
            {
                try {
                    put("isShow_SearchView", "0");
                } catch (JSONException e) {
                }
            }
        };

        bridgeWebView.callHandler("functionInJs", jsonObject.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("aaaaaaaa", "我已给网页回传了数据" + data);
            }
        });
    }


    /**
     * Static, so at most one picker is pending across instances; web_getFile ignores requests
     * while it is non-null, and the choice callback resets it to null.
     */
    static ShyFileAddDialog shyFileAddDialog;

    public void setInstants(String url_path, OnWebBaseResult onWebBaseResult) {

        try {
            // A malformed string jumps straight to the catch, leaving path, title and data
            // unchanged, yet the WebView is still configured and loadUrl still runs with the
            // previous static url.
            JSONObject jsonObject = new JSONObject(url_path);
            path = jsonObject.optString("path");
            // optString returns an empty string rather than null for a missing key, so an absent
            // path still builds url from the server base alone.
            if (path != null) {
                // Keeps only the second slash-separated segment: "/eventview" splits into "" and
                // "eventview", so path becomes eventview, and "a/b/c" becomes b. Only in this
                // branch is the value also copied to web_path.
                if (path.indexOf("/") != -1) {
                    path = web_path = path.split("/")[1];
                }

                url = NetWorkConnected.getUrl() + path;
            }
            // An empty title falls back to the name inside the data object; without a data object
            // it stays empty.
            title = jsonObject.optString("title");
            if (title.equals("") || title == null) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                title = dataObject != null ? dataObject.optString("name") : title;
            }
            // These additions travel to the page every time onCallBack runs, including the stored
            // cookie as userToken.
            jsonObject.put("url_path", ConstantBase.URL_P);
            jsonObject.put("user", Util_Shared_Manage.getString("UserData"));
            jsonObject.put("username", Util_Shared_Manage.getString("UserName"));
            jsonObject.put("userToken", Util_Shared_Manage.getString("Cookie"));
            jsonObject.put("userID", Util_Shared_Manage.getString("UserID"));

            data = jsonObject.toString();
        } catch (JSONException e) {

        }


        // Published statically before SetWebView installs MyWebChromeClient, which reads it on
        // each progress change.
        WebActivityGis.onWebBaseResult = onWebBaseResult;

        // Order matters: settings and bridge handlers are in place before loadUrl posts the load,
        // so the page can call any handler as soon as its scripts run.
        SetWebView();
        setWebInteractive();
        loadUrl();

    }


    private void SetWebView() {
        // Installs the chrome and bridge clients, then sets rendering, script, storage and file
        // access. Below API 19 the view renders in software and images wait until
        // onPageCommitVisible or onPageFinished turns automatic loading back on.
        cacheDirPath = getFilesDir().getAbsolutePath() + ConstantBase.File_Web;

        bridgeWebView.setWebChromeClient(new MyWebChromeClient());//打印网页日志 // 页面加载中状态
        bridgeWebView.setWebViewClient(new MyWebViewClient(bridgeWebView));
        mywebSettings = bridgeWebView.getSettings();
        bridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mywebSettings.setBlockNetworkImage(false);//设置图片资源默认支持自动加载
        if (Build.VERSION.SDK_INT >= 19) {
            bridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            bridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            bridgeWebView.getSettings().setLoadsImagesAutomatically(false);
            bridgeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Scripts are required: the JS bridge and every registered handler work through them.
        mywebSettings.setJavaScriptEnabled(true);//支持js执行
        mywebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        mywebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // DOM storage and the database API stay on so the page's own storage works while HTTP
        // caching is off.
        mywebSettings.setDomStorageEnabled(true);
        mywebSettings.setDatabaseEnabled(true);
        // File URLs may be loaded, but pages loaded from file URLs get no access to other file or
        // universal origins.
        mywebSettings.setAllowFileAccess(true);
        mywebSettings.setAllowUniversalAccessFromFileURLs(false);
        mywebSettings.setAllowFileAccess(true);
        mywebSettings.setAllowFileAccessFromFileURLs(false);
        // No HTTP cache by default; getHeard switches to cache-only when the server cannot be
        // reached, and CacheInterceptor switches back to default when it answers.
        mywebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview缓存
    }

    public void loadUrl() {
        // Posted to the web view's queue, so it runs on the view's thread after the current
        // message even when called from OkHttp threads. An empty ConstantBase.url means a fresh
        // load of url; any other value sends data to the page through onCallBack and clears the
        // flag, so a refresh request is consumed once.
        bridgeWebView.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(ConstantBase.url) || ConstantBase.url.length() <= 0) {
                    bridgeWebView.loadUrl(url);
                    // Each entry and each refresh is written to the reporting log together with
                    // the page path.
                    Util_ReportingLog.writeText(WebActivityGis.this, "进入页面" + path);
                } else {
                    // Example: web_back with IsRefresh "true" sets ConstantBase.url to texttext;
                    // the screen below resumes with ersultcode 101, calls loadUrl, lands here and
                    // only resends data.
                    onCallBack();
                    ConstantBase.url = "";
                    Util_ReportingLog.writeText(WebActivityGis.this, "刷新页面" + path);
                }
            }
        });
    }


    public void getHeard() {
        // Probes url on a background thread with a 10 MB cache and a one-second connect timeout. A
        // network response passes through CacheInterceptor, which restores LOAD_DEFAULT and
        // reloads; an IOException marks the network as down, switches the WebView to cache-only
        // and reloads from the cache.
        final File cacheFile = new File(MycachePath);
        final Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);//1.配置数据缓存的具体路劲
        // Captured before the thread starts so the log shows how long the thread took to begin.
        final Date date1 = new Date(System.currentTimeMillis());

        new Thread(new Runnable() {
            @Override
            public void run() {
                Date date2 = new Date(System.currentTimeMillis());
                Log.e("时间间隔", date2.getTime() - date1.getTime() + "秒");
                OkHttpClient cacheClient = new OkHttpClient.Builder()
                        .cache(cache)
                        .addNetworkInterceptor(new CacheInterceptor())
                        .connectTimeout(1, TimeUnit.SECONDS)
                        .build();
                // Cached responses older than one second are refused, so the call goes to the
                // network almost every time.
                CacheControl cache1 = new CacheControl.Builder().maxAge(1, TimeUnit.SECONDS).build();//1秒钟缓存数据
                Call cacheCall = cacheClient.newCall(new okhttp3.Request.Builder()
                        .cacheControl(cache1)
                        .url(url)
                        .build()
                );

                try {
                    Response execute = cacheCall.execute();
                    // Only whether the call succeeded matters, so the response is closed at once
                    // to release the connection.
                    execute.close();
                } catch (IOException e) {
                    // NetWorkState 1 and its timestamp are shared through ConstantBase so other
                    // code can see that the server was unreachable and since when.
                    ConstantBase.NetWorkState = 1;//接受到服务器回调，已经断开连接或极其缓慢，脚本执行断网流程。
                    ConstantBase.NetWorkStateTime = new Date(System.currentTimeMillis());
                    // Cache-only mode lets the page render from what WebView already has stored;
                    // the reload is posted back to the view's thread.
                    mywebSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
                    //开始从新加载Web
                    bridgeWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadUrl();
                        }
                    });
                    e.printStackTrace();
                }
                Util_FileWeb.DebuglogFileName(cacheFile);

            }
        }).start();
    }

    /**
     * Registers the named handlers the page can call through the bridge. Handlers that answer do
     * so through function, those that start network work answer later via runOnUiThread, and
     * several send no reply at all.
     */
    public void setWebInteractive() {

        // Cancels the notification tagged TableName with id TableId; optInt gives 0 when TableId
        // is missing or not numeric.
        bridgeWebView.registerHandler("notification_cancle", new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        Log.e("data11====", data);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String tableName = jsonObject.optString("TableName");

                        NotificationManager NM = (NotificationManager) getApplicationContext()
                                .getSystemService(Context.NOTIFICATION_SERVICE);

                        NM.cancel(tableName, jsonObject.optInt("TableId"));

                    }
                }
        );

        bridgeWebView.registerHandler("show_mylocation_gis", new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {

                        try {
                            // myLocationJson is null until MyLocationListener accepts a reading,
                            // so an early call gets a null reply.
                            function.onCallBack(myLocationJson);
                        } catch (Exception e) {

                        }

                    }
                }
        );


        bridgeWebView.registerHandler("show_gis", new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {

                        try {
                            JSONObject object = new JSONObject(data);
                            // Only Point objects are drawn, such as
                            // {"type":"Point","coordinates":[lon,lat]}; any other type is ignored
                            // and no reply is sent.
                            String type = object.optString("type");
                            if (TextUtils.equals(type, "Point")) {

                                // coordinates holds longitude then latitude in WGS-84, so index 1
                                // goes first into the conversion to GCJ-02.
                                JSONArray coordinates = object.optJSONArray("coordinates");
                                Double aDouble = coordinates.optDouble(0);
                                Gps gps = CoordsConversion.gps84_To_Gcj02(coordinates.optDouble(1), aDouble);
                                com.baidu.mapapi.model.LatLng latLng = new com.baidu.mapapi.model.LatLng(gps.getWgLat(), gps.getWgLon());
                                MarkerOptions markerOptions = new MarkerOptions()
                                        .position(latLng)
                                        .icon(BitmapDescriptorFactory
                                                .fromResource(R.mipmap.icon_main_mark_long_click));
                                // Markers accumulate, since nothing here removes earlier ones, and
                                // the one-argument setCenter keeps the current zoom.
                                mBaiduMap.addOverlay(markerOptions);
                                setCenter(latLng);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A missing coordinates array or any other failure shows the raw
                            // payload in a toast instead of replying.
                            Toast.makeText(mContext, "后台返回数据格式报错!" + data, Toast.LENGTH_SHORT).show();
                        }


                    }
                }
        );


        //链接中转，一个webActivity跳转到另一个webActivity
        bridgeWebView.registerHandler("web_jump_gis_Activity", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens another web screen through the router key, passing the payload unchanged.
                Util_Aroute.aroutToActicity(WebActivityGis.this, "WebActivityToWebActivity_Gis", data);

            }
        });

        bridgeWebView.registerHandler("web_goto_guiji", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // A non-empty payload is stored under DB_Stata.SignPoint first, then the track
                // screen is opened with the same data; empty input does nothing.
                if (data != null && data.length() > 0) {
                    Util_Shared_Manage.addData(DB_Stata.SignPoint, data);
                    Util_Aroute.aroutToActicity(WebActivityGis.this, "TextDemoToMapLineAcivity", data);
                }


            }
        });


        //本地保存网页数据
        bridgeWebView.registerHandler("save_local_sqlite", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // object is built with code 1 before data is parsed, so a malformed payload still
                // receives {"code":1} from the catch.
                JSONObject object = null;

                try {
                    object = new JSONObject();
                    object.put("code", 1);
                    JSONObject jsonObject = new JSONObject(data);

                    // Stamps the save time in local yyyy-MM-dd HH:mm:ss form.
                    jsonObject.put("AddTime", Util_Project.getDate("yyyy-MM-dd HH:mm:ss"));
                    boolean b = true;

                    // A non-empty LocalID updates that offline record under the current VUERoute;
                    // without one a new record is added. The reply is {"code":0} on success and
                    // {"code":1} when the store reports failure.
                    if (jsonObject.optString("LocalID") != null && jsonObject.optString("LocalID").length() > 0) {
                        b = DB_OffLineModel.getInstance().update(jsonObject.optString("LocalID"), ConstantBase.VUERoute, jsonObject.toString());
                    } else {
                        b = DB_OffLineModel.getInstance().addData(ConstantBase.VUERoute, jsonObject.toString());
                    }
                    object = new JSONObject();
                    object.put("code", b ? 0 : 1);
                    function.onCallBack(object.toString());


                } catch (JSONException e) {
                    e.printStackTrace();
                    function.onCallBack(object.toString());

                }


            }
        });


        bridgeWebView.registerHandler("show_LocalAddress", new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        try {
                            // Latitude and Longitude arrive as strings; a value Double.valueOf
                            // cannot parse, such as an empty one, is caught here.
                            JSONObject jsonObject = new JSONObject(data);
                            String lat = jsonObject.optString("Latitude");
                            String lan = jsonObject.optString("Longitude");
                            Double aDouble = Double.valueOf(lat);
                            Double aDouble1 = Double.valueOf(lan);
                        } catch (Exception e) {

                        }

                    }
                }
        );

        bridgeWebView.registerHandler("delete_local_sqlite", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    JSONObject object = new JSONObject(data);
                    // Expects {"data":[id,...]}; each entry is read with optInt, so a non-numeric
                    // id becomes 0. The reply is success even when the array is absent or empty;
                    // only unparsable JSON gets no reply.
                    JSONArray keys = object.optJSONArray("data");
                    if (keys != null && keys.length() > 0) {
                        for (int i = 0; i < keys.length(); i++) {
                            DB_OffLineModel.getInstance().deleData(keys.optInt(i));
                        }
                    }
                    function.onCallBack("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

        bridgeWebView.registerHandler("get_local_sqlite_list", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // Returns every offline record stored under the current VUERoute, as the string
                // the store produces.
                function.onCallBack(DB_OffLineModel.getInstance().searchData(ConstantBase.VUERoute));


            }
        });

        bridgeWebView.registerHandler("get_local_sqlite", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Looks up one record by LocalID within the current VUERoute; malformed input
                    // gets no reply.
                    String json_String = DB_OffLineModel.getInstance().searchData(jsonObject.optString("LocalID"), ConstantBase.VUERoute);
                    function.onCallBack(json_String);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });


        //取消通知栏
        bridgeWebView.registerHandler("notification_cancle", new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        Log.e("data11====", data);
                        // Unlike the earlier registration of this name, malformed JSON returns
                        // here without cancelling anything.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }

                        String tableName = jsonObject.optString("TableName");

                        NotificationManager NM = (NotificationManager) getApplicationContext()
                                .getSystemService(Context.NOTIFICATION_SERVICE);

                        NM.cancel(tableName, jsonObject.optInt("TableId"));
                    }
                }
        );

        bridgeWebView.registerHandler("web_uploadFile", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    // Expects {"data":[{name,id},...]}. A name without a slash, or one containing
                    // null, counts as already uploaded and its id is kept; a name with a slash is
                    // a local file path still to be uploaded.
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    final JSONArray ids = new JSONArray();
                    boolean isNetFile = false;
                    final JSONObject jsonObject1 = new JSONObject();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String name = jsonArray.optJSONObject(i).optString("name");
                        String id = jsonArray.optJSONObject(i).optString("id");
                        // Example: [{name:"a.jpg",id:"7"},{name:"/sdcard/b.jpg",id:""}] keeps "7"
                        // and marks an upload as needed.
                        if (!name.contains("/") || name.contains("null")) {
                            ids.put(id);
                        } else {
                            isNetFile = true;
                        }
                    }
                    // With nothing to upload the page gets {"code":0,"data":ids} at once, without
                    // a dialog.
                    if (jsonArray.length() <= 0 || (!isNetFile)) {
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("code", 0);
                        jsonObject2.put("data", ids);
                        function.onCallBack(jsonObject2.toString());
                    } else {
                        // The dialog cannot be dismissed by the user, so it closes only through
                        // onFailure, onResponse or progress reaching 100.
                        final ProgressDialog progressDialog = new ProgressDialog(WebActivityGis.this);
                        progressDialog.setTitle("正在上传...");
                        progressDialog.setCancelable(false);
                        progressDialog.setProgress(0);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.show();
                        // The whole original payload goes to the server; each callback hops to
                        // runOnUiThread before touching the dialog or the bridge.
                        HttpBase.getInstans().submitFile(data, new UploadProgressDataListener() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();

                                        JSONObject object = new JSONObject();
                                        try {
                                            object.put("code", 1);
                                            object.put("msg", "上传失败");
                                            // Failure answers {"code":1,"msg":...} so the page can
                                            // tell it apart from the code 0 success reply.
                                            function.onCallBack(object.toString());
                                        } catch (JSONException e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response, final String data) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        try {
                                            // Server ids are appended after the kept ones: with
                                            // kept ["7"] and a reply {"data":["12"]} the page gets
                                            // {"code":0,"data":["7","12"]}. If the reply cannot be
                                            // parsed, jsonObject1 is still empty and the page
                                            // receives {}.
                                            JSONArray jsonArray1 = new JSONObject(data).optJSONArray("data");
                                            for (int i = 0; i < jsonArray1.length(); i++) {
                                                ids.put(jsonArray1.optString(i));
                                            }
                                            jsonObject1.put("code", 0);
                                            jsonObject1.put("data", ids);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        function.onCallBack(jsonObject1.toString());
                                    }
                                });
                            }

                            @Override
                            public void onProcess(int progress) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.setProgress(progress);
                                        // At 100 the dialog closes even before onResponse arrives.
                                        if (progress == 100)
                                            progressDialog.dismiss();
                                    }
                                });
                            }
                        }, WebActivityGis.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        bridgeWebView.registerHandler("web_checkFile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // data is a file URL; the local name is its last slash-separated part under
                    // PATH_FILE_DOWNLOAD, and the suffix is its last three characters, so clip.mp4
                    // gives mp4. A name shorter than three characters throws and is swallowed.
                    String[] split = data.split("/");
                    String name = split[split.length - 1];//得到文件名
                    final String filePath = ConstantBase.PATH_FILE_DOWNLOAD + name;
                    File file = new File(filePath);
                    //得到文件后缀
                    String suffix = name.substring(name.length() - 3);
                    // A previously downloaded copy opens directly: mp4 in VideoPlayActivity marked
                    // local, anything else through Web_To_Js.openFile.
                    if (file.exists()) {//文件存在，直接打开
                        if (suffix.equals("mp4")) {
                            Intent intent = new Intent(WebActivityGis.this, VideoPlayActivity.class);
                            intent.putExtra("path", filePath);
                            intent.putExtra("local", true);
                            startActivity(intent);
                        } else {
                            Web_To_Js.openFile(filePath, mContext);
                        }
                    } else {//文件不存在，进行下载
                        //视频直接在线播放，其他文件先下载
                        if (suffix.equals("mp4")) {
                            // A missing mp4 is streamed from the original URL rather than
                            // downloaded.
                            Intent intent = new Intent(WebActivityGis.this, VideoPlayActivity.class);
                            intent.putExtra("path", data);
                            intent.putExtra("local", false);
                            startActivity(intent);
                        } else {
                            //下载进度条
                            final ProgressDialog progressDialog = Util_LodingWB.showProgressDialog(mContext, "正在下载...", false, false);
                            // Other files download into PATH_FILE_DOWNLOAD and open when done; the
                            // failure and missing-file callbacks close the dialog and show an
                            // alert instead.
                            Util_Download.getInstans().download(data, ConstantBase.PATH_FILE_DOWNLOAD, new Util_Download.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess() {
                                    Util_LodingWB.closeDialog(progressDialog);
                                    Web_To_Js.openFile(filePath, mContext);
                                }

                                @Override
                                public void onDownloading(int progress) {
                                    progressDialog.setProgress(progress);
                                }

                                @Override
                                public void onDownloadFailed() {
                                    Util_LodingWB.closeDialog(progressDialog);
                                    Web_To_JsFile.showAlert("下载失败！请检查当前网络状态！", WebActivityGis.this);
                                }

                                @Override
                                public void noFoundFile() {
                                    Util_LodingWB.closeDialog(progressDialog);
                                    Web_To_JsFile.showAlert("当前文件不存在！", WebActivityGis.this);
                                }
                            });
                        }
                    }
                } catch (Exception e) {

                }
                // The page gets this fixed reply right away, before any download finishes, and
                // also after a caught exception.
                function.onCallBack("submitFromWeb exe, response data 中文 from Java");
            }
        });

        bridgeWebView.registerHandler("web_getFile", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // isAnonymous is reset to false on every call; only a call that actually opens the
                // picker sets it from the anonymous option, which defaults to true.
                ConstantBase.isAnonymous = false;
                // A second call while the picker is pending does nothing and never replies.
                if (shyFileAddDialog == null) {//不为空，代表已经被new过一次了
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // isShowAlbum defaults to true when the field is absent.
                    final Boolean isShowAlbum = jsonObject.optBoolean("isShowAlbum", true);
                    ConstantBase.isAnonymous = jsonObject.optBoolean("anonymous", true);
                    shyFileAddDialog = new ShyFileAddDialog(isShowAlbum);
                    shyFileAddDialog.setOnclick(new ShyFileAddDialog.FileChooseOnclick() {
                        @Override
                        public void OnclickConfirm(String name, int request) {
                            String suffix_name = name.substring(name.lastIndexOf("/") + 1);//截取文件名及后缀名
                            Bitmap bitmap = null;
                            // request selects the result: 0 cancel, 1 album, 2 video, 3 recording,
                            // 4 multi-select gallery. Cancel clears the picker and returns without
                            // replying to the page.
                            if (request == 0) {//如果取消的话，直接返回到网页
                                shyFileAddDialog = null;
                                return;
                            } else if (request == 1) {//相册
                                if (ConstantBase.isWebTest)
                                    bitmap = Util_File_Manage.getBitmap(name);//根据Path读取资源图片(仅供测试及欢迎界面使用)
                            } else if (request == 2) {//视频，视频要拿到视频首帧
                                // For a video the reply names a PNG of its thumbnail, saved under
                                // File_video with the current time in milliseconds as file name,
                                // instead of the video itself.
                                bitmap = Web_To_JsFile.getVideoThumbnail(name);
                                name = Web_To_JsFile.saveBitmap(ConstantBase.FILEPATH + ConstantBase.File_video + System.currentTimeMillis() + ".png", bitmap);
                            } else if (request == 3) {//录音
                                if (ConstantBase.isWebTest)
                                    bitmap = BitmapFactory.decodeResource(getResources(), team.cn.basicsmanage.R.drawable.record);//读取资源图片(仅供测试及欢迎界面使用)
                            } else if (request == 4) {//相册多选，和 WebActivityNoTitle 一样回传图片数组
                                // Multi-select replies with the array from
                                // WebActivityNoTitle.galleryFiles and skips the single-file object
                                // below.
                                shyFileAddDialog = null;
                                function.onCallBack(WebActivityNoTitle.galleryFiles(name).toString());
                                return;
                            }

                            final File finalFile = new File(name);
                            final JSONObject jsonObject;
                            // In test mode val is a base64 PNG data URL of the bitmap; otherwise
                            // val is the File itself. name is the File in both cases, and org.json
                            // writes a File out through its toString, the path.
                            if (ConstantBase.isWebTest) {
                                final String imageData = "data:image/png;base64," + Web_To_JsFile.bitmaptoString(bitmap, 100);
                                jsonObject = new JSONObject() {
                                    {
                                        try {
                                            put("val", imageData);
                                            put("type", request);
                                            put("name", finalFile);
                                            put("token", Util_Shared_Manage.getString("Cookie"));
                                        } catch (JSONException e) {
                                        }
                                    }
                                };
                            } else {
                                jsonObject = new JSONObject() {
                                    {
                                        try {
                                            put("val", finalFile);
                                            put("type", request);
                                            put("name", finalFile);
                                            put("token", Util_Shared_Manage.getString("Cookie"));
                                        } catch (JSONException e) {
                                        }

                                    }
                                };
                            }

                            // Cleared before replying so a new web_getFile call can open the
                            // picker again.
                            shyFileAddDialog = null;
                            function.onCallBack(jsonObject.toString());
                        }
                    });
                    shyFileAddDialog.show();
                }
            }


        });
        bridgeWebView.registerHandler("web_submitFrom", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {

                Util_Log.e("web_submitFrom====提交数据=====" + data);
                try {

                    // Adds the current VUERoute before submitting; the page receives either the
                    // server body or the exception text, both on the UI thread. Unparsable JSON
                    // gets no reply.
                    JSONObject jsobj = new JSONObject(data);
                    String objet = jsobj.put("VUERoute", ConstantBase.VUERoute).toString();
                    HttpBase.getInstans().submitForm(objet, new HttpBase.OnCallBack() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    function.onCallBack(e.toString());
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response, final String data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    function.onCallBack(data);
                                }
                            });
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        bridgeWebView.registerHandler("web_backToLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens login with the payload, finishes this screen and still replies to the
                // page.
                Util_Aroute.aroutToActicity(WebActivityGis.this, "WebActivityToLogin", data);
                finish();
                function.onCallBack("submitFromWeb exe, response data 中文 from Java");

            }

        });
        bridgeWebView.registerHandler("web_back", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    // Chooses the result code: IsRefresh "true" gives 101, unless Data is present
                    // and a web_jumpActivity caller is still waiting, in which case Data goes to
                    // that caller and the code is 102; any other IsRefresh value gives 102.
                    JSONObject jsonObject = new JSONObject(data);
                    Log.e("返回上一页===", jsonObject.toString());
                    int result = 101;
                    if (jsonObject.optString("IsRefresh").equals("true")) {
                        result = 101;
                        if (jsonObject.has("Data") && ConstantBase.shujuResend != null) {
                            ConstantBase.shujuResend.onCallBack(jsonObject.optString("Data"));
                            result = 102;
                        }
                    } else {
                        result = 102;
                    }

                    // Example: {"IsRefresh":"true"} with no pending caller gives 101 and sets
                    // ConstantBase.url to texttext, so the resumed screen's loadUrl resends data
                    // instead of reloading.
                    if (result == 101 && TextUtils.isEmpty(ConstantBase.url)) {
                        ConstantBase.url = "texttext";
                    }
                    // A path replaces the refresh flag with a full URL; isNeedFinishWeb true makes
                    // the next resumed screen of this class finish itself in onResume.
                    if (jsonObject.has("path")) {
                        ConstantBase.url = NetWorkConnected.getUrl() + jsonObject.optString("path");
                        if (jsonObject.has("isNeedFinishWeb")) {
                            if (jsonObject.optBoolean("isNeedFinishWeb")) {
                                ConstantBase.isNeedFinishWeb = true;
                            }
                        }
                    }

                    // A non-empty LocalID deletes that offline record, read with optInt, before
                    // the screen closes.
                    if (jsonObject.has("LocalID") && (!TextUtils.isEmpty(jsonObject.optString("LocalID")))) {
                        DB_OffLineModel.getInstance().deleData(jsonObject.optInt("LocalID"));
                    }


                    Intent intent = new Intent();
                    // The code is set as the activity result and also kept in
                    // ConstantBase.ersultcode, which onResume of the screen below checks for 101.
                    setResult(result, intent);
                    ConstantBase.ersultcode = result;
                    ConstantBase.shujuResend = null;
                    finish();
                    function.onCallBack("submitFromWeb exe, response data 中文 from Java");
                } catch (JSONException e) {
                }

            }

        });

        bridgeWebView.registerHandler("web_get_realtime_Location", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // Reads the last position saved under DB_Stata.location and replies
                // {"coordinates":[[lon,lat]],"address":...,"PipeInspectionID":...}, with the
                // numbers as strings. With nothing saved, or unparsable saved JSON, the page gets
                // no reply.
                String stringdata = Util_Shared_Manage.getString(DB_Stata.location);//保存获取到的定位信息
                String PipeInspectionID = Util_Shared_Manage.getString(DB_Stata.PipeInspectionID);

                if (stringdata != null && (!stringdata.equals(""))) {
                    try {
                        JSONObject jsonObject = new JSONObject(stringdata);
                        final String Latitude = jsonObject.optString(ConstantBase.BD_Latitude);
                        final String Longitude = jsonObject.optString(ConstantBase.BD_Longitude);
                        final String Address = jsonObject.optString(ConstantBase.BD_Address);
                        //百度定位
                        JSONObject jsonObject5 = new JSONObject() {
                            {
                                try {
                                    put("coordinates", new JSONArray() {
                                        {
                                            put(new JSONArray() {
                                                {
                                                    put(Longitude);
                                                    put(Latitude);
                                                }
                                            });
                                        }
                                    });
                                    put("address", Address);
                                    put("PipeInspectionID", PipeInspectionID);
                                } catch (JSONException e) {
                                }
                            }
                        };

                        function.onCallBack(String.valueOf(jsonObject5));
                    } catch (JSONException e) {
                    }

                }
            }
        });


        bridgeWebView.registerHandler("web_get_event_pipeinspectionid", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // Replies {"PipeInspectionID":...} only when an ID is stored; otherwise no reply
                // is sent.
                String PipeInspectionID = Util_Shared_Manage.getString(DB_Stata.PipeInspectionID);
                if (PipeInspectionID != null && (!PipeInspectionID.equals(""))) {

                    JSONObject jsonObject5 = new JSONObject() {
                        {
                            try {
                                put("PipeInspectionID", PipeInspectionID);
                            } catch (JSONException e) {
                            }
                        }
                    };

                    function.onCallBack(String.valueOf(jsonObject5));
                }

            }
        });

        bridgeWebView.registerHandler("web_get_event_code", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {

                // Keeps a de-duplicated JSON array of event IDs in shared preferences. data is
                // compared as text with each stored entry; if absent it is appended as a Long, so
                // "42" is stored as 42 and later matches "42" again. Long.valueOf throws
                // NumberFormatException on non-numeric data. No reply is sent.
                if (!TextUtils.isEmpty(data)) {
                    String evenntCode = Util_Shared_Manage.getString(DB_Stata.EVENTID);

                    JSONArray jsonArray = null;
                    if (TextUtils.isEmpty(evenntCode)) {
                        jsonArray = new JSONArray();
                    } else {
                        try {
                            jsonArray = new JSONArray(evenntCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Boolean contains = false;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (TextUtils.equals(data, jsonArray.optString(i))) {//如果存在,
                            contains = true;
                        }
                    }
                    if (!contains) {
                        jsonArray.put(Long.valueOf(data));
                    }
                    Util_Shared_Manage.addData(DB_Stata.EVENTID, jsonArray.toString());
                }

            }
        });


        bridgeWebView.registerHandler("web_getLocation", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // Same reply shape as web_get_realtime_Location without PipeInspectionID, read
                // from the Gps_Location entry instead.
                String stringdata = Util_Shared_Manage.getString("Gps_Location");//保存获取到的定位信息
                if (stringdata != null && (!stringdata.equals(""))) {
                    try {
                        JSONObject jsonObject = new JSONObject(stringdata);
                        final String Latitude = jsonObject.optString(ConstantBase.BD_Latitude);//纬度
                        final String Longitude = jsonObject.optString(ConstantBase.BD_Longitude);//经度
                        final String Address = jsonObject.optString(ConstantBase.BD_Address);//地址
                        final String Time = jsonObject.optString(ConstantBase.BD_Time);//时间
                        final String Speed = jsonObject.optString(ConstantBase.BD_Speed);//速度

                        JSONObject jsonObject5 = new JSONObject() {
                            {
                                try {
                                    put("coordinates", new JSONArray() {
                                        {
                                            put(new JSONArray() {
                                                {
                                                    put(Longitude);
                                                    put(Latitude);
                                                }
                                            });
                                        }
                                    });
                                    put("address", Address);
                                } catch (JSONException e) {
                                }
                            }
                        };

                        function.onCallBack(String.valueOf(jsonObject5));
                    } catch (JSONException e) {
                    }

                }
            }
        });

        bridgeWebView.registerHandler("web_getUserData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {


                Util_Log.e("web_getUserData");

                // Returns the stored user JSON string exactly as saved.
                String userData = Util_Shared_Manage.getString("UserData");
                function.onCallBack(userData);

            }
        });
        //中转
        bridgeWebView.registerHandler("web_jumpActivity", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Keeps this call's callback in ConstantBase.shujuResend so the opened page's
                // web_back with Data can answer it; back navigation from this screen clears it.
                ConstantBase.shujuResend = function;
                Util_Aroute.aroutToActicity(WebActivityGis.this, "WebAcToWebAc", data);

            }
        });

        bridgeWebView.registerHandler("web_isShow_SearchView", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Only the exact string "1" marks the search view open; any other value clears the
                // flag that back handling checks.
                ConstantBase.isShow_SearchVIew = data.equals("1");


            }
        });

        bridgeWebView.registerHandler("web_usePhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);


                    // Without CALL_PHONE permission only a toast is shown; with it, the number
                    // comes from the phone field.
                    if (Util_Project.isPersion(android.Manifest.permission.CALL_PHONE)) {
                        //权限获取到，，执行拨打电话
                        String phone = jsonObject.optString("phone");
                        Util_Project.usePhone(WebActivityGis.this, phone);
                    } else {
                        //权限没有获取到，，，，提醒用户
                        Util_Toast.show("请在设置中开启电话权限，然后在进行尝试拨打电话。");
                    }

                } catch (JSONException e) {
                }


            }

        });


        bridgeWebView.registerHandler("web_startRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Recording is driven through MediaRecorderUtils' static state; start and stop
                // give the page no reply.
                MediaRecorderUtils.startRecord();
            }
        });

        bridgeWebView.registerHandler("web_closeRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The callback is stored before closeRecord so the utility can answer the page
                // later.
                MediaRecorderUtils.recordCallBack = function;
                MediaRecorderUtils.closeRecord(WebActivityGis.this);
            }
        });

        bridgeWebView.registerHandler("web_stopRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                MediaRecorderUtils.stopRecord();

            }
        });

        bridgeWebView.registerHandler("web_playRecord", new BridgeHandler() {
            @Override
            public void handler(String url, CallBackFunction function) {
                // The payload is the recording URL and hides the static url field inside this
                // handler; an empty one is ignored without reply.
                if (TextUtils.equals(url, "")) {
                    return;
                }
                MediaRecorderUtils.playCallBack = function;
                MediaRecorderUtils.playRecord(url);
            }
        });
    }


    public void ReSend(final CallBackFunction function, final String data) {

        // Lets code on a background thread answer a bridge call, delivering the reply on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                function.onCallBack(data);
                Log.e("aaaaaaaaa", "run: 数据已经返回到了网页");
            }
        });
    }

    public ShyFileAddDialog getShyFileAddDialog() {
        // Returns the static pending picker; null once it has been answered or cancelled.
        return shyFileAddDialog;
    }

    /**
     * 主动调用接口，网页标签发生变化
     */
    public void onCallBack() {
        // Sends data, the intent JSON with user and token fields, to the page's functionInJs
        // handler. Called after every finished page load and by loadUrl when the refresh flag is
        // set; the page's answer is only logged.
        bridgeWebView.callHandler("functionInJs", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("aaaaaaaa", "我已给网页回传了数据" + data);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always drops any pending jumpActivity callback. With the search view open it is
        // closed and the method returns without calling super, so the screen stays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回上一个activity
            ConstantBase.shujuResend = null;
            if (ConstantBase.isShow_SearchVIew) {
                hideSearchView();
                return false;
            } else {
                onBackPressed();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is emptied and destroyed before the location client and map are released.
        bridgeWebView.removeAllViews();
        bridgeWebView.destroy();
        //在Destory中停止定位
        mClient.unRegisterLocationListener(myLocationListener);
        mClient.stop();
        mMapView.onDestroy();
        // Cleared so the static chrome client cannot call into this finished screen.
        onWebBaseResult = null;
        // VUERoute holds a slash-prefixed path, so eventview becomes /eventview before the
        // comparison; the route is cleared only if it belongs to this screen.
        path = "/" + path;
        if (path.equals(ConstantBase.VUERoute)) {
            ConstantBase.VUERoute = "";
        }
        Util_ReportingLog.writeText(this, "退出页面" + path);

    }

    @Override
    public void onResume() {

        super.onResume();
        mMapView.onResume();
        //这里要判断是否 需要清空网页数据
        if (ConstantBase.isNeedFinishWeb) {
            // A finish request set by web_back is consumed by the first screen to resume, which
            // closes itself without reloading.
            ConstantBase.isNeedFinishWeb = false;
            finish();
            return;
        }
        // 101 from a child's web_back triggers loadUrl, which reloads or resends data depending on
        // ConstantBase.url; the code is reset so it acts once.
        if (ConstantBase.ersultcode == 101) {
            loadUrl();
            ConstantBase.ersultcode = 0;

        }


    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery picks go to WebActivityNoTitle.galleryPicked together with the pending picker.
        if (requestCode == ConstantBase.REQUEST_IMAGE && resultCode == RESULT_OK) {//相册
            WebActivityNoTitle.galleryPicked(data, getShyFileAddDialog());
        }

        if (resultCode == RESULT_OK) {

            if (resultCode == 101) {
                //{"code": 101,"IsRefresh": "true"}
                loadUrl();
            }
            // For successful results the request code picks the choice passed on: 1 gives
            // backOnclik(1), 2 gives backOnclik(0), 3 gives backOnclik(3). The picker must still
            // be pending, or these calls fail on null.
            switch (requestCode) {
                case 1:
                    getShyFileAddDialog().backOnclik(1);
                    break;
                case 2:
                    getShyFileAddDialog().backOnclik(0);
                    break;
                case 3:
                    getShyFileAddDialog().backOnclik(3);
                    break;
                default:
                    break;
            }
        }
        // Result codes 200, 201 and 202 map to backOnclik(0), (1) and (2) whatever the request
        // code was.
        if (resultCode == 200) {
            getShyFileAddDialog().backOnclik(0);
        } else if (resultCode == 201) {
            getShyFileAddDialog().backOnclik(1);
        } else if (resultCode == 202) {
            getShyFileAddDialog().backOnclik(2);

        }


    }


    /**
     * Static, so it reports through the static onWebBaseResult: progress 100 calls End with
     * STATE1, anything lower calls Process. With no listener set it only passes progress to the
     * base class.
     */
    static class MyWebChromeClient extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            super.onProgressChanged(view, progress);
            if (WebActivityGis.onWebBaseResult != null) {
                if (progress == 100) {
                    onWebBaseResult.End(WebActivityGis.STATE1);
                } else {
                    onWebBaseResult.Process(progress);
                }
            }
        }
    }

    /**
     * 加载中的进度
     */
    public interface OnWebBaseResult {
        /**
         * Called from onPageStarted when a load begins.
         */
        void Start();

        /**
         * Called when progress reaches 100, with STATE1 as the message.
         */
        void End(String msg);

        /**
         * Called with each progress value below 100.
         */
        void Process(int pro);
    }

    /**
     * Network interceptor for getHeard's probe. Reaching it means the server answered, with any
     * status, so the WebView returns to default caching and reloads; loadUrl posts to the view, so
     * the load itself runs on the view's thread. The response is returned unchanged.
     */
    class CacheInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // okhttp 默认提供了 cacheControl.FORCE_CACHE 和 cacheControl.FORCE_NETWORK两种方式来获取缓存的数据或网络数据。
            //okhttp 默认提供了cacheControl.FORCE_CACHE 和 cacheControl.FORCE_NETWORK两种方式的Header（缓存控制句柄）
            Response originalResponse = chain.proceed(request);
            Integer code = originalResponse.code();
            mywebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            loadUrl();
            return originalResponse;
        }
    }


    class MyWebViewClient extends BridgeWebViewClient {

        private Date NowCurrentTime;

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        // Android 版本变化，HttpResponse 对象不为空就认为成功了，因此这里需要强制判断一下404、500错误
        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // getPath drops scheme, host and query, so the favicon test looks only at the path.
            // Sub-resource favicon requests get the bundled empty_favicon.ico asset; if the asset
            // cannot be opened the response is null and WebView fetches normally.
            final String url = request.getUrl().getPath();
            boolean isFavicon = !request.isForMainFrame() && url.endsWith("/favicon.ico");
            if (isFavicon) {
                WebResourceResponse response = null;
                try {
                    // 根据实际项目情况 返回一个本地的图标
                    response = new WebResourceResponse("image/png", null,
                            new BufferedInputStream(view.getContext().getResources().getAssets().open("empty_favicon.ico")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }
            // Everything else goes through the string overload, which catches favicon paths
            // anywhere in the lower-cased URL, main frame included, and returns null for all other
            // requests so they load normally.
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (url.toLowerCase().contains("/favicon.ico")) {
                WebResourceResponse response = null;
                try {
                    // 根据实际项目情况 返回一个本地的图标
                    response = new WebResourceResponse("image/png", null,
                            new BufferedInputStream(view.getContext().getResources().getAssets().open("empty_favicon.ico")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }
            return null;
        }


        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the page over a bad certificate, and the load is then marked
            // failed.
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
            isSuccessful = false;
        }

        //旧版本
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Callback used on older API levels; it only marks the load failed and logs the code.
            isSuccessful = false;
            Log.e("tag", "失败1 onReceivedError" + errorCode);
        }

        // 新版本
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Main-frame and sub-resource failures alike mark the load failed; only the log text
            // differs.
            boolean isFavicon = !request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico");
            if (isFavicon) {
                Log.e("请求错误 onReceivedError", error.getDescription() + "");
            } else {
                Log.e("请求错误" + "onReceivedError", error.getDescription() + "");
            }
            super.onReceivedError(view, request, error);
            isSuccessful = false;
        }


        // 新版本
        @SuppressLint("NewApi")
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Android 版本变化，HttpResponse 对象不为空就认为成功了，因此这里需要强制判断一下404、500错误
            boolean isFavicon = !request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico");
            if (isFavicon) {
                Log.e("失败 onReceivedHttpError", "favicon.ico 请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
            } else {
                Log.e("成功", "favicon.ico " + errorResponse.getReasonPhrase());
            }
            super.onReceivedHttpError(view, request, errorResponse);
            // Any HTTP error status, even for one sub-resource such as a favicon, marks the load
            // failed.
            isSuccessful = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("tag", "web_开始加载");
            // Notifies OnWebBaseResult.Start, then marks the load successful until an error
            // callback says otherwise.
            if (onWebBaseResult != null) {
                onWebBaseResult.Start();
            }
            isSuccessful = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("tag", "web_加载Finish");

            // Restores automatic image loading that SetWebView turned off below API 19.
            if (!bridgeWebView.getSettings().getLoadsImagesAutomatically())
                bridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            isSuccessful = true;

            if (isSuccessful) {
                // 数据展示
                bridgeWebView.setVisibility(View.VISIBLE);
            } else {
                // 显示无数据状态
                bridgeWebView.setVisibility(View.GONE);
            }
            // Every finished load, refreshes included, pushes data to the page again.
            onCallBack();
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Runs on API 23 and up when the new page first becomes visible, so images can start
            // before onPageFinished.
            if (!bridgeWebView.getSettings().getLoadsImagesAutomatically())
                bridgeWebView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    /**
     * 定位监听器
     */
    class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Accepts only GPS, offline and network readings with non-zero coordinates; any other
            // type or a zero coordinate leaves all state unchanged.
            if (location == null) {
                return;
            }
            int locType = location.getLocType();
            Util_Log.e("获取百度定位" + location.getLatitude());
            Util_Log.e("获取百度定位" + locType);
            if (locType == BDLocation.TypeGpsLocation
                    || locType == BDLocation.TypeOffLineLocation
                    || locType == BDLocation.TypeNetWorkLocation) {
                if (location.getLongitude() == 0 || location.getLatitude() == 0) {
                    return;
                }
                bdLocation1 = location;

                // ConstantBase.Photogps is shared with other code and holds the position converted
                // from GCJ-02 back to WGS-84.
                ConstantBase.Photogps = CoordsConversion.gcj_To_Gps84(location.getLatitude(), location.getLongitude());

                String addrStr = location.getAddrStr();
                // The JSON for the page carries the WGS-84 pair, the city taken from the address
                // text and the current time string.
                PoMyLocationMsg poMyLocationMsg = new PoMyLocationMsg(ConstantBase.Photogps.getWgLat(), ConstantBase.Photogps.getWgLon(), Util_Project.getCity(location.getAddrStr()), DataUtils.getStringDate());
                myLocationJson = gson.toJson(poMyLocationMsg);
                mLatLng_myLocation = new team.cn.basicsmanage.util.LatLng(ConstantBase.Photogps.getWgLat(), ConstantBase.Photogps.getWgLon());
                // The location dot and the map centre use the client's own gcj02 coordinates, not
                // the converted ones; setCenter then zooms to level 18.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(location.getDirection()).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mMapView.getMap().setMyLocationData(locData);
                com.baidu.mapapi.model.LatLng latLng = new com.baidu.mapapi.model.LatLng(location.getLatitude(), location.getLongitude());
                setCenter(latLng, 18);
                String describe = location.getLocationDescribe();    //获取位置描述信息
                // Once a reading has an address, or failing that a location description, it
                // becomes ConstantBase.PhotoAddress and the client stops, so later movement is not
                // tracked; with neither, PhotoAddress is cleared and updates continue.
                if (!TextUtils.isEmpty(addrStr)) {
                    ConstantBase.PhotoAddress = addrStr;
                    //关闭定位服务
                    mClient.stop();
                } else if (!TextUtils.isEmpty(describe)) {
                    ConstantBase.PhotoAddress = describe;
                    mClient.stop();
                } else {
                    ConstantBase.PhotoAddress = "";
                }

            }
        }

    }

}
