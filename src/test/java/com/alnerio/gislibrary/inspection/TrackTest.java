/*
 * Drives the live-track screen and the track-history screens under Robolectric against the
 * StandInServer that RoutingInspectionActivityTest.login returns. Before each test, setUp seeds
 * one patrol record for today and three points on it. Each test first counts how many requests an
 * endpoint has already received, then opens a screen, waits until a newer request arrives, and
 * checks the JSON body that screen sent. The static helpers read the Baidu map's overlay list by
 * reflection and search a view tree for an ImageView built from a given drawable, so other tests
 * can reuse them.
 */
package com.alnerio.gislibrary.inspection;

import static com.alnerio.gislibrary.inspection.RoutingInspectionActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.activity.BaiduMapLineActivity;
import com.alnerio.gislibrary.activity.MapLineAllSectionActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLineSectionResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.server.StandInServer;
import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/** Live track and track history of patrols the server holds (records and points as sign-in and upload store them). */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {

    private StandInServer server;
    private String today;
    private String record;

    @Before
    public void setUp() throws Exception {
        server = RoutingInspectionActivityTest.login();
        // Local date as yyyy-MM-dd. It prefixes every seeded time and every expected string, so
        // the seeded patrol always falls on the day the screens ask for.
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Edits to the shared JSON are made while holding the lock on server.data, so they do not
        // interleave with other code that locks the same object.
        synchronized (server.data) {
            JSONArray records = server.data.getJSONArray("patrolRecords");
            // The id comes from the current record count, so it differs from the ids already there
            // as long as records are only appended. For example, with two records present the new
            // id is "t2".
            record = "t" + records.length();
            // These sign-in and sign-out times come back unchanged in the history test: as the
            // "---" joined range on the playback screen and as signIn in its request.
            records.put(new JSONObject().put("id", record).put("userId", "1").put("signIn", today + " 00:00:01")
                    .put("signOut", today + " 00:30:00").put("eventId", "e1"));
            // Three points one minute apart (00:01, 00:02, 00:03) at latitudes 36.846, 36.847 and
            // 36.848. Two steps of 0.001° of latitude span roughly 0.22 km, the distance the
            // history row is expected to show. The "00:0" prefix only gives valid minutes while i
            // stays below 9.
            for (int i = 0; i < 3; i++) {
                server.data.getJSONArray("patrolPoints").put(new JSONObject().put("patrolRecordID", record).put("UserID", "1")
                        .put("Latitude", 36.846 + i * 0.001).put("Longitude", 118.06).put("AddTime", today + " 00:0" + (i + 1) + ":00"));
            }
        }
    }

    @Test
    public void liveTrackDrawsTodaysLineAndTheWorker() throws Exception {
        // The stored start time is expected back verbatim as signIn in the line request, including
        // the double space.
        Util_Shared_Manage.addData(DB_Stata.patrolRecordStartTime, today + "  00:00:00");
        // A stored GPS fix with five satellites, from which the screen is expected to place the
        // worker marker.
        Util_Shared_Manage.addData("Gps_Location", new JSONObject().put(ConstantBase.BD_Latitude, 36.85)
                .put(ConstantBase.BD_Longitude, 118.06).put(ConstantBase.BD_SatelliteNumber, 5).toString());
        // Baseline count, so that get(asked) below picks the first request sent after the screen
        // opens rather than one from an earlier test.
        int asked = server.received("gismap/checkSign/getCheckLine").size();

        realTimeTrajectory_trajectory screen = Robolectric.buildActivity(realTimeTrajectory_trajectory.class).setup().get();
        MapView map = screen.findViewById(R.id.bmapView);
        // Waits for both the request and a drawn polyline with at least three points, which the
        // seeded track has.
        waitFor(() -> server.received("gismap/checkSign/getCheckLine").size() > asked && lines(map.getMap()) > 0);
        JSONObject sent = new JSONObject(server.received("gismap/checkSign/getCheckLine").get(asked).text());
        assertEquals("1", sent.getString("id"));
        assertEquals(today + "  00:00:00", sent.getString("signIn"));
        waitFor(() -> shows(map, R.drawable.worker));
    }

    @Test
    public void historyListsTheDaysPatrolAndPlaysIt() throws Exception {
        // The extras are empty, yet the month request is still expected to carry user id "1".
        Intent fromConsole = new Intent(RuntimeEnvironment.getApplication(), MapLineAllSectionActivity.class)
                .putExtra("UserID", "").putExtra("UserName", "");
        int months = server.received("gismap/checkSign/getCheckLines").size();
        MapLineAllSectionActivity history = Robolectric.buildActivity(MapLineAllSectionActivity.class, fromConsole).setup().get();
        ExpandableListView list = history.findViewById(R.id.expand_listview);
        // Group 0 is taken to be the current month. Its children are then scanned for the seeded
        // record, since other records of the month may come before it.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getExpandableListAdapter().getGroupCount() > 0);
        JSONObject month = new JSONObject(server.received("gismap/checkSign/getCheckLines").get(months).text());
        assertEquals("1", month.getString("id"));
        // The month parameter is the first seven characters of today, in yyyy-MM form.
        assertEquals(today.substring(0, 7), month.getString("date"));
        int child = 0;
        while (!record.equals(((PoLineSectionResponse.DataBean.DataListBean) list.getExpandableListAdapter().getChild(0, child)).getPatrolRecordID())) {
            child++;
        }
        // The row is built straight from the adapter, so its distance text can be read without
        // laying out the list.
        View row = list.getExpandableListAdapter().getChildView(0, child, true, null, list);
        assertEquals("公里:0.22km", ((TextView) row.findViewById(R.id.tv_gongli)).getText().toString());

        // performItemClick takes a flat position. Group 0's header occupies position 0, so child n
        // sits at n + 1; for example, the third child (n = 2) is clicked at position 3.
        list.performItemClick(row, 1 + child, 0);
        Intent play = shadowOf(history).getNextStartedActivity();
        assertEquals(BaiduMapLineActivity.class.getName(), play.getComponent().getClassName());
        // Baseline taken after the history screen's own traffic, so get(asked) is the playback
        // screen's request.
        int asked = server.received("gismap/checkSign/getCheckLine").size();
        BaiduMapLineActivity line = Robolectric.buildActivity(BaiduMapLineActivity.class, play).setup().get();
        assertEquals(today + " 00:00:01---" + today + " 00:30:00", ((TextView) line.findViewById(R.id.inspection_time)).getText().toString());
        waitFor(() -> server.received("gismap/checkSign/getCheckLine").size() > asked);
        JSONObject sent = new JSONObject(server.received("gismap/checkSign/getCheckLine").get(asked).text());
        assertEquals(record, sent.getString("patrolRecordID"));
        assertEquals(today + " 00:00:01", sent.getString("signIn"));
    }

    /**
     * Reads BaiduMap's private "overlays" list by reflection, because the test needs every overlay
     * the screen added.
     */
    @SuppressWarnings("unchecked")
    static List<Object> overlays(BaiduMap map) throws Exception {
        Field f = BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        return (List<Object>) f.get(map);
    }

    /**
     * Counts only polylines with three or more points, so shorter lines do not satisfy the wait.
     */
    static int lines(BaiduMap map) throws Exception {
        int n = 0;
        for (Object o : overlays(map)) {
            n += o instanceof Polyline && ((Polyline) o).getPoints().size() >= 3 ? 1 : 0;
        }
        return n;
    }

    /** A marker with this icon is on the map. */
    static boolean shows(View view, int icon) {
        // An ImageView matches when Robolectric's shadow reports that its drawable was created
        // from the given resource id. Any other ViewGroup is searched child by child, depth first,
        // and the search stops at the first match.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == icon;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), icon)) {
                return true;
            }
        }
        return false;
    }
}
