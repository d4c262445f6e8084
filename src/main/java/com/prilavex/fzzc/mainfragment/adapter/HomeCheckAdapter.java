/*
 * Lists sections from a JSON array, each with a name and a non-scrolling grid of its "children". A
 * tap first passes the shared double-tap throttle. A tap on the cell just past the children starts
 * LK_ADDView, passing the outer row index, the whole array as JSON text and the section title. A
 * tap on a real child reads its "url": an empty url shows a toast, and any other url except
 * "gismap" becomes the global VUERoute and is routed with the child name to "MAINToWebActivity"
 * through the hosting ActivityBase.
 */
package com.prilavex.fzzc.mainfragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prilavex.fzzc.R;
import com.prilavex.fzzc.mainfragment.LK_ADDView;
import com.prilavex.fzzc.mainfragment.baselist.NoScrollGridView;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.activity.ActivityBase;
import team.cn.basicsmanage.util.Util_Toast;

public class HomeCheckAdapter extends android.widget.BaseAdapter

{

	Context context;

	JSONArray jsonArray;

	public HomeCheckAdapter(Context context, JSONArray jsonArray){

		super();

		this.context = context;

		this.jsonArray = jsonArray;

	}

	@Override

	public int getCount()

	{

		// The array must be non-null; each entry gives one row.
		return jsonArray.length();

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

	public View getView(final int position, View convertView, ViewGroup parent){

		// The holder is final so the click listener below could capture it; it is filled either
		// from a new inflation or from the recycled view's tag.
		final ViewHolder viewHolder;

		if(convertView == null){

			LayoutInflater layoutInflater = LayoutInflater.from(context);

			convertView = layoutInflater.inflate(R.layout.item_home_check, null);

			viewHolder = new ViewHolder();

			viewHolder.home_text = convertView.findViewById(R.id.home_text);

			viewHolder.home_gridview = convertView.findViewById(R.id.home_gridview);

			convertView.setTag(viewHolder);

		}else{

			viewHolder = (ViewHolder)convertView.getTag();

		}

		final JSONObject jsonObject = jsonArray.optJSONObject(position);

		viewHolder.home_text.setText(getCellString(jsonObject.optString("name")));

		// A new grid adapter is built on every bind because a recycled row may show a different
		// section.
		NoGridViewCheckAdapter noGridViewAdapter = new NoGridViewCheckAdapter(context, jsonObject.optJSONArray("children"));

		viewHolder.home_gridview.setAdapter(noGridViewAdapter);

		viewHolder.home_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()

		{

			@Override

			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id)

			{

				if (isNotClick(itemPosition)){
					return;
				}

				final JSONArray array = jsonObject.optJSONArray("children");

				String title =getCellString(jsonObject.optString("name"));

				// The extra cell after the last child opens the "add" screen.
				if (itemPosition == array.length()){

					Intent intent = new Intent(context, LK_ADDView.class);

					Bundle bundle = new Bundle();

					// With no children the add screen is started with an empty bundle, so it
					// receives no index, array or title.
					if (null != array && array.length() > 0 ){

						bundle.putInt("point_lk",position);

						// The full outer array is sent as text, not only this section, so the add
						// screen can pick the section by the index passed above.
						bundle.putString("jsonArray_lk",jsonArray.toString());

						bundle.putString("title_lk",title);

					}

					intent.putExtras(bundle);

					context.startActivity(intent);

				}else{

					JSONObject object = jsonObject.optJSONArray("children").optJSONObject(itemPosition);

					String url = object.optString("url");

					if (TextUtils.isEmpty(url)){

						Util_Toast.show("功能尚未开放");

						return;

					}

					if (TextUtils.equals("gismap",url)){



					}else{

						JSONObject obj = new JSONObject();

						try

						{

							obj.put("path", url);

							obj.put("name", object.optString("name"));

						}

						catch (JSONException e)

						{

							e.printStackTrace();

						}

						ActivityBase acticity = (ActivityBase)context;

						// Unlike the plain home list, the route stored globally is the tapped
						// child's own url.
						ConstantBase.VUERoute = obj.optString("path");

						// The context must be an ActivityBase for this cast to succeed.
						acticity.aroutToActicity(acticity, "MAINToWebActivity", obj.toString(), null);
					}
				}

			}

		});

		return convertView;

	}

	/**
	 * Time of the last allowed tap, shared by every row's grid in this adapter.
	 */
	private Date oldTextTime;

	/**
	 * Cell index of the last allowed tap. Equal indices in different sections count as the same
	 * item.
	 */
	private int oldTextMenus = 0;

	// Ignores a repeated tap on the same item within two seconds.
	public boolean isNotClick(int position){

		Date date = new Date(System.currentTimeMillis());

		if (oldTextMenus == position){

			if (oldTextTime == null){

				oldTextTime = new Date(System.currentTimeMillis());

				return false;

			}else{

				// Elapsed time is checked in whole seconds: for example, 1500 ms gives 1 and is
				// blocked, while 2300 ms gives 2 and is allowed.
				long time = (date.getTime() - oldTextTime.getTime());

				if (time / 1000 < 2){

					return true;

				}else{

					oldTextTime = new Date(System.currentTimeMillis());

					return false;

				}

			}

		} else{

			// Moving to another index is always allowed and restarts the window.
			oldTextMenus = position;

			oldTextTime = new Date(System.currentTimeMillis());

			return false;

		}

	}

	class ViewHolder{

		TextView home_text;

		NoScrollGridView home_gridview;

	}

	/**
	 * optString returns the text "null" for a JSON null; that shows as an empty string. The
	 * argument must be non-null.
	 */
	public String getCellString(String stringMap){

		return stringMap.equals("null") ?"" :stringMap;

	}

}
