/*
 * Shows a grid of statistics menus built from the JSON array text passed in the launching Intent's
 * "data" extra. Only entries whose "pcode" contains "App_count" are kept, each stored as its JSON
 * string in textList, which both the adapter and the click listener index by grid position. A tap
 * first goes through isNotClick, which drops a repeat tap on the same position within two seconds,
 * and is then routed by the entry's "path". onStop clears the last tap time.
 */
package com.prilavex.fzzc.mainfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alnerio.gislibrary.activity.BaiduMapAcivityMain;
import com.prilavex.fzzc.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.activity.ActivityBase;
import team.cn.basicsmanage.util.Util_Toast;

/**
 * 统计分析GridView列表
 */
public class ActivityStatisticalListView extends ActivityBase {
    /**
     * Each element is one menu entry's JSON object serialized to a string; list order is grid
     * order, so the adapter and onItemClick must both read this same list.
     */
    private ArrayList<String> textList = new ArrayList<String>();//统计菜单
    Statistival_GridViewAdapter statistival_gridViewAdapter;//适配器
    GridView gridView;//菜单栏
    JSONArray arrayList;//菜单
    /**
     * Time of the last accepted tap; null means the next tap on oldTextMenus is always accepted.
     */
    public Date oldTextTime;// 点击间隔时间
    /**
     * Starts at 0, so a first tap on position 0 takes the same-menu branch with a null time and is
     * accepted.
     */
    int oldTextMenus = 0;// 上一个菜单
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_list);
        gridView = findViewById(R.id.gridView);
        // The listener is attached before textList is filled; it reads textList at tap time, so it
        // sees the filtered entries.
        setGridView();
        Intent intent = getIntent();
        Bundle bundle=intent.getExtras();
        // Expected to be JSON array text; when absent, no adapter is ever set and the grid stays
        // empty.
        String Data = bundle.getString("data");
        if (Data != null) {
            try {
                arrayList =new JSONArray(Data);
                int size =  new JSONArray(Data).length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = new JSONArray(Data).optJSONObject(i);
                    // Filter by substring, e.g. a pcode of "App_count_x" is kept and "App_list" is
                    // dropped.
                    if (jsonObject.optString("pcode").contains("App_count")){
                        textList.add(jsonObject.toString());
                    }
                }
                // runOnUiThread only needs a Runnable, which TimerTask implements; onCreate
                // already runs on the UI thread, so the adapter is set right away.
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        setGridAdapte();// 渲染数据
                    }
                });
            } catch (JSONException e) {
            }
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("统计分析");
        toolbar.setSubtitle("");
        toolbar.setTitleMargin(0,0,0,0);
        toolbar.setBackgroundColor(getResources().getColor(R.color.darkgray));
        setSupportActionBar(toolbar); // 设置标题栏
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    /**
     * 连续点击判定
     * @param menu 点击的菜单位置
     */
    public boolean isNotClick(int menu) {
        // Returns true to mean "ignore this tap"; a tap on a different position always passes and
        // becomes the new reference.
        Date nowDateTime =new Date(System.currentTimeMillis());
        // Elapsed time uses integer division, e.g. 1999 ms gives 1 and is blocked, while 2000 ms
        // gives 2 and passes.
        if (oldTextMenus == menu) {
            if (oldTextTime == null){
                oldTextTime = new Date(System.currentTimeMillis());
                return false;
            } else if ((nowDateTime.getTime() - oldTextTime.getTime()) / 1000 < 2) {
                // 同一菜单2秒内重复点击
                return true;
            } else {
                oldTextTime = new Date(System.currentTimeMillis());
                return false;
            }
        } else {
            oldTextMenus = menu;
            oldTextTime = new Date(System.currentTimeMillis());
            return false;
        }
    }
    /**
     *设置菜单监听
     */
    public void setGridView() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is used directly as the index into textList.
                if (isNotClick(i)) return;
                String menu = textList.get(i);// 菜单内容
                try {
                    JSONObject jsMenu = new JSONObject(menu); // 当前菜单转JSON对象
                    String path = jsMenu.optString("path"); // 功能路由判定
                    String Data = jsMenu.optString(ConstantBase.BUT_Type); // 菜单类型
                    // Entries whose type equals BUT_Type_More do nothing on tap.
                    if (!Data.equals(ConstantBase.BUT_Type_More)){
                        // optString yields "" for a missing key and "null" for a JSON null, so
                        // both count as no route and show a toast.
                        if (path.equals("")||path.equals("null")) {
                            Util_Toast.show("此功能正在研发中，敬请等待！");
                        }else if(path.equals("gismap")){
                            Intent intent = new Intent(ActivityStatisticalListView.this, BaiduMapAcivityMain.class);
                            startActivity(intent);
                        }else {
                            // 跳转native页面或者Vue路由地址
                            ConstantBase.VUERoute = new JSONObject(menu).optString("path");
                            aroutToActicity(ActivityStatisticalListView.this,"WebAcToWebAc",menu,null);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }
    /**
     *渲染菜单内容
     */
    public void setGridAdapte() {
        // The adapter receives the same textList instance that onItemClick indexes, keeping
        // positions aligned.
        statistival_gridViewAdapter = new Statistival_GridViewAdapter(this, textList);
        gridView.setAdapter(statistival_gridViewAdapter);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // After the activity returns to the foreground, the first tap on the last-used position is
        // accepted however soon it comes.
        oldTextTime = null;
    }
}
