/*
 * Grid adapter over a JSONArray of menu entries: each cell shows the entry's "name" and an icon
 * found by the drawable name in "iconPath". getView inflates item_home_grid_view only when no row
 * is recycled and sets both text and icon every time, so a reused row never keeps old content.
 * setIcon is package-visible and static, so subclasses draw icons the same way.
 */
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
 * 首页分区里的功能格子：名称 + 图标（iconPath 为本地图片名，没有时用默认图标）
 */
public class NoGridViewAdapter extends android.widget.BaseAdapter {

	Context context;
	JSONArray jsonArray;

	public NoGridViewAdapter(Context context, JSONArray jsonArray) {
		this.context = context;
		// A null array becomes an empty one, so getCount returns 0 instead of throwing.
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
		setIcon(context, (ImageView) convertView.findViewById(R.id.item_home_grid_image), object.optString("iconPath"));
		return convertView;
	}

	// 按名称找本地图片，找不到用默认图标
	static void setIcon(Context context, ImageView image, String iconPath) {
		// Resources.getIdentifier returns 0 when no drawable has that name, and an empty name
		// skips the lookup; both cases fall back to ic_main_noicon.
		int icon = iconPath.isEmpty() ? 0 : context.getResources().getIdentifier(iconPath, "drawable", context.getPackageName());
		image.setImageResource(icon != 0 ? icon : R.drawable.ic_main_noicon);
	}
}
