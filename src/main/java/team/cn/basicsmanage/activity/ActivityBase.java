/*
 * Base activity for the app's screens, giving them shared preferences, NFC foreground dispatch,
 * file and page-resource downloads with a progress dialog, and routed navigation with a result
 * callback. A tag read in onNewIntent passes through readNfcTag and parseTextRecord into mTagText.
 * processCode then picks a route, title, task type and mode from web_path or taskType and asks
 * HttpNetUtils to look up the device. openDialog turns a successful reply into a routing payload,
 * and login re-authenticates with stored credentials before repeating the lookup. The jump fields
 * carry state between these steps, so processCode must set them before openDialog reads them.
 */
package team.cn.basicsmanage.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.NetWorkConnected;
import team.cn.basicsmanage.R;
import team.cn.basicsmanage.util.FileDownLoadTask;
import team.cn.basicsmanage.util.HttpNetUtils;
import team.cn.basicsmanage.util.NotificationUtil;
import team.cn.basicsmanage.util.ProgressBarDialog;
import team.cn.basicsmanage.util.StringUtils;
import team.cn.basicsmanage.util.Util_Aroute;
import team.cn.basicsmanage.util.Util_Download;
import team.cn.basicsmanage.util.Util_LodingWB;
import team.cn.basicsmanage.util.Util_Shared_Manage;
import team.cn.basicsmanage.util.Web_To_Js;

public class ActivityBase extends AppCompatActivity {

    // 存储唯一键
    protected final String global_variable = "global_variable";
    // 存储 实例
    protected SharedPreferences preferences;
    //修改数据需要
    protected SharedPreferences.Editor share;
    // 系统通知
    protected NotificationUtil notificationUtil = new NotificationUtil(this);
    //进度条
    private ProgressBarDialog progressDialog;
    //当前web页面路径
    public String web_path = "";
    //跳转参数类型
    int isMainActivity = 0;
    //跳转界面路径及名称
    String jumpactivity = "/AccountView";
    /**
     * This value and jumpactivity start on the ledger route; processCode overwrites them per page,
     * and they persist afterwards, so the empty-web_path branch reuses whatever an earlier call
     * chose.
     */
    String jumpActivityName = "设备台账";
    //任务类型id
    public String taskType = "";

    //路由跳转回调
    private onRouterActivityResult routerActivityResult = null;


    // 标签汇总
    private String mTagText = "";
    // NFC适配器
    protected NfcAdapter mNfcAdapter;
    // 用于封装Tag信息并以Interent的形式发出
    private PendingIntent mPendingIntent;
    // 上次检测到tag时间
    public Date mTagOldTime;

    /**
     * Runs on every start, so the adapter and pending intent are rebuilt each time the activity
     * returns to the screen; the adapter is null on devices without NFC.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 初始化NFC设备，没有NFC时为null
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP targets this same class, so a tag read while the activity is in front arrives
        // through onNewIntent rather than as a new instance.
        Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mPendingIntent = PendingIntent.getActivity(this,0, intent, 0);
    }
    /**
     * Foreground dispatch may only be active while the activity is resumed, which is why it is
     * enabled here and disabled in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mNfcAdapter != null) {
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    /**
     * Dispatch must be turned off before the activity leaves the foreground, or the platform
     * rejects the state.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }
    @TargetApi(26)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mode 0 is private mode. The editor below writes to the same file, but its changes land
        // only when a caller applies or commits them.
        preferences = getSharedPreferences(global_variable, 0);
        share = getSharedPreferences(global_variable, 0).edit();

    }
    //显示进度提示框
    public Dialog setProgressDialog(String title) {
       // Returns the dialog so the caller can dismiss it later.
       return Util_LodingWB.showDialog(this, title, true, true);
    }

    /**
     * Toasts must be shown from the UI thread, which is why the network and download callbacks
     * below wrap calls to this in runOnUiThread.
     */
    protected void showToast(String showText) {
        Toast.makeText(this, showText, Toast.LENGTH_SHORT).show();
    }

    /**
     * 下载文件
     *
     * @param context
     * @param url
     * @param savepath
     */
    protected void AppDownFile(Context context, final String url, final String savepath) {
        // isLogin stays true for the whole download and is reset to false on both success and
        // failure.
        ConstantBase.isLogin = true;

        progressDialog = new ProgressBarDialog(this).builder();

        progressDialog.setTitle(getString(R.string.download_file));

        progressDialog.setCancelable(true);

        // The background-update button moves progress display to the notification, whose id 100 is
        // cancelled when the download ends either way.
        progressDialog.setPositiveButton("后台更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setNotice(notificationUtil);

            }
        });

        progressDialog.show();
        // Completion callbacks post their dialog, toast and notification work with runOnUiThread,
        // since those views may only be touched from the UI thread.
        FileDownLoadTask.get().download(url, savepath, new FileDownLoadTask.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        if (notificationUtil != null)
                            notificationUtil.cancel(100);
                        ConstantBase.isLogin = false;
                        //执行安卓更新
                        if (url.contains("apk")) {
                            File file = new File(savepath);
                            if (!file.exists()) {
                                return;
                            }
                            Web_To_Js.openFile(file, context);
                        }
                    }
                });

            }

            @Override
            public void onDownloading(int progress) {
                progressDialog.initProgressBar(progress);
            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        ConstantBase.isLogin = false;
                        // A failed download also clears isUdata, which success leaves untouched.
                        ConstantBase.isUdata = false;
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        if (notificationUtil != null)
                            notificationUtil.cancel(100);
                    }
                });

            }
        });
    }


    /**
     * 下载页面资源
     */
    protected void VueDownFile(Context context, final String url, final String savepath, final String vue_version) {
        // Uses the same dialog and notification flow as AppDownFile but leaves isLogin alone.
        progressDialog = new ProgressBarDialog(this).builder();
        progressDialog.setTitle(getString(R.string.download_file));
        progressDialog.setCancelable(true);
        progressDialog.setPositiveButton("后台更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setNotice(notificationUtil);
            }
        });
        progressDialog.show();
        FileDownLoadTask.get().download(url, savepath, new FileDownLoadTask.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "页面资源下载成功", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        if (notificationUtil != null)
                            notificationUtil.cancel(100);
                        File file = new File(savepath);
                        if(file.exists()){
                            //解压页面资源
                            boolean unZip  =file.exists() ? Util_Download.UnZipFolder(savepath, ConstantBase.FILEPATH + ConstantBase.File_webStation) : false;
                            // Only a successful unzip switches getUrl to the local pages and
                            // records vue_version under VUE_VERSION; a failed unzip changes
                            // neither.
                            if (unZip) {
                                ConstantBase.isDownLocation = true;
                                Util_Shared_Manage.addData("VUE_VERSION",vue_version);
                                Toast.makeText(context, "页面资源解压成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            }

            @Override
            public void onDownloading(int progress) {
                progressDialog.initProgressBar(progress);

            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "页面资源下载失败", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        if (notificationUtil != null)
                            notificationUtil.cancel(100);
                    }
                });

            }
        });
    }

    /**
     * 获取app版本号
     * @return
     */
    public String  getVerCode() {
        // "-1" is returned when the package lookup fails; otherwise versionCode becomes a string
        // by concatenation.
        String verCode = "-1";
        try {
            verCode = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionCode+"";
            Log.e("版本号",verCode);

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("版本号获取异常",e.toString());
        }
        return verCode;
    }


    /**
     * 界面跳转
     * @param mActivity
     *            父Activity
     * @param uri  路由路径
     * @param parameter  参数
     */
    public void aroutToActicity( Activity mActivity, String uri, @Nullable  String parameter, onRouterActivityResult routerActivityResult) {
        // Only one callback is kept, so a later navigation replaces the earlier one before
        // onActivityResult can forward to it.
        this.routerActivityResult = routerActivityResult;
        Util_Aroute.aroutToActicity(mActivity, uri, parameter);
    }

    /**
     *   界面跳转结果回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded without filtering; with no callback registered, results
        // are dropped.
        if(routerActivityResult!=null){
            routerActivityResult.result(requestCode,resultCode,data);
        }

    }
    /**
     * 当感应到NFC时执行的回调，5秒内的重复事件只处理第一次
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Whole seconds are compared after integer division. With a tag processed at t=10.0s, a
        // read at 13.0s gives 3 and is skipped; 14.999s gives 4 and is skipped too.
        Date tagNewTime = new Date(System.currentTimeMillis());
        if (mTagOldTime == null || (tagNewTime.getTime() - mTagOldTime.getTime()) / 1000 >= 5) {
            processIntent(intent);
        }
        // The timestamp moves even when a read is skipped. Reads at 13s and then 17s are both
        // ignored, because each is under 5s after the one before.
        mTagOldTime = new Date(System.currentTimeMillis());

    }
    /**
     * 读取NFC标签并按当前页面请求对应任务
     * @param intent
     */
    public void processIntent(Intent intent) {
        // 获取tag
        readNfcTag(intent);
        // readNfcTag appends to mTagText; if it finds no text, the buffer stays empty and
        // processCode does nothing.
        processCode(mTagText);
    }
    /**
     * 按当前页面（扫码时按传入的任务类型）查询编码并打开对应页面
     * @param code
     */
    public void processCode(String code) {
        // A null or empty code is ignored, which leaves all jump fields unchanged.
        if (code != null && code.length() > 0) {
            showToast(code);
            // Branches are tested in order, and most can also match on taskType alone. Because
            // taskType persists between calls, an earlier branch whose task type is still set wins
            // over the current page.
            if (web_path.equals("inspectionCopyTableCheckList") || taskType.equals("1364834686522941441")) {
                /***设备抄表***/
                jumpactivity = "/inspectionCopyTaskCheckAddOrUpdate";
                jumpActivityName = "设备抄表";
                taskType = "1364834686522941441";
                isMainActivity = 0;
            }else if (web_path.equals("inspectionDeviceList") || taskType.equals("1392650180119658498")) {
                /***设备巡检***/
                jumpactivity = "/inspectionAddOrUpdate";
                jumpActivityName = "设备巡检";
                taskType = "1392650180119658498";
                isMainActivity = 0;
            }else if (web_path.equals("repairTaskList") || taskType.equals("1392650335745114113")) {
                /***设备维修***/
                jumpactivity = "/repairAddOrUpdate";
                jumpActivityName = "设备维修";
                taskType = "1392650335745114113";
                isMainActivity = 0;
            }else if (web_path.equals("maintainDeviceList") || taskType.equals("1392650474559799298")) {
                /***设备维保***/
                jumpactivity = "/maintainAddOrUpdate";
                jumpActivityName = "设备维保";
                taskType = "1392650474559799298";
                isMainActivity = 0;
            }else if (web_path.equals("checkDeviceList") || taskType.equals("1392650727228866562")) {
                /***设备校验***/
                jumpactivity = "/checkAddOrUpdate";
                jumpActivityName = "设备校验";
                taskType = "1392650727228866562";
                // Modes are 0, 1 or 2 and are passed to the lookup; openDialog later builds the
                // query-style payload only for mode 1.
                isMainActivity = 1;
            } else if (web_path.equals("inspectionActiveDeviceList")) {
                /***主动巡检***/
                jumpactivity = "/inspectionActiveAddOrUpdate";
                jumpActivityName = "主动巡检";
                // Active-task branches clear taskType, so they match on web_path alone and do not
                // carry a task type into later calls.
                taskType = "";
                isMainActivity = 1;
            } else if (web_path.equals("inspectionSecurityCheckList") || taskType.equals("1552559124652822530")) {
                /***工商户安检***/
                jumpactivity = "/inspectionSecurityCheckAddOrUpdata";
                jumpActivityName = "工商户安检";
                taskType = "1552559124652822530";
                isMainActivity = 2;
            } else if (web_path.equals("inspectionActiveSecurityCheckList")) {
                /***主动安检***/
                jumpactivity = "/inspectionActiveSecurityCheckAddOrUpdate";
                jumpActivityName = "主动安检";
                taskType = "";
                isMainActivity = 1;
            } else if (web_path.equals("maintainActiveDeviceList")) {
                /***主动维保***/
                jumpactivity = "/maintainActiveAddOrUpdate";
                jumpActivityName = "主动维保";
                taskType = "";
                isMainActivity = 1;
            } else if (web_path.equals("repairActiveDeviceList")) {
                /***主动维修***/
                jumpactivity = "/repairActiveAddOrUpdate";
                jumpActivityName = "主动维修";
                taskType = "";
                isMainActivity = 1;
            } else if (web_path.equals("checkingActiveDeviceList")) {
                /***主动校验***/
                jumpactivity = "/checkingActiveAddOrUpdate";
                jumpActivityName = "主动校验";
                taskType = "";
                isMainActivity = 1;
            }else if (web_path.equals("inspectionCopyTableCheckActiveList")) {
                /***主动抄表***/
                jumpactivity = "/inspectionActiveCopyTableCheck";
                jumpActivityName = "主动抄表";
                taskType = "";
                isMainActivity = 1;
            } else if (web_path.equals("")) {
                /***设备台账***/
                isMainActivity = 0;
            }else{
                // On an unknown page the buffered tag text is cleared, so it cannot prefix the
                // next read.
                showToast("系统未录入此设备!");
                mTagText = "";
                return;
            }
            // The lookup uses the mode and task type chosen above, and the buffer is then emptied
            // for the next tag.
            HttpNetUtils.getNfcResultResponse(this, code, isMainActivity, taskType);
            mTagText = "";
        }



    }
    /**
     * 用户登录请求
     */
    public void login(String finalInfo1) {
        // The credentials object is filled in an instance initializer from the stored UserName and
        // Password; a JSONException there is ignored.
        HttpBase.getInstans().getLogin(new JSONObject() {
            {
                try {
                    put("username", Util_Shared_Manage.getString("UserName"));
                    put("password", Util_Shared_Manage.getString("Password"));
                } catch (JSONException e) {
                }
            }
        }, new HttpBase.OnCallBack() {

            @Override
            public void onFailure(Call call, IOException e) {
                // The failure message is posted to the UI thread because this callback is not
                // assumed to run there.
                if (!StringUtils.isEmpty(e.toString())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("连接服务器超时！");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response, final String result) {
                try {
                    JSONObject data = new JSONObject(result);
                    final int code = data.optInt("code");
                    // Code 0 means success. The token is saved as Cookie only when present, while
                    // userId is always written, as an empty string if it is missing.
                    if (code == 0) {
                        ConstantBase.isLoginSuccess = true;
                        if (data.optJSONObject("data").has("token")) {
                            Util_Shared_Manage.addData("Cookie", data.optJSONObject("data").optString("token"));
                        }
                        Util_Shared_Manage.addData("UserID", data.optJSONObject("data").optString("userId"));
                        // After logging in, the device lookup is repeated for the given code with
                        // the current mode and task type.
                        HttpNetUtils.getNfcResultResponse(ActivityBase.this, finalInfo1, isMainActivity, taskType);

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The server's msg is read inside the UI runnable, so a missing
                                // msg shows an empty toast.
                                String msg = data.optString("msg");
                                showToast(msg);
                            }
                        });
                    }
                } catch (JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("服务器数据解析失败！");
                        }
                    });
                }
            }
        });

    }
    /**
     * 打开该条任务
     * @param result
     */
    public void openDialog(final String result) {

        try {
            final JSONObject data = new JSONObject(result);
            // optString renders a numeric 0 as "0" and a JSON null as "null", so this accepts a
            // zero code whose data is neither null nor blank.
            if (data.has("code") && data.optString("code").equals("0") && !TextUtils.equals(data.optString("data"), "null") && !TextUtils.equals(data.optString("data").trim(), "")) {

                JSONObject jsonWeb = null;
                // Mode 1 expects data to be an object and puts its id under query. Any other mode
                // treats data as the id itself; for data "123" it sets id "123" and a query object
                // holding name, path and id "123".
                if(isMainActivity==1){
                    final JSONObject dataDevice = data.optJSONObject("data");
                    jsonWeb = new JSONObject(){
                        {
                            try {
                                put("path", jumpactivity);
                                put("webUrl", NetWorkConnected.getUrl());
                                put("url_path", ConstantBase.URL_P);
                                put("title", jumpActivityName);
                                put("query", dataDevice.optString("id"));
                                put("data", new JSONObject() {
                                    {
                                        put("name", jumpActivityName);
                                        put("path", jumpactivity);
                                    }
                                });
                            } catch (JSONException e) {
                            }

                        }
                    };
                }else{
                    jsonWeb = new JSONObject(){
                        {
                            try {
                                put("path", jumpactivity);
                                put("webUrl", NetWorkConnected.getUrl());
                                put("url_path", ConstantBase.URL_P);
                                put("title", jumpActivityName);
                                put("id", data.optString("data"));
                                put("query", new JSONObject() {
                                    {
                                        put("name", jumpActivityName);
                                        put("path", jumpactivity);
                                        put("id", data.optString("data"));
                                    }
                                });
                            } catch (JSONException e) {
                            }

                        }
                    };
                }
                // The mode resets to 1 after each payload, so a lookup repeated by login without a
                // new processCode call uses the mode-1 layout.
                isMainActivity = 1;

                // The payload travels as a JSON string to the "WebAcToWebAc" route, which reads
                // path, webUrl, url_path and title from it.
                Util_Aroute.aroutToActicity(ActivityBase.this, "WebAcToWebAc", jsonWeb.toString());


            } else {
            // The toast goes through runOnUiThread so openDialog can be called from any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("系统未录入此设备!");
                }
            });
    }
} catch (JSONException e) {
        e.printStackTrace();
        }

    }
    /**
     * 读取NFC标签
     *
     * @param intent
     */
    private void readNfcTag(Intent intent) {
        // Only NDEF-discovered intents are read; any other action leaves mTagText unchanged.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            Parcelable[] rawArray = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage mNdefMsg = null;
            NdefMessage msgs[] = null;
            if (rawArray != null) {
                msgs = new NdefMessage[rawArray.length];
                for (int i = 0; i < rawArray.length; i++) {
                    msgs[i] = (NdefMessage) rawArray[i];
                }
            }
            if (msgs != null) {
                try {
                    // Only the first message is used. With several records the second is read,
                    // otherwise the first, so a tag holding a URI record then a text record yields
                    // the text.
                    mNdefMsg = msgs[0];
                    NdefRecord mNdefRecord;
                    if (mNdefMsg.getRecords().length > 1) {
                        mNdefRecord = mNdefMsg.getRecords()[1];
                    } else {
                        mNdefRecord = mNdefMsg.getRecords()[0];
                    }
                    String str = parseTextRecord(mNdefRecord);
                    if (str != null) {
                        // A parsed text is appended rather than assigned; processCode empties the
                        // buffer after each use. Any exception here, such as an empty record
                        // array, is swallowed and nothing is appended.
                        mTagText += str;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 解析NFC文本
     */
    public static String parseTextRecord(NdefRecord ndefRecord) {
        // Anything other than a well-known-type text record returns null, which readNfcTag skips.
        if (ndefRecord.getTnf() != NdefRecord.TNF_WELL_KNOWN) {
            return null;
        }
        if (!Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT)) {
            return null;
        }
        try {
            byte[] payload = ndefRecord.getPayload();
            // The first payload byte is the status byte: its high bit picks UTF-8 or UTF-16, and
            // its low six bits give the language code length.
            String textEncoding = ((payload[0] & 0200) == 0) ? "UTF-8" : "UTF-16";
            int languageCodeLength = payload[0] & 0077;
            String languageCode = new String(payload, 1, languageCodeLength, "US-ASCII");
            // For a payload of 0x02 then "en" then "Hi", the language length is 2, so the text
            // starts at index 3 and spans 5-2-1=2 bytes, giving "Hi" in UTF-8.
            return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
        } catch (Exception e) {
            // Any decoding error, such as an empty payload, becomes an IllegalArgumentException,
            // which readNfcTag's catch absorbs.
            throw new IllegalArgumentException();
        }
    }


    /**
     * Receives results forwarded by onActivityResult for screens opened through aroutToActicity.
     */
    public interface onRouterActivityResult {
        public void result(int requestCode,int resultCode, Intent data);
    }
}
