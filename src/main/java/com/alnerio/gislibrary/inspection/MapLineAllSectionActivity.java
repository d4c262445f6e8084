/*
 * Shows a month calendar of patrol track records and, for a chosen day, an expandable list of that
 * day's track sections, opening a map screen when a section is tapped. Month data and day data are
 * both requested from "/gismap/checkSign/getCheckLines" through SyncTask, using a "yyyy-MM" date
 * with request code 30 for a month and a "yyyy-MM-dd" date with code 32 for a day. getData takes a
 * month response, marks the calendar days that have entries, and requests detail for the currently
 * selected day if it is listed. getlineData fills the list from a day response. The selected day
 * lives in the field dateFormatdata, which calendar clicks, the year-month dialog and startup all
 * set, and which getData reads.
 */
package com.alnerio.gislibrary.inspection;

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
import com.alnerio.gislibrary.activity.BaiduMapLineActivity;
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

/**
 * Implements the year-month dialog listener so the dialog created in onCreate reports the picked
 * month back through onDateSet.
 */
public class MapLineAllSectionActivity extends BaseActivity implements DateTimeDialogOnlyYMD.MyOnDateSetListener {

    ExpandableListView mExpandListview;
    LinearLayout expand_listview_nodata;
    TextView mApplicationTitle;
    private Intent mIntent;
    private String user_id;
    private AdapterExpandList mAdapterExpand;
    private String user_name;
    /**
     * Holds the activity itself so the anonymous child-click listener can start the map activity
     * through it.
     */
    private MapLineAllSectionActivity context = this;
    private DateTimeDialogOnlyYMD dateTimeDialogOnlyYMD;
    private TextView select_time;
    private int curYear;
    private int curMonth;
    JSONArray dataList;
    /**
     * The last month response's "data" array, one object per date; the calendar click searches it
     * to decide whether the clicked day has records.
     */
    JSONArray data;
    /**
     * Normalized "yyyy-MM-dd" dates of the current month response; getData clears it and refills
     * it in response order.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Parsing and then reformatting with this pattern turns a numeric date like "yyyy-M-d" into
     * zero-padded "yyyy-MM-dd", so dates from different sources compare equal as strings.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM");
    /**
     * The listeners all reach the calendar view through index 0 of this one-element array.
     */
    private ByzgCalendar[] calendar = new ByzgCalendar[1];
    /**
     * Currently selected day as "yyyy-MM-dd"; getData loads details only for a date equal to this
     * value.
     */
    String dateFormatdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_line_all_section);
        mExpandListview = (ExpandableListView) findViewById(R.id.expand_listview);
        expand_listview_nodata = (LinearLayout) findViewById(R.id.expand_listview_nodata);
        mApplicationTitle = (TextView) findViewById(R.id.title_text);
        //back
        findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mIntent = getIntent();
        // These extras can be null; the request builders then fall back to the "UserID" stored in
        // the "global_variable" preferences.
        user_id = mIntent.getStringExtra("UserID");
        user_name = mIntent.getStringExtra("UserName");
        mApplicationTitle.setText("巡检轨迹");

        //初始化
        mAdapterExpand = new AdapterExpandList(MapLineAllSectionActivity.this, new ArrayList<PoLineSectionResponse.DataBean>());
        mExpandListview.setAdapter(mAdapterExpand);
        mExpandListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition,
                                        int childPosition, long id) {
                try {
                    // Drops a second tap arriving too soon after the first, so one tap opens only
                    // one map screen.
                    if (!ButtonUtils.isFastDoubleClick(R.id.expand_listview)) {
                        // The group is one day's DataBean, and the child index selects one
                        // sign-in/sign-out record from its data list.
                        PoLineSectionResponse.DataBean.DataListBean dataBean = (PoLineSectionResponse.DataBean.DataListBean) ((PoLineSectionResponse.DataBean) mAdapterExpand.getGroup(groupPosition)).getDataList().get(childPosition);
                        String signIn = dataBean.getSignIn();
                        String signOut = dataBean.getSignOut();
                        JSONObject lineSection = new JSONObject();

                        String times = dataBean.getSignIn();
                        // Splitting on whitespace keeps the date part of a "date time" sign-in
                        // value in parts[0]; with no sign-in, parts holds a single null, so the
                        // "now" extra becomes null.
                        String[] parts = times != null ? times.split("\\s+") : new String[]{null};

                        lineSection.put("signIn", times);
                        lineSection.put("signOut", dataBean.getSignOut());
                        lineSection.put("taskNum", dataBean.getTaskNum());

                        if (dataBean.getDangerNum() != null) {
                            lineSection.put("dangerNum", dataBean.getDangerNum());
                        }

                        lineSection.put("distance", dataBean.getDistance());//总里程数
                        // The duration needs both ends; a record that lacks either one gets the
                        // placeholder text in place of DataUtils.dateDifference.
                        if ((signIn == null) || (signOut == null)) {
                            lineSection.put("timeDuration", "暂无内容");
                        } else {
                            String timeDuration = DataUtils.dateDifference(signIn, signOut);
                            lineSection.put("timeDuration", timeDuration);//用时
                        }
                        lineSection.put("patrolRecordID", dataBean.getPatrolRecordID());

                        mIntent = new Intent(MapLineAllSectionActivity.this, BaiduMapLineActivity.class);
                        mIntent.putExtra("signID", lineSection.toString());
                        // The map screen receives the sign-in date, the record id and the full
                        // section JSON twice, under "signID" and "LINEINFO".
                        mIntent.putExtra("now", parts[0]);
                        mIntent.putExtra("patrolRecordID", dataBean.getPatrolRecordID());
                        // The user id and name passed on come from Util_Shared_Manage, not from
                        // the extras this activity was started with.
                        String userID = Util_Shared_Manage.getString("UserID");
                        mIntent.putExtra("UserID", userID);
                        mIntent.putExtra("UserName", Util_Shared_Manage.getString("UserName"));
                        mIntent.putExtra("COMFROMHISTORY", "1");
                        mIntent.putExtra("LINEINFO", lineSection.toString());//巡检信息
                        context.startActivity(mIntent);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        //年月 选择器
        dateTimeDialogOnlyYMD = new DateTimeDialogOnlyYMD(this, MapLineAllSectionActivity.this, false, true, true);
        select_time = (TextView) findViewById(R.id.select_time);
        findViewById(R.id.select_time).setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                // The same TextView is both the label showing the chosen month and the control
                // that toggles the picker dialog.
                dateTimeDialogOnlyYMD.hideOrShow(select_time);
            }
        });
        select_time.setText(Util_Project.getDate("yyyy年MM月"));
        //日历控件
        calendar[0]=(ByzgCalendar)findViewById(R.id.calendar);
        // Starts from the year and month the calendar reports and draws that month; the network
        // data for it is requested at the end of onCreate.
        curYear = calendar[0].getCalendarYear();
        curMonth = calendar[0].getCalendarMonth();
        calendar[0].showCalendar(curYear, curMonth);
        calendar[0].setOnCalendarClickListener(new ByzgCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                // Highlights the clicked cell before anything else, even when the day later turns
                // out to have no records.
                calendar[0].setCalendarDayBgColor(dateFormat, R.mipmap.select_calendar);

                // Takes the text between the first and last dash of "yyyy-MM-dd", so a middle
                // field of 05 gives clickedMonth 5; cells from neighbouring months carry their own
                // month.
                int clickedMonth = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));

                try {

                    dateFormatdata = formatter.format(formatter.parse(dateFormat));

                    // Every entry whose normalized date equals the clicked day triggers a day
                    // request, and p counts them; with no match, or no month data at all, the list
                    // is emptied and the no-data view is shown.
                    if (data != null && data.length() > 0) {
                        int p = 0;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            String date = jsonObject.optString("date");
                            String dateFormatdata1 = formatter.format(formatter.parse(date));
                            if (dateFormatdata1.equals(dateFormatdata)) {
                                getLineSectionData(dateFormatdata1);
                                p++;
                            }
                        }
                        if (p == 0) {
                            mAdapterExpand.setGroupList(new ArrayList<PoLineSectionResponse.DataBean>());
                            expand_listview_nodata.setVisibility(View.VISIBLE);
                            mExpandListview.setVisibility(View.GONE);

                        }


                    } else {
                        mAdapterExpand.setGroupList(new ArrayList<PoLineSectionResponse.DataBean>());
                        expand_listview_nodata.setVisibility(View.VISIBLE);
                        mExpandListview.setVisibility(View.GONE);

                    }
                } catch (Exception e) {

                }
                // After a click on a cell of an adjacent month, the calendar moves there. If the
                // displayed month is one more than the clicked month, it moves back: -11 covers
                // January shown with a December cell clicked (1 - 12). The mirrored test moves
                // forward, for example December shown with a January cell clicked.
                if (calendar[0].getCalendarMonth() - clickedMonth == 1 || calendar[0].getCalendarMonth() - clickedMonth == -11) {
                    calendar[0].lastMonth();
                } else if (clickedMonth - calendar[0].getCalendarMonth() == 1 || clickedMonth - calendar[0].getCalendarMonth() == -11) {
                    calendar[0].nextMonth();
                }

            }
        });
        calendar[0].setOnCalendarDateChangedListener(new ByzgCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                try {
                    curMonth = month;
                    curYear = year;
                    String scurMonth;
                    // Pads single-digit months, so month 3 becomes "03", to match the "yyyy-MM"
                    // request format and the label.
                    if (month < 10) {
                        scurMonth = "0" + month;
                    } else {
                        scurMonth = Integer.toString(month);
                    }
                    String dateTime = year + "-" + scurMonth;
                    select_time.setText(year + "年" + scurMonth + "月");
                    // Any exception here is swallowed, so a failed month change leaves the
                    // previous marks and label in place.
                    getByzgCalendarData(dateTime);

                } catch (Exception e) {

                }

            }
        });
        // Requests the current month's data; its response can only auto-load a day once
        // dateFormatdata is set to today just below.
        getByzgCalendarData(Util_Project.getDate("yyyy-MM"));//获取当前月份

            try {
                dateFormatdata = formatter.format(formatter.parse(Util_Project.getDate("yyyy-MM-dd")));

                calendar[0].setCalendarDayBgColor(dateFormatdata, R.mipmap.select_calendar);
            } catch (ParseException e) {
                e.printStackTrace();
            }



    }



    public void getData(JSONObject jsonObject) {
        // Old marks and dates are removed before the response is checked, so a null or data-less
        // response leaves the calendar unmarked.
        list.clear();
        calendar[0].removeAllMarks();
        if (jsonObject != null) {
            try {
                if (jsonObject.has("data")) {
                    // Keeps the array in the field so later calendar clicks can search it without
                    // a new request.
                    data = (JSONArray) jsonObject.get("data");
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject_item = data.getJSONObject(i);
                            String date = jsonObject_item.optString("date");
                            // This local dateFormatdata shadows the field only within the first
                            // loop; the second loop compares against the field, the selected day.
                            String dateFormatdata = formatter.format(formatter.parse(date));
                            JSONArray dataList = jsonObject_item.optJSONArray("dataList");
                            list.add(dateFormatdata);
                            if (dataList != null && dataList.length() > 0) {
                                // The whole accumulated list is passed on each pass, so the entry
                                // for the i-th date includes all earlier dates, with the current
                                // entry's record count as the last argument.
                                calendar[0].addMarks(list, 0, dataList.length());
                            } else {
                                calendar[0].addMarks(list, 0, 0);
                            }

                        }
                        // Second pass: the selected day is looked up among the returned dates and
                        // its details are requested.
                        int p = 0;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject_item = data.getJSONObject(i);
                            String date = jsonObject_item.optString("date");
                            String dateFormatdata1 = formatter.format(formatter.parse(date));

                            if (dateFormatdata1.equals(dateFormatdata)) {
                                getLineSectionData(dateFormatdata1);
                                p++;
                            }
                            // p is tested after each entry, so every non-matching entry seen
                            // before the match resets the list to the empty view; once a match has
                            // been counted, later entries leave the view alone.
                            if (p == 0) {
                                Date date1 = formatter.parse(dateFormatdata1);//年月信息
                                //月份数值
                                Calendar c = Calendar.getInstance();
                                c.setTime(date1);
                                int month1 = c.get(Calendar.MONTH);
                                //选中日期
                                Date date3 = formatter.parse(dateFormatdata);
                                //月份数值
                                Calendar cs = Calendar.getInstance();
                                cs.setTime(date3);
                                int month2 = cs.get(Calendar.MONTH);
                                // Both branches do the same thing: empty the adapter and show the
                                // no-data view.
                                if (month1 == month2) {

                                    expand_listview_nodata.setVisibility(View.VISIBLE);
                                    mExpandListview.setVisibility(View.GONE);

                                    mAdapterExpand.setGroupList(new ArrayList<PoLineSectionResponse.DataBean>());

                                } else {
                                    expand_listview_nodata.setVisibility(View.VISIBLE);
                                    mExpandListview.setVisibility(View.GONE);

                                    mAdapterExpand.setGroupList(new ArrayList<PoLineSectionResponse.DataBean>());
                                }
                            }
                        }
                    }else {
                        // A response with an empty "data" array gives an empty list and the
                        // no-data view.
                        expand_listview_nodata.setVisibility(View.VISIBLE);
                        mExpandListview.setVisibility(View.GONE);

                        mAdapterExpand.setGroupList(new ArrayList<PoLineSectionResponse.DataBean>());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void getlineData(JSONObject jsonObject) {
        Gson gson = new Gson();
        String s = jsonObject.toString();
        // The day response is mapped with Gson onto PoLineSectionResponse; code 0 means success,
        // and any other code gives the empty state.
        PoLineSectionResponse jsonBean = gson.fromJson(s, PoLineSectionResponse.class);
        int code = jsonBean.getCode();
        if (code == 0) {
            expand_listview_nodata.setVisibility(View.GONE);
            mExpandListview.setVisibility(View.VISIBLE);
            mAdapterExpand.setGroupList(new ArrayList<PoLineSectionResponse.DataBean>());
            List<PoLineSectionResponse.DataBean> data = jsonBean.getData();
            mAdapterExpand.setGroupList(data);
            // Assigning the adapter again makes the list rebuild its groups from the newly set
            // data.
            mExpandListview.setAdapter(mAdapterExpand); //刷新数据
            //使用for循环展开所有的父菜单
            int count = mExpandListview.getCount();   //获得父菜单的个数
            // The list count here is the number of groups, so every day group opens with its
            // records showing.
            for (int i = 0; i < count; i++) {
                mExpandListview.expandGroup(i);
            }
        }else {
            expand_listview_nodata.setVisibility(View.VISIBLE);
            mExpandListview.setVisibility(View.GONE);
            mAdapterExpand.setGroupList(new ArrayList<PoLineSectionResponse.DataBean>());
        }
    }


    /**
     * 通过时间获取对应巡检轨迹信息
     */
    private void getLineSectionData(String date) {
        // Same endpoint as the month request; only the "yyyy-MM-dd" date and request code 32
        // differ.
        String taskUrl = "/gismap/checkSign/getCheckLines";
        SharedPreferences shared = getSharedPreferences("global_variable", Context.MODE_PRIVATE);
        final JSONObject json = new JSONObject();
        try {
            json.put("date", date);
            // An empty or missing intent user id falls back to the stored "UserID", or to "" when
            // none is stored.
            if (null != user_id && user_id.length() > 0) {
                json.put("id", user_id);
            } else {
                String id = shared.getString("UserID", "");
                json.put("id", id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request runs asynchronously; this method returns before any result arrives.
        new SyncTask(this, taskUrl, 32, "post", json.toString()).execute();
    }


    /*
     *获取日历控件数据
     */
    private void getByzgCalendarData(String date) {
        String taskUrl = "/gismap/checkSign/getCheckLines";
        SharedPreferences shared = getSharedPreferences("global_variable", Context.MODE_PRIVATE);
        final JSONObject json = new JSONObject();
        try {
            json.put("date", date);
            if (null != user_id && user_id.length() > 0) {
                json.put("id", user_id);
            } else {
                String id = shared.getString("UserID", "");
                json.put("id", id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Code 30 marks this as the month request, the counterpart of code 32 used for a single
        // day.
        new SyncTask(this, taskUrl, 30, "post", json.toString()).execute();
    }

    /**
     * The full-date variant of the callback does nothing here.
     */
    @Override
    public void onDateSet(TextView view, Date date, int type, boolean flag) {

    }

    @Override
    public void onDateSet(TextView view, Date date, int year) {
        try {
            String datetime = mFormatter.format(date);
            String[] parse = datetime.split("-");
            // Only a third argument of 2 is handled; any other value leaves the calendar and label
            // unchanged.
            if (year == 2) {
                String dateTimeStr = parse[0] + "-" + parse[1];
                view.setText(parse[0] + "年" + parse[1] + "月");
                // The string is "yyyy-MM", so characters 0-3 give the year and 5-6 give the month;
                // "07" parses to 7.
                curYear = Integer.parseInt(dateTimeStr.substring(0, 4));
                curMonth = Integer.parseInt(dateTimeStr.substring(5, 7));
                calendar[0].showCalendar(curYear, curMonth);
                // Resets the selected day to today, so the new month's response loads details only
                // when today is one of its dates.
                dateFormatdata = formatter.format(formatter.parse(Util_Project.getDate("yyyy-MM-dd")));
                getByzgCalendarData(dateTimeStr);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }
}
