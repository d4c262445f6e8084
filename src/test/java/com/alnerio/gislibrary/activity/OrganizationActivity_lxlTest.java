/*
 * Checks the attendance tree screen. It requests the person list for today's date and shows people
 * grouped under departments, with a count pair per group. Each person row shows a percentage value
 * and a second session line. Tapping a person's track row opens the track screen for one session.
 */
package com.alnerio.gislibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alnerio.gislibrary.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class OrganizationActivity_lxlTest extends GisTestBase {

    @Test
    public void attendanceTreeShowsGroupsPeopleAndOpensASessionTrack() throws Exception {
        // Today is formatted from the device clock in the same yyyy-MM-dd form that the request
        // and the session texts use, so the test holds on any day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        OrganizationActivity_lxl activity = Robolectric.buildActivity(OrganizationActivity_lxl.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.listview);
        waitUntil(() -> list.getExpandableListAdapter() != null);
        assertEquals(today, last("gismap/inspection/getPersonList").json().getString("time"));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        View group = adapter.getGroupView(0, true, null, list);
        assertEquals("巡检一班", ((TextView) group.findViewById(R.id.tv_name)).getText().toString());
        // The group's online label joins two counts with a slash, here 1 and 2, for the first
        // group.
        assertEquals("1/2", ((TextView) group.findViewById(R.id.tv_online_num)).getText().toString());

        View zhang = adapter.getChildView(0, 0, false, null, list);
        assertEquals("张三", ((TextView) zhang.findViewById(R.id.tv_perName)).getText().toString());
        assertEquals("82.0%", ((TextView) zhang.findViewById(R.id.tv_electric)).getText().toString());
        // The second session line is visible for this person. Its text joins a start time of 14:00
        // today with the suffix the screen adds when that session has no end.
        assertEquals(View.VISIBLE, zhang.findViewById(R.id.ll_guiji2).getVisibility());
        assertEquals(today + " 14:00:00-未签退", ((TextView) zhang.findViewById(R.id.tv_inspection_time2)).getText().toString());

        // The first track row opens an earlier session. Its signOut is 08:30 today, so the tap
        // maps to a finished session rather than the open 14:00 one.
        zhang.findViewById(R.id.ll_guiji).performClick();
        Intent track = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaiduMapLineActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("1", track.getStringExtra("UserID"));
        assertEquals(today + " 08:30:00", new JSONObject(track.getStringExtra("signID")).getString("signOut"));
    }
}
