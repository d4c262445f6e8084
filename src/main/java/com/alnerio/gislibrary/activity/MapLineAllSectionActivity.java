/*
 * Shows a month calendar of one user's patrol records, with an expandable list of line sections
 * for the chosen day. Month requests go through getByzgCalendarData, which posts the month to
 * "/gismap/checkSign/getCheckLines" with request code 30. This happens at start, on each calendar
 * page change and after a month is picked in the dialog. getData takes a month reply, marks the
 * days listed in its "data" array and keeps that array in the data field. When the selected day
 * held in dateFormatdata appears there, getLineSectionData posts that day with code 32.
 * getlineData turns such a day reply into PoLineSectionResponse groups and expands them all.
 * Clicking a child row packs its record into JSON and opens BaiduMapLineActivity.
 */
package com.alnerio.gislibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.adapter.AdapterExpandList;
import com.alnerio.gislibrary.httpData.SyncTask;
import com.alnerio.gislibrary.inspection.byzgcalendar.ByzgCalendar;
import com.alnerio.gislibrary.inspection.home.BaseActivity;
import team.cn.basicsmanage.util.ButtonUtils;
import com.alnerio.gislibrary.utils.DataUtils;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLineSectionResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.util.DateTimeDialogOnlyYMD;
import team.cn.basicsmanage.util.Util_Project;
import team.cn.basicsmanage.util.Util_Shared_Manage;

public class MapLineAllSectionActivity extends BaseActivity implements DateTimeDialogOnlyYMD.MyOnDateSetListener {
    TextView mApplicationTitle;
    ExpandableListView mExpandListview;
    LinearLayout expand_listview_nodata;
    private MapLineAllSectionActivity context = this;
    /**
     * Normalized yyyy-MM-dd dates collected by getData and handed to the calendar's addMarks.
     */
    private List<String> list = new ArrayList<>();
    private Intent mIntent;
    private String user_name;
    private String user_id;
    private AdapterExpandList mAdapterExpand;
    /**
     * Last month array kept by getData; day clicks search it without sending a new month request.
     */
    JSONArray data;
    JSONArray dataList;
    /**
     * Parsing and then formatting a date with this pattern normalizes it, including dropping any
     * trailing time text that parse ignores. Server dates and calendar dates can then be compared
     * as plain strings.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    private TextView select_time;
    private DateTimeDialogOnlyYMD dateTimeDialogOnlyYMD;
    /**
     * Year-month pattern used only to read the date picked in the dialog.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM");
    private int curMonth;
    private int curYear;
    private ByzgCalendar[] calendar = new ByzgCalendar[1];
    /**
     * Currently selected day as yyyy-MM-dd. getData and day clicks compare month entries against
     * it.
     */
    String dateFormatdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_line_all_section);
        mExpandListview = (ExpandableListView) findViewById(R.id.expand_listview);
        expand_listview_nodata = (LinearLayout) findViewById(R.id.expand_listview_nodata);
        mApplicationTitle = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIntent = getIntent();
        // UserID is read here as a string extra. When it is null or empty, the requests fall back
        // to the stored "UserID".
        user_id = mIntent.getStringExtra("UserID");
        user_name = mIntent.getStringExtra("UserName");
        mApplicationTitle.setText("巡检轨迹");
        mAdapterExpand = new AdapterExpandList(this, new ArrayList<>());
        mExpandListview.setAdapter(mAdapterExpand);
        mExpandListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                try {
                    // A fast repeated click is consumed by returning true without opening
                    // anything.
                    if (ButtonUtils.isFastDoubleClick(R.id.expand_listview)) return true;
                    PoLineSectionResponse.DataBean dataBean = (PoLineSectionResponse.DataBean) mAdapterExpand.getGroup(groupPosition);
                    PoLineSectionResponse.DataBean.DataListBean dataListBean = dataBean.getDataList().get(childPosition);
                    String signOut = dataListBean.getSignOut();
                    String signIn = dataListBean.getSignIn();
                    String patrolRecordID = dataListBean.getPatrolRecordID();
                    JSONObject jsonObject = new JSONObject();
                    //拼接数据
                    String signIn1 = dataListBean.getSignIn();
                    // Splitting on whitespace leaves the date part of signIn in array[0], which is
                    // sent as the "now" extra. A null signIn gives a one-element array holding
                    // null.
                    String[] array = signIn1 != null ? signIn1.split("\\s+") : new String[]{null};
                    jsonObject.put("signIn", signIn1);
                    jsonObject.put("signOut", dataListBean.getSignOut());
                    jsonObject.put("taskNum", dataListBean.getTaskNum());
                    // dangerNum is left out of the JSON when null; the other fields are always
                    // put.
                    if (dataListBean.getDangerNum() != null) {
                        jsonObject.put("dangerNum", dataListBean.getDangerNum());
                    }
                    jsonObject.put("distance", dataListBean.getDistance());
                    // The duration comes from DataUtils.dateDifference only when both sign-in and
                    // sign-out exist. Otherwise the placeholder text "暂无内容" is stored.
                    if (signIn != null && signOut != null) {
                        String s = DataUtils.dateDifference(signIn, signOut);
                        jsonObject.put("timeDuration", s);
                    } else {
                        jsonObject.put("timeDuration", "暂无内容");
                    }
                    jsonObject.put("patrolRecordID", dataListBean.getPatrolRecordID());
                    mIntent = new Intent(MapLineAllSectionActivity.this, BaiduMapLineActivity.class);
                    // The same JSON string is sent under both "signID" and "LINEINFO".
                    mIntent.putExtra("signID", jsonObject.toString());
                    mIntent.putExtra("now", array[0]);
                    mIntent.putExtra("patrolRecordID", patrolRecordID);
                    // UserID and UserName for the next screen come from shared storage, not from
                    // this activity's intent extras or the user_id field.
                    String string = Util_Shared_Manage.getString("UserID");
                    mIntent.putExtra("UserID", string);
                    mIntent.putExtra("UserName", Util_Shared_Manage.getString("UserName"));
                    mIntent.putExtra("COMFROMHISTORY", "1");
                    mIntent.putExtra("LINEINFO", jsonObject.toString());
                    context.startActivity(mIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The click counts as handled even when building the JSON throws.
                return true;
            }
        });
        dateTimeDialogOnlyYMD = new DateTimeDialogOnlyYMD(this, this, false, true, true);
        select_time = (TextView) findViewById(R.id.select_time);
        findViewById(R.id.select_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateTimeDialogOnlyYMD.hideOrShow(select_time);
            }
        });
        // The title shows the current month. The calendar opens on the year and month from its own
        // getCalendarYear and getCalendarMonth.
        select_time.setText(Util_Project.getDate("yyyy年MM月"));
        calendar[0] = (ByzgCalendar) findViewById(R.id.calendar);
        curYear = calendar[0].getCalendarYear();
        curMonth = calendar[0].getCalendarMonth();
        calendar[0].showCalendar(curYear, curMonth);
        calendar[0].setOnCalendarClickListener(new ByzgCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                calendar[0].setCalendarDayBgColor(dateFormat, R.mipmap.select_calendar);
                // The month number is the text between the first and last hyphen of the clicked
                // yyyy-MM-dd string.
                int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
                try {
                    dateFormatdata = formatter.format(formatter.parse(dateFormat));
                    // With no month data, the list is emptied and the no-data view is shown.
                    // Otherwise each entry whose normalized date equals the clicked day starts a
                    // day request, and zero matches give the same empty state.
                    if (data == null || data.length() <= 0) {
                        mAdapterExpand.setGroupList(new ArrayList<>());
                        expand_listview_nodata.setVisibility(View.VISIBLE);
                        mExpandListview.setVisibility(View.GONE);
                    } else {
                        int isdate = 0;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject dataobj = data.getJSONObject(i);
                            String date = dataobj.optString("date");
                            String datadataformat = formatter.format(formatter.parse(date));
                            if (datadataformat.equals(dateFormatdata)) {
                                getLineSectionData(datadataformat);
                                isdate = isdate + 1;
                            }
                        }
                        if (isdate == 0) {
                            mAdapterExpand.setGroupList(new ArrayList<>());
                            expand_listview_nodata.setVisibility(View.VISIBLE);
                            mExpandListview.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                }
                // A day from the neighbouring month pages the calendar. Shown month 3 and clicked
                // 2 gives 3 - 2 = 1, so lastMonth is called. Shown 1 and clicked 12 gives -11,
                // which also calls lastMonth. Shown 12 and clicked 1 fails the first test (11) and
                // gives 1 - 12 = -11 in the second, so nextMonth is called.
                if (calendar[0].getCalendarMonth() - month == 1 || calendar[0].getCalendarMonth() - month == -11)
                    calendar[0].lastMonth();
                else if (month - calendar[0].getCalendarMonth() == 1 || month - calendar[0].getCalendarMonth() == -11)
                    calendar[0].nextMonth();
            }
        });
        calendar[0].setOnCalendarDateChangedListener(new ByzgCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                try {
                    curMonth = month;
                    curYear = year;
                    String mon = "";
                    // Months below 10 get a leading zero, so 7 becomes "07" in both the request
                    // string and the title.
                    if (month < 10) {
                        mon = "0" + month;
                    } else {
                        mon = Integer.toString(month);
                    }
                    String formatmonth = year + "-" + mon;
                    select_time.setText(year + "年" + mon + "月");
                    getByzgCalendarData(formatmonth);
                } catch (Exception e) {
                }
            }
        });
        // Requests the current month first. Right after the request starts, today becomes the
        // selected day that getData compares against, and it is highlighted.
        getByzgCalendarData(Util_Project.getDate("yyyy-MM"));
        try {
            dateFormatdata = formatter.format(formatter.parse(Util_Project.getDate("yyyy-MM-dd")));
            calendar[0].setCalendarDayBgColor(dateFormatdata, R.mipmap.select_calendar);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //得到标记处数据
    public void getData(JSONObject jsonObject) {
        // Marks and the collected list are cleared first, so each month reply replaces the
        // previous month's marks.
        list.clear();
        calendar[0].removeAllMarks();
        if (jsonObject != null) {
            try {
                if (jsonObject.has("data")) {
                    // data is replaced only when the reply has a "data" key; otherwise the
                    // previous array stays.
                    data = (JSONArray) jsonObject.get("data");
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject dataobj = data.getJSONObject(i);
                            String date = dataobj.optString("date");
                            String datastr = formatter.format(formatter.parse(date));
                            JSONArray dataList = dataobj.optJSONArray("dataList");
                            list.add(datastr);
                            if (dataList != null && dataList.length() > 0) {
                                // addMarks is called once per entry. It gets the whole list
                                // gathered so far and that entry's record count, which is 0 when
                                // dataList is missing or empty.
                                calendar[0].addMarks(list, 0, dataList.length());
                            } else {
                                calendar[0].addMarks(list, 0, 0);
                            }
                        }
                        // isdate counts entries matching the selected day, and each match starts a
                        // day request.
                        int isdate = 0;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject dataobj = data.getJSONObject(i);
                            String date = dataobj.optString("date");
                            String datadataformat = formatter.format(formatter.parse(date));
                            if (datadataformat.equals(dateFormatdata)) {
                                getLineSectionData(datadataformat);
                                isdate = isdate + 1;
                            }
                            // Until the first match, every non-matching entry sets the empty list
                            // and no-data view. The month comparison below gives the same result
                            // on both branches.
                            if (isdate == 0) {
                                Date date1 = formatter.parse(datadataformat);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date1);
                                int savemonth = calendar.get(Calendar.MONTH);
                                Date date2 = formatter.parse(dateFormatdata);
                                Calendar calendar1 = Calendar.getInstance();
                                calendar1.setTime(date2);
                                int nowmonth = calendar1.get(Calendar.MONTH);
                                if (savemonth == nowmonth) {
                                    expand_listview_nodata.setVisibility(View.VISIBLE);
                                    mExpandListview.setVisibility(View.GONE);
                                    mAdapterExpand.setGroupList(new ArrayList<>());
                                } else {
                                    expand_listview_nodata.setVisibility(View.VISIBLE);
                                    mExpandListview.setVisibility(View.GONE);
                                    mAdapterExpand.setGroupList(new ArrayList<>());
                                }
                            }
                        }
                    } else {
                        // An empty array likewise shows the no-data view with an empty list.
                        expand_listview_nodata.setVisibility(View.VISIBLE);
                        mExpandListview.setVisibility(View.GONE);
                        mAdapterExpand.setGroupList(new ArrayList<>());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //展开
    public void getlineData(JSONObject jsonObject) {
        // Parses the day reply with Gson. A nonzero code clears the list and shows the no-data
        // view.
        PoLineSectionResponse poLineSectionResponse = new Gson().fromJson(jsonObject.toString(), PoLineSectionResponse.class);
        int code = poLineSectionResponse.getCode();
        if (code == 0) {
            expand_listview_nodata.setVisibility(View.GONE);
            mExpandListview.setVisibility(View.VISIBLE);
            // Clears the groups, then installs the new list, and sets the adapter again before
            // expanding.
            mAdapterExpand.setGroupList(new ArrayList<>());
            List<PoLineSectionResponse.DataBean> dataList = poLineSectionResponse.getData();
            mAdapterExpand.setGroupList(dataList);
            mExpandListview.setAdapter(mAdapterExpand);
            // getCount is read once, before any group is expanded, and each index below it is
            // expanded.
            int count = mExpandListview.getCount();
            for (int i = 0; i < count; i++) {
                mExpandListview.expandGroup(i);//i就是你要自动展开的项的索引
            }
        } else {
            expand_listview_nodata.setVisibility(View.VISIBLE);
            mExpandListview.setVisibility(View.GONE);
            mAdapterExpand.setGroupList(new ArrayList<>());
        }
    }

    private void getLineSectionData(String date) {
        // The request body is {"date": day, "id": user id}. The id comes from the intent, or else
        // from the "global_variable" preferences, defaulting to an empty string.
        SharedPreferences sp = getSharedPreferences("global_variable", Context.MODE_PRIVATE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", date);
            if (user_id != null && user_id.length() > 0) {
                jsonObject.put("id", user_id);
            } else {
                jsonObject.put("id", sp.getString("UserID", ""));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same path as the month request; only the day-precision date and request code 32 differ.
        SyncTask syncTask = new SyncTask(this, "/gismap/checkSign/getCheckLines", 32, "post", jsonObject.toString());
        syncTask.execute();
    }

    //根据月份返回当月有数据的情况
    private void getByzgCalendarData(String time) {
        // Same body shape as getLineSectionData, but carrying a yyyy-MM month.
        SharedPreferences sp = getSharedPreferences("global_variable", Context.MODE_PRIVATE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", time);
            if (user_id != null && user_id.length() > 0) {
                jsonObject.put("id", user_id);
            } else {
                jsonObject.put("id", sp.getString("UserID", ""));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request code 30 separates this month request from the day request, which uses 32.
        SyncTask syncTask = new SyncTask(this, "/gismap/checkSign/getCheckLines", 30, "post", jsonObject.toString());
        syncTask.execute();
    }

    @Override
    public void onDateSet(TextView textView, Date date, int id) {
        try {
            String format = mFormatter.format(date);
            String[] split = format.split("-");
            // Only id 2 is handled. Year and month are cut from the yyyy-MM text at offsets 0–4
            // and 5–7; for example "09" at 5–7 parses to 9.
            if (id == 2) {
                String format1 = split[0] + "-" + split[1];
                textView.setText(split[0] + "年" + split[1] + "月");
                curYear = Integer.parseInt(format1.substring(0, 4));
                curMonth = Integer.parseInt(format1.substring(5, 7));
                calendar[0].showCalendar(curYear, curMonth);
                // Picking a month resets the selected day to today before the month request is
                // sent.
                dateFormatdata = formatter.format(formatter.parse(Util_Project.getDate("yyyy-MM-dd")));
                getByzgCalendarData(format1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSet(TextView textView, Date date, int id, boolean b) {

    }
}
