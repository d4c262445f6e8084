/*
 * Checks the track playback screen for one finished session. It covers the request the screen
 * sends, the summary labels it fills from the reply, and play, pause, fast-forward and the end of
 * playback. It also checks that destroying a paused screen ends its playback thread. Dates are
 * built from today, so the expected strings hold on any day the tests run.
 */
package com.alnerio.gislibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alnerio.gislibrary.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BaiduMapLineActivityTest extends GisTestBase {

    @Test
    public void sessionTrackShowsLengthDurationAndPlaysPausesAndEnds() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Intent intent = sessionTrack(today);
        ActivityController<BaiduMapLineActivity> controller = Robolectric.buildActivity(BaiduMapLineActivity.class, intent).setup();
        BaiduMapLineActivity activity = controller.get();
        TextView length = activity.findViewById(R.id.line_length);
        // An empty length label means the track reply has not been shown yet.
        waitUntil(() -> length.getText().length() > 0);
        JSONObject sent = last("gismap/checkSign/getCheckLine").json();
        assertEquals("1", sent.getString("id"));
        // signIn is forwarded from the signID extra, not computed.
        assertEquals(today + " 08:00:00", sent.getString("signIn"));
        assertEquals("636.53m", length.getText().toString());
        // The 30 minutes match the 08:00 to 08:30 span of the session.
        assertEquals("30分钟", ((TextView) activity.findViewById(R.id.time_length)).getText().toString());
        assertEquals("张三", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals(today + " 08:00:00---" + today + " 08:30:00", ((TextView) activity.findViewById(R.id.inspection_time)).getText().toString());

        // playback starts by itself; a tap pauses it, another a second later resumes it; faster skips track points
        ImageView play = activity.findViewById(R.id.guiji_player_line);
        // While playing, the button shows guiji_stop; after a pause it shows guiji_player.
        assertEquals(R.mipmap.guiji_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.mipmap.guiji_player, shadowOf(play.getDrawable()).getCreatedFromResId());
        Thread.sleep(1000); // a held pause: the resume tap must still reach the playing thread
        play.performClick();
        activity.findViewById(R.id.guiji_kuaijin1).performClick();
        SeekBar seekBar = activity.findViewById(R.id.seekBar_line);
        // When playback ends the icon resets to guiji_player, so this waits for the end, after
        // which the seek bar is full.
        waitUntil(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.mipmap.guiji_player);
        assertEquals(2, seekBar.getMax());
        assertEquals(2, seekBar.getProgress());
        // Destroying ends the playback thread, as the next test checks for a paused one.
        controller.destroy();
    }

    @Test
    public void destroyingAPausedPlaybackEndsItsThread() throws Exception {
        Intent intent = sessionTrack(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        ActivityController<BaiduMapLineActivity> controller = Robolectric.buildActivity(BaiduMapLineActivity.class, intent).setup();
        // The playback thread is a private field read by reflection, and it stays null until
        // playback starts.
        Field thread = BaiduMapLineActivity.class.getDeclaredField("thread");
        thread.setAccessible(true);
        waitUntil(() -> {
            try {
                return thread.get(controller.get()) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        ((ImageView) controller.get().findViewById(R.id.guiji_player_line)).performClick();
        controller.pause().stop().destroy();
        Thread playback = (Thread) thread.get(controller.get());
        playback.join(5000);
        // A thread still held in its pause would outlast the 5-second join and fail here.
        assertFalse(playback.isAlive());
    }

    /** The track of today's 08:00–08:30 session of user 1, as the attendance tree opens it for a finished session. */
    private static Intent sessionTrack(String today) throws Exception {
        // signID carries the signIn and signOut of the session as a JSON string, and UserID is
        // passed as a string.
        return new Intent(RuntimeEnvironment.getApplication(), BaiduMapLineActivity.class)
                .putExtra("UserID", "1").putExtra("UserName", "张三").putExtra("now", today)
                .putExtra("signID", new JSONObject().put("signIn", today + " 08:00:00").put("signOut", today + " 08:30:00").toString());
    }
}
