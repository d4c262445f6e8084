/*
 * Drives the offline map screen from start to end. It waits for the pager's two pages, reads the
 * tile list from page 0 and the data list from page 1, and downloads the first tile. It then
 * checks that the archive was stored and unpacked under external storage. Finally it taps the
 * row's state label to open that tile as an offline map.
 */
package com.alnerio.gislibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alnerio.gislibrary.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OfflineMapAcivityTest extends GisTestBase {

    @Test
    public void tileListDownloadsUnzipsAndViewsATileAndTheDataTabListsData() throws Exception {
        OfflineMapAcivity activity = Robolectric.buildActivity(OfflineMapAcivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.gis_pager);
        // Both pages must be attached before their fragments are asked for views below, because
        // getView() is dereferenced directly with no null check.
        waitUntil(() -> pager.getChildCount() == 2);
        ListView tiles = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.list_data);
        ListView data = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.list_data);
        // The adapters appear only after each list has loaded. Row counts and titles are therefore
        // read only once both adapters exist.
        waitUntil(() -> tiles.getAdapter() != null && data.getAdapter() != null);
        assertEquals(2, tiles.getAdapter().getCount());
        assertEquals("管网数据", ((TextView) data.getAdapter().getView(0, null, data).findViewById(R.id.tv_title)).getText().toString());

        View row = tiles.getAdapter().getView(0, null, tiles);
        assertEquals("张店区地图", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2.5MB", ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
        TextView state = row.findViewById(R.id.text_progress);
        row.findViewById(R.id.tv_download).performClick();
        // The download and unzip finish asynchronously. The state label changing to '查看' marks the
        // end of both steps, which is why the request and file checks come after this wait.
        waitUntil(() -> "查看".contentEquals(state.getText()));
        assertEquals("tiles/zhangdian.zip", last("api/FileDownload/GetFile").param("fileName"));
        // The expected folder joins the storage root, a folder named by the tile's type key, and
        // tiles. The zip sits beside its unpacked contents, such as 15/0/0.txt.
        File folder = new File(Environment.getExternalStorageDirectory(), "aWmeMap/zibo_zhangdian/tiles");
        assertTrue(new File(folder, "zhangdian.zip").isFile());
        assertTrue(new File(folder, "15/0/0.txt").isFile());
        assertEquals(View.GONE, row.findViewById(R.id.tv_download).getVisibility());

        // The label that showed progress now opens the tile. Its intent carries the same type key
        // that named the storage folder.
        state.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("action_offline", view.getAction());
        assertEquals("zibo_zhangdian", view.getStringExtra("wme_type"));
    }
}
