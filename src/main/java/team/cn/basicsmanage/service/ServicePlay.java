/*
 * Keeps a foreground service running by looping a silent raw audio clip with MediaPlayer. The
 * notification is posted in onCreate and again on each start command, and each start command also
 * starts the player, which is created only once. onDestroy stops and releases the player.
 */
package team.cn.basicsmanage.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.util.Date;

import team.cn.basicsmanage.R;
import team.cn.basicsmanage.util.Util_Log;

/**
 * Service ： 循环播放静音音频，保证应用在后台持续运行。
 */

public class ServicePlay extends Service {

    /**
     * Created lazily by sartPlayer and cleared in stopPlayer, so at most one player exists per
     * instance.
     */
    private MediaPlayer mMediaPlayer;

    public static final int NOTICE_ID = 103;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    Date date1 = new Date(System.currentTimeMillis());

    @Override
    public void onCreate() {
        super.onCreate();
        // Posted at creation so the service is in the foreground right after
        // startForegroundService.
        startForeground(NOTICE_ID, getNotification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        startForeground(NOTICE_ID, getNotification());

        sartPlayer();

        // START_REDELIVER_INTENT makes the system restart the service and redeliver the intent
        // after a kill, which starts playback again.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    @SuppressLint("NewApi")
    public void onDestroy() {
        super.onDestroy();
        Util_Log.e("ServicePlay=onDestroy");
        stopPlayer();
    }


    /**
     * 设置服务常驻的通知
     *
     * @return Notification
     */
    private Notification getNotification() {
        Notification notification;

        NotificationManager manager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Shares channel id channel_1 with ServiceMain; if that service created the channel first,
        // the vibration setting here does not change it. The channel exists before startForeground
        // posts the notification.
        if (Build.VERSION.SDK_INT >= 26) {


            String channelId = "channel_1";
            String channelName = "143";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);

            notificationChannel.enableVibration(true);

            notification = new Notification.Builder(this, channelId)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("热力系统")
                    .setContentText("正在后台常驻")
                    .setAutoCancel(true)
                    .build();
            manager.createNotificationChannel(notificationChannel);
        } else {
            // Below API 26 the notification uses the default sound and an empty content intent.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), (String) null);
            Intent nfIntent = new Intent();

            notification = builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0)) // 设置PendingIntent
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher)) // 设置下拉列表中的图标(大图标)
                    .setContentTitle("热力系统") // 设置下拉列表里的标题
                    .setSmallIcon(R.mipmap.ic_launcher) // 设置状态栏内的小图标
                    .setContentText("正在后台常驻") // 设置上下文内容
                    .setWhen(System.currentTimeMillis()) // 设置该通知发生的时间
                    .setDefaults(Notification.DEFAULT_SOUND) // 设置声音效果
                    .build(); // 获取构建好的Notification

        }

        return notification;
    }


    /**
     * Builds the looping player only once, so repeated start commands reuse it.
     */
    public void sartPlayer() {

        if (null == mMediaPlayer) {
            mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
            mMediaPlayer.setLooping(true);
        }
        mMediaPlayer.start();
    }

    /**
     * Nulling the field lets a later sartPlayer build a new player.
     */
    private void stopPlayer() {
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

}
