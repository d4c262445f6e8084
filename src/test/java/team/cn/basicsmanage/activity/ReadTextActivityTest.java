/*
 * Checks the NFC read path. An NDEF text record delivered through onNewIntent is looked up on the
 * server and leads either to a WebActivityMy screen whose JSON data names the page, or to a toast
 * when the code is unknown. login() gets a token through HttpBase and stores it as Cookie before
 * any screen is built. page() builds list screens with a path in their data, touch() delivers the
 * tag, and opened() waits for and decodes the next started activity.
 */
package team.cn.basicsmanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import shy.cn.webmanage.WebActivityMy;
import shy.cn.webmanage.WebActivityNoTitle;
import standin.server.StandInServer;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/** An NFC text tag read (ActivityBase's foreground dispatch) opens the device ledger, or on a list page the page of its task. */
@RunWith(RobolectricTestRunner.class)
public class ReadTextActivityTest {

    private StandInServer server;
    private ReadTextActivity activity;

    @Before
    public void loggedIn() throws Exception {
        // Login must come first, so the activity is built only after the token is stored.
        server = login();
        activity = Robolectric.buildActivity(ReadTextActivity.class).setup().get();
    }

    /** Logs zhangsan in through HttpBase on the stand-in server and keeps the token as the app does. */
    public static StandInServer login() throws Exception {
        StandInServer server = StandInServer.start();
        // A one-element array lets the anonymous callback hand the token back to this method.
        final String[] token = {null};
        HttpBase.getInstans().getLogin(new JSONObject().put("username", "zhangsan").put("password", "zs123456"),
                new HttpBase.OnCallBack() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response, String body) {
                        // Pulls the token out of the raw body with a regex that replaces the whole
                        // body with group 1, the characters between "token":" and the next quote.
                        // For a body {"token":"abc","x":1} the result is abc. A body with no token
                        // field comes back unchanged, because replaceAll leaves unmatched input as
                        // is.
                        token[0] = body.replaceAll(".*\"token\":\"([^\"]*)\".*", "$1");
                    }
                });
        // Sleeps in 20 ms steps for up to 10 s until the callback has set the token.
        long end = System.currentTimeMillis() + 10000;
        while (token[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Util_Shared_Manage.addData("Cookie", token[0]);
        return server;
    }

    @Test
    public void knownDeviceTagOpensTheDeviceLedger() throws Exception {
        // On the plain ReadTextActivity screen, the tag code FZ0001 opens the device ledger page,
        // whose id carries the device id.
        JSONObject data = opened(touch(activity, "FZ0001"));
        assertEquals("/AccountView", data.getString("path"));
        assertEquals("设备台账", data.getString("title"));
        assertTrue(data.getString("id").contains("dev-001"));
    }

    @Test
    public void tagOnATaskListPageOpensTheTask() throws Exception {
        // The same tag read on a task list page leads somewhere else: the inspection form for
        // task-101.
        JSONObject data = opened(touch(page(WebActivityMy.class, "/inspectionDeviceList"), "FZ0001"));
        assertEquals("/inspectionAddOrUpdate", data.getString("path"));
        assertEquals("task-101", data.getString("id"));
    }

    @Test
    public void tagOnADeviceListPageOpensTheDevicePage() throws Exception {
        // On a device list page the target is the device form, with the device id passed as query
        // rather than id.
        JSONObject data = opened(touch(page(WebActivityNoTitle.class, "/inspectionActiveDeviceList"), "FZ0001"));
        assertEquals("/inspectionActiveAddOrUpdate", data.getString("path"));
        assertEquals("dev-001", data.getString("query"));
    }

    @Test
    public void unknownTagShowsTheToast() throws Exception {
        touch(activity, "XX0404");
        long end = System.currentTimeMillis() + 10000;
        // Polls until the expected toast text appears, failing after 10 s. The looper is idled on
        // each round so the toast posted from the reply can show.
        while (!"系统未录入此设备!".equals(ShadowToast.getTextOfLatestToast())) {
            assertTrue("the toast shows", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // No screen opened, yet the lookup for the code did reach the server.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(server.received("device/account/code/XX0404").isEmpty());
    }

    /** A web screen showing the list page at path, as the home menu opens it. */
    private static ActivityBase page(Class<? extends ActivityBase> screen, String path) throws Exception {
        // The list screens read their page from a JSON data extra that holds path and title.
        String data = new JSONObject().put("path", path).put("title", "列表").toString();
        return Robolectric.buildActivity(screen, new Intent().putExtra("data", data)).setup().get();
    }

    private static ActivityBase touch(ActivityBase screen, String text) {
        // Calls onNewIntent directly with an ACTION_NDEF_DISCOVERED intent. It holds one NDEF
        // message with a single text record in language zh, the form the tag read arrives in.
        screen.onNewIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                new NdefMessage[] {new NdefMessage(NdefRecord.createTextRecord("zh", text))}));
        return screen;
    }

    /** The data of the web screen the read opens. */
    public static JSONObject opened(Activity screen) throws Exception {
        Intent next;
        long end = System.currentTimeMillis() + 10000;
        // getNextStartedActivity removes the intent it returns, so each call to opened takes the
        // next started screen.
        while ((next = shadowOf(screen).getNextStartedActivity()) == null) {
            assertTrue("a page opens", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Whichever screen the read came from, the target must be WebActivityMy.
        assertEquals(WebActivityMy.class.getName(), next.getComponent().getClassName());
        return new JSONObject(next.getStringExtra("data"));
    }
}
