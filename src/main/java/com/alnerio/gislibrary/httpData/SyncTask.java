package com.alnerio.gislibrary.httpData;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.alnerio.gislibrary.activity.MapLineAllSectionActivity;
import com.alnerio.gislibrary.inspection.LeakDetectionRecordsActivity;
import com.alnerio.gislibrary.inspection.RoutingInspectionActivity;
import com.alnerio.gislibrary.inspection.RoutingconcentrationActivity;
import com.alnerio.gislibrary.utils.LoadingDialog;

import org.json.JSONObject;

/**
 * Holds one request's settings. doInBackground returns null without using them, so execute() does
 * no work in this class.
 */
public class SyncTask extends AsyncTask<String, Void, Void> {
	private String sParams;
	private String function;
	private Activity act;
	private LoadingDialog mDialog;
	private int flag;
	/**
	 * Static, so every SyncTask instance shares one OkHttpClientManager.
	 */
	private static OkHttpClientManager agent = new OkHttpClientManager();
	private JSONObject userdata;
	private SharedPreferences preferences;
	private SharedPreferences.Editor share;
	private MapLineAllSectionActivity mapLineAllSectionActivity1;
	private RoutingInspectionActivity routingInspectionActivity;
	private RoutingconcentrationActivity routingconcentrationActivity;
	private LeakDetectionRecordsActivity leakDetectionRecordsActivity1;

	private String RequestBody;

	public SyncTask() {
		super();
	}
	/**
	 * c must be an Activity; any other Context makes the cast throw ClassCastException.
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
	 * This overload leaves sParams null. LeakDetectionRecordsActivity passes the relative URL as
	 * function, 34 or 35 as flag, and "get" as RequestBody.
	 */
	public SyncTask(LeakDetectionRecordsActivity ac, String function, int flag, String RequestBody) {
		super();
		this.act = ac;
		this.flag = flag;
		this.function = function;
		this.leakDetectionRecordsActivity1=ac;
		this.RequestBody=RequestBody;
	}

	/**
	 * Each typed overload stores the activity twice: once as act and once in its own typed field.
	 */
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

	/**
	 * Returns at once and does nothing with url or the stored fields.
	 */
	@Override
	protected Void doInBackground(String... url) {
		return null;
	}




}
