/*
 * Handles Alibaba Cloud push notifications for the app. When a system notification delivered by
 * the push SDK is opened, onSysNoticeOpened routes to the main screen and closes this activity.
 * sendNotification turns a JSON push message into a local notification. It parses the message into
 * a NotificationPo, uses the business type to choose a title and a spoken prompt, and makes sure
 * channel "1" exists. It then posts a notification whose tap opens WebActivityMy with a JSON route
 * payload. Both paths go through ApplicationMy's context rather than this activity's.
 */
package com.prilavex.fzzc.mainfragment;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.google.gson.Gson;
import com.prilavex.fzzc.ApplicationMy;
import com.prilavex.fzzc.R;
import com.prilavex.fzzc.mainfragment.po.NotificationPo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shy.cn.webmanage.WebActivityMy;

import team.cn.basicsmanage.service.NotificationUtils;
import team.cn.basicsmanage.util.ToSpeechUtils;
import team.cn.basicsmanage.util.Util_Project;

/**
 * 阿里云推送通知打开
 *
 */
public class PopupPushActivity extends AndroidPopupActivity {
    static final String TAG = "PopupPushActivity";
    private NotificationUtils mNotificationUtils;
    private Notification notification;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
    /**
     * Logs the title, summary and extras, routes to the target named LoginToMainActivity through
     * Util_Project, then finishes so this activity does not stay on the back stack.
     */
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        Log.d("OnMiPushSysNotice", "Opened, title: " + title + ", content: " + summary+ ", extMap: " + extMap);
        Util_Project.aroutToActicity(this, "LoginToMainActivity", null, null);
        finish();
    }


    /**
     * Request code for each PendingIntent, incremented for every notification so
     * FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification's intent. It
     * belongs to the instance, so it restarts at 0 in each new activity.
     */
    public int count = 0;

    /**
     * 消息展示
     *
     * @param msg
     */
    public void sendNotification(String msg) {



        // Gson returns null for empty input, which the check below turns into a silent return.
        Gson gson = new Gson();
        //NotificationPo是实体类
        NotificationPo messageContent = gson.fromJson(msg, NotificationPo.class);
        if (messageContent == null) {
            return;
        }

        // The title and spoken prompt come from exact matches on the business type name. A null or
        // unmatched type leaves the title empty and speaks nothing, but the notification is still
        // posted. For announcements, the message's own title is spoken.
        String title = "";

        if(messageContent.getBusinessTypeName()!= null && messageContent.getBusinessTypeName().equals("工单")){
            title = "工单";
            ToSpeechUtils.getInstance().startAuto("您有一条新的工单,请查收。");
        }else if(messageContent.getBusinessTypeName()!= null && messageContent.getBusinessTypeName().equals("报停")){
            title = "公众号审核";
            ToSpeechUtils.getInstance().startAuto("您有一条报停申请待审核。");
        }else if(messageContent.getBusinessTypeName()!= null && messageContent.getBusinessTypeName().equals("恢复供热")){
            title = "公众号审核";
            ToSpeechUtils.getInstance().startAuto("您有一条恢复供热申请待审核。");
        }else if(messageContent.getBusinessTypeName()!= null && messageContent.getBusinessTypeName().equals("网点供热")){
            title = "公众号审核";
            ToSpeechUtils.getInstance().startAuto("您有一条网点供热申请待审核。");
        }else if(messageContent.getBusinessTypeName()!= null && messageContent.getBusinessTypeName().equals("测温")){
            title = "公众号审核";
            ToSpeechUtils.getInstance().startAuto("您有一条测温申请待审核。");
        }else if(messageContent.getBusinessTypeName()!= null && messageContent.getBusinessTypeName().equals("设施维修")){
            title = "公众号审核";
            ToSpeechUtils.getInstance().startAuto("您有一条设施维修申请待审核。");
        }else if(messageContent.getBusinessTypeName()!= null && messageContent.getBusinessTypeName().equals("住户信息修改")){
            title = "公众号审核";
            ToSpeechUtils.getInstance().startAuto("您有一条住户信息修改申请待审核。");
        }else if(messageContent.getBusinessTypeName()!= null && messageContent.getBusinessTypeName().equals("阁楼核实")){
            title = "公众号审核";
            ToSpeechUtils.getInstance().startAuto("有一条阁楼核实申请待审核。");
        }else if(messageContent.getBusinessTypeName()!= null && messageContent.getBusinessTypeName().equals("回访计划")){
            title = "回访计划";
            ToSpeechUtils.getInstance().startAuto("您有一条新的回访计划,请查收。");
        }else if(messageContent.getBusinessTypeName()!= null && messageContent.getBusinessTypeName().equals("通知公告")){
            title = "通知公告";
            ToSpeechUtils.getInstance().startAuto(messageContent.getTitle());
        }

        NotificationManager mNotificationManager = (NotificationManager) ApplicationMy.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O onward. The id "1" matches the builder's channel id,
        // and creating an existing channel again does not reset settings the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("1", "default", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // when sets the notification timestamp and the notification_id extra. The posted id is the
        // current millisecond time truncated to int, so notifications posted in different
        // milliseconds do not replace one another.
        long when = System.currentTimeMillis();
        int mNotificationId = (int) System.currentTimeMillis();
        Intent intent = new Intent(ApplicationMy.getContext(), WebActivityMy.class);

        // Payload read by WebActivityMy, shaped as title, path from the app route, and
        // data.query.id. A null route or id becomes an empty string. If a put throws, the partly
        // filled object is still sent.
        JSONObject jsonBbject = new JSONObject();
        try {
            jsonBbject.put("title",title);
            jsonBbject.put("path",messageContent.getAppRoute()==null? "" : messageContent.getAppRoute());
            JSONObject  queryData = new JSONObject();
            JSONObject  queryId = new JSONObject();
            queryId.put("id",messageContent.getId()==null? "" : messageContent.getId());
            queryData.put("query",queryId);
            jsonBbject.put("data",queryData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("data", jsonBbject.toString());

        // Putting NotificationPo into an intent requires it to be Serializable or Parcelable.
        intent.putExtra("notification", messageContent);
        intent.putExtra("notification_id", when);
        // SINGLE_TOP reuses WebActivityMy if it is already on top, delivering this intent to its
        // onNewIntent instead of starting another instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(ApplicationMy.getContext(), count++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationMy.getContext(), "1");
        builder.setSmallIcon(R.mipmap.logo_round);
        if(messageContent != null){
            builder.setContentTitle(messageContent.getTitle());
            builder.setContentText(messageContent.getContent().getMessage());
            builder.setWhen(when);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setContentIntent(pIntent);
            builder.setAutoCancel(true);
            mNotificationManager.notify(mNotificationId, builder.build());
        }



    }

}
