package team.cn.basicsmanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import standin.server.StandInServer;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/** An NFC text tag read on a device list page (ActivityBase's foreground dispatch) opens that device's page. */
@RunWith(RobolectricTestRunner.class)
public class ReadTextActivityTest {

    private ReadTextActivity activity;

    @Before
    public void loggedInOnAListPage() throws Exception {
        StandInServer.start();
        final String[] token = {null};
        HttpBase.getInstans().getLogin(new JSONObject().put("username", "zhangsan").put("password", "zs123456"),
                new HttpBase.OnCallBack() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response, String body) {
                        token[0] = body.replaceAll(".*\"token\":\"([^\"]*)\".*", "$1");
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        while (token[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Util_Shared_Manage.addData("Cookie", token[0]);
        activity = Robolectric.buildActivity(ReadTextActivity.class).setup().get();
        // the page the tag is read on: 主动巡检's device list (nothing in the app sets web_path yet)
        activity.web_path = "inspectionActiveDeviceList";
    }

    @Test
    public void knownDeviceTagOpensItsPage() throws Exception {
        touch("FZ0001");
        Intent next;
        long end = System.currentTimeMillis() + 10000;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null) {
            assertTrue("a page opens", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(WebActivityMy.class.getName(), next.getComponent().getClassName());
        JSONObject data = new JSONObject(next.getStringExtra("data"));
        assertEquals("/inspectionActiveAddOrUpdate", data.getString("path"));
        assertEquals("dev-001", data.getString("query"));
    }

    @Test
    public void unknownTagShowsTheToast() throws Exception {
        touch("XX0404");
        long end = System.currentTimeMillis() + 10000;
        while (!"系统未录入此设备!".equals(ShadowToast.getTextOfLatestToast())) {
            assertTrue("the toast shows", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private void touch(String text) {
        activity.onNewIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                new NdefMessage[] {new NdefMessage(NdefRecord.createTextRecord("zh", text))}));
    }
}
