package com.alnerio.gislibrary.activity;

import static org.robolectric.Shadows.shadowOf;

import com.alnerio.gislibrary.api.Config;
import com.telrovo.alnerio.baselibrary.lxl.http.manager.RetrofitManager;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/** The GIS screens' tests: a logged-in user 1 (dept 11) and the Retrofit client that the main screen sets up. */
@RunWith(RobolectricTestRunner.class)
public abstract class GisTestBase {

    protected StandInServer server;

    @Before
    public void login() throws Exception {
        server = StandInServer.start();
        synchronized (server.data) {
            if (!server.data.has("sessions")) {
                server.data.put("sessions", new JSONObject());
            }
            server.data.getJSONObject("sessions").put("gis-test-token", "1");
        }
        Util_Shared_Manage.addData("Cookie", "gis-test-token");
        Util_Shared_Manage.addData("UserID", "1");
        Util_Shared_Manage.addData("DeptId", "11");
        RetrofitManager.init(Config.GIS_BASEURL_GIS, Config.GIS_BASEURL_BUSINESS);
    }

    /** The last request the server received for a path. */
    protected StandInServer.Request last(String path) {
        List<StandInServer.Request> all = server.received(path);
        return all.get(all.size() - 1);
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp threads). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
