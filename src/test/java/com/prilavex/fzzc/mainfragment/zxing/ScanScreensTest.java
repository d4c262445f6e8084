/*
 * Robolectric tests that open each scan screen through its Util_Aroute key, hand it a scanner
 * result and check what it does next. Two of the screens open a page with looked-up data, and the
 * code-scan screen returns the code to its caller. setUp logs in through
 * ReadTextActivityTest.login, which yields the StandInServer whose received requests the task test
 * inspects. It also builds a plain Activity that every route starts from. The scanned helper must
 * run before opened or the result checks, because it delivers the scan result that drives each
 * screen.
 */
package com.prilavex.fzzc.mainfragment.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static team.cn.basicsmanage.activity.ReadTextActivityTest.opened;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScan;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;
import team.cn.basicsmanage.activity.ReadTextActivityTest;
import team.cn.basicsmanage.util.Util_Aroute;

/** The scan screens open from their route keys, scan (HMS stand-in) and look the code up on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ScanScreensTest {

    private StandInServer server;
    /**
     * Opener for every route; its next started activity is the scan screen under test.
     */
    private Activity page;

    @Before
    public void loggedIn() throws Exception {
        // login() returns the server the screens talk to; it is kept so a test can read the
        // requests that server received.
        server = ReadTextActivityTest.login();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void deviceScanOpensTheDeviceLedger() throws Exception {
        // The device route takes no json; opened returns the data of the page the scan screen
        // started, expected to be the ledger view for the looked-up device.
        Activity scan = scanned("WebToTestScanActivity", null, TestScanDeviceActivity.class, "FZ0001");
        JSONObject data = opened(scan);
        assertEquals("/AccountView", data.getString("path"));
        assertTrue(data.getString("id").contains("dev-001"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void taskScanOpensTheTaskOfItsType() throws Exception {
        Activity scan = scanned("WebToTestScanTaskActivity", "{\"taskType\":\"1392650180119658498\"}", TestScanTaskActivity.class, "FZ0001");
        JSONObject data = opened(scan);
        assertEquals("/inspectionAddOrUpdate", data.getString("path"));
        assertEquals("设备巡检", data.getString("title"));
        assertEquals("task-101", data.getString("id"));
        // The scanned code is sent to the task lookup as its nfcCode parameter; get(0) reads the
        // first such request.
        assertEquals("FZ0001", server.received("plan/taskItem/getTaskId").get(0).param("nfcCode"));
    }

    @Test
    public void codeScanGoesBackToThePage() throws Exception {
        Activity scan = scanned("GetNFC", null, TestScanActivity.class, "FZ0001");
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("FZ0001", shadowOf(scan).getResultIntent().getStringExtra("data"));
        assertTrue(scan.isFinishing());
    }

    /** Opens the screen by its route key from a page, and hands it the scanned code. */
    private Activity scanned(String key, String json, Class<? extends Activity> screen, String code) {
        Util_Aroute.aroutToActicity(page, key, json);
        // Runs work the route posted to the main looper, so the started intent is there to read.
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        Activity scan = Robolectric.buildActivity(screen, open).setup().get();
        // The screen is expected to start the scanner during setup; reusing that intent lets
        // receiveResult answer that very request.
        Intent scanner = shadowOf(scan).getNextStartedActivity();
        // The result carries a QR-type HmsScan holding the code under the SCAN_RESULT extra.
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", new HmsScan(HmsScan.QRCODE_SCAN_TYPE, code)));
        return scan;
    }
}
