/*
 * Shows a grid of one section's child entries. The section index comes from the "point_lk" extra
 * and selects an object in the "jsonArray_lk" JSON array. Its "children" array is handed to
 * NoGridViewAdapter, and "title_lk" becomes the toolbar title.
 */
package com.prilavex.fzzc.mainfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.prilavex.fzzc.R;
import com.prilavex.fzzc.mainfragment.adapter.NoGridViewAdapter;

import org.json.JSONArray;
import org.json.JSONException;

import team.cn.basicsmanage.activity.ActivityBase;

/**
 * 分区"添加"页：标题 title_lk，列出分区 jsonArray_lk[point_lk] 的功能
 */
public class LK_ADDView extends ActivityBase {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_list);
        Bundle bundle = getIntent().getExtras();
        JSONArray children = new JSONArray();
        String title = "";
        // Without extras or without "jsonArray_lk", the grid gets an empty array and the title
        // stays empty.
        if (bundle != null && bundle.getString("jsonArray_lk") != null) {
            try {
                // A malformed JSON string throws before the assignment, so children keeps its
                // empty array.
                children = new JSONArray(bundle.getString("jsonArray_lk"))
                        .optJSONObject(bundle.getInt("point_lk")).optJSONArray("children");
            } catch (JSONException e) {
            }
            // The title is read even when the JSON parsing failed.
            title = bundle.getString("title_lk");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon acts like the system back button.
                onBackPressed();
            }
        });
        ((GridView) findViewById(R.id.gridView)).setAdapter(new NoGridViewAdapter(this, children));
    }
}
