/*
 * Shows a month calendar of leak detection records for one device and, below it, the records of
 * one selected day; tapping a record returns it to the caller. Month loads go out with flag 34 and
 * come back in getData, which marks every record day on the calendar and, when a record falls on
 * the selected day dateFormatdata, asks for that day with flag 35. getlineData then fills or hides
 * the list. Tapping a day, paging the calendar or picking a month in the dialog starts the same
 * chain, and every request carries DeriviceID as plantid.
 */
package com.alnerio.gislibrary.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.adapter.LeakDetectionrecordsListadapter;
import com.alnerio.gislibrary.httpData.SyncTask;
import com.alnerio.gislibrary.inspection.byzgcalendar.ByzgCalendar;
import com.alnerio.gislibrary.inspection.home.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import team.cn.basicsmanage.util.DateTimeDialogOnlyYMD;
import team.cn.basicsmanage.util.Util_Project;

public class LeakDetectionRecordsActivity extends BaseActivity implements  DateTimeDialogOnlyYMD.MyOnDateSetListener {
    /**
     * Kept so the anonymous listeners can reach the activity.
     */
    private LeakDetectionRecordsActivity context = this;
    private LeakDetectionrecordsListadapter leakDetectionrecordsAdapter;
    ListView mExpandListview;
    JSONArray dataList;
    LinearLayout expand_listview_nodata;
    TextView mApplicationTitle;
    private Intent mIntent;
    private String DeriviceID,user_name;
    /**
     * Normalized day strings from the last month reply; cleared at each getData call and passed to
     * the calendar as marks.
     */
    private List<String> list = new ArrayList<>();
    private DateTimeDialogOnlyYMD dateTimeDialogOnlyYMD;
    private TextView select_time;
    private int curMonth;
    private int curYear;
    /**
     * Year-month pattern, read only by onDateSet.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM");
    private ByzgCalendar[] calendar = new ByzgCalendar[1];
    /**
     * Day pattern used to re-format startDate values and tapped days, so that equal days compare
     * as equal strings.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Currently selected day as yyyy-MM-dd; getData loads day records only when a record matches
     * it.
     */
    String dateFormatdata;
    /**
     * Record array from the last month reply; tapped days are searched in it.
     */
    JSONArray data;
    /**
     * Record array from the last day reply; list positions index into it.
     */
    JSONArray data1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_line_all_section1);
        mExpandListview = findViewById(R.id.expand_listview);
        expand_listview_nodata = findViewById(R.id.expand_listview_nodata);
        mApplicationTitle = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIntent = getIntent();
        if (mIntent != null) {
            // Sent as plantid in both the month and the day requests.
            DeriviceID = mIntent.getStringExtra("DeriviceID");
        }
        user_name = mIntent.getStringExtra("UserName");
        mApplicationTitle.setText("捡漏记录");
        // Starts empty; replies swap content in with setTextList.
        leakDetectionrecordsAdapter = new LeakDetectionrecordsListadapter(this, new JSONArray());
        mExpandListview.setAdapter(leakDetectionrecordsAdapter);
        mExpandListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes data1, the rows of the last day reply.
                JSONObject data12 = data1.optJSONObject(position);
                intent.putExtra("deviceInfo", data12.toString());
                // The caller receives result code 110 with the record JSON under deviceInfo.
                context.setResult(110, intent);
                context.finish();
            }
        });

        dateTimeDialogOnlyYMD = new DateTimeDialogOnlyYMD(this, this, false, true, true);
        select_time = (TextView) findViewById(R.id.select_time);
        findViewById(R.id.select_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTimeDialogOnlyYMD.hideOrShow(select_time);
            }
        });
        // The label starts at the current month, matching the first month request below.
        select_time.setText(Util_Project.getDate("yyyy年MM月"));
        calendar[0] = (ByzgCalendar) findViewById(R.id.calendar);
        curYear = calendar[0].getCalendarYear();
        curMonth = calendar[0].getCalendarMonth();
        calendar[0].showCalendar(curYear,curMonth );
        calendar[0].setOnCalendarClickListener(new ByzgCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                calendar[0].setCalendarDayBgColor(dateFormat, R.mipmap.select_calendar);
                // Month number between the first and last dash; a day string ending in -04-15
                // gives 4. It is used below to decide paging.
                int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-")+1, dateFormat.lastIndexOf("-")));
                try {
                    dateFormatdata = formatter.format(formatter.parse(dateFormat));
                    if(data!=null&&data.length()>0){
                        int flagst=0;
                        // Every record dated on the tapped day starts its own day request, so two
                        // matches send two identical requests.
                        for(int i=0;i<data.length();i++){
                            String aa=data.getJSONObject(i).optString("startDate");
                            String dates=formatter.format(formatter.parse(aa));
                            if (dates.equals(dateFormatdata)){
                                getLineSectionData(dates);
                                flagst++;
                            }
                        }
                        // No record falls on the tapped day, so the empty view replaces the list.
                        if (flagst==0){
                            leakDetectionrecordsAdapter.setTextList(new JSONArray());
                            expand_listview_nodata.setVisibility(View.VISIBLE);
                            mExpandListview.setVisibility(View.GONE);
                        }
                    }else{
                        leakDetectionrecordsAdapter.setTextList(new JSONArray());

                        expand_listview_nodata.setVisibility(View.VISIBLE);
                        mExpandListview.setVisibility(View.GONE);
                    }
                }catch (Exception e){

                }


                // A tapped day outside the shown month pages toward it. Shown month 1 and tapped
                // month 12 give 1 - 12 = -11 here, so the calendar steps back across the year;
                // shown month 12 and tapped month 1 give 1 - 12 = -11 in the second test and step
                // forward.
                if (calendar[0].getCalendarMonth() - month == 1 //跨年跳转
                        || calendar[0].getCalendarMonth() - month == -11) {
                    calendar[0].lastMonth();
                } else if (month - calendar[0].getCalendarMonth() == 1 //跨年跳转
                        || month - calendar[0].getCalendarMonth() == -11) {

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

                    // Zero-pads single-digit months, so 3 becomes 03 and riqiData fits the yyyy-MM
                    // month query.
                    String Month = month < 10 ? "0" + month : Integer.toString(month);
                    String Year = Integer.toString(year);
                    String riqiData = Year + "-" + Month;
                    select_time.setText(year + "年" + Month + "月");


                    // Reloads records for the newly shown month.
                    getByzgCalendarData(riqiData);
                }catch (Exception e){

                }

            }
        });
        // First month load, for the current month.
        String riqiData= Util_Project.getDate("yyyy-MM");
        getByzgCalendarData(riqiData);
        try {
            // The selected day starts at today, so the first month reply can load today's records
            // at once.
            dateFormatdata = formatter.format(formatter.parse(Util_Project.getDate("yyyy-MM-dd")));
            calendar[0].setCalendarDayBgColor(dateFormatdata, R.mipmap.select_calendar);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }



    private void getLineSectionData(String date) {
        // Day query; the reply comes back through flag 35 to getlineData.
        String url = "leak/leaktextplantrecordtotal/getlist?startDate=" + date + "&plantid=" + DeriviceID;
        new SyncTask(this, url,
                35, "get").execute();
    }

    public void getlineData(JSONObject data) {

        // optString gives an empty string when code is absent, so a reply without it lands in the
        // empty-list branch like any code other than "0".
        if (data.optString("code").equals("0")) {
            // Stored even when empty or null, replacing the rows that list taps index.
            data1= data.optJSONArray("data");
            if (data1 != null) {
                if (data1.length() > 0) {
                    expand_listview_nodata.setVisibility(View.GONE);
                    mExpandListview.setVisibility(View.VISIBLE);
                    leakDetectionrecordsAdapter.setTextList(data1);
                } else {
                    expand_listview_nodata.setVisibility(View.VISIBLE);
                    mExpandListview.setVisibility(View.GONE);
                    leakDetectionrecordsAdapter.setTextList(new JSONArray());
                }
            } else {
                expand_listview_nodata.setVisibility(View.VISIBLE);
                mExpandListview.setVisibility(View.GONE);
                leakDetectionrecordsAdapter.setTextList(new JSONArray());
            }
        } else {
            expand_listview_nodata.setVisibility(View.VISIBLE);
            mExpandListview.setVisibility(View.GONE);
            leakDetectionrecordsAdapter.setTextList(new JSONArray());
        }
    }


    private void getByzgCalendarData(String date) {
        // Month query; the reply comes back through flag 34 to getData.
        String url = "leak/leaktextplantrecordtotal/getlist?startMonth=" + date + "&plantid=" + DeriviceID;
        new SyncTask(this, url,
                34, "get").execute();
    }

    public void getData(JSONObject object) {
        // Marks and dates are reset before parsing, so a reply without a data key leaves the
        // calendar bare but the list untouched.
        list.clear();
        calendar[0].removeAllMarks();
        if (object != null) {
            try {
                if (object.has("data")) {
                    // A data value that is not an array throws ClassCastException, which the outer
                    // catch logs.
                    data = (JSONArray) object.get("data");
                    if (data != null) {
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                            String aa=data.getJSONObject(i).optString("startDate");
                            String dates=formatter.format(formatter.parse(aa));
                            list.add(dates);
                            if (data != null) {
                                if (data.length() > 0) {
                                    // Runs once per record with the dates gathered so far, so the
                                    // final call carries every date along with the full record
                                    // count.
                                    calendar[0].addMarks(list, 0,data.length());
                                } else {
                                    calendar[0].addMarks(list, 0,0);
                                }
                            } else {
                                calendar[0].addMarks(list, 0, 0);
                            }

                        }
                            // In this second pass, each record on the selected day triggers a day
                            // request. While none has matched yet, each record also empties the
                            // list, whatever the month comparison below gives.
                            int flagst=0;
                            for(int i=0;i<data.length();i++){
                                String aa=data.getJSONObject(i).optString("startDate");
                                String dates=formatter.format(formatter.parse(aa));
                                if (dates.equals(dateFormatdata)){
                                    getLineSectionData(dates);
                                    flagst++;
                                }

                                if (flagst==0){
                                Date date1 = formatter.parse(dates);
                                Calendar calendar1 = Calendar.getInstance();
                                calendar1.setTime(date1);
                                int month1 = calendar1.get(Calendar.MONTH);

                                Date date2 = formatter.parse(dateFormatdata);
                                Calendar calendar2 = Calendar.getInstance();
                                calendar2.setTime(date2);
                                int month2 = calendar2.get(Calendar.MONTH);
                                if (month1==month2){
                                    expand_listview_nodata.setVisibility(View.VISIBLE);
                                    mExpandListview.setVisibility(View.GONE);
                                    leakDetectionrecordsAdapter.setTextList(new JSONArray());
                                }else{
                                    expand_listview_nodata.setVisibility(View.VISIBLE);
                                    mExpandListview.setVisibility(View.GONE);
                                    leakDetectionrecordsAdapter.setTextList(new JSONArray());
                                }
                            }
                        }
                        } else {
                            // Empty month: no marks and an empty list.
                            expand_listview_nodata.setVisibility(View.VISIBLE);
                            mExpandListview.setVisibility(View.GONE);
                            leakDetectionrecordsAdapter.setTextList(new JSONArray());
                        }
                    } else {
                        expand_listview_nodata.setVisibility(View.VISIBLE);
                        mExpandListview.setVisibility(View.GONE);
                        leakDetectionrecordsAdapter.setTextList(new JSONArray());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 时间确认
     *
     * @param textView
     * @param date
     */
    @Override
    public void onDateSet(TextView textView, Date date, int type) {
        // Only type 2, a year-month choice, is handled; other types change nothing.
        try {
            String time = mFormatter.format(date);
            String[] ts = time.split("-");
            String riqiData = null;
            if (type == 2) { // 年月
                riqiData = ts[0] + "-" + ts[1];
                textView.setText(ts[0] + "年" + ts[1] + "月");
                // Slices year and month out of the yyyy-MM string; characters 5 and 6 hold the two
                // month digits.
                curYear = Integer.parseInt(riqiData.substring(0, 4));
                curMonth = Integer.parseInt(riqiData.substring(5, 7));
                calendar[0].showCalendar(curYear, curMonth);
                // Resets the selected day to today, so in a month other than today's no record
                // matches and no day request is sent.
                dateFormatdata = formatter.format(formatter.parse(Util_Project.getDate("yyyy-MM-dd")));
                getByzgCalendarData(riqiData);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The four-argument callback ignores its input.
     */
    @Override
    public void onDateSet(TextView textView, Date date, int type, boolean flag) {
    }

}
