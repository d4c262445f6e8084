/*
 * Opens a screen through ARouter, using the target path and request code that ConstantBase stores
 * under a route name, and passes a JSON string as the data extra.
 */
package team.cn.basicsmanage.util;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;

/**
 * 路由跳转：按 ConstantBase 中的路由名取目标路径和返回码
 */
public class Util_Aroute {

    /**
     * @param activity 父Activity
     * @param key      ConstantBase 路由名
     * @param json     传给目标页面的参数 extra "data"，为空时传路由参数
     */
    public static void aroutToActicity(Activity activity, String key, String json) {
        JSONObject routParams = ConstantBase.getRoutParams(activity, key);
        // Without endRoute there is no path to build, so nothing is opened.
        if (!routParams.has("endRoute")) {
            //未定义的路由，getRoutParams 已记录错误日志
            return;
        }
        // When json is null, the route parameters themselves are sent as the data.
        String data = json == null ? routParams.toString() : json;
        //本应用没有拦截器，走绿色通道
        ARouter.getInstance().build(routParams.optString("endRoute"))
                .withString("data", data)
                .greenChannel()
                .navigation(activity, routParams.optInt("resultCode"));
    }
}
