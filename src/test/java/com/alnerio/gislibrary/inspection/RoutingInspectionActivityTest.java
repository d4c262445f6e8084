/*
 * Exercises the patrol console against the server. The tests cover the two route keys that open
 * it, a full start, report and end of a patrol, and opening the open task at the current fix. They
 * also cover recovering a patrol whose device state shows it unfinished, and an upload the server
 * refuses. Before each test, setUp logs in, blanks the stored patrol keys, empties the offline
 * point queue and enables GPS. Each test therefore starts from its own device state. login and
 * waitFor are also used by the leak detection tests.
 */
package com.alnerio.gislibrary.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.alnerio.gislibrary.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;

import shy.cn.webmanage.WebActivityMy;
import standin.server.StandInServer;
import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.dataForever.DB_GPS_OffLine_WaitUp;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.util.Util_Aroute;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/** The patrol console, from its route, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RoutingInspectionActivityTest {

    /**
     * Server shared with the tests; its data is read and changed here only under its lock.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = login();
        // Blanks every patrol key and the final location, so values stored by earlier tests, such
        // as a record id, do not carry over into this one.
        for (String key : new String[] {DB_Stata.InspectionKey, DB_Stata.patrolRecordid, DB_Stata.PipeInspectionID, DB_Stata.curDate,
                DB_Stata.IsUpdataWay, DB_Stata.patrolRecordStartTime, DB_Stata.patrolRecordEndTime, ConstantBase.finaLocation}) {
            Util_Shared_Manage.addData(key, "");
        }
        // Runs before each test, so the queued points the later tests count are only the ones they
        // add themselves.
        DB_GPS_OffLine_WaitUp.getInstance().delegateData();
        // GPS is reported as enabled for the console's location checks.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Starts the server and registers patrol-test-token as a session of user 1. It stores the same
     * cookie, user id and user name on the device, so the app's requests are answered as that
     * user. The sessions object is created only when missing, so a later login adds its token
     * instead of replacing the map.
     */
    static StandInServer login() throws Exception {
        StandInServer server = StandInServer.start();
        synchronized (server.data) {
            if (!server.data.has("sessions")) {
                server.data.put("sessions", new JSONObject());
            }
            server.data.getJSONObject("sessions").put("patrol-test-token", "1");
        }
        Util_Shared_Manage.addData("Cookie", "patrol-test-token");
        Util_Shared_Manage.addData("UserID", "1");
        Util_Shared_Manage.addData("UserName", "张三");
        // The user id is also written to the global_variable preferences file, separate from the
        // values stored through Util_Shared_Manage.
        RuntimeEnvironment.getApplication().getSharedPreferences("global_variable", Context.MODE_PRIVATE).edit().putString("UserID", "1").commit();
        return server;
    }

    @Test
    public void bothRouteKeysOpenTheConsole() {
        // A plain Activity is enough as the context the router starts from.
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        Util_Aroute.aroutToActicity(web, "RoutingInsepction", null);
        // Both route keys resolve to the same console class.
        assertEquals(RoutingInspectionActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        Util_Aroute.aroutToActicity(web, "WebRoutingInspection", null);
        assertEquals(RoutingInspectionActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startReportAndEndAPatrol() throws Exception {
        ActivityController<RoutingInspectionActivity> controller = Robolectric.buildActivity(RoutingInspectionActivity.class).setup();
        RoutingInspectionActivity console = controller.get();
        TextView start = console.findViewById(R.id.start_in);

        start.performClick();
        // Confirming the start dialog signs in on the server. The label changes to '结束' once that
        // reply is handled.
        confirm("现在要开始巡检么");
        waitFor(() -> start.getText().toString().equals("结束"));
        JSONObject signIn = new JSONObject(last("gismap/checkSign/sign").text());
        assertEquals("1", signIn.getString("userID"));
        assertTrue(signIn.has("signIn"));
        // The new record id is kept on the device. open also checks that the server's record has
        // no sign-out yet.
        String record = Util_Shared_Manage.getString(DB_Stata.patrolRecordid);
        assertEquals(record, open(record).getString("id"));

        // counts of the started patrol on return to the screen
        controller.pause().resume();
        // Pausing and resuming the console makes it refresh. The wait needs the task counter to
        // show two numbers split by a slash and more than one checkSign request.
        waitFor(() -> ((TextView) console.findViewById(R.id.task_list)).getText().toString().matches("\\d+/\\d+")
                && server.received("gismap/inspection/checkSign").size() > 1);
        assertEquals("0", ((TextView) console.findViewById(R.id.event_list)).getText().toString());

        // The report button opens the add-event web page. The record id sits two levels deep,
        // inside a query string that itself holds JSON.
        console.findViewById(R.id.event_report1).performClick();
        Intent report = shadowOf(console).getNextStartedActivity();
        assertEquals(WebActivityMy.class.getName(), report.getComponent().getClassName());
        JSONObject data = new JSONObject(report.getStringExtra("data")).getJSONObject("data");
        assertEquals("/addEvent", data.getString("path"));
        assertEquals(record, new JSONObject(data.getString("query")).getJSONObject("query").getString("patrolRecordid"));

        // a point the location service queued is uploaded under the record when the patrol ends
        DB_GPS_OffLine_WaitUp.getInstance().addData("1", new JSONArray().put(point(36.8462, 118.0601)).toString(), console);
        // Ending the patrol uploads the queued point under this record before signing out.
        start.performClick();
        confirm("现在要结束巡检么");
        // consoles of earlier tests may still send their own requests: look for this record's
        waitFor(() -> start.getText().toString().equals("开始") && sentFor("gismap/inspection/addLocation", record));
        // The sign-out request also names this record, and the server's copy of the record gains a
        // sign-out time.
        assertTrue(sentFor("gismap/checkSign/sign", record));
        assertTrue(record(record).getString("signOut").length() > 0);
    }

    @Test
    public void theOpenTaskAtANearbyPointOpensForEditing() throws Exception {
        // The console starts with record 9000 stored.
        Util_Shared_Manage.addData(DB_Stata.patrolRecordid, "9000");
        // The last known GPS fix is what the console reads on start. The wait below relies on its
        // Latitude being filled in from it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.8465);
        fix.setLongitude(118.0604);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        RoutingInspectionActivity console = Robolectric.buildActivity(RoutingInspectionActivity.class).setup().get();
        waitFor(() -> console.Latitude != null);

        console.findViewById(R.id.task).performClick();
        waitFor(() -> shadowOf(console).peekNextStartedActivity() != null);
        JSONObject data = new JSONObject(shadowOf(console).getNextStartedActivity().getStringExtra("data")).getJSONObject("data");
        assertEquals("/editTask", data.getString("path"));
        assertEquals("t1", new JSONObject(data.getString("query")).getJSONObject("query").getString("id"));
        // The latest taskwork request asked for point cp1. The open task t1 at that point is the
        // one opened on the /editTask route.
        assertEquals("cp1", server.received("opex/taskwork/page").get(server.received("opex/taskwork/page").size() - 1).query.get("pointid"));
    }

    @Test
    public void anInterruptedPatrolIsUploadedAndRestarted() throws Exception {
        synchronized (server.data) {
            // Builds an interrupted patrol. The server record has a sign-in and an empty sign-out,
            // and the device keys below point at that record and at signOut as the next step.
            server.data.getJSONArray("patrolRecords").put(new JSONObject().put("id", "9001").put("userId", "1")
                    .put("signIn", "2026-12-17 08:00:00").put("signOut", ""));
        }
        Util_Shared_Manage.addData(DB_Stata.patrolRecordid, "9001");
        Util_Shared_Manage.addData(DB_Stata.patrolRecordStartTime, "2026-12-17  08:00:00");
        Util_Shared_Manage.addData(DB_Stata.InspectionKey, "signOut");
        Util_Shared_Manage.addData(DB_Stata.curDate, "2026-12-17  08:00:00");
        Util_Shared_Manage.addData(DB_Stata.IsUpdataWay, "20261217");
        // One queued point, which the console uploads on start under the stored record 9001.
        DB_GPS_OffLine_WaitUp.getInstance().addData("1", new JSONArray().put(point(36.85, 118.06)).toString(), RuntimeEnvironment.getApplication());
        // Counts uploads before the console starts, so only an upload made by this console can
        // satisfy the wait.
        int uploads = server.received("gismap/inspection/addLocation").size();

        Robolectric.buildActivity(RoutingInspectionActivity.class).setup();
        waitFor(() -> server.received("gismap/inspection/addLocation").size() > uploads);
        assertEquals("9001", new JSONArray(last("gismap/inspection/addLocation").text()).getJSONObject(0).getString("patrolRecordID"));

        // After the upload, the console shows the recovery dialog. Confirming it closes 9001 and
        // starts a new record.
        confirm("进程意外终止，已为您保存上一段轨迹，点击确定重新开始。");
        waitFor(() -> !"9001".equals(Util_Shared_Manage.getString(DB_Stata.patrolRecordid)));
        // The restart request names the old record and carries both a sign-in and a sign-out. The
        // new record stored on the device is still open on the server.
        JSONObject restart = new JSONObject(last("gismap/checkSign/sign").text());
        assertEquals("9001", restart.getString("patrolRecordID"));
        assertTrue(restart.has("signIn") && restart.has("signOut"));
        assertTrue(record("9001").getString("signOut").length() > 0);
        assertEquals("", open(Util_Shared_Manage.getString(DB_Stata.patrolRecordid)).getString("signOut"));
    }

    @Test
    public void anUploadTheServerRefusesKeepsTheQueuedPoints() throws Exception {
        // Same interrupted state as the previous test, except the cookie is a token that login
        // never registers as a session.
        Util_Shared_Manage.addData(DB_Stata.patrolRecordid, "9002");
        Util_Shared_Manage.addData(DB_Stata.InspectionKey, "signOut");
        Util_Shared_Manage.addData(DB_Stata.curDate, "2026-12-17  08:00:00");
        Util_Shared_Manage.addData(DB_Stata.IsUpdataWay, "20261217");
        DB_GPS_OffLine_WaitUp.getInstance().addData("1", new JSONArray().put(point(36.85, 118.06)).toString(), RuntimeEnvironment.getApplication());
        Util_Shared_Manage.addData("Cookie", "expired-token");

        Robolectric.buildActivity(RoutingInspectionActivity.class).setup();
        // The latest dialog is awaited before the queue is checked. Its single point must still be
        // there afterwards.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(1, DB_GPS_OffLine_WaitUp.getInstance().searchData().length());
    }

    // ---- helpers ----

    static JSONObject point(double lat, double lon) throws Exception {
        // Builds one location in the shape the offline queue stores: latitude, longitude, an
        // address and an upload time.
        return new JSONObject().put(ConstantBase.BD_Latitude, lat).put(ConstantBase.BD_Longitude, lon)
                .put(ConstantBase.BD_Address, "示例路").put(ConstantBase.BD_Up_Time, "2026-12-17 09:00:00");
    }

    /** Taps the confirm button of the newest dialog, checking its title. */
    static void confirm(String title) {
        // Runs pending main-thread work so the dialog exists, then checks its title and taps
        // determine. It runs the main looper again so the work the tap posts is handled before the
        // caller continues.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.dialogTile)).getText().toString());
        dialog.findViewById(R.id.determine).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 20 ms for up to 10 seconds and runs the main looper each round, so posted
        // callbacks are processed between checks. An exception thrown by the condition fails the
        // test at once. An AssertionError is thrown on time-out.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * Matches the exact fragment "patrolRecordID":"<id>", so it finds a body only if it has no
     * space after the colon and holds the id as a string.
     */
    private boolean sentFor(String path, String record) {
        for (StandInServer.Request request : server.received(path)) {
            if (request.text().contains("\"patrolRecordID\":\"" + record + "\"")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Latest request received on a path. It fails with an exception if none was received.
     */
    private StandInServer.Request last(String path) {
        List<StandInServer.Request> requests = server.received(path);
        return requests.get(requests.size() - 1);
    }

    /**
     * Returns the server's own record object for an id, found under the data lock, or fails the
     * test.
     */
    private JSONObject record(String id) throws Exception {
        synchronized (server.data) {
            JSONArray records = server.data.getJSONArray("patrolRecords");
            for (int i = 0; i < records.length(); i++) {
                if (records.getJSONObject(i).getString("id").equals(id)) {
                    return records.getJSONObject(i);
                }
            }
        }
        throw new AssertionError("no record " + id);
    }

    /**
     * Like record, but also asserts that signOut is empty, meaning the patrol is still open on the
     * server.
     */
    private JSONObject open(String id) throws Exception {
        JSONObject r = record(id);
        assertEquals("", r.getString("signOut"));
        return r;
    }
}
