/*
 * Holds app-wide settings and shared mutable state: server base URLs, router paths for activities,
 * storage folder names, preference and location keys, plus a route table and a few text and time
 * helpers. Most fields are public static and not final, so any class can read or overwrite them.
 * Fields built from others (URL, URL_GPS, DB_Name, FILEPATH-based paths and so on) are computed
 * once at class initialization and do not follow later changes to their sources. getRoutParams
 * looks up a named entry in ROUTES and stamps it with caller data. dateDifference chains
 * strToDateLong and longTimeToDay to turn two timestamps into a readable duration.
 */
package team.cn.basicsmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.baidu.location.BDLocation;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.service.Gps;
import team.cn.basicsmanage.util.Util_Log;

public class ConstantBase {

    public static String photo_lk="";
    public static String photo_lk_beifen="";
    public static String qrcode_url="";

    /**
     * Router paths in "/group/Name" form; ROUTES below pairs them as startRoute and endRoute.
     */
    public static final String ServiceManage_SportsActivity = "/ServiceManage/SportsActivity";

    public static final String Activity_URL_LoginActivity = "/login/LoginActivity";
    public static final String Activity_URL_ReadTextActivity = "/login/ReadTextActivity";
    public static final String Activity_URL_MAIN = "/parent/lxl/MainLxlActivity";
    public static final String Activity_URL_SELECTSF = "/parent/lxl/SelectsfActivity";

    public static final String Activity_FileSound="/file/ShySoundRecodingActivity";

    public static final String Activity_URL_Recognize = "/arcfacedemo/activity/RecognizeActivity";

    public static final String Activity_URL_WebActivity = "/webmanage/WebActivity";
    public static final String Activity_URL_WebActivity_Gis = "/webmanage/WebActivityGis";
    public static final String Activity_URL_NoTitle_WebActivity = "/webmanage/NoTitleWebActivity";
    public static final String Activity_URL_TestScanActivity = "/parent/zxing/TestScanActivity";
    public static final String Activity_URL_TestScanDeviceActivity = "/parent/zxing/TestScanDeviceActivity";
    public static final String Activity_URL_TestScanTaskActivity = "/parent/zxing/TestScanTaskActivity";
    public static final String Activity_URL_RoutingInspectionActivity = "/webmanage/RoutingInspectionActivity";
    public static final String Activity_HESIn = "/inspection/HESInspectionActivity";
    public static final String Activity_RoutIn = "/inspection/RoutingInspectionActivity";


    public static int ersultcode = 0;
    public static boolean luyin_ing = false;
    public static JSONArray luyin_web_close_arr = new JSONArray();
    public static boolean luyin_web_close=false;
    public static boolean isAnonymous;
    public static boolean isVideo;

    public static Boolean isDebug = false;
    public static Boolean isDownLocation = false;


    public static String OfSystem = "fzzc";

    public static String URL_GIS_Style = "asset://local_style_file.json";

    public static String phone = "";
    public static String email = "";
    public static String avatar = "";

    public static Boolean isWebTest = true;
    /**
     * Each base URL reads a JVM system property first and falls back to the literal default when
     * the property is unset, so a launcher can redirect the app without editing this class.
     */
    public static String URL_P = System.getProperty("fzzc.URL_P", "http://203.0.113.1:9999/");
    public static String URL_WEB = System.getProperty("fzzc.URL_WEB", "http://203.0.113.1:8289/#");
    public static String URL_IMG = System.getProperty("fzzc.URL_IMG", "http://203.0.113.1:8289/");
    /**
     * Copies the value URL_P holds at class initialization; assigning URL_P later leaves URL_GIS
     * and every other URL built below unchanged.
     */
    public static String URL_GIS = URL_P;
    /**
     * Ends with "?" so callers append query parameters directly.
     */
    public static String URL = URL_P + "/Controllers/AppHandler.ashx?";
    public static String URL_GPS = URL_P + "/gismap/inspection/addLocation";
    public static String URL_SIGN = URL_P + "/gismap/checkSign/sign";
    /**
     * Unlike its neighbours, this path carries no host or base URL.
     */
    public static String URL_EventCount = "gismap/inspection/checkSign";
    public static String url = "";

    public static CallBackFunction shujuResend = null;

    public static boolean isNeedFinishWeb = false;

    public static String finaLocation = "finaLocation";

    public static String finatimtStamp = "finatimtStamp";

    public static Boolean jumpMessageFresh = false;
    public static Boolean isTakeingPhoto = false;
    public static String jumpMessage = "";

    public static boolean SafeHomeNotice = false;
    public static boolean SafeHomeMenu = false;

    public static String ZXingUrl = "";

    public static boolean ISNormal = false;
    public static boolean ISReshNum = false;


    /**
     * With the defaults this yields the URL_P string followed by "auth/oauth2/token"; because
     * URL_P already ends in "/", no separator is added here.
     */
    public static String URL_LOGINActivity = URL_P + "auth/oauth2/token";
    /**
     * Built once from URL_GIS and OfSystem; with the defaults the query ends in "Code=fzzc".
     */
    public static String URL_GIS_LOGIN = URL_GIS + "api/user/LoginByCode?Code=" + OfSystem;

    /**
     * Stay 0 until some code assigns them.
     */
    public static int HEIGTH=0;
    public static int WIDTH=0;
    /**
     * Resolved once from external storage when the class loads, and ends with "/hhrq/" so folder
     * names below can be appended directly.
     */
    public static String FILEPATH = Environment.getExternalStorageDirectory().getPath() + "/hhrq/";
    public static String URL_WEB_Assets = "file:///android_asset/dist/index.html#/";
    public static String File_webStation = "File_webStation/";
    public static String File_webStation_DIST = "File_webStation/dist";
    /**
     * Points at dist/index.html inside File_webStation under FILEPATH; the trailing "#/" lets a
     * hash route be appended, mirroring URL_WEB_Assets for the packaged copy.
     */
    public static String URL_WEB_Location = "file:///" + FILEPATH + File_webStation + "dist/index.html#/";
    public static Boolean isFreshHome = false;

    public static boolean isLogin = false;
    public static boolean isUpload = false;

    public static boolean isShow_SearchVIew = false;


    /**
     * Starts with the same text as BUT_Type_Sigin, so comparing it with BUT_Type_Sigin or
     * BUT_Type_More tells which of the two modes is current.
     */
    public static String BUT_Type = "BUT_Type_Sigin";
    public static String BUT_Type_Sigin = "BUT_Type_Sigin";
    public static String BUT_Type_More = "BUT_Type_More";


    /**
     * Text1 goes with Img1 and Text2 with Img2.
     */
    public static String BUT_Type_Sigin_Text1 = "主网巡检";
    public static String BUT_Type_Sigin_Text2 = "结束巡检";
    public static String BUT_Type_Sigin_Img1 = "sigin_off";
    public static String BUT_Type_Sigin_Img2 = "sigin_on";
    public static String VUERoute = "";
    public static Boolean isBackRefrsh = false;

    public static Date NetWorkStateTime = null;
    public static int NetWorkState = 0;
    public static int NowPosition;

    public static Boolean isLoginSuccess = false;
    public static Boolean isRecognizeSuccess = false;
    public static Boolean isTaskScanSuccess = false;


    public static String TestScanResult = "";
    public static Boolean isLoginOut = true;

    public static String DB_WebViewCache_Call = "Call";
    public static String DB_WebViewCache_Response = "Response";
    public static String DB_WebViewCache_Data = "Data";

    public static String URL_getPersonTask = URL_P + "/Controllers/Plan/PlanTaskHandler.ashx?";

    public static String URL_getLayerVersion = URL_P + "/Controllers/MapDataHandler.ashx?";
    public static String URL_getLayer = URL_P + "/api/drawgrid/GetLayer";

    public static final String SP_TICKET = "Ticket";

    /**
     * Boxed Doubles starting at 0.0, so they are never null unless a caller assigns null.
     */
    public static Double mFirstCurrentLat = 0.0;
    public static Double mFirstCurrentLon = 0.0;

    public static String BD_Longitude = "BD_Longitude";
    public static String BD_Latitude = "BD_Latitude";
    public static String BD_Address = "BD_Address";
    public static String BD_SatelliteNumber = "BD_SatelliteNumber";
    public static String BD_Time = "BD_Time";
    public static String BD_Up_Time = "BD_Up_Time";
    public static String BD_Speed = "BD_Speed";
    public static boolean isUdata = false;
    public static String PhotoAddress = "";
    public static BDLocation bdLocation1 = null;


    public static String BD_AddWay = "BD_AddWay";
    public static String BD_Radius = "BD_Radius";
    public static long GPS_UpLog_Interval = 10;
    public static long GPS_Player_Interval = 60;

    public static Gps Photogps = null;
    public static Intent Start_Intent_ing = null;

    public static String File_Image = "File_Image/";
    public static String File_Image_lk = "File_Image_lk/";
    public static String File_video = "File_video/";
    public static String File_Sound = "File_Sound/";
    public static String File_Icon = "File_Icon/";
    public static String File_Web = "File_Web/";
    public static String File_Loginwebcache = "File_Loginwebcache/";
    public static String File_UpdateApp = "File_UpdateApp/";
    public static String File_Log = "File_Log/";
    /**
     * Fixed from FILEPATH at class initialization.
     */
    public static String PATH_FILE_DOWNLOAD = FILEPATH + "/" + File_UpdateApp;
    public static int DB_Version = 19;
    /**
     * Evaluates to "DB_fzzc" with the default OfSystem; changing OfSystem later does not rename
     * the database.
     */
    public static String DB_Name = "DB_" + OfSystem;
    public static final String KEY_NOTIFICATION = "notification";
    public static final String KEY_NOTIFICATIONID = "notification_id";

    public static final String SP_MAP_LAYER_VERSION = "SP_MAP_LAYER_VERSION";
    public static final String SP_MAP_TYPE_NORMAL = "MAP_TYPE_NORMAL";

    /**
     * Route table keyed by route name; each entry holds startRoute and endRoute, and some also
     * hold path and title. It is filled with double-brace anonymous subclasses, and a
     * JSONException during filling is swallowed, so the table keeps only the entries put before
     * the failure. getRoutParams writes into these entry objects in place, so the keys it adds
     * stay in the table between calls and are overwritten on each lookup.
     */
    private static JSONObject ROUTES = new JSONObject() {
        {

            try {
                put("WebAcToWebAc", new JSONObject() {
                    {
                        put("startRoute", Activity_URL_WebActivity);
                        put("endRoute", Activity_URL_WebActivity);
                    }
                });
                put("WebAcToNTWebAc", new JSONObject() {
                    {
                        put("startRoute", Activity_URL_WebActivity);
                        put("endRoute", Activity_URL_NoTitle_WebActivity);
                    }
                });

                put("NTWebAcToWebAc", new JSONObject() {
                    {
                        put("startRoute", Activity_URL_NoTitle_WebActivity);
                        put("endRoute", Activity_URL_WebActivity);
                    }
                });
                put("NTWebAcToNTWebAc", new JSONObject() {
                    {
                        put("startRoute", Activity_URL_NoTitle_WebActivity);
                        put("endRoute", Activity_URL_NoTitle_WebActivity);
                    }
                });
                put("WebAcToRecongnize", new JSONObject() {
                    {
                        put("startRoute", Activity_URL_WebActivity);
                        put("endRoute", Activity_URL_Recognize);
                    }
                });


                put("WebActivityToWebActivity_Gis", new JSONObject() {
                    {
                        put("startRoute", Activity_URL_WebActivity);
                        put("endRoute", Activity_URL_WebActivity_Gis);
                    }
                });

                put("WebRoutingInspection", new JSONObject() {
                    {
                        put("startRoute", Activity_URL_WebActivity);
                        put("endRoute", Activity_URL_RoutingInspectionActivity);
                    }
                });

                put("WebActivityToTop", new JSONObject() {
                    {
                        put("startRoute", Activity_URL_WebActivity);
                        put("endRoute", Activity_URL_MAIN);
                    }
                });

                put("WebActivityToLogin", new JSONObject() {
                    {
                        put("startRoute", Activity_URL_WebActivity);
                        put("endRoute", Activity_URL_LoginActivity);
                    }
                });

                // Entries from here on also carry path and title, which getRoutParams passes
                // through unchanged.
                put("TestScanToWebActivity", new JSONObject() {
                    {
                        put("path", "TestScan");
                        put("title", "Zxing");
                        put("startRoute", Activity_URL_TestScanActivity);
                        put("endRoute", Activity_URL_WebActivity);
                    }
                });

                put("WebToTestScanActivity", new JSONObject() {
                    {
                        put("path", "TestScan");
                        put("title", "Zxing");
                        put("startRoute", Activity_URL_WebActivity);
                        put("endRoute", Activity_URL_TestScanDeviceActivity);
                    }
                });

                put("GetNFC", new JSONObject() {
                    {
                        put("path", "TestScan");
                        put("title", "Zxing");
                        put("startRoute", Activity_URL_WebActivity);
                        put("endRoute", Activity_URL_TestScanActivity);
                    }
                });

                put("WebToTestScanTaskActivity", new JSONObject() {
                    {
                        put("path", "TestScan");
                        put("title", "Zxing");
                        put("startRoute", Activity_URL_WebActivity);
                        put("endRoute", Activity_URL_TestScanTaskActivity);
                    }
                });


                put("ReadTextToWebActivity", new JSONObject() {
                    {
                        put("path", "ReadReadText");
                        put("title", "读NFC");
                        put("startRoute", Activity_URL_ReadTextActivity);
                        put("endRoute", Activity_URL_WebActivity);
                    }
                });

                put("MAINToWebActivity", new JSONObject() {
                    {
                        put("path", "ReadMAINText");
                        put("title", "读NFC");
                        put("startRoute", Activity_URL_MAIN);
                        put("endRoute", Activity_URL_WebActivity);
                    }
                });

                put("LoginToMainActivity", new JSONObject() {
                    {
                        put("path", "Main");
                        put("title", "首页");
                        put("startRoute", Activity_URL_LoginActivity);
                        put("endRoute", Activity_URL_MAIN);
                    }
                });
                put("TextDemoToSoudRecoding", new JSONObject() {
                    {
                        put("path", "Home");
                        put("title", "录音");
                        put("startRoute", Activity_URL_MAIN);
                        put("endRoute", Activity_FileSound);
                    }
                });
                put("RoutingInsepction", new JSONObject() {
                    {
                        put("path", "Home");
                        put("title", "主网巡检");
                        put("startRoute", Activity_URL_WebActivity);
                        put("endRoute", Activity_URL_RoutingInspectionActivity);
                    }
                });

            } catch (JSONException e) {

            }

        }
    };

    /**
     * Returns the ROUTES entry for routeName with sharedFor, webUrl, url_path, resultCode and
     * resultDataKey added. An unknown name is logged and yields an empty JSONObject, never null.
     * The returned object is the shared table entry itself.
     */
    public static JSONObject getRoutParams(Context context, String routeName) {
        JSONObject routesData = ROUTES;
        Iterator<String> it = routesData.keys();
        // indx counts the keys visited before the match, so resultCode is 5000 plus the match's
        // position in key iteration order; for example, a match on the third key visited gives
        // 5002.
        int indx = 5000;
        JSONObject routeParams = null;
        while (it.hasNext()) {
            String key = it.next().toString();
            // Keys are compared with equals, so the match is case-sensitive and exact.
            if (key.equals(routeName)) {
                routeParams = routesData.optJSONObject(key);
                break;
            } else {
                indx++;
            }
        }

        // Reached when no key matched, including when routeName is null, because key.equals(null)
        // is false.
        if (routeParams == null) {
            //记录错误日志↓
            Util_Log.e("ConstantBase中" + routeName + "未定义");
            // A fresh empty object, so callers reading keys get defaults or nothing rather than a
            // NullPointerException.
            return new JSONObject();
        }

        try {
            // Records the runtime class name of the caller's Context; a null context throws a
            // NullPointerException here, outside the try's JSONException handling.
            routeParams.put("sharedFor", context.getClass().getSimpleName());
            routeParams.put("webUrl", NetWorkConnected.getUrl());
            // Read at call time, so unlike the derived URL fields it reflects any later assignment
            // to URL_P.
            routeParams.put("url_path", ConstantBase.URL_P);
            routeParams.put("resultCode", indx);
            // Echoes the requested name so the result can be matched back to the route that
            // produced it.
            routeParams.put("resultDataKey", routeName);
        } catch (JSONException e) {
        }
        return routeParams;
    }


    /**
     * Builds a new five-tab description on each call: each item names an inactive icon, an active
     * icon, a title and a view_name. Because nothing is cached, callers may modify the result
     * freely. It returns null only if a JSONException escapes the construction.
     */
    public static JSONObject getMainData() {
        try {
            return new JSONObject() {{
                put("items", new JSONArray() {{
                    put(new JSONObject() {{
                        put("in_active_icon", "ic_main_home0");
                        put("active_icon", "ic_main_home1");
                        put("title", "学习");
                        put("view_name", "PageHome1");
                    }});
                    put(new JSONObject() {{
                        put("in_active_icon", "ic_main_book0");
                        put("active_icon", "ic_main_book1");
                        put("title", "图档");
                        put("view_name", "Fragment_book");
                    }});
                    put(new JSONObject() {{
                        put("in_active_icon", "ic_main_work0");
                        put("active_icon", "ic_main_work1");
                        put("title", "工作台");
                        put("view_name", "PageHome");
                    }});
                    put(new JSONObject() {{
                        put("in_active_icon", "ic_main_notice0");
                        put("active_icon", "ic_main_notice1");
                        put("title", "消息");
                        put("view_name", "Fragment_notice");
                    }});
                    put(new JSONObject() {{
                        put("in_active_icon", "ic_main_setme0");
                        put("active_icon", "ic_main_setme1");
                        put("title", "我的");
                        put("view_name", "FragmentMine");
                    }});
                }});
            }};
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Same shape as getMainData, but with three tabs; view_name values differ except the shared
     * FragmentMine entry.
     */
    public static JSONObject getMainData1() {
        try {
            return new JSONObject() {{
                put("items", new JSONArray() {{
                    put(new JSONObject() {{
                        put("in_active_icon", "ic_main_safe_home0");
                        put("active_icon", "ic_main_safe_home1");
                        put("title", "主页");
                        put("view_name", "PageSafeHome");
                    }});
                    put(new JSONObject() {{
                        put("in_active_icon", "ic_main_safe_address_book0");
                        put("active_icon", "ic_main_safe_address_book1");
                        put("title", "通讯录");
                        put("view_name", "PageStudent");
                    }});
                    put(new JSONObject() {{
                        put("in_active_icon", "ic_main_safe_setme0");
                        put("active_icon", "ic_main_safe_setme1");
                        put("title", "我的");
                        put("view_name", "FragmentMine");
                    }});
                  }});
            }};
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Parses both strings as "yyyy-MM-dd HH:mm:ss" and formats end minus start. If either fails to
     * parse, strToDateLong returns null and getTime throws a NullPointerException.
     */
    public static String dateDifference(String startTime, String endTime) {
        long start_long = strToDateLong(startTime).getTime();
        long end_long = strToDateLong(endTime).getTime();
        // Not an absolute value: an end before start gives a negative span, which longTimeToDay
        // renders as an empty string because no unit is positive.
        long diffAbs = end_long - start_long;
        String days = longTimeToDay(diffAbs);
        return longTimeToDay(diffAbs);
    }

    /**
     * Formats the current time to the second in the default time zone as 14 digits,
     * yyyyMMddHHmmss, so two calls within the same second return the same name.
     */
    public static String createFileName() {
        String fileName = null;
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        fileName = sdf.format(d);
        return fileName;

    }

    /**
     * Strips script blocks, then style blocks, then any remaining tags, then all whitespace. The
     * order matters: removing tags first would leave script and style bodies behind as text. A
     * null argument throws a NullPointerException at the first matcher.
     */
    public static String delHTMLTag(String htmlStr) {
        //定义script的正则表达式
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>";
        //定义style的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>";
        //定义HTML标签的正则表达式
        String regEx_html = "<[^>]+>";
        //定义空格回车换行符
        String regEx_space = "\\s*|\t|\r|\n";
        String htmlStrs = "";
        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(htmlStr);
        // The reluctant [\s\S]*? ends each match at the first closing script tag, so separate
        // blocks are removed one by one and the text between them survives; CASE_INSENSITIVE also
        // catches "<SCRIPT>".
        htmlStrs = m_script.replaceAll(""); // 过滤script标签
        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStrs);
        htmlStrs = m_style.replaceAll(""); // 过滤style标签
        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStrs);
        // Any "<" up to the next ">" is removed, so a stray "<" in text swallows everything up to
        // the next ">".
        htmlStrs = m_html.replaceAll(""); // 过滤html标签
        Pattern p_space = Pattern.compile(regEx_space, Pattern.CASE_INSENSITIVE);
        Matcher m_space = p_space.matcher(htmlStrs);
        // Removes every whitespace character, including the spaces between words; for example,
        // "<p>a b</p>" ends up as "ab". The \s* branch also matches empty runs, which replace
        // nothing.
        htmlStrs = m_space.replaceAll(""); // 过滤空格回车标签
        return htmlStrs.trim(); // 返回文本字符串
    }

    /**
     * 将字符串转为时间
     * "yyyy-MM-dd HH:mm:ss"
     */
    public static Date strToDateLong(String dateString) {
        // The ParsePosition overload returns null on failure instead of throwing ParseException.
        // It parses from index 0 and ignores any text after the matched pattern. A fresh
        // SimpleDateFormat per call avoids sharing that non-thread-safe class across threads.
        // Parsing is lenient by default and uses the default time zone.
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date strtodate = formatter.parse(dateString, pos);
        return strtodate;
    }

    /**
     * Splits a millisecond span into days, hours, minutes and seconds, each found as the total in
     * that unit minus the larger units. For example, 90061000 ms gives day 1, hour 25-24=1, min
     * 1501-1440-60=1 and s 90061-86400-3600-60=1, so the result is "1天 1小时1分钟1秒". Zero units are
     * left out, so a span under one second returns an empty string. A null argument throws on
     * unboxing.
     */
    public static String longTimeToDay(Long diffAbs) {
        // 24*60*60*1000 is 86,400,000 and fits in int before being widened for the division.
        Long day = diffAbs / (24 * 60 * 60 * 1000);
        Long hour = (diffAbs / (60 * 60 * 1000) - day * 24);
        Long min = ((diffAbs / (60 * 1000)) - day * 24 * 60 - hour * 60);
        Long s = (diffAbs / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        Long sss = (diffAbs - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000 - s * 1000);
        StringBuffer sb = new StringBuffer();
        // Only the day part carries a trailing space; the other units are joined directly.
        if (day > 0) {
            sb.append(day + "天 ");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (min > 0) {
            sb.append(min + "分钟");
        }
        if (s > 0) {
            sb.append(s + "秒");
        }
        return sb.toString();
    }

    /**
     * Two separate code sets; EVENT and POST both equal 0, so a value's meaning depends on which
     * set the reader expects.
     */
    public static final int EVENT = 0, PERSON = 1;
    public static final int POST = 0, GET = 1, DELETE = 2, PUT = 3;

    private static final String REGEX_SCRIPT = "<script[^>]*?>[\\s\\S]*?<\\/script>";
    private static final String REGEX_STYLE = "<style[^>]*?>[\\s\\S]*?<\\/style>";
    private static final String REGEX_HTML = "<[^>]+>";
    private static final String REGEX_SPACE = "\\s*|\t|\r|\n";

    public static final int REQUEST_IMAGE = 6385;

}
