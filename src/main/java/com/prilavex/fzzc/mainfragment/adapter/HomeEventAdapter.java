/*
 * Shows at most three entries from a JSON array as text rows with a client name, a type name, a
 * phone number and a creation date. The name, phone and date are each prefixed with a fixed label.
 * Rows are recycled through a view holder kept in the view's tag.
 */
package com.prilavex.fzzc.mainfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavex.fzzc.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeEventAdapter extends android.widget.BaseAdapter

{

	Context context;

	JSONArray jsonArray;

	public HomeEventAdapter(Context context, JSONArray jsonArray){

		super();

		this.context = context;

		this.jsonArray = jsonArray;

	}

	@Override

	public int getCount()

	{

		// For example, seven entries show 3 rows and one entry shows 1. The array must be
		// non-null.
		return jsonArray.length() <= 3 ? jsonArray.length() :3;

	}

	@Override

	public Object getItem(int position)

	{

		return jsonArray.optJSONObject(position);

	}

	@Override

	public long getItemId(int position)

	{

		return position;

	}

	@Override

	public View getView(int position, View convertView, ViewGroup parent){

		ViewHolder viewHolder = null;

		// A new view stores its holder as the tag, and a reused view gets the holder back from
		// that tag.
		if(convertView == null){

			LayoutInflater layoutInflater = LayoutInflater.from(context);

			convertView = layoutInflater.inflate(R.layout.item_home_event, null);

			viewHolder = new ViewHolder();

			viewHolder.item_home_gd_title = convertView.findViewById(R.id.item_home_gd_title);

			viewHolder.item_home_gd_type = convertView.findViewById(R.id.item_home_gd_type);

			viewHolder.item_home_gd_phone = convertView.findViewById(R.id.item_home_gd_phone);

			viewHolder.item_home_gd_time = convertView.findViewById(R.id.item_home_gd_time);

			convertView.setTag(viewHolder);

		}else{

			viewHolder = (ViewHolder)convertView.getTag();

		}

		JSONObject jsonObject = jsonArray.optJSONObject(position);

		// The label is added outside getCellString, so a JSON null shows as the label alone.
		viewHolder.item_home_gd_title.setText("住户:"+getCellString(jsonObject.optString("clientName")));

		viewHolder.item_home_gd_type.setText(getCellString(jsonObject.optString("typeName")));

		viewHolder.item_home_gd_phone.setText("电话:"+getCellString(jsonObject.optString("clientPhoneNumber")));

		viewHolder.item_home_gd_time.setText("时间:"+getCellString(jsonObject.optString("createDate")));

		return convertView;

	}

	class ViewHolder{

		TextView item_home_gd_title;

		TextView item_home_gd_type;

		TextView item_home_gd_phone;

		TextView item_home_gd_time;

	}

	/**
	 * Maps the text "null" to an empty string, since optString returns that text for a JSON null.
	 * The argument must be non-null.
	 */
	public String getCellString(String stringMap){

		return stringMap.equals("null") ?"" :stringMap;

	}

}
