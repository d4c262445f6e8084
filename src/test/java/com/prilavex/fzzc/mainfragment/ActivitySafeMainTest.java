/*
 * Exercises ActivitySafeMain, its three tabs and the screens it opens, against a StandInServer
 * started before each test. The login method obtains a token from the server and writes it, with
 * the user's profile, into both the Util_Shared_Manage store and the "global_variable" preferences
 * that the screen reads. The tests share a few helpers. await polls a condition while running the
 * main looper and fails after 10 s. texts collects the text of matching TextViews depth first.
 * data parses an intent's "data" extra as JSON, and scan feeds a fake scan result back to the
 * activity. Most assertions inspect the activity the screen tried to start, or the requests the
 * server logged.
 */
package com.prilavex.fzzc.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.huawei.hms.ml.scan.HmsScan;
import com.prilavex.fzzc.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/** The main screen and its tabs as the user reaches them after login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySafeMainTest {

    StandInServer server;

    /** Logs zhangsan in at the stand-in and stores what the login stores: DB_Stata and the "global_variable" preferences. */
    @Before
    public void login() throws Exception {
        // The token comes from a real HTTP POST of the credentials to the server. Its reply is
        // read as {"data": {"token": ...}}.
        server = StandInServer.start();
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "auth/oauth2/token").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("{\"username\":\"zhangsan\",\"password\":\"zs123456\"}".getBytes("UTF-8"));
        String token = new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONObject("data").getString("token");
        // The same user id and token go into both stores, so a screen reading either one sees the
        // logged-in user.
        Util_Shared_Manage.addData("UserID", "1");
        Util_Shared_Manage.addData("Cookie", token);
        Util_Shared_Manage.addData("UserName", "zhangsan");
        Util_Shared_Manage.addData("UserData", "{\"UserID\":\"1\",\"UserName\":\"zhangsan\",\"Name\":\"张三\"}");
        RuntimeEnvironment.getApplication().getSharedPreferences("global_variable", Context.MODE_PRIVATE).edit()
                .putString("UserID", "1").putString("Cookie", token).putString("deptName", "巡检一班")
                .putString("companyName", "城东燃气公司").putString("phone", "13800000001").putString("email", "zhangsan@example.com")
                .commit();
    }

    ActivitySafeMain open() {
        return Robolectric.buildActivity(ActivitySafeMain.class).setup().get();
    }

    /**
     * Polls every 20 ms, idling the main looper each round, and calls fail once 10 s have passed.
     * A final idle runs any callbacks queued by the change that made the condition true.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            ShadowLooper.idleMainLooper();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search. It returns the text of every TextView with the given id, in tree order,
     * including the root itself.
     */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /**
     * The started screens receive their parameters as one JSON string under the "data" extra.
     */
    static JSONObject data(Intent intent) throws Exception {
        return new JSONObject(intent.getExtras().getString("data"));
    }

    GridView workGrid(ActivitySafeMain a) throws InterruptedException {
        GridView grid = a.findViewById(R.id.work_gridview);
        // The menu is ready only once the adapter holds its three entries, which arrive from the
        // server.
        await("the menu", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        return grid;
    }

    @Test
    public void opensWithThreeTabsAndShowsTheUsersToDos() throws Exception {
        ActivitySafeMain a = open();
        BottomNavigationBar bar = a.findViewById(R.id.bottom_navigation_bar);
        // The tab titles are read from the bar's own title views, in tab order.
        assertEquals(List.of("主页", "通讯录", "我的"), texts(bar, R.id.fixed_bottom_navigation_title));
        FragmentPager pager = a.findViewById(R.id.my_main_fragment);
        assertEquals(3, pager.getAdapter().getCount());
        // Selecting tab 2 is expected to move the fragment pager to page 2.
        bar.selectTab(2);
        assertEquals(2, pager.getCurrentItem());

        // The to-do request is expected to carry the logged-in user's id as the userId query
        // parameter.
        await("the to-do page", () -> !server.received("rabbitmq/message/topic/page").isEmpty());
        StandInServer.Request r = server.received("rabbitmq/message/topic/page").get(0);
        assertEquals("1", r.query.get("userId"));
        TextBanner toDos = a.findViewById(R.id.text_banner);
        // The banner is expected to hold two child views. The first carries the to-do text;
        // tapping the second opens the approval page for task t-88.
        await("the to-dos", () -> toDos.getChildCount() == 2);
        assertEquals(List.of("中山路调压箱隐患待整改"), texts(toDos.getChildAt(0), R.id.tvTag));
        toDos.getChildAt(1).performClick();
        JSONObject opened = data(shadowOf(a).getNextStartedActivity());
        assertEquals("/WorkApprove", opened.getString("path"));
        assertEquals("t-88", opened.getJSONObject("query").getString("taskId"));
    }

    @Test
    public void bannerLoadsFromTheServer() throws Exception {
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<ActivitySafeMain> controller = Robolectric.buildActivity(ActivitySafeMain.class).setup();
        ActivitySafeMain a = controller.get();
        TextView name = a.findViewById(R.id.AD_Name);
        await("the banner", () -> name.getText().toString().equals("冬季安全用气提示"));
        // One indicator child per banner, so two banners are expected.
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.indicator)).getChildCount());
        await("the banner image", () -> !server.received("upload/banner/b1.png").isEmpty());
        // back on the screen the banners take turns, each for one interval
        controller.pause().resume();
        ViewPager banners = a.findViewById(R.id.view_pager_lb);
        List<Integer> seen = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each idle advances the clock by 5 s, one interval. Starting from item 0 after
            // resume, the two banners go 0→1, 1→0, 0→1, giving [1, 0, 1].
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            seen.add(banners.getCurrentItem());
        }
        assertEquals(List.of(1, 0, 1), seen);
    }

    @Test
    public void workGridTapOpensTheWebPage() throws Exception {
        ActivitySafeMain a = open();
        GridView grid = workGrid(a);
        // The first grid item is rendered through the adapter to read its title.
        assertEquals(List.of("巡检任务"), texts(grid.getAdapter().getView(0, null, grid), R.id.text));
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("shy.cn.webmanage.WebActivityMy", next.getComponent().getClassName());
        assertEquals("/pages/inspection/taskList", data(next).getString("path"));
        assertEquals("巡检任务", data(next).getString("name"));
    }

    @Test
    public void normalManageListsEveryFunction() throws Exception {
        ActivitySafeMain a = open();
        workGrid(a);
        a.findViewById(R.id.home_normal_guanli).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NormalSelectActivity.class.getName(), next.getComponent().getClassName());
        JSONArray normal = new JSONArray(next.getStringExtra("normalArray"));
        assertEquals(5, normal.length());

        NormalSelectActivity select = Robolectric.buildActivity(NormalSelectActivity.class, next).setup().get();
        GridView grid = select.findViewById(R.id.gridView);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(List.of("安全检查"), texts(grid.getAdapter().getView(3, null, grid), R.id.text));
        grid.performItemClick(null, 3, 3);
        assertEquals("/pages/safe/checkList", data(shadowOf(select).getNextStartedActivity()).getString("path"));
    }

    @Test
    public void mineShowsTheStoredProfile() throws Exception {
        // These fields come from the "global_variable" preferences written in login, with the name
        // taken from the stored UserName.
        ActivitySafeMain a = open();
        assertEquals("zhangsan", ((TextView) a.findViewById(R.id.mine_tv_name)).getText().toString());
        assertEquals("巡检一班", ((TextView) a.findViewById(R.id.mine_tv_bumen)).getText().toString());
        assertEquals("城东燃气公司", ((TextView) a.findViewById(R.id.mine_tv_name2)).getText().toString());
        assertEquals("13800000001", ((TextView) a.findViewById(R.id.mine_tv_name3)).getText().toString());
        assertEquals("zhangsan@example.com", ((TextView) a.findViewById(R.id.mine_tv_name4)).getText().toString());
    }

    @Test
    public void checkUpdateSaysLatest() throws Exception {
        ActivitySafeMain a = open();
        // five replies that show a dialog (清理缓存, answered 否) leave the update check its reply
        for (int i = 0; i < 5; i++) {
            // The previous dialog is captured so the wait can tell that a new one has appeared.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            a.findViewById(R.id.clear_image).performClick();
            await("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        a.findViewById(R.id.linear_safe).performClick();
        await("the toast", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // The check request's path ends with the app's versionCode and ",1.0".
        List<StandInServer.Request> r = server.received("sys/versionlog/checkAppVersion/"
                + a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionCode + ",1.0");
        assertFalse(r.isEmpty());
    }

    @Test
    public void clearCacheDeletesTheImages() throws Exception {
        // A file placed in the image cache directory before the screen opens. Clearing is expected
        // to delete it.
        File image = new File(ConstantBase.FILEPATH + ConstantBase.File_Image + "a.png");
        image.getParentFile().mkdirs();
        assertTrue(image.createNewFile());
        ActivitySafeMain a = open();
        a.findViewById(R.id.clear_image).performClick();
        await("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否清理缓存", shadowOf(dialog).getTitle().toString());
        // Here the negative button is the one that performs the clearing, as the success toast
        // awaited next shows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await("the toast", () -> "清理成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(image.exists());
    }

    @Test
    public void logoutOpensTheLogin() throws Exception {
        ActivitySafeMain a = open();
        a.findViewById(R.id.btn_logout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("team.cn.basicsmanage.activity.LoginActivityBase", next.getComponent().getClassName());
        // Logging out both starts the login screen and finishes the main screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void addressBookPageGetsTheUserData() throws Exception {
        ActivitySafeMain a = open();
        ((BottomNavigationBar) a.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        ShadowLooper.idleMainLooper();
        BridgeWebView web = a.findViewById(R.id.webview_bge);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("pages/sys/mailList/index"));
        // Sends a JsBridge message the way the page's script would. The queued message names the
        // handler and a callback id, is URL-encoded into a fetch-queue URL, and is passed to the
        // WebViewClient.
        String message = new JSONArray().put(new JSONObject().put("handlerName", "web_getUserData").put("data", "")
                .put("callbackId", "cb_1")).toString();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(message, "UTF-8"));
        ShadowLooper.idleMainLooper();
        String sent = shadowOf(web).getLastLoadedUrl();
        // The reply is loaded as a script URL with the JSON between single quotes. Doubled
        // backslashes are reduced before parsing.
        String json = sent.substring(sent.indexOf('\'') + 1, sent.lastIndexOf('\'')).replace("\\\\", "\\");
        JSONObject reply = new JSONObject(json);
        // The reply's responseId must echo the callbackId sent, so the page can match answer to
        // request.
        assertEquals("cb_1", reply.getString("responseId"));
        assertEquals("张三", new JSONObject(reply.getString("responseData")).getString("Name"));
    }

    Activity scan(ActivitySafeMain a, String code) {
        // The scan button is expected to start the HMS ScanActivity. Its result is delivered back
        // as an HmsScan under "SCAN_RESULT", as if the scan succeeded.
        a.findViewById(R.id.title_back_lk).performClick();
        Intent scanner = shadowOf(a).getNextStartedActivity();
        assertEquals("com.huawei.hms.hmsscankit.ScanActivity", scanner.getComponent().getClassName());
        shadowOf(a).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan(HmsScan.QRCODE_SCAN_TYPE, code)));
        return a;
    }

    @Test
    public void scannedDeviceOpensItsPage() throws Exception {
        ActivitySafeMain a = open();
        scan(a, "FZ0001");
        // peek leaves the intent in place, so the following get still returns it.
        await("the device page", () -> shadowOf(a).peekNextStartedActivity() != null);
        JSONObject data = data(shadowOf(a).getNextStartedActivity());
        assertEquals("/AccountView", data.getString("path"));
        assertTrue(data.getString("id").contains("dev-001"));
    }

    @Test
    public void unknownScannedCodeShowsTheToast() throws Exception {
        ActivitySafeMain a = open();
        scan(a, "NOPE");
        await("the toast", () -> "系统未录入此设备!".equals(ShadowToast.getTextOfLatestToast()));
        // Even for an unknown code, the screen asks the server about it before showing the toast.
        assertFalse(server.received("device/account/code/NOPE").isEmpty());
    }
}
