/*
 * Shows a vertical list of menu sections from a JSONArray; each row has the section's "name" and a
 * grid of its "children" drawn by HomeGridViewAdapter. Taps on a child are debounced through
 * ButtonUtils and then routed by the child's "path": empty or "null" does nothing, "gismap" opens
 * the map activity, and any other value goes into ConstantBase.VUERoute and is routed through
 * ActivityBase.aroutToActicity.
 */
package com.prilavex.fzzc.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnerio.gislibrary.activity.BaiduMapAcivityMain;
import com.prilavex.fzzc.R;
import com.prilavex.fzzc.mainfragment.adapter.HomeGridViewAdapter;
import com.prilavex.fzzc.mainfragment.baselist.NoScrollGridView;

import org.json.JSONArray;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.activity.ActivityBase;
import team.cn.basicsmanage.util.ButtonUtils;

public class HomeListViewAdapter extends BaseAdapter {

    Context context;
    JSONArray jsonArray;

    public HomeListViewAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        // jsonArray must be non-null, because the row count comes straight from it.
        return jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        return jsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_listview, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = convertView.findViewById(R.id.item_home_title);
            viewHolder.gridView = convertView.findViewById(R.id.item_home_gridview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener made below captures this row's section; the listener is
        // rebuilt on every bind, so a recycled row always routes for its current position.
        final JSONObject jsonObject = jsonArray.optJSONObject(position);

        viewHolder.tv_title.setText(jsonObject.optString("name"));

        // A fresh child adapter is built on each bind from the section's "children" array.
        viewHolder.adapter = new HomeGridViewAdapter(context, jsonObject.optJSONArray("children"));

        viewHolder.gridView.setAdapter(viewHolder.adapter);

        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // The debounce key is the grid view id shared by every row, so a fast tap in one
                // section is also blocked after a tap in another.
                if (ButtonUtils.isFastDoubleClick(R.id.item_home_gridview)) {
                    return;
                }

                // This position is the child index inside this section's grid, not the outer list
                // position it shadows.
                JSONObject jsonObject1 = jsonObject.optJSONArray("children").optJSONObject(position);
                String path = jsonObject1.optString("path"); // 功能路由判定
                // optString gives "" for a missing path and "null" for a JSON null; both are
                // ignored.
                if (path.equals("") || path.equals("null")) {
                    return;
                } else if (path.equals("gismap")) {
                    Intent intent = new Intent(context, BaiduMapAcivityMain.class);
                    context.startActivity(intent);
                } else {
                    // The cast requires the adapter's context to be an ActivityBase; any other
                    // context throws ClassCastException here.
                    ActivityBase activityBase = (ActivityBase) context;
                    ConstantBase.VUERoute = path;
                    activityBase.aroutToActicity(activityBase, "WebAcToWebAc", jsonObject1.toString(), null);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        NoScrollGridView gridView;
        HomeGridViewAdapter adapter;
    }
}
