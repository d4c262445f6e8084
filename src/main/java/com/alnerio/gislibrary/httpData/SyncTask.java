/*
 * Runs one HTTP exchange off the main thread and passes the parsed JSON reply to a method of the
 * calling screen, picked by flag. onPreExecute shows a LoadingDialog over act, doInBackground
 * sends the request through the shared OkHttpClientManager and parses the reply text into
 * userdata, and onPostExecute dismisses the dialog and dispatches on the UI thread. Any exception
 * while sending or parsing leaves userdata null, which produces a no-network toast instead of a
 * callback. A flag with no case only closes the dialog.
 */
package com.alnerio.gislibrary.httpData;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.alnerio.gislibrary.activity.MapLineAllSectionActivity;
import com.alnerio.gislibrary.inspection.LeakDetectionRecordsActivity;
import com.alnerio.gislibrary.inspection.RoutingInspectionActivity;
import com.alnerio.gislibrary.inspection.RoutingconcentrationActivity;
import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.inspection.RoutingconcentrationListActivity;
import com.alnerio.gislibrary.utils.LoadingDialog;

import android.widget.Toast;

import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;

/**
 * Sends one request (function relative to ConstantBase.URL_P, "post" or "get", body sParams) and
 * hands the answer to the callback that flag names.
 */
public class SyncTask extends AsyncTask<String, Void, Void> {
	private String sParams;
	private String function;
	private Activity act;
	private LoadingDialog mDialog;
	private int flag;
	/**
	 * Static, so every task in the process sends through one client.
	 */
	private static OkHttpClientManager agent = new OkHttpClientManager();
	private JSONObject userdata;
	private SharedPreferences preferences;
	private SharedPreferences.Editor share;
	/**
	 * Typed targets: each is set only by its own constructor and is null otherwise, so the flag
	 * used must match the constructor chosen.
	 */
	private MapLineAllSectionActivity mapLineAllSectionActivity1;
	private RoutingInspectionActivity routingInspectionActivity;
	private RoutingconcentrationActivity routingconcentrationActivity;
	private LeakDetectionRecordsActivity leakDetectionRecordsActivity1;

	/**
	 * Passed to agent.execute along with the URL and sParams; LeakDetectionRecordsActivity
	 * supplies "get" here.
	 */
	private String RequestBody;

	public SyncTask() {
		super();
	}
	/**
	 * c must be an Activity, or the cast throws ClassCastException.
	 */
	public SyncTask(Context c, String function, int flag, String RequestBody, String sParams) {
		super();
		this.act = (Activity) c;
		this.sParams = sParams;
		this.flag = flag;
		this.function = function;
		this.RequestBody=RequestBody;
	}

	/**
	 * Leaves sParams null; flags 34 and 35 need this constructor because they call
	 * leakDetectionRecordsActivity1 directly.
	 */
	public SyncTask(LeakDetectionRecordsActivity ac, String function, int flag, String RequestBody) {
		super();
		this.act = ac;
		this.flag = flag;
		this.function = function;
		this.leakDetectionRecordsActivity1=ac;
		this.RequestBody=RequestBody;
	}

	public SyncTask(MapLineAllSectionActivity ac, String function, int flag,String RequestBody, String sParams) {
		super();
		this.mapLineAllSectionActivity1 = ac;
		this.act = ac;
		this.sParams = sParams;
		this.flag = flag;
		this.function = function;
		this.RequestBody=RequestBody;
	}

	public SyncTask(RoutingInspectionActivity ac, String function, int flag,String RequestBody, String sParams) {
		super();
		this.routingInspectionActivity = ac;
		this.act = ac;
		this.sParams = sParams;
		this.flag = flag;
		this.function = function;
		this.RequestBody=RequestBody;
	}

	public SyncTask(RoutingconcentrationActivity ac, String function, int flag,String RequestBody, String sParams) {
		super();
		this.routingconcentrationActivity = ac;
		this.act = ac;
		this.sParams = sParams;
		this.flag = flag;
		this.function = function;
		this.RequestBody=RequestBody;
	}


	@Override
	protected void onProgressUpdate(Void... progress) {
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onPreExecute() {
		mDialog = new LoadingDialog(act);
		mDialog.show();
	}

	@Override
	protected Void doInBackground(String... url) {
		try {
			// The varargs url array is not read; the address is always ConstantBase.URL_P +
			// function, so function may carry a query string.
			userdata = new JSONObject(agent.execute(ConstantBase.URL_P + function, RequestBody, sParams));
		} catch (Exception e) {
			userdata = null;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// the dialog's window is gone once the screen is destroyed; the reply is still handled
		if (!act.isDestroyed()) {
			mDialog.dismiss();
		}
		if (userdata == null) {
			Toast.makeText(act, R.string.toast_string_nonet, Toast.LENGTH_SHORT).show();
			return;
		}
		switch (flag) {
			// Flags 30 and 32 fall back to casting act to the inspection-package
			// MapLineAllSectionActivity when the typed reference is unset, which works only when
			// the Context constructor was used with that screen.
			case 30:
				if (mapLineAllSectionActivity1 != null) {
					mapLineAllSectionActivity1.getData(userdata);
				} else {
					((com.alnerio.gislibrary.inspection.MapLineAllSectionActivity) act).getData(userdata);
				}
				break;
			case 32:
				if (mapLineAllSectionActivity1 != null) {
					mapLineAllSectionActivity1.getlineData(userdata);
				} else {
					((com.alnerio.gislibrary.inspection.MapLineAllSectionActivity) act).getlineData(userdata);
				}
				break;
			case 34:
				leakDetectionRecordsActivity1.getData(userdata);
				break;
			case 35:
				leakDetectionRecordsActivity1.getlineData(userdata);
				break;
			// Works only when act is a RoutingconcentrationListActivity; otherwise the cast
			// throws.
			case 521:
				((RoutingconcentrationListActivity) act).initListSource(userdata);
				break;
			// Flags 666 and 667 require the RoutingconcentrationActivity constructor.
			case 666:
				routingconcentrationActivity.getStartData(userdata);
				break;
			case 667:
				routingconcentrationActivity.getStopData(userdata);
				break;
		}
	}




}
