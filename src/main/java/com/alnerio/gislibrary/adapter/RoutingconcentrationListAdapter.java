/*
 * Lists routing concentrator devices from a JSON array, showing each device name and a green or
 * red connection marker. Tapping a row's entry area adds a stored patrol record id to that row's
 * JSON and opens LeakDetectionRecordsLineActivity with the row serialized as "equipmentStr".
 */
package com.alnerio.gislibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.inspection.LeakDetectionRecordsLineActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.lazyload.ImageLoader;
import team.cn.basicsmanage.util.Util_Shared_Manage;

public class RoutingconcentrationListAdapter extends BaseAdapter {
	Context context;
	JSONArray jsonArray;
    protected SharedPreferences preferences;
	ImageLoader imageLoader;
	class ViewHolder {
		LinearLayout routing_concen_tration_enter;
		TextView routing_concen_tration_online_text;
		TextView routing_concen_tration_title;
		TextView routing_concen_tration_online_image;
	}

	public RoutingconcentrationListAdapter(Context context, JSONArray jsonArray) {
		this.context = context;
		this.jsonArray = jsonArray;
		imageLoader = new ImageLoader(context);
	}
	 
	/**
	 * Only swaps the array; the list redraws when the caller calls notifyDataSetChanged.
	 */
	public void setJsonArray(JSONArray jsonArray){
		this.jsonArray = jsonArray;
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
		// The row object is read before view reuse and held as final so the click listener below
		// can capture it.
		final JSONObject jsonObject = jsonArray.optJSONObject(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_routing_concen_tration, null);
			
			holder.routing_concen_tration_title = (TextView) convertView.findViewById(R.id.routing_concen_tration_title);
			holder.routing_concen_tration_online_image = (TextView) convertView.findViewById(R.id.routing_concen_tration_online_image);
			holder.routing_concen_tration_online_text = (TextView) convertView.findViewById(R.id.routing_concen_tration_online_text);
			holder.routing_concen_tration_enter = (LinearLayout) convertView.findViewById(R.id.routing_concen_tration_enter);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The title comes from "name"; only the exact status text "已连接" counts as connected, and
		// any other value, including a missing status read as "", shows the red marker and
		// "设备未连接".
		holder.routing_concen_tration_title.setText(jsonObject.optString("name"));
		//根据设备的在线状态，改变背景图片和在线状态
		if(jsonObject.optString("status").equals("已连接")){
			holder.routing_concen_tration_online_image.setBackgroundResource(R.mipmap.routing_concen_left_green);
			holder.routing_concen_tration_online_text.setText("设备已连接");
		}else{
			holder.routing_concen_tration_online_image.setBackgroundResource(R.mipmap.routing_concen_left_red);
			holder.routing_concen_tration_online_text.setText("设备未连接");
		}
		
		
		// A new listener is set on every bind, so a recycled row always opens the device it
		// currently shows.
		holder.routing_concen_tration_enter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// put writes the value Util_Shared_Manage returns for "concentrationStr" into
					// the row's own JSONObject, so it also stays in jsonArray for later binds; the
					// activity then receives the whole row as a JSON string.
					jsonObject.put("patrolRecordid", Util_Shared_Manage.getString("concentrationStr"));
					Intent intent = new Intent(context,LeakDetectionRecordsLineActivity.class);
					intent.putExtra("equipmentStr", jsonObject.toString());
					context.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		
		
		return convertView;
	}
	
}
