/*
 * Fills a list with the menu entries returned by "sys/menu/appNav" and runs a vertical text ticker
 * over three fixed strings. Load keeps the activity and root view, sets up the list with an empty
 * adapter and the ticker, then calls getMenu. The HTTP callback copies the reply into gn_jsonArray
 * and sends message 1 to the Handler, which puts a new adapter on the list on the thread that
 * built this object. Outside code can ask for a fresh menu by setting the shared
 * ConstantBase.isFreshHome flag and calling notifyDataSetChanged. isNotClick keeps its own state
 * to reject rapid repeats of the same type.
 */
package com.prilavex.fzzc.mainfragment.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.prilavex.fzzc.R;
import com.prilavex.fzzc.mainfragment.HomeListViewAdapter;
import com.prilavex.fzzc.mainfragment.adapter.HomeAdapter;
import com.prilavex.fzzc.mainfragment.adapter.HomeGridViewAdapter;
import com.prilavex.fzzc.mainfragment.baselist.ScrollListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.util.Util_Toast;

public class PageWork {
	private HomeAdapter homeAdapter;
	private ScrollListView home_list;
	public ScrollView scrollView;
	private JSONArray jsonArray = new JSONArray();
	private JSONArray gn_jsonArray = new JSONArray();
	private JSONArray gdJsonArray = new JSONArray();
	private Activity mcontext;
	private View view;
	private HomeGridViewAdapter homeGridViewAdapter;
	private HomeListViewAdapter homeListViewAdapter;
	public ScrollListView listView;
	private ScrollListView home_gd_list;

	/**
	 * Must run before every other method, since mcontext and view stay null until here and the
	 * Handler, getMenu and setToast all use them.
	 */
	public void Load(Activity Mcontext, View mview) {
		mcontext = Mcontext;
		view = mview;
		initView();
		getMenu();
	}

	private void initView() {
		home_list = view.findViewById(R.id.home_list);
		homeAdapter = new HomeAdapter(mcontext, new JSONArray());
		home_list.setAdapter(homeAdapter);
		verticalTextview = view.findViewById(R.id.text);
		verticalTextview.setText(15.0F, 5, -7829368);
		verticalTextview.setTextStillTime(3000L);
		verticalTextview.setAnimTime(200L);
		verticalTextview.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
			}
		});
		// titleList is created with the object, so each further initView call would append these
		// three strings again.
		titleList.add("21312312");
		titleList.add("234235345342543545435");
		titleList.add("659895653523565656");
		verticalTextview.setTextList(titleList);
	}

	/**
	 * Turns the literal text "null" into an empty string and returns any other text unchanged; a
	 * null argument throws NullPointerException.
	 */
	public String getString(String data) {
		if (data.equals("null")) {
			data = "";
			return data;
		}
		return data;
	}

	public VerticalTextview verticalTextview;
	/**
	 * The type last passed to isNotClick and when it was last accepted; both start unset, so a
	 * first call with type 0 takes the same-type branch.
	 */
	private int oldTextMenus = 0;
	private Date oldTextTime;
	private ArrayList<String> titleList = new ArrayList<String>();

	/**
	 * Returns true when the same type comes again less than 2 seconds after it was last accepted;
	 * rejected calls don't move the timestamp. Example: type 3 at 0 s is accepted and recorded,
	 * type 3 at 1.5 s is rejected, type 3 at 2.4 s is accepted and becomes the new reference.
	 * Switching to a different type is always accepted.
	 */
	public boolean isNotClick(int type) {
		Date currentTime = new Date(System.currentTimeMillis());
		if (oldTextMenus == type) {
			if (oldTextTime == null) {
				oldTextTime = new Date(System.currentTimeMillis());
			} else {
				// Integer division truncates to whole seconds, so a gap of 1999 ms gives 1 and is
				// still rejected, while 2000 ms gives 2 and passes.
				long time = (currentTime.getTime() - oldTextTime.getTime()) / 1000;
				if (time < 2) {
					return true;
				} else {
					oldTextTime = new Date(System.currentTimeMillis());
				}
			}
		} else {
			oldTextMenus = type;
			oldTextTime = new Date(System.currentTimeMillis());
		}
		return false;
	}

	/**
	 * Only what 1 is handled; the adapter is rebuilt from gn_jsonArray each time so the list shows
	 * the latest menu.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					homeAdapter = new HomeAdapter(mcontext, gn_jsonArray);
					home_list.setAdapter(homeAdapter);
					homeAdapter.notifyDataSetChanged();
					break;
			}
		}
	};

	/*
    获取功能大全
     */
	void getMenu() {
		HttpBase instans = HttpBase.getInstans();
		HttpBase.setcontext(mcontext);
		// The request names only the endpoint, with no paging fields.
		instans.getData_New("{\"url\":\"sys/menu/appNav\"}", 1, new HttpBase.OnCallBack() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response, String strResult) {
				try {
					Log.e("data===", strResult);
					JSONObject object = new JSONObject(strResult);
					if (object.optInt("code") == 0) {
						// A new array on each success drops the entries from any earlier reply
						// instead of appending to them.
						gn_jsonArray = new JSONArray();
						if (object.has("data")) {
							JSONArray data = object.optJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								JSONObject object1 = data.optJSONObject(i);
								gn_jsonArray.put(object1);
							}
						}
						// Sent whenever code is 0, even without data, so the list redraws with the
						// received menu. A non-zero code here shows no toast.
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					Log.e("PageWork", "sys/menu/appNav response could not be parsed", e);
				}
			}
		});

	}

	/*
     * 获取待办
     *
     */
	void getTask() {
		HttpBase instans = HttpBase.getInstans();
		HttpBase.setcontext(mcontext);
		instans.getData_New("{\"url\":\"/workOrder/workorder/page\",\"limit\":\"3\",\"page\":\"0\",\"type\":\"报修工单\",\"status\":\"0\"}", 1, new HttpBase.OnCallBack() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response, String strResult) {
				try {
					JSONObject object = new JSONObject(strResult);
					// Any non-zero code is shown in a toast, while a parse failure is dropped
					// without a log or toast, unlike in getMenu.
					if (object.optInt("code") == 0) {
						if (object.has("data")) {
							if (object.optJSONObject("data").has("total")) {
								gdJsonArray = object.optJSONObject("data").optJSONArray("list");
								Message message = new Message();
								message.what = 2;
								handler.sendMessage(message);
							}
						}
					} else {
						setToast(object.optString("code"));
					}
				} catch (JSONException e) {

				}
			}
		});

	}

	/**
	 * Re-fetches the menu at most once per setting of ConstantBase.isFreshHome, and only after
	 * Load has set up homeAdapter. The flag is cleared right after.
	 */
	public void notifyDataSetChanged() {
		if (homeAdapter != null) {
			if (ConstantBase.isFreshHome) {
				getMenu();
				ConstantBase.isFreshHome = false;
			}
		}
	}

	/**
	 * Posts to the activity's UI thread so it can be called from the HTTP callback; the code is
	 * appended after a fixed server-error prefix.
	 */
	public void setToast(final String code) {
		mcontext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Util_Toast.show("服务端异常，code：" + code);
			}
		});
	}
}
