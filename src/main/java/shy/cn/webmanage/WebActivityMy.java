package shy.cn.webmanage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 名字：Web界面
 * 功能：带标题的WebActivity, 与 WebActivityGis 相同, 只是不显示地图 (地图页由 web_jump_gis_Activity 打开)
 */
@Route(path = "/webmanage/WebActivity")
public class WebActivityMy extends WebActivityGis {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_extra).setVisibility(View.GONE);
    }
}
