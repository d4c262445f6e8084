/*
 * Drives the login screen under Robolectric against StandInServer. Each test types credentials
 * into the two fields and clicks the login button, then polls until the asynchronous reply shows
 * up as a started activity or a toast. The success case checks what the app keeps after login,
 * through Util_Shared_Manage and through the global_variable preferences file. The failure cases
 * check that the screen stays open and that an empty name sends no token request to the server.
 */
package team.cn.basicsmanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;


import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import team.cn.basicsmanage.R;
import team.cn.basicsmanage.util.Util_Shared_Manage;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityBaseTest {

    private StandInServer server;
    private LoginActivityBase activity;

    /**
     * Runs before each test. The server is started first, then setup() creates the activity and
     * brings it through resume, so the login fields exist.
     */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        activity = Robolectric.buildActivity(LoginActivityBase.class).setup().get();
    }

    private void login(String user, String password) {
        ((EditText) activity.findViewById(R.id.login_et_username)).setText(user);
        ((EditText) activity.findViewById(R.id.login_et_password)).setText(password);
        activity.findViewById(R.id.login_btn_login).performClick();
    }

    /**
     * Polls the condition for up to 10 s, draining the main looper every 20 ms so callbacks posted
     * from the network thread run. It never fails on timeout; the caller's asserts then report
     * what is missing. The final idle runs anything posted after the condition turned true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void seededUserLogsInToTheMainScreenWithUserDataStored() throws Exception {
        login("zhangsan", "zs123456");
        // The next screen is opened with startActivityForResult, so the wait peeks at that queue.
        // Peeking leaves the intent in place for the get below.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The started intent carries a JSON string in its data extra, whose endRoute names the
        // route to open.
        assertEquals("/parent/lxl/MainLxlActivity", new JSONObject(started.getStringExtra("data")).optString("endRoute"));
        assertTrue(activity.isFinishing());
        assertEquals("1", Util_Shared_Manage.getString("UserID"));
        assertEquals("zhangsan", Util_Shared_Manage.getString("UserName"));
        // The stored Cookie must be a key in the server's sessions table, so it is a token the
        // server issued.
        assertNotNull(server.data.getJSONObject("sessions").optString(Util_Shared_Manage.getString("Cookie"), null));
        assertEquals("ProcessInspector", new JSONObject(Util_Shared_Manage.getString("UserData")).optString("Role"));
        // The same values are also expected in the global_variable preferences file, which is read
        // here directly.
        SharedPreferences prefs = activity.getSharedPreferences("global_variable", 0);
        assertEquals("1", prefs.getString("UserID", ""));
        assertEquals(Util_Shared_Manage.getString("Cookie"), prefs.getString("Cookie", ""));
        assertEquals("巡检一班", prefs.getString("deptName", ""));
        // a removed key reads empty; the others stay
        assertTrue(Util_Shared_Manage.removeData("UserName"));
        assertEquals("", Util_Shared_Manage.getString("UserName"));
        assertEquals("1", Util_Shared_Manage.getString("UserID"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        login("zhangsan", "wrong");
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // Neither a next screen was requested nor did the activity start finishing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void emptyUserNameIsRefusedWithoutARequest() {
        // Counts the token requests already received, so the check below sees only requests made
        // by this click.
        int before = server.received("auth/oauth2/token").size();
        login("", "zs123456");
        // One idle is enough because the refusal comes without any network wait.
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.login_username_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.received("auth/oauth2/token").size());
    }
}
