/*
 * Shows a web page in a popup that covers nine elevenths of the screen width and its full height,
 * over an Activity, and links the page's JavaScript to the app in both directions. The constructor
 * inflates the layout, sizes the popup, then calls initData, which configures the WebView, posts
 * the page load and registers the bridge handler, before it restyles the host's status bar. A
 * "map_Click" message from the page is parsed as JSON and passed to OnItemClickListener, and every
 * finished page load sends data back through "functionInJs". Load progress, state and failure
 * flags are kept in static fields, so they are shared by every instance.
 */
package com.alnerio.gislibrary.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.alnerio.gislibrary.R;

import java.io.BufferedInputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.NetWorkConnected;
import team.cn.basicsmanage.util.Util_Aroute;
import team.cn.basicsmanage.util.Util_Log;
import team.cn.basicsmanage.util.Util_ReportingLog;

public class WebStatistics extends PopupWindow {
    private Activity mContext;
    public BridgeWebView bridgeWebView;
    private String cacheDirPath;
    private static boolean isSuccessful;
    public String url;
    /**
     * Written in onPageStarted and read by JsJavaBridge, whose methods run on a WebView thread
     * rather than the UI thread, hence volatile.
     */
    private volatile String pageUrl;// 当前主页面的地址，只有与应用网页地址同源的页面可以调用$App
    public String title;
    private WebSettings mywebSettings;
    private View contentView;
    private OnItemClickListener mItemClickListener;//点击事件接口
    private ProgressBar progressBar;
    private String path;

    /**
     * The order matters: the views must be found before initData, which uses bridgeWebView and
     * progressBar, and setContentView comes before sizing so that update() acts on the final
     * content.
     */
    public WebStatistics(Activity context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.activity_web_statistics, null);
        bridgeWebView = (BridgeWebView) contentView
                .findViewById(team.cn.basicsmanage.R.id.webview_bge);
        progressBar =  (ProgressBar) contentView
                .findViewById(team.cn.basicsmanage.R.id.progressBar);

        setContentView(contentView);
        // 获取屏幕大小
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Multiplying before dividing keeps integer precision; on a 1080 pixel wide screen, 1080*9
        // = 9720, and 9720/11 gives 883 pixels.
        int width = dm.widthPixels*9/11;
        int h = dm.heightPixels;

        // 设置宽和高
        setWidth(width);
        setHeight(h);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setAnimationStyle(R.style.anim_pop_style);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);// 点击外部可关闭
        setClippingEnabled(false);// 允许超出屏幕范围
        update();
        initData();
        initSystemBar(mContext);
    }
    // 设置监听
    public void setmItemClickListener(
            WebStatistics.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Changes the host Activity's window, not the popup's. From Lollipop on, the content is laid
     * out under a transparent status bar with dark icons. On KitKat only the translucent status
     * flag is available.
     */
    protected void initSystemBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * setInstants installs MyWebChromeClient, and the chrome client set further down then takes
     * its place. Progress values therefore go straight to the progress bar, which is hidden at
     * 100.
     */
    private void initData() {
        setInstants(null, new OnWebBaseResult() {
            @Override
            public void Start() {

            }

            @Override
            public void Process(int newProgress) {

            }

            @Override
            public void End(String state) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // Exposes JsJavaBridge to page scripts as the global "$App". Its methods check the page
        // origin themselves.
        bridgeWebView.addJavascriptInterface(new JsJavaBridge(mContext,bridgeWebView), "$App");
        bridgeWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if(newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The load is posted to the view's queue, so setWebInteractive registers "map_Click" before
     * the page starts loading. The callback goes into the static onWebBaseResult, which replaces
     * the one set by any other instance.
     */
    public void setInstants(String wbrl, OnWebBaseResult wbR) {
        onWebBaseResult = wbR;
        SetWebView();
        //加载URL
        loadUrl();
        //设置JS交互相应
        setWebInteractive();

    }
    /**
     * 设置WebView
     */
    @SuppressLint("JavascriptInterface")
    private void SetWebView() {
        // cacheDirPath is built under the app's private files directory.
        cacheDirPath = mContext.getFilesDir().getAbsolutePath() + ConstantBase.File_Web;
        bridgeWebView.setWebChromeClient(new MyWebChromeClient());
        bridgeWebView.setWebViewClient(new MyWebViewClient(bridgeWebView));
        mywebSettings = bridgeWebView.getSettings();
        //开启硬件加速
        bridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mywebSettings.setBlockNetworkImage(false);//是否阻塞加载图片 false为否
        // Before API 19, images are turned off and software rendering is used. onPageFinished and
        // onPageCommitVisible turn images back on, so text shows before images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 大于等于19，4.4
            bridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            bridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // 小于19，4.4
            bridgeWebView.getSettings().setLoadsImagesAutomatically(false);
            bridgeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        mywebSettings.setJavaScriptEnabled(true);

        //支持通过JS打开新窗口
        mywebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mywebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);   //提高渲染的优先级
        mywebSettings.setDomStorageEnabled(true);

        mywebSettings.setDatabaseEnabled(true);
        mywebSettings.setAllowFileAccess(true); //设置可以访问文件
        // Pages loaded from file URLs may read the local file system but cannot reach other file
        // URLs or other origins.
        mywebSettings.setAllowUniversalAccessFromFileURLs(false);
        mywebSettings.setAllowFileAccess(true);

        mywebSettings.setAllowFileAccessFromFileURLs(false);

        mywebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
    /**
     * A non-empty ConstantBase.url is a refresh request. Data is pushed to the current page, and
     * the flag is cleared so that the next call loads the fixed start page again.
     * TextUtils.isEmpty treats both null and "" as empty.
     */
    public void loadUrl() {
        bridgeWebView.post(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(ConstantBase.url)&&ConstantBase.url.length()>0){ //判断刷新
                    onCallBack();
                    ConstantBase.url ="";
                    Util_ReportingLog.writeText(mContext,"刷新页面"+path);
                }else{
                    bridgeWebView.loadUrl("https://baidu.com");
                    Util_ReportingLog.writeText(mContext,"进入页面"+path);
                }
            }
        });
    }
    public interface OnWebBaseResult {
        void Start();

        void Process(int newProgress);

        void End(String state);
    }
    /**
     * Static, so it is shared by every WebStatistics and read by the static MyWebChromeClient.
     * onDestroy sets it to null, and the null checks in the clients then skip the callbacks.
     */
    static OnWebBaseResult onWebBaseResult;

    public static String STATE1 = "success";

    /**
     * Maps WebView progress onto OnWebBaseResult: 100 calls End with STATE1 ("success"), and any
     * other value calls Process with that value.
     */
    static class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (onWebBaseResult != null) {
                if (newProgress == 100) {
                    Util_Log.e("进度条" + 100 + "% ");
                    onWebBaseResult.End(STATE1);
                } else {
                    Util_Log.e("进度条" + newProgress + "% ");
                    onWebBaseResult.Process(newProgress);
                }
            }
        }

    }

    /**
     * Expects the page to send a JSON object string. Malformed JSON is logged and dropped, and the
     * response function is never called. setmItemClickListener must be called before the page
     * sends "map_Click".
     */
    public void setWebInteractive() {
        bridgeWebView.registerHandler("map_Click", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("data11====", data);
                try {
                    JSONObject obj = new JSONObject(data);
                    mItemClickListener.onItemClick(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    private String data;
    /**
     * Sends the current value of the data field to the page's "functionInJs" handler and logs
     * whatever the page returns. It runs after every finished page and on a refresh request from
     * loadUrl.
     */
    public void onCallBack() {
        bridgeWebView.callHandler("functionInJs", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("aaaaaaaa", "我已给网页回传了数据" + data);
            }
        });
    }
    /**
     * Clears the shared callback as well, so later progress or page events from any instance will
     * not call into a callback that was destroyed.
     */
    protected void onDestroy() {
        bridgeWebView.removeAllViews();
        bridgeWebView.destroy();
        onWebBaseResult = null;
    }

     /**
      * Calls super in the page and error callbacks, so the bridge base class can still do its own
      * handling, then records the load state in the static isSuccessful.
      */
     class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(
                final WebView view, final WebResourceRequest request) {
            // getPath drops the scheme, host and query, so only the path is matched against
            // "/favicon.ico".
            final String scheme = request.getUrl().getPath();


            // 用空图标替换 favicon
            if (!request.isForMainFrame() && scheme.endsWith("/favicon.ico")) {
                try {
                    BufferedInputStream input = null;
                    input = new BufferedInputStream(view.getContext()
                            .getResources().getAssets().open("empty_favicon.ico"));
                    // The stream is handed to WebView, which reads it. If the asset cannot be
                    // opened, the exception is logged and the request falls through to the String
                    // overload.
                    return new WebResourceResponse("image/png", null, input);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return shouldInterceptRequest(view, request.getUrl().toString());

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Lowercasing makes the match ignore case, so "/FAVICON.ICO" also gets the empty icon.
            // Returning null lets the WebView load the request normally.
            url = url.toLowerCase();
            if (url.contains("/favicon.ico")) {
                try {
                    BufferedInputStream input = null;
                    input = new BufferedInputStream(view.getContext()
                            .getResources().getAssets().open("empty_favicon.ico"));
                    return new WebResourceResponse("image/png", null, input);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        private Date NowCurrentTime;

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 默认拦截请求
            super.onReceivedSslError(view, handler, error);
            // The default handling in super cancels the request, so a page with a certificate
            // error does not load.
            isSuccessful = false;
        }

        /*
        加载失败监听
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isSuccessful = false;
        }

        /*
        加载失败监听
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            isSuccessful = false;
        }

        /*
        HTTP 错误监听
         */
        @SuppressLint("NewApi")
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            isSuccessful = false;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded before any script on the new page can run, so the origin checks in
            // JsJavaBridge test the page that is now loading.
            pageUrl = url;
            if (onWebBaseResult != null) {
                onWebBaseResult.Start();
            }
            isSuccessful = true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Undoes the image deferral that SetWebView applies before API 19. Once this runs,
            // images stay on for every later load.
            if (!bridgeWebView.getSettings().getLoadsImagesAutomatically()) {
                bridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            }

            isSuccessful = true;
            if (isSuccessful) {
                bridgeWebView.setVisibility(View.VISIBLE);
            } else {
                bridgeWebView.setVisibility(View.GONE);
            }
            // Every finished load, including reloads and navigations inside the page, pushes data
            // to the page again.
            onCallBack();
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);

            if (!bridgeWebView.getSettings().getLoadsImagesAutomatically()) {
                bridgeWebView.getSettings().setLoadsImagesAutomatically(true);
            }
        }
    }
    public class JsJavaBridge {
        private Activity activity;
        private WebView webView;

        public JsJavaBridge(Activity activity, WebView webView) {
            this.activity = activity;
            this.webView = webView;
        }

        /**
         * 关闭当前页
         */
        @JavascriptInterface
        public void onFinishActivity() {
            // Returns with no effect unless NetWorkConnected.sameOrigin accepts the current page
            // URL against NetWorkConnected.getUrl(). This stops other sites shown in the WebView
            // from closing the Activity.
            if (!NetWorkConnected.sameOrigin(pageUrl, NetWorkConnected.getUrl())) return;
            activity.finish();
        }

        @JavascriptInterface
        public void isShowAdd(String url) {
            Message m = new Message();
            m.obj = url;
        }
        /**
         * 跳转到Activity
         */
        @JavascriptInterface
        public void web_jumpActivity(String shortUrl) {
            if (!NetWorkConnected.sameOrigin(pageUrl, NetWorkConnected.getUrl())) return;
            // Subject to the same origin check, it opens the target named "WebAcToWebAc" with the
            // page-supplied shortUrl through Util_Aroute.
            Util_Aroute.aroutToActicity(mContext, "WebAcToWebAc",shortUrl);
        }

    }
    public interface OnItemClickListener {
        void onItemClick(JSONObject data);
    }
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    //WebView 加载成功失败提示
    private void setAlert(final String str) {
        // A Toast must be created on the UI thread, so the call is posted there and setAlert can
        // be used from WebView callback threads.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(str);
            }
        });
    }

    protected void showToast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

}
