/*
 * Checks that the identity-choice screen, reached through its ARouter route, starts
 * ActivitySafeMain with extra "isSF" set to "1" and finishes itself when its yes button is tapped.
 */
package com.prilavex.fzzc.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prilavex.fzzc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import team.cn.basicsmanage.ConstantBase;

/** The identity choice (its route) opens the main screen with extra "isSF". */
@RunWith(RobolectricTestRunner.class)
public class MainSelectSFActivityTest {

    @Test
    public void choiceOpensTheMainScreenWithIt() {
        // A bare activity serves as the starting point for the router. ARouter's greenChannel
        // skips interceptors, so navigation goes straight to the route.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build(ConstantBase.Activity_URL_SELECTSF).greenChannel().navigation(page);
        ShadowLooper.idleMainLooper();
        // The intent the router started is reused to build the real screen, so the screen sees the
        // same extras.
        Intent open = shadowOf(page).getNextStartedActivity();
        MainSelectSFActivity select = Robolectric.buildActivity(MainSelectSFActivity.class, open).setup().get();

        select.findViewById(R.id.btn_sf_yes).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(ActivitySafeMain.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("isSF"));
        assertTrue(select.isFinishing());
    }
}
