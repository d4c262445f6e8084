/*
 * Keeps a RabbitMQ subscription open for one user and turns each received JSON message into a
 * system notification. onStartCommand derives the user id from the start intent, configures the
 * connection factory and starts a background thread. That thread declares and binds a durable
 * per-user queue, blocks on deliveries and hands each body to mHandler, which calls
 * sendNotification on the main thread. sendNotification asks getintent for the extras that
 * WebActivityMy receives when the notification is tapped. The id, factory, connection and thread
 * are fields shared by the main thread and the subscriber thread; onDestroy interrupts the thread
 * and closes the connection.
 */
package com.alnerio.gislibrary.LocationService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alnerio.gislibrary.R;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.QueueingConsumer;
import com.rabbitmq.client.ShutdownListener;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.IOException;

import javax.net.SocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

import shy.cn.webmanage.WebActivityMy;

public class ServicesRabbitMQ extends Service implements ShutdownListener {
    public String UserId;//用户id

    Thread subscribeThread;//开启线程接收消息
    /**
     * Replaced on every reconnect in subscribe and closed in deleteRabbitMQ; it is written by the
     * subscriber thread and read from the main thread.
     */
    Connection connection;

    /**
     * Rebuilt by setUpConnectionFactory on every start that launches a subscriber; subscribe also
     * sets its socket factory.
     */
    ConnectionFactory factory;

    /**
     * The broker host comes from a system property with a fixed fallback, and the same host is
     * probed directly in subscribe before each connection attempt.
     */
    private static final String Url = System.getProperty("fzzc.rabbitmq.host", "192.168.0.204"); //rabbitmq的ip地址
    /**
     * Each per-user queue is bound to this exchange with its own name as the routing key.
     */
    private static final String EXCHANGE = "directExchange";//消息的交换机

    //启动服务的初始化方法
    @Override
    public void onCreate() {
        super.onCreate();
    }

    //开始服务
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand invoke");
        if (intent != null) {
            // String concatenation never gives null, so a start intent without the extra yields
            // the prefix followed by the text null. A null intent leaves any id from an earlier
            // start in place.
            UserId = ("csrqapp") + intent.getStringExtra("UserId");
        }

        // A new subscriber starts only while no earlier thread is alive, so repeated start
        // commands do not open parallel connections to the same queue; a thread that ended after
        // an interrupt is replaced on the next start.
        if (UserId != null && (subscribeThread == null || !subscribeThread.isAlive())) {
            setUpConnectionFactory();

            //启动消息接收，在回调中处理收到的消息，mHandler回调在服务中
            subscribe(mHandler);
        }

        return super.onStartCommand(intent, flags, startId);
    }


    private String mMessage;//活接收到的消息存储
    //接收消息存储的handler
    Handler mHandler = new Handler() {
        // The handler is created without a Looper argument, so it is tied to the thread that
        // constructs the service, which is the main thread; messages posted from the subscriber
        // thread are handled here on that thread.
        @Override
        public void handleMessage(Message msg) {
            // The key matches the one the subscriber thread writes into the Bundle.
            mMessage = msg.getData().getString("msg");
            //通知栏显示消息
            sendNotification(mMessage);
        }
    };

    //通知栏显示消息
    public void sendNotification(String msg) {
        // Expects a JSON object with Title and Content, plus optional BusinessType, MsgID,
        // TableName and TableID. Any JSONException drops the message with only a stack trace:
        // invalid JSON, a missing Title or Content, or a GZL TableName that is not itself JSON.
        try {
            JSONObject object = new JSONObject(msg);
            // optString yields the text null for a JSON null value and an empty string for a
            // missing key, so only the former takes the null branch below.
            String strValue = object.optString("BusinessType");
            Intent intent = new Intent(this, WebActivityMy.class);
            Log.e("message接收的消息===", msg);
            // For a message without BusinessType, getintent catches its own JSONException and the
            // extra is just an empty object.
            Intent intent2 = getintent(intent, object);

            PendingIntent pintent;
            if (strValue.equals("null")) {
                // A blank intent with request code 0 gives the notification no target activity to
                // open.
                pintent = PendingIntent.getActivity(this, 0, new Intent(), 0);
            } else {
                // MsgID becomes the request code, or 0 when it is absent; the round trip through a
                // string leaves the int unchanged. Different MsgIDs keep separate pending intents
                // with their own extras. A repeated MsgID, such as a second message with 42,
                // cancels the earlier pending intent and replaces it with one carrying the new
                // extras.
                pintent = PendingIntent.getActivity(this, Integer.parseInt(object.optInt("MsgID") + ""), intent2, PendingIntent.FLAG_CANCEL_CURRENT);
            }
            // get, unlike optString, throws when Content is missing, which aborts the
            // notification.
            String strContent = object.get("Content").toString();
            // Paragraph tags are stripped only for TZGG messages, while non-breaking space
            // entities are removed for every type; for TZGG, "<p>A&nbsp;B</p>" becomes "AB".
            if (strValue.equals("TZGG")) {
                strContent = strContent.replace("<p>", "").replace("</p>", "");
            }
            if (strContent.contains("&nbsp;")) {
                strContent = strContent.replace("&nbsp;", "");
            }

            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // From API 26 a notification needs a channel; creating the same channel id again on
            // each message does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "channel_id";
                NotificationChannel channel = new NotificationChannel(channelId, "channel_name", NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(true);
                if (manager != null) {
                    manager.createNotificationChannel(channel);
                }
                // The builder is bound to that channel id, so the vibration and high importance
                // set above apply to it.
                Notification.Builder builder = new Notification.Builder(getApplicationContext(), channelId);

                //创建通知
                Notification notification = builder.setSmallIcon(R.mipmap.logo_round)
                        .setGroupSummary(true)
                        .setGroup("group")
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.logo_round))
                        .setContentTitle(object.get("Title").toString())
                        .setContentText(strContent)
                        .setContentIntent(pintent)
                        .setAutoCancel(true)
                        .build();
                // For GZL the TableName field holds a nested JSON string, and that object's own
                // TableName becomes the tag. Tag plus TableID identify the notification, so a
                // later message with the same pair replaces the earlier one instead of adding an
                // entry; a missing TableID gives id 0.
                if (object.optString("BusinessType").equals("GZL")) {
                    JSONObject json = new JSONObject(object.optString("TableName"));
                    manager.notify(json.optString("TableName"), object.optInt("TableID"), notification);
                } else {
                    manager.notify(object.optString("TableName"), object.optInt("TableID"), notification);
                }
            } else {
                // Below API 26 there is no channel; a full-screen intent that opens the app's
                // launch activity is attached alongside the tap intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage(getPackageName()), 0);
                //创建通知
                Notification notification = new Notification.Builder(getApplicationContext())
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setSmallIcon(R.mipmap.logo_round)
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.logo_round))
                        .setContentTitle(object.get("Title").toString())
                        .setContentText(strContent)
                        .setFullScreenIntent(pendingIntent, true)
                        .setContentIntent(pintent)
                        .setAutoCancel(true)
                        .build();
                // On API 24 and 25 the notification is rebuilt with the same content plus the
                // group and group summary flags; below 24 the ungrouped one built above is posted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    notification = new Notification.Builder(getApplicationContext())
                            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                            .setSmallIcon(R.mipmap.logo_round)
                            .setGroupSummary(true)
                            .setGroup("group")
                            .setWhen(System.currentTimeMillis())
                            .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.logo_round))
                            .setContentTitle(object.get("Title").toString())
                            .setContentText(strContent)
                            .setFullScreenIntent(pendingIntent, true)
                            .setContentIntent(pintent)
                            .setAutoCancel(true)
                            .build();
                }
                // Same tag and id rule as in the channel branch.
                if (object.optString("BusinessType").equals("GZL")) {
                    JSONObject json = new JSONObject(object.optString("TableName"));
                    manager.notify(json.optString("TableName"), object.optInt("TableID"), notification);
                } else {
                    manager.notify(object.optString("TableName"), object.optInt("TableID"), notification);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知跳转页面的方法，根据拿到的数据判断需要跳转到哪个页面
     *
     * @param intent 需要跳转的activity
     * @param object 传过来的数据
     * @return 带有跳转数据的intent
     */
    public Intent getintent(Intent intent, JSONObject object) {

        // Builds the string extra that WebActivityMy reads under "data". It is an object with
        // path, title, refresh set to true, a data object holding query, and a message for the
        // fallback route. Example: BusinessType BJXX, TableID 7 and TableName X give path
        // /AlertInfo, title 报警信息 and query {"ID":7,"NAME":"X"}.
        JSONObject data = new JSONObject();
        String path = null;
        String title = null;
        JSONObject params = null;
        try {
            params = new JSONObject();
            // getString throws when BusinessType is missing; the catch below then leaves params
            // empty, so the extra becomes {}.
            switch (object.getString("BusinessType")) {
                case "TZGG": //通知公告
                    path = "/NoticeInfo";//路由路径
                    title = "通知公告";//标题
                    break;
                case "BJXX": //主动报警
                    path = "/AlertInfo";
                    title = "报警信息";
                    break;
                case "GZL": //工作流任务
                    // TableName carries a JSON string. An inner TableName outside the three cases
                    // leaves path null, and org.json removes a key put with a null value, so the
                    // extra then has no path.
                    String tableName = object.optString("TableName");
                    JSONObject jsonObject = new JSONObject(tableName);
                    switch (jsonObject.optString("TableName")) {
                        case "JobGasBelt": //安全带巡查
                            path = "/JobGasBelt_workflow";
                            break;
                        case "MT_AirtightSpaceCard": //密闭空间入调
                            path = "/AirtightSpaceCard_workflow";
                            break;
                        case "Danger": //安全排查隐患
                            path = "/Event_workflow";
                            break;
                    }
                    title = "任务详情";
                    break;
                case "LSRW"://临时任务
                    path = "/TemporaryTask";
                    title = "临时任务";
                    break;
                case "WX"://维修
                    path = "/PartyReviewInfo";
                    title = "维修详情";
                    break;
                case "YWSJ"://运维事件
                    path = "/EventInfo";
                    title = "运维事件详情";
                    break;
                case "AQJC"://安全检查
                    path = "/SafeCheck";
                    title = "安全检查";
                    break;
                case "XJ"://巡检
                    path = "/PipeCheck";
                    title = "巡检任务";
                    break;
                case "WHBY"://维护保养
                    path = "/EquipmentMaintenance";
                    title = "设备维保";
                    break;
                case "RHAJ"://入户安检
                    path = "/CheckPlan";
                    title = "入户安检";
                    break;
                // Any other or empty type falls back to the generic message page, which also gets
                // the Title as its message below.
                default:
                    path = "/ShowMessage";
                    title = "详情";
                    break;
            }
            params.put("path", path);
            params.put("title", title);
            params.put("refresh", true);
            // The anonymous initializer below can only read effectively final locals, and path is
            // assigned inside the switch, hence the copy.
            String finalPath = path;
            //跳转页面的查询参数
            data.put("query", new JSONObject() {{
                // Double-brace initialization: an anonymous JSONObject subclass fills itself in
                // its instance initializer. A JSONException thrown there, for example from a
                // missing TableID or Title, escapes the constructor before data gets a query, so
                // params keeps path, title and refresh but has no data.
                if (object.getString("BusinessType").equals("GZL")) {
                    String tableName = object.optString("TableName");
                    JSONObject jsonObject = new JSONObject(tableName);
                    // GZL query keys mix the outer TableID with fields of the nested object;
                    // Entryid is read in that casing and written as EntryID.
                    put("TableID", object.optString("TableID"));
                    put("TableName", jsonObject.optString("TableName"));
                    put("WFTVUEEditUrl", jsonObject.optString("WFTVUEEditUrl"));
                    put("EntryID", jsonObject.optString("Entryid"));
                    put("TaskTitle", jsonObject.optString("TaskTitle"));
                    // A nested id marks an editable task and is passed on as ID; without it the
                    // page opens read-only.
                    if (jsonObject.has("id")) {
                        put("ID", jsonObject.optString("id"));
                        put("isView", false);
                    } else {
                        put("isView", true);
                    }

                } else {
                    // Non-GZL messages pass TableID as it was in the JSON, number or string, and
                    // TableName as NAME.
                    put("ID", object.get("TableID"));
                    put("NAME", object.optString("TableName"));
                }
                if (object.optString("BusinessType").equals("TZGG")) {
                    put("accept", true);
                }
                // The fallback route gets the Title twice, inside query here and at the top level
                // of params below.
                if ("/ShowMessage".equals(finalPath)) {
                    put("message", object.get("Title").toString());
                }
            }});
            if ("/ShowMessage".equals(path)) {
                params.put("message", object.get("Title").toString());
            }
            params.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // params is created before anything that can throw, so it is never null here.
        intent.putExtra("data", params.toString());
        return intent;
    }

    //链接rabbitmq
    private void setUpConnectionFactory() {
        // 5672 is the standard AMQP port, and the credentials come from system properties with
        // fallbacks. The 60-second heartbeat makes a silently dropped link surface as a failure in
        // nextDelivery, which sends the subscriber into its retry wait.
        factory = new ConnectionFactory();
        factory.setHost(Url);
        factory.setPort(5672);
        factory.setUsername(System.getProperty("fzzc.rabbitmq.user", "guest"));
        factory.setPassword(System.getProperty("fzzc.rabbitmq.password", "guest"));
        factory.setRequestedHeartbeat(60);
    }

    //删除链接
    public void deleteRabbitMQ() {
        // Interrupting first lets a thread waiting in nextDelivery or in its retry sleep leave its
        // loop through the InterruptedException branch. If no subscription was ever started, both
        // fields are null, and the resulting exception is ignored like any other.
        try {
            subscribeThread.interrupt();
            connection.close();
        } catch (Exception e) {
        }
    }

    //service销毁
    @Override
    public void onDestroy() {
        super.onDestroy();
        deleteRabbitMQ();
    }

    /**
     * Starts the only subscriber thread. Its outer loop reconnects every five seconds until
     * interrupted, and its inner loop forwards deliveries to handler, so the thread does not
     * return while the broker stays reachable.
     */
    void subscribe(final Handler handler) {
        subscribeThread = new Thread(new Runnable() {
            @Override
            public void run() {


                while (true) {
                    try {
                        SocketFactory socketFactory = SocketFactory.getDefault();


                        try {
                            // A plain socket to the broker port is opened and closed as a
                            // reachability probe; a failure is only logged, and the connection
                            // attempt below still runs.
                            socketFactory.createSocket(Url, 5672).close();
                            factory.setSocketFactory(socketFactory);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // A connection left from a previous round is aborted first; abort discards
                        // errors, so a half-dead link does not block the reconnect.
                        if (connection != null) {
                            connection.abort();
                        }
                        connection = factory.newConnection();
                        Channel channel = connection.createChannel();

                        // At most one unacknowledged delivery is sent to this channel at a time.
                        channel.basicQos(1);

                        // The queue name is the prefixed user id plus ".queue", so an id of
                        // csrqappA gives csrqappA.queue.
                        final String imsi = UserId;
                        Log.e("imsi====", imsi);
                        // The queue is durable, not exclusive and not auto-deleted, so it outlives
                        // this connection and messages routed while the app is disconnected wait
                        // in it.
                        channel.queueDeclare(imsi + ".queue", true, false, false, null);
                        // The routing key equals the queue name, so publishers reach this user by
                        // sending to the direct exchange with that key.
                        channel.queueBind(imsi + ".queue", EXCHANGE, imsi + ".queue");

                        QueueingConsumer consumer = new QueueingConsumer(channel);
                        // With auto-acknowledge the broker drops each message once it is
                        // delivered, so one that later fails to parse or notify is not
                        // redelivered.
                        channel.basicConsume(imsi + ".queue", true, consumer);

                        while (true) {
                            // Blocks until a delivery arrives; a broken connection makes it throw,
                            // which ends this round.
                            QueueingConsumer.Delivery delivery = consumer.nextDelivery();
                            // The body is decoded with the platform default charset, which is
                            // UTF-8 on Android.
                            String msg = new String(delivery.getBody());
                            Log.d("", "[r] " + msg);
                            Log.e("msg=========", msg);
                            // Each body crosses to the main thread in a Bundle under "msg", which
                            // mHandler reads back.
                            Message message = handler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    } catch (InterruptedException e) {
                        // An interrupt, as sent by deleteRabbitMQ, ends the thread for good; only
                        // a later onStartCommand starts a new one.
                        break;
                    } catch (Exception e1) {
                        Log.e("", "Connection broken: " + e1.getClass().getName());
                        try {
                            Thread.sleep(5000); //sleep and then try again
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            }
        });
        subscribeThread.start();
    }

    @Override
    public void shutdownCompleted(ShutdownSignalException cause) {
        // Only logs; reconnecting is done by the retry loop in subscribe.
        Log.e("lxl", "如果rabbitmq断线，在shutdown方法执行相应的重连方法 shutdownCompleted");
    }

    /**
     * Started service only; binding returns no interface.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
