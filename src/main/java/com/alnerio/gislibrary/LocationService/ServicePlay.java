/*
 * Foreground service that plays the bundled silent audio resource in a loop with a MediaPlayer,
 * from a start request until the service is destroyed, and shows a fixed notification under ID
 * 103.
 */
package com.alnerio.gislibrary.LocationService;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.alnerio.gislibrary.R;

import java.util.Date;

import team.cn.basicsmanage.util.Util_Log;

public class ServicePlay extends Service {
	private MediaPlayer mMediaPlayer;
	public static final int NOTICE_ID = 103;// 通知ID

	Date date1 = new Date(System.currentTimeMillis());


	@Override
	public void onCreate() {
		super.onCreate();
		// Enters the foreground when created and again on every start request; reusing the same ID
		// replaces one notification instead of adding another.
		startForeground(NOTICE_ID, getNotification());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForeground(NOTICE_ID, getNotification());
		sartPlayer();
		return Service.START_REDELIVER_INTENT;
	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		super.onDestroy();
		Util_Log.e("ServicePlay=onDestroy");
		stopPlayer();
	}

	private Notification getNotification() {
		// On O and later it uses channel ID "channel_1", the same ID ServiceMain creates; if that
		// channel already exists, its settings stay as they are, so the vibration flag set here
		// may not take effect.
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = "channel_1";
			NotificationChannel channel = new NotificationChannel(channelId, "143", NotificationManager.IMPORTANCE_LOW);
			channel.enableVibration(true);
			notificationManager.createNotificationChannel(channel);
			notification = new Notification.Builder(this, channelId)
					.setCategory((Notification.CATEGORY_MESSAGE))
					.setSmallIcon(R.mipmap.logo_round)
					.setContentTitle("ServicePlay")
					.setContentText("语音播报服务...")
					.setAutoCancel(true)
					.build();
		} else {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), (String) null);
			Intent intent = new Intent();
			builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
					.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_round))
					.setContentTitle("ServicePlay")
					.setSmallIcon(R.mipmap.logo_round)
					.setContentText("语音播报服务")
					.setWhen(System.currentTimeMillis())
					.setDefaults(NotificationCompat.DEFAULT_SOUND);
			notification = builder.build();
		}
		return notification;
	}



	// 循环播放音频
	public void sartPlayer() {
		// The player is created once and set to loop; later start requests reuse it.
		if (mMediaPlayer == null) {
			mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
			mMediaPlayer.setLooping(true);
		}
		mMediaPlayer.start();
	}


	// 停止播放
	private void stopPlayer() {
		// Stops and frees the native player; setting it to null lets a later start create a new
		// one.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}


	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound.
		return null;
	}

}
