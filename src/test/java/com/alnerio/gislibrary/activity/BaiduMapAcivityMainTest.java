/*
 * Drives the main map screen under Robolectric as the logged-in user from GisTestBase. Each test
 * builds a fresh activity, taps buttons and waits with waitUntil for server replies to reach the
 * main looper. It then checks what the popups contain, the intent of the next started screen and
 * the requests the test server recorded.
 */
package com.alnerio.gislibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.weight.CustomViewPopupCollection;
import com.alnerio.gislibrary.weight.CustomViewPopupLayer;
import com.alnerio.gislibrary.weight.CustomViewPopupTask;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class BaiduMapAcivityMainTest extends GisTestBase {

    private BaiduMapAcivityMain map;

    @Before
    public void open() {
        map = Robolectric.buildActivity(BaiduMapAcivityMain.class).setup().get();
    }

    private static PopupWindow popup() {
        // Returns the latest popup shown anywhere in the app, so after each tap it reflects the
        // newest window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private Intent next() {
        // Each call takes one started intent off the queue, so calls must follow the order in
        // which screens were opened.
        return shadowOf(map).getNextStartedActivity();
    }

    @Test
    public void searchAndToolsOpenTheirScreens() {
        ((EditText) map.findViewById(R.id.et_search)).setText("人民");
        map.findViewById(R.id.tv_search).performClick();
        // The search text reaches the search screen as the searchName extra.
        assertEquals("人民", next().getStringExtra("searchName"));
        map.findViewById(R.id.map_tools).performClick();
        // The tools popup is still the latest window after the first tool opens its screen, so
        // popup() can be read again for the second button.
        popup().getContentView().findViewById(R.id.offLine_gismap).performClick();
        assertEquals(OfflineMapAcivity.class.getName(), next().getComponent().getClassName());
        popup().getContentView().findViewById(R.id.offLine_sanwei).performClick();
        assertEquals(OfflineSanweiActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void layerPopupListsTheServerLayersAndTogglesOne() throws Exception {
        map.findViewById(R.id.map_layer).performClick();
        // The test waits because the layer list comes from a server reply, not from the tap
        // itself.
        waitUntil(() -> popup() instanceof CustomViewPopupLayer);
        ListView layers = ((CustomViewPopupLayer) popup()).moreListView;
        assertEquals(1 + 4, layers.getAdapter().getCount());
        // Toggling a row is checked only to run without error.
        layers.performItemClick(layers.getAdapter().getView(1, null, layers), 1, 0);
    }

    @Test
    public void deletingAFavouriteRefreshesTheList() throws Exception {
        map.findViewById(R.id.map_collection).performClick();
        waitUntil(() -> popup() instanceof CustomViewPopupCollection);
        ListView favourites = ((CustomViewPopupCollection) popup()).moreListView;
        int before = favourites.getAdapter().getCount();
        View first = favourites.getAdapter().getView(0, null, favourites);
        // The tv_address text of a favourite row is the value the delete request sends as id.
        String id = ((TextView) first.findViewById(R.id.tv_address)).getText().toString();
        first.findViewById(R.id.ll_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list shrinks only after the server replies, so the count is polled.
        waitUntil(() -> favourites.getAdapter().getCount() == before - 1);
        assertEquals(id, last("api/MapServerFun/DeleteMapFavorites").param("id"));
        View top = favourites.getAdapter().getView(0, null, favourites);
        assertFalse(id.equals(((TextView) top.findViewById(R.id.tv_address)).getText().toString()));
        // tapping the new first row searches for that favourite, not the deleted one
        favourites.performItemClick(top, 0, 0);
        assertEquals(((TextView) top.findViewById(R.id.tv_title)).getText().toString(), next().getStringExtra("searchName"));
    }

    @Test
    public void taskPopupPagesAndOpensTheTaskPage() throws Exception {
        map.findViewById(R.id.map_task).performClick();
        waitUntil(() -> popup() instanceof CustomViewPopupTask);
        View sheet = popup().getContentView();
        TextView name = sheet.findViewById(R.id.tv_name);
        assertEquals("管网巡检1", name.getText().toString());
        sheet.findViewById(R.id.bt_last).performClick();
        waitUntil(() -> "管网巡检11".contentEquals(name.getText()));
        // Tapping bt_last moves the sheet to the first task of the next page, and the page label
        // follows this format.
        assertEquals("第2页|第1条", ((TextView) sheet.findViewById(R.id.tv_page)).getText().toString());
        name.performClick();
        // The task opens through routing with a JSON data extra whose path is /PipeInfo.
        assertEquals("/PipeInfo", new JSONObject(next().getStringExtra("data")).getString("path"));
    }
}
