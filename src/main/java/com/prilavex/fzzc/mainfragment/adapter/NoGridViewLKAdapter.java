package com.prilavex.fzzc.mainfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavex.fzzc.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页工作格子（第一个菜单的子菜单）：名称 + 图标
 */
public class NoGridViewLKAdapter extends android.widget.BaseAdapter {

	Context context;
	JSONArray jsonArray;

	public NoGridViewLKAdapter(Context context, JSONArray jsonArray) {
		this.context = context;
		this.jsonArray = jsonArray == null ? new JSONArray() : jsonArray;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_grid_view, null);
		}
		JSONObject object = jsonArray.optJSONObject(position);
		((TextView) convertView.findViewById(R.id.text)).setText(object.optString("name"));
		NoGridViewAdapter.setIcon(context, (ImageView) convertView.findViewById(R.id.item_home_grid_image), object.optString("iconPath"));
		return convertView;
	}
}
