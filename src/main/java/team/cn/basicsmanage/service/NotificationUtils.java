/*
 * Registers a low-importance notification channel when constructed and builds notifications for
 * it, so the constructor must run before any builder it returns is posted. It calls
 * NotificationChannel and the channel-id Notification.Builder directly, which need Android 8.0
 * (API 26) or later.
 */
package team.cn.basicsmanage.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

import team.cn.basicsmanage.R;

/**
 * 通知兼容（Android 8.0 以上的通知渠道）
 */
public class NotificationUtils extends ContextWrapper {

    public static final String ANDROID_CHANNEL_ID = "team.cn.basicsmanage.ANDROID";
    public static final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";

    public NotificationUtils(Context base) {
        super(base);
        // Creating a channel whose id already exists does not add a second one, so building
        // several instances leaves a single channel.
        NotificationChannel androidChannel = new NotificationChannel(ANDROID_CHANNEL_ID,
                ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(androidChannel);
    }

    public Notification.Builder getAndroidChannelNotification(String title, String body) {
        // Auto-cancel removes the notification when it is tapped; the caller still posts the built
        // notification itself.
        return new Notification.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.mipmap.logo_round)
                .setAutoCancel(true);
    }
}
