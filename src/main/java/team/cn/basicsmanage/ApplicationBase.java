/*
 * Process-wide setup. On start it publishes the application context statically and tracks the most
 * recently created or resumed activity through lifecycle callbacks. It then initialises the
 * database helper, registers ARouter route tables by class name for each listed module, and
 * initialises the map SDK. Other code reads the context and current activity through the two
 * static getters. Both are null until onCreate runs, and the activity is null again once the
 * tracked one is destroyed until another is created or resumed.
 */
package team.cn.basicsmanage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;

import java.util.HashMap;
import java.util.Map;

import team.cn.basicsmanage.dataForever.DataHelper;
import team.cn.basicsmanage.util.Util_Log;

/**
 * 基础 Application：全局 Context、当前顶层 Activity、数据库、路由
 */
public class ApplicationBase extends Application {

    public static Context mContext;
    //当前显示的 Activity
    private static Activity firstActivity;

    //各模块 ARouter 生成的路由表
    private static final String[] ROUTE_ROOTS = {"app", "BasicsManage", "WebManage"};

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // Registered first, so activities started by anything later in onCreate are already
        // tracked.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                firstActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Updated on resume as well as on create, so returning to an earlier activity
                // makes it current again.
                firstActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the tracked activity itself is destroyed; destroying a
                // background activity leaves the current one in place.
                if (firstActivity == activity) {
                    firstActivity = null;
                }
            }
        });
        //数据库
        DataHelper.getContents(this);
        //路由：没有 arouter-register 插件，也不扫描 dex，按类名注册各模块的路由表
        ARouter.init(this);
        for (String module : ROUTE_ROOTS) {
            try {
                // The generated root class name is the fixed prefix plus the module name. Its
                // loadInto fills a map from group names to group classes, and each group class is
                // instantiated and added, so routes resolve without the library scanning classes
                // itself.
                IRouteRoot root = (IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module).newInstance();
                Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                root.loadInto(groups);
                for (Class<? extends IRouteGroup> group : groups.values()) {
                    ARouter.getInstance().addRouteGroup(group.newInstance());
                }
            } catch (Exception e) {
                // A module whose root class is missing or fails to load is only logged; the
                // remaining modules still register.
                Util_Log.e("路由表" + module + "未加载" + e);
            }
        }
        //百度地图 SDK
        SDKInitializer.initialize(this);
    }

    public static Context getContext() {
        return mContext;
    }

    public static Activity getFirstActivity() {
        return firstActivity;
    }
}
