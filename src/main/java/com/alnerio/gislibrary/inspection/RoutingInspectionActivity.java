/*
 * Runs the patrol-inspection screen. One start/end button signs the user in or out with the
 * server. Between those two calls, TimeService and the location upload service run while this
 * activity shows elapsed time, speed and distance. Session state lives in Util_Shared_Manage keys
 * rather than in fields, chiefly InspectionKey (which request the next press sends),
 * patrolRecordid, PipeInspectionID, curDate and IsUpdataWay, so a reopened screen can rebuild
 * itself in initView. onStart hands the Handler to TimeService and onDestroy withdraws it. Ending
 * a session, or reopening after ServiceMain stopped, flattens the points kept in
 * DB_GPS_OffLine_WaitUp into one upload batch and then clears the session keys; other buttons open
 * WebActivityMy pages described by a JSON route, and a nearby-task search chains initData into
 * getNofinishData.
 */
package com.alnerio.gislibrary.inspection;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.activity.MapLineAllSectionActivity;
import com.alnerio.gislibrary.inspection.home.BaseActivity;
import com.alnerio.gislibrary.utils.UIUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shy.cn.webmanage.WebActivityMy;

import team.cn.basicsmanage.ApplicationBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.dataForever.DB_GPS_OffLine_WaitUp;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.service.ServiceMain;
import team.cn.basicsmanage.service.SwitchManage;
import team.cn.basicsmanage.service.TimeService;
import team.cn.basicsmanage.util.BaiduMapLocateUtil;
import team.cn.basicsmanage.util.ButtonUtils;
import team.cn.basicsmanage.util.Util_File_Manage;
import team.cn.basicsmanage.util.Util_LodingWB;
import team.cn.basicsmanage.util.Util_Log;
import team.cn.basicsmanage.util.Util_Project;
import team.cn.basicsmanage.util.Util_Shared_Manage;

public class RoutingInspectionActivity extends BaseActivity {
    /**
     * Progress dialog for the two upload methods, submitReStartData and submitLocations. Each
     * assigns it just before sending its batch, and its callbacks dismiss whichever dialog this
     * field holds when they run.
     */
    Dialog dialog;

    private TextView event_list;
    /**
     * Shows the finished/total task count. It is looked up again by id inside the count callback
     * before each update.
     */
    private TextView task_list;

    /**
     * First entry of the nearby-point search whose serviceId is usable. initData's response sets
     * it and getNofinishData reads it to build the task query.
     */
    private JSONObject taskidObj;
    /**
     * First unfinished task returned for that point; it is sent whole as the query object of the
     * task-editing page.
     */
    private JSONObject taskidObj_new;
    /**
     * Written only by getUserdata, which also copies its id into the stored patrolRecordid.
     */
    private JSONObject userdataObj;

    /**
     * Intent for TimeService, built once in initView. The same instance is started on a successful
     * sign-in and stopped on a successful sign-out, so both calls target the same service.
     */
    private Intent intent;

    private TextView start_in;
    TextView begintime;
    TextView timer;
    /**
     * Elapsed seconds last reported by TimeService. It is reset to 0 after a successful sign-out.
     */
    int progress = 0;
    TextView Speeds;
    TextView gongli;
    //位置管理器(位置服务提供者)
    private LocationManager lm;
    /**
     * Mute toggle icon. It is assigned in initView after its parent's click listener is set, which
     * works because the listener only reads it on a later tap.
     */
    TextView right_back_btn_image1;

    /**
     * Created lazily once by getMapLocation; it receives baiduLocationApiDem as the target for
     * location results.
     */
    private BaiduMapLocateUtil baiduMapLocateUtil;
    private BaiduMapLocateUtil.OnLocateCompletedListener baiduLocationApiDem = null;

    /**
     * Last reported address, latitude and longitude, written only by the locate listener. Because
     * they are boxed and start as null, requests built before the first result go out without the
     * lat/lon keys, since JSONObject.put with a null value removes the key.
     */
    String Address;
    Double Latitude;
    Double Longitude;

    /**
     * Set true after a successful sign-out so that late timer messages no longer overwrite the
     * reset "00:00:00". Set false again when a new start is confirmed.
     */
    private Boolean isfinish;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before initView so that a session restored there lets the timer label update
        // again.
        isfinish = false;
        setContentView(R.layout.activity_routing_inspection1);
        initView();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Builds the nearby search request: two table names, the current coordinates, the user id
        // and a distance of 1200, all wrapped with a request path in one JSON string for HttpBase.
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        jSONArray.put("CheckPoint");
        jSONArray.put("DeviceType");
        try {
            jSONObject.put("url", "/baidu/gis/getServeId");
            jSONObject.put("tableName", jSONArray);
            jSONObject.put("lat", Latitude);
            jSONObject.put("lon", Longitude);
            jSONObject.put("personId", preferences.getString("UserID", ""));
            jSONObject.put("distance", 1200);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpBase.getInstans().getData_New(jSONObject.toString(), 0, new HttpBase.OnCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // HttpBase callbacks are not assumed to be on the main thread, so each toast and
                // view update is posted through runOnUiThread.
                RoutingInspectionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RoutingInspectionActivity.this, RoutingInspectionActivity.this.getString(R.string.toast_string_nonet), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response, final String s) {
                RoutingInspectionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jb = new JSONObject(s);
                            if (jb.optInt("code") == 0) {
                                JSONArray ja = jb.optJSONArray("data");
                                if (ja != null && ja.length() > 0) {
                                    // Cleared first so that a point chosen by an earlier search
                                    // cannot survive a search that finds nothing usable.
                                    taskidObj = null;
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject zhiy = ja.getJSONObject(i);
                                        // Skips entries whose serviceId is empty or the text
                                        // "null", which is what optString returns for a JSON null.
                                        // Example: for [{"serviceId":""}, {"serviceId":"17"}] the
                                        // loop skips index 0 and keeps index 1.
                                        if (zhiy.optString("serviceId") == null ||
                                                zhiy.optString("serviceId").equals("null") ||
                                                zhiy.optString("serviceId").equals(""))
                                            continue;
                                        else {
                                            taskidObj = ja.getJSONObject(i);
                                            break;
                                        }
                                    }
                                    // Catches the case where every entry was skipped and taskidObj
                                    // is still null, so the user gets the same "no nearby task"
                                    // toast as for an empty list.
                                    if (taskidObj == null || taskidObj.optString("serviceId").equals("null")
                                            || taskidObj.optString("serviceId").equals("")) {
                                        Toast.makeText(RoutingInspectionActivity.this, "周围暂无任务", Toast.LENGTH_SHORT).show();
                                    } else {
                                        getNofinishData(taskidObj);
                                    }
                                } else {
                                    Toast.makeText(RoutingInspectionActivity.this, "周围暂无任务", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Any code other than 0 shows the server's own msg text.
                                Toast.makeText(RoutingInspectionActivity.this, jb.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                });
            }
        });
    }

    /**
     * 获取在编辑任务以及编辑
     *
     * @param taskObj
     */
    public void getNofinishData(JSONObject taskObj) {
        // Looks up unfinished work (isOk=0, first page, at most two rows) for the chosen point and
        // the current user. The point id is read from the field taskidObj rather than from the
        // taskObj argument.
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();

        try {
            // When the id is missing or the text "null", the else branch concatenates a Java null,
            // which also appears in the path as the text "null".
            if (taskidObj.optString("serviceId") != null && !taskidObj.optString("serviceId").equals("null")) {
                jSONObject.put("url", "/opex/taskwork/page?page=1&limit=2&isOk=0&pointid=" + taskidObj.optString("serviceId") + "&personId=" + preferences.getString("UserID", ""));
            } else {
                jSONObject.put("url", "/opex/taskwork/page?page=1&limit=2&isOk=0&pointid=" + null + "&personId=" + preferences.getString("UserID", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpBase.getInstans().getData_New(jSONObject.toString(), 1, new HttpBase.OnCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                RoutingInspectionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RoutingInspectionActivity.this, RoutingInspectionActivity.this.getString(R.string.toast_string_nonet), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response, final String s) {
                JSONObject jSONObject = null;
                try {
                    jSONObject = new JSONObject(s);
                    if (jSONObject.optInt("code") == 0) {
                        // With code 0 the reply is expected to hold data.list. A missing list
                        // leaves ja null and leads to the "no nearby task" toast below.
                        JSONArray ja = jSONObject.optJSONObject("data").optJSONArray("list");
                        // The task page opens only while a patrol record is active. Without a
                        // stored patrolRecordid the user is told to start the inspection first,
                        // even if tasks were found.
                        if (Util_Shared_Manage.getString(DB_Stata.patrolRecordid) != null && !Util_Shared_Manage.getString(DB_Stata.patrolRecordid).equals("")) {
                            if (ja != null && ja.length() > 0) {
                                // Only the first of the (at most two) returned tasks is used.
                                taskidObj_new = ja.optJSONObject(0);
                                Intent intent = new Intent(RoutingInspectionActivity.this, WebActivityMy.class);
                                JSONObject jSONObject_data = new JSONObject();
                                JSONObject data1 = new JSONObject();

                                try {
                                    JSONObject data = new JSONObject();
                                    // The resulting extra looks like
                                    // {"data":{"path":"/editTask","name":…,"query":"{\"query\":{…task…}}"}}.
                                    // The query is a nested object turned into a string, which is
                                    // how every page opened in this class is described.
                                    data.put("path", "/editTask");
                                    data.put("name", "处理任务");
                                    data1.put("query", taskidObj_new);
                                    data.put("query", data1.toString());
                                    jSONObject_data.put("data", data);
                                    intent.putExtra("data", jSONObject_data.toString());
                                    startActivity(intent);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                RoutingInspectionActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(RoutingInspectionActivity.this, "暂无周边任务", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else {
                            RoutingInspectionActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RoutingInspectionActivity.this, "请先开始巡检", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Copied into a final local so the Runnable can capture it. It stays null when
                    // the reply text itself could not be parsed.
                    final JSONObject finalData = jSONObject;
                    RoutingInspectionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // the response may not have been parsed at all
                            if (finalData != null) {
                                Toast.makeText(RoutingInspectionActivity.this, finalData.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Receives TimeService updates once onStart has registered it. The message code selects the
     * payload: 291 carries elapsed seconds as an int, 292 a speed string, 293 a distance string
     * and 294 a volume string.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                // Elapsed seconds are persisted to jsAll on every message, even after isfinish has
                // frozen the label.
                progress = (int) msg.obj;
                if (!isfinish) {
                    timer.setText(getStringTime(progress));
                }
                Util_Shared_Manage.addData(DB_Stata.jsAll, progress + "");
            } else if (msg.what == 292) {
                String speedvaule = (String) msg.obj;
                // A negative speed is shown as zero. Example: "-1" shows "0.00km/h", while "3.5"
                // shows "3.5km/h" without reformatting.
                if (Float.parseFloat(speedvaule) >= 0) {
                    Speeds.setText(speedvaule + "km/h");
                } else {
                    Speeds.setText("0.00km/h");
                }
                String AllDistance = Util_Shared_Manage.getString(DB_Stata.AllDistance);
                if (AllDistance != null && AllDistance.length() > 0) {
                    // AllDistance is divided by 1000 before being shown in km. Example: a stored
                    // "1500" becomes 1.5 and is formatted as "1.50km"; an empty or missing value
                    // shows "0.00km".
                    double all = Double.valueOf(AllDistance) / 1000;
                    String distance = new DecimalFormat("0.00").format(all);
                    if (distance != null && distance.length() > 0) {
                        gongli.setText(distance + "km");
                    }
                } else {
                    gongli.setText("0.00km");
                }

            } else if (msg.what == 293) {
                String distance = (String) msg.obj;
                // The distance text is shown as sent and saved under Distance, which initView
                // reads to restore the km label when the screen is reopened.
                gongli.setText(distance + "km");
                Util_Shared_Manage.addData(DB_Stata.Distance, distance);

            } else if (msg.what == 294) {
                String VOLUME = (String) msg.obj;
                Util_Shared_Manage.getString(DB_Stata.VOLUME).equals("0");
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages and detaches TimeService's static handler and context, so the
        // service no longer posts to this destroyed activity.
        handler.removeCallbacksAndMessages(null);
        TimeService.setHandler(null);
        TimeService.setContext(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers on every start and unregisters only in onDestroy. The handler therefore keeps
        // receiving updates while the screen is in the background.
        TimeService.setHandler(handler);
        TimeService.setContext(this);
    }

    private void initView() {
        // Built once and reused by both the sign-in and the sign-out callbacks.
        intent = new Intent(this, TimeService.class);
        ((TextView) findViewById(R.id.title_text)).setText("巡检");

        start_in = (TextView) findViewById(R.id.start_in);
        timer = (TextView) findViewById(R.id.timer);
        timer.setText("00:00:00");
        begintime = (TextView) findViewById(R.id.begintime);
        event_list = (TextView) findViewById(R.id.event_list);
        Speeds = (TextView) findViewById(R.id.Speed);
        gongli = (TextView) findViewById(R.id.gongli);
        // Starts location handling before any button can be pressed, so coordinates are usually
        // set by the time a request is built.
        getMapLocation();
        findViewById(R.id.title_back_btn_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ditu1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the live track map only while a patrol record is active; otherwise the tap
                // does nothing.
                if (Util_Shared_Manage.getString(DB_Stata.patrolRecordid) != null && !Util_Shared_Manage.getString(DB_Stata.patrolRecordid).equals("")) {
                    //地图
                    Intent intent = new Intent(RoutingInspectionActivity.this, realTimeTrajectory_trajectory.class);
                    startActivity(intent);
                }

            }
        });

        findViewById(R.id.right_back_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VOLUME key alternates between "0" (muted, novolume icon) and "100" (volume
                // icon). The stored value stays the source of truth across restarts.
                if (Util_Shared_Manage.getString(DB_Stata.VOLUME).equals("0")) {
                    Util_Shared_Manage.addData(DB_Stata.VOLUME, 100 + "");
                    RoutingInspectionActivity.this.right_back_btn_image1.setBackgroundResource(R.mipmap.volume);
                } else {
                    Util_Shared_Manage.addData(DB_Stata.VOLUME, 0 + "");
                    RoutingInspectionActivity.this.right_back_btn_image1.setBackgroundResource(R.mipmap.novolume);
                }
            }
        });
        right_back_btn_image1 = (TextView) findViewById(R.id.right_back_btn_image1);

        // The icon is set from the stored VOLUME value so it matches the state saved by earlier
        // taps.
        if (Util_Shared_Manage.getString(DB_Stata.VOLUME).equals("0")) {
            right_back_btn_image1.setBackgroundResource(R.mipmap.novolume);
        } else {
            right_back_btn_image1.setBackgroundResource(R.mipmap.volume);
        }
        findViewById(R.id.guiji_list1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RoutingInspectionActivity.this, MapLineAllSectionActivity.class);
                String uid = Util_Shared_Manage.getString("UserID");
                SharedPreferences preferences = getSharedPreferences("global_variable", 0);
                // The user id passed to the track list comes from the "global_variable"
                // preferences. It replaces the value read from Util_Shared_Manage just above.
                uid = preferences.getString("UserID", "");
                intent.putExtra("UserID", uid);
                intent.putExtra("UserName", "");
                startActivity(intent);
            }
        });
        findViewById(R.id.task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps on the same view id before any request is sent.
                if (!ButtonUtils.isFastDoubleClick(R.id.task)) {
                    if (Util_Shared_Manage.getString(DB_Stata.patrolRecordid) != null && !Util_Shared_Manage.getString(DB_Stata.patrolRecordid).equals("")) {
                        // The nearby task search needs an active patrol record, since its results
                        // are only opened while one exists.
                        initData();
                    } else {
                        Toast.makeText(RoutingInspectionActivity.this, "请先开始巡检", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        findViewById(R.id.event_report1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RoutingInspectionActivity.this, WebActivityMy.class);
                JSONObject jSONObject_data = new JSONObject();
                if (!ButtonUtils.isFastDoubleClick(R.id.event_report1)) {
                    if (Util_Shared_Manage.getString(DB_Stata.patrolRecordid) != null && !Util_Shared_Manage.getString(DB_Stata.patrolRecordid).equals("")) {

                        try {
                            JSONObject data = new JSONObject();
                            data.put("path", "/addEvent");
                            data.put("name", "上报事件");

                            JSONObject peoid = new JSONObject();
                            JSONObject data1 = new JSONObject();
                            // The event report page receives the current patrolRecordid so the new
                            // event is attached to the running session.
                            data1.put("patrolRecordid", Util_Shared_Manage.getString(DB_Stata.patrolRecordid));
                            peoid.put("query", data1);

                            data.put("query", peoid.toString());
                            jSONObject_data.put("data", data);
                            intent.putExtra("data", jSONObject_data.toString());
                            startActivity(intent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        RoutingInspectionActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RoutingInspectionActivity.this, "请先开始巡检", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
        findViewById(R.id.task_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event_list.setClickable(true);
                Intent intent = new Intent(RoutingInspectionActivity.this, WebActivityMy.class);
                JSONObject jSONObject_data = new JSONObject();
                try {
                    JSONObject data1 = new JSONObject();
                    data1.put("path", "/taskList");
                    data1.put("name", "任务列表");

                    JSONObject peoid = new JSONObject();
                    JSONObject data = new JSONObject();
                    // Unlike the event report, the task list is opened without checking for an
                    // active record, so the stored patrolRecordid may be an empty string here.
                    data.put("patrolRecordid", Util_Shared_Manage.getString(DB_Stata.patrolRecordid));
                    peoid.put("query", data);
                    data1.put("query", peoid.toString());
                    jSONObject_data.put("data", data1);
                    intent.putExtra("data", jSONObject_data.toString());
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        findViewById(R.id.event_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event_list.setClickable(true);
                Intent intent = new Intent(RoutingInspectionActivity.this, WebActivityMy.class);
                JSONObject jSONObject_data = new JSONObject();
                try {
                    JSONObject data1 = new JSONObject();
                    // The event list page is opened with only a path and name and no query.
                    data1.put("path", "/eventlist");
                    data1.put("name", "事件列表");

                    jSONObject_data.put("data", data1);
                    intent.putExtra("data", jSONObject_data.toString());
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        start_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to block a second request. Every exit path turns it back on:
                // the GPS dialog, the confirm dialog's cancel button, or the sign-in/sign-out
                // callbacks.
                start_in.setClickable(false);
                // Only the exact label "开始" takes the start path. The other labels set in this
                // class ("结束", "完成巡检", "开始巡检") all lead to the end confirmation.
                if (start_in.getText().toString().trim().equals("开始")) {
                    // GPS is checked only when starting. Ending a session works with GPS off.
                    if (!GPSIsOpen()) {
                        // Re-enabled right away because no request is made while GPS is off.
                        start_in.setClickable(true);
                        LinearLayout regiester_linea = (LinearLayout) LayoutInflater.from(RoutingInspectionActivity.this).inflate(R.layout.gis_dialog, null);
                        final Dialog dialog = new AlertDialog.Builder(RoutingInspectionActivity.this).create();
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.getWindow().setContentView(regiester_linea);
                        ((TextView) regiester_linea.findViewById(R.id.dialogTile)).setText("未打开GPS，请打开GPS后再试！");
                        ((TextView) regiester_linea.findViewById(R.id.cancel)).setVisibility(View.GONE);
                        ((TextView) regiester_linea.findViewById(R.id.determine)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                // Sends the user to the system location settings; a new tap on the
                                // start button is still needed afterwards.
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        });
                        TextView cancelmodel = ((TextView) regiester_linea.findViewById(R.id.cancelmodel));
                        cancelmodel.setVisibility(View.VISIBLE);
                        cancelmodel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        startOrStopDialog("开始", true);

                    }
                } else {
                    startOrStopDialog("结束", false);
                }
            }
        });
        // A stored PipeInspectionID means a session was started earlier, so the button label
        // changes from its layout default.
        String patrolRecordid = Util_Shared_Manage.getString(DB_Stata.PipeInspectionID);
        if (patrolRecordid != null && patrolRecordid.length() > 0) {
            start_in.setText("完成巡检");
        }

        // A session is restored only when curDate and IsUpdataWay are both set. Sign-in writes
        // both, and submitLocations is the path that clears IsUpdataWay.
        String date = Util_Shared_Manage.getString(DB_Stata.curDate);
        String IsUpdataWays = Util_Shared_Manage.getString(DB_Stata.IsUpdataWay);
        if (date != null && date.length() > 0 && IsUpdataWays != null && IsUpdataWays.length() > 0) {
            begintime.setText(date);
            String distance_all = Util_Shared_Manage.getString(DB_Stata.Distance);
            if (distance_all != null && distance_all.length() > 0) {
                gongli.setText(distance_all + "km");

            }
            start_in.setText("完成巡检");
            // InspectionKey "signIn" means the next request would be a sign-in, so the label
            // offers to start instead of finish.
            if (Util_Shared_Manage.getString(DB_Stata.InspectionKey).equals("signIn")) {
                start_in.setText("开始巡检");
            }
            // If ServiceMain is not running while a session is open, tracking is treated as
            // interrupted. The last cached fix is saved, pending points are uploaded, and ReStart
            // is offered once the server replies.
            if (!Util_Project.isProessRunning(ApplicationBase.getContext(), ServiceMain.class.getName())) {
                // The last cached location is queued only when it is neither empty nor "[]", so
                // nothing blank is stored offline.
                if (!Util_Shared_Manage.getString(UIUtils.finaLocation).equals("") && !Util_Shared_Manage.getString(UIUtils.finaLocation).equals("[]")) {
                    DB_GPS_OffLine_WaitUp.getInstance().addData(Util_Shared_Manage.getString(UIUtils.finatimtStamp), Util_Shared_Manage.getString(UIUtils.finaLocation), RoutingInspectionActivity.this);
                }
                JSONArray ja = DB_GPS_OffLine_WaitUp.getInstance().searchData();
                // With pending points, submitReStartData uploads them and then calls ReStart
                // itself. With none, the counters are reset here and ReStart is shown at once.
                if (ja.length() > 0) {
                    submitReStartData(ja);
                } else {
                    DB_Stata.TimejsAll = 0;
                    Util_Shared_Manage.addData(DB_Stata.location, "");
                    Util_Shared_Manage.addData(DB_Stata.jsAll, "");
                    ReStart();
                }
            }
        } else {
            // No restorable session: the start time stays blank and the other labels keep their
            // layout or default values.
            begintime.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are refreshed each time the screen returns to the foreground, for example after
        // closing a web page that added an event or finished a task.
        initEventCountSource();
    }

    /**
     * 获取事件与任务数量
     */
    private void initEventCountSource() {

        try {
            JSONObject jSONObject = new JSONObject();
            // Uses the stored PipeInspectionID, which is an empty string once a session has been
            // closed and cleared.
            jSONObject.put("PipeInspectionID", Util_Shared_Manage.getString(DB_Stata.PipeInspectionID));
            HttpBase.getInstans().getEventCount(jSONObject, new HttpBase.OnCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    RoutingInspectionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RoutingInspectionActivity.this, "获取事件数量失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response, final String s) {
                    RoutingInspectionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Views are fetched again by id here, so task_list is set even though
                            // initView never assigns it.
                            event_list = (TextView) RoutingInspectionActivity.this.findViewById(R.id.event_list);
                            task_list = (TextView) RoutingInspectionActivity.this.findViewById(R.id.task_list);
                            JSONObject jSONObject = null;
                            try {
                                jSONObject = new JSONObject(s);

                                // The code is compared as a string. optString turns a numeric 0
                                // into "0", so this accepts the same replies as the optInt check
                                // in initData.
                                if (jSONObject.optString("code").equals("0")) {
                                    JSONObject da = jSONObject.optJSONObject("data");
                                    JSONObject dangerCount = da.optJSONObject("DangerCount");
                                    // A missing or empty DangerCount shows "0" instead of leaving
                                    // the old number.
                                    if (dangerCount != null && dangerCount.length() > 0) {
                                        event_list.setText(dangerCount.optString("Total"));
                                    } else {
                                        event_list.setText("0");
                                    }
                                    JSONObject TaskCount = da.optJSONObject("TaskCount");
                                    if (TaskCount != null && TaskCount.length() > 0) {
                                        // Shows finished over total. Example: IsOk 3 and Total 5
                                        // give "3/5"; a missing TaskCount shows "0/0".
                                        task_list.setText(TaskCount.optString("IsOk") + "/" + TaskCount.optString("Total"));
                                    } else {
                                        task_list.setText("0/0");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算时间差
     */
    @SuppressLint("SimpleDateFormat")
    private String getTimeExpend(String startTime, String endTime) {


        try {
            // The pattern has two spaces between date and time, matching the format used when
            // patrolRecordStartTime and patrolRecordEndTime are written. Text in any other layout
            // fails to parse and the method returns "".
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            Date d1 = format.parse(startTime);
            Date d2 = format.parse(endTime);
            long diff = d2.getTime() - d1.getTime();
            // Milliseconds are turned into hours and rounded half-up to two decimals. Example: a
            // 90-minute gap gives 5,400,000 ms, which becomes "1.5"; a 20-minute gap gives
            // 0.3333…, which becomes "0.33".
            float hours = (diff / (1000 * 60 * 60f));
            return new BigDecimal(hours).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    private void getMapLocation() {
        // The listener and the locate util are created only once per activity, however often this
        // is called.
        if (baiduLocationApiDem == null) {
            baiduLocationApiDem = new BaiduMapLocateUtil.OnLocateCompletedListener() {
                @Override
                public void onLocateCompleted(double latitude, double longitude, BDLocation bdLocation) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("latitude: ").append(latitude).append("\n");
                    sb.append("longitude: ").append(longitude).append("\n");
                    sb.append("city: ").append(bdLocation.getAddrStr()).append("\n");
                    sb.append("city: ").append(bdLocation.getLocType()).append("\n");

                    // Each result overwrites the shared coordinates and address that initData and
                    // initInspectionSource read when they build their next request.
                    Longitude = longitude;
                    Latitude = latitude;
                    Address = bdLocation.getAddrStr();
                }
            };
        }
        if (baiduMapLocateUtil == null) {
            baiduMapLocateUtil = new BaiduMapLocateUtil(RoutingInspectionActivity.this, baiduLocationApiDem);
        }
    }

    /**
     * Builds and sends the sign request. The stored InspectionKey decides whether it is a sign-in
     * or sign-out, and isFinish adds the close-out fields used by ReStart. The callback then
     * starts or ends the session and rewrites the stored keys.
     */
    private void initInspectionSource(boolean isFinish) {

        try {
            JSONObject jSONObject = new JSONObject();
            boolean isSign = false;
            if (Util_Shared_Manage.getString(DB_Stata.InspectionKey).equals("signOut")) {
                isSign = true;
            } else if (isFinish) {
                isSign = true;
            }
            boolean isMute = false;
            boolean mute = Util_Shared_Manage.getString(DB_Stata.VOLUME).equals("0");
            if (mute) {
                isMute = true;
            }
            // Shown before the request and dismissed in both callbacks.
            Dialog dialog = setProgressDialog("加载中...");
            jSONObject.put("url", "gismap/checkSign/sign");
            // The key name comes from InspectionKey, so the request carries either "signIn" or
            // "signOut" mapped to the current time in the two-space format.
            jSONObject.put(Util_Shared_Manage.getString(DB_Stata.InspectionKey), Util_Project.getDate("yyyy-MM-dd  HH:mm:ss"));
            jSONObject.put("userID", Util_Shared_Manage.getString("UserID"));
            // On sign-out, the end time is stored before the duration check below, so that check
            // sees both start and end and sends the session length.
            if (Util_Shared_Manage.getString(DB_Stata.InspectionKey).equals("signOut")) {
                //记时
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                jSONObject.put("patrolRecordID", Util_Shared_Manage.getString(DB_Stata.patrolRecordid));
                Util_Shared_Manage.addData(DB_Stata.patrolRecordEndTime, formatter.format(curDate));
            }

            // Duration is sent only when both stored times are non-empty. A fresh sign-in, where
            // the end time was cleared after the last sign-out, sends none.
            if (Util_Shared_Manage.getString(DB_Stata.patrolRecordStartTime) != null && !Util_Shared_Manage.getString(DB_Stata.patrolRecordStartTime).equals("") && Util_Shared_Manage.getString(DB_Stata.patrolRecordEndTime) != null && !Util_Shared_Manage.getString(DB_Stata.patrolRecordEndTime).equals("")) {
                jSONObject.put("duration", getTimeExpend(Util_Shared_Manage.getString(DB_Stata.patrolRecordStartTime), Util_Shared_Manage.getString(DB_Stata.patrolRecordEndTime)));

            }

            jSONObject.put("longitude", Longitude);
            jSONObject.put("latitude", Latitude);
            jSONObject.put("address", Address);
            String jsonSting = Util_Shared_Manage.getString(DB_Stata.EVENTID);
            // EVENTID holds a JSON array as text and is sent as one comma-joined string. Example:
            // ["a","b","c"] gives "a,b,c".
            if (!TextUtils.isEmpty(jsonSting)){
                JSONArray jsonArray = new JSONArray(jsonSting);
                String areaId = "";
                for (int i = 0; i < jsonArray.length(); i++) {
                    if(!TextUtils.isEmpty(areaId)&& i != jsonArray.length()){
                        areaId += ",";
                    }
                    areaId += jsonArray.optString(i);
                }
                jSONObject.put("eventId", areaId);
            }

            // The ReStart path closes the previous record in the same request. It adds its
            // patrolRecordID, a signOut time and a duration up to now, which replaces any duration
            // set above.
            if (isFinish) {
                jSONObject.put("duration", getTimeExpend(Util_Shared_Manage.getString(DB_Stata.patrolRecordStartTime), Util_Project.getDate("yyyy-MM-dd  HH:mm:ss")));
                jSONObject.put("patrolRecordID", Util_Shared_Manage.getString(DB_Stata.patrolRecordid));
                jSONObject.put("signOut", Util_Project.getDate("yyyy-MM-dd  HH:mm:ss"));
            }
            // The new start time is stored and the end time cleared before the server answers. A
            // successful reply overwrites the start time again below.
            if (Util_Shared_Manage.getString(DB_Stata.InspectionKey).equals("signIn")) {
                //记时
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                Util_Shared_Manage.addData(DB_Stata.patrolRecordStartTime, formatter.format(curDate));
                Util_Shared_Manage.addData(DB_Stata.patrolRecordEndTime, "");
            }
            Log.e("jsonObject==", jSONObject.toString());
            HttpBase.getInstans().getData_New(jSONObject.toString(), 0, new HttpBase.OnCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    RoutingInspectionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            start_in.setClickable(true);
                            dialog.dismiss();
                            // The failure toast is chosen by searching the exception text for
                            // "timeout" or "Failed to connect".
                            if (e.toString().contains("timeout")) {
                                Toast.makeText(RoutingInspectionActivity.this, "链接服务器超时，请检查网络！", Toast.LENGTH_SHORT).show();
                            } else if (e.toString().contains("Failed to connect")) {
                                Toast.makeText(RoutingInspectionActivity.this, "网络连接失败，请检查当前网络状态！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RoutingInspectionActivity.this, "访问失败", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response, final String s) {
                    RoutingInspectionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jb = null;
                            try {
                                jb = new JSONObject(s);
                                Util_Log.e(s);
                                dialog.dismiss();
                                // Successful sign-out: tracking services stop, and the last cached
                                // location is queued before submitLocations reads the offline
                                // store. submitLocations builds its batch at once, so clearing
                                // patrolRecordid afterwards does not affect the uploaded records.
                                if (jb.optString("code").equals("0") && Util_Shared_Manage.getString(DB_Stata.InspectionKey).equals("signOut")) {
                                    stopService(intent);
                                    SwitchManage.getInstance().stopUpdateLocationService();
                                    if (!Util_Shared_Manage.getString(UIUtils.finaLocation).equals("") && !Util_Shared_Manage.getString(UIUtils.finaLocation).equals("[]")) {
                                        DB_GPS_OffLine_WaitUp.getInstance().addData(Util_Shared_Manage.getString(UIUtils.finatimtStamp), Util_Shared_Manage.getString(UIUtils.finaLocation), RoutingInspectionActivity.this);
                                    }
                                    submitLocations();
                                    progress = 0;
                                    Util_Shared_Manage.addData(DB_Stata.EVENTID, "");
                                    Util_Shared_Manage.addData(DB_Stata.patrolRecordid, "");
                                    Util_Shared_Manage.addData(DB_Stata.patrolRecordStartTime, "");
                                    Util_Shared_Manage.addData(DB_Stata.patrolRecordEndTime, "");
                                    // Freezes the timer label at the reset value even if
                                    // TimeService still posts a message.
                                    isfinish = true;
                                    start_in.setText("开始");
                                    begintime.setText("");
                                    timer.setText("00:00:00");
                                } else if (jb.optString("code").equals("0") && Util_Shared_Manage.getString(DB_Stata.InspectionKey).equals("signIn")) {
                                    JSONObject userdata = new JSONObject();
                                    userdata = jb.optJSONObject("data");
                                    if (userdata != null) {

                                        Util_Shared_Manage.addData(DB_Stata.patrolRecordid, userdata.optString("id"));


                                    }
                                    //记时
                                    Date curDate1 = new Date(System.currentTimeMillis());// 获取当前时间
                                    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                                    startService(intent);
                                    Util_Shared_Manage.addData(DB_Stata.PipeInspectionID, jb.optString("PipeInspectionID"));
                                    Util_Shared_Manage.addData(DB_Stata.curDate, formatter1.format(curDate1));
                                    start_in.setText("结束");
                                    RoutingInspectionActivity.this.begintime.setText(formatter1.format(curDate1));
                                    // The start time is rewritten with the time of the reply,
                                    // replacing the value stored just before the request.
                                    Util_Shared_Manage.addData(DB_Stata.patrolRecordStartTime, formatter1.format(curDate1));
                                    SwitchManage.getInstance().startUpdateLocationService();
                                    Util_Shared_Manage.addData(DB_Stata.InspectionKey, "signOut");
                                    String IsUpdataWay = Util_Project.getDate("yyyyMMdd");
                                    // Stamped with the day in yyyyMMdd form. initView uses its
                                    // presence together with curDate to decide whether to restore
                                    // a session.
                                    Util_Shared_Manage.addData(DB_Stata.IsUpdataWay, IsUpdataWay);
                                } else if (jb.optString("code").equals("1")) {
                                    Toast.makeText(RoutingInspectionActivity.this, jb.optString("msg"), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(RoutingInspectionActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Re-enabled after every reply, including one whose text failed to
                            // parse.
                            start_in.setClickable(true);
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDateSet(TextView view, Date date, int whichTextView, boolean isStartTime) {

    }

    public void getUserdata(JSONObject userdata) {

        // A null argument leaves the stored patrolRecordid unchanged.
        userdataObj = userdata;
        if (userdataObj != null) {

            Util_Shared_Manage.addData(DB_Stata.patrolRecordid, userdataObj.optString("id"));


        }


    }

    /**
     * Shows a non-cancelable confirmation. Confirming sends the sign request and leaves the button
     * disabled until the reply arrives; cancelling re-enables it.
     */
    void startOrStopDialog(String str, boolean isStart) {
        LinearLayout regiester_linea;
        regiester_linea = (LinearLayout) LayoutInflater.from(RoutingInspectionActivity.this).inflate(R.layout.gis_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(RoutingInspectionActivity.this).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(regiester_linea);
        ((TextView) regiester_linea.findViewById(R.id.dialogTile)).setText("现在要" + "" + str + "巡检么");
        ((TextView) regiester_linea.findViewById(R.id.cancel)).setVisibility(View.GONE);
        ((TextView) regiester_linea.findViewById(R.id.determine)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isStart) {
                    // A new session clears the previous distance anchors and total, so the
                    // distance restarts from zero, and sets InspectionKey to "signIn".
                    isfinish = false;
                    Util_Shared_Manage.addData(DB_Stata.Lat_last, "");
                    Util_Shared_Manage.addData(DB_Stata.Lon_last, "");
                    Util_Shared_Manage.addData(DB_Stata.AllDistance, "");
                    Util_Shared_Manage.addData(DB_Stata.InspectionKey, "signIn");
                    initInspectionSource(false);

                } else {
                    // Ending sets InspectionKey to "signOut", so initInspectionSource adds the
                    // patrol record id and end time.
                    Util_Shared_Manage.addData(DB_Stata.InspectionKey, "signOut");
                    initInspectionSource(false);
                }
            }
        });
        TextView cancelmodel = ((TextView) regiester_linea.findViewById(R.id.cancelmodel));
        cancelmodel.setVisibility(View.VISIBLE);
        cancelmodel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start_in.setClickable(true);
                dialog.dismiss();
            }
        });
    }


    /**
     * Shown after an interrupted session. The only button sends a sign-in with isFinish true,
     * which closes the old record and starts a new one in one request. The counters and distance
     * anchors are then reset locally.
     */
    public void ReStart() {

        LinearLayout regiester_linea4;
        regiester_linea4 = (LinearLayout) LayoutInflater.from(RoutingInspectionActivity.this).inflate(R.layout.gis_dialog, null);
        final Dialog dialog4 = new AlertDialog.Builder(RoutingInspectionActivity.this).create();
        dialog4.setCancelable(false);
        dialog4.show();
        dialog4.getWindow().setContentView(regiester_linea4);
        TextView title4 = ((TextView) regiester_linea4.findViewById(R.id.dialogTile));
        ((TextView) regiester_linea4.findViewById(R.id.cancel)).setVisibility(View.GONE);
        title4.setText("进程意外终止，已为您保存上一段轨迹，点击确定重新开始。");
        (((TextView) regiester_linea4.findViewById(R.id.determine))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_Shared_Manage.addData(DB_Stata.InspectionKey, "signIn");
                // The request is built from the stored keys at this point. The resets after it
                // only touch local tracking state, not the request already built.
                initInspectionSource(true);
                DB_Stata.TimejsAll = 0;
                Util_Shared_Manage.addData(DB_Stata.Lat_last, "");
                Util_Shared_Manage.addData(DB_Stata.Lon_last, "");
                Util_Shared_Manage.addData(DB_Stata.AllDistance, "");
                dialog4.dismiss();
            }
        });
    }

    /**
     * Used when reopening after an interrupted session. On any reply it resets the session keys and
     * calls ReStart; only code 0 clears the offline store.
     */
    public void submitReStartData(JSONArray jsonArray) {
        // Flattens the offline store: each stored row keeps a JSON array as text under "Data", and
        // every point in it becomes one upload record with device details. Example: rows holding 3
        // and 4 points produce 7 records.
        dialog = setProgressDialog("正在上报..");

        JSONArray jsonArray_new = new JSONArray();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jikl = jsonArray.optJSONObject(i);
                JSONArray jasd = new JSONArray(jikl.optString("Data"));
                for (int j = 0; j < jasd.length(); j++) {

                    JSONObject jklc = jasd.optJSONObject(j);
                    JSONObject jsonObject_last = new JSONObject();
                    jsonObject_last.put("Address", jklc.optString(UIUtils.BD_Address));
                    jsonObject_last.put("Longitude", jklc.optString(UIUtils.BD_Longitude));
                    jsonObject_last.put("Latitude", jklc.optString(UIUtils.BD_Latitude));
                    jsonObject_last.put("Radius", jklc.optString(UIUtils.BD_Radius));
                    jsonObject_last.put("Speed", jklc.optString(UIUtils.BD_Speed));
                    jsonObject_last.put("AddWay", jklc.optString(UIUtils.BD_AddWay));
                    // Uses the patrol record id still stored from the interrupted session, since
                    // nothing clears it before this upload.
                    jsonObject_last.put("patrolRecordID", Util_Shared_Manage.getString(DB_Stata.patrolRecordid));
                    jsonObject_last.put("IMSI", Util_Project.getIMEI());
                    jsonObject_last.put("AddTime", jklc.optString(UIUtils.BD_Up_Time));
                    jsonObject_last.put("Elect", Util_Project.getElectric(RoutingInspectionActivity.this));
                    jsonObject_last.put("GpsOpen", Util_Project.isOpenGPS(ApplicationBase.getContext()) ? 1 : 0);
                    jsonObject_last.put("Version", Util_Project.getVersion(ApplicationBase.getContext()).optString("versionName"));
                    jsonObject_last.put("Memory", Util_Project.getSDTotalSize() + "");
                    jsonObject_last.put("AvailableMemory", Util_Project.getSDAvailableSize() + "");
                    jsonObject_last.put("UserID", Util_Shared_Manage.getString("UserID"));
                    if (jklc.has("Distance")) {
                        jsonObject_last.put("Distance", jklc.optString("Distance"));
                    }
                    jsonArray_new.put(jsonObject_last);

                }

            }
        } catch (JSONException e) {
            // A malformed row stops the flattening. The records already built are still sent.
            e.printStackTrace();
        }

        HttpBase.getInstans().submitLocations(jsonArray_new, new HttpBase.OnCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                RoutingInspectionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        String filePath = UIUtils.FILEPATH + UIUtils.File_Log;
                        // Inside the Runnable, this is the anonymous class, so the log file is
                        // named after its simple binary name, of the form
                        // RoutingInspectionActivity$N$M.txt.
                        String fileName = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + ".txt";
                        Util_File_Manage file = new Util_File_Manage(filePath, fileName);
                        // A network failure only writes to the log file. ReStart is not shown on
                        // this path and the stored session keys stay as they were.
                        file.outClassMessege(this, "上传重开时的数据失败:" + e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response, String s) {
                RoutingInspectionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String filePath = UIUtils.FILEPATH + UIUtils.File_Log;
                        String fileName = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + ".txt";
                        Util_File_Manage file = new Util_File_Manage(filePath, fileName);
                        file.outClassMessege(this, "上传重开时的数据上报成功");
                        DB_Stata.TimejsAll = 0;
                        // Only a response with code 0 clears the offline store. The session keys
                        // are reset on any reply and InspectionKey is set back to signIn.
                        // IsUpdataWay is left as it is on this path.
                        if (isUploadOk(s)) {
                            DB_GPS_OffLine_WaitUp.getInstance().delegateData();
                        }
                        Util_Shared_Manage.addData(DB_Stata.jsAll, "");
                        Util_Shared_Manage.addData(DB_Stata.location, "");
                        Util_Shared_Manage.addData(DB_Stata.PipeInspectionID, "");
                        Util_Shared_Manage.addData(DB_Stata.curDate, "");
                        Util_Shared_Manage.addData(DB_Stata.Distance, "");
                        Util_Shared_Manage.addData(DB_Stata.InspectionKey, "signIn");
                        Speeds.setText("0.00km/h");
                        gongli.setText("0.00km");
                        dialog.dismiss();
                        ReStart();
                    }
                });
            }
        });
    }

    /**
     * Shows a loading dialog with the given title and returns it so the caller can dismiss it from
     * its callbacks.
     */
    public Dialog setProgressDialog(String titls) {

        return Util_LodingWB.showDialog(this, titls, true, true);
    }

    private boolean isUploadOk(String s) {
        try {
            // True only for a reply that parses as JSON and whose code reads "0", whether sent as
            // a number or a string. Unparseable text counts as a failure.
            return new JSONObject(s).optString("code").equals("0");
        } catch (JSONException e) {
            return false;
        }
    }

    public void submitLocations() {
        // Called right after a successful sign-out. It reads the whole offline store and builds
        // the batch at once, before the caller clears patrolRecordid.
        dialog = setProgressDialog("正在上报..");
        JSONArray jsonArray = DB_GPS_OffLine_WaitUp.getInstance().searchData();


        Util_Log.e("获取百度定位" + jsonArray.toString());
        JSONArray jsonArray_new = new JSONArray();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jikl = jsonArray.optJSONObject(i);
                JSONArray jasd = new JSONArray(jikl.optString("Data"));
                for (int j = 0; j < jasd.length(); j++) {

                    JSONObject jklc = jasd.optJSONObject(j);
                    JSONObject jsonObject_last = new JSONObject();
                    jsonObject_last.put("Address", jklc.optString(UIUtils.BD_Address));
                    jsonObject_last.put("Longitude", jklc.optString(UIUtils.BD_Longitude));
                    jsonObject_last.put("Latitude", jklc.optString(UIUtils.BD_Latitude));
                    jsonObject_last.put("Radius", jklc.optString(UIUtils.BD_Radius));
                    jsonObject_last.put("Speed", jklc.optString(UIUtils.BD_Speed));
                    jsonObject_last.put("AddWay", jklc.optString(UIUtils.BD_AddWay));
                    jsonObject_last.put("IMSI", Util_Project.getIMEI());
                    jsonObject_last.put("AddTime", jklc.optString(UIUtils.BD_Up_Time));
                    jsonObject_last.put("Elect", Util_Project.getElectric(RoutingInspectionActivity.this));
                    // Every record carries the patrol record id of the session being closed, read
                    // while it is still stored.
                    jsonObject_last.put("patrolRecordID", Util_Shared_Manage.getString(DB_Stata.patrolRecordid));
                    jsonObject_last.put("GpsOpen", Util_Project.isOpenGPS(ApplicationBase.getContext()) ? 1 : 0);//判断GPS开启情况
                    jsonObject_last.put("Version", Util_Project.getVersion(ApplicationBase.getContext()).optString("versionName"));
                    jsonObject_last.put("Memory", Util_Project.getSDTotalSize() + "");
                    jsonObject_last.put("AvailableMemory", Util_Project.getSDAvailableSize() + "");
                    jsonObject_last.put("UserID", Util_Shared_Manage.getString("UserID"));
                    if (jklc.has("Distance")) {
                        jsonObject_last.put("Distance", jklc.optString("Distance"));
                    }
                    jsonArray_new.put(jsonObject_last);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HttpBase.getInstans().submitLocations(jsonArray_new, new HttpBase.OnCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                RoutingInspectionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure keeps the offline store and the session keys
                        // untouched, so the points remain queued.
                        dialog.dismiss();
                        if (e.toString().contains("timeout")) {
                            Toast.makeText(RoutingInspectionActivity.this, "链接服务器超时，上传数据失败! 请检查网络！", Toast.LENGTH_SHORT).show();
                        } else if (e.toString().contains("Failed to connect")) {
                            Toast.makeText(RoutingInspectionActivity.this, "网络连接失败，请检查当前网络状态！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RoutingInspectionActivity.this, "上传数据失败!", Toast.LENGTH_SHORT).show();
                        }
                        String filePath = UIUtils.FILEPATH + UIUtils.File_Log;
                        String fileName = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + ".txt";
                        Util_File_Manage file = new Util_File_Manage(filePath, fileName);
                        file.outClassMessege(this, "上传数据失败:" + e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response, String s) {
                RoutingInspectionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        dialog.dismiss();
                        // An empty batch counts as uploaded whatever the reply says. Example: with
                        // no stored points, jsonArray_new has length 0 and the store is cleared
                        // even if the server returned an error.
                        boolean uploaded = jsonArray_new.length() == 0 || isUploadOk(s);
                        if (uploaded) {
                            Toast.makeText(RoutingInspectionActivity.this, "全部上报成功!", Toast.LENGTH_SHORT).show();
                            String filePath = UIUtils.FILEPATH + UIUtils.File_Log;
                            String fileName = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + ".txt";
                            Util_File_Manage file = new Util_File_Manage(filePath, fileName);
                            file.outClassMessege(this, "停止上报全部上报成功");
                            // Only code 0, or an empty batch, clears the offline store.
                            DB_GPS_OffLine_WaitUp.getInstance().delegateData();
                        } else {
                            // A reply with a non-zero code keeps the stored points. The session
                            // keys below are still reset.
                            Toast.makeText(RoutingInspectionActivity.this, "上传数据失败!", Toast.LENGTH_SHORT).show();
                        }
                        DB_Stata.TimejsAll = 0;
                        // This path also clears IsUpdataWay, curDate and the distance anchors, so
                        // initView no longer sees a session to restore.
                        Util_Shared_Manage.addData(DB_Stata.location, "");
                        Util_Shared_Manage.addData(DB_Stata.PipeInspectionID, "");
                        Util_Shared_Manage.addData(DB_Stata.curDate, "");
                        Util_Shared_Manage.addData(DB_Stata.Distance, "");
                        Util_Shared_Manage.addData(DB_Stata.InspectionKey, "signIn");
                        Util_Shared_Manage.addData(DB_Stata.jsAll, "");
                        Util_Shared_Manage.addData(DB_Stata.IsUpdataWay, "");
                        Speeds.setText("0.00km/h");
                        gongli.setText("0.00km");
                        Util_Shared_Manage.addData(DB_Stata.Lat_last, "");
                        Util_Shared_Manage.addData(DB_Stata.Lon_last, "");
                        Util_Shared_Manage.addData(DB_Stata.AllDistance, "");


                    }

                });
            }
        });

    }


    /**
     * Splits seconds into hours, minutes and seconds. Example: 3725 gives 1, 2 and 5, shown as
     * "01:02:05"; hours are not capped, so 360000 gives "100:00:00".
     */
    private String getStringTime(int cnt) {
        int hour = cnt / 3600;
        int min = cnt % 3600 / 60;
        int second = cnt % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
    }

    /**
     * Only the GPS provider counts. A device with only network location enabled is treated as off,
     * and the start path shows the settings prompt.
     */
    boolean GPSIsOpen() {
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //判断GPS模块是否开启，如果为false 则需要开启
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
