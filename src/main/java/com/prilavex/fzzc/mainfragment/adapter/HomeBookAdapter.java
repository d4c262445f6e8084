/*
 * Shows up to three entries from a JSON array as rows with an image, title, a study-count line and
 * a time. Rows are recycled through a view holder. Images are loaded through ImageLoader from each
 * entry's "fileUrl", which requires the context to be an Activity.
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

public class HomeBookAdapter extends android.widget.BaseAdapter

{

	/**
	 * A single loader is created per adapter and shared by all rows.
	 */
	ImageLoader imageLoader;

	Context context;

	JSONArray jsonArray;

	public HomeBookAdapter(Context context, JSONArray jsonArray){

		super();

		this.imageLoader = new ImageLoader(context);

		this.context = context;

		this.jsonArray = jsonArray;

	}

	@Override

	public int getCount()

	{

		// Caps the row count at three: for example, five entries give 3 and two entries give 2.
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

			convertView = layoutInflater.inflate(R.layout.item_book_home, null);

			viewHolder = new ViewHolder();

			viewHolder.home_student_image = convertView.findViewById(R.id.home_student_image);

			viewHolder.home_student_title = convertView.findViewById(R.id.home_student_title);

			viewHolder.home_student_stu = convertView.findViewById(R.id.home_student_stu);

			viewHolder.home_student_time = convertView.findViewById(R.id.home_student_time);

			convertView.setTag(viewHolder);

		}else{

			viewHolder = (ViewHolder)convertView.getTag();

		}

		// Only the first three indices are ever requested, because getCount limits the list to
		// three.
		JSONObject jsonObject = jsonArray.optJSONObject(position);

		viewHolder.home_student_title.setText(getCellString(jsonObject.optString("title")));

		viewHolder.home_student_stu.setText(getCellString(jsonObject.optString("") +"人已学习"));

		viewHolder.home_student_time.setText(getCellString(jsonObject.optString("time")));

		// The loader is handed the target view each time, so a recycled row is re-pointed at the
		// current entry's image.
		imageLoader.DisplayImage(jsonArray.optJSONObject(position).optString("fileUrl"), (Activity)context, viewHolder.home_student_image);

		return convertView;

	}



	class ViewHolder{

		ImageView home_student_image;

		TextView home_student_title;

		TextView home_student_stu;

		TextView home_student_time;

	}

	/**
	 * Maps the text "null" to an empty string. optString returns that text for a JSON null, and
	 * the argument must be non-null.
	 */
	public String getCellString(String stringMap){

		return stringMap.equals("null") ?"" :stringMap;

	}

}
