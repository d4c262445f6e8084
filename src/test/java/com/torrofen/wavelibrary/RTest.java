/*
 * Checks that the wave library's R constants resolve in the built resources: the color and string
 * ids map back to their entry names, and the color id yields the expected color value.
 */
package com.torrofen.wavelibrary;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The committed R of the wave library keeps its numbers: the built resources answer them. */
@RunWith(RobolectricTestRunner.class)
public class RTest {

    @Test
    public void committedIdsNameTheBuiltResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("waveform_selected", context.getResources().getResourceEntryName(R.color.waveform_selected));
        assertEquals(0xFF2196F3, context.getColor(R.color.waveform_selected));
        assertEquals("app_name", context.getResources().getResourceEntryName(R.string.app_name));
    }
}
