/*
 * Drives the sign-in/sign-out button of an inspection screen. setSign restores the button, icon
 * and animation from two facts, whether ServiceMain is running and the day marker stored under
 * DB_Stata.IsUpdataWay, then installs a click handler that ignores clicks less than two seconds
 * apart. A click either asks to end, when the service runs, or checks GPS and asks to start.
 * Confirmation shows a progress dialog and calls submitSign, whose HTTP callback runs on the UI
 * thread, dismisses that dialog, updates the views cached in static fields, starts or stops
 * location updates and writes or clears the marker. Ending also queues the last location and
 * uploads all offline points through submitLocations.
 */
package team.cn.basicsmanage.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socks.library.KLog;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ApplicationBase;
import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.R;
import team.cn.basicsmanage.dataForever.DB_GPS_OffLine_WaitUp;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.service.ServiceMain;
import team.cn.basicsmanage.service.SwitchManage;

public class Util_Sign {

    /**
     * isFirst and date1 hold the time of the last accepted click, which the two-second throttle in
     * setSign compares against.
     */
    private boolean isFirst = true;
    Date date1;

    public static Context context;
    private static Util_Sign util_sign;

    /**
     * The static context is overwritten on every call, even when the singleton already exists;
     * creation uses double-checked locking on the class.
     */
    public static Util_Sign getInstance(Context mcontext) {
        context = mcontext;
        if (util_sign == null) {
            synchronized (Util_Sign.class) {
                if (util_sign == null) {
                    util_sign = new Util_Sign();
                }
            }
        }
        return util_sign;
    }
    /**
     * These views are copied in the confirmation handler so that the submitSign callback, which
     * receives no views, can update the same button.
     */
    public static View animationView1;
    public static ImageView imageView1;
    public static TextView textView1;
    /**
     * A non-null dialog means a sign-in or sign-out request of that kind is awaiting its reply;
     * both submitSign callbacks use this to choose the message and set the field back to null.
     */
    private Dialog dialogStart;
    private Dialog dialogEnd;
    public void setSign(View onClickView, TextView textView ,ImageView imageView,View animationView) {


        // Today's date as yyyyMMdd digits, compared numerically below with the marker that a
        // successful sign-in stores in the same format.
        String timeEday = Util_Project.getDate("yyyyMMdd");

        //初始化动画
        if (Util_Project.isProessRunning(ApplicationBase.getContext(), ServiceMain.class.getName()) && !TextUtils.isEmpty(Util_Shared_Manage.getString(DB_Stata.IsUpdataWay))) {
            textView.setText(ConstantBase.BUT_Type_Sigin_Text2);
            addImage(ConstantBase.BUT_Type_Sigin_Img2,imageView);
            addAnimation(animationView,true);

        }
        else if (Util_Project.isProessRunning(ApplicationBase.getContext(), ServiceMain.class.getName()) && TextUtils.isEmpty(Util_Shared_Manage.getString(DB_Stata.IsUpdataWay))) {
            //异常停止
            textView.setText(ConstantBase.BUT_Type_Sigin_Text1);
            addImage(ConstantBase.BUT_Type_Sigin_Img1,imageView);
            addAnimation(animationView,false);
            SwitchManage.getInstance(0).stopUpdateLocationService();

        }  else if(Util_Shared_Manage.getString(DB_Stata.IsUpdataWay) != null && !TextUtils.isEmpty(Util_Shared_Manage.getString(DB_Stata.IsUpdataWay))){
            //意外关闭程序 未关闭定位 重新打开程序
            String  IsUpdataWay = Util_Shared_Manage.getString(DB_Stata.IsUpdataWay);
            // Both values go through Integer.parseInt, so the marker must hold only digits; the
            // marker is written that way by the SignIn success path of submitSign.
            if(Integer.parseInt(timeEday) == Integer.parseInt(IsUpdataWay)){
             //如果不是同一天的数据，则不予设置状态为开启
                textView.setText(ConstantBase.BUT_Type_Sigin_Text2);
                addImage(ConstantBase.BUT_Type_Sigin_Img2,imageView);
                // Resuming restarts location updates and then uploads any points left in the
                // offline queue.
                SwitchManage.getInstance(0).startUpdateLocationService();
                addAnimation(animationView,true);
                submitJudgeDataAlert();

              //提交所有的定位点到服务器
            }else{
                //不是同一天的数据，清掉标记 改为停止
                Util_Shared_Manage.addData(DB_Stata.IsUpdataWay, "");
                textView.setText(ConstantBase.BUT_Type_Sigin_Text1);
                addImage(ConstantBase.BUT_Type_Sigin_Img1,imageView);
                addAnimation(animationView,false);

            }
        }else {
            textView.setText(ConstantBase.BUT_Type_Sigin_Text1);
            addImage(ConstantBase.BUT_Type_Sigin_Img1, imageView);
            addAnimation(animationView,false);
        }

        onClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断两秒之内不能连续点击巡检
                Date date2 = new Date(System.currentTimeMillis());
                if (isFirst) {
                    date1 = new Date(System.currentTimeMillis());
                    isFirst = false;
                } else {
                    // Integer division truncates to whole seconds, so a click 1.9 s after the last
                    // accepted one gives 1 and is rejected, while 2.0 s gives 2 and passes; a
                    // rejected click returns before date1 is updated, so the window is always
                    // measured from the last accepted click.
                    long diff = (date2.getTime() - date1.getTime()) / 1000;
                    if (diff < 2) {
                        Util_Toast.show("您点击太快了,跟不上");
                        return;
                    }
                }
                date1 = date2;

                // A running ServiceMain is taken to mean an inspection is in progress, so the
                // click offers to end it.
                boolean serverIsreoad = Util_Project.isProessRunning(ApplicationBase.getContext(), ServiceMain.class.getName()) ;
                if (serverIsreoad) {
                    startOrStopDialog("结束",true,textView,imageView,animationView);

                }else {
                    // The static activity must be set before GPSIsOpen, which reads it, and the
                    // settings intent below also uses it.
                    activity = ApplicationBase.getFirstActivity();
                    // With GPS off, no sign-in is started; the dialog only offers the location
                    // settings screen or closing, and the user must click the button again
                    // afterwards.
                    if(!GPSIsOpen()){
                        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.gis_dialog,null);
                        final Dialog dialog = new android.app.AlertDialog.Builder(activity).create();
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.getWindow().setContentView(layout);
                        TextView tile = (TextView) layout.findViewById(R.id.dialogTile);
                        tile.setText("未打开GPS，请打开GPS后再试！");
                        TextView cancel = (TextView) layout.findViewById(R.id.cancel);
                        cancel.setVisibility(View.GONE);
                        TextView determine = (TextView) layout.findViewById(R.id.determine);
                        determine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                activity.startActivity(intent);
                            }
                        });
                        TextView cancelTxt = (TextView) layout.findViewById(R.id.cancelmodel);
                        cancelTxt.setVisibility(View.VISIBLE);
                        cancelTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                 dialog.dismiss();
                            }
                        });
                    }else {
                        startOrStopDialog("开始",false,textView,imageView,animationView);
                    }

                }

            }
        });

    }
    private LocationManager locationManager;
       /**
        * Depends on the static activity already being set; setSign's click handler assigns it just
        * before calling.
        */
       boolean GPSIsOpen(){
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启
        boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }

       public void addImage(String imageName, ImageView imageView1){

        Context context1 = ApplicationBase.getContext();
        // getIdentifier looks the drawable up by its resource name and returns 0 when no drawable
        // has that name, in which case the image is left unchanged.
        int resId = context1.getResources().getIdentifier(imageName, "drawable",context1.getPackageName());
        if(resId != 0){
            Drawable drawable = context1.getResources().getDrawable(resId);
            imageView1.setImageDrawable(drawable);
        }
    }

    TranslateAnimation translateAnimation;
    public void addAnimation(View animationView,boolean isBegin){
        // One animation object is created lazily and shared by every view passed in; it moves the
        // view along the vertical axis only, since both horizontal deltas are 0.
        if(translateAnimation == null){
            translateAnimation = new TranslateAnimation(0,0,180,-180);//从 开始位置180  结束位置-180
            translateAnimation.setDuration(5000);//动画运行时间
            translateAnimation.setRepeatCount(Animation.INFINITE);//动画重复次数为无限
        }

        // Starting shows the moving view; stopping clears the animation and hides the view
        // completely with GONE.
        if(isBegin){

            animationView.startAnimation(translateAnimation);
            animationView.setVisibility(View.VISIBLE);
        }else{
            animationView.clearAnimation();
            animationView.setVisibility(View.GONE);
        }
    }

    //开始巡检 或 结束巡检
    public static Activity activity;

    /**
     * Shows a yes/cancel dialog whose title is built from the verb passed in; isEnding chooses the
     * sign-out path or the sign-in path on confirmation.
     */
    void  startOrStopDialog(String startOrstop, final boolean isEnding, TextView  textView ,ImageView  imageView,View animationView ){
        ConstantBase.ersultcode = 101;
        activity = ApplicationBase.getFirstActivity();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.gis_dialog,null);
        final Dialog dialog = new android.app.AlertDialog.Builder(activity).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView tile = (TextView) layout.findViewById(R.id.dialogTile);
        tile.setText("现在要"+startOrstop+"巡检么");
        TextView cancel = (TextView) layout.findViewById(R.id.cancel);
        cancel.setVisibility(View.GONE);
        TextView determine = (TextView) layout.findViewById(R.id.determine);
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The end path runs in this order: cache the views, show the progress dialog, save
                // the last known location into the offline queue, log, send SignOut, then upload
                // queued points. The upload does not wait for the sign-out reply.
                if(isEnding){
                    KLog.d("结束巡检");
                    textView1 = textView;
                    imageView1 = imageView;
                    animationView1 = animationView;
                    dialogEnd = setProgressDialog("正在结束巡检.");

                    // An empty string or an empty JSON array "[]" means there is no final
                    // location, so nothing is added to the offline queue.
                    if(!Util_Shared_Manage.getString(ConstantBase.finaLocation).equals("") && !Util_Shared_Manage.getString(ConstantBase.finaLocation).equals("[]")){
                        DB_GPS_OffLine_WaitUp.getInstance().addData(Util_Shared_Manage.getString(ConstantBase.finatimtStamp) , Util_Shared_Manage.getString(ConstantBase.finaLocation),ApplicationBase.getContext());
                    }
                    Util_ReportingLog.rewriteText("Util_Sign_startOrStopDialog",25,"","点击结束巡检");
                    //定位服务将不会再获取用户当前的位置信息

                    submitSign("SignOut");

                    submitLog();
                    //上报本地未上报的定位点

                    submitLocations(true);

                }else{

                    textView1 = textView;
                    imageView1 = imageView;
                    animationView1 = animationView;
                    dialogStart = setProgressDialog("正在开始巡检.");

                    Util_ReportingLog.rewriteText("Util_Sign_startOrStopDialog",1,"","点击开始巡检");
                    //定位服务将立即启动
                    submitSign("SignIn");



                }
            }
        });

        // Cancel only dismisses the dialog; no request is sent and the button state stays as it
        // is.
        TextView cancelmodel = (TextView) layout.findViewById(R.id.cancelmodel);
        cancelmodel.setVisibility(View.VISIBLE);
        cancelmodel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        dialog.dismiss();

            }
        });
    }

    public void submitJudgeDataAlert() {
        // Skips the upload entirely when the offline queue is empty.
        if (DB_GPS_OffLine_WaitUp.getInstance().searchData().length() > 0) {
            submitLocations(false  );
        }
    }

    public void submitLocations( boolean isStop) {
        final JSONArray  offlineGPS = DB_GPS_OffLine_WaitUp.getInstance().searchData();
        JSONArray jsonArray = new JSONArray();
        String folderPath =  ConstantBase.FILEPATH + ConstantBase.File_Log;
        // The log file is named after the simple class name, for example Util_Sign.txt for this
        // class.
        String fileName = this.getClass().getName().substring( this.getClass().getName().lastIndexOf(".") + 1) +".txt";
        final Util_File_Manage util_file_manage = new Util_File_Manage(folderPath,fileName);
        try {
            String allDataGPS = "未上报所有点： "+ offlineGPS.toString();
            util_file_manage.outClassMessege(this,allDataGPS);
            KLog.d(allDataGPS);
            for(int i=0;i<offlineGPS.length();i++){
                JSONObject jsonObject = offlineGPS.optJSONObject(i);
                // Queue records with an empty Data or TimeStamp are skipped without being
                // uploaded.
                if(jsonObject.optString("Data").equals("")||jsonObject.optString("TimeStamp").equals("")){
                    continue;
                }
                // Data holds a JSON array as text, and each of its elements becomes one upload
                // entry, so two records with 3 and 2 points give 5 entries; a malformed Data
                // string throws, the catch at the end returns, and nothing is sent.
                JSONArray data = new JSONArray(jsonObject.optString("Data"));
                for(int b=0;b<data.length();b++){
                    JSONObject obj =  data.optJSONObject(b);
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("Address",obj.optString(ConstantBase.BD_Address));
                    jsonObject2.put("Longitude",obj.optString(ConstantBase.BD_Longitude));
                    jsonObject2.put("Latitude",obj.optString(ConstantBase.BD_Latitude));
                    jsonObject2.put("Radius",obj.optString(ConstantBase.BD_Radius));
                    jsonObject2.put("Speed",obj.optString(ConstantBase.BD_Speed));
                    jsonObject2.put("AddWay",obj.optString(ConstantBase.BD_AddWay));
                    // The value sent under the "IMSI" key comes from getIMEI.
                    jsonObject2.put("IMSI",Util_Project.getIMEI());
                    jsonObject2.put("AddTime",obj.optString(ConstantBase.BD_Up_Time));
                    jsonObject2.put("Elect",Util_Project.getElectric(ApplicationBase.getFirstActivity()));
                    jsonObject2.put("GpsOpen",Util_Project.isOpenGPS(ApplicationBase.getContext())? 1 : 0);
                    jsonObject2.put("Version",Util_Project.getVersion(ApplicationBase.getContext()).optString("versionName"));
                    jsonObject2.put("Memory",Util_Project.getSDTotalSize()+"" );
                    jsonObject2.put("AvailableMemory",Util_Project.getSDAvailableSize()+"" );
                    jsonObject2.put("UserID",Util_Shared_Manage.getString("UserID"));
                    jsonArray.put(jsonObject2);
                }

            }
            // No request is made when every record was skipped or held no points.
            if(jsonArray.length() > 0){

                HttpBase.getInstans().submitLocations(jsonArray,  new HttpBase.OnCallBack() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        String message = "========停止上报失败=====error="+e.toString();
                        // Here this is the anonymous callback, not the Util_Sign instance, so the
                        // file log is tagged with the callback object.
                        util_file_manage.outClassMessege(this,message);
                    }
                    @Override
                    public void onResponse(Call call, Response response,String data) {
                        try {
                            JSONObject jsonObjectResutl = new JSONObject(data);
                            // Only a reply with code 0 leads to delegateData being called on the
                            // offline queue; a network failure, another code or an unparsable body
                            // only logs or is ignored, and the queue is not touched.
                            if(jsonObjectResutl.optInt("code") == 0){
                                String message = "停止上报全部上报成功";
                                util_file_manage.outClassMessege(this,message);
                                KLog.d("==========停止上报成功==========");
                                DB_GPS_OffLine_WaitUp.getInstance().delegateData();

                            }
                        } catch (JSONException e) {
                        }
                    }
                });
            }
        } catch (JSONException e) {
            // A JSON error while building entries abandons the whole upload, including the entries
            // already built.
            return ;
        }

    }

    public void submitSign(final String signStart) {
        JSONObject jsonObjectData = new JSONObject();
        String  userID = Util_Shared_Manage.getString("UserID");

        try {

            // The timestamp is stored under a key named after the action, so the body looks like
            // {"SignIn": "yyyy-MM-dd HH:mm:ss", "IMSI": ..., "UserId": ...}.
            jsonObjectData.put(signStart,Util_Project.getDate("yyyy-MM-dd HH:mm:ss"));
            jsonObjectData.put("IMSI", Util_Project.getIMEI());
            jsonObjectData.put("UserId", userID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpBase.getInstans().submitSign(jsonObjectData,new HttpBase.OnCallBack(){
            @Override
            public void onFailure(Call call, final IOException e) {
                activity = ApplicationBase.getFirstActivity();
                // Without a current activity, neither dialog is dismissed and nothing is logged.
                if(activity != null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both pending dialogs are checked, and whichever is still set gets
                            // the matching failure toast and log entry; the button state and the
                            // day marker stay unchanged.
                            if(dialogEnd != null){
                                Util_Toast.show("签退失败！请检查网络！");
                                dialogEnd.dismiss();
                                dialogEnd = null;
                                Util_ReportingLog.rewriteText("Util_Sign_submitSign_onFailure",21,"签退","签离失败"+e.toString());
                            }
                            if(dialogStart != null){
                                Util_Toast.show("签到失败！请检查网络！");
                                dialogStart.dismiss();
                                dialogStart = null;
                                Util_ReportingLog.rewriteText("Util_Sign_submitSign_onFailure",21,"签到","签到失败"+e.toString());
                            }
                        }
                    });

                }

            }
            @Override
            public void onResponse(Call call, Response response,String data) {
                KLog.d("onResponse: "+ data);
                activity = ApplicationBase.getFirstActivity();
                if(activity != null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(dialogEnd != null){
                                    dialogEnd.dismiss();
                                    dialogEnd = null;
                                }
                                if(dialogStart != null){
                                    dialogStart.dismiss();
                                    dialogStart = null;
                                }
                                // && binds tighter than ||, so this is (SignOut with code 0) or
                                // (msg contains "请先签到"); a SignIn reply carrying that message also
                                // resets the button to idle and stops location updates.
                                if(signStart.equals("SignOut") && new JSONObject(data).optInt("code") == 0 || new JSONObject(data).optString("msg").contains("请先签到")){
                                    textView1.setText(ConstantBase.BUT_Type_Sigin_Text1);
                                    addImage(ConstantBase.BUT_Type_Sigin_Img1, imageView1);
                                    addAnimation(animationView1,false);
                                    SwitchManage.getInstance(0).stopUpdateLocationService();
                                    // Clearing the marker keeps setSign from resuming the
                                    // inspection on the next launch.
                                    Util_Shared_Manage.addData(DB_Stata.IsUpdataWay, "");
                                    if(ConstantBase.isDebug){
                                        Util_Toast.show("签离成功");
                                    }


                                }
                                //开始巡检成功
                                if(signStart.equals("SignIn") && new JSONObject(data).optInt("code") == 0){
                                    // The date of a successful sign-in becomes the marker that
                                    // setSign compares on later launches to decide whether to
                                    // resume.
                                    String  timeEday = Util_Project.getDate("yyyyMMdd");
                                    textView1.setText(ConstantBase.BUT_Type_Sigin_Text2);
                                    addImage(ConstantBase.BUT_Type_Sigin_Img2, imageView1);
                                    SwitchManage.getInstance(0).startUpdateLocationService();
                                    addAnimation(animationView1,true);
                                    submitJudgeDataAlert();
                                    if(ConstantBase.isDebug){
                                        Util_Toast.show("签到成功");
                                    }
                                    Util_Shared_Manage.addData(DB_Stata.IsUpdataWay,timeEday);


                                }
                            } catch (JSONException e) {
                                // A reply body that is not JSON toasts a failure matching the
                                // action, logs it and returns, skipping the success log below; the
                                // dialogs were already dismissed above.
                                Util_Toast.show(signStart.equals("SignOut") ? "签退失败！" : "签到失败！");
                                Util_ReportingLog.rewriteText("Util_Sign_submitSign_onResponse",21,"","签到签离失败"+e.toString());
                                return;
                            }
                            // Logged after any response whose body parsed.
                            Util_ReportingLog.rewriteText("Util_Sign_submitSign_onResponse",21,"","签到签离成功");
                        }
                    });
                }

            }
        });
    }
    public Dialog setProgressDialog(String msg){

        // The static activity is refreshed here as well, so the progress dialog is attached to the
        // current first activity.
        activity = ApplicationBase.getFirstActivity();

        return Util_LodingWB.showDialog(activity,msg,true,true);
    }

    private void submitLog() {
    }
}
