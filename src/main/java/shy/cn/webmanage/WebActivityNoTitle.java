/*
 * Hosts a full-screen WebView page with no title bar and connects the page's JavaScript to native
 * features. The page address and its parameters arrive as JSON in the intent extra "data".
 * onCreate inflates the layout and calls initData only when that extra is non-empty, then starts a
 * one-shot location request and styles the status bar. initData runs setInstants, which resolves
 * the URL, adds user and token fields to the JSON, configures the WebView, posts the load and
 * registers the bridge handlers. Pages coordinate back navigation through static ConstantBase
 * fields (url, ersultcode, isNeedFinishWeb, shujuResend): web_back sets them and onResume reads
 * and resets them, so a child page can make its opener reload or hand data back.
 */
package shy.cn.webmanage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shy.cn.webmanage.po.PoMyLocationMsg;
import shy.cn.webmanage.utils.MediaRecorderUtils;
import shy.cn.webmanage.videoview.VideoPlayActivity;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.NetWorkConnected;
import team.cn.basicsmanage.R;
import team.cn.basicsmanage.activity.ActivityBase;
import team.cn.basicsmanage.dataForever.DB_OffLineModel;
import team.cn.basicsmanage.form.fileManage.ShyFileAddDialog;
import team.cn.basicsmanage.service.CoordsConversion;
import team.cn.basicsmanage.upload.UploadProgressDataListener;
import team.cn.basicsmanage.util.DataUtils;
import team.cn.basicsmanage.util.Util_Aroute;
import team.cn.basicsmanage.util.Util_Download;
import team.cn.basicsmanage.util.Util_FileWeb;
import team.cn.basicsmanage.util.Util_File_Manage;
import team.cn.basicsmanage.util.Util_LodingWB;
import team.cn.basicsmanage.util.Util_Log;
import team.cn.basicsmanage.util.Util_Project;
import team.cn.basicsmanage.util.Util_ReportingLog;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/**
 * 名字：Web界面
 * 功能：无标题的WebActivity
 */
@Route(path = "/webmanage/NoTitleWebActivity")
public class WebActivityNoTitle extends ActivityBase {

    /**
     * Found in onCreate in the inflated layout. Every bridge handler, page load and push to the
     * page goes through this view, and onDestroy destroys it.
     */
    public BridgeWebView bridgeWebView;



    /**
     * setInstants reduces a relative value to the segment after its first slash. onDestroy
     * prefixes it with a slash before comparing it with ConstantBase.VUERoute.
     */
    private String path;//需要加载的网页的路径
    private WebSettings mywebSettings;
    private String cacheDirPath;
    /**
     * Updated by the WebChromeClient set in initData and hidden at 100% progress or by the End
     * callback passed to setInstants.
     */
    private ProgressBar progressBar;
    /**
     * JSON string built by setInstants: the intent payload plus url_path, user, username,
     * userToken and userID. onCallBack sends it to the page, and web_closeRecord returns it.
     */
    private String data;
    /**
     * Static so that onActivityResult and galleryPicked can reach the dialog created by the latest
     * web_getFile call. It is null until that handler has run in some instance.
     */
    static ShyFileAddDialog shyFileAddDialog;
    private RelativeLayout relativeLayout;//帧布局
    public String url;
    /**
     * Written by onPageStarted on the UI thread and read by JsJavaBridge methods, which WebView
     * calls on its own background thread. That is why the field is volatile.
     */
    private volatile String pageUrl;// 当前主页面的地址，只有与打开的页面同源的页面可以调用$App
    public String title;
    public Date oldTextTime;
    /**
     * Passed to OnWebBaseResult.End when MyWebChromeClient sees 100% progress.
     */
    public static String STATE1 = "success";// 回调的状态，结束
    /**
     * Set to false by the SSL, HTTP and load error callbacks, and to true by onPageStarted and
     * onPageFinished.
     */
    private static boolean isSuccessful;// 判断本地页面是否存在。
    /**
     * Gson JSON of a PoMyLocationMsg built by MyLocationListener. show_mylocation_gis returns it
     * unchanged, so the page gets null until a fix has been accepted.
     */
    private String myLocationJson;
    private Gson gson;
    /**
     * Static so that the static MyWebChromeClient can reach it. setInstants sets it and onDestroy
     * clears it, so all instances of this activity share the latest value.
     */
    static OnWebBaseResult onWebBaseResult;
    /**
     * The last fix that MyLocationListener accepted.
     */
    BDLocation bdLocation1;
    private Activity mContext = WebActivityNoTitle.this;
    //定位相关
    private MyLocationListener myLocationListener = new MyLocationListener();
    /**
     * Created and started in Location. MyLocationListener stops it once it gets an address, and
     * onDestroy unregisters the listener and stops it.
     */
    private LocationClient mClient;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * handleMessage only casts msg.obj to String, so any message sent here must carry a String or
     * null.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String obj = (String) msg.obj;
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使用导入布局解决http页面回弹的问题
        relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.web_work_notitle, null);
        setContentView(relativeLayout);
        bridgeWebView = (BridgeWebView) relativeLayout.findViewById(R.id.webview_bge);
        progressBar = (ProgressBar) relativeLayout.findViewById(R.id.progressBar);
        gson = new Gson();
        // Requires intent extras. When "data" is missing or empty, initData is skipped: no URL is
        // loaded, no bridge handlers are registered and no $App object is added.
        if (getIntent().getExtras().getString("data") != null && getIntent().getExtras().getString("data").length() > 0) {
            initData();
        }
        // Runs whether or not a page was set up, so myLocationJson and ConstantBase.Photogps can
        // be filled even without a page.
        Location();
        initSystemBar(this);
    }

    /**
     * 通知栏状态
     */
    protected void initSystemBar(Activity context) {
        // On Lollipop and above, content is laid out under a transparent status bar with the
        // light-status-bar flag set. On KitKat only the translucent-status flag is applied, and
        // older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = context.getWindow();
            //清除透明状态栏的flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //全屏布局并使用浅色状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            //允许绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏的颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Sets up a single high-accuracy request (scan span 0) that asks for address and location
     * description, so MyLocationListener can fill PhotoAddress. The listener is registered before
     * start so it receives the first result.
     */
    public void Location() {
        //创建位置客户端
        mClient = new LocationClient(this);
        //配置位置参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setScanSpan(0); //设置为0只定位一次
        option.setAddrType("all");  //设置附加信息
        option.setIsNeedLocationDescribe(true);//可选，是否需要位置描述
        option.setIsNeedAddress(true);    //重要 ，没有加上获取到地址为NULL  获取地址必须加上的
        option.setOpenGps(true);          //可选，设置是否使用gps
        mClient.setLocOption(option);
        //注册位置监听器
        mClient.registerLocationListener(myLocationListener);
        // The request runs asynchronously, and results arrive in
        // MyLocationListener.onReceiveLocation.
        mClient.start();
    }

    /**
     * 页面初始化
     */
    private void initData() {
        // setInstants configures the view, loads the page and registers the handlers. Of the
        // callbacks passed here, only End does anything: it hides the progress bar.
        setInstants(getIntent().getExtras().getString("data"), new OnWebBaseResult() {

            @Override
            public void Start() {

            }

            @Override
            public void Process(int process) {

            }

            @Override
            public void End(String state) {
                // 关闭ProgressBar
                progressBar.setVisibility(View.GONE);
            }
        });
        // 添加Javascript
        bridgeWebView.addJavascriptInterface(new JsJavaBridge(this, bridgeWebView), "$App");
        // Set after setInstants has returned, so this client replaces the MyWebChromeClient
        // installed by SetWebView, and progress updates then go directly to progressBar.
        bridgeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                progressBar.setProgress(newProgress);
                // WebView reports 100 as the final progress value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

    }
    /**
     *  加载页面用到的数据
     * @param data 网页的路径
     * @param back 回调动画隐藏
     */
    public void setInstants(String data, OnWebBaseResult back) {
        // The payload carries a path either at the top level or in data.path, plus an optional
        // title, data.name and refresh. On a JSONException the error is only logged, and the view
        // is still configured and loaded with whatever url was set before the failure.
        try {
            JSONObject jsonData = new JSONObject(data);
            path = jsonData.optString("path");
            // 传递数据为URL
            if (!TextUtils.isEmpty(path)) {
                // Any path containing "http" is used unchanged as the URL. Otherwise the part
                // after the first slash becomes both path and web_path and is appended to the
                // server base. For "/Notice" the split gives ["", "Notice"], so url = base +
                // "Notice". For "a/b/c" only "b" is kept.
                if (path.contains("http")) {
                    this.url = path;
                } else {
                    if (path.indexOf("/") != -1) {
                        path = web_path = path.split("/")[1];
                    }
                    url = NetWorkConnected.getUrl() + path;
                }
            } else {
                // 其他情况传递数据为data.path
                path = jsonData.optJSONObject("data").optString("path");
                if (path.contains("http")) {
                    this.url = path;
                } else {
                    if (path.indexOf("/") != -1) {
                        path = web_path = path.split("/")[1];
                    }
                    url = NetWorkConnected.getUrl() + path;
                }
            }
            // When title is empty, data.name is used, if a data object exists.
            this.title = jsonData.optString("title");
            if (TextUtils.isEmpty(title) && jsonData.optJSONObject("data") != null){
                title = jsonData.optJSONObject("data").optString("name");
            }
            // 设置WebActivity是否需要刷新页面
            if (jsonData.optBoolean("refresh")) {
                ConstantBase.isBackRefrsh = jsonData.optBoolean("refresh");
            }
            //url的参数
            jsonData.put("url_path", ConstantBase.URL_P);
            jsonData.put("user", Util_Shared_Manage.getString("UserData"));
            jsonData.put("username", Util_Shared_Manage.getString("UserName"));
            String userToken;// 用户token信息。
            userToken = Util_Shared_Manage.getString("Cookie");
            // The Cookie held by Util_Shared_Manage is preferred. When it is null or empty, the
            // global_variable preferences are read, with an empty string as the default.
            if (userToken == null || userToken.equals("")) {
                //  重新获取Cookie的值
                preferences = getSharedPreferences("global_variable", Context.MODE_PRIVATE);
                userToken = preferences.getString("Cookie", "");
            }
            jsonData.put("userToken", userToken);
            jsonData.put("userID", Util_Shared_Manage.getString("UserID"));
            this.data = jsonData.toString();
        } catch (JSONException e) {
            Log.e("123", "setInstants: " + e.toString());
        }
        // Stored before SetWebView so the clients created there can report Start, Process and End.
        onWebBaseResult = back;
        // Settings and clients must be in place before loadUrl posts the load. setWebInteractive
        // runs synchronously right after the post, so every handler is registered before the
        // posted load starts.
        SetWebView();//webview的相关设置
        loadUrl();//加载网页
        setWebInteractive();//js互动
    }
    /**
     * webview相关设置
     */
    @SuppressWarnings("deprecation")
    private void SetWebView() {
        // MyWebViewClient extends BridgeWebViewClient and calls its constructor with this view,
        // which keeps the JsBridge message handling in place.
        cacheDirPath = getFilesDir().getAbsolutePath() + ConstantBase.File_Web;
        bridgeWebView.setWebChromeClient(new MyWebChromeClient());
        bridgeWebView.setWebViewClient(new MyWebViewClient(bridgeWebView));


        mywebSettings = bridgeWebView.getSettings();

        bridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // 是否阻塞网络图像
        mywebSettings.setBlockNetworkImage(false);
        // 按系统版本设置图片自动加载和渲染方式
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            bridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            bridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            bridgeWebView.getSettings().setLoadsImagesAutomatically(false);
            bridgeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        // 支持JS
        mywebSettings.setJavaScriptEnabled(true);
        // 设置是否支持自动打开窗口请求
        mywebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 优先加载渲染
        mywebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 支持H5本地缓存
        mywebSettings.setDomStorageEnabled(true);
        mywebSettings.setDatabaseEnabled(true);
        // Webview中 访问本地文件
        mywebSettings.setAllowFileAccess(true);
        mywebSettings.setAllowUniversalAccessFromFileURLs(false);
        mywebSettings.setAllowFileAccess(true);
        mywebSettings.setAllowFileAccessFromFileURLs(false);
        // 不使用缓存
        mywebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     *加载webView
     */
    public void loadUrl() {
        // Posted so the load runs on the view's UI queue after the current setup has finished. A
        // non-empty ConstantBase.url means a child page has returned: instead of reloading, data
        // is pushed to the page through onCallBack and the url is cleared, so the next call
        // reloads url.
        bridgeWebView.post(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(ConstantBase.url)&&ConstantBase.url.length()>0){
                    onCallBack();
                    ConstantBase.url="";
                    Util_ReportingLog.writeText(WebActivityNoTitle.this,"刷新页面"+path);
                }else {
                    bridgeWebView.loadUrl(url);
                    Util_ReportingLog.writeText(WebActivityNoTitle.this,"进入页面"+path);
                }

            }
        });
    }
    /**
     * 接收js回传的数据
     */
    public void setWebInteractive() {
        // Cancels the notification posted with tag TableName and id TableId, both taken from the
        // page's JSON.
        bridgeWebView.registerHandler("notification_cancle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("data11====", data);

                JSONObject jsonData = null;
                try {
                    jsonData = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String TableName = jsonData.optString("TableName");
                int tag = jsonData.optInt("TableId");
                NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(TableName, tag);

            }
        });
        //展示我的定位信息
        bridgeWebView.registerHandler("show_mylocation_gis", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Returns myLocationJson, which stays null until MyLocationListener accepts a
                    // fix.
                    function.onCallBack(myLocationJson);
                } catch (Exception e) {
                }
            }
        });
        // The payload is {data:[{name:path},...]}, and only the file names are sent, each followed
        // by a comma. For /a/x.jpg and /b/y.png the url becomes
        // sys/oss/upload/save?name=x.jpg,y.png, . If the request fails, the page gets the
        // exception text. Otherwise it gets code 0 with the server's data.id array, or an empty
        // array.
        bridgeWebView.registerHandler("web_uploadFile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Cleared here and set back to true when a file is confirmed in web_getFile's
                // dialog.
                ConstantBase.isTakeingPhoto = false;
                try {
                    JSONObject jsonData = new JSONObject(data);
                    JSONArray files = jsonData.optJSONArray("data");
                    //拼接所有文件名
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < files.length(); i++) {
                        final JSONObject obj = files.optJSONObject(i);
                        String fileurl = obj.optString("name");
                        File file = new File(fileurl);
                        String filename = file.getName();
                        sb.append(filename + ",");
                    }
                    JSONObject dataObj = new JSONObject();
                    String name = sb.toString();
                    dataObj.put("url", "sys/oss/upload/save?name=" + name);

                    // dataObj always holds the url key, so the request is sent whenever at least
                    // one file was listed.
                    if (files.length() > 0 && dataObj.length() > 0) {
                        HttpBase.setcontext(WebActivityNoTitle.this);
                        HttpBase.getInstans().getData_New(dataObj.toString(), 0, new HttpBase.OnCallBack() {
                            @Override
                            public void onFailure(Call call, final IOException e) {
                                // HttpBase callbacks are moved onto the UI thread before answering
                                // the bridge, because the answer is delivered through the WebView.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        function.onCallBack(e.toString());
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response, String result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        JSONObject json = new JSONObject();
                                        try {
                                            JSONObject jo1 = new JSONObject(result);
                                            // Server code 0 means the files were saved. Any other
                                            // code shows a toast but still answers code 0 with an
                                            // empty array.
                                            if (jo1.optInt("code") == 0) {
                                                JSONArray arrUrls = jo1.optJSONObject("data").optJSONArray("id");
                                                json.put("code", 0);
                                                json.put("data", arrUrls);
                                            } else {
                                                Toast.makeText(WebActivityNoTitle.this, "附件保存失败", Toast.LENGTH_SHORT).show();
                                                JSONArray arrUrls = new JSONArray();
                                                json.put("code", 0);
                                                json.put("data", arrUrls);
                                            }
                                        } catch (JSONException err) {
                                            err.printStackTrace();
                                        }
                                        function.onCallBack(json.toString());
                                    }
                                });
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONArray arrUrls = new JSONArray();
                                    JSONObject json = new JSONObject();
                                    json.put("code", 0);
                                    json.put("data", arrUrls);
                                    function.onCallBack(json.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        /**
         * 上传文件，多图，修改版-Id
         */
        bridgeWebView.registerHandler("web_uploadFile1", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonData = new JSONObject(data);

                    JSONArray files = jsonData.optJSONArray("data");

                    //最终需要返回的id集合
                    JSONArray arrUrls = new JSONArray();

                    //上传成功后返回给前端的结果
                    JSONObject jsonurl = new JSONObject();

                    // Becomes true as soon as one entry needs uploading. It is never reset within
                    // the loop.
                    boolean isupload = false;

                    for (int i = 0; i < files.length(); i++) {
                        //获取数据 true需要重新上传 false id新增进集合中
                        String fileurl = files.optJSONObject(i).optString("name");
                        String fileid = files.optJSONObject(i).optString("id");
                        if (fileurl.contains("/") && !fileurl.contains("null")) {
                            isupload = true;
                        } else {
                            arrUrls.put(fileid);
                        }
                    }

                    // When nothing needs uploading, the kept ids are returned at once with code 0.
                    // An empty file list gives code 0 with [].
                    if (files.length() > 0 && isupload) {
                        /**
                         * 上传文件显示上传进度条
                         */
                        final ProgressDialog progressDialog = new ProgressDialog(WebActivityNoTitle.this);
                        progressDialog.setTitle("正在上传...");
                        progressDialog.setCancelable(false);
                        progressDialog.setProgress(0);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.show();

                        // The original payload is passed unchanged, including entries that already
                        // have ids.
                        HttpBase.getInstans().submitFile(data, new UploadProgressDataListener() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                WebActivityNoTitle.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        JSONObject json = new JSONObject();
                                        try {
                                            // A failed upload answers code 1 with msg "上传失败"
                                            // instead of the id list.
                                            json.put("code", 1);
                                            json.put("msg", "上传失败");
                                            function.onCallBack(json.toString());
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response, String result) {
                                //上传成功
                                WebActivityNoTitle.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        try {
                                            // The response's data array holds the new ids. If the
                                            // body is not JSON, jsonurl stays empty and the page
                                            // gets "{}".
                                            JSONObject files = new JSONObject(result);
                                            JSONArray ids = files.optJSONArray("data");
                                            for (int i = 0; i < ids.length(); i++) {
                                                arrUrls.put(ids.optString(i));
                                            }
                                            jsonurl.put("code", 0);
                                            jsonurl.put("data", arrUrls);
                                        } catch (JSONException je) {
                                            je.printStackTrace();
                                        }
                                        function.onCallBack(jsonurl.toString());
                                    }
                                });
                            }

                            @Override
                            public void onProcess(final int process) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.setProgress(process);
                                        if (process == 100) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }, WebActivityNoTitle.this);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("code", 0);
                        json.put("data", arrUrls);
                        function.onCallBack(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        /**
         * 检查文件
         * 本地是否存在，不存在就下载
         */
        bridgeWebView.registerHandler("web_checkFile", new BridgeHandler() {
            // data is the file URL, and its last path segment names the local copy under
            // PATH_FILE_DOWNLOAD. If the name ends in mp4, VideoPlayActivity opens, with the local
            // path when the file exists or the URL to stream. Any other file is opened locally or
            // downloaded first. The bridge reply is a fixed string sent straight away, before any
            // download finishes.
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // 判断在SD中是否存在
                    String[] filenames = data.split("/");
                    String filename = filenames[filenames.length - 1];
                    final String filePath = ConstantBase.PATH_FILE_DOWNLOAD + filename;

                    File file = new File(filePath);
                    // A name shorter than three characters makes substring throw. The empty catch
                    // then swallows the exception, and only the fixed reply is sent.
                    String vdtype = filename.substring(filename.length() - 3);
                    if (file.exists()) {
                        if (vdtype.equals("mp4")) {
                            Intent openVideoIntent = new Intent(WebActivityNoTitle.this, VideoPlayActivity.class);
                            //传递参数--文件完整路径
                            openVideoIntent.putExtra("path", filePath);
                            openVideoIntent.putExtra("local", true);
                            //跳转到视频播放Activity
                            startActivity(openVideoIntent);
                        } else {
                            Web_To_Js.openFile(filePath, mContext);
                        }
                    } else {
                        if (vdtype.equals("mp4")) {
                            Intent openVideoIntent = new Intent(WebActivityNoTitle.this, VideoPlayActivity.class);
                            //传递参数--文件完整路径
                            openVideoIntent.putExtra("path", data);
                            openVideoIntent.putExtra("local", false);
                            //跳转到视频播放Activity
                            startActivity(openVideoIntent);
                        } else {
                            //显示进度条加载
                            final ProgressDialog progressDialog = Util_LodingWB.showProgressDialog(mContext, "正在下载...", false, false);
                            //文件本机上不存在  下载
                            Util_Download.getInstans().download(data, ConstantBase.PATH_FILE_DOWNLOAD, new Util_Download.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess() {
                                    Util_LodingWB.closeDialog(progressDialog);
                                    //下载完成后打开文件
                                    Web_To_Js.openFile(filePath, mContext);
                                }

                                @Override
                                public void onDownloading(int progress) {
                                    progressDialog.setProgress(progress);
                                }

                                @Override
                                public void onDownloadFailed() {
                                    Util_LodingWB.closeDialog(progressDialog);
                                }

                                @Override
                                public void noFoundFile() {
                                    Util_LodingWB.closeDialog(progressDialog);
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                }
                // Runs on every path, including after an exception, and does not depend on the
                // outcome above.
                function.onCallBack("submitFromWeb exe, response data 中文 from Java");

            }
        });
        /**
         * 调用相册，相机
         */
        bridgeWebView.registerHandler("web_getFile", new BridgeHandler() {
            // Opens the add-file dialog. isShowAlbum defaults to true, and anonymous defaults to
            // true and is stored in ConstantBase.isAnonymous. The chosen file comes back through
            // OnclickConfirm, sometimes after onActivityResult relays a camera or album result. It
            // reaches the page as a JSON array of {val,type,name,token}.
            @Override
            public void handler(String data, CallBackFunction function) {
                ConstantBase.isAnonymous = false;
                JSONObject jsonData = null;
                try {
                    jsonData = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Boolean isShowAlbum = jsonData.optBoolean("isShowAlbum", true);
                //标识是否匿名
                ConstantBase.isAnonymous = jsonData.optBoolean("anonymous", true);
                // Kept in the static field so onActivityResult and galleryPicked can route results
                // back to this dialog.
                shyFileAddDialog = new ShyFileAddDialog(isShowAlbum);
                shyFileAddDialog.setOnclick(new ShyFileAddDialog.FileChooseOnclick() {
                    @Override
                    public void OnclickConfirm(String url, int type) {
                        ConstantBase.isTakeingPhoto = true;
                        Bitmap bitmap = null;
                        // Type 0 returns without replying. Types 1 and 3 build a bitmap only in
                        // isWebTest mode, while type 2 always builds a video thumbnail.
                        if (type == 0) {
                            return;
                        } else if (type == 1) {
                            if (ConstantBase.isWebTest) {
                                //图片
                                bitmap = Util_File_Manage.getBitmap(url);
                            }
                        } else if (type == 2) {
                            bitmap = Web_To_JsFile.getVideoThumbnail(url);
                        } else if (type == 3) {
                            if (ConstantBase.isWebTest) {
                                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.record);
                            }
                        }
                        //call js function
                        JSONArray jsonObjs = new JSONArray();
                        //相册多选，路径通过图片选择器回调拿到
                        if (type == 4) {
                            jsonObjs = galleryFiles(url);
                        } else {
                            final File finalFile = new File(url);
                            // In isWebTest mode, val is a base64 PNG data URI of the bitmap.
                            // Otherwise val is the File itself, which JSONObject writes out as its
                            // path string.
                            if (ConstantBase.isWebTest) {
                                String base64Data = "data:image/png;base64," + Web_To_JsFile.bitmaptoString(bitmap,100);
                                jsonObjs.put(new JSONObject() {
                                    {
                                        try {
                                            put("val", base64Data);
                                            put("type", type);
                                            put("name", finalFile);
                                            put("token", Util_Shared_Manage.getString("Cookie"));
                                        } catch (JSONException e) {
                                        }
                                    }
                                });
                            } else {
                                jsonObjs.put(new JSONObject() {
                                    {
                                        try {
                                            put("val", finalFile);
                                            put("type", type);
                                            put("name", finalFile);
                                            put("token", Util_Shared_Manage.getString("Cookie"));
                                        } catch (JSONException e) {
                                        }
                                    }
                                });

                            }


                        }
                        // An empty array, for example when galleryFiles parsed nothing, gets no
                        // reply.
                        if (jsonObjs.length() > 0) {
                            function.onCallBack(jsonObjs.toString());
                        }
                    }
                });
                shyFileAddDialog.show();
            }
        });
        /**
         * 页面返回
         */
        bridgeWebView.registerHandler("web_back", new BridgeHandler() {
            // Finishes this page and tells the opener what to do through setResult and static
            // flags: 102 means a plain back and 101 means refresh. Example: IsRefresh "true" with
            // no path leaves url empty, so it becomes "texttext" with result 101. The opener's
            // onResume sees ersultcode 101 and calls loadUrl, which finds url non-empty and pushes
            // data through onCallBack.
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    //刷新页面
                    JSONObject jsonData = new JSONObject(data);
                    int resultcode = 102;
                    // optString turns a JSON boolean true into "true", so both true and "true"
                    // select refresh.
                    String isFresh = jsonData.optString("IsRefresh");
                    //如果是刷新页面的话
                    if (isFresh.equals("true")) {
                        resultcode = 101;
                    }
                    // 存储开启活动之前的路径
                    if (jsonData.has("path")) {
                        // With a path, ConstantBase.url becomes base + path. The opener's loadUrl
                        // then pushes data instead of reloading, and isNeedFinishWeb makes the
                        // opener close itself in onResume.
                        ConstantBase.url = NetWorkConnected.getUrl() + jsonData.optString("path");
                        //关闭页面
                        if (jsonData.has("isNeedFinishWeb") && jsonData.optBoolean("isNeedFinishWeb")) {
                            ConstantBase.isNeedFinishWeb = true;
                        }
                    }
                    //如果是刷新重新加载页面的话resultcode会变成101，刷新时没有表单路径，因此需要给url设置占位值，不然刷新页面的时候会判空
                    if (resultcode == 101 && TextUtils.isEmpty(ConstantBase.url)) {
                        ConstantBase.url = "texttext";
                    }

                    // A plain back clears any path stored above, so only a refresh carries a url
                    // to the opener.
                    if (resultcode == 102) {
                        ConstantBase.url = "";
                    }
                    //离线模式时都是把数据先存起来，然后这里删除
                    if (jsonData.has("LocalID") && !TextUtils.isEmpty(jsonData.optString("LocalID"))) {
                        // A non-empty LocalID deletes the stored offline record. optInt gives 0
                        // when the value is not numeric.
                        DB_OffLineModel.getInstance().deleData(jsonData.optInt("LocalID"));
                    }
                    //离线模式时需要把数据返回给列表，供外面判断来执行对应的方法
                    if (resultcode == 101 && jsonData.has("Data") && ConstantBase.shujuResend != null) {
                        // When the opener stored its callback in shujuResend (through
                        // web_jumpActivity or web_jumpNoTitleActivity) and a refresh carries Data,
                        // that callback receives the Data. The result then becomes 102 with url
                        // cleared, so the opener does not reload.
                        ConstantBase.shujuResend.onCallBack(jsonData.optString("Data"));
                        ConstantBase.url = "";
                        resultcode = 102;
                    }


                    Intent intent = new Intent();
                    WebActivityNoTitle.this.setResult(resultcode, intent);
                    // Copied into a static field because the opener's onResume reads it. setResult
                    // only reaches onActivityResult.
                    ConstantBase.ersultcode = resultcode;
                    ConstantBase.shujuResend = null;
                    // When this page was opened with refresh true, url is always cleared here. The
                    // opener's onResume then reloads url instead of pushing data.
                    if (ConstantBase.isBackRefrsh) {
                        ConstantBase.url = "";
                    }
                    // finish only schedules destruction, so the reply on the next lines is still
                    // sent.
                    finish();

                    //js function
                    function.onCallBack("submitFromWeb exe, response data 中文 from Java");
                } catch (JSONException e) {
                }

            }
        });
        /**
         * web获取用户信息
         */
        bridgeWebView.registerHandler("web_getUserData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Util_Log.e("web_getUserData" + "123");
                // Returns the stored UserData string unchanged.
                function.onCallBack(Util_Shared_Manage.getString("UserData"));
            }
        });
        // A second registration under the name used above. This one returns without cancelling
        // when the payload is not JSON.
        bridgeWebView.registerHandler("notification_cancle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("data11====", data);

                JSONObject jsonData = null;
                try {
                    jsonData = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                String TableName = jsonData.optString("TableName");
                int tag = jsonData.optInt("TableId");
                NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(TableName, tag);

            }
        });
        /**
         * web页面跳转新的模块
         */
        bridgeWebView.registerHandler("web_jumpActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Keeps this call's callback so that the child page's web_back can hand Data back
                // to it, and sends no reply now. The jumpMessage check writes back the same value
                // and sets jumpMessageFresh, which onResume uses to reload message pages. Routing
                // uses the key NTWebAcToWebAc.
                ConstantBase.shujuResend = function;
                //假如当前是消息页面的话，需要刷新前页面
                if (ConstantBase.jumpMessage.equals("jumpMessage")) {
                    ConstantBase.jumpMessage = "jumpMessage";
                    ConstantBase.jumpMessageFresh = true;
                }
                //跳转模块
                Util_Aroute.aroutToActicity(WebActivityNoTitle.this, "NTWebAcToWebAc", data);
            }
        });
        /**
         * web页面跳转新的无标题模块
         */
        bridgeWebView.registerHandler("web_jumpNoTitleActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Same as web_jumpActivity, but routes with the key NTWebAcToNTWebAc.
                ConstantBase.shujuResend = function;
                //假如当前是消息页面的话，需要刷新前页面
                if (ConstantBase.jumpMessage.equals("jumpMessage")) {
                    ConstantBase.jumpMessage = "jumpMessage";
                    ConstantBase.jumpMessageFresh = true;
                }
                //跳转模块
                Util_Aroute.aroutToActicity(WebActivityNoTitle.this, "NTWebAcToNTWebAc", data);
            }
        });
        /**
         * 展示搜索框  不需要每个页面都要判断然后发通知
         */
        bridgeWebView.registerHandler("web_isShow_SearchView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only the exact string "1" shows the search view, and any other value hides it.
                // The back key reads this flag to hide the search view before leaving.
                ConstantBase.isShow_SearchVIew = data.equals("1");
            }
        });
        /**
         * 拨打电话
         */
        bridgeWebView.registerHandler("web_usePhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // With CALL_PHONE granted, dials the phone value from the JSON. Otherwise it only
                // requests the permission with request code 0, and no call is placed on that path.
                // A payload that is not JSON is ignored without a reply.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    //假如有权限了直接拨号
                    if(Util_Project.isPersion(Manifest.permission.CALL_PHONE)){
                        String phone=jsonObject.optString("phone");
                        Util_Project.usePhone(WebActivityNoTitle.this,phone);
                    }else {
                        String[] permission = {Manifest.permission.CALL_PHONE};
                        ActivityCompat.requestPermissions(WebActivityNoTitle.this, permission, 0);
                    }
                } catch (JSONException e) {
                }
            }
        });
        ///开始录音
        bridgeWebView.registerHandler("web_startRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
               // The recording handlers act on MediaRecorderUtils statics. Start and stop send no
               // reply to the page.
               MediaRecorderUtils.startRecord();
            }
        });
        //关闭录音页面
        bridgeWebView.registerHandler("web_closeRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The callback is stored in MediaRecorderUtils.recordCallBack, and the page also
                // gets this activity's data JSON straight away.
                MediaRecorderUtils.recordCallBack = function;
                MediaRecorderUtils.closeRecord(WebActivityNoTitle.this);
                function.onCallBack(WebActivityNoTitle.this.data);
            }
        });
        //结束录音
        bridgeWebView.registerHandler("web_stopRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
               MediaRecorderUtils.stopRecord();
            }
        });
        //播放录音
        bridgeWebView.registerHandler("web_playRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
               //连续执行之前需要加个判断，不然执行录音的时候会闪退
                if (TextUtils.equals(data, ""))return;
                // The callback is stored in MediaRecorderUtils.playCallBack before playback of the
                // path in data starts.
                MediaRecorderUtils.playCallBack = function;
                MediaRecorderUtils.playRecord(data);
            }
        });

    }

    /**
     * Returns the static dialog, which is null until web_getFile has run.
     */
    public ShyFileAddDialog getShyFileAddDialog() {
        return shyFileAddDialog;
    }

    /**
     * 主动给WEB传值
     */
    public void onCallBack() {
        // Sends data to the page's functionInJs handler. It is called from onPageFinished when
        // progress is 100 and from loadUrl when a child page returns. The page's reply is only
        // logged.
        bridgeWebView.callHandler("functionInJs", data, new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                Log.e("aaaaaaaa", "我已给网页回传了数据" + data);
            }

        });
    }


    /**
     * On back, clears shujuResend so no child page can send data to a callback from this page. If
     * the search view is showing, the page is told to hide it and the method returns false without
     * calling super, so the activity stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    //监听返回键事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ConstantBase.shujuResend = null;

            if (ConstantBase.isShow_SearchVIew) {
                hideSearchView(bridgeWebView);
                return false;
            } else
                //执行页面返回
                onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Releases the WebView and the location client and resets static state tied to this page.
     * VUERoute is cleared when it names this page: a path "Notice" becomes "/Notice" and is
     * compared with VUERoute.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bridgeWebView.removeAllViews();
        bridgeWebView.destroy();
        path = "/" + path;
        if (mClient != null) {
            mClient.unRegisterLocationListener(myLocationListener);
            mClient.stop();
        }
        onWebBaseResult = null;
        ConstantBase.isBackRefrsh = false;
        if (path.equals(ConstantBase.VUERoute)) {
            ConstantBase.VUERoute = "";
        }
        ConstantBase.isTakeingPhoto = false;
        Util_ReportingLog.writeText(this,"退出页面"+path);
    }

    /**
     * A pending isNeedFinishWeb from a child's web_back finishes this page and clears the flag, so
     * only one page closes. Otherwise the page is refreshed when a child returned with 101, when a
     * child stored a url, or when this is a message page and jumpMessageFresh is set.
     */
    @Override
    public void onResume() {
        super.onResume();

        //判断当前网页是否需要结束当前页面
        if (ConstantBase.isNeedFinishWeb) {
            ConstantBase.isNeedFinishWeb = false;
            finish();
        } else {

            // Both conditions can hold at once, which posts loadUrl twice. The first run pushes
            // data and clears url, so the second run reloads url.
            if (ConstantBase.ersultcode == 101) {
                loadUrl();
                ConstantBase.ersultcode = 0;
            }
            //A页面打开B页面，关闭B页面的时候需要刷新页面
            if (!TextUtils.isEmpty(ConstantBase.url)) {
                loadUrl();
            }
            //消息中心  刷新页面
            if (path != null && path.equals("MessageTZGG") || (path != null && path.equals("MessageSPTZ") || (path != null && path.equals("MessageRWTZ")))) {
                // Setting url to "/MessageCenter", a non-empty value, makes loadUrl push data
                // instead of reloading.
                if (ConstantBase.jumpMessage.equals("jumpMessage") && ConstantBase.jumpMessageFresh) {
                    ConstantBase.url = "/MessageCenter";
                    loadUrl();
                }
            }
        }

    }

    /**
     * 隐藏搜索框
     */
    public static void hideSearchView(BridgeWebView v) {
        // Clears the flag first, then tells the page through functionInJs with
        // {"isShow_SearchView":"0"}. The page's reply is only logged.
        ConstantBase.isShow_SearchVIew = false;
        v.callHandler("functionInJs", new JSONObject() {{
            try {
                put("isShow_SearchView", "0");
            } catch (JSONException e) {
            }
        }}.toString(), new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                Log.e("aaaaaaaa", "我已给网页回传了数据" + data);
            }
        });
    }


    /**
     * 网页加载进度回调
     */
    static class MyWebChromeClient extends WebChromeClient {
        /**
         * Forwards progress to the static onWebBaseResult: 100 calls End with STATE1, and lower
         * values call Process. Nothing happens when no callback is set.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (onWebBaseResult != null) {
                if (newProgress == 100) {
                    Util_Log.e("进度条100% ");
                    onWebBaseResult.End(STATE1);
                } else {
                    Util_Log.e("进度条" + newProgress + "% ");
                    onWebBaseResult.Process(newProgress);
                }
            }
        }
    }

    /**
     * 自定义MyWebViewClient extends BridgeWebViewClient
     */
    class MyWebViewClient extends BridgeWebViewClient {
        private Date NowCurrentTime;

        /**
         * Passes the view to BridgeWebViewClient, which uses it to deliver bridge messages.
         */
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }
        /**
         * For subresource requests whose path ends in /favicon.ico, answers with the bundled
         * empty_favicon.ico asset, so no network request is made. Every other request goes to the
         * String overload.
         */
        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest req) {
            String url = req.getUrl().getPath();
            if (!req.isForMainFrame()) {
                if (url.endsWith("/favicon.ico")) {
                    try {
                        BufferedInputStream image = new BufferedInputStream(view.getContext().getResources().getAssets().open("empty_favicon.ico"));
                        return new WebResourceResponse("image/png", null, image);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Calls this class's own String overload, not super's. That overload returns null for
            // non-favicon URLs, which lets WebView load them normally.
            return this.shouldInterceptRequest(view, req.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            // The URL is lower-cased, so /FAVICON.ICO also matches. Because this overload does not
            // check for the main frame, a main-frame favicon URL is also served from the asset.
            if (url.toLowerCase().contains("/favicon.ico")) {
                try {

                    BufferedInputStream image = new BufferedInputStream(view.getContext().getResources().getAssets().open("empty_favicon.ico"));
                    return new WebResourceResponse("image/png", null, image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时由默认处理取消加载
            super.onReceivedSslError(view, handler, error);
            // Set after super has handled the error, so the page counts as failed.
            isSuccessful = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isSuccessful = false;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            isSuccessful = false;
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            isSuccessful = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
            // Recorded before any JsJavaBridge call compares it with url. During redirects, each
            // page that starts overwrites it.
            pageUrl = url;
            if (onWebBaseResult != null) {
                onWebBaseResult.Start();
            }
            isSuccessful = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Turns automatic image loading back on where SetWebView disabled it before KitKat, so
            // images load after the text.
            if (!bridgeWebView.getSettings().getLoadsImagesAutomatically()) {
                bridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            }
            isSuccessful = true;
            if (isSuccessful) {
                bridgeWebView.setVisibility(View.VISIBLE);
            } else {
                bridgeWebView.setVisibility(View.GONE);
            }
            // Data is pushed only when getProgress already reports 100 at this point.
            if (bridgeWebView.getProgress() == 100) {
                onCallBack();
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Re-enables image loading as soon as the page first becomes visible, ahead of
            // onPageFinished.
            if (!bridgeWebView.getSettings().getLoadsImagesAutomatically()) {
                bridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            }
        }

    }

    /**
     * 创建object 挂在WEB页面中
     */
    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context context) {
            super();
            mContxt = context;
        }
    }

    /**
     * JS交互中每一个方法需要的JSBridge
     */
    public class JsJavaBridge {

        private Activity activity;
        private WebView webView;

        public JsJavaBridge(Activity activity, WebView webView) {
            super();
            this.activity = activity;
            this.webView = webView;
        }

        @JavascriptInterface
        public void onFinishActivity() {
            // NetWorkConnected.sameOrigin makes the comparison. On a mismatch the call is ignored
            // without any reply.
            if (!NetWorkConnected.sameOrigin(pageUrl, url)) return;
            this.activity.finish();
        }

        /**
         * 供JS直接调用的跳转界面方法，与注册的web_jumpActivity处理器并存
         */
        @JavascriptInterface
        public void web_jumpActivity(String data) {
            if (!NetWorkConnected.sameOrigin(pageUrl, url)) return;
            // Routes with the key WebAcToWebAc, unlike the NTWebAcToWebAc key used by the bridge
            // handler, and stores no shujuResend callback.
            Util_Aroute.aroutToActicity(WebActivityNoTitle.this, "WebAcToWebAc", data);
        }




    }
    //webview 相关回调
    public interface OnWebBaseResult {
        /**
         * Called from onPageStarted.
         */
        void Start();

        /**
         * Called by MyWebChromeClient with progress values below 100.
         */
        void Process(int process);

        /**
         * Called with STATE1 when progress reaches 100.
         */
        void End(String state);
    }

    /**
     * 定位
     */
    class MyLocationListener extends BDAbstractLocationListener {

        /**
         * Accepts only location types 61, 66 and 161 with non-zero coordinates. Other results,
         * including null, are ignored, and the client is not stopped here.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            if (location == null) {
                return;
            }

            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            int error = location.getLocType();
            Util_Log.e("获取百度定位" + location.getLatitude());
            Util_Log.e("获取百度定位" + error);
            // 161表示定位和反地址解析成功
            if (error == 61 || error == 66 || error == 161) {
                // Zero on either axis is treated as no fix.
                if (location.getLongitude() == 0 || location.getLatitude() == 0) {
                    return;
                }
                //高精度定位
                bdLocation1 = location;//这是全局的location
                //保存单独的项目使用
                ConstantBase.Photogps = CoordsConversion.gcj_To_Gps84(location.getLatitude(), location.getLongitude());
                String newAddress = location.getAddrStr();
                PoMyLocationMsg gpsJsonInfo = new PoMyLocationMsg(ConstantBase.Photogps.getWgLat(), ConstantBase.Photogps.getWgLon(), Util_Project.getCity(location.getAddrStr()), DataUtils.getStringDate());
                //GPSInfo存入数据
                String gpsInfo = gson.toJson(gpsJsonInfo);
                myLocationJson = gpsInfo;

                //获取地址
                String addrsss = location.getLocationDescribe();
                // The full address is preferred, then the location description. The client is
                // stopped only once one of them is found; otherwise PhotoAddress is cleared and
                // the client keeps running.
                if (!TextUtils.isEmpty(newAddress)) {
                    ConstantBase.PhotoAddress = newAddress;
                    //关闭
                    mClient.stop();
                } else if (!TextUtils.isEmpty(addrsss)) {
                    ConstantBase.PhotoAddress = addrsss;
                    //关闭
                    mClient.stop();
                } else
                    ConstantBase.PhotoAddress = "";

            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes picker and camera results into the shared dialog. REQUEST_IMAGE with OK goes
        // through galleryPicked. OK with request code 1, 2 or 3 calls backOnclik with 1, 0 or 3.
        // Result code 200, 201 or 202 calls backOnclik with 0, 1 or 2. Each path needs web_getFile
        // to have created the dialog first.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ConstantBase.REQUEST_IMAGE && resultCode == RESULT_OK) {
            galleryPicked(data, getShyFileAddDialog());
        }

        if (resultCode == RESULT_OK) {
            if (resultCode == 101) {
                loadUrl();
            }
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
        //界面调用这里，调用页面跳转去做重发数据，不需要刷新整个界面
        if (resultCode == 200) {
            getShyFileAddDialog().backOnclik(0);
        } else if (resultCode == 201) {
            getShyFileAddDialog().backOnclik(1);
        } else if (resultCode == 202) {
            getShyFileAddDialog().backOnclik(2);
        }


    }

    /**
     * 相册多选的结果（request 6385）：图片另存到 File_Image 下，路径 [{url}] 以 type 4 交给对话框（WebActivityGis 也用）
     */
    static void galleryPicked(Intent data, ShyFileAddDialog dialog) {
        // Each picked image is decoded and saved again as a PNG under FILEPATH + File_Image. The
        // name joins the date, user id, a generated name and the image's index, so several picks
        // do not collide, and any failed save is skipped. The [{url:...}] list goes to the dialog
        // as type 4; if every save fails, nothing is sent.
        try {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            JSONArray jsonObjs = new JSONArray();
            String userid = Util_Shared_Manage.getString("UserID");
            for (int i = 0; i < result.size(); i++) {
                String selectedPath = Util_FileWeb.saveBitmap(ConstantBase.FILEPATH + ConstantBase.File_Image + Util_Project.getDate("yyyyMMdd") + userid + Util_FileWeb.createFileName() + i + ".png",Util_File_Manage.getBitmap(result.get(i).getPath()));
                if (selectedPath == null) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", selectedPath);
                jsonObjs.put(jsonObject);
            }
            if (jsonObjs.length() > 0) {
                //type 为4的时候可以利用它做多选
                dialog.backOnclik1(jsonObjs.toString(), 4);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 相册多选：图片选择器回调的路径 [{url}] 转成回传网页的 [{val,type,name,token}]，type 为 1（WebActivityGis 也用）
     */
    static JSONArray galleryFiles(String url) {
        // Parses the [{url}] list from galleryPicked and builds one {val,type:1,name,token} per
        // entry. val is a base64 data URI in isWebTest mode and the File otherwise. Invalid JSON
        // returns the entries built so far, possibly none.
        JSONArray jsonObjs = new JSONArray();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(url);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                final File finalFile = new File(jsonObject.optString("url"));
                if (ConstantBase.isWebTest) {
                    String base64Data = "data:image/png;base64," + Web_To_JsFile.bitmaptoString(Util_File_Manage.getBitmap(jsonObject.optString("url")), 100);
                    jsonObjs.put(new JSONObject() {
                        {
                            try {
                                put("val", base64Data);
                                put("type", 1);
                                put("name", finalFile);
                                put("token", Util_Shared_Manage.getString("Cookie"));
                            } catch (JSONException e) {
                            }
                        }
                    });
                } else {
                    jsonObjs.put(new JSONObject() {
                        {
                            try {
                                put("val", finalFile);
                                put("type", 1);
                                put("name", finalFile);
                                put("token", Util_Shared_Manage.getString("Cookie"));
                            } catch (JSONException e) {
                            }
                        }
                    });

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjs;
    }
}
