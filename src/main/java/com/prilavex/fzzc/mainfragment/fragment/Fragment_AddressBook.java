/*
 * Shows a server web page in a jsbridge BridgeWebView and hands that page a JSON payload of user
 * and session values. A host calls lazyLoad with an Activity and the view. That builds a page
 * description, and setInstants turns it into the static url and the payload kept in data, installs
 * the Chrome and WebView clients, registers the native handlers the page can call, and posts the
 * load. Each finished page gets data pushed to it through onCallBack. Handlers share state with
 * other screens through ConstantBase fields (pending page callback, result code, next url), and
 * HTTP replies go back to the page through ReSend.
 */
package com.prilavex.fzzc.mainfragment.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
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
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shy.cn.webmanage.Web_To_Js;
import shy.cn.webmanage.videoview.VideoPlayActivity;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.NetWorkConnected;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.form.fileManage.ShyFileAddDialog;
import team.cn.basicsmanage.util.Util_Aroute;
import team.cn.basicsmanage.util.Util_Download;
import team.cn.basicsmanage.util.Util_LodingWB;
import team.cn.basicsmanage.util.Util_Log;
import team.cn.basicsmanage.util.Util_Project;
import team.cn.basicsmanage.util.Util_Shared_Manage;
import team.cn.basicsmanage.util.Util_Toast;

public class Fragment_AddressBook {
    protected SharedPreferences preferences;
    /**
     * Name of the private SharedPreferences file that setInstants reads the "Cookie" value from
     * when the shared-manage store has no token.
     */
    protected final String global_variable = "global_variable";
    private View view;
    private Activity mcontext;
    public BridgeWebView mbridgeWebView;
    /**
     * When false, lazyLoad builds the payload and loads the page; when true, it only re-sends data
     * to the page already shown. lazyLoad itself leaves it false.
     */
    private boolean isShowNotice = false;
    private WebSettings mywebSettings;
    /**
     * Static, so it is shared by every instance; written by lazyLoad and setInstants as the server
     * base URL plus the page path, and read by loadUrl.
     */
    public static String url;//WebView显示的内容
    /**
     * Status text passed to OnWebBaseResult.End when the Chrome client reports progress 100.
     */
    public static String STATE1 = "success";
    /**
     * JSON payload built by setInstants and sent to the page's "functionInJs" handler by
     * onCallBack; it keeps its earlier value if a later setInstants fails to parse its input.
     */
    private String data;
    /**
     * Static load flag: set true by onPageStarted and onPageFinished, set false by the SSL, error
     * and HTTP-error callbacks.
     */
    private static boolean isSuccessful = false;//加载是否成功
    /**
     * Closed in the End callback that lazyLoad installs.
     */
    Dialog dialog;
    private String title;
    private String path;
    /**
     * Static, so every instance returns the same dialog from getShyFileAddDialog.
     */
    static ShyFileAddDialog shyFileAddDialog;

    /**
     * Runs on the view's message queue, so the choice happens on the UI thread after the current
     * work. If ConstantBase.url is non-empty (the web_back handler sets it when the page sends a
     * "path"), the page is refreshed through JS with data instead of being reloaded. Otherwise the
     * static url is loaded. For example, after web_back sends {"path":"a/b"}, ConstantBase.url is
     * base+"a/b", and the next loadUrl only calls onCallBack.
     */
    public void loadUrl() {
        mbridgeWebView.post(new Runnable() {
            @Override
            public void run() {
                //这里执行JS刷新页面
                if (!TextUtils.isEmpty(ConstantBase.url) && ConstantBase.url.length() > 0) {
                    onCallBack();
                    // Clearing it makes the JS refresh one-shot, so the following loadUrl loads
                    // the page again.
                    ConstantBase.url = "";
                } else {
                    mbridgeWebView.loadUrl(url);
                }
            }
        });
    }

    /**
     * Returns the dialog that Util_LodingWB.showDialog creates for this screen's Activity, with
     * the message given; mcontext must already be set by lazyLoad.
     */
    public Dialog setProgressDialog(String msg) {
        return Util_LodingWB.showDialog(mcontext, msg, true, true);
    }

    /**
     * Stores the Activity and view first, because setInstants, the clients and every bridge
     * handler use mcontext and mbridgeWebView.
     */
    public void lazyLoad(Activity context, BridgeWebView webView) {
        mcontext = context;
        mbridgeWebView = webView;
        //是否已经加载过了数据
        if (!isShowNotice) {
            // Fixed route of the page shown by this screen; setInstants recomputes url from the
            // "path" key built below.
            path = "pages/sys/mailList/index";
            url = NetWorkConnected.getUrl() + path;
            title = "通讯录";
            // Query sent to the page nested under data.query, carrying the stored user id.
            JSONObject query = new JSONObject();
            try {
                query.put("userId", Util_Shared_Manage.getString("UserID"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setInstants(new JSONObject() {
                {
                    try {
                        put("path", path);
                        put("webUrl", NetWorkConnected.getUrl());
                        put("url_path", ConstantBase.URL_P);
                        put("title", "");
                        put("data", new JSONObject() {
                            {
                                put("name", "图档");
                                put("path", "/pages/sys/mailList/index");
                                put("query", query);
                            }
                        });
                    } catch (JSONException e) {
                    }
                }
            }.toString(), new OnWebBaseResult() {
                @Override
                public void Start() {
                }

                @Override
                public void Process(int i) {

                }

                @Override
                public void End(String msg) {
                    // End is called each time progress reaches 100, so the dialog may be closed
                    // more than once per load.
                    Util_LodingWB.closeDialog(dialog);
                    //加载完成事件
                    Log.e("aaaaaaaa", "网页加载完成");
                }
            });
            isShowNotice = false;
        } else {
            // The page is already set up, so only the stored payload is pushed to it again.
            onCallBack();
        }
    }

    /**
     * WebView 回调JS方法
     */
    public void onCallBack() {
        // Sends data to the page's JS handler "functionInJs". The page's reply is only logged.
        // data is null if setInstants has never finished building it.
        mbridgeWebView.callHandler("functionInJs", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("aaaaaaaa", "我已给网页回传了数据" + data);
            }
        });
    }

    /**
     * 设置webView的url和参数（参数都经过封装到json字符串内）
     *
     * @param web_data 经过封装到json字符串内的参数
     */
    public void setInstants(String web_data, OnWebBaseResult onWebBaseResult) {
        // A JSONException here skips the rest of the payload building, so data keeps its earlier
        // value. The listener, view setup, handler registration and load below still run.
        try {
            JSONObject jsonObject = new JSONObject(web_data);
            // optString gives "" for a missing key, so a description without "path" makes url the
            // bare server base URL.
            path = jsonObject.optString("path");
            if (path != null) {
                url = NetWorkConnected.getUrl() + path;
            }
            title = jsonObject.optString("title");
            // When "title" is missing or empty, the name is taken from the "data" object, so such
            // input must carry a "data" object.
            if (title.equals("") || title == null) {
                title = jsonObject.optJSONObject("data").optString("name");
            }

            // The payload adds url_path, the user data, the user name, the token and the user id
            // to whatever the caller passed.
            String url_path = ConstantBase.URL_P;
            jsonObject.put("url_path", url_path);
            /*--把用户数据传入webView--*/
            jsonObject.put("user", Util_Shared_Manage.getString("UserData"));
            jsonObject.put("username", Util_Shared_Manage.getString("UserName"));
            // Falls back to the "Cookie" entry of the private preferences file, defaulting to "",
            // when the shared-manage store has no token.
            String token = Util_Shared_Manage.getString("Cookie");
            if (token == null || token.equals("")) {
                preferences = mcontext.getSharedPreferences(global_variable, Context.MODE_PRIVATE);
                token = preferences.getString("Cookie", "");
            }
            jsonObject.put("userToken", token);
            jsonObject.put("userID", Util_Shared_Manage.getString("UserID"));

            // Stored for onCallBack, which onPageFinished and loadUrl use to push it to the page.
            data = jsonObject.toString();
        } catch (JSONException e) {
        }
        // Assigned before the clients are installed so their Start/Process/End calls reach this
        // load's listener.
        this.onWebBaseResult = onWebBaseResult;
        // Order matters: clients and bridge handlers must be in place before loadUrl posts the
        // load, or the first page's events and bridge calls would go unhandled.
        SetWebView();//设置WebView
        setWebInteractive(); //H5交互
        loadUrl();//加载页面
    }

    /**
     * Configures the clients and settings for every page shown in this view; each call installs
     * new client instances.
     */
    private void SetWebView() {
        mbridgeWebView.setWebChromeClient(new MyWebChromeClient());
        mbridgeWebView.setWebViewClient(new MyWebViewClient(mbridgeWebView));
        mywebSettings = mbridgeWebView.getSettings();

        // Hardware layer by default; the SDK branch below switches to a software layer on releases
        // before KitKat.
        mbridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mywebSettings.setBlockNetworkImage(false);

        // From KitKat on, images load at once. Before it, image loading starts off, and
        // onPageCommitVisible and onPageFinished turn it back on and restore the hardware layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mbridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            mbridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        } else {
            mbridgeWebView.getSettings().setLoadsImagesAutomatically(false);
            mbridgeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // JavaScript must be on for the jsbridge handlers and the "functionInJs" callback to work.
        mywebSettings.setJavaScriptEnabled(true);//支持js
        mywebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        mywebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mywebSettings.setDomStorageEnabled(true);//启用DOM存储
        mywebSettings.setDatabaseEnabled(true);
        //允许文件访问
        mywebSettings.setAllowFileAccess(true);
        mywebSettings.setAllowUniversalAccessFromFileURLs(false);
        mywebSettings.setAllowFileAccess(true);
        mywebSettings.setAllowFileAccessFromFileURLs(false);
        // Normal HTTP caching rules decide when the cache is used.
        mywebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * Listener for the current load; both clients check it for null before calling it.
     */
    OnWebBaseResult onWebBaseResult;

    /**
     * Load events: Start from onPageStarted, Process with the progress while it is below 100, and
     * End with STATE1 once it reaches 100.
     */
    public interface OnWebBaseResult {
        public void End(String msg);//msg=success 网页加载完成

        public void Process(int NUM);

        public void Start();
    }

    public ShyFileAddDialog getShyFileAddDialog() {
        return shyFileAddDialog;
    }

    public void setWebInteractive() {
        mbridgeWebView.registerHandler("notification_cancle", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                Log.e("notification_cancle====", data);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonObject = null;
                }
                String TableName = jsonObject.optString("TableName");
            }
        });

        //WEB_GIS 显示用户当前位置（不管是巡检&维修&养护）
        mbridgeWebView.registerHandler("show_mylocation_gis", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                //向web发送当前gps位置
                try {
                    function.onCallBack(Util_Shared_Manage.getString("Gps_Location"));
                } catch (Exception e) {

                }
            }
        });

        //WEB_GIS 显示用户当前位置 （只供查看，巡检数据不做存储）
        mbridgeWebView.registerHandler("show_mylocation_gis_look", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                //向web发送当前gps位置
                try {
                    function.onCallBack(Util_Shared_Manage.getString("Gps_Location"));
                } catch (Exception e) {

                }
            }
        });

        //WEB_GIS 跳转Activity--
        mbridgeWebView.registerHandler("web_jump_gis_Activity", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                // Hands the page's raw data to the route helper for the GIS web screen and sends
                // no reply.
                Util_Aroute.aroutToActicity(mcontext, "WebActivityToWebActivity_Gis", data);
            }
        });

        //管线轨迹页面跳转
        mbridgeWebView.registerHandler("web_goto_guiji", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                // Null or empty data is ignored. Otherwise the track points are stored under
                // DB_Stata.SignPoint before the map screen opens, so that screen can read them.
                if (data != null && data.length() > 0) {
                    //管线轨迹经纬度数据接收
                    //保存管线坐标点数据
                    Util_Shared_Manage.addData(DB_Stata.SignPoint, data);
                    Util_Aroute.aroutToActicity(mcontext, "TextDemoToMapLineAcivity", data);
                }
            }
        });

        // Opens the login route, stops the service held in ConstantBase.Start_Intent_ing if one
        // was started, finishes the Activity, and only then replies with a fixed string.
        mbridgeWebView.registerHandler("web_backToLogin", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                Util_Aroute.aroutToActicity(mcontext, "WebActivityToLogin", data);
                if (ConstantBase.Start_Intent_ing != null)
                    mcontext.stopService(ConstantBase.Start_Intent_ing);
                mcontext.finish();
                function.onCallBack("submitFromWeb exe, response data 中文 from Java");
            }
        });
        // Closes this screen with a result code. {"IsRefresh":"true","Data":"x"} gives 101, but if
        // a caller's callback is pending in ConstantBase.shujuResend, "x" goes to it and the code
        // becomes 102. Any other IsRefresh gives 102. Malformed JSON does nothing, and the
        // Activity stays open.
        mbridgeWebView.registerHandler("web_back", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                try {
                    JSONObject js = new JSONObject(data);
                    int result;
                    if (js.optString("IsRefresh").equals("true"))
                        result = 101;
                    else
                        result = 102;

                    if (result == 101) {
                        if (js.has("Data")) {
                            if (ConstantBase.shujuResend != null) {
                                ConstantBase.shujuResend.onCallBack(js.optString("Data"));
                                result = 102;
                            }
                        }
                    }

                    // The next url for whichever screen calls loadUrl; that call then refreshes
                    // through JS instead of reloading.
                    if (js.has("path")) {
                        ConstantBase.url = NetWorkConnected.getUrl() + js.optString("path");
                    }

                    // The code is set on the Activity and mirrored in ConstantBase.ersultcode. The
                    // pending page callback is cleared so it is used at most once, then the
                    // Activity finishes before the reply is sent.
                    Intent intent = new Intent();
                    mcontext.setResult(result, intent);
                    ConstantBase.ersultcode = result;
                    ConstantBase.shujuResend = null;
                    mcontext.finish();
                    function.onCallBack("submitFromWeb exe, response data 中文 from Java");
                } catch (JSONException e) {
                }
            }
        });

        //关闭单条通知
        mbridgeWebView.registerHandler("notification_cancle", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                Log.e("notification_cancle====", data);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                String TableName = jsonObject.optString("TableName");
                NotificationManager manager = (NotificationManager) mcontext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(TableName, jsonObject.optInt("TableId"));
            }
        });

        // Forwards the page's request to HttpBase with the current ConstantBase.VUERoute added.
        // Invalid JSON is only logged, so no request is made and the page gets no reply.
        mbridgeWebView.registerHandler("web_getData", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                HttpBase.getInstans().setcontext(mcontext);
                JSONObject mJsonObject;
                try {
                    mJsonObject = new JSONObject(data);
                    data = mJsonObject.put("VUERoute", ConstantBase.VUERoute).toString();
                    HttpBase.getInstans().getData_New(data, 1, new HttpBase.OnCallBack() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // The exception text goes back to the page on the UI thread.
                            mcontext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    function.onCallBack(e.toString());
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response, String s) {
                            Log.e("aaaaaaaa", "拿到数据，正在返回");
                            // A reply containing an HTML doctype is treated as a server error
                            // page. The page instead gets {"code":"1","msg":...,"data":[]}, so it
                            // always receives JSON shaped like the normal data.
                            if (s.contains("<!DOCTYPE html>")) {
                                JSONObject js = new JSONObject();
                                try {
                                    js.put("code", "1");
                                    js.put("msg", "服务端接口异常");
                                    js.put("data", new JSONArray());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ReSend(function, js.toString());
                            } else {
                                ReSend(function, s);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Returns the stored location with no reply when none is saved. The reply is
        // {"coordinates":[[longitude,latitude]],"address":...,"PipeInspectionID":...}; note
        // longitude comes first in the inner pair. A stored value that is not JSON also ends with
        // no reply.
        mbridgeWebView.registerHandler("web_get_realtime_Location", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                String pointInfo = Util_Shared_Manage.getString(DB_Stata.location);
                String inspection_id = Util_Shared_Manage.getString(DB_Stata.PipeInspectionID);
                if (pointInfo == null || pointInfo.equals("")) return;
                try {
                    JSONObject mjsonobject = new JSONObject(pointInfo);
                    String Latitude = mjsonobject.optString(ConstantBase.BD_Latitude);
                    String Longitude = mjsonobject.optString(ConstantBase.BD_Longitude);
                    String Address = mjsonobject.optString(ConstantBase.BD_Address);

                    function.onCallBack(String.valueOf(new JSONObject() {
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
                                put("PipeInspectionID", inspection_id);
                            } catch (JSONException e) {
                            }
                        }
                    }));

                } catch (JSONException e) {
                }
            }
        });

        // Replies with the stored "UserData" string as is.
        mbridgeWebView.registerHandler("web_getUserData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Util_Log.e("web_getUserData");
                String UserData = Util_Shared_Manage.getString("UserData");
                Log.e("web_getUserData", "handler: " + UserData);
                function.onCallBack(UserData);
            }
        });

        // Keeps this page's callback in ConstantBase.shujuResend, so that a later web_back with
        // IsRefresh "true" and "Data" from the opened screen answers this page. Also sets the jump
        // flags and opens the web route with the raw data. No immediate reply is sent.
        mbridgeWebView.registerHandler("web_jumpActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction shujuResend) {
                ConstantBase.shujuResend = shujuResend;
                ConstantBase.jumpMessage = "jumpMessage";
                ConstantBase.jumpMessageFresh = true;
                Util_Aroute.aroutToActicity(mcontext, "WebAcToWebAc", data);
            }
        });

        mbridgeWebView.registerHandler("web_isShow_SearchView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only the exact string "1" turns the search view on; any other value turns it
                // off.
                ConstantBase.isShow_SearchVIew = data.equals("1") ? true : false;
            }
        });
        // The file name is the last "/" segment of data, looked up under PATH_FILE_DOWNLOAD, and
        // its type is the last three characters. For example, ".../a/clip.mp4" gives "clip.mp4"
        // and "mp4". A name under three characters throws and is caught, which shows the toast.
        mbridgeWebView.registerHandler("web_checkFile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    String[] split = data.split("/");
                    String fileName = split[split.length - 1];
                    String filePath = ConstantBase.PATH_FILE_DOWNLOAD + fileName;
                    File file = new File(filePath);
                    String substring = fileName.substring(fileName.length() - 3);
                    // A local copy is played in the video screen if it is mp4, and otherwise
                    // opened with Web_To_Js.openFile.
                    if (file.exists()) {
                        if (substring.equals("mp4")) {//如果是视频，则播放
                            Intent i = new Intent(mcontext, VideoPlayActivity.class);
                            i.putExtra("path", filePath);
                            i.putExtra("local", true);
                            mcontext.startActivity(i);

                        } else {
                            Web_To_Js.openFile(filePath, mcontext);
                        }
                    } else {
                        // Without a local copy, mp4 is streamed from the original URL with
                        // local=false. Other files are downloaded with a progress dialog and then
                        // opened at filePath, which expects the download to keep the URL's last
                        // segment as its name.
                        if (substring.equals("mp4")) {//如果是视频，则播放
                            Intent i = new Intent(mcontext, VideoPlayActivity.class);
                            i.putExtra("path", data);
                            i.putExtra("local", false);
                            mcontext.startActivity(i);
                        } else {
                            ProgressDialog progressDialog = Util_LodingWB.showProgressDialog(mcontext, "正在下载...", false, false);
                            Util_Download.getInstans().download(data, ConstantBase.PATH_FILE_DOWNLOAD, new Util_Download.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess() {
                                    Util_LodingWB.closeDialog(progressDialog);
                                    Web_To_Js.openFile(filePath, mcontext);
                                }

                                @Override
                                public void onDownloading(int progress) {
                                    progressDialog.setProgress(progress);
                                }

                                @Override
                                public void onDownloadFailed() {
                                    // The failure callbacks switch to the UI thread before showing
                                    // the toast and closing the dialog.
                                    mcontext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mcontext, "文件不存在或服务器错误", Toast.LENGTH_SHORT).show();
                                            Util_LodingWB.closeDialog(progressDialog);
                                        }
                                    });
                                }

                                @Override
                                public void noFoundFile() {
                                    mcontext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mcontext, "文件不存在或服务器错误", Toast.LENGTH_SHORT).show();
                                            Util_LodingWB.closeDialog(progressDialog);
                                        }
                                    });
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(mcontext, "文件不存在或服务器错误", Toast.LENGTH_SHORT).show();
                }
                // Sent as soon as the handler returns, whatever happened, so the page hears back
                // before any download ends.
                function.onCallBack("submitFromWeb exe, response data 中文 from Java");
            }
        });
        // Dials the "phone" value only when Util_Project reports the call permission; otherwise
        // shows a toast asking the user to grant it. Bad JSON is ignored without a reply.
        mbridgeWebView.registerHandler("web_usePhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject js = new JSONObject(data);
                    if (Util_Project.isPersion("android.permission.CALL_PHONE")) {
                        String phone = js.optString("phone");
                        Util_Project.usePhone(mcontext, phone);
                    } else {
                        Util_Toast.show("请在设置中开启电话权限，然后在进行尝试拨打电话。");
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Replaces each "%" with "%25" before replying, for example "50%" becomes "50%25". Runs on the
     * UI thread when an Activity is set, and on the calling thread otherwise. A null callback
     * skips the reply.
     */
    public void ReSend(CallBackFunction js, String data) {
        if (mcontext != null) {
            mcontext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String s = data;
                    if (s.contains("%")) {
                        s = s.replaceAll("%", "%25");
                    }
                    if (js != null) {
                        js.onCallBack(s);
                        Log.e("aaaaaaaaa", "run: 数据已经返回到了网页");
                    }
                }
            });
        } else {
            String s = data;
            if (s.contains("%")) {
                s = s.replaceAll("%", "%25");
            }
            if (js != null) {
                js.onCallBack(s);
                Log.e("aaaaaaaaa", "run: 数据已经返回到了网页");
            }
        }
    }

    /**
     * Maps page progress to the listener: below 100 goes to Process, 100 goes to End with STATE1.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            super.onProgressChanged(view, newProgress);
            if (onWebBaseResult != null) {
                if (newProgress == 100) {
                    onWebBaseResult.End(STATE1);//加载完成
                } else {
                    onWebBaseResult.Process(newProgress);
                }
            }
        }
    }

    /**
     * Extends the jsbridge client so its bridge handling stays in place; every override shown
     * either calls super or only serves favicons.
     */
    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        /**
         * A subresource request ending in /favicon.ico is answered from the bundled
         * empty_favicon.ico asset as image/png, with no network request. Everything else, and any
         * asset failure, goes to the URL overload.
         */
        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String path = request.getUrl().getPath();
            if (!request.isForMainFrame()) {
                if (path.endsWith("/favicon.ico")) {
                    try {

                        final BufferedInputStream image =
                                new BufferedInputStream(view.getContext().getResources().getAssets().open("empty_favicon.ico"));
                        return new WebResourceResponse("image/png", null, image);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
            if (url.toLowerCase().contains("/favicon.ico")) {
                try {
                    final BufferedInputStream image =
                            new BufferedInputStream(view.getContext().getResources().getAssets().open("empty_favicon.ico"));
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


        /**
         * Lets the superclass handle the SSL error and marks the load failed.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            isSuccessful = false;
        }

        /**
         * Pre-Marshmallow error callback; it only logs and marks the load failed, without calling
         * super.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isSuccessful = false;
            Log.e("tag", "失败1 onReceivedError" + errorCode);
        }

        /**
         * Favicon subresource errors are logged with just the description; others also log the
         * URL. Then the error is passed to super and the load is marked failed.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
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
            // Any HTTP error status, on the main frame or a subresource, marks the load failed
            // after logging and calling super.
            if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                Log.e("失败 onReceivedHttpError", "favicon.ico " + "请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
            } else {
                Log.e("成功", "favicon.ico " + errorResponse.getReasonPhrase());
            }

            super.onReceivedHttpError(view, request, errorResponse);
            isSuccessful = false;
        }

        /**
         * Fires the listener's Start and marks the load as in progress.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("tag", "web_开始加载");
            if (onWebBaseResult != null) {
                onWebBaseResult.Start();
            }
            isSuccessful = true;   //开始加载

        }

        /**
         * Restores the hardware layer and image loading that pre-KitKat setup turned off. It then
         * pushes data to the page, so every finished page, including one reached by navigation
         * inside the view, receives the payload.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("tag", "web_加载Finish");
            mbridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            if (!mbridgeWebView.getSettings().getLoadsImagesAutomatically()) {
                mbridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            }
            isSuccessful = true;   //加载结束

            if (isSuccessful) {
                mbridgeWebView.setVisibility(View.VISIBLE); //加载结束后显示webview
            } else {
                mbridgeWebView.setVisibility(View.GONE);
            }

            onCallBack();//向网页回传数据
        }

        /**
         * Turns image loading on as soon as the new page is about to be drawn, ahead of
         * onPageFinished, for the pre-KitKat setup.
         */
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            if (!mbridgeWebView.getSettings().getLoadsImagesAutomatically()) {
                mbridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            }
        }
    }
}
