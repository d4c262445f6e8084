/*
 * Hosts a JsBridge WebView page for the "bookMangeList" route and acts as the native side of that
 * page. lazyLoad stores the activity and view, then calls setInstants. setInstants turns a JSON
 * description into the path, url, title and data fields, then configures the view (SetWebView),
 * registers the native handlers (setWebInteractive) and starts loading (loadUrl), in that order.
 * The page calls the named handlers for location, HTTP data, file opening, navigation and
 * notifications, and gets replies through CallBackFunction. After each finished load, and when
 * ConstantBase.url has been set, data is pushed to the page's "functionInJs" handler. The static
 * url and isSuccessful are shared by all instances, and mcontext and mbridgeWebView are null until
 * lazyLoad runs, so it must be called first.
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
import java.io.InputStream;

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

public class Fragment_book {

    /**
     * Set only by lazyLoad; every other method dereferences it, so none of them can run before
     * lazyLoad.
     */
    public BridgeWebView mbridgeWebView;
    private WebSettings mywebSettings;

    private View view;
    /**
     * path is the route segment appended to the base URL, and data is the JSON context string sent
     * to the page by onCallBack; setInstants fills both.
     */
    private String title, path, data;
    /**
     * Chooses in lazyLoad between the full setup branch and only resending data to an already
     * loaded page.
     */
    private boolean isShowNotice = false;
    /**
     * Name of the SharedPreferences file that setInstants reads the "Cookie" value from when
     * Util_Shared_Manage has none.
     */
    protected final String global_variable = "global_variable";
    protected SharedPreferences preferences;
    private Activity mcontext;
    /**
     * State string passed to OnWebBaseResult.End once load progress reaches 100.
     */
    public static String STATE1 = "success";
    /**
     * Static, so one flag serves every instance; page start and finish set it true, and every
     * error callback sets it false.
     */
    private static boolean isSuccessful;

    /**
     * Loading dialog opened at the end of lazyLoad's setup branch and closed by the End callback.
     */
    Dialog dialog;

    /**
     * Posts to the view so the work runs on the view's thread after work already queued. A
     * non-empty ConstantBase.url (written by the web_back handler) acts only as a one-shot flag:
     * data is resent to the current page instead of loading, and the flag is cleared so the next
     * call loads the static url.
     */
    public void loadUrl() {
        mbridgeWebView.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(ConstantBase.url) && ConstantBase.url.length() > 0) {
                    onCallBack();
                    ConstantBase.url = "";
                } else {
                    mbridgeWebView.loadUrl(url);
                }
            }
        });
    }

    /**
     * Creates the dialog through Util_LodingWB against the stored activity, so mcontext must
     * already be set.
     */
    public Dialog setProgressDialog(String Progressmessage) {
        return Util_LodingWB.showDialog(mcontext, Progressmessage, true, true);
    }

    /**
     * Entry point. It stores the activity and view, then on the setup branch builds the page
     * description and hands it to setInstants, which recomputes path, url and title from it.
     */
    public void lazyLoad(Activity activity, BridgeWebView bridgeWebView) {
        this.mcontext = activity;
        this.mbridgeWebView = bridgeWebView;
        if (!isShowNotice) {
            path = "bookMangeList";
            // With path "bookMangeList" and no slash, url becomes the base URL followed directly
            // by "bookMangeList"; setInstants derives the same value again.
            url = NetWorkConnected.getUrl() + path;
            title = "图档";
            // Carries the stored user id to the page. If put fails, the query stays empty and the
            // page gets no userId.
            final JSONObject query = new JSONObject();
            try {
                query.put("userId", Util_Shared_Manage.getString("UserID"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Anonymous JSONObject subclass whose instance initializer fills the payload. "title"
            // is left empty, so setInstants falls back to data.name as the title.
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
                                put("path", "/bookMangeList");
                                put("query", query);
                            }
                        });
                    } catch (JSONException e) {
                    }
                }
            }.toString(), new OnWebBaseResult() {
                @Override
                public void Process(int progress) {
                }

                @Override
                public void Start() {

                }

                @Override
                public void End(String state) {
                    // Reached from MyWebChromeClient when progress hits 100, so the dialog closes
                    // on the first completed load.
                    Util_LodingWB.closeDialog(dialog);
                    Log.e("aaaaaaaa", "网页加载完成");
                }
            });
            // loadUrl only posts the load, so when lazyLoad runs on the view's thread this dialog
            // is assigned before the posted load starts.
            dialog = setProgressDialog("加载中..");
            isShowNotice = false;
        } else {
            onCallBack();
        }
    }


    /**
     * Sends the current data string to the page's "functionInJs" handler. The page's reply is only
     * logged. Both loadUrl and onPageFinished call it, so the page receives the context after
     * every finished load.
     */
    public void onCallBack() {
        mbridgeWebView.callHandler("functionInJs", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("aaaaaaaa", "我已给网页回传了数据" + data);
            }
        });
    }

    /**
     * Parses the description and fills the fields. optString returns "" when "path" is missing, so
     * url becomes the bare base URL. A slash-prefixed path keeps only the first segment:
     * "/bookMangeList" splits into ["", "bookMangeList"] and element 1 is taken, and "/a/b" yields
     * "a".
     */
    public void setInstants(String s, OnWebBaseResult onWebBaseResult) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            path = jsonObject.optString("path");
            if (path != null) {
                if (path.indexOf("/") != -1) {
                    path = path.split("/")[1];
                }
                url = NetWorkConnected.getUrl() + path;
            }
            title = jsonObject.optString("title");
            // An empty title falls back to the "name" inside "data"; lazyLoad relies on this path
            // to get its fixed title.
            if (title.equals("") || title == null) {
                title = jsonObject.optJSONObject("data").optString("name");
            }
            // Adds session values so the page does not need to ask for them. userToken comes from
            // Util_Shared_Manage and falls back to the global_variable preferences when it is null
            // or empty.
            jsonObject.put("url_path", ConstantBase.URL_P);
            jsonObject.put("user", Util_Shared_Manage.getString("UserData"));
            jsonObject.put("username", Util_Shared_Manage.getString("UserName"));
            String userToken = Util_Shared_Manage.getString("Cookie");
            if (userToken == null || userToken.equals("")) {
                preferences = mcontext.getSharedPreferences(global_variable, 0);
                userToken = preferences.getString("Cookie", "");
            }
            jsonObject.put("userToken", userToken);
            jsonObject.put("userID", Util_Shared_Manage.getString("UserID"));
            // data is only replaced when parsing succeeds. On a JSONException it keeps its
            // previous value, yet the view setup and load below still run.
            data = jsonObject.toString();

        } catch (JSONException e) {
        }
        // The listener is stored before the clients are installed, so their Start/Process/End
        // calls reach it. Handlers are registered before loadUrl, so the page can call them as
        // soon as it runs.
        this.onWebBaseResult = onWebBaseResult;
        SetWebView();
        setWebInteractive();
        loadUrl();
    }

    /**
     * Installs the bridge-aware clients and the settings. KitKat and later use a hardware layer
     * and load images at once. Older versions use a software layer with image loading off until
     * onPageCommitVisible or onPageFinished turns it back on.
     */
    private void SetWebView() {

        mbridgeWebView.setWebChromeClient(new MyWebChromeClient());
        mbridgeWebView.setWebViewClient(new MyWebViewClient(mbridgeWebView));

        mywebSettings = mbridgeWebView.getSettings();
        // Set unconditionally first; the pre-KitKat branch below overrides it with a software
        // layer.
        mbridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mywebSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mbridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            mbridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mbridgeWebView.getSettings().setLoadsImagesAutomatically(false);
            mbridgeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mywebSettings.setJavaScriptEnabled(true);
        mywebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mywebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mywebSettings.setDomStorageEnabled(true);
        mywebSettings.setDatabaseEnabled(true);
        mywebSettings.setAllowFileAccess(true);
        // File URLs may read other file URLs, but cross-origin access from file URLs stays off.
        mywebSettings.setAllowUniversalAccessFromFileURLs(false);
        mywebSettings.setAllowFileAccess(true);
        mywebSettings.setAllowFileAccessFromFileURLs(true); // 支持通过JS访问本地资源
        mywebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * Receives Start/Process/End from the clients; null until setInstants stores it, and the
     * clients check for null.
     */
    OnWebBaseResult onWebBaseResult;

    public ShyFileAddDialog getShyFileAddDialog() {
        return shyFileAddDialog;
    }

    static ShyFileAddDialog shyFileAddDialog;
    /**
     * Static, so it is shared by every instance; loadUrl loads whatever the last setInstants
     * computed.
     */
    public static String url;

    /*web互相关数据*/
    public void setWebInteractive() {

        mbridgeWebView.registerHandler("notification_cancle", new BridgeHandler() {
            @Override
            public void handler(String message, CallBackFunction callBackFunction) {
                Log.e("notification_cancle====", message);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                jsonObject.optString("TableName");
            }
        });


        // Replies with the stored "Gps_Location" string as is. Any exception is swallowed, and
        // then the page gets no reply.
        mbridgeWebView.registerHandler("show_mylocation_gis", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    function.onCallBack(Util_Shared_Manage.getString("Gps_Location"));
                } catch (Exception e) {
                }
            }
        });
        // Same reply as show_mylocation_gis under a second handler name.
        mbridgeWebView.registerHandler("show_mylocation_gis_look", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    function.onCallBack(Util_Shared_Manage.getString("Gps_Location"));
                } catch (Exception e) {
                }
            }
        });
        // Forwards the page's raw string as the route argument without parsing it.
        mbridgeWebView.registerHandler("web_jump_gis_Activity", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                Util_Aroute.aroutToActicity(mcontext, "WebActivityToWebActivity_Gis", s);
            }
        });
        // Null or empty payloads are ignored. Otherwise the payload is stored under SignPoint
        // before routing, so the target screen can read it.
        mbridgeWebView.registerHandler("web_goto_guiji", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                if (s != null && s.length() > 0) {
                    Util_Shared_Manage.addData(DB_Stata.SignPoint, s);
                    Util_Aroute.aroutToActicity(mcontext, "TextDemoToMapLineAcivity", s);
                }
            }
        });
        // Routes to login, stops the service recorded in ConstantBase.Start_Intent_ing if any, and
        // finishes the host activity before replying to the page.
        mbridgeWebView.registerHandler("web_backToLogin", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                Util_Aroute.aroutToActicity(mcontext, "WebActivityToLogin", s);
                if (ConstantBase.Start_Intent_ing != null)
                    mcontext.stopService(ConstantBase.Start_Intent_ing);
                mcontext.finish();
                function.onCallBack("submitFromWeb exe, response data 中文 from Java");
            }
        });

        // Closes the host activity with a result code. IsRefresh "true" gives 101, and anything
        // else gives 102. When the result is 101, "Data" is present and a callback left by
        // web_jumpActivity is pending, Data goes to that callback and the code drops to 102, so
        // the caller does not refresh as well. For example, {"IsRefresh":"true"} with no Data
        // finishes with 101.
        mbridgeWebView.registerHandler("web_back", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ersult = 0;
                    String isResult = jsonObject.optString("IsRefresh");
                    ersult = isResult.equals("true") ? 101 : 102;
                    if (ersult == 101 && jsonObject.has("Data") && ConstantBase.shujuResend != null) {
                        ConstantBase.shujuResend.onCallBack(jsonObject.optString("Data"));
                        ersult = 102;
                    }
                    if (jsonObject.has("path")) {
                        // loadUrl only checks that this is non-empty: the next loadUrl resends
                        // data to the current page instead of reloading.
                        ConstantBase.url = NetWorkConnected.getUrl() + jsonObject.optString("path");
                    }
                    Intent intent = new Intent();
                    mcontext.setResult(ersult, intent);
                    ConstantBase.ersultcode = ersult;
                    // Cleared after use so a later web_back cannot deliver to a stale page's
                    // callback.
                    ConstantBase.shujuResend = null;
                    mcontext.finish();
                    function.onCallBack("submitFromWeb exe, response data 中文 from Java");
                } catch (JSONException e) {
                }
            }
        });

        // Cancels a system notification using TableName as its tag and TableId as its id; optInt
        // gives 0 when TableId is missing. Invalid JSON returns early with no reply.
        mbridgeWebView.registerHandler("notification_cancle", new BridgeHandler() {
            @Override
            public void handler(String message, CallBackFunction callBackFunction) {
                Log.e("notification_cancle====", message);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                String tableName = jsonObject.optString("TableName");
                NotificationManager mManager = (NotificationManager) mcontext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                int tableId = jsonObject.optInt("TableId");
                mManager.cancel(tableName, tableId);
            }
        });

        // Proxies a page data request through HttpBase after adding ConstantBase.VUERoute to the
        // request JSON. Invalid JSON from the page sends no request and no reply.
        mbridgeWebView.registerHandler("web_getData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                HttpBase.getInstans();
                // The HttpBase context is set before the request is issued.
                HttpBase.setcontext(mcontext);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    jsonObject.put("VUERoute", ConstantBase.VUERoute);
                    data = jsonObject.toString();
                    HttpBase.getInstans().getData_New(data, 1, new HttpBase.OnCallBack() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // The failure reply carries the exception text and is posted to the UI
                            // thread before calling back into the page.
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
                            // An HTML document body is replaced with a JSON object with code "1",
                            // a message and an empty data array, so the page always gets the same
                            // JSON shape.
                            if (data.contains("<!DOCTYPE html>")) {
                                JSONObject objectData = new JSONObject();
                                try {
                                    objectData.put("code", "1");
                                    objectData.put("msg", "服务端接口异常");
                                    objectData.put("data", new JSONArray());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                ReSend(function, objectData.toString());
                            } else {
                                ReSend(function, data);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Reads the stored location JSON. When it is absent or empty, the handler returns without
        // replying. Otherwise it answers with {"coordinates":[[longitude, latitude]],
        // "address":..., "PipeInspectionID":...}, longitude first.
        mbridgeWebView.registerHandler("web_get_realtime_Location", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String location = Util_Shared_Manage.getString(DB_Stata.location);
                String PipeInspectionID = Util_Shared_Manage.getString(DB_Stata.PipeInspectionID);
                if (location == null || location.equals("")) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(location);
                    String Latitude = jsonObject.optString(ConstantBase.BD_Latitude);
                    String Longitude = jsonObject.optString(ConstantBase.BD_Longitude);
                    String Address = jsonObject.optString(ConstantBase.BD_Address);

                    function.onCallBack(String.valueOf(new JSONObject() {
                        {
                            try {
                                put("coordinates", new JSONArray() {{
                                    put(new JSONArray() {{
                                        put(Longitude);
                                        put(Latitude);
                                    }});
                                }});
                                put("address", Address);
                                put("PipeInspectionID", PipeInspectionID);
                            } catch (JSONException e) {
                            }
                        }
                    }));

                } catch (JSONException e) {
                }
            }
        });

        // Replies with the stored "UserData" string unchanged, whatever it holds.
        mbridgeWebView.registerHandler("web_getUserData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Util_Log.e("web_getUserData");
                String userData = Util_Shared_Manage.getString("UserData");
                Log.e("web_getUserData", "handler: " + userData);
                function.onCallBack(userData);
            }
        });

        /**
         * 完成页面的跳转
         */

        mbridgeWebView.registerHandler("web_jumpActivity", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                ConstantBase.shujuResend = function;
                ConstantBase.jumpMessage = "jumpMessage";
                ConstantBase.jumpMessageFresh = true;
                Util_Aroute.aroutToActicity(mcontext, "WebAcToWebAc", s);
            }
        });

        //isShow_SearchVIew
        mbridgeWebView.registerHandler("web_isShow_SearchView", new BridgeHandler() {
            @Override
            public void handler(String ss, CallBackFunction function) {
                // Only the exact string "1" shows the search view; every other value hides it.
                ConstantBase.isShow_SearchVIew = ss.equals("1");
            }
        });

        mbridgeWebView.registerHandler("web_checkFile", new BridgeHandler() {
            @Override
            public void handler(String ss, CallBackFunction function) {
                try {
                    String[] SS = ss.split("/");
                    String fileName = SS[SS.length - 1];
                    final String filePath = ConstantBase.PATH_FILE_DOWNLOAD + fileName;
                    File file = new File(filePath);
                    // Takes only the last three characters, so names shorter than three characters
                    // throw and end in the toast of the catch block.
                    String name = fileName.substring(fileName.length() - 3);
                    if (file.exists()) {
                        if (name.equals("mp4")) {
                            Intent intent = new Intent(mcontext, VideoPlayActivity.class);
                            intent.putExtra("path", filePath);
                            intent.putExtra("local", true);
                            mcontext.startActivity(intent);
                        } else {
                            Web_To_Js.openFile(filePath, mcontext);
                        }
                    } else {
                        if (name.equals("mp4")) {
                            Intent intent = new Intent(mcontext, VideoPlayActivity.class);
                            intent.putExtra("path", ss);
                            intent.putExtra("local", false);
                            mcontext.startActivity(intent);
                        } else {
                            final ProgressDialog progressDialog = Util_LodingWB.showProgressDialog(mcontext, "正在下载...", false, false);

                            // The download is saved into the same folder that filePath points to,
                            // so a later call finds the file locally.
                            Util_Download.getInstans().download(ss, ConstantBase.PATH_FILE_DOWNLOAD, new Util_Download.OnDownloadListener() {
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
                                    // Both failure callbacks post the toast and the dialog closing
                                    // to the UI thread.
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

                // The reply is sent whatever the outcome, and before an asynchronous download
                // finishes.
                function.onCallBack("submitFromWeb exe, response data 中文 from Java");
            }
        });

        //拨打电话
        mbridgeWebView.registerHandler("web_usePhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (Util_Project.isPersion("android.permission.CALL_PHONE")) {
                        String phone = jsonObject.optString("phone");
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
     * Replies to the page with every "%" rewritten as "%25"; for example "50%" becomes "50%25".
     * With an activity, the reply is posted to the UI thread. Without one, it is sent on the
     * calling thread. A null function drops the reply.
     */
    public void ReSend(CallBackFunction function, String data) {
        if (mcontext != null) {
            // Final copy, because the else branch reassigns data, so the anonymous Runnable cannot
            // capture data itself.
            final String message = data;
            mcontext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = message;
                    if (result.contains("%")) {
                        result = result.replaceAll("%", "%25");
                    }
                    if (function != null) {
                        function.onCallBack(result);
                        Log.e("aaaaaaaaa", "run: 数据已经返回到了网页");
                    }
                }
            });
        } else {
            if (data.contains("%")) {
                data = data.replaceAll("%", "%25");
            }
            if (function != null) {
                function.onCallBack(data);
                Log.e("aaaaaaaaa", "run: 数据已经返回到了网页");
            }
        }

    }


    /**********************************WebViewCLient******************/

    class MyWebViewClient extends BridgeWebViewClient {

        /**
         * BridgeWebViewClient needs the bridge view to route its messages, so the view is passed
         * to super.
         */
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        /**
         * Subresource requests whose path ends in "/favicon.ico" are answered from the
         * "empty_favicon.ico" asset labelled image/png. Other requests, including main-frame ones,
         * go to the String overload.
         */
        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String path = request.getUrl().getPath();
            if (!request.isForMainFrame() && path.endsWith("/favicon.ico")) {
                try {
                    InputStream in = new BufferedInputStream(view.getContext().getResources().getAssets().open("empty_favicon.ico"));
                    return new WebResourceResponse("image/png", null, in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return shouldInterceptRequest(view, request.getUrl().toString());

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            //如果URL路径带有/favicon.ico
            if (url.toLowerCase().contains("/favicon.ico")) {
                try {
                    InputStream in = new BufferedInputStream(view.getContext().getResources().getAssets().open("empty_favicon.ico"));
                    return new WebResourceResponse("image/png", null, in);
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
         * The super call handles the certificate error as the existing comment says, and the
         * shared flag records the failure.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // the default implementation cancels the load on certificate errors
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            isSuccessful = false;
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            isSuccessful = false;
            Log.e("tag", "失败1 onReceivedError" + i);
        }

        /**
         * Favicon subresource failures are logged separately from other failures; both mark the
         * shared flag as failed.
         */
        @RequiresApi(Build.VERSION_CODES.M)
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
            if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                Log.e("失败 onReceivedHttpError", "favicon.ico " + "请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
            } else {
                Log.e("成功", "favicon.ico " + errorResponse.getReasonPhrase());
            }
            super.onReceivedHttpError(view, request, errorResponse);
            isSuccessful = false;
        }

        /**
         * Notifies the listener that loading began and marks the load as successful until an error
         * callback says otherwise.
         */
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            Log.e("tag", "web_开始加载");
            if (onWebBaseResult != null)
                onWebBaseResult.Start();
            isSuccessful = true;
        }

        /**
         * Restores the hardware layer and image loading, in case SetWebView turned them off on
         * older versions, makes the view visible, and pushes data to the page with onCallBack, so
         * each finished load gets the context again.
         */
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            Log.e("tag", "web_加载Finish");
            mbridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            if (!mbridgeWebView.getSettings().getLoadsImagesAutomatically()) {
                mbridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            }
            isSuccessful = true;
            if (isSuccessful)
                mbridgeWebView.setVisibility(View.VISIBLE);
            else
                mbridgeWebView.setVisibility(View.GONE);
            onCallBack();
        }

        /**
         * Turns image loading on once content is first visible, which is earlier than
         * onPageFinished.
         */
        @Override
        public void onPageCommitVisible(WebView webView, String s) {
            super.onPageCommitVisible(webView, s);
            if (!mbridgeWebView.getSettings().getLoadsImagesAutomatically()) {
                mbridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            }
        }
    }

    /**********************************WebChromeClient******************/

    class MyWebChromeClient extends WebChromeClient {

        /**
         * Maps progress to the listener: exactly 100 calls End with STATE1, and every lower value
         * calls Process. A later load that reaches 100 calls End again.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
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


    /**
     * Load callbacks: Start on page start, Process with progress below 100, End with STATE1 at
     * 100.
     */
    public interface OnWebBaseResult {
        void Process(int position);

        void Start();

        void End(String a);
    }


}
