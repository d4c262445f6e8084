/*
 * Lists every function passed in the "normalArray" extra in a grid. A tap on an entry that has a
 * path routes to the web container with that path and name. Missing or malformed input leaves the
 * grid empty, because the field starts as an empty array and a parse error is ignored.
 */
package com.prilavex.fzzc.mainfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.prilavex.fzzc.R;
import com.prilavex.fzzc.mainfragment.adapter.NoGridViewAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.activity.ActivityBase;
import team.cn.basicsmanage.util.Util_Toast;

/**
 * 常用功能管理：列出首页全部功能（extra "normalArray"），点击打开对应页面
 */
public class NormalSelectActivity extends ActivityBase {

    /**
     * Starts empty, so the adapter and click handler still work when the extra is absent or cannot
     * be parsed.
     */
    JSONArray normalArray = new JSONArray();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_list);
        String data = getIntent().getStringExtra("normalArray");
        if (data != null) {
            try {
                normalArray = new JSONArray(data);
            } catch (JSONException e) {
            }
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("常用功能管理");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        GridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(new NoGridViewAdapter(this, normalArray));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions match array indices directly, because the grid has no header
                // rows.
                JSONObject object = normalArray.optJSONObject(position);
                String path = object.optString("path");
                // An entry without a "path" only shows a toast and does not navigate.
                if (TextUtils.isEmpty(path)) {
                    Util_Toast.show("功能尚未添加");
                    return;
                }
                // Only the path and the name are forwarded; other keys of the entry are dropped.
                JSONObject data = new JSONObject();
                try {
                    data.put("path", path);
                    data.put("name", object.optString("name"));
                } catch (JSONException e) {
                }
                // The path is also written to the shared static ConstantBase.VUERoute before
                // navigation, in addition to being sent in the payload.
                ConstantBase.VUERoute = path;
                // Uses the aroutToActicity helper inherited from ActivityBase with the
                // "MAINToWebActivity" key and the JSON payload as a string.
                aroutToActicity(NormalSelectActivity.this, "MAINToWebActivity", data.toString(), null);
            }
        });
    }
}
