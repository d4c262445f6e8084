/*
 * Identity-choice screen that can be reached through the ARouter path on the class. Either button
 * opens the main route with "isSF" set to "1" or "0", then closes this screen.
 */
package com.prilavex.fzzc.mainfragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prilavex.fzzc.R;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.activity.ActivityBase;

/**
 * 选择身份后进入首页，所选身份以 extra "isSF" 传给首页
 */
@Route(path = "/parent/lxl/SelectsfActivity")
public class MainSelectSFActivity extends ActivityBase {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sf);
        findViewById(R.id.btn_sf_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMain("1");
            }
        });
        findViewById(R.id.btn_sf_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMain("0");
            }
        });
    }

    private void toMain(String isSF) {
        // greenChannel makes ARouter skip its interceptors for this navigation.
        ARouter.getInstance().build(ConstantBase.Activity_URL_MAIN).withString("isSF", isSF).greenChannel().navigation(this);
        // Finishing here keeps the choice screen out of the back stack once the main screen is
        // open.
        finish();
    }
}
