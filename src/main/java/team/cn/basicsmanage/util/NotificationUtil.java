/*
 * Shows and clears download progress notifications on a "download" channel. On Android 8.0 and
 * later the channel is created on first use and then reused, and each call fetches the system
 * NotificationManager again. Notifications are keyed by the caller's id, so calling showProgress
 * again with the same id updates one notification in place.
 */
package team.cn.basicsmanage.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/*
 *
 * 通知栏下载进度
 *
 * */
public class NotificationUtil {

    private static final String CHANNEL_ID = "download";
    // 可在 Activity 创建前传入，用到时才取系统服务
    private final Context context;

    public NotificationUtil(Context context) {
        this.context = context;
    }

    private NotificationManager getManager() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    // 显示/更新进度通知
    public void showProgress(int id, String title, int progress) {
        // setOnlyAlertOnce keeps repeat updates with the same id from alerting again; progress is
        // a 0–100 percentage, so 42 shows "42%" and a bar 42/100 full.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(progress + "%")
                .setProgress(100, progress, false)
                .setOnlyAlertOnce(true);
        getManager().notify(id, builder.build());
    }

    public void cancel(int id) {
        getManager().cancel(id);
    }
}
