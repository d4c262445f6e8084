/*
 * Keeps a RabbitMQ subscription open for one user and turns each received message into a spoken
 * prompt and a notification that opens a page when tapped. onStartCommand builds the user's queue
 * name from the UserId extra and configures the connection factory. On the first such start it
 * also schedules a one-second timer task and launches the subscriber thread. That thread connects,
 * consumes the user's queue and hands each message body to a main-thread Handler, which calls
 * sendNotification. The timer re-posts the foreground notification every ten ticks, and onDestroy
 * closes the connection, interrupts the subscriber and cancels the timer.
 */
package com.prilavex.fzzc.mainfragment;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.QueueingConsumer;
import com.rabbitmq.client.ShutdownListener;
import com.rabbitmq.client.ShutdownSignalException;
import com.prilavex.fzzc.R;
import com.prilavex.fzzc.mainfragment.po.NotificationPo;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;

import javax.net.SocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shy.cn.webmanage.WebActivityMy;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.util.ToSpeechUtils;

public class ServicesRabbitMQ extends Service implements ShutdownListener {

    /**
     * Id passed to startForeground each time the timer re-posts the foreground notification.
     */
    public static final int NOTICE_ID = 102;
    Connection connection;
    ConnectionFactory factory;
    Thread subscribeThread;
    /**
     * Broker credentials, and the host and port below, come from JVM system properties with
     * built-in defaults; setUpConnectionFactory copies them into each new factory.
     */
    private String userName = System.getProperty("fzzc.rabbitmq.user", "admin");
    private String passWord = System.getProperty("fzzc.rabbitmq.password", "<password>");


    private static final String EXCHANGE = "fzzc_TOPIC_EXCHANGE";
    private static final String Url = System.getProperty("fzzc.rabbitmq.host", "192.168.0.49");
    private static final int Post = Integer.getInteger("fzzc.rabbitmq.port", 5672);
    public Channel channel;
    /**
     * Queue prefix of the form fzzc.app.<extra>.#, so an extra of 42 makes the subscriber use
     * fzzc.app.42.#.queue. A missing extra puts the text null in its place, as Java string
     * concatenation does.
     */
    public String UserId;
    /**
     * Counter that supplies PendingIntent request codes; see sendNotification.
     */
    public int count = 0;
    public Gson gson;

    private MediaPlayer mMediaPlayer;
    /**
     * Tick counters of the timer task, counting seconds up to 10 and 30 before each is reset.
     */
    private static int time;
    private static int timefile;
    /**
     * Created in onCreate and cancelled in stopUpdateLocation; a cancelled Timer accepts no
     * further tasks, so each service lifetime needs a new instance.
     */
    private static Timer mRunTimer;
    /**
     * Directories to scan, filled by initData before the timer starts.
     */
    JSONArray jsonArray;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so clients reach the service only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRunTimer = new Timer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand invoke");
        // A null intent, as happens when the system restarts a sticky service, keeps the previous
        // UserId.
        if (intent != null)
            UserId = "fzzc.app." + intent.getStringExtra("UserId") + ".#";
        // A new factory is built on every start. The subscriber reads the field on each reconnect,
        // so a later start changes the factory used for the next connection.
        setUpConnectionFactory();
        // Created on the main thread, so handleMessage, and with it sendNotification, runs there,
        // while the subscriber thread only posts messages.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String message = msg.getData().getString("msg");
                sendNotification(message);
            }
        };
        // Only the first call with a UserId schedules the timer task and starts the subscriber
        // thread; a repeated start only updates UserId and the connection factory. initData comes
        // before the timer because the task reads jsonArray.
        if (subscribeThread == null && UserId != null) {
            initData();
            startUpdateLocation();
            subscribe(handler);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each entry pairs a directory, relative to ConstantBase.FILEPATH, with the file extension to
     * collect there: images as .png, videos as .mp4 and sound recordings as .amr.
     */
    private void initData() {
        try {
            jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("filePath", ConstantBase.File_Image_lk);
            jsonObject.put("type", ".png");
            jsonArray.put(jsonObject);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("filePath", ConstantBase.File_video);
            jsonObject2.put("type", ".mp4");
            jsonArray.put(jsonObject2);

            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("filePath", ConstantBase.File_Sound);
            jsonObject3.put("type", ".amr");
            jsonArray.put(jsonObject3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules a task that runs at once and then every second on the timer's own thread. Every
     * tenth run re-posts the foreground notification. Every thirtieth run lists the matching files
     * of each initData directory, gathers them into one array and then resets its counter.
     */
    public void startUpdateLocation() {
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                ServicesRabbitMQ.this.time++;
                if (ServicesRabbitMQ.this.time >= 10) {
                    // Calling startForeground again with the same id replaces the earlier
                    // foreground notification instead of adding a second one.
                    ServicesRabbitMQ.this.startForeground(NOTICE_ID, ServicesRabbitMQ.this.getNotification());
                    ServicesRabbitMQ.this.time = 0;
                }
                ServicesRabbitMQ.this.timefile++;
                if (ServicesRabbitMQ.this.timefile >= 30) {
                    JSONArray jsonArray2 = new JSONArray();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // Inside this loop the local jsonArray is the list returned for one
                        // directory and shadows the field. For the image entry the path is
                        // ConstantBase.FILEPATH plus ConstantBase.File_Image_lk, with type .png.
                        JSONArray jsonArray = HttpBase.getInstans().getAllFiles(ConstantBase.FILEPATH + jsonObject.optString("filePath"), jsonObject.optString("type"));
                        for (int j = 0; j < jsonArray.length(); j++) {
                            jsonArray2.put(jsonArray.optJSONObject(j));
                        }
                    }

                    int length = jsonArray2.length();

                    ServicesRabbitMQ.this.timefile = 0;
                }


            }
        };
        // A delay of 0 and a period of 1000 ms make the counters count whole seconds.
        mRunTimer.schedule(mTimerTask, 0, 1 * 1000);//循环 timer
    }


    /**
     * Builds the low-importance foreground notification from the message11 layout. On Android O
     * and later it first registers channel_1 with lights and vibration off. Earlier versions
     * ignore the channel id and attach a PendingIntent with an empty intent instead.
     */
    private Notification getNotification() {
        Notification notification = null;
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_1", "143", NotificationManager.IMPORTANCE_LOW);

            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.message11);
            channel.enableLights(false);
            channel.enableVibration(false);
            mNotificationManager.createNotificationChannel(channel);


            Notification.Builder builder = new Notification.Builder(this, "channel_1")
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setSmallIcon(R.mipmap.logo_round)
                    .setContent(contentView)
                    .setAutoCancel(false);
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_1");
            Intent intent = new Intent();
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.message11);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0));
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo_round)).setAutoCancel(false)
                    .setContent(contentView);

            notification = builder.build();
        }


        return notification;
    }


    /**
     * Turns one message body into a spoken prompt and a notification. Gson maps the JSON to
     * NotificationPo, and the business type name picks both the title and the spoken text. A name
     * outside the listed ones leaves the title empty and speaks nothing.
     */
    public void sendNotification(String notifyDetails) {
        String NOTRICE_TITLE = "";
        gson = new Gson();
        NotificationPo notificationPo = gson.fromJson(notifyDetails, NotificationPo.class);
        // Gson returns null for a null or empty body, and such messages are dropped.
        if (notificationPo == null) {
            return;
        }
        if (notificationPo.getBusinessTypeName() != null && notificationPo.getBusinessTypeName().equals("工单")) {
            NOTRICE_TITLE = "工单";
            ToSpeechUtils.getInstance();
            ToSpeechUtils.startAuto("您有一条新的工单,请查收。");
        } else if (notificationPo.getBusinessTypeName() != null && notificationPo.getBusinessTypeName().equals("报停")) {
            NOTRICE_TITLE = "公众号审核";
            ToSpeechUtils.getInstance();
            ToSpeechUtils.startAuto("您有一条报停申请待审核。");
        } else if (notificationPo.getBusinessTypeName() != null && notificationPo.getBusinessTypeName().equals("恢复供热")) {
            NOTRICE_TITLE = "公众号审核";
            ToSpeechUtils.getInstance();
            ToSpeechUtils.startAuto("您有一条恢复供热申请待审核。");
        } else if (notificationPo.getBusinessTypeName() != null && notificationPo.getBusinessTypeName().equals("网点供热")) {
            NOTRICE_TITLE = "公众号审核";
            ToSpeechUtils.getInstance();
            ToSpeechUtils.startAuto("您有一条网点供热申请待审核。");
        } else if (notificationPo.getBusinessTypeName() != null && notificationPo.getBusinessTypeName().equals("测温")) {
            NOTRICE_TITLE = "公众号审核";
            ToSpeechUtils.getInstance();
            ToSpeechUtils.startAuto("您有一条测温申请待审核。");
        } else if (notificationPo.getBusinessTypeName() != null && notificationPo.getBusinessTypeName().equals("设施维修")) {
            NOTRICE_TITLE = "公众号审核";
            ToSpeechUtils.getInstance();
            ToSpeechUtils.startAuto("您有一条设施维修申请待审核。");
        } else if (notificationPo.getBusinessTypeName() != null && notificationPo.getBusinessTypeName().equals("住户信息修改")) {
            NOTRICE_TITLE = "公众号审核";
            ToSpeechUtils.getInstance();
            ToSpeechUtils.startAuto("您有一条住户信息修改申请待审核。");
        } else if (notificationPo.getBusinessTypeName() != null && notificationPo.getBusinessTypeName().equals("阁楼核实")) {
            NOTRICE_TITLE = "公众号审核";
            ToSpeechUtils.getInstance();
            ToSpeechUtils.startAuto("有一条阁楼核实申请待审核。");
        } else if (notificationPo.getBusinessTypeName() != null && notificationPo.getBusinessTypeName().equals("回访计划")) {
            NOTRICE_TITLE = "回访计划";
            ToSpeechUtils.getInstance();
            ToSpeechUtils.startAuto("您有一条新的回访计划,请查收。");
        }

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Registers channel 1 with default importance, a red light and a badge on O and later.
            // Registering an existing id again does not change its importance.
            NotificationChannel channel = new NotificationChannel("1", "default", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(channel);
        }
        long d = System.currentTimeMillis();
        // The notification id is the current time truncated to int, so messages that arrive in
        // different milliseconds get separate notifications instead of replacing one another.
        int i = (int) System.currentTimeMillis();
        Intent intent = new Intent(getApplicationContext(), WebActivityMy.class);
        // Payload for WebActivityMy, shaped as
        // {"title":T,"path":route,"data":{"query":{"id":id}}}; a missing route or id becomes an
        // empty string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", NOTRICE_TITLE);
            jsonObject.put("path", notificationPo.getAppRoute() == null ? "" : notificationPo.getAppRoute());
            JSONObject jsonObject2 = new JSONObject();
            JSONObject jsonObject3 = new JSONObject();
            jsonObject2.put("id", notificationPo.getId() == null ? "" : notificationPo.getId());
            jsonObject3.put("query", jsonObject2);
            jsonObject.put("data", jsonObject3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("data", jsonObject.toString());
        intent.putExtra("notification", notificationPo);
        intent.putExtra("notification_id", d);
        // SINGLE_TOP delivers the intent to a WebActivityMy already at the top of the stack
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Each notification gets a distinct request code from count, so FLAG_UPDATE_CURRENT does
        // not overwrite the extras of earlier notifications that are still pending.
        PendingIntent pendingIntent = PendingIntent.getActivity(ServicesRabbitMQ.this, count++, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ServicesRabbitMQ.this, "1");

        builder.setSmallIcon(R.mipmap.logo_round);

        if (notificationPo == null) {
            return;
        }
        builder.setContentTitle(notificationPo.getTitle());
        builder.setContentText(notificationPo.getContent().getMessage());
        builder.setWhen(d);
        // Before O, DEFAULT_ALL adds the default sound, vibration and lights; from O on, the
        // channel settings govern them.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        mNotificationManager.notify(i, builder.build());

    }

    private void setUpConnectionFactory() {
        factory = new ConnectionFactory();

        factory.setHost(Url);
        factory.setPort(Post);

        factory.setUsername(userName);
        factory.setPassword(passWord);
        // The 20-second heartbeat lets a dead broker link be detected, which shuts the connection
        // down and sends the subscriber into its reconnect path.
        factory.setRequestedHeartbeat(20);
    }

    /**
     * 停止和关闭RabbitMQ
     */
    public void deleteRabbitMQ() {

        // Closing runs on a separate thread because network calls are refused on the main thread,
        // where onDestroy runs. Closing the connection also closes its channels, so the channel
        // check that follows normally finds the channel already closed.
        Thread thread = new Thread(() -> {
            try {
                if (connection != null && connection.isOpen()) {
                    connection.close();
                }

                if (channel != null && channel.isOpen()) {
                    channel.close();
                }
            } catch (IOException | TimeoutException e) {
                e.printStackTrace();
            }

        });
        thread.start();
        thread.interrupt();

        // The interrupt makes a blocked nextDelivery, or the retry sleep, throw
        // InterruptedException, which ends the subscriber loop.
        if (subscribeThread != null)
            subscribeThread.interrupt();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deleteRabbitMQ();
        stopUpdateLocation();
    }

    /**
     * Cancels and drops the static timer and resets the ten-second counter.
     */
    public void stopUpdateLocation() {
        if (mRunTimer != null) {
            mRunTimer.cancel();
            mRunTimer = null;
        }
        time = 0;
    }

    /**
     * Starts the subscriber thread. Each pass probes the broker port, connects, declares and binds
     * the user's queue, and then blocks on deliveries. An interrupt ends the thread; any other
     * failure aborts the connection and retries after five seconds.
     */
    void subscribe(final Handler handler) {
        subscribeThread
                = new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    try {
                        {
                            SocketFactory sf = null;
                            try {
                                sf = SocketFactory.getDefault();
                                // Opens and closes a plain socket to the broker first; a failure
                                // here is only logged, and the attempt goes on.
                                sf.createSocket(Url, Post).close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            factory.setSocketFactory(sf);

                            connection = factory.newConnection();
                            channel = connection.createChannel();
                            // Prefetch limit of one message per consumer.
                            channel.basicQos(1);
                            String queueName = UserId;
                            Log.e("lxl", queueName);
                            Log.e("lxl", "11111");
                            // The queue is durable, non-exclusive and not auto-deleted, so it
                            // survives broker restarts and keeps collecting messages while the app
                            // is disconnected.
                            channel.queueDeclare(queueName + ".queue", true, false, false, null);
                            // The binding key equals the queue name.
                            channel.queueBind(queueName + ".queue", EXCHANGE, queueName + ".queue");
                            QueueingConsumer consumer = new QueueingConsumer(channel);
                            // autoAck is true, so each message is acknowledged on delivery and is
                            // not redelivered if it is lost before reaching the handler.
                            channel.basicConsume(queueName + ".queue", true, consumer);
                            while (true) {

                                // Blocks until a message arrives. A connection shutdown, for
                                // example after missed heartbeats, throws here and leads to the
                                // retry branch.
                                QueueingConsumer.Delivery delivery = consumer.nextDelivery();
                                // Decodes the body with the platform default charset.
                                String message = new String(delivery.getBody());
                                Log.d("lxl", "[r]" + message);
                                Log.e("lxl", message);
                                // The body reaches the main thread in a Bundle under the key msg,
                                // which handleMessage reads back.
                                Message msg = handler.obtainMessage();
                                Bundle bundle = new Bundle();
                                bundle.putString("msg", message);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            }
                        }

                    } catch (InterruptedException ex) {
                        break;
                    } catch (Exception e1) {
                        // abort closes the connection without throwing, so a half-open connection
                        // is released before the next attempt.
                        if (connection != null) connection.abort();
                        try {
                            Thread.sleep(5000); //waiting for 5 seconds to try again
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
        Log.e("lxl", " ，在shutdown方法执行相应的重连方法 shutdownCompleted");

        subscribe(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String message = msg.getData().getString("msg");
                sendNotification(message);
            }
        });
    }
}
