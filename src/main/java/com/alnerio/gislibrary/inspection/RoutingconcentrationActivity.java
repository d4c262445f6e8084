/*
 * Runs one leak-detection inspection session on screen. A confirm dialog starts the session by
 * posting the chosen equipment, weather, plate and start address. A later stop posts the elapsed
 * hours and the end address. Session state lives in Util_Shared_Manage keys, mainly
 * "concentrationStr": a non-empty value marks a running session and drives the button label, the
 * record-line shortcut and the exit check in onResume. getStartData and getStopData take JSON
 * responses and, on code 0, start or stop TimeServiceLeak, write or clear those keys and reset the
 * views; meanwhile the handler turns messages into the timer, distance and event views.
 */
package com.alnerio.gislibrary.inspection;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.alnerio.gislibrary.LocationService.TimeServiceLeak;
import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.httpData.SyncTask;
import com.alnerio.gislibrary.inspection.home.BaseActivity;
import team.cn.basicsmanage.util.ButtonUtils;
import com.alnerio.gislibrary.utils.MyApplication;
import com.alnerio.gislibrary.utils.UIUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import shy.cn.webmanage.WebActivityMy;

import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.service.SwitchManage;
import team.cn.basicsmanage.util.BaiduMapLocateUtil;
import team.cn.basicsmanage.util.Util_LodingWB;
import team.cn.basicsmanage.util.Util_Project;
import team.cn.basicsmanage.util.Util_Shared_Manage;

@SuppressWarnings("deprecation")
public class RoutingconcentrationActivity extends BaseActivity{
	//开始巡检
	private Intent intent;
	TextView gongli,event_report1V;
	TextView timer,begintime,Speeds,WeatherV,addressV,numberOfCarV;
	String Address;
	String[] name = {"1111","222","222","222","222","222","222","222","222","222","222","222"};
	private JSONObject userdataObj;
	private LocationManager lm;
	private TextView start_in;
	Button equipmentV;
	View layout_2;
	/**
	 * Written by the location callback set up in getMapLocation and read by startLine and
	 * stopLine.
	 */
	Double Longitude;
	Double Latitude;
	JSONObject equipmentObj;
	ArrayAdapter<String> adapter;
	/**
	 * Last elapsed-second count received by the handler.
	 */
	int progress = 0;
	ListView listView;
	TextView right_back_btn_image1;
	LinearLayout bottomV;
	/**
	 * False after creation and after a successful start, true once a stop succeeds; while true the
	 * handler leaves the timer, distance and event views untouched.
	 */
	private Boolean isfinish;
	private BaiduMapLocateUtil baiduMapLocateUtil;
	private BaiduMapLocateUtil.OnLocateCompletedListener baiduLocationApiDem = null;
	Dialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routing_inspection1);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UIUtils.isShow_record = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set again on every start, so the service is given this instance's handler and context
		// even after the activity has been recreated.
		TimeServiceLeak.setHandler(handler);
		TimeServiceLeak.setContext(RoutingconcentrationActivity.this);
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Code 768 carries an Integer count of elapsed seconds, e.g. 3725 shows as 01:02:05;
			// the count is saved to DB_Stata.jsAll even when isfinish is true.
			if (msg.what == 768) {
				progress = (int) msg.obj;
				if(!isfinish){
					timer.setText(getStringTime(progress));
				}
				Util_Shared_Manage.addData(DB_Stata.jsAll,progress+"");
			}else if(msg.what == 769){
				if(!isfinish){
					// Code 769 carries a distance string in metres; dividing by 1000 and
					// formatting to two decimals turns "1234" into "1.23km".
					String js = new DecimalFormat("0.00").format(Double.valueOf((String) msg.obj) / 1000);
					gongli.setText(js+"km");
				}
			}else if(msg.what == 770){
				if(!isfinish){
					// Code 770 carries event text that is shown as is.
					String js = (String) msg.obj;
					event_report1V.setText(js);
				}
			}
		};
	};
	private void initView() {
		isfinish = false;
		// startService and stopService both use this one intent, so both address the same
		// TimeServiceLeak.
		intent = new Intent(this,TimeServiceLeak.class);
		((TextView) findViewById(R.id.title_text)).setText("泄漏检测");
		event_report1V = (TextView) findViewById(R.id.event_report1);
		start_in = (TextView) findViewById(R.id.start_in);
		timer = (TextView) findViewById(R.id.timer);
		timer.setText("00:00:00");
		begintime = (TextView) findViewById(R.id.begintime);
		Speeds = (TextView) findViewById(R.id.Speed);
		gongli = (TextView) findViewById(R.id.gongli);
		
		// Sets up the location listener before any start or stop, so Address can be filled before
		// the posts read it.
		getMapLocation();
		
		findViewById(R.id.title_back_btn_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RoutingconcentrationActivity.this.finish();
			}
		});

		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RoutingconcentrationActivity.this.finish();
			}
		});
		findViewById(R.id.ditu1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Debounced per view id; a session must be active (non-empty concentrationStr) and
				// equipment stored before the record line opens.
				if(!ButtonUtils.isFastDoubleClick(R.id.ditu1)){
					if(Util_Shared_Manage.getString("concentrationStr") != null && !Util_Shared_Manage.getString("concentrationStr").equals("")){
						if(Util_Shared_Manage.getString("equipmentStr") != null){
							try {
								// The equipment JSON gets the session value added as
								// patrolRecordid, so the next screen receives both in one extra.
								equipmentObj = new JSONObject(Util_Shared_Manage.getString("equipmentStr"));
							equipmentObj.put("patrolRecordid", Util_Shared_Manage.getString("concentrationStr"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
	   		            	Intent intent = new Intent(RoutingconcentrationActivity.this,LeakDetectionRecordsLineActivity.class);
	   		            	intent.putExtra("equipmentStr", equipmentObj.toString());
						    startActivity(intent);
						}else{
							Toast.makeText(RoutingconcentrationActivity.this, "请选择设备后开始巡检!", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(RoutingconcentrationActivity.this, "请先开始巡检!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		findViewById(R.id.right_back_btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A stored "0" means muted; each click flips between "0" and "100" and swaps the
				// icon to match.
				if(Util_Shared_Manage.getString(DB_Stata.VOLUME).equals("0")){
					Util_Shared_Manage.addData(DB_Stata.VOLUME, "100");
					right_back_btn_image1.setBackgroundResource(R.mipmap.volume);
				}else{
					Util_Shared_Manage.addData(DB_Stata.VOLUME, "0");
					right_back_btn_image1.setBackgroundResource(R.mipmap.novolume);
				}
			}
		});
		right_back_btn_image1 = (TextView) findViewById(R.id.right_back_btn_image1);
		// Sets the starting icon from the stored volume before any click.
		if(Util_Shared_Manage.getString(DB_Stata.VOLUME).equals("0")){
			right_back_btn_image1.setBackgroundResource(R.mipmap.novolume);
		}else{
			right_back_btn_image1.setBackgroundResource(R.mipmap.volume);
		}   
		findViewById(R.id.guiji_list1).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(!ButtonUtils.isFastDoubleClick(R.id.guiji_list1)){
					JSONObject js = new JSONObject();
					try {
						// comfromBegin "0" is sent from this list shortcut, while the dialog's
						// equipment button sends "1".
						js.put("comfromBegin", "0");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(RoutingconcentrationActivity.this,RoutingconcentrationListActivity.class);
		            JSONObject data = new JSONObject();
		            JSONObject meta2 = new JSONObject();
					try {
						JSONObject methTitle = new JSONObject();
			            methTitle.put("path", "/LeakHuntingList");
			            methTitle.put("name", "检漏设备列表");
			            meta2.put("query", js);
			            // The query is nested as text: "query" holds the string form of
			            // {"query":{"comfromBegin":"0"}}, while the outer "data" stays an object.
			            methTitle.put("query", meta2.toString());
			            data.put("data", methTitle);
		            	intent.putExtra("data", data.toString());
			            startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});	
		start_in.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a running session whose button reads "结束" is stopped; in every other case
				// the start dialog opens.
				if(Util_Shared_Manage.getString("concentrationStr") != "" && start_in.getText().equals("结束")){
					stopLine();
				}else{
					startOrStopDialog("开始",true);
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// isShow_record stays false while this screen is in front and goes back to true in
		// onDestroy.
		UIUtils.isShow_record = false;
		String equipmentStr = Util_Shared_Manage.getString("equipmentStr");
		// equipmentV stays null until the start dialog has been inflated once; after that,
		// returning from the equipment list refreshes its name here.
		if(equipmentStr != null && equipmentV!= null){
			try {
				equipmentObj = new JSONObject(equipmentStr);
				equipmentV.setText(equipmentObj.optString("name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(Util_Shared_Manage.getString("concentrationStr") != null && !Util_Shared_Manage.getString("concentrationStr").equals("")){
			start_in.setText("结束");
		}else{
			start_in.setText("开始");
		}
		if(Util_Shared_Manage.getString("concentrationStr") != null && !Util_Shared_Manage.getString("concentrationStr").equals("")){
			// A stored session without a running TimeServiceLeak process is treated as an abnormal
			// exit, so the user is told and the session is ended through stopLine.
			if(!Util_Project.isProessRunning(MyApplication.getContext(), TimeServiceLeak.class.getName())){
				Toast.makeText(RoutingconcentrationActivity.this, "很抱歉程序异常退出,已自动帮您结束上次检漏!", Toast.LENGTH_SHORT).show();
				stopLine();
			}
		}   
		// Shows the start time that getStartData stored, or blank when no session has been
		// started.
		String starttime = Util_Shared_Manage.getString(DB_Stata.concentrationStartTime);
		if(starttime != null){
			begintime.setText(starttime);
		}else{
			begintime.setText("");
		}
	}
	/**
	 * Returns the span in hours, rounded half-up to two decimals, as a string; a 5,400,000 ms span
	 * gives 1.5 and so "1.5".
	 */
	private String getTimeExpend(String startTime, String endTime) {
		long longStart = getTimeMillis(startTime); 
		long longEnd = getTimeMillis(endTime); 
		long longExpend = longEnd - longStart;  
		float hours = longExpend/(60*60*1000f);       
		BigDecimal b = new BigDecimal(hours);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+"";
	}
	private long getTimeMillis(String time) {
		 // The pattern, including its two spaces, matches the one used when the start time is
		 // stored; a string that fails to parse counts as 0 ms.
		 DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
			long timeMillis = 0;
			try {
				timeMillis = dateFormat.parse(time).getTime();
			} catch (ParseException e) {
			}
	         return timeMillis;
	    }
	private void getMapLocation() {
		if (baiduLocationApiDem == null) {
			// Created only once; each fix overwrites the coordinates and address, so the posts use
			// the most recent fix.
			baiduLocationApiDem = new BaiduMapLocateUtil.OnLocateCompletedListener() {
				public void onLocateCompleted(double latitude, double longitude,
						BDLocation loc) {
					StringBuilder sb = new StringBuilder();
					sb.append("latitude: ").append(latitude).append("\n")
							.append("longitude: ").append(longitude)
							.append("\n").append("city: ")
							.append(loc.getAddrStr()).append("\n")
							.append("city: ")
							.append(loc.getLocType()).append("\n");
					Longitude = longitude;
					Latitude = latitude;
					Address = loc.getAddrStr();
				}
			};
		}

		// The locate utility is built once per activity, around the single listener above.
		if (baiduMapLocateUtil == null) {
			baiduMapLocateUtil = new BaiduMapLocateUtil(this,
					baiduLocationApiDem);
		}
	}
   public void getUserdata(JSONObject ret) {
   		// Stores the record's id under patrolRecordid only when the object is non-null.
   		userdataObj = ret;
        if(userdataObj != null){
        	Util_Shared_Manage.addData(DB_Stata.patrolRecordid, userdataObj.optString("id"));
        }
   }
   public void getStartData(JSONObject ret) {
	   // Only code 0 with non-null data counts as a start; otherwise nothing is stored and the
	   // label stays as it was.
	   int code = ret.optInt("code");
		if (code == 0 && ret.opt("data") !=null) {
			// Writing this key makes the session active for the start button, the record-line
			// shortcut and the check in onResume.
			Util_Shared_Manage.addData("concentrationStr", ret.opt("data").toString());
			Date curDate = new Date(System.currentTimeMillis());
			startService(intent);
			isfinish = false;
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
			Util_Shared_Manage.addData(DB_Stata.concentrationStartTime, dateFormat.format(curDate));
			// Resets the leak elapsed counter to "0" for the new session.
			Util_Shared_Manage.addData(DB_Stata.jsAllLeak, "0");
			start_in.setText("结束");
		}
	}
   public void getStopData(JSONObject ret) {
	   int code = ret.optInt("code");
		// A non-zero code leaves the service running and every stored key untouched.
		if (code == 0) {
				Date curDate = new Date(System.currentTimeMillis());
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
				Util_Shared_Manage.addData(DB_Stata.concentrationEndTime, dateFormat.format(curDate));
				ret.toString();
				stopService(intent);
				// isfinish is set before the keys are cleared, so handler messages that still
				// arrive no longer overwrite the views reset below.
				isfinish = true;
				// An empty string rather than null, so the null-and-empty checks elsewhere read it
				// as no session.
				Util_Shared_Manage.addData("concentrationStr", "");
				Util_Shared_Manage.addData(DB_Stata.jsAll, "");	
				Util_Shared_Manage.addData(DB_Stata.Lat_last_Leak, null);
				Util_Shared_Manage.addData(DB_Stata.Lon_last_Leak, null);
				Util_Shared_Manage.addData(DB_Stata.AllDistance_Leak, null);
				Util_Shared_Manage.addData(DB_Stata.concentrationStartTime, null);
				SwitchManage.getInstance().stopUpdateLocationService();
				Util_Shared_Manage.addData(DB_Stata.jsAllLeak, null);
				// The view reset runs on the UI thread; runOnUiThread runs it at once when the
				// caller is already on that thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						timer.setText("00:00:00");
						start_in.setText("开始");
						begintime.setText("");
						event_report1V.setText("");
						gongli.setText("0.00km");
					}
				});
		}
	}
	/**
	 * Duration runs from the stored start to now (the end time is stored only once the stop
	 * succeeds). Address stays null until the first location fix.
	 */
	public void stopLine() {
		try {
			// Refreshes equipmentObj from storage when a stored string exists; otherwise the last
			// parsed object is used.
			String equipmentStr = Util_Shared_Manage.getString("equipmentStr");
			if(equipmentStr != null){
				equipmentObj = new JSONObject(equipmentStr);
			}
			JSONObject data = new JSONObject();
			String startTime = Util_Shared_Manage.getString(DB_Stata.concentrationStartTime);
			String endTime = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date());
			data.put("duration", getTimeExpend(startTime,endTime));
			data.put("plantid",equipmentObj.optString("id"));
			data.put("endAddress", Address);
			// Tagged 667, while the start post in startLine uses 666.
			new SyncTask(RoutingconcentrationActivity.this, "/leak/textplantrecord/update", 667, "post", data.toString()).execute();
       } catch (JSONException e) {
            e.printStackTrace();
       }
	}
	public void startLine() {
		try {
			// Reads WeatherV and numberOfCarV, which exist only after startOrStopDialog has
			// inflated its layout; startLine is called from that dialog's confirm button.
			equipmentObj = new JSONObject(Util_Shared_Manage.getString("equipmentStr"));
			if(equipmentObj == null || equipmentObj.equals("")){
				
			}else{
				JSONObject data = new JSONObject();
				Date curDate = new Date(System.currentTimeMillis());
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
				// The begin time is shown at once, before any response; the stored start time is
				// written only in getStartData.
				begintime.setText(dateFormat.format(curDate));
				data.put("plantid", equipmentObj.optString("id"));
				data.put("machineid", equipmentObj.optString("machineid"));
				data.put("starAddress", Address);
				data.put("Weather", WeatherV.getText());
				data.put("licensePlate",numberOfCarV.getText());
				new SyncTask(RoutingconcentrationActivity.this, "/leak/textplantrecord", 666, "post", data.toString()).execute();
			}
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	@Override
	public void onDateSet(TextView view, Date selectedDate, int resId,
			boolean needToast) {

	}
	/**
	 * 开始对话框操作
	 */
	void startOrStopDialog(String title,final boolean start){
		 // Each call inflates a fresh layout and rebinds the fields, so startLine reads the views
		 // of the dialog shown most recently.
		 layout_2 = getLayoutInflater().inflate(R.layout.dialog, (ViewGroup) findViewById(R.id.dialog));
		 equipmentV = (Button) layout_2.findViewById(R.id.equipment);
		 WeatherV = (TextView) layout_2.findViewById(R.id.weather);
		 numberOfCarV = (TextView) layout_2.findViewById(R.id.numberOfCar);
		 addressV = (TextView) layout_2.findViewById(R.id.address);
		 listView = (ListView) layout_2.findViewById(R.id.listview);
		 bottomV = (LinearLayout) layout_2.findViewById(R.id.bottom);
			adapter = new ArrayAdapter<String>(this,
					R.layout.textitem, name);
			listView.setAdapter(adapter);
			String equipmentStr = Util_Shared_Manage.getString("equipmentStr");
			if(equipmentStr != null && equipmentV!= null){
				try {
					equipmentObj = new JSONObject(equipmentStr);
					equipmentV.setText(equipmentObj.optString("name"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Opens the equipment list in WebActivityMy with comfromBegin "1", using the same
			// nested JSON as the list shortcut; onResume shows the chosen equipment on return.
			equipmentV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JSONObject js = new JSONObject();
					try {
						js.put("comfromBegin", "1");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(RoutingconcentrationActivity.this,WebActivityMy.class);
		            JSONObject data = new JSONObject();
		            JSONObject meta2 = new JSONObject();
					try {
						JSONObject methTitle = new JSONObject();
			            methTitle.put("path", "/LeakHuntingList");
			            methTitle.put("name", "检漏设备列表");
			            meta2.put("query", js);
			            methTitle.put("query", meta2.toString());
			            data.put("data", methTitle);
		            	intent.putExtra("data", data.toString());
			            startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		 // The dialog cannot be cancelled, so only its buttons close it; the cancel button does
		 // nothing more.
		 AlertDialog alertDialog = new AlertDialog.Builder(this)
			     .setView(layout_2)
			     .setCancelable(false)
			     .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			      @Override
			      public void onClick(DialogInterface dialog, int which) {
			    	  startLine();
			      }
			     }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			 	      @Override
			 	      public void onClick(DialogInterface dialog, int which) {

			 	      }
			 	     }).show();
	}
	public Dialog setProgressDialog(String senderName) {
		return Util_LodingWB.showDialog(this,senderName,true,true);
	}

	/**
	 * Converts seconds to HH:MM:SS without wrapping the hours, so 3725 gives "01:02:05" and 360000
	 * gives "100:00:00".
	 */
	private String getStringTime(int cnt) {
		int hour = cnt / 3600;
		int min = cnt % 3600 / 60;
		int second = cnt % 60;
		return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
	}
}
