/*
 * Opens the single-person location screen the way the 定位 button on a person row does. It then
 * checks the marker drawn from the server's position reply and the toast shown for an unknown
 * user.
 */
package com.alnerio.gislibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alnerio.gislibrary.R;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LocationActivityTest extends GisTestBase {

    @Test
    public void personPositionShowsOneMarker() throws Exception {
        // as the person row's 定位 button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class).putExtra("UserID", 1);
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        assertEquals("当前人员的位置", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // Markers appear as child views of the first child of the map in this setup, so one child
        // means one marker.
        ViewGroup surface = (ViewGroup) ((MapView) activity.findViewById(R.id.mapview)).getChildAt(0);
        waitUntil(() -> surface.getChildCount() == 1);
        // The int UserID extra is sent as the userId parameter "1".
        assertEquals("1", last("Controllers/Map/MapDisplayHandler.ashx").param("userId"));
        assertEquals(R.mipmap.icon_main_location_mark, shadowOf(((ImageView) surface.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPersonTheServerDoesNotKnowShowsItsMessage() throws Exception {
        // 999 is a user that the test server has no record of.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class).putExtra("UserID", 999);
        Robolectric.buildActivity(LocationActivity.class, intent).setup();
        // The screen shows the server's message as a toast, not a marker.
        waitUntil(() -> "人员不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
