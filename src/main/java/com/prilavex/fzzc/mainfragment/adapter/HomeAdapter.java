/*
 * Lists sections from a JSON array, each row showing the section name above a non-scrolling grid
 * of its "children". Tapping a grid cell first passes the shared double-tap throttle, then reads
 * the child's "path". An empty path shows a toast. Any other path except "gismap" is packed with
 * the child name into a JSON string, a fixed web route is stored in ConstantBase.VUERoute, and the
 * hosting ActivityBase is asked to route to "MAINToWebActivity". The context must therefore be an
 * ActivityBase.
 */
package com.prilavex.fzzc.mainfragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prilavex.fzzc.R;
import com.prilavex.fzzc.mainfragment.baselist.NoScrollGridView;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.activity.ActivityBase;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.util.Util_Shared_Manage;
import team.cn.basicsmanage.util.Util_Toast;

public class HomeAdapter extends android.widget.BaseAdapter

{

	Context context;

	JSONArray jsonArray;

	public HomeAdapter(Context context, JSONArray jsonArray){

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

		ViewHolder viewHolder = null;

		// Rows are recycled: a new view stores its holder as the tag, and a reused view gets the
		// holder back from that tag.
		if(convertView == null){

			LayoutInflater layoutInflater = LayoutInflater.from(context);

			// Inflating without a parent means the list supplies the row's layout params.
			convertView = layoutInflater.inflate(R.layout.item_home, null);

			viewHolder = new ViewHolder();

			viewHolder.home_text = convertView.findViewById(R.id.home_text);

			viewHolder.home_gridview = convertView.findViewById(R.id.home_gridview);

			convertView.setTag(viewHolder);

		}else{

			viewHolder = (ViewHolder)convertView.getTag();

		}

		// optJSONObject gives null for a non-object entry, which the next line would dereference.
		final JSONObject jsonObject = jsonArray.optJSONObject(position);

		viewHolder.home_text.setText(getCellString(jsonObject.optString("name")));

		final JSONArray array = jsonObject.optJSONArray("children");

		// A fresh grid adapter is built on each bind because a recycled row may now show a
		// different section.
		NoGridViewAdapter noGridViewAdapter = new NoGridViewAdapter(context, array);

		viewHolder.home_gridview.setAdapter(noGridViewAdapter);

		viewHolder.home_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()

		{

			@Override

			public void onItemClick(AdapterView<?> parent, View view, int position, long id)

			{

				// Taps are throttled before any JSON is read, so a blocked repeat has no effect at
				// all.
				if (isNotClick(position)){
					return;
				}

				// The children are read again from the captured section object, and the position
				// here is the cell index inside this grid.
				JSONObject object = jsonObject.optJSONArray("children").optJSONObject(position);

				String path = object.optString("path");

				if (TextUtils.isEmpty(path)){

					Util_Toast.show("功能尚未添加");

					return;

				}

				if (TextUtils.equals("gismap",path)){

				}else{

					// Only the path and the display name travel to the next screen, serialized as
					// one JSON string.
					JSONObject obj = new JSONObject();

					try

					{

						obj.put("path", path);

						obj.put("name", object.optString("name"));

					}

					catch (JSONException e)

					{

						e.printStackTrace();

					}

					ActivityBase acticity = (ActivityBase)context;

					// The global route is set before navigating and is the same fixed value
					// whatever path was tapped.
					ConstantBase.VUERoute = "/pages/sys/home/index";

					acticity.aroutToActicity(acticity, "MAINToWebActivity", obj.toString(), null);

				}




			}

		});



		return convertView;

	}

	/**
	 * Time of the last allowed tap; null until the first one.
	 */
	private Date oldTextTime;

	/**
	 * Cell index of the last allowed tap. It is shared by every row's grid, so the same index in
	 * two different sections counts as the same item.
	 */
	private int oldTextMenus = 0;

	// Ignores a repeated tap on the same item within two seconds.
	public boolean isNotClick(int position){

		// The current time is compared against the last allowed tap on the same index.
		Date date = new Date(System.currentTimeMillis());

		if (oldTextMenus == position){

			if (oldTextTime == null){

				oldTextTime = new Date(System.currentTimeMillis());

				return false;

			}else{

				// Integer division makes the window whole seconds: 1999 ms gives 1 and is blocked,
				// while 2000 ms gives 2 and is allowed and becomes the new reference time.
				long time = (date.getTime() - oldTextTime.getTime());

				if (time / 1000 < 2){

					return true;

				}else{

					oldTextTime = new Date(System.currentTimeMillis());

					return false;

				}

			}

		} else{

			// Tapping a different index is always allowed and restarts the window for that index.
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
	 * JSON null comes back from optString as the text "null"; that case shows as empty. The
	 * argument must be non-null.
	 */
	public String getCellString(String stringMap){

		return stringMap.equals("null") ? "" :stringMap;

	}

	private void getStaging(){

		JSONObject obj = new JSONObject(){

			{

				try{

					put("url", "/plan/task/getStaging");

					put("stag", Util_Shared_Manage.getString(DB_Stata.SignInKey));

				}catch (JSONException e){}

			}

		};

		HttpBase.getInstans().getData_New(obj.toString(), 1, new HttpBase.OnCallBack(){

			@Override

			public void onResponse(Call call, Response response, String rew)

			{

				Util_Shared_Manage.addData(DB_Stata.SignInKey, "");

			}

			@Override

			public void onFailure(Call call, IOException exception){

			}

		});



	}

}
