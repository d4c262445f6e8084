/*
 * Walks the organization screens. It loads the department list for the logged-in user and narrows
 * and restores that list with the search text. It then opens a department's member screen, where
 * each row button starts a different activity, or shows a toast instead when the person has no
 * phone number.
 */
package com.alnerio.gislibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnerio.gislibrary.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrganizationActivityTest extends GisTestBase {

    /**
     * Reads a row's TextView text by view id. It fails with an exception if the row has no view
     * with that id, or if that view is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void departmentsFilterAndOpenTheirPeopleWithTrackPositionTasksAndCall() throws Exception {
        OrganizationActivity org = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
        ListView depts = org.findViewById(R.id.listview);
        waitUntil(() -> depts.getAdapter() != null);
        assertEquals("1", last("Controllers/Map/MapDisplayHandler.ashx").param("userid"));
        assertEquals(2, depts.getAdapter().getCount());
        assertEquals("巡检一班", text(depts.getAdapter().getView(0, null, depts), R.id.tv_date));
        // Filtering is applied asynchronously, so the count is polled. The query keeps one of the
        // two departments, and an empty query brings both back.
        org.onQueryTextChange("安检");
        waitUntil(() -> depts.getAdapter().getCount() == 1);
        org.onQueryTextChange("");
        waitUntil(() -> depts.getAdapter().getCount() == 2);

        // A null view and zero position and id are enough here: the click reaches the list's
        // listener for position 0, the first department.
        depts.performItemClick(null, 0, 0);
        Intent members = shadowOf(org).getNextStartedActivity();
        // Robolectric only records started activities and never launches them. The recorded intent
        // is therefore used to build the member screen by hand.
        OrganizationInfoActivity info = Robolectric.buildActivity(OrganizationInfoActivity.class, members).setup().get();
        assertEquals("巡检一班", ((TextView) info.findViewById(R.id.application_title)).getText().toString());
        ListView people = info.findViewById(R.id.listview);
        assertEquals(2, people.getAdapter().getCount());
        View zhang = people.getAdapter().getView(0, null, people);
        assertEquals("张三", text(zhang, R.id.tv_name));
        assertEquals("12", text(zhang, R.id.tv_all_count));

        zhang.findViewById(R.id.bt_guiji).performClick();
        Intent track = shadowOf(info).getNextStartedActivity();
        assertEquals(BaiduMapLineActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("1", track.getStringExtra("UserID"));
        // The track intent's dates come from the device clock, so the expected day is computed the
        // same way. signIn is that day at midnight; for a run on day D the test expects 'D
        // 00:00:00'.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, track.getStringExtra("now"));
        assertEquals(today + " 00:00:00", new JSONObject(track.getStringExtra("signID")).getString("signIn"));
        zhang.findViewById(R.id.bt_location).performClick();
        // The location button sends UserID as an int, unlike the track button's string extra.
        // getIntExtra returns its default 0 for a missing or differently typed extra, which would
        // fail this check.
        assertEquals(1, shadowOf(info).getNextStartedActivity().getIntExtra("UserID", 0));
        zhang.findViewById(R.id.bt_task).performClick();
        // The task button forwards deptID 11, the same id the task list test uses to open that
        // screen.
        assertEquals(11, shadowOf(info).getNextStartedActivity().getIntExtra("deptID", 0));
        zhang.findViewById(R.id.bt_call).performClick();
        assertEquals("tel:13800000001", shadowOf(info).getNextStartedActivity().getDataString());

        // The second person has no phone number. The call button starts nothing and only shows the
        // toast checked below.
        View wang = people.getAdapter().getView(1, null, people);
        wang.findViewById(R.id.bt_call).performClick();
        assertNull(shadowOf(info).getNextStartedActivity());
        assertEquals("当前人员尚未登记电话!", ShadowToast.getTextOfLatestToast());
    }
}
