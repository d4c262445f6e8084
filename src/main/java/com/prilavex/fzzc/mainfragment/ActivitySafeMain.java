package com.prilavex.fzzc.mainfragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.alnerio.gislibrary.api.Config;
import com.telrovo.alnerio.baselibrary.lxl.http.manager.RetrofitManager;
import com.prilavex.fzzc.R;
import com.prilavex.fzzc.mainfragment.adapter.MyPagerAdapter;
import com.prilavex.fzzc.mainfragment.fragment.FragmentMine;
import com.prilavex.fzzc.mainfragment.fragment.Fragment_AddressBook;
import com.prilavex.fzzc.mainfragment.fragment.Fragment_book;
import com.prilavex.fzzc.mainfragment.fragment.Fragment_notice;
import com.prilavex.fzzc.mainfragment.fragment.PageSafeHome;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.activity.ActivityBase;
import team.cn.basicsmanage.lazyload.ImageLoader;
import team.cn.basicsmanage.util.Util_File_Manage;
import team.cn.basicsmanage.util.Util_Project;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/**
 * The route path is how the router opens this screen, so it must stay in step with the callers
 * that navigate to it by this string.
 */
@Route(path = "/parent/lxl/MainLxlActivity")
public class ActivitySafeMain extends ActivityBase {

    private BottomNavigationBar bottomNavigationBar;

    private List<View> views = null;
    private FragmentPager vpViewPager = null;

    private FragmentMine fragmentMine;
    private Fragment_book fragment_book;
    private Fragment_AddressBook fragment_addressBook;
    private Fragment_notice fragment_notice;

    private TextBadgeItem textBadgeItem;

    ImageLoader imageLoader;

    LinearLayout tv_extra_layout;
    TextView tv_name,tv_name2,tv_name3,tv_name4;
    TextView tv_version;
    TextView mine_tv_bumen;

    /**
     * The two request codes must stay distinct. The scan result and the permission result are told
     * apart only by these values.
     */
    private final static int REQUEST_CODE_SCAN_ONE = 99;
    private final static int REQUEST_CODE_PERMISSION = 98;

    private JSONObject object;

    private View view1, view2, view3, view4, view5;

    String apk_name;
    String version;
    String address_url;

    String vue_version;
    String url;
    String isSF;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shy_main);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
                isSF = bundle.getString("isSF");
        }
        RetrofitManager.init(Config.GIS_BASEURL_GIS, Config.GIS_BASEURL_BUSINESS);

        Util_File_Manage.makeRootDirectory(ConstantBase.FILEPATH);

        //百度地图的gcj02的坐标系
        SDKInitializer.setCoordType(CoordType.GCJ02);
        mactivity = this;
        setViewPage();

        // This must run before AddBottomNavigationBar, which builds the tabs from the "items"
        // array of this object.
        object = ConstantBase.getMainData1();
        // 初始化底部菜单
        AddBottomNavigationBar();

        if (!preferences.getString("UserID", "").equals("")) {
            Intent intent = new Intent(ActivitySafeMain.this, ServicesRabbitMQ.class);
            intent.putExtra("UserId", Util_Shared_Manage.getString("UserID"));
            // The intent is kept in ConstantBase so that onDestroy can stop the same service that
            // is started here.
            ConstantBase.Start_Intent_ing = intent;
            startService(intent);
        }

        initSystemBar(this);
    }
    /**
     * The status bar becomes transparent and the content is laid out beneath it. Below API 19
     * nothing changes.
     */
    protected void initSystemBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets the content extend under the status bar. LIGHT_STATUS_BAR
            // asks for dark status icons so they stay visible on a light background.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = activity.getWindow();
            // On API 19 and 20 setStatusBarColor does not exist (it arrived in 21), so only the
            // translucent flag is available.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The order of views is the page index: home is 0, address book is 1, mine is 2. Tab positions
     * map straight onto these indices, and onPageSelected's case 1 relies on it.
     */
    private void setViewPage() {
        // 获取当前屏幕信息
        DisplayMetrics m = getResources().getDisplayMetrics();
        ConstantBase.WIDTH = m.widthPixels;
        ConstantBase.HEIGTH = m.heightPixels;
        home_safe_home_layout = R.layout.home_safe_home_layout_small;
        home_book_layout = R.layout.home_book_layout_small;
        home_notice_layout = R.layout.main_webview_small;
        home_mine_layout = R.layout.home_mine_layout_small;
        //首页
        LayoutInflater inflater = LayoutInflater.from(this);
        // 初始化布局
        view1 = inflater.inflate(home_safe_home_layout, null);
        tv_extra_layout = (LinearLayout) view1.findViewById(R.id.title_back_lk);
        tv_extra_layout.setVisibility(View.VISIBLE);
        tv_extra_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scan entry stays disabled until onResume re-enables it. This blocks a second
                // scanner launch from a double tap.
                tv_extra_layout.setEnabled(false);
                startDefaultScanMode();
            }
        });
        pageSafeHome = new PageSafeHome();
        pageSafeHome.Load(ActivitySafeMain.this, view1);

        //通讯录
        view4 = inflater.inflate(home_notice_layout, null);
        view4.findViewById(R.id.title_back).setVisibility(View.GONE);
        TextView title4 = (TextView) view4.findViewById(R.id.tv_title);
        title4.setText("通讯录");
        fragment_addressBook = new Fragment_AddressBook();
        webView_addressBook = (BridgeWebView) view4.findViewById(R.id.webview_bge);

        //我的
        view5 = inflater.inflate(home_mine_layout, null);
        fragmentMine = new FragmentMine();
        fragmentMine.Load(ActivitySafeMain.this, view5, ActivitySafeMain.this);

        // 将要分页显示的View装入数组中
        views = new ArrayList<View>();
        views.add(view1);
        views.add(view4);
        views.add(view5);

        // View寻呼器
        vpViewPager = (FragmentPager) findViewById(R.id.my_main_fragment);
        //设置预加载数
        vpViewPager.setOffscreenPageLimit(5);
        vpViewPager.setAdapter(new MyPagerAdapter(views));
        // 注册页面切换事件
        vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    private void startDefaultScanMode() {
        // 通过默认视图扫码，包含标题栏等扫码界面。
        ScanUtil.startScan(
                ActivitySafeMain.this,
                REQUEST_CODE_SCAN_ONE,
                new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE,HmsScan.DATAMATRIX_SCAN_TYPE)
                        .setPhotoMode(true)// 是否从图库扫描。true表示开启，false表示不开启。
                        .create()
        );
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The scan starts only if no permission came back denied. Any single denial shows the
        // toast and stops. An empty grantResults array leaves flag true.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            boolean flag = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, "需要开启该相机和存储权限才能正常使用扫码功能！", Toast.LENGTH_SHORT).show();
                    flag = false;
                    break;
                }
            }
            if (flag) {
                startDefaultScanMode();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从屏幕返回扫描结果。
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
            String str = obj.originalValue;
            setTitle("扫描结果为：" + str);
            vibrate();
            // The raw scanned text is handed on unchanged. The title shows it first, and a 200 ms
            // vibration confirms the read.
            HttpNetUtils.getNfcResultResponse(ActivitySafeMain.this, str);
        }
    }

    @SuppressLint("MissingPermission")
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }
    private BridgeWebView webView_book,webView_addressBook,webView_notice;
    @Override
    public void onResume() {
        super.onResume();
        // The mine page is reloaded on every resume so that it reflects changes made on other
        // screens.
        fragmentMine.Load(ActivitySafeMain.this, view5, ActivitySafeMain.this);
        tv_extra_layout.setEnabled(true);

        // SafeHomeNotice, SafeHomeMenu and ISNormal are one-shot flags set elsewhere. Each one is
        // consumed here and reset, so its refresh runs once per setting.
        if (ConstantBase.SafeHomeNotice) {
            pageSafeHome.getMessage();//通告
            pageSafeHome.getMessageUnReadCount();//通告未读数
            ConstantBase.SafeHomeNotice = false;
        }
        if (ConstantBase.SafeHomeMenu) {
            pageSafeHome.getNormal();//常用功能
            ConstantBase.SafeHomeMenu = false;
        }
        if (pageSafeHome.dataPair != null) {
            pageSafeHome.dataPair.size();
        }
        // The carousel is only started when there are photos. onPause removes it under the same
        // condition.
        if (pageSafeHome.photoArray != null && pageSafeHome.photoArray.length() > 0)
            pageSafeHome.handlerLB.postDelayed(pageSafeHome.runnable, pageSafeHome.TIME);//轮播
        // The poll is posted on every resume and removed in onPause, so at most one chain runs,
        // and only while the screen is visible.
        handler.postDelayed(runnable, TIME);

        getMessageUnReadCount();//最上方那个xiaoxi
        getisDownLocation();
        // The update check repeats on every resume until isUdata turns true. That happens only
        // when the user accepts the update dialog.
        if (!ConstantBase.isUdata) {
            updata();
        }
        if (ConstantBase.ISNormal) {
            pageSafeHome.getNormal();
            ConstantBase.ISNormal = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
        if (pageSafeHome.photoArray != null && pageSafeHome.photoArray.length() > 0)
            pageSafeHome.handlerLB.removeCallbacks(pageSafeHome.runnable);//轮播
        if (pageSafeHome.dataPair != null) {
            pageSafeHome.dataPair.size();
        }
    }

    /**
     * 查询本地web资源文件夹是否存在
     */
    public void getisDownLocation() {
        // The path is built by plain concatenation, so FILEPATH and File_webStation must end with
        // a separator. Presence of the dist folder alone decides isDownLocation.
        File file = new File(ConstantBase.FILEPATH + ConstantBase.File_webStation + "dist");
        if (file.exists()) {
            ConstantBase.isDownLocation = true;
        } else {
            ConstantBase.isDownLocation = false;
        }
    }

    private void updata() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", "admin/param/publicValue/APP_VERSION");
        } catch (JSONException e) {
        }
        HttpBase.setcontext(ActivitySafeMain.this);
        HttpBase.getInstans().getData_New(jsonObject.toString(), 1, new HttpBase.OnCallBack() {
            @Override
            public void onResponse(Call call, Response response, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("code").equals("0")) {
                        String tempVersion = jsonObject.optString("data");
                        share.putString("code_version", tempVersion);
                        // The installed versionCode is compared with the server's. For example,
                        // versionCode 1 and "3" give 1 < 3, which calls upUrl.
                        int localVersion = 1;
                        try {
                            localVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        int serVersion = Integer.parseInt(tempVersion);
                        if (localVersion < serVersion) {
                            apk_name = "fzzc.apk";
                            // The download URL is only fetched after the version check says an
                            // update exists. This chains the two requests.
                            upUrl();
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    private void upUrl() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", "admin/param/publicValue/APP_DOWNLOAD_URL_ANDROID");
        } catch (JSONException e) {
        }
        HttpBase.setcontext(ActivitySafeMain.this);
        HttpBase.getInstans().getData_New(jsonObject.toString(), 1, new HttpBase.OnCallBack() {
            @Override
            public void onResponse(Call call, Response response, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("code").equals("0")) {
                        String data = jsonObject.optString("data");
                        // address_url must be set before showUpdata, because the positive button
                        // opens it.
                        address_url = data;
                        apk_name = "fzzc.apk";
                        showUpdata();
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * 更新应用
     */
    public void showUpdata() {
        // A dialog on a finishing activity has no window to attach to, so it is skipped.
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("发现新版本");
            builder.setMessage("是否现在更新新版本");
            // The dialog is not cancelable: back or an outside touch cannot dismiss it, so the
            // user must choose a button.
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    ConstantBase.isUdata = true;
                    String SDPATH = ConstantBase.FILEPATH + "/" + ConstantBase.File_UpdateApp + "/";
                    String name = SDPATH + version + apk_name;
                    jumpUriToBrowser(ActivitySafeMain.this, address_url);
                }
            });
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // In debug builds "退出" only closes the dialog. Otherwise the app goes to the
                    // home screen first, then the process ends.
                    if (!ConstantBase.isDebug) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                        System.exit(0);
                    }
                }
            });
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.show();
                }
            });
        }
    }

    public static void jumpUriToBrowser(Context ctx, String uriStr) {
        if (uriStr.startsWith("www.")) {
            uriStr = "http://" + uriStr;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(uriStr);
        intent.setData(uri);
        ctx.startActivity(intent);
    }

    /**
     * url and vue_version must be set before this dialog is shown, since the positive button
     * passes them to VueDownFile.
     */
    public void showDownVue() {
        if (!this.isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("页面资源下载");
            builder.setMessage("是否现在下载页面所需资源");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    //刪除webStation文件夾中所有文件
                    Util_File_Manage.delFolder(ConstantBase.FILEPATH + ConstantBase.File_webStation);
                    // The old resources are deleted before the archive is fetched. Until dist
                    // exists again, getisDownLocation reports false. The local version is reset to
                    // "1.0" at the same time.
                    Util_Shared_Manage.addData("VUE_VERSION", "1.0");//本地版本号
                    String tempFilePath = ConstantBase.FILEPATH + ConstantBase.File_webStation + "dist.zip";
                    VueDownFile(ActivitySafeMain.this, url, tempFilePath, vue_version);
                }
            });
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                }
            });
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.show();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so the default finish never happens. The activity
        // and its service keep running behind the home screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showToast(getString(R.string.app_name) + "已切换至后台运行");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops the service started in onCreate, using the intent stored there.
        if (ConstantBase.Start_Intent_ing != null) {
            stopService(ConstantBase.Start_Intent_ing);
        }
        if (mactivity == this) {
            mactivity = null;
        }
    }

    /**
     * Every call resets the configuration to defaults, so fontScale returns to 1.0. The system
     * font size setting therefore does not enlarge this screen's text.
     */
    @Override
    public Resources getResources() {//还原字体大小
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
    //添加我的BottomNavi
    private void AddBottomNavigationBar() {
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        // The item count should equal the three pager pages, because tab i selects page i.
        JSONArray items = object.optJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject jsonObject = items.optJSONObject(i);

            String in_active_icon = jsonObject.optString("in_active_icon");
            String active_icon = jsonObject.optString("active_icon");
            String title = jsonObject.optString("title");
            int activeIcon = R.drawable.ic_launcher_background;
            int inActiveIcon = R.drawable.ic_launcher_background;

            // getResource returns 0 when no drawable has that name. The launcher background is the
            // fallback for both icons.
            if (Util_Project.getResource("drawable", active_icon) != 0) {
                activeIcon = Util_Project.getResource("drawable", active_icon);
            } else
                activeIcon = R.drawable.ic_launcher_background;
            if (Util_Project.getResource("drawable", in_active_icon) != 0) {
                inActiveIcon = Util_Project.getResource("drawable", in_active_icon);
            }

            BottomNavigationItem bottomNavigationItem = new BottomNavigationItem(activeIcon, title)
                    .setInactiveIcon(ContextCompat.getDrawable(this, inActiveIcon));
            bottomNavigationBar.addItem(bottomNavigationItem);
        }
        bottomNavigationBar
                .setTabSelectedListener(new MyTabSelectedListener())
                .setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .setActiveColor(R.color.normalColors)
                .setInActiveColor(R.color.darkgray)
                .setBarBackgroundColor(R.color.white)
                .setFirstSelectedPosition(0)
                .initialise();
        // This is called after initialise(), so the tab views it adjusts already exist. The values
        // mean 8 dp spacing, a 22 dp icon and a 13 label size.
        setBottomNavigationItem(bottomNavigationBar, 8, 22, 13);
    }
    /*===============================BottomNavigationBar的监听器===============================*/

    public class MyTabSelectedListener implements BottomNavigationBar.OnTabSelectedListener {

        @Override
        public void onTabSelected(int position) {
            // onPageSelected calls selectTab back with the same position. That arrives as a
            // reselect, whose callback is empty, so the round trip ends there.
            vpViewPager.setCurrentItem(position, false);
            // The position is stored as a string in shared preferences. onPageSelected separately
            // keeps ConstantBase.NowPosition as an int.
            Util_Shared_Manage.addData("NowPosition", String.valueOf(position));
        }

        @Override
        public void onTabUnselected(int position) {

        }

        @Override
        public void onTabReselected(int position) {

        }
    }

    int home_book_layout = 0;
    int home_safe_home_layout = 0;
    int home_notice_layout = 0;
    int home_mine_layout = 0;
    public static Activity mactivity;

    public PageSafeHome pageSafeHome;
    public Handler handler = new Handler();
    public int TIME = 3000;

    /**
     * The runnable reschedules itself every TIME ms (3000). ISReshNum is flipped after a refresh,
     * so one set flag gives one refresh.
     */
    public Runnable runnable = new Runnable() {
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ConstantBase.ISReshNum) {
                        getMessageUnReadCount();//最上方那个xiaoxi
                        pageSafeHome.getMessageUnReadCount();//通告未读数
                        pageSafeHome.getMessage();
                        ConstantBase.ISReshNum = !ConstantBase.ISReshNum;
                    }
                }
            });
            handler.postDelayed(runnable, TIME);
        }
    };
    public void getMessageUnReadCount() {
        HttpBase instans = HttpBase.getInstans();
        HttpBase.setcontext(ActivitySafeMain.this);
        instans.getData_New("{\"url\":\"/rabbitmq/message/topic/num?type='message'\"}", 1, new HttpBase.OnCallBack() {
            @Override
            public void onResponse(Call call, Response response, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("消息未读数======", result);
                    if (jsonObject.optInt("code") == 0) {
                        if (!TextUtils.isEmpty(jsonObject.toString())) {
                            int data = jsonObject.optInt("data");
                            if (data > 0) {
                                runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                  }
                                              }
                                );
                            } else {
                                runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                  }
                                              }
                                );
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                              @Override
                                              public void run() {
                                              }
                                          }
                            );
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                          }
                                      }
                        );
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * 设置Item
     *
     * @param space   图标与文字的间距
     * @param sizeDp  图标的大小
     * @param labelSp 文字大小
     */
    private void setBottomNavigationItem(BottomNavigationBar bt, int space, int sizeDp, int labelSp) {
        // The private field is found by its name "mTabContainer". If no field has that name, the
        // loop changes nothing and raises no error.
        Field[] field = bt.getClass().getDeclaredFields();

        for (int index = 0; index < field.length; index++) {
            Field tab_container = field[index];
            tab_container.setAccessible(true);
            if (tab_container.getName().equals("mTabContainer")) {
                try {
                    // 拿到了TabContainer
                    LinearLayout mTabContainer = (LinearLayout) tab_container.get(bt);
                    for (int i = 0; i < mTabContainer.getChildCount(); i++) {
                        // 获取FixedBottomNavigationTab
                        View view = mTabContainer.getChildAt(i);
                        // Each tab container is forced to 56 dp high, with 12 dp side padding.
                        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip2px(56f));
                        FrameLayout container = (FrameLayout) view.findViewById(R.id.fixed_bottom_navigation_container);
                        container.setLayoutParams(containerParams);
                        container.setPadding(dip2px(12f), dip2px(0f), dip2px(12f), dip2px(0f));

                        TextView title = (TextView) view.findViewById(R.id.fixed_bottom_navigation_title);
                        // The label size is applied in dp, not sp, so the user's font scale does
                        // not change it.
                        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, labelSp);
                        title.setIncludeFontPadding(false);
                        // Bottom padding is 20 - labelSp - space/2 dp, and space/2 is integer
                        // division. With 13 and 8 this gives 20 - 13 - 4 = 3 dp. A label plus
                        // half-spacing above 20 makes the value negative.
                        title.setPadding(0, 0, 0, dip2px(20 - labelSp - (float) (space / 2)));
                        ImageView icon = (ImageView) view.findViewById(R.id.fixed_bottom_navigation_icon);
                        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(dip2px((float) sizeDp), dip2px((float) sizeDp));
                        // This margin is space/2 in raw pixels, with no dip2px: 8 gives 4 px.
                        iconParams.setMargins(0, 0, 0, space / 2);
                        iconParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        icon.setLayoutParams(iconParams);
                        TextView badge = (TextView) view.findViewById(R.id.fixed_bottom_navigation_badge);
                        // setTextSize(float) uses sp, so badges stay 9 sp and do follow font
                        // scale.
                        badge.setTextSize(9);
                    }
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public int dip2px(float dpValue) {
        final float scale = getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values. For example,
        // 56 dp at density 2.75 is 154 + 0.5, which gives 154. 12 dp gives 33.
        return (int) (dpValue * scale + 0.5f);
    }
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            bottomNavigationBar.selectTab(position);
            ConstantBase.NowPosition = position;
            switch (position){
                case 1:
                    // The address book loads only when its page is selected, and it reloads on
                    // every selection. The route is set before lazyLoad runs.
                    ConstantBase.VUERoute="/pages/sys/mailList/index";
                    fragment_addressBook.lazyLoad(ActivitySafeMain.this,webView_addressBook);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

}
