/*
 * Opens the address search screen with a search word, as the map's search box does, and checks the
 * request and the places listed.
 */
package com.alnerio.gislibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alnerio.gislibrary.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MapSearchActivityTest extends GisTestBase {

    @Test
    public void addressSearchListsThePlaces() throws Exception {
        // as the map's search box opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapSearchActivity.class).putExtra("searchName", "人民");
        MapSearchActivity activity = Robolectric.buildActivity(MapSearchActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // The adapter is set only once the search reply arrives.
        waitUntil(() -> list.getAdapter() != null);
        // Search parameters travel inside a jsonData object in the request body.
        JSONObject sent = last("api/drawgrid/SearchAddress").json().getJSONObject("jsonData");
        assertEquals("淄博", sent.getString("city"));
        assertEquals(4, list.getAdapter().getCount());
        // Each row title joins the place name, city and district with dashes.
        assertEquals("人民公园-淄博市-张店区", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());
    }
}
