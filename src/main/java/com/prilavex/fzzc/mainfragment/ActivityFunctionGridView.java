/*
 * Shows a grid of menu entries taken from a JSON array passed in the launching intent, and sends a
 * tap on an entry to another screen. onCreate attaches the click listener, filters the array into
 * textList as JSON strings, then builds the adapter from that same list, so a grid position
 * indexes textList directly. Each tap first passes through isNotClick, a per-position debounce
 * whose timestamp onStop clears. The tapped entry's path and name choose between the statistics
 * list, the map screen, a web route, or a notice toast.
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

public class ActivityFunctionGridView extends ActivityBase {

    /**
     * Entries kept for display, each a JSON object turned back into a string; the adapter and the
     * click handler share this list, so its order fixes what each grid position means.
     */
    private ArrayList<String> textList = new ArrayList<>();
    GridView gridView;
    GridViewAdapter gridViewAdapter;
    /**
     * Time of the last accepted tap; null before any tap and after onStop.
     */
    public Date oldTextTime;
    /**
     * Position of the last accepted tap; it starts at 0, so a first tap on position 0 takes the
     * null-time branch in isNotClick.
     */
    int oldTextMenus = 0;

    /**
     * Full unfiltered array, forwarded whole to the statistics screen.
     */
    JSONArray arrayList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_list);
        gridView = findViewById(R.id.gridView);
        setGridView();
        String arryListagr = getIntent().getExtras().getString("data");
        if (arryListagr!=null){
            try {

                arrayList = new JSONArray(arryListagr);
                for (int i=0;i<arrayList.length();i++){
                    JSONObject mapjson = arrayList.optJSONObject(i);
                    // Entries without pcode are kept; entries with one are kept only when it
                    // equals "app", so an entry with pcode "web" is skipped.
                    if (mapjson.has("pcode")) {
                        if (!mapjson.optString("pcode").equals("app")) {
                            continue;
                        }
                        textList.add(mapjson.toString());
                    }else {
                        textList.add(mapjson.toString());
                    }
                }
                // TimerTask serves only as a Runnable here; onCreate already runs on the UI
                // thread, so runOnUiThread runs it at once.
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        setGridAdapte();
                    }
                });
            } catch (JSONException e) {
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("更多内容");
        toolbar.setSubtitle("");
        toolbar.setTitleMargin(0, 0, 0, 0);
        toolbar.setBackgroundColor(getResources().getColor(R.color.darkgray));
        setSupportActionBar(toolbar);
        // 返回箭头和事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击返回图标要实现的效果,按返回键效果一样
                onBackPressed();
            }
        });
    }

    /**
     * Returns true to drop a tap on the same position less than two whole seconds after the last
     * accepted one. The gap is cut to whole seconds, so 1999 ms gives 1 and is dropped, while 2000
     * ms gives 2 and is accepted. Dropped taps leave the stored time alone, so rapid repeats do
     * not extend the wait. A tap on another position, or the first one after a null time, is
     * accepted and restarts the clock.
     */
    public boolean isNotClick(int menus) {
        Date newTextTime = new Date(System.currentTimeMillis());
        if (oldTextMenus == menus) {
            if (oldTextTime == null) {
                oldTextTime = new Date(System.currentTimeMillis());
                return false;
            }
            long diff = newTextTime.getTime() - oldTextTime.getTime();
            long seconds = diff / 1000;
            if (seconds < 2) {
                return true;
            } else {
                oldTextTime = new Date(System.currentTimeMillis());
                return false;
            }
        } else {
            oldTextMenus = menus;
            oldTextTime = new Date(System.currentTimeMillis());
            return false;
        }
    }

    public void setGridView() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (isNotClick(position)) {
                    return;
                }
                String item =   textList.get(position);
                try {
                    JSONObject temp = new JSONObject(item);
                    String castpath = temp.optString("path");
                    String castName = temp.optString("name");
                    // Entries marked with the "more" button type do nothing on tap.
                    if(temp.optString(ConstantBase.BUT_Type).equals(ConstantBase.BUT_Type_More)){
                        return;
                    }
                    // optString gives an empty string for a missing path, and the text "null" is
                    // handled the same way, so both lead to the name-based branch.
                    if (castpath.equals("")||castpath.equals("null")) {//通用化所有次级目录入口
                        if(castName.equals("统计分析")){
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(ActivityFunctionGridView.this,ActivityStatisticalListView.class);
                            // Sends the whole array, including entries filtered out of this grid,
                            // as the next screen's data extra.
                            bundle.putString("data",arrayList.toString() );
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else {
                            Util_Toast.show("此功能正在研发中，敬请等待！");
                        }
                    }else {
                        if(castpath.equals("gismap")){
                            Intent intent=new Intent(ActivityFunctionGridView.this, BaiduMapAcivityMain.class);
                            startActivity(intent);
                        }else {
                            // Stores the path in the shared static ConstantBase.VUERoute before
                            // navigating; the full entry string is passed along as well.
                            ConstantBase.VUERoute = new JSONObject(item).optString("path");
                            aroutToActicity(ActivityFunctionGridView.this, "WebAcToWebAc", item, null);
                        }
                    }
                }   catch (JSONException e) {
                }
            }
        });

    }
    public void setGridAdapte() {
        gridViewAdapter = new GridViewAdapter(this, textList);
        gridView.setAdapter(gridViewAdapter);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the time lets the first tap after coming back to this screen through, even on
        // the same position.
        oldTextTime = null;
    }
}
