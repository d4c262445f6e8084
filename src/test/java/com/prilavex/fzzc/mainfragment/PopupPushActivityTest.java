/*
 * Checks that a push popup given a title, summary and empty extMap starts ActivitySafeMain and
 * finishes itself.
 */
package com.prilavex.fzzc.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A tapped Aliyun push notice (the push stand-in's popup) opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PopupPushActivityTest {

    @Test
    public void openedNoticeGoesToTheMainScreen() {
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), PopupPushActivity.class)
                .putExtra("title", "停气通知").putExtra("summary", "中山路今晚停气").putExtra("extMap", "{}");
        // Only create() runs, so both the redirect and the finish are expected from onCreate
        // alone.
        PopupPushActivity popup = Robolectric.buildActivity(PopupPushActivity.class, notice).create().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(ActivitySafeMain.class.getName(), next.getComponent().getClassName());
        assertTrue(popup.isFinishing());
    }
}
