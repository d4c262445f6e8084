/*
 * Builds icon-and-name grid cells from a JSON array. A cell shows the entry's image from "fileUrl"
 * through ImageLoader, or a bundled drawable when that field is empty. A refresh both redraws the
 * grid and may reset a shared global code.
 */
package com.prilavex.fzzc.mainfragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavex.fzzc.R;

import org.json.JSONArray;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.lazyload.ImageLoader;

public class HomeGridViewAdapter extends android.widget.BaseAdapter

{

	ImageLoader imageLoader;

	Context context;

	JSONArray jsonArray;

	public HomeGridViewAdapter(Context context, JSONArray jsonArray){

		super();

		this.imageLoader = new ImageLoader(context);

		this.context = context;

		this.jsonArray = jsonArray;

	}

	/**
	 * Redraws the grid, then sets ConstantBase.ersultcode to 0 unless ConstantBase.url is
	 * "messagedetail".
	 */
	public void refresh() {

		notifyDataSetChanged();

		if (!TextUtils.equals(ConstantBase.url,"messagedetail")){

			ConstantBase.ersultcode = 0;

		}

	}

	@Override

	public int getCount()

	{

		return jsonArray.length();

	}

	@Override

	public Object getItem(int position)

	{

		return jsonArray.optJSONObject(position);

	}

	@Override

	public long getItemId(int paramInt)

	{

		return paramInt;

	}

	@Override

	public View getView(final int position, View paramView, ViewGroup paramViewGroup){

		// Every call inflates a new cell and ignores the recycled view, so each cell is always
		// built fresh.
		LayoutInflater layoutInflater = LayoutInflater.from(context);

		View view = layoutInflater.inflate(R.layout.item_home_grid_view, null);

		TextView text = (TextView) view.findViewById(R.id.text);

		ImageView image = (ImageView) view.findViewById(R.id.item_home_grid_image);

		// With an empty array the inflated cell is returned blank.
		if (jsonArray.length() > 0){

			text.setText(jsonArray.optJSONObject(position).optString("name"));

			// Without an image URL, fall back to the bundled "more" icon.
			if (TextUtils.isEmpty(jsonArray.optJSONObject(position).optString("fileUrl"))){

				// getIdentifier returns 0 when the drawable does not exist; in that case the image
				// view is left as the layout set it.
				int icon = context.getResources().getIdentifier("ic_main_more", "drawable", context.getPackageName());

				if (icon!=0) {

					image.setImageDrawable(context.getResources().getDrawable(icon));

				}

			}else{

				// The context must be an Activity for this cast to succeed.
				imageLoader.DisplayImage(jsonArray.optJSONObject(position).optString("fileUrl"), (Activity)context, image);

			}

		}

		return view;

	}

}
