/*
 * Tests the task list for one person, opened with a user id and a department id. The first page
 * holds ten tasks, and a second page is appended when the list is scrolled to its end and goes
 * idle. Tapping a task opens a web page whose JSON holds the path and the task id. A second test
 * adds a task with a sign state but no sign dates and checks that it opens the same way.
 */
package com.alnerio.gislibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.telrovo.alnerio.baselibrary.lxl.widget.LoadMoreListView;
import com.prilavex.fzzc.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TaskListActivityTest extends GisTestBase {

    @Test
    public void personTasksLoadPageByPageAndOpenTheTaskPage() throws Exception {
        // as the person row's 任务 button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class)
                .putExtra("UserID", 1).putExtra("deptID", 11);
        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class, intent).setup().get();
        LoadMoreListView list = activity.findViewById(R.id.listview);
        // The first page is complete at ten rows. Waiting on that exact count keeps rows from
        // being read while the adapter is still filling.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertEquals("GetAPPTask", last("Controllers/Plan/PlanTaskHandler.ashx").param("cmd"));
        assertEquals("中压管线1段", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());

        // scrolled to the end: the next page is added
        list.setSelection(9);
        // Robolectric does no layout on its own, so the list is measured and laid out at a fixed
        // 480x800. This makes the selection of row 9 show up in the list's visible positions
        // before the idle event arrives.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The idle scroll state is delivered by hand. With the last of the ten rows selected, this
        // is what requests page 2.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Twelve rows means page 2 added two tasks to the ten already shown.
        waitUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("2", last("Controllers/Plan/PlanTaskHandler.ashx").param("page"));

        // Tapping row 0 opens the web page. Its data extra is JSON with the route path and the
        // task id under query.
        list.performItemClick(null, 0, 0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        JSONObject data = new JSONObject(web.getStringExtra("data"));
        assertEquals("/PipeInfo", data.getString("path"));
        assertEquals("501", data.getJSONObject("query").getString("taskID"));
    }

    @Test
    public void aTaskWithoutSignDatesOpensItsPage() throws Exception {
        // The server data is shared with request handling, so it is changed only under its lock.
        // The added task carries a sign state but no sign dates.
        synchronized (server.data) {
            server.data.getJSONArray("gisTasks").put(new JSONObject().put("ID", 601).put("userId", 61).put("DeptId", 11)
                    .put("Name", "管网巡检").put("Type", "PlanType_XJ").put("LedgerTypeCode", "管网").put("SignStates", "已领取"));
        }
        // User 61 in department 11 has only the task added above, which the exact count of 1 below
        // depends on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class)
                .putExtra("UserID", 61).putExtra("deptID", 11);
        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class, intent).setup().get();
        LoadMoreListView list = activity.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // A task without sign dates still opens the same /PipeInfo route, with its own id 601.
        list.performItemClick(null, 0, 0);
        JSONObject data = new JSONObject(shadowOf(activity).getNextStartedActivity().getStringExtra("data"));
        assertEquals("/PipeInfo", data.getString("path"));
        assertEquals("601", data.getJSONObject("query").getString("taskID"));
    }
}
