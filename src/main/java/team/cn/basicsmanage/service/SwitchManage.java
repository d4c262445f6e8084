/*
 * Holds one application context and three static intents, for ServiceMain, ServicePlay and
 * ServiceGps, which getInstance builds. They are used to start and stop all three services
 * together or ServicePlay alone. stopUpdateLocationService clears the intents, so getInstance must
 * be called again before any later start.
 */
package team.cn.basicsmanage.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import team.cn.basicsmanage.ApplicationBase;

public class SwitchManage {

    private static SwitchManage switchManage;

    static Context context = ApplicationBase.getContext();
    static Intent intent1;
    static Intent intent2;
    static Intent intent3;

    public SwitchManage() {

    }

    /**
     * Sets the type extra only when intent1 is first built: getInstance(1) followed by
     * getInstance(2) still starts ServiceMain with type 1 until a stop clears the intents.
     */
    public static SwitchManage getInstance(final int i) {
        if (switchManage == null) {
            switchManage = new SwitchManage();
        }

        if (intent1 == null) {
            intent1 = new Intent(context, ServiceMain.class);
            intent1.putExtra("type", i);
        }

        if (intent2 == null) {
            intent2 = new Intent(context, ServicePlay.class);

            if (Build.VERSION.SDK_INT >= 28) {
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        if(intent3 == null)
        {
            intent3 = new Intent(context, ServiceGps.class);
            if (Build.VERSION.SDK_INT >= 28) {
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        return switchManage;
    }

    /**
     * Builds the intents without the type extra, so ServiceMain then reads type 0, and without the
     * new-task flag.
     */
    public static SwitchManage getInstance() {
        if (switchManage == null) {
            switchManage = new SwitchManage();
        }

        if (intent1 == null) {
            intent1 = new Intent(context, ServiceMain.class);
        }

        if (intent2 == null) {
            intent2 = new Intent(context, ServicePlay.class);
        }
        if(intent3 == null)
        {
            intent3 = new Intent(context,ServiceGps.class);
        }

        return switchManage;
    }

    /**
     * 开启服务的方法
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void startUpdateLocationService() {

        // On API 26 and up, each service started this way must call startForeground soon after;
        // ServiceMain and ServicePlay do so in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent1);
            context.startForegroundService(intent2);
            context.startForegroundService(intent3);
        } else {
            context.startService(intent1);
            context.startService(intent2);
            context.startService(intent3);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void startPlayService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent2);
        } else {
            context.startService(intent2);
        }
    }

    public void stopPlayService() {
        context.stopService(intent2);
    }

    /**
     * Stops all three services and clears the intents, so the next getInstance rebuilds them with
     * a fresh type.
     */
    public void stopUpdateLocationService() {
        context.stopService(intent1);
        context.stopService(intent2);
        context.stopService(intent3);
        intent3 = null;
        intent2 = null;
        intent1 = null;
    }

}
