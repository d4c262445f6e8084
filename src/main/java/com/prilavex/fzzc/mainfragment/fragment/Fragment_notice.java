/*
 * Hosts a message-list web page inside a BridgeWebView supplied by the caller, and links that page
 * to native features through the JS bridge. lazyLoad is the entry point. On its first call it
 * builds a JSON config and hands it to setInstants. setInstants works out url and title, adds user
 * fields from shared storage to form data, sets up the view, registers the bridge handlers and
 * posts the load. When a page finishes loading, onCallBack pushes data to the page's
 * "functionInJs" handler, and later lazyLoad calls only resend it. Screens pass values to each
 * other through static ConstantBase fields (url, shujuResend, ersultcode).
 */
package com.prilavex.fzzc.mainfragment.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.io.BufferedInputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.NetWorkConnected;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.form.fileManage.ShyFileAddDialog;
import team.cn.basicsmanage.util.Util_Aroute;
import team.cn.basicsmanage.util.Util_LodingWB;
import team.cn.basicsmanage.util.Util_Log;
import team.cn.basicsmanage.util.Util_Project;
import team.cn.basicsmanage.util.Util_Shared_Manage;
import team.cn.basicsmanage.util.Util_Toast;

/**
 * Holds a BridgeWebView handed in by the caller and drives it: it sets up the view, loads the
 * message list page and registers the JS bridge handlers. The url, flag and dialog fields are
 * static, so every instance shares them; the listener is per instance.
 */
public class Fragment_notice {
    /**
     * Written by lazyLoad and setInstants and read by loadUrl; because it is static, the last
     * instance to run setInstants decides what every instance loads.
     */
    public static String url;
    private String path;
    private String title;
    /**
     * JSON string built by setInstants and sent to the page by onCallBack; it stays null until
     * setInstants parses its input successfully.
     */
    private String data;
    private View view;
    public BridgeWebView mbridgeWebView;
    private WebSettings mywebSettings;
    /**
     * Per-instance guard: the first lazyLoad builds and loads the page and sets this to true, and
     * every later call only resends data.
     */
    private boolean isShowNotice = false;
    Dialog dialog;
    private Activity mcontext;
    OnWebBaseResult onWebBaseResult;
    /**
     * Message passed to OnWebBaseResult.End when progress reaches 100.
     */
    public static String STATE1 = "success";

    /**
     * Cleared by every error callback and set again by onPageStarted and onPageFinished.
     */
    private static boolean isSuccessful;
    static ShyFileAddDialog shyFileAddDialog;

    /**
     * Posts to the view's queue, so the work runs on the UI thread after pending view work. A
     * non-empty ConstantBase.url, stored by the web_back handler of another screen, means data is
     * resent with onCallBack instead of loading anything, and the field is emptied so this happens
     * once. Otherwise the static url is loaded.
     */
    public void loadUrl(){
        mbridgeWebView.post(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(ConstantBase.url)&&ConstantBase.url.length()>0)
                {
                    onCallBack();

                    ConstantBase.url="";
                }
                else
                mbridgeWebView.loadUrl(url);
            }
        });
    }

    /**
     * Delegates to Util_LodingWB.showDialog with this instance's activity; the caller keeps the
     * returned dialog so End can close it.
     */
    public Dialog setProgressDialog(String message) {
        return Util_LodingWB.showDialog(mcontext, message, true, true);
    }
    public  void lazyLoad(Activity context, BridgeWebView bridgeWebView) {

        // Both fields must be set before setInstants, because it reads preferences through
        // mcontext and configures mbridgeWebView.
        mcontext = context;
        this.mbridgeWebView = bridgeWebView;
        if (!isShowNotice) {
            path = "messagelist";
            // With a base B from NetWorkConnected.getUrl(), url becomes B + "messagelist";
            // setInstants derives the same value again from the config's path.
            url = NetWorkConnected.getUrl() + path;
            title = "消息";
            final JSONObject query = new JSONObject();
            try {
                // The query sent to the page carries the stored UserID under "userId"; a JSON
                // failure here only prints a trace and the query stays empty.
                query.put("userId", Util_Shared_Manage.getString("UserID"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The config is built in an anonymous JSONObject initializer. Its title is empty, so
            // setInstants falls back to data.name and the title becomes "消息".
            setInstants(new JSONObject() {
                {
                    try {
                        put("path", path);
                        put("webUrl", NetWorkConnected.getUrl());
                        put("url_path", ConstantBase.URL_P);
                        put("title", "");
                        put("data", new JSONObject() {
                            {
                                put("name", "消息");
                                put("path", "/messagelist");
                                put("query", query);
                            }
                        });
                    } catch (JSONException E) {
                    }
                }
            }.toString(), new OnWebBaseResult() {
                @Override
                public void Start() {
                }

                @Override
                public void Process(int newProgress) {

                }

                @Override
                public void End(String Message) {
                    // End is reached when MyWebChromeClient reports progress 100, which closes the
                    // loading dialog created below.
                    Util_LodingWB.closeDialog(dialog);
                    Log.e("aaaaaaaa", "网页加载完成");
                }
            });
            // setInstants only posts the load, so when lazyLoad runs on the UI thread this dialog
            // is assigned before any progress callback can try to close it.
            dialog = setProgressDialog("加载中..");
            isShowNotice = true;
        } else
            onCallBack();
    }

    /**
     * Sends the current data string to the page's "functionInJs" handler; the page's reply is only
     * logged. It runs after every onPageFinished, on repeat lazyLoad calls and when loadUrl finds
     * a pending ConstantBase.url.
     */
    public void onCallBack()
    {
        mbridgeWebView.callHandler("functionInJs", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("aaaaaaaa", "我已给网页回传了数据" + data);
            }
        });
    }
    /**
     * Name of the private preferences file used as the cookie fallback in setInstants.
     */
    protected final String global_variable="global_variable";
    protected SharedPreferences preferences;
    /**
     * Parses the JSON config, derives path, url and title, and adds url_path, user, username,
     * userToken and userID to form data. It then configures the view, registers handlers and posts
     * the load, in that order, so clients and handlers are in place before any page runs.
     */
    public void setInstants(String json,OnWebBaseResult onWebBaseResult) {
        try {
            JSONObject jsonObejct = new JSONObject(json);
            path = jsonObejct.optString("path");
            if (path != null) {
                // Keeps only the segment after the first slash: "/messagelist" splits into "" and
                // "messagelist" and gives "messagelist", and "a/b/c" gives "b". A path without a
                // slash is used as is.
                if (path.indexOf("/") != -1)
                    path = path.split("/")[1];
                url=NetWorkConnected.getUrl()+ path;
            }

            title = jsonObejct.optString("title");
            // An empty title falls back to the "name" field of the nested data object.
            if (title.equals("")||title==null)
                title=jsonObejct.optJSONObject("data").optString("name");
            jsonObejct.put("url_path", ConstantBase.URL_P);
            jsonObejct.put("user", Util_Shared_Manage.getString("UserData"));
            jsonObejct.put("username", Util_Shared_Manage.getString("UserName"));
            String cookie = Util_Shared_Manage.getString("Cookie");
            // When the shared store has no cookie, the value under "Cookie" in the global_variable
            // preferences file is used, and that defaults to "". This needs mcontext to be set
            // already.
            if(cookie==null||cookie.equals(""))
            {
                preferences = mcontext.getSharedPreferences(global_variable, Context.MODE_PRIVATE);
                cookie=preferences.getString("Cookie", "");
            }
            jsonObejct.put("userToken",cookie);
            jsonObejct.put("userID", Util_Shared_Manage.getString("UserID"));
            // If the input fails to parse, the empty catch leaves path, title and data as they
            // were, and setup below still runs.
            data=jsonObejct.toString();
        } catch (JSONException e) {
        }

        // MyWebChromeClient and MyWebViewClient report to this instance's listener.
        this.onWebBaseResult = onWebBaseResult;
        SetWebView();
        setWebInteractive();
        loadUrl();
    }
    /**
     * Attaches both clients and applies WebSettings. The image and layer choices depend on the API
     * level: from KitKat on, images load at once on a hardware layer. Older versions start with
     * images off and a software layer, and onPageCommitVisible or onPageFinished turn images on
     * later.
     */
    private void SetWebView() {
        mbridgeWebView.setWebChromeClient(new MyWebChromeClient());
        mbridgeWebView.setWebViewClient(new MyWebViewClient(mbridgeWebView));
        mywebSettings = mbridgeWebView.getSettings();
        mbridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mywebSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            mbridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            mbridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }else{
            mbridgeWebView.getSettings().setLoadsImagesAutomatically(false);
            mbridgeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mywebSettings.setJavaScriptEnabled(true);//设置使用够执行JS脚本
        mywebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
        mywebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级

        //开启DOM storage API功能
        mywebSettings.setDomStorageEnabled(true);
        //开启Database storage API功能
        mywebSettings.setDatabaseEnabled(true);
        mywebSettings.setAllowFileAccess(true);//设置可以访问文件
        // Pages loaded from file URLs may read files but may not reach other origins, since
        // universal and file-to-file URL access stay off while file access is on.
        mywebSettings.setAllowUniversalAccessFromFileURLs(false);
        mywebSettings.setAllowFileAccess(true);
        mywebSettings.setAllowFileAccessFromFileURLs(false);
        //默认缓存模式
        mywebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

    }


    /**
     * Extends the bridge library's client; each override that calls super keeps the library's own
     * handling in the chain.
     */
    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        @SuppressLint("NewApi")
        public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
            String path = request.getUrl().getPath();
            // Favicon requests for sub-resources are answered from the empty_favicon.ico asset,
            // served as image/png. If the asset cannot be opened, the request falls through to the
            // string overload.
            if (!request.isForMainFrame() && path.endsWith("/favicon.ico")) {
                try {
                    BufferedInputStream inputStream = new BufferedInputStream(view.getContext().getResources().getAssets().open("empty_favicon.ico"));//.ico文件也需要存放在assets中
                    return new WebResourceResponse("image/png", null, inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Delegates to the string overload, which returns null for anything that is not a
            // favicon, so the WebView loads it normally.
            return this.shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The check is case-insensitive and matches anywhere in the URL, so a URL containing
            // "/FAVICON.ICO?v=2" is also served from the asset, including main-frame URLs.
            if (url.toLowerCase().contains("/favicon.ico")) {
                try {
                    BufferedInputStream inputStream = new BufferedInputStream(view.getContext().getResources().getAssets().open("empty_favicon.ico"));//.ico文件也需要存放在assets中
                    return new WebResourceResponse("image/png", null, inputStream);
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

        /**
         * 处理对于证书错误地址的处理
         *
         * @param view
         * @param handler
         * @param error
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 默认实现会取消加载
            super.onReceivedSslError(view, handler, error);
            // The load is still cancelled by super, as the comment above says; the flag records
            // the failure.
            isSuccessful = false;
        }

        /**
         * 旧版加载失败的回调函数
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isSuccessful = false;
            Log.e("tag", "失败1 onReceivedError" + errorCode);
        }

        /**
         * 供【API23】及以上使用的加载失败回调
         *
         * @param view
         * @param request
         * @param error
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Favicon failures are logged apart from other failures; in both cases super is called
            // and the flag is cleared.
            if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                //和上述差不多，网站没有/favicon.ico时 回调这里；
                Log.e("请求错误 onReceivedError", "" + error.getDescription());
            } else {
                Log.e("请求错误onReceivedError", request.getUrl().toString() + error.getDescription());
            }
            super.onReceivedError(view, request, error);
            isSuccessful = false;
        }

        /**
         * 服务端返回HTTP错误时的回调
         *
         * @param view
         * @param request
         * @param errorResponse
         */
        @SuppressLint("NewApi")
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // HTTP errors follow the same pattern: favicon errors with status and reason in one
            // log, the rest in another, and then the flag is cleared.
            if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                //favicon的请求错误
                Log.e("失败 onReceivedHttpError", "favicon.ico 请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
            } else {
                Log.e("成功", "favicon.ico " + errorResponse.getReasonPhrase());
            }
            super.onReceivedHttpError(view, request, errorResponse);
            isSuccessful = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new load notifies the listener's Start and resets the success flag, so an error
            // from an earlier load does not carry over.
            super.onPageStarted(view, url, favicon);
            Log.e("tag", "web_开始加载");
            if(onWebBaseResult!=null)
                onWebBaseResult.Start();
            isSuccessful = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("tag", "web_加载Finish");
            // Restores the hardware layer and enables images, which undoes the software-layer and
            // no-image start used below KitKat.
            mbridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            if (!mbridgeWebView.getSettings().getLoadsImagesAutomatically()){
                mbridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            }
            isSuccessful = true;
            if (isSuccessful) {
                mbridgeWebView.setVisibility(View.VISIBLE);
            } else {
                mbridgeWebView.setVisibility(View.GONE);
            }
            // Pushes data to the page after every finished load, so reloads and navigations also
            // receive it.
            onCallBack();
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Enables images as soon as content first becomes visible, before onPageFinished does
            // the same.
            if (!mbridgeWebView.getSettings().getLoadsImagesAutomatically()){
                mbridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            }
        }

    }

    public ShyFileAddDialog getShyFileAddDialog() {
        return shyFileAddDialog;
    }

    /**
     * Progress 100 is reported as End("success"); every other value goes to Process.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            super.onProgressChanged(view, newProgress);
            if(onWebBaseResult!=null) {
                if (newProgress == 100) {
                    onWebBaseResult.End(STATE1);
                } else
                    onWebBaseResult.Process(newProgress);
            }
        }
    }


    /**
     *
     * 用于JS与WEB之间交互
     *
     */
    public void setWebInteractive() {
        // Parses the page's JSON and reads TableName; the handler registered under the same name
        // further down also cancels the notification.
        mbridgeWebView.registerHandler("notification_cancle", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("notification_cancle====", data);
                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dataJson.optString("TableName");
            }
        });
        // Returns the stored "Gps_Location" string unchanged; any exception is swallowed and the
        // page then gets no reply.
        mbridgeWebView.registerHandler("show_mylocation_gis", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    String gps_data = Util_Shared_Manage.getString("Gps_Location");
                    function.onCallBack(gps_data);
                } catch (Exception e) {
                }
            }
        });
        // Same reply as show_mylocation_gis: the stored "Gps_Location" string, or nothing on an
        // exception.
        mbridgeWebView.registerHandler("show_mylocation_gis_look", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    String gps_data = Util_Shared_Manage.getString("Gps_Location");
                    function.onCallBack(gps_data);
                } catch (Exception e) {
                }
            }
        });
        // Opens the target named "WebActivityToWebActivity_Gis", passing the page's data through
        // unchanged.
        mbridgeWebView.registerHandler("web_jump_gis_Activity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Util_Aroute.aroutToActicity(mcontext, "WebActivityToWebActivity_Gis", data);
            }
        });
        mbridgeWebView.registerHandler("web_goto_guiji", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Null or empty data is ignored with no reply. Otherwise the data is saved under
                // DB_Stata.SignPoint before the map-line screen opens, so it can read the points
                // from storage as well as from the route data.
                if (data != null && data.length() > 0) {
                    Util_Shared_Manage.addData(DB_Stata.SignPoint, data);
                    Util_Aroute.aroutToActicity(mcontext, "TextDemoToMapLineAcivity", data);
                }
            }
        });
        mbridgeWebView.registerHandler("web_backToLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Routes to login, stops the service whose intent is kept in
                // ConstantBase.Start_Intent_ing if there is one, finishes this activity and then
                // replies to the page with a fixed string.
                Util_Aroute.aroutToActicity(mcontext, "WebActivityToLogin", data);
                if(ConstantBase.Start_Intent_ing!=null)
                {
                    mcontext.stopService(ConstantBase.Start_Intent_ing);
                }
                mcontext.finish();
                function.onCallBack("submitFromWeb exe, response data 中文 from Java");
            }
        });
        // Closes this screen with a result code worked out from the page's JSON and can forward
        // data to the screen that opened it.
        mbridgeWebView.registerHandler("web_back", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject dataJosn = new JSONObject(data);
                    int bt = 100;
                    // "true" gives 101 and any other value, including a missing field, gives 102,
                    // so the starting 100 is never used.
                    if (dataJosn.optString("IsRefresh").equals("true")) bt = 101;
                    else bt = 102;
                    // With a refresh and a Data field, the data goes to the callback that
                    // web_jumpActivity stored on the opening page, and the code drops to 102. For
                    // example {"IsRefresh":"true"} ends with 101, and
                    // {"IsRefresh":"true","Data":"x"} with a stored callback sends "x" and ends
                    // with 102.
                    if (bt == 101 && dataJosn.has("Data") && ConstantBase.shujuResend != null) {
                        ConstantBase.shujuResend.onCallBack(dataJosn.optString("Data"));
                        bt = 102;
                    }
                    if (dataJosn.has("path"))
                    {
                        // A returned path is stored for loadUrl, which treats a non-empty value as
                        // a signal to resend data instead of loading.
                        ConstantBase.url = NetWorkConnected.getUrl()+ dataJosn.optString("path");
                    }
                    Intent intent = new Intent();
                    mcontext.setResult(bt, intent);
                    ConstantBase.ersultcode = bt;
                    // Clears the stored callback after the result is set, so forwarded data
                    // reaches the opening page at most once.
                    ConstantBase.shujuResend = null;
                    mcontext.finish();
                    function.onCallBack("submitFromWeb exe, response data 中文 from Java");
                } catch (JSONException e) {
                }
            }
        });
        // Cancels the system notification whose tag is TableName and whose id is TableId; optInt
        // gives 0 when TableId is missing. Unparseable data returns early with no reply.
        mbridgeWebView.registerHandler("notification_cancle", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("notification_cancle====", data);
                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                String tabel = dataJson.optString("TableName");
                NotificationManager notificationManager = (NotificationManager) mcontext.getApplicationContext().getSystemService(mcontext.NOTIFICATION_SERVICE);
                notificationManager.cancel(tabel, dataJson.optInt("TableId"));
            }
        });
        // Proxies an API request for the page: it adds ConstantBase.VUERoute to the request JSON
        // and passes it to HttpBase.getData_New, answering through ReSend on success or with the
        // exception text on failure.
        mbridgeWebView.registerHandler("web_getData", new BridgeHandler() {

            @Override
            public void handler(String data, final CallBackFunction function) {
                //根据 data 路径 直接 调用接口
                HttpBase.getInstans().setcontext(mcontext);
                try {
                    JSONObject dataJson = new JSONObject(data);
                    dataJson.put("VUERoute", ConstantBase.VUERoute);
                    data = dataJson.toString();
                    HttpBase.getInstans().getData_New(data, 1, new HttpBase.OnCallBack() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // The failure text goes to the page without ReSend's % escaping.
                            mcontext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    function.onCallBack(e.toString());
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response, String data) {
                            Log.e("aaaaaaaa", "拿到数据，正在返回");
                            // A reply containing an HTML doctype is treated as a server error page
                            // and replaced with {"code":"1","msg":"服务端接口异常","data":[]}, so the
                            // page always gets JSON in that case.
                            if (data.contains("<!DOCTYPE html>")) {
                                //请求失败 此页面没问题，后台报错了
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("code", "1");
                                    object.put("msg", "服务端接口异常");
                                    object.put("data", new JSONArray());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ReSend(function, object.toString());
                            } else
                            ReSend(function, data);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mbridgeWebView.registerHandler("web_get_realtime_Location", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                // Replies only when a stored location exists and parses. The reply is
                // {"coordinates":[[Longitude,Latitude]],"address":...,"PipeInspectionID":...},
                // with longitude first inside a nested array. Missing data or a failed parse sends
                // no reply.
                String loacastring = Util_Shared_Manage.getString(DB_Stata.location);
                String PipeInspectionID = Util_Shared_Manage.getString(DB_Stata.PipeInspectionID);
                if (loacastring != null&&!loacastring.equals("")) {
                    try {
                        JSONObject object = new JSONObject(loacastring);
                        final String Latitude = object.optString(ConstantBase.BD_Latitude);
                        final String Longitude = object.optString(ConstantBase.BD_Longitude);
                        final String Address = object.optString(ConstantBase.BD_Address);
                        function.onCallBack(new JSONObject() {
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
                        }.toString());
                    } catch (JSONException e) {
                    }
                }
            }
        });
        mbridgeWebView.registerHandler("web_getUserData", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                // Returns the stored UserData string to the page as is, without parsing it.
                Util_Log.e("web_getUserData");
                String data = Util_Shared_Manage.getString("UserData");
                Log.e("web_getUserData", "handler: " + data);
                function.onCallBack(data);
            }
        });
        mbridgeWebView.registerHandler("web_jumpActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Keeps this page's callback in a static field so that a later web_back with
                // IsRefresh "true" and Data in the opened screen can answer this page. The jump
                // flags are set before routing.
                ConstantBase.shujuResend = function;
                ConstantBase.jumpMessage = "jumpMessage";
                ConstantBase.jumpMessageFresh = true;
                Util_Aroute.aroutToActicity(mcontext, "WebAcToWebAc", data);
            }
        });
        mbridgeWebView.registerHandler("web_isShow_SearchView", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                 // Only the exact string "1" turns the search view on; any other value turns it
                 // off.
                 ConstantBase.isShow_SearchVIew= s.equals("1");
            }
        });
        mbridgeWebView.registerHandler("web_usePhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject dataJson = new JSONObject(data);
                    // Dials the "phone" field only when CALL_PHONE is granted; otherwise it shows
                    // a toast asking the user to enable the permission. Unparseable data is
                    // ignored and no reply is sent.
                    if(Util_Project.isPersion(Manifest.permission.CALL_PHONE)) {
                        String phone = dataJson.optString("phone");
                        Util_Project.usePhone(mcontext, phone);
                    }
                    else
                    {
                        Util_Toast.show("请在设置中开启电话权限，然后在进行尝试拨打电话。");
                    }
                    
                } catch (JSONException e) {

                }
            }
        });

    }

    /**
     * Sends data back through a bridge callback with every "%" escaped as "%25", so "50%" arrives
     * as "50%25". With an activity the call runs on its UI thread; without one it runs on the
     * calling thread, and a null callback sends nothing.
     */
    public void ReSend(CallBackFunction function, final String data) {
        if (mcontext != null) {
            mcontext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String showData = data;
                    if (showData.contains("%")) {
                        showData = showData.replaceAll("%", "%25");
                    }
                    if (function != null) {
                        function.onCallBack(showData);
                        Log.e("aaaaaaaaa", "run: 数据已经返回到了网页");
                    }
                }
            });
        } else {
            String showData = data;
            if (showData.contains("%")) {
                showData = showData.replaceAll("%", "%25");
            }
            if (function != null) {
                function.onCallBack(showData);
                Log.e("aaaaaaaaa", "run: 数据已经返回到了网页");
            }
        }
    }

    /**
     * Listener fed by the two clients: Start on page start, Process for progress below 100, and
     * End with "success" at 100.
     */
    public interface OnWebBaseResult {
        void Start();

        void Process(int newProgress);

        void End(String Message);
    }
}
