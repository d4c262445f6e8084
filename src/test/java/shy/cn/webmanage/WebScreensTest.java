/*
 * Robolectric tests of the web screens WebActivityMy, WebActivityNoTitle and WebActivityGis: how
 * they open from intent data and how each JS-bridge handler answers. sendNoWait feeds a handler
 * call to the WebView client as a page's queue fetch would. The screen's reply is read back from
 * the last javascript: url the WebView loaded, which lastMessage decodes. send polls for that
 * reply for up to 10 seconds, for handlers that wait on the server. setUp starts StandInServer,
 * maps the web-test-token session to its first user, stores that token and user in shared data,
 * and resets ConstantBase statics.
 */
package shy.cn.webmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.alnerio.gislibrary.weight.WebStatistics;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import shy.cn.webmanage.videoview.VideoPlayActivity;
import standin.server.StandInServer;
import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.NetWorkConnected;
import team.cn.basicsmanage.dataForever.DB_OffLineModel;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.service.CoordsConversion;
import team.cn.basicsmanage.service.Gps;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/**
 * The web screens opened from their routes, and each JS-bridge handler job sent as a page sends it
 * (a "yy://return/_fetchQueue/" message), checking the answer the page gets.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * The user JSON stored in setUp; web_getUserData and the gis page data are expected to return
     * it unchanged.
     */
    private static final String USER = "{\"UserID\":\"7\",\"UserName\":\"巡检员\",\"Role\":\"1\"}";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Locks server.data while it creates the sessions object if absent and maps web-test-token
        // to the first user's id, so requests carrying that token are accepted.
        synchronized (server.data) {
            if (!server.data.has("sessions")) {
                server.data.put("sessions", new JSONObject());
            }
            server.data.getJSONObject("sessions").put("web-test-token", server.data.getJSONArray("users").getJSONObject(0).getString("id"));
        }
        Util_Shared_Manage.addData("Cookie", "web-test-token");
        Util_Shared_Manage.addData("UserData", USER);
        Util_Shared_Manage.addData("UserName", "巡检员");
        Util_Shared_Manage.addData("UserID", "7");
        // These statics can keep values set by an earlier test, so each is reset here.
        ConstantBase.VUERoute = "/addEvent";
        ConstantBase.url = "";
        ConstantBase.ersultcode = 0;
        ConstantBase.isShow_SearchVIew = false;
        ConstantBase.shujuResend = null;
    }

    // ---- screens opened from their routes ----

    @Test
    public void titledWebScreenTakesTheNameTheHomeMenuSends() {
        // The home menu sends name rather than title; the screen is expected to show it in
        // tv_title.
        WebActivityMy my = open(WebActivityMy.class, "{\"path\":\"/feedback\",\"name\":\"意见反馈\"}");
        assertEquals("意见反馈", ((TextView) my.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void webJumpActivityOpensTheTitledWebScreenWithoutMap() throws Exception {
        WebActivityNoTitle from = open(WebActivityNoTitle.class, "{\"path\":\"/home\",\"title\":\"首页\"}");
        // sendNoWait is enough here because the handler only starts a screen, and its intent is
        // read right after.
        sendNoWait(from.bridgeWebView, "web_jumpActivity", "{\"path\":\"/eventview\",\"title\":\"事件详情\"}");

        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivityMy.class.getName(), intent.getComponent().getClassName());
        WebActivityMy my = Robolectric.buildActivity(WebActivityMy.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("事件详情", ((TextView) my.findViewById(R.id.tv_title)).getText().toString());
        // tv_extra stays hidden on WebActivityMy.
        assertEquals(View.GONE, my.findViewById(R.id.tv_extra).getVisibility());
        // The path /eventview is loaded as URL_WEB + eventview, without its leading slash.
        assertEquals(ConstantBase.URL_WEB + "eventview", shadowOf(my.bridgeWebView).getLastLoadedUrl());
    }

    @Test
    public void noTitleScreenOpensForAPageWithNeitherTitleNorData() {
        WebActivityNoTitle nt = open(WebActivityNoTitle.class, "{\"path\":\"/eventview\"}");
        // Only the url's ending is checked, since the base is whatever URL_WEB holds.
        assertTrue(shadowOf(nt.bridgeWebView).getLastLoadedUrl().endsWith("eventview"));
    }

    @Test
    public void gisScreenOpensFromItsRouteAndSendsThePageRouteDataAndUser() throws Exception {
        WebActivityGis from = open(WebActivityGis.class, "{\"path\":\"/home\",\"title\":\"首页\"}");
        // The gis route carries its title inside data.name, which the next screen shows.
        sendNoWait(from.bridgeWebView, "web_jump_gis_Activity", "{\"path\":\"/pipeMap\",\"data\":{\"name\":\"管网图\"}}");

        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivityGis.class.getName(), intent.getComponent().getClassName());
        WebActivityGis gis = Robolectric.buildActivity(WebActivityGis.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("管网图", ((TextView) gis.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(ConstantBase.URL_WEB + "pipeMap", shadowOf(gis.bridgeWebView).getLastLoadedUrl());
        TextView extra = gis.findViewById(R.id.tv_extra);
        MapView map = gis.findViewById(R.id.mapview);
        // The map starts hidden; clicking tv_extra shows it and switches the label to the hide-map
        // text.
        assertEquals(View.GONE, map.getVisibility());
        extra.performClick();
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals("隐藏地图", extra.getText().toString());

        // pageLoaded fires onPageFinished and decodes the functionInJs message; path is compared
        // with slashes removed, so /pipeMap and pipeMap both match.
        JSONObject data = new JSONObject(pageLoaded(gis.bridgeWebView));
        assertEquals("pipeMap", data.getString("path").replace("/", ""));
        assertEquals(USER, data.getString("user"));
        assertEquals("web-test-token", data.getString("userToken"));
        assertEquals("7", data.getString("userID"));
        assertEquals(ConstantBase.URL_P, data.getString("url_path"));
    }

    @Test
    public void noTitleScreenOpensFromItsRouteLoadsAFullUrlAsIsAndClosesFromApp() throws Exception {
        WebActivityNoTitle from = open(WebActivityNoTitle.class, "{\"path\":\"/home\",\"title\":\"首页\"}");
        // A full url on the server; the no-title route must load it unchanged instead of prefixing
        // URL_WEB.
        String page = server.url() + "sys/oss/file/manual.pdf";
        sendNoWait(from.bridgeWebView, "web_jumpNoTitleActivity", "{\"path\":\"" + page + "\",\"title\":\"手册\"}");

        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivityNoTitle.class.getName(), intent.getComponent().getClassName());
        WebActivityNoTitle nt = Robolectric.buildActivity(WebActivityNoTitle.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(page, shadowOf(nt.bridgeWebView).getLastLoadedUrl());
        // Both file-url access settings are expected to be off for the loaded page.
        assertFalse(nt.bridgeWebView.getSettings().getAllowUniversalAccessFromFileURLs());
        assertFalse(nt.bridgeWebView.getSettings().getAllowFileAccessFromFileURLs());
        // the page may also call the screen through $App; a page of another origin may not
        WebActivityNoTitle.JsJavaBridge app = (WebActivityNoTitle.JsJavaBridge) shadowOf(nt.bridgeWebView).getJavascriptInterface("$App");
        // The result of onFinishActivity follows the origin of the page started most recently, so
        // the order of these onPageStarted calls decides each outcome.
        shadowOf(nt.bridgeWebView).getWebViewClient().onPageStarted(nt.bridgeWebView, "https://example.com/", null);
        app.onFinishActivity();
        assertFalse(nt.isFinishing());
        shadowOf(nt.bridgeWebView).getWebViewClient().onPageStarted(nt.bridgeWebView, page, null);
        app.onFinishActivity();
        assertTrue(nt.isFinishing());
    }

    @Test
    public void statisticsPopupAnswersAppOnlyForTheAppsOwnPages() throws Exception {
        // The popup only needs a host Activity; that activity finishing is how onFinishActivity
        // shows it acted.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebStatistics popup = new WebStatistics(activity);
        WebStatistics.JsJavaBridge app = (WebStatistics.JsJavaBridge) shadowOf(popup.bridgeWebView).getJavascriptInterface("$App");
        shadowOf(popup.bridgeWebView).getWebViewClient().onPageStarted(popup.bridgeWebView, "https://baidu.com/", null);
        app.onFinishActivity();
        assertFalse(activity.isFinishing());
        // An app page here is a url starting with NetWorkConnected.getUrl().
        shadowOf(popup.bridgeWebView).getWebViewClient().onPageStarted(popup.bridgeWebView, NetWorkConnected.getUrl() + "statistics", null);
        app.onFinishActivity();
        assertTrue(activity.isFinishing());
    }

    // ---- location ----

    @Test
    public void showMylocationGisAnswersTheFixInWgs84() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With fine location granted and a simulated GPS fix, the handler is expected to read the
        // fix from LocationManager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        WebActivityGis gis = open(WebActivityGis.class, "{\"path\":\"/home\",\"title\":\"首页\"}");

        // The answer fields are named BD_ but must equal the WGS-84 input within 1e-4 degrees, so
        // no datum shift is applied.
        JSONObject answer = new JSONObject(send(gis.bridgeWebView, "show_mylocation_gis", ""));
        assertEquals(30.25, answer.getDouble("BD_Latitude"), 1e-4);
        assertEquals(120.15, answer.getDouble("BD_Longitude"), 1e-4);
        assertFalse(answer.getString("BD_Time").isEmpty());
    }

    @Test
    public void webGetRealtimeLocationAnswersTheStoredFixAndPatrol() throws Exception {
        // Location and patrol id are stored under DB_Stata keys; the answer turns them into a
        // coordinates array of [longitude, latitude] strings.
        Util_Shared_Manage.addData(DB_Stata.location, "{\"BD_Latitude\":30.2,\"BD_Longitude\":120.1,\"BD_Address\":\"示例路1号\"}");
        Util_Shared_Manage.addData(DB_Stata.PipeInspectionID, "P-3");
        WebActivityGis gis = open(WebActivityGis.class, "{\"path\":\"/addEvent\",\"title\":\"上报\"}");

        JSONObject answer = new JSONObject(send(gis.bridgeWebView, "web_get_realtime_Location", ""));
        // Longitude comes first: the stored 30.2 and 120.1 give [["120.1","30.2"]].
        assertEquals("[[\"120.1\",\"30.2\"]]", answer.getJSONArray("coordinates").toString());
        assertEquals("示例路1号", answer.getString("address"));
        assertEquals("P-3", answer.getString("PipeInspectionID"));
    }

    @Test
    public void webGetLocationAnswersTheFixTheGpsServiceStored() throws Exception {
        // The fix under Gps_Location uses the ConstantBase key names; the answer has the same
        // longitude-first shape.
        Util_Shared_Manage.addData("Gps_Location", new JSONObject().put(ConstantBase.BD_Latitude, 30.3)
                .put(ConstantBase.BD_Longitude, 120.2).put(ConstantBase.BD_Address, "示例路2号").toString());
        WebActivityGis gis = open(WebActivityGis.class, "{\"path\":\"/addEvent\",\"title\":\"上报\"}");

        JSONObject answer = new JSONObject(send(gis.bridgeWebView, "web_getLocation", ""));
        assertEquals("[[\"120.2\",\"30.3\"]]", answer.getJSONArray("coordinates").toString());
        assertEquals("示例路2号", answer.getString("address"));
    }

    @Test
    public void showGisPutsAMarkerOnTheMapAndCentresIt() throws Exception {
        WebActivityGis gis = open(WebActivityGis.class, "{\"path\":\"/pipeMap\",\"title\":\"管网图\"}");
        // A Point lists longitude 120.1 first, then latitude 30.2.
        sendNoWait(gis.bridgeWebView, "show_gis", "{\"type\":\"Point\",\"coordinates\":[120.1,30.2]}");

        MapView map = gis.findViewById(R.id.mapview);
        // Markers are read from the map view's first child, with the newest marker as the tag of
        // its last child.
        android.view.ViewGroup surface = (android.view.ViewGroup) map.getChildAt(0);
        Marker marker = (Marker) surface.getChildAt(surface.getChildCount() - 1).getTag();
        // The expected position is computed with CoordsConversion.gps84_To_Gcj02, which takes
        // latitude first.
        Gps gcj = CoordsConversion.gps84_To_Gcj02(30.2, 120.1);
        LatLng position = (LatLng) field(marker, Marker.class, "position");
        assertEquals(gcj.getWgLat(), position.latitude, 1e-9);
        assertEquals(gcj.getWgLon(), position.longitude, 1e-9);
        // The map status target equals the marker position, so the map is centred on it; both
        // fields are private and read by reflection.
        assertEquals(position, field(field(map.getMap(), BaiduMap.class, "status"), MapStatus.class, "target"));
    }

    // ---- user data and navigation ----

    @Test
    public void webGetUserDataAnswersTheStoredUser() throws Exception {
        WebActivityNoTitle nt = open(WebActivityNoTitle.class, "{\"path\":\"/mine\",\"title\":\"我的\"}");
        assertEquals(USER, send(nt.bridgeWebView, "web_getUserData", ""));
    }

    @Test
    public void webBackWithRefreshReturns101AndTheOpenerSendsItsPageDataAgain() throws Exception {
        // The controller is kept so the opener can be paused before the other screen opens and
        // resumed after it closes.
        ActivityController<WebActivityGis> opener = Robolectric.buildActivity(WebActivityGis.class, new Intent()
                .putExtra("data", "{\"path\":\"/eventlist\",\"title\":\"事件\"}")).setup();
        opener.pause();
        WebActivityMy my = open(WebActivityMy.class, "{\"path\":\"/addEvent\",\"title\":\"上报\"}");
        // IsRefresh true without Data finishes the screen with result 101.
        send(my.bridgeWebView, "web_back", "{\"IsRefresh\":\"true\"}");

        assertTrue(my.isFinishing());
        assertEquals(101, shadowOf(my).getResultCode());
        // On resume the opener sends its page data again; the last message's data.path is compared
        // with slashes removed.
        opener.resume();
        ShadowLooper.idleMainLooper();
        assertEquals("eventlist", new JSONObject(lastMessage(opener.get().bridgeWebView).getString("data")).getString("path").replace("/", ""));
    }

    @Test
    public void webBackWithDataHandsItToTheOpenerPageAndReturns102() throws Exception {
        WebActivityGis opener = open(WebActivityGis.class, "{\"path\":\"/offlineList\",\"title\":\"离线\"}");
        // sendNoWait gives this request the callback id cb_web_jumpActivity, where the opener's
        // page later receives saved-1.
        sendNoWait(opener.bridgeWebView, "web_jumpActivity", "{\"path\":\"/addEvent\",\"title\":\"上报\"}");
        WebActivityMy my = open(WebActivityMy.class, "{\"path\":\"/addEvent\",\"title\":\"上报\"}");
        // With Data present, the result is 102 instead of 101.
        send(my.bridgeWebView, "web_back", "{\"IsRefresh\":\"true\",\"Data\":\"saved-1\"}");

        assertEquals(102, shadowOf(my).getResultCode());
        assertEquals("saved-1", answer(opener.bridgeWebView, "cb_web_jumpActivity"));
    }

    @Test
    public void webBackToLoginOpensTheLoginScreen() throws Exception {
        WebActivityGis gis = open(WebActivityGis.class, "{\"path\":\"/home\",\"title\":\"首页\"}");
        sendNoWait(gis.bridgeWebView, "web_backToLogin", "");

        assertEquals("team.cn.basicsmanage.activity.LoginActivityBase",
                shadowOf(gis).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gis.isFinishing());
    }

    @Test
    public void webIsShowSearchViewMakesBackCloseTheSearchInsteadOfTheScreen() throws Exception {
        WebActivityGis gis = open(WebActivityGis.class, "{\"path\":\"/book\",\"title\":\"通讯录\"}");
        // Data 1 turns the search-view flag on; after that the title back button loads a url
        // mentioning isShow_SearchView instead of finishing.
        sendNoWait(gis.bridgeWebView, "web_isShow_SearchView", "1");
        gis.findViewById(R.id.title_back).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(gis.isFinishing());
        assertTrue(shadowOf(gis.bridgeWebView).getLastLoadedUrl().contains("isShow_SearchView"));
    }

    @Test
    public void webUsePhoneCallsTheNumber() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        WebActivityGis gis = open(WebActivityGis.class, "{\"path\":\"/book\",\"title\":\"通讯录\"}");
        // With CALL_PHONE granted, the handler starts ACTION_CALL with a tel: uri of the number.
        sendNoWait(gis.bridgeWebView, "web_usePhone", "{\"phone\":\"13800000000\"}");

        Intent call = shadowOf(gis).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
    }

    @Test
    public void notificationCancleRemovesTheMessageNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting needs a channel on newer API levels; tag Event and id 12 match the TableName and
        // TableId sent below.
        nm.createNotificationChannel(new NotificationChannel("1", "default", NotificationManager.IMPORTANCE_DEFAULT));
        nm.notify("Event", 12, new Notification.Builder(app, "1").setContentTitle("新事件").build());
        WebActivityNoTitle nt = open(WebActivityNoTitle.class, "{\"path\":\"/eventview\",\"title\":\"事件\"}");
        sendNoWait(nt.bridgeWebView, "notification_cancle", "{\"TableName\":\"Event\",\"TableId\":12}");

        // A size of 0 shows that the notification with that tag and id was cancelled.
        assertEquals(0, shadowOf(nm).size());
    }

    // ---- offline forms ----

    @Test
    public void saveLocalSqliteStoresTheFormAndTheListShowsIt() throws Exception {
        // Clears saved forms first, so Count reflects only the one saved here.
        DB_OffLineModel.getInstance().deleDataAll();
        WebActivityGis gis = open(WebActivityGis.class, "{\"path\":\"/addEvent\",\"title\":\"上报\"}");
        // The form is stored with the current route and the answer is code 0.
        assertEquals("{\"code\":0}", send(gis.bridgeWebView, "save_local_sqlite", "{\"name\":\"阀门漏气\"}"));

        JSONObject list = new JSONObject(send(gis.bridgeWebView, "get_local_sqlite_list", ""));
        assertEquals(1, list.getInt("Count"));
        JSONObject form = list.getJSONArray("pList").getJSONObject(0);
        assertEquals("阀门漏气", form.getString("name"));
        assertFalse(form.getString("AddTime").isEmpty());
        // LocalID is the id assigned on insert; a positive value is expected.
        assertTrue(form.getInt("LocalID") > 0);
    }

    @Test
    public void saveLocalSqliteWithLocalIdUpdatesAndGetLocalSqliteReadsIt() throws Exception {
        // The row is added directly, then its LocalID is read back from searchData's pList.
        DB_OffLineModel.getInstance().addData("/addEvent", "{\"name\":\"旧\"}");
        int id = new JSONObject(DB_OffLineModel.getInstance().searchData("/addEvent")).getJSONArray("pList")
                .getJSONObject(0).getInt("LocalID");
        WebActivityGis gis = open(WebActivityGis.class, "{\"path\":\"/addEvent\",\"title\":\"上报\"}");
        // A LocalID in the form, sent as a string, updates that row instead of adding one.
        send(gis.bridgeWebView, "save_local_sqlite", "{\"name\":\"新\",\"LocalID\":\"" + id + "\"}");

        JSONObject row = new JSONObject(send(gis.bridgeWebView, "get_local_sqlite", "{\"LocalID\":\"" + id + "\"}"));
        assertEquals(id, row.getInt("LocalID"));
        assertEquals("/addEvent", row.getString("VUERoute"));
        // FormData is itself a JSON string, so it is parsed again to read the name.
        assertEquals("新", new JSONObject(row.getString("FormData")).getString("name"));
    }

    @Test
    public void deleteLocalSqliteRemovesTheForms() throws Exception {
        DB_OffLineModel.getInstance().addData("/addEvent", "{\"name\":\"甲\"}");
        int id = new JSONObject(DB_OffLineModel.getInstance().searchData("/addEvent")).getJSONArray("pList")
                .getJSONObject(0).getInt("LocalID");
        WebActivityGis gis = open(WebActivityGis.class, "{\"path\":\"/addEvent\",\"title\":\"上报\"}");

        // delete takes an array of LocalIDs and answers success.
        assertEquals("success", send(gis.bridgeWebView, "delete_local_sqlite", "{\"data\":[" + id + "]}"));
        assertEquals(0, new JSONObject(DB_OffLineModel.getInstance().searchData("/addEvent")).getInt("Count"));
    }

    // ---- form and files ----

    @Test
    public void webSubmitFromPostsTheFormWithItsRoute() throws Exception {
        WebActivityGis gis = open(WebActivityGis.class, "{\"path\":\"/addEvent\",\"title\":\"上报\"}");
        // url picks the endpoint to post to; the posted JSON is expected to hold the form fields
        // plus the screen's VUERoute, with the token as a header.
        JSONObject reply = new JSONObject(send(gis.bridgeWebView, "web_submitFrom", "{\"url\":\"form/save\",\"name\":\"管道破损\"}"));

        assertEquals(0, reply.getInt("code"));
        // last takes the newest request to form/save, in case several were received.
        StandInServer.Request posted = last("form/save");
        assertEquals("web-test-token", posted.header("token"));
        assertEquals("管道破损", posted.json().getString("name"));
        assertEquals("/addEvent", posted.json().getString("VUERoute"));
    }

    @Test
    public void webUploadFileSendsTheLocalFileAndAnswersAllIds() throws Exception {
        File photo = localFile("leak.jpg", "jpeg-bytes");
        WebActivityGis gis = open(WebActivityGis.class, "{\"path\":\"/addEvent\",\"title\":\"上报\"}");
        // The first entry already has id f0 and keeps it; the second has an empty id and a local
        // path, so it is uploaded and gets a new id.
        String data = new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("name", "old.png").put("id", "f0"))
                .put(new JSONObject().put("name", photo.getPath()).put("id", ""))).toString();
        JSONObject answer = new JSONObject(send(gis.bridgeWebView, "web_uploadFile", data));

        assertEquals(0, answer.getInt("code"));
        JSONArray ids = answer.getJSONArray("data");
        assertEquals("f0", ids.getString(0));
        JSONObject stored = fileById(ids.getString(1));
        assertEquals("leak.jpg", stored.getString("name"));
        // 10 is the byte length of jpeg-bytes as written by localFile.
        assertEquals(10, stored.getInt("size"));
    }

    @Test
    public void aRefusedUploadAnswersUploadFailedOnBothScreens() throws Exception {
        // The server maps no session to this token, so the upload fails and both screens answer
        // the same code 1 text.
        Util_Shared_Manage.addData("Cookie", "tok-not-issued");
        String data = new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("name", localFile("leak.jpg", "jpeg-bytes").getPath()).put("id", ""))).toString();
        WebActivityGis gis = open(WebActivityGis.class, "{\"path\":\"/addEvent\",\"title\":\"上报\"}");
        assertEquals("{\"code\":1,\"msg\":\"上传失败\"}", send(gis.bridgeWebView, "web_uploadFile", data));
        WebActivityNoTitle nt = open(WebActivityNoTitle.class, "{\"path\":\"/addEvent\",\"title\":\"上报\"}");
        assertEquals("{\"code\":1,\"msg\":\"上传失败\"}", send(nt.bridgeWebView, "web_uploadFile1", data));
    }

    @Test
    public void webUploadFile1WithOnlyStoredFilesAnswersTheirIdsWithoutUploading() throws Exception {
        WebActivityNoTitle nt = open(WebActivityNoTitle.class, "{\"path\":\"/addEvent\",\"title\":\"上报\"}");
        // Counts uploads before the call, so an equal count afterwards shows nothing was sent.
        int before = server.received("sys/oss/upload").size();
        String answer = send(nt.bridgeWebView, "web_uploadFile1", "{\"data\":[{\"name\":\"a.png\",\"id\":\"f0\"}]}");

        assertEquals("{\"code\":0,\"data\":[\"f0\"]}", answer);
        assertEquals(before, server.received("sys/oss/upload").size());
    }

    @Test
    public void webUploadFileOfTheNoTitleScreenSavesTheNames() throws Exception {
        WebActivityNoTitle nt = open(WebActivityNoTitle.class, "{\"path\":\"/addEvent\",\"title\":\"上报\"}");
        // Paths the test never writes; each still gets an id, and the stored names are the last
        // path parts.
        JSONObject answer = new JSONObject(send(nt.bridgeWebView, "web_uploadFile",
                "{\"data\":[{\"name\":\"/sdcard/a1.png\",\"id\":\"\"},{\"name\":\"/sdcard/a2.png\",\"id\":\"\"}]}"));

        assertEquals(0, answer.getInt("code"));
        JSONArray ids = answer.getJSONArray("data");
        assertEquals("a1.png", fileById(ids.getString(0)).getString("name"));
        assertEquals("a2.png", fileById(ids.getString(1)).getString("name"));
    }

    @Test
    public void webCheckFileDownloadsADocumentAndOpensIt() throws Exception {
        // each test has its own external storage, while FILEPATH and FileProvider's roots were fixed by an earlier test
        ConstantBase.PATH_FILE_DOWNLOAD = Environment.getExternalStorageDirectory().getPath() + "/hhrq/" + ConstantBase.File_UpdateApp;
        ((java.util.Map<?, ?>) field(null, FileProvider.class, "sCache")).clear();
        WebActivityGis gis = open(WebActivityGis.class, "{\"path\":\"/notice\",\"title\":\"通知\"}");
        send(gis.bridgeWebView, "web_checkFile", server.url() + "sys/oss/file/manual.pdf");

        Intent view = null;
        // The view intent may be started after send returns, so this polls for up to 10 s, idling
        // the main looper every 20 ms.
        for (long end = System.currentTimeMillis() + 10000; view == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // 13 is the byte size of manual.pdf as the server serves it.
        assertEquals(13, new File(ConstantBase.PATH_FILE_DOWNLOAD + "manual.pdf").length());
    }

    @Test
    public void webCheckFilePlaysAVideoFromTheServer() throws Exception {
        WebActivityNoTitle nt = open(WebActivityNoTitle.class, "{\"path\":\"/notice\",\"title\":\"通知\"}");
        String video = server.url() + "sys/oss/file/train.mp4";
        // A video url is expected to open VideoPlayActivity, which plays it from the server url.
        send(nt.bridgeWebView, "web_checkFile", video);

        Intent intent = shadowOf(nt).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // The player's VideoView is the first child of the content view.
        VideoView videoView = (VideoView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(video, shadowOf(videoView).getVideoURIString());
    }

    // ---- helpers ----

    private static <T extends Activity> T open(Class<T> screen, String data) {
        // Builds the screen with the JSON in its data extra, then idles the main looper so posted
        // setup has run.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", data);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Finishes the page load as the WebView would and returns the data the screen sends with functionInJs. */
    private static String pageLoaded(BridgeWebView web) throws Exception {
        // onPageFinished is given the url the view last loaded, as the WebView would report after
        // loading it.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        JSONObject message = lastMessage(web);
        assertEquals("functionInJs", message.getString("handlerName"));
        return message.getString("data");
    }

    /** Sends a message as a page does and returns the handler's answer (waiting for answers from the server). */
    private static String send(BridgeWebView web, String handler, String data) throws Exception {
        // Polls every 20 ms for up to 10 s and returns null if no answer came, which the caller's
        // assertion then reports.
        sendNoWait(web, handler, data);
        String answer = null;
        for (long end = System.currentTimeMillis() + 10000; answer == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            answer = answer(web, "cb_" + handler);
        }
        return answer;
    }

    private static void sendNoWait(BridgeWebView web, String handler, String data) throws Exception {
        // Each message carries callbackId cb_ plus the handler name, which answer() matches as
        // responseId.
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "cb_" + handler);
        // URLEncoder writes spaces as +, so they are changed to %20, which decodes back to a
        // space.
        String url = "yy://return/_fetchQueue/" + URLEncoder.encode("[" + message + "]", "UTF-8").replace("+", "%20");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        ShadowLooper.idleMainLooper();
    }

    /** The answer the page got for its message with this callback id, or null. */
    private static String answer(BridgeWebView web, String callbackId) throws Exception {
        ShadowLooper.idleMainLooper();
        JSONObject message = lastMessage(web);
        // Only a reply whose responseId equals the callback id counts; anything else gives null,
        // so send keeps polling.
        return message != null && callbackId.equals(message.optString("responseId")) ? message.optString("responseData", null) : null;
    }

    private static JSONObject lastMessage(BridgeWebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        // Messages to the page arrive as a javascript: url calling _handleMessageFromNative with a
        // quoted JSON string; any other last url means no message.
        if (url == null || !url.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative('")) {
            return null;
        }
        // The JSON sits between (' and ') with quotes and backslashes escaped; unescaping
        // backslash-quote, then double backslashes, restores it.
        return new JSONObject(url.substring(url.indexOf("('") + 2, url.lastIndexOf("')")).replace("\\'", "'").replace("\\\\", "\\"));
    }

    private StandInServer.Request last(String path) {
        // Throws if no request came to that path, since the index would be -1.
        java.util.List<StandInServer.Request> requests = server.received(path);
        return requests.get(requests.size() - 1);
    }

    private JSONObject fileById(String id) throws Exception {
        // Files the server stored on upload, looked up by id; null if none matches.
        JSONArray files = server.data.getJSONArray("web_files");
        for (int i = 0; i < files.length(); i++) {
            if (files.getJSONObject(i).getString("id").equals(id)) {
                return files.getJSONObject(i);
            }
        }
        return null;
    }

    /** The map stand-in keeps markers and status without public readers. */
    private static Object field(Object object, Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    private static File localFile(String name, String content) throws Exception {
        // Written in the app cache dir as UTF-8, so the file's length is the byte count of
        // content.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }
}
