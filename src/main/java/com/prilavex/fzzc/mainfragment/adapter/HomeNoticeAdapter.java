/*
 * Shows up to three notice entries from a JSON array, each with an image, a title, a content line,
 * a time and a small dot view. Rows are recycled through a view holder. Images come from each
 * entry's "fileUrl" through one shared ImageLoader, which needs the context to be an Activity.
 */
package com.prilavex.fzzc.mainfragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavex.fzzc.R;

import org.json.JSONArray;
import org.json.JSONObject;

import team.cn.basicsmanage.lazyload.ImageLoader;

public class HomeNoticeAdapter extends android.widget.BaseAdapter

{

	/**
	 * One loader per adapter, reused for every row.
	 */
	ImageLoader imageLoader;

	Context context;

	JSONArray jsonArray;

	public HomeNoticeAdapter(Context context, JSONArray jsonArray){

		super();

		this.imageLoader = new ImageLoader(context);

		this.context = context;

		this.jsonArray = jsonArray;


	}

	@Override

	public int getCount()

	{

		// Caps the row count at three: for example, four entries give 3 and two entries give 2.
		// The array must be non-null.
		int  ccc= jsonArray.length() <= 3 ? jsonArray.length() :3;

		return ccc;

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

			convertView = layoutInflater.inflate(R.layout.item_notice_home, null);

			viewHolder = new ViewHolder();

			viewHolder.home_notice_image = convertView.findViewById(R.id.home_notice_image);

			viewHolder.home_notice_title = convertView.findViewById(R.id.home_notice_title);

			viewHolder.home_notice_time = convertView.findViewById(R.id.home_notice_time);

			viewHolder.home_notice_content = convertView.findViewById(R.id.home_notice_content);

			viewHolder.home_notice_dot= convertView.findViewById(R.id.home_notice_dot);

			convertView.setTag(viewHolder);

		}else{

			viewHolder = (ViewHolder)convertView.getTag();

		}

		// Only indices 0 to 2 are requested, because of the cap in getCount.
		JSONObject jsonObject = jsonArray.optJSONObject(position);

		viewHolder.home_notice_title.setText(getCellString(jsonObject.optString("title")));

		viewHolder.home_notice_content.setText(getCellString(jsonObject.optString("") +"人已学习"));

		viewHolder.home_notice_time.setText(getCellString(jsonObject.optString("time")));

		// The dot view is filled with the same "time" value as the time view.
		viewHolder.home_notice_dot.setText(getCellString(jsonObject.optString("time")));

		// Giving the loader the current row's image view re-targets recycled rows to the current
		// entry.
		imageLoader.DisplayImage(jsonArray.optJSONObject(position).optString("fileUrl"), (Activity)context, viewHolder.home_notice_image);

		return convertView;

	}



	class ViewHolder{

		ImageView home_notice_image;

		TextView home_notice_title;

		TextView home_notice_time;

		TextView home_notice_content;

		TextView home_notice_dot;

	}

	/**
	 * optString gives the text "null" for a JSON null; that maps to an empty string. The argument
	 * must be non-null.
	 */
	public String getCellString(String stringMap){

		return stringMap.equals("null") ?"" :stringMap;

	}

}
