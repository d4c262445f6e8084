/*
 * A routed variant of WebActivityGis. It hides the tv_extra view once the parent has built the
 * screen, and fills in a missing title from the name field before passing the request JSON on to
 * the parent.
 */
package shy.cn.webmanage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名字：Web界面
 * 功能：带标题的WebActivity, 与 WebActivityGis 相同, 只是不显示地图 (地图页由 web_jump_gis_Activity 打开)
 */
@Route(path = "/webmanage/WebActivity")
public class WebActivityMy extends WebActivityGis {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup must follow super.onCreate, which sets the content view that contains this
        // view.
        findViewById(R.id.tv_extra).setVisibility(View.GONE);
    }

    @Override
    public void setInstants(String url_path, OnWebBaseResult onWebBaseResult) {
        //主页菜单等处传 {path, name}: 没有 title 和 data 时名字即标题
        try {
            JSONObject jsonObject = new JSONObject(url_path);
            // For example, {"path":...,"name":"Tasks"} goes on with "title":"Tasks" added. Text
            // that is not JSON, or that already has a title or a data field, passes through
            // unchanged.
            if (jsonObject.optString("title").equals("") && !jsonObject.has("data")) {
                url_path = jsonObject.put("title", jsonObject.optString("name")).toString();
            }
        } catch (JSONException e) {
        }
        // On a JSON parse failure, url_path still holds the caller's original string here.
        super.setInstants(url_path, onWebBaseResult);
    }
}
