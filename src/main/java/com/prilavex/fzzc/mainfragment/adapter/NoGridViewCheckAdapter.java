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
 * 可编辑分区的格子：子菜单之后多一个"添加"格子
 */
public class NoGridViewCheckAdapter extends android.widget.BaseAdapter {

	Context context;
	JSONArray jsonArray;

	public NoGridViewCheckAdapter(Context context, JSONArray jsonArray) {
		this.context = context;
		this.jsonArray = jsonArray == null ? new JSONArray() : jsonArray;
	}

	@Override
	public int getCount() {
		return jsonArray.length() + 1;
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
		TextView text = convertView.findViewById(R.id.text);
		ImageView image = convertView.findViewById(R.id.item_home_grid_image);
		if (position == jsonArray.length()) {
			text.setText("添加");
			image.setImageResource(R.drawable.ic_main_more);
		} else {
			JSONObject object = jsonArray.optJSONObject(position);
			text.setText(object.optString("name"));
			NoGridViewAdapter.setIcon(context, image, object.optString("iconPath"));
		}
		return convertView;
	}
}
