/*
 * Takes the code passed in the "result" extra and sends it to HttpBase as a request to
 * "/account/device/qrCode". The screen itself only sets its title and a back button; the response
 * is parsed and logged, and nothing is written to the views.
 */
package com.prilavex.fzzc.mainfragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telrovo.alnerio.baselibrary.lxl.base.BaseActivity;
import com.prilavex.fzzc.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.HttpBase;

/**
 * 查看设备详情
 */
public class DeviceInfoActivity extends BaseActivity {

    /**
     * Replaced in onCreate by the "result" extra; initData reads it as the request code.
     */
    String readData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deviceinfo);

        readData = getIntent().getStringExtra("result");
        Log.e("readData====",readData);

        TextView titleView = (TextView) findViewById(R.id.application_title);
        titleView.setText("查看设备信息");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after readData is set, since the request body carries it.
        initData();
    }

    public void initData() {

        HttpBase httpBase = HttpBase.getInstans();
        // The request is described as a JSON object with "url" and "code" keys and is handed to
        // getData_New as a string.
        JSONObject jsonobjectuse = new JSONObject();
        try {
            jsonobjectuse.put("url", "/account/device/qrCode");
            jsonobjectuse.put("code", readData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The context is set on HttpBase statically, before the call.
        HttpBase.setcontext(this);
        httpBase.getData_New(jsonobjectuse.toString(), 1, new HttpBase.OnCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure==", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response, String result) {
                try {
                    // A body that is not a JSON object only prints a stack trace.
                    JSONObject json = new JSONObject(result);
                    Log.e("onResponse==", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
