/*
 * Covers leak detection from the device side. The first test starts a run of the stored detector
 * from the console dialog, feeds the timer service one measuring tick, and stops the run with an
 * update request. The second test goes from the detector list to a run's map, triggers a danger
 * delete through the web panel's bridge, and opens the run calendar, where picking a day returns
 * the run. Both tests log in through the patrol test's helper and blank the stored run id first.
 * The checks read the server's data directly under its lock.
 */
package com.alnerio.gislibrary.inspection;

import static com.alnerio.gislibrary.inspection.RoutingInspectionActivityTest.waitFor;
import static com.alnerio.gislibrary.inspection.TrackTest.lines;
import static com.alnerio.gislibrary.inspection.TrackTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnerio.gislibrary.LocationService.TimeServiceLeak;
import com.alnerio.gislibrary.R;
import com.baidu.mapapi.map.MapView;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.server.StandInServer;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/** Leak detection: the console's run of a detector, the detector list, a run's map and the run calendar. */
@RunWith(RobolectricTestRunner.class)
public class LeakDetectionTest {

    /**
     * Server whose shared data both tests read and extend; every access to that data here is
     * synchronized on it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = RoutingInspectionActivityTest.login();
        // Blanks the stored run id, so the console opens with no run recorded from an earlier
        // test.
        Util_Shared_Manage.addData(DB_Stata.concentrationStr, "");
    }

    @Test
    public void aRunOfTheChosenDetectorStartsAndStops() throws Exception {
        // the device list page stores the chosen detector
        Util_Shared_Manage.addData(DB_Stata.equipmentStr, "{\"id\":\"12\",\"name\":\"检漏仪B\",\"machineid\":\"M-12\"}");
        // The console reads the chosen detector from shared storage, so the JSON above must be
        // stored before the activity is built.
        RoutingconcentrationActivity console = Robolectric.buildActivity(RoutingconcentrationActivity.class).setup().get();
        TextView start = console.findViewById(R.id.start_in);

        start.performClick();
        // The start tap opens a dialog that shows the stored detector's name and has a weather
        // field. Confirming it creates the run.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检漏仪B", ((TextView) dialog.findViewById(R.id.equipment)).getText().toString());
        ((EditText) dialog.findViewById(R.id.weather)).setText("晴");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label turns to '结束' once the run is created. From then on, the stored run id names
        // the new record in the server data.
        waitFor(() -> start.getText().toString().equals("结束"));
        String run = Util_Shared_Manage.getString(DB_Stata.concentrationStr);
        JSONObject record = record(run);
        assertEquals("12", record.getString("plantid"));
        assertEquals("晴", record.getString("Weather"));
        // Starting a run also starts the timer service. Robolectric only records that start, so
        // the service is built by hand below.
        assertEquals(TimeServiceLeak.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(Util_Shared_Manage.getString(DB_Stata.concentrationStartTime).length() > 0);
        // the started timer service ticks on the console; every 20th tick it measures the run's track, here 507 m
        synchronized (server.data) {
            // Adds two points of this run, at the same longitude and 0.00456 degrees of latitude
            // apart. That is about 0.00456 × 111.2 km ≈ 507 m, displayed as 0.51km.
            for (double lat : new double[] {36.81, 36.81456}) {
                server.data.getJSONArray("leakValues").put(new JSONObject().put("recprdid", run).put("lat", lat).put("lon", 118.05));
            }
        }
        // The static tick counter is set to 19 by reflection. The first tick of the new service is
        // then the 20th, the one that measures distance, instead of waiting through nineteen real
        // ticks.
        Field ticks = TimeServiceLeak.class.getDeclaredField("leakDistance");
        ticks.setAccessible(true);
        ticks.setInt(null, 19);
        ServiceController<TimeServiceLeak> timer = Robolectric.buildService(TimeServiceLeak.class).create();
        TextView time = console.findViewById(R.id.timer);
        TextView distance = console.findViewById(R.id.gongli);
        // Waits until the timer shows one to nine seconds and the distance label is non-empty. The
        // distance fills only after the measuring tick.
        waitFor(() -> time.getText().toString().matches("00:00:0[1-9]") && distance.length() > 0);
        assertEquals("0.51km", distance.getText().toString());
        timer.destroy();

        start.performClick();
        waitFor(() -> start.getText().toString().equals("开始"));
        // The stop request carries the same detector id. A run of a few seconds gives a duration
        // of 0.0.
        JSONObject stop = new JSONObject(server.received("leak/textplantrecord/update").get(0).text());
        assertEquals("12", stop.getString("plantid"));
        assertEquals("0.0", stop.getString("duration"));
        // record is the server's own object, so the endDate written by the update is visible
        // without looking the record up again.
        assertTrue(record.getString("endDate").length() > 0);
        // Stopping clears the stored run id, so the next console starts with no run.
        assertEquals("", Util_Shared_Manage.getString(DB_Stata.concentrationStr));
    }

    @Test
    public void aDetectorsRunOpensFromTheListOnItsMapAndCalendar() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        synchronized (server.data) {
            // Adds one finished run of detector 11 with four points 0.001 degrees apart. It also
            // adds one danger placed exactly at the second point, so the map has both a line and a
            // marker to draw.
            server.data.getJSONArray("leakRecords").put(new JSONObject().put("id", "4100").put("plantid", "11").put("machineid", "M-11")
                    .put("startDate", today + " 08:00:00").put("endDate", today + " 09:00:00").put("usetime", "1.0小时").put("baiduFromCode", 1));
            for (int i = 0; i < 4; i++) {
                server.data.getJSONArray("leakValues").put(new JSONObject().put("recprdid", "4100").put("lat", 36.81 + i * 0.001)
                        .put("lon", 118.05).put("value1", 10 * i).put("breakPoint", "0"));
            }
            server.data.getJSONArray("dangers").put(new JSONObject().put("id", "d9").put("plantRecprdid", "4100").put("lat", 36.811).put("lon", 118.05));
        }
        RoutingconcentrationListActivity list = Robolectric.buildActivity(RoutingconcentrationListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.routing_concen_tration_list);
        // The last adapter position acts as the load-more row, and it is tapped below. At least
        // four rows are awaited before reading row 1.
        waitFor(() -> rows.getAdapter().getCount() >= 4);
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("检漏仪A", ((TextView) row.findViewById(R.id.routing_concen_tration_title)).getText().toString());
        // loading more past the last page
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
        // Every record is already shown, so the load-more tap fetches nothing and only shows this
        // toast.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        // The row's enter button starts the map screen, and the recorded intent is used to build
        // it.
        row.findViewById(R.id.routing_concen_tration_enter).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();

        LeakDetectionRecordsLineActivity map = Robolectric.buildActivity(LeakDetectionRecordsLineActivity.class, open).setup().get();
        MapView mapView = map.findViewById(R.id.bmapView);
        // The map counts as ready when it has at least one polyline and shows the marker icon for
        // the danger. lines and shows are helpers from the track test.
        waitFor(() -> lines(mapView.getMap()) > 0 && shows(mapView, R.mipmap.icon_main_mark_long_click));
        // The coordinate conversion request forwards the run's baiduFromCode of 1 as baiduFrom.
        assertEquals("1", new JSONObject(server.received("baidu/gis/geoconv").get(0).text()).getString("baiduFrom"));
        // the web panel asks for the dangers again after deleting one
        int asked = server.received("opex/danger/page").size();
        BridgeWebView web = map.findViewById(R.id.webview);
        // The bridge message names the deleteEvent handler, passes the danger id d9 as data, and
        // gives a callback id.
        String message = new JSONObject().put("handlerName", "deleteEvent").put("data", "d9").put("callbackId", "cb").toString();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "yy://return/_fetchQueue/" + URLEncoder.encode("[" + message + "]", "UTF-8").replace("+", "%20"));
        // Success is the panel asking for the danger page again, counted against the number of
        // requests before the delete.
        waitFor(() -> server.received("opex/danger/page").size() > asked);

        map.findViewById(R.id.line_list).performClick();
        Intent calendar = shadowOf(map).getNextStartedActivity();
        // The calendar receives the run's plantid, 11, under the key DeriviceID.
        assertEquals("11", calendar.getStringExtra("DeriviceID"));
        LeakDetectionRecordsActivity records = Robolectric.buildActivity(LeakDetectionRecordsActivity.class, calendar).setup().get();
        ListView days = records.findViewById(R.id.expand_listview);
        // The day list appears once its data arrives, so the wait covers both visibility and a
        // non-empty adapter.
        waitFor(() -> days.getVisibility() == View.VISIBLE && days.getAdapter().getCount() > 0);
        View first = days.getAdapter().getView(0, null, days);
        assertEquals("时长:1.0小时", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        days.performItemClick(first, 0, 0);
        // Picking a day finishes the calendar with result code 110 and the chosen run as JSON in
        // deviceInfo.
        assertEquals(110, shadowOf(records).getResultCode());
        assertEquals("4100", new JSONObject(shadowOf(records).getResultIntent().getStringExtra("deviceInfo")).getString("id"));
    }

    /**
     * Finds a run by id in the server's leakRecords, under the data lock, and returns that same
     * object. Later server changes to it are therefore visible to the caller. If no run matches,
     * the test fails.
     */
    private JSONObject record(String id) throws Exception {
        synchronized (server.data) {
            JSONArray records = server.data.getJSONArray("leakRecords");
            for (int i = 0; i < records.length(); i++) {
                if (records.getJSONObject(i).getString("id").equals(id)) {
                    return records.getJSONObject(i);
                }
            }
        }
        throw new AssertionError("no run " + id);
    }
}
