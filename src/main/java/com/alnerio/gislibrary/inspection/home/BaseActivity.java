/*
 * Shared base screen that subclasses extend to get a transparent status bar, a fixed font scale,
 * runtime permission prompts, camera, gallery and video pickers, a press-back-twice exit, app or
 * bundle download with a progress dialog, and multi-file upload. onCreate opens the
 * "global_variable" preferences and caches the screen size. The picker methods store the calling
 * context in the activity field, and onRequestPermissionsResult later reuses it for the gallery
 * case. Downloads run through FileDownLoadTask and report back on the UI thread, while submitFile
 * sends one request per file and merges the replies into one JSON string, using fields shared by
 * all callbacks under a lock on this activity. Subclasses must supply onDateSet.
 */
package com.alnerio.gislibrary.inspection.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.utils.FileUtils;
import com.alnerio.gislibrary.utils.FilesUtils;
import com.alnerio.gislibrary.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.dataForever.DataHelper;
import team.cn.basicsmanage.service.SwitchManage;
import team.cn.basicsmanage.upload.ExMultipartBody;
import team.cn.basicsmanage.upload.UploadProgressDataListener;
import team.cn.basicsmanage.upload.UploadProgressListener;
import team.cn.basicsmanage.util.AlertDialog;
import team.cn.basicsmanage.util.FileDownLoadTask;
import team.cn.basicsmanage.util.NotificationUtil;
import team.cn.basicsmanage.util.ProgressBarDialog;
import team.cn.basicsmanage.util.Util_Shared_Manage;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Paging state left public for subclasses; it starts at page 1 of 1, with 10 rows per page and
     * no rows counted.
     */
    public int currentPage = 1;
    public int totalPage = 1;
    public int pageSize = 10;
    public int dataCount = 0;

    protected final String global_variable = "global_variable";

    /**
     * Both the read handle and the write handle point at the same private "global_variable"
     * preferences file, opened in onCreate, so neither can be used before then.
     */
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor share;
    protected ArrayList<String> chooseFiles = new ArrayList<>();
    /**
     * Context recorded by showImage, showImage1 and takePicture; the gallery branch of
     * onRequestPermissionsResult casts it to Activity, so one of those methods must have run
     * first.
     */
    private Context activity;
    /**
     * Request codes passed to requestPermissions by callers and matched in
     * onRequestPermissionsResult; each code picks which capture or picker is launched once the
     * grant result comes back.
     */
    public final int CAMERA_PERMISSIONS_REQUEST_CODE = 111;
    public final int TUKU_PERMISSIONS_REQUEST_CODE = 222;
    public final int VIDEO_PERMISSIONS_REQUEST_CODE = 444;

    protected float x;
    protected float y;
    /**
     * Request code used only by OpenPermission's grouped request; its result triggers
     * DataHelper.getContents.
     */
    private static final int BAIDU_READ_PHONE_STATE =777;
    /**
     * Replaced by a new client with 30-second connect, read and write timeouts on each submitFile
     * call.
     */
    OkHttpClient client;
    /**
     * Static, so the latest photo target is shared by every instance of this class and overwritten
     * by each getTempFile call.
     */
    private static File imageFile;
    static final int outTime = 30;
    public boolean isExit;//判断用户是否连按了2次退出键
    protected String fileNames, urls;
    /**
     * 定义一个控制信息的接收器(Handler)
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //2秒后将用户是否连按了2次退出键，设置为false
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first handle reads values, and the editor from a second lookup of the same file
        // writes them; its changes take effect only after a caller commits or applies them.
        preferences = getSharedPreferences(global_variable, Activity.MODE_PRIVATE);
        share = getSharedPreferences(global_variable, Activity.MODE_PRIVATE).edit();
        // Screen size is cached in static UIUtils fields once per process; the zero check stops
        // later screens from measuring again.
        if (UIUtils.SCREEN_WIDTH == 0) {
            UIUtils.SCREEN_WIDTH = getWindowManager().getDefaultDisplay().getWidth();
            UIUtils.SCREEN_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
        }
        initSystemBar(this);
    }

    /**
     * @param activity void 设定文件
     * @ClassName: BaseActivity
     * @Description: 状态栏透明化
     */
    protected void initSystemBar(Activity activity) {
        // On API 21 and above, translucency is cleared, the layout extends under the status bar
        // and the bar's colour is made transparent, so content draws behind it. On 19 and 20 only
        // the translucent flag is available, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {

            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * @return Resources
     * 设置字体大小不随系统改变
     */
    @Override
    public Resources getResources() {
        // Every call resets the configuration to defaults, which includes a font scale of 1.0, so
        // sp text sizes ignore the user's system font setting; the shared Resources object is
        // updated in place each time.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Asks for the permissions the app needs, after first asking on Android 6.0 and above to be
     * exempt from battery optimization; the context must be an Activity because the request casts
     * it.
     */
    public void OpenPermission(Context context) {
        // 判断安卓6.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ignoreBatteryOptimization();
        }
        // The dialog appears if any one of the seven permissions is missing; when all are granted,
        // nothing is shown.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
        ) {
            //弹出对话框告知用户需要权限的原因, 并引导用户去应用权限管理中手动打开权限按钮
            AlertDialog alertDialog = new AlertDialog(context);
            alertDialog.builder();
            alertDialog.setTitle("提示");
            alertDialog.setMsg("        安卓7.0及以上的系统使用本系统时需要添加读写，定位，读取手机拍照,打电话等权限。请您稍后允许。");
            alertDialog.setNegativeButton("确定", new View.OnClickListener() {
                // The request lists eight permissions, one more than the check above, and its
                // result arrives in onRequestPermissionsResult under BAIDU_READ_PHONE_STATE.
                @Override
                public void onClick(View v) {
                    // 如果没有权限则 选择自动申请或者手动在 app管理 手动打开权限
                    ActivityCompat.requestPermissions((Activity) context, new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.REQUEST_INSTALL_PACKAGES}, BAIDU_READ_PHONE_STATE);
                }
            });
            alertDialog.show();
        }

    }



    /**
     * Opens the system screen that asks to exclude this package from battery optimization, but
     * only when it is not already excluded; any exception is logged under tag "ex" and swallowed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void ignoreBatteryOptimization() {
        try {
            PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
            if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("ex", e.getMessage());
        }

    }

    /**
     * Dispatches on the request code to start the action the permission was requested for; codes
     * not listed fall to default and do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE://拍摄照片
                // Camera and video proceed only if every requested permission was granted; a
                // denial silently ends the flow.
                if (!allGranted(grantResults)) {
                    break;
                }
                // Uses the same request code, 6386, as takePicture, so results from both paths
                // arrive under one code, and the photo goes to a fresh file from getTempFile.
                Intent intent1 = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE); // 调用android自带的照相机
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(this)));
                startActivityForResult(intent1, 6386);
                break;
            case TUKU_PERMISSIONS_REQUEST_CODE://图库
                // Uses the context stored by an earlier showImage, showImage1 or takePicture call,
                // and returns the picks under ConstantBase.REQUEST_IMAGE with a cap of 9.
                MultiImageSelector.create(activity)
                        .showCamera(true) // show camera or not. true by default
                        .count(9) // max select image size, 9 by default. used width #.multi()
                        .single()// single mode
                        .multi() // multi mode (default mode)
                        .start((Activity) activity, ConstantBase.REQUEST_IMAGE);
                break;
            case VIDEO_PERMISSIONS_REQUEST_CODE://摄像
                if (!allGranted(grantResults)) {
                    break;
                }
                // No output location is given, so the recording app decides where to save; results
                // return under 6387.
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                startActivityForResult(intent, 6387);
                break;
            case BAIDU_READ_PHONE_STATE://百度定位存储权限
                DataHelper.getContents();
                break;
            default:
                break;
        }
    }
    /**
     * True only when the array is non-empty and every entry is PERMISSION_GRANTED; an empty array,
     * which the system passes when a request is cancelled, gives false. For {0, -1} the AND turns
     * false at the second entry.
     */
    private static boolean allGranted(int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    /**
     * Opens the picker in multi mode with the camera tile and up to 9 images, and remembers the
     * context for later permission results.
     */
    public void showImage(Context context) {
        activity = context;
        MultiImageSelector.create(context)
                .showCamera(true) // show camera or not. true by default
                .count(9) // max select image size, 9 by default. used width #.multi()
                .multi() // multi mode (default mode)
                .start((Activity) context, ConstantBase.REQUEST_IMAGE);
    }
    /**
     * Single-selection variant without the camera tile; results return under the same
     * REQUEST_IMAGE code as showImage, so the two cannot be told apart by code.
     */
    public void showImage1(Context context) {
        activity = context;
        MultiImageSelector.create(context)
                .showCamera(false) // show camera or not. true by default
                .count(9) // max select image size, 9 by default. used width #.multi()
                .single() // single mode
                .start((Activity) context, ConstantBase.REQUEST_IMAGE);
    }
    /**
     * @param string void
     * @ Description:再点一次退出程序
     */
    protected void exit(int string) {
        // The first press shows the given string resource as a toast and opens a 2-second window,
        // and the handler clears isExit when that window ends; a second press inside the window
        // takes the else branch.
        if (!isExit) {
            isExit = true;
            UIUtils.toast(this, string);
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // Only the resource finish_count_notice stops the location service, sends the user to
            // the home screen and ends the process; any other resource just finishes this screen.
            if (string == R.string.finish_count_notice) {
                //关闭定位服务
                SwitchManage.getInstance().stopUpdateLocationService();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                System.exit(0);
            } else {
                finish();
            }
        }
    }

    /**
     * Launches the system camera writing to a fresh file from getTempFile; the path is kept in the
     * static imageFile, because a camera given EXTRA_OUTPUT writes there.
     */
    public void takePicture(Context context) {
        activity = context;
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE); // 调用android自带的照相机
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(activity)));
        startActivityForResult(intent, 6386);
    }

    /*****
     * @param url
     * @param savUrl
     * @param vuecode
     * @Description 下载文件
     */
    public ProgressBarDialog progressDialog;
    /**
     * Created at field initialization, before onCreate runs, with this activity as its context.
     */
    protected NotificationUtil notificationUtil = new NotificationUtil(this);

    /**
     * Shows a progress dialog and downloads url to savUrl; ConstantBase.isLogin stays true from
     * here until success or failure resets it, and vuecode is stored only for zip downloads.
     */
    protected void AppDownFile(final Context context, final String url, final String savUrl, final String vuecode) {
        ConstantBase.isLogin = true;

        progressDialog = new ProgressBarDialog(this).builder();
        progressDialog.setTitle(getString(R.string.download_file));
        progressDialog.setCancelable(true);
        // The positive button does not stop the download; it passes the notification helper to the
        // dialog, and either outcome below cancels notification 100.
        progressDialog.setPositiveButton("后台更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setNotice(notificationUtil);
            }

        });
        progressDialog.show();
        // The success and failure callbacks post their work with runOnUiThread, because toasts and
        // dialog changes need the main thread.
        FileDownLoadTask.get().download(url, savUrl, new FileDownLoadTask.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                        }
                        if (notificationUtil != null) {
                            notificationUtil.cancel(100);
                        }
                        ConstantBase.isLogin = false;
                        // The apk and zip checks are independent substring tests, so a url
                        // containing both runs both branches; an apk download is opened for
                        // install and resets the stored vuecode to "1.0.0".
                        if (url.contains("apk")) {
                            FilesUtils.openFile(savUrl, context);
                            Util_Shared_Manage.addData("vuecode", "1.0.0");
                        }
                        // A zip download stores vuecode, then unpacks the file to
                        // "/storage/emulated/0/"; isDownLocation is false while unpacking and
                        // becomes true on success or when the file is absent, so it stays false
                        // only after a failed unzip.
                        if (url.contains("zip")) {
                            Util_Shared_Manage.addData("vuecode", vuecode);
                            if (new File(savUrl).exists()) {//判断文件
                                ConstantBase.isDownLocation = false;
                                boolean isSuccc = false;
                                if (new File(savUrl).exists()) {
                                    isSuccc = FileUtils.UnZipFolder(savUrl, "/storage/emulated/0/");
                                }
                                if (isSuccc) {
                                    ConstantBase.isDownLocation = true;
                                    Util_Shared_Manage.addData("vuecode", vuecode);
                                }
                            } else {
                                ConstantBase.isDownLocation = true;
                            }
                        }
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {
                // Progress is passed straight to the dialog; for example, 40 moves the bar to 40.
                progressDialog.initProgressBar(progress);
            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        ConstantBase.isLogin = false;
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                        }
                        if (notificationUtil != null) {
                            notificationUtil.cancel(100);
                        }
                    }
                });
            }
        });

    }

    AlertDialog alertDialog;
    JSONObject jsonObject;
    Context context;
    /**
     * Every concrete subclass must implement this date callback.
     */
    public abstract void onDateSet(TextView textView, Date date, int id, boolean isStey);

    /**
     * @Description: 初始化检查APP版本弹出更新对话框
     */

    protected void openAppUpdateDialog(final BaseActivity myActivity, final JSONObject updateJson) {
        // The response and screen are saved in fields before any check, so they hold the latest
        // call's values even when no update is offered.
        jsonObject = updateJson;
        context = myActivity;
        // A null response, or one without "url", counts as up to date and only shows a toast.
        if (updateJson == null) {
            Toast.makeText(myActivity, "已是最新版本，不需要更新！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!updateJson.has("url")) {
            Toast.makeText(myActivity, "已是最新版本，不需要更新！", Toast.LENGTH_SHORT).show();
            return;
        }
        final String version = updateJson.optString("apkname");
        final String url = updateJson.optString("url");
        // The target is the external storage path, then UIUtils.APK_PATH_NAME, then the apkname
        // value; for example, apkname "app.apk" puts the file in that folder under that name.
        final String savUrl = Environment.getExternalStorageDirectory().getPath()
                + UIUtils.APK_PATH_NAME + version;
        alertDialog = new AlertDialog(myActivity);
        // The dialog cannot be dismissed with back or outside taps, and only the update button is
        // set; if url is empty, that button does nothing.
        alertDialog.builder().setTitle("版本更新").setCancelable(false)
                .setPositiveButton("更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 如果返回的apk 是新版了就更新
                        if (!url.equals("")) {
                            AppDownFile(myActivity, url, savUrl, updateJson.optString("vuecode"));
                        }
                    }
                }).show();


    }

    /****
     * @param
     * @return File
     * @Description: 设置文件
     */
    protected File getTempFile(Context context) {
        // Builds a unique .jpg path under the external image folder from UIUtils.createFileName,
        // creates the file through UIUtils.createNewFile and keeps it in the static imageFile
        // before returning it.
        imageFile = null;
        String photopath = null, filepath;
        filepath = Environment.getExternalStorageDirectory().getPath()
                + UIUtils.IMG_PATH_NAME;
        photopath = filepath + UIUtils.createFileName() + ".jpg";
        imageFile = UIUtils
                .createNewFile(photopath);
        Log.e("", photopath);
        return imageFile;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected JSONArray jsonArray;
    /**
     * Reply assembled across the per-file upload callbacks; it is paired with ImageList, and both
     * are reset after each report so the next batch starts empty.
     */
    private JSONObject ImageCallBack = new JSONObject();
    ;
    private JSONArray ImageList = new JSONArray();

    /**
     * Uploads each path as its own multipart POST to ConstantBase.URL_P + "/sys/oss/headerUrl",
     * with the stored "Cookie" value as the token header. Replies may arrive in any order, and
     * once as many "src" values are collected as there are files, one combined JSON string goes to
     * listener.onResponse.
     */
    public void submitFile(ArrayList<String> files, UploadProgressDataListener listener, Context context) {
        client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
        String url = ConstantBase.URL_P + "/sys/oss/headerUrl";
        List<File> files1 = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            files1.add(new File(files.get(i)));
        }
        for (File file : files1) {
            // Each file is sent as the form field "file", under its own name and with an
            // octet-stream type.
            final RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.getName(), body).build();
            ExMultipartBody exMultipartBody = new ExMultipartBody(formBody, new UploadProgressListener() {
                @Override
                public void onProgress(long totalBytes, long currentBytes) {
                    if (listener != null) {
                        // This is the percent of this one file's body sent, not of the whole
                        // batch; for example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                        listener.onProcess((int) ((currentBytes * 100) / totalBytes));
                    }
                }
            });
            Request.Builder requestBuilder = new Request.Builder().header("token", Util_Shared_Manage.getString("Cookie")).url(url).post(exMultipartBody);

            final Request request = requestBuilder.build();

            Call call = client.newCall(request);
            call.enqueue(new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // Callbacks run on OkHttp worker threads, so reads and writes of the shared
                    // reply fields lock on the activity; a failure discards any partial results.
                    synchronized (BaseActivity.this) {
                        ImageCallBack = new JSONObject();
                        ImageList = new JSONArray();
                    }
                    if (listener != null) {
                        listener.onFailure(call, e);
                    }
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body is read once, outside the lock, because string() consumes it.
                    String result = response.body().string();
                    JSONObject jsonObject = null;
                    synchronized (BaseActivity.this) {
                    try {
                        jsonObject = new JSONObject(result);
                        // A "code" of 0 means success; optInt also yields 0 when the key is
                        // missing.
                        if (jsonObject.optInt("code") == 0) {
                            ImageList.put(jsonObject.optJSONObject("data").optString("src"));
                            // The combined reply is sent only when the number of collected src
                            // values equals the number of files; with 3 files, the first two
                            // successes wait and the third triggers the report.
                            if (listener != null&&files1.size()==ImageList.length()) {
                                ImageCallBack.put("code", 0);
                                // Several files give data as an array of src strings, while a
                                // single file gives data as an object {"src": ...}, so callers see
                                // a different shape for a single upload.
                                if (ImageList.length() > 1) {
                                    ImageCallBack.put("data", ImageList);
                                } else {
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("src", jsonObject.optJSONObject("data").optString("src"));
                                    ImageCallBack.put("data", jsonObject1);
                                }
                                listener.onResponse(call, response, ImageCallBack.toString());
                                ImageCallBack=new JSONObject();
                                ImageList=new JSONArray();
                            }
                        } else {
                            // Any non-zero code reports {"code":1,"msg":"上传附件失败"} at once and
                            // clears the collected results, so later replies from the same batch
                            // start a fresh count.
                            ImageCallBack.put("code", 1);
                            ImageCallBack.put("msg", "上传附件失败");
                            String failResult = ImageCallBack.toString();
                            ImageCallBack=new JSONObject();
                            ImageList=new JSONArray();
                            if (listener != null) {
                                listener.onResponse(call, response, failResult);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unparsable JSON clears the collected results and reaches the listener as
                        // an IOException wrapping the parse error.
                        ImageCallBack = new JSONObject();
                        ImageList = new JSONArray();
                        if (listener != null) {
                            listener.onFailure(call, new IOException(e));
                        }
                    }
                    }
                }
            });
        }
    }
}
