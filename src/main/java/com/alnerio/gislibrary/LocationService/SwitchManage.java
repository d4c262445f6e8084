/*
 * Starts and stops three location services together through one application context. getInstance
 * lazily creates the shared instance and the three intents, which the start and stop methods then
 * reuse.
 */
package com.alnerio.gislibrary.LocationService;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alnerio.gislibrary.utils.MyApplication;

/**
 * 管理service的类
 */
public class SwitchManage {
    private static SwitchManage switchManage;
    /**
     * Read once when the class is initialised; every intent and every start or stop call goes
     * through it.
     */
    static Context context = MyApplication.getContext();



    static Intent serviceMainIntent;
    static Intent servicePlayIntent;
    static Intent serviceGpsIntent;

    /**
     * Must run before starting or stopping, since it creates the static intents; later calls reuse
     * them.
     */
    public static SwitchManage getInstance() {
        if (switchManage == null) {
            switchManage = new SwitchManage();
        }
        if (serviceMainIntent == null) {
            serviceMainIntent = new Intent(context, ServiceMain.class);
        }
        if (servicePlayIntent == null) {
            servicePlayIntent = new Intent(context, ServicePlay.class);
        }
        if (serviceGpsIntent == null) {
            serviceGpsIntent = new Intent(context, ServiceGps.class);
        }
        return switchManage;
    }


    @TargetApi(Build.VERSION_CODES.O)
    public void startUpdateLocationService() {
        // From API 26, services launched with startForegroundService must call startForeground
        // soon after starting, or the system stops them.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            context.startForegroundService(serviceMainIntent);
            context.startForegroundService(servicePlayIntent);
            context.startForegroundService(serviceGpsIntent);
        }else {
            context.startService(serviceMainIntent);
            context.startService(servicePlayIntent);
            context.startService(serviceGpsIntent);
        }
    }

    public void stopUpdateLocationService() {
        context.stopService(serviceMainIntent);
        context.stopService(servicePlayIntent);
        context.stopService(serviceGpsIntent);
    }
}
