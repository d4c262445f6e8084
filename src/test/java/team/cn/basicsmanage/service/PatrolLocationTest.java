/*
 * Exercises the patrol button on ActivityStatisticalListView against StandInServer. Pressing it
 * and confirming the dialog signs in or out on the server, toggles the button label and the
 * IsUpdataWay date, and starts or stops ServiceMain, ServicePlay and ServiceGps. Robolectric only
 * records service starts, so startServices() builds the services from the intents held in
 * SwitchManage, and fix() sets the last known GPS location. Helpers read the server's
 * patrolRecords and patrolPoints tables directly, and waitFor() advances the main looper until a
 * condition holds.
 */
package team.cn.basicsmanage.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.prilavex.fzzc.mainfragment.ActivityStatisticalListView;

import standin.server.StandInServer;
import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.R;
import team.cn.basicsmanage.dataForever.DB_GPS_OffLine_WaitUp;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.util.Util_Project;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/** The patrol button (statistics menu) signs in and out on the server and runs the location services that upload the fixes. */
@RunWith(RobolectricTestRunner.class)
public class PatrolLocationTest {

    private String user;
    private StandInServer server;
    private TextView text;
    private View button;
    /**
     * Services built by startServices; tearDown destroys each of them.
     */
    private final List<ServiceController<?>> running = new ArrayList<>();
    /**
     * Base for the fix timestamps; each fix() adds 2000 ms, so successive fixes are strictly
     * later.
     */
    private long fixTime = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The id of the first seeded user; every test acts as this user.
        user = server.data.getJSONArray("users").getJSONObject(0).getString("id");
        // Registers token-<id> as a session directly in the server data instead of sending a login
        // request.
        login();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Util_Shared_Manage.addData("UserID", user);
        Util_Shared_Manage.addData("Cookie", "token-" + user);
        Util_Shared_Manage.addData("LocationRate", "3");
        // An empty IsUpdataWay is the signed-out state the button starts from.
        Util_Shared_Manage.addData(DB_Stata.IsUpdataWay, "");
        // Shortened here; tearDown sets it back to 60.
        ConstantBase.GPS_Player_Interval = 4;
        // the device plays raw/silent (Robolectric decodes no media)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        DB_GPS_OffLine_WaitUp.getInstance().delegateData();
    }

    @After
    public void tearDown() {
        // Destroys every service built by startServices in this test.
        for (ServiceController<?> c : running) {
            c.destroy();
        }
        ConstantBase.GPS_Player_Interval = 60;
        // the points sent at the present time stay out of later tests' seeded sessions
        StandInServer.stop();
    }

    @Test
    public void signInOpensPatrolAndStartsTheServices() throws Exception {
        openPatrolButton();
        assertEquals("主网巡检", text.getText().toString());

        pressAndConfirm("现在要开始巡检么");
        waitFor(() -> "结束巡检".equals(text.getText().toString()));

        // The sign-in must leave an open record for this user on the server, meaning one with an
        // empty signOut.
        JSONObject record = openRecord();
        assertNotNull("the server holds an open patrol record", record);
        // While a patrol runs, IsUpdataWay holds today's date as yyyyMMdd.
        assertEquals(Util_Project.getDate("yyyyMMdd"), Util_Shared_Manage.getString(DB_Stata.IsUpdataWay));
        // Starting a service is only recorded, so the set is read from the application's
        // started-service queue.
        assertEquals(new HashSet<>(List.of(ServiceMain.class.getName(), ServicePlay.class.getName(), ServiceGps.class.getName())),
                startedServices());
    }

    @Test
    public void aMovedFixReachesTheServerAsStoredPoints() throws Exception {
        signIn();
        String record = openRecord().getString("id");
        // The first fix is set before the services start, so a location is already there when they
        // begin.
        fix(30.6600, 104.0600);
        startServices();
        // waitFor advances the main looper one second at a time, so the services' timed work comes
        // due.
        waitFor(() -> pointsOf(record).length() >= 1);

        // Moves 0.01 degrees north and east. That is about 1112 m north and 957 m east at this
        // latitude, roughly 1.47 km, which matches the Distance check below.
        fix(30.6700, 104.0700);
        // Waits until the newest point for this record is the moved one; 30.665 lies between the
        // two latitudes.
        waitFor(() -> pointsOf(record).length() >= 1 && last(pointsOf(record)).getDouble("Latitude") > 30.665);
        JSONObject moved = last(pointsOf(record));
        assertEquals(30.67, moved.getDouble("Latitude"), 1e-4);
        assertEquals(104.07, moved.getDouble("Longitude"), 1e-4);
        assertEquals(user, moved.getString("UserID"));
        assertTrue("the distance walked so far comes with the point", moved.getDouble("Distance") > 1000);
    }

    @Test
    public void signOutClosesThePatrolAndStopsTheServices() throws Exception {
        signIn();
        String record = openRecord().getString("id");
        // Reports ServiceMain as running through the ActivityManager shadow before the button
        // screen is built.
        markServiceMainRunning();
        openPatrolButton();

        pressAndConfirm("现在要结束巡检么");
        waitFor(() -> "主网巡检".equals(text.getText().toString()));

        // After sign-out no open record remains, and the old record now has a sign-out value.
        assertTrue(openRecord() == null);
        assertTrue(recordById(record).getString("signOut").length() > 0);
        assertEquals("", Util_Shared_Manage.getString(DB_Stata.IsUpdataWay));
        Set<String> stopped = new HashSet<>();
        // Drains the application's queue of stopped-service intents, collecting their class names.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            stopped.add(i.getComponent().getClassName());
        }
        assertEquals(new HashSet<>(List.of(ServiceMain.class.getName(), ServicePlay.class.getName(), ServiceGps.class.getName())), stopped);
    }

    @Test
    public void signOutWithoutAnOpenPatrolResetsTheButton() throws Exception {
        // Today's date is stored while the server holds no open record for this user.
        Util_Shared_Manage.addData(DB_Stata.IsUpdataWay, Util_Project.getDate("yyyyMMdd"));
        markServiceMainRunning();
        openPatrolButton();
        assertEquals("结束巡检", text.getText().toString());

        pressAndConfirm("现在要结束巡检么");
        waitFor(() -> "主网巡检".equals(text.getText().toString()));
        // The sign-out request still reaches the server, and the button resets either way.
        assertTrue(server.received("gismap/checkSign/sign").size() > 0);
        assertEquals("", Util_Shared_Manage.getString(DB_Stata.IsUpdataWay));
    }

    @Test
    public void pointsStayQueuedWhileTheServerIsDownAndGoUpLater() throws Exception {
        signIn();
        fix(30.6600, 104.0600);
        // The server is stopped before the services start, so the first uploads cannot reach it.
        StandInServer.stop();
        startServices();
        // Waits until the offline table holds at least two rows.
        waitFor(() -> DB_GPS_OffLine_WaitUp.getInstance().searchData().length() >= 2);

        server = StandInServer.start();
        // Seeds the session again on the new server object so the queued uploads can be matched to
        // the user.
        login();
        waitFor(() -> server.data.getJSONArray("patrolPoints").length() >= 2);
        // The offline queue must empty once its points are on the server.
        waitFor(() -> DB_GPS_OffLine_WaitUp.getInstance().searchData().length() == 0);
    }

    /** The login left its token with the server and in DB_Stata. */
    private void login() throws Exception {
        // Holds the lock on server.data across the check and the put. The sessions table is
        // created if absent, then token-<id> is mapped to the user id.
        synchronized (server.data) {
            if (!server.data.has("sessions")) {
                server.data.put("sessions", new JSONObject());
            }
            server.data.getJSONObject("sessions").put("token-" + user, user);
        }
    }

    /** The patrol button of the statistics menu (the item of type BUT_Type_Sigin the main screen hands over). */
    private void openPatrolButton() throws Exception {
        // A one-item menu of type BUT_Type_Sigin in the data extra, so the grid's first child is
        // the patrol button.
        JSONArray menu = new JSONArray().put(new JSONObject().put("name", "巡检").put("pcode", "App_count_sign")
                .put(ConstantBase.BUT_Type, ConstantBase.BUT_Type_Sigin));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStatisticalListView.class).putExtra("data", menu.toString());
        Activity screen = Robolectric.buildActivity(ActivityStatisticalListView.class, intent).setup().get();
        // Idles so posted work runs before the grid's first child is read.
        ShadowLooper.idleMainLooper();
        button = ((GridView) screen.findViewById(com.prilavex.fzzc.R.id.gridView)).getChildAt(0);
        text = button.findViewById(com.prilavex.fzzc.R.id.text);
    }

    private void signIn() throws Exception {
        openPatrolButton();
        pressAndConfirm("现在要开始巡检么");
        waitFor(() -> "结束巡检".equals(text.getText().toString()));
    }

    /** Presses the patrol button (the button refuses presses within 2 s of the last) and confirms the dialog. */
    private void pressAndConfirm(String question) throws Exception {
        // Sleeps past the button's 2 s guard, since signIn in the same test may have pressed it
        // just before.
        Thread.sleep(2100);
        button.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title must match the expected question, which shows whether the button is in
        // its sign-in or sign-out state.
        assertEquals(question, ((TextView) dialog.findViewById(R.id.dialogTile)).getText().toString());
        dialog.findViewById(R.id.determine).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The GPS receiver's fix, as the device reports it. */
    private void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(8);
        location.setSpeed(1.2f);
        // Each fix is 2 s after the previous one, reporting 8 m accuracy and 1.2 m/s speed.
        location.setTime(fixTime += 2000);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The system runs the services the button started. */
    private void startServices() {
        for (Intent i : new Intent[] {SwitchManage.intent3, SwitchManage.intent1, SwitchManage.intent2}) {
            // Builds intent3, intent1 and intent2 in that order. Each service is created, then
            // given one start command with flags 0 and startId 1.
            running.add(Robolectric.buildService(serviceClass(i), i).create().startCommand(0, 1));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends android.app.Service> serviceClass(Intent i) {
        try {
            // The intent's component class name picks the service class to build.
            return (Class<? extends android.app.Service>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void markServiceMainRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(RuntimeEnvironment.getApplication(), ServiceMain.class);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(info));
    }

    private Set<String> startedServices() {
        Set<String> started = new HashSet<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        return started;
    }

    private JSONObject openRecord() throws Exception {
        JSONArray records = server.data.getJSONArray("patrolRecords");
        JSONObject open = null;
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            // Keeps the last match, so if several open records exist for the user, the latest in
            // array order is returned; null when none.
            if (user.equals(r.getString("userId")) && r.getString("signOut").isEmpty()) {
                open = r;
            }
        }
        return open;
    }

    private JSONObject recordById(String id) throws Exception {
        JSONArray records = server.data.getJSONArray("patrolRecords");
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString("id").equals(id)) {
                return records.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONArray pointsOf(String record) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray points = server.data.getJSONArray("patrolPoints");
        for (int i = 0; i < points.length(); i++) {
            // optString makes points without a patrolRecordID compare unequal instead of throwing.
            if (record.equals(points.getJSONObject(i).optString("patrolRecordID"))) {
                out.put(points.getJSONObject(i));
            }
        }
        return out;
    }

    private static JSONObject last(JSONArray a) throws Exception {
        // Throws JSONException on an empty array, so callers check the length first.
        return a.getJSONObject(a.length() - 1);
    }

    /** Runs the main looper (fixes, replies) one second at a time until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows up to 20 s of wall time. Each round advances the main looper clock one second and
        // runs what came due, then sleeps 100 ms for background threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        // A final idle runs anything posted as the condition became true.
        ShadowLooper.idleMainLooper();
    }
}
