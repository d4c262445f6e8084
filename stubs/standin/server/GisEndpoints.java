/*
 * Stand-in endpoints of the GIS screens: people and positions (HttpBase.getOrganizationList/getPosition),
 * attendance (gismap/inspection/getPersonList), tasks (GetAPPTask), and the
 * map's Retrofit calls: address search, layers, favourites, 3D layers, offline tile/data lists and their zip files.
 * Data in s.data (seed.json):
 *   gisDepts, gisPersons: the department rows (PersId 0) and people of the person list; a person's seed position.
 *   gisPatrolRecords, gisTrackPoints: seed patrols and points of the day the server starts (times "HH:mm:ss"), added
 *     to the patrols and points LocationEndpoints stores (patrolRecords, patrolPoints), where the track endpoint
 *     gismap/checkSign/getCheckLine (InspectionEndpoints) finds them too.
 *   gisTasks, gisLayers, gisFavorites (deleting removes a row), gisSanwei, gisPlaces, gisOfflineTiles, gisOfflineData.
 * A download is a small zip built in memory for a listed file.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Before any route is added, register rewrites the seed patrol and point times onto today's date
 * and only then appends those rows to the shared patrolRecords and patrolPoints tables, so the
 * joined rows already carry full dates. Each handler takes the s.data lock around its table reads
 * and writes. A missing table name is added as an empty array by table, so an absent seed table
 * reads as no rows.
 */
public class GisEndpoints {

    static void register(StandInServer s) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        try {
            dated(s, "gisPatrolRecords", today, "signIn", "signOut");
            dated(s, "gisTrackPoints", today, "AddTime");
            // the seed patrols and points join those LocationEndpoints stores, which the check-line
            // endpoint (InspectionEndpoints) and these read
            join(s, "gisPatrolRecords", "patrolRecords");
            join(s, "gisTrackPoints", "patrolPoints");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        s.route("*", "Controllers/Map/MapDisplayHandler.ashx", req -> {
            if (refused(req)) {
                return StartEndpoints.denied();
            }
            synchronized (s.data) {
                if ("GetPersonList".equals(req.param("cmd"))) {
                    return StandInServer.Reply.json(personList(s, req.param("name")));
                }
                if ("GetPosition".equals(req.param("cmd"))) {
                    return position(s, req.param("userId"));
                }
            }
            return StandInServer.Reply.fail("未知的cmd");
        });
        s.route("POST", "gismap/inspection/getPersonList", req -> {
            if (refused(req)) {
                return StartEndpoints.denied();
            }
            JSONObject body = req.json();
            String day = body.optString("time");
            if (day.length() < 10) {
                return StandInServer.Reply.fail("参数错误");
            }
            synchronized (s.data) {
                return kaoqin(s, body.optString("name"), day.substring(0, 10));
            }
        });
        s.route("*", "Controllers/Plan/PlanTaskHandler.ashx", req -> {
            if (refused(req)) {
                return StartEndpoints.denied();
            }
            if (!"GetAPPTask".equals(req.param("cmd")) || empty(req.param("userId"))) {
                return StandInServer.Reply.fail("参数错误");
            }
            List<JSONObject> mine = new ArrayList<>();
            synchronized (s.data) {
                JSONArray tasks = table(s, "gisTasks");
                for (int i = 0; i < tasks.length(); i++) {
                    if (tasks.getJSONObject(i).optString("userId").equals(req.param("userId"))) {
                        mine.add(tasks.getJSONObject(i));
                    }
                }
            }
            return page(mine, intOf(req.param("page"), 1), intOf(req.param("rows"), 10));
        });
        s.route("POST", "api/drawgrid/SearchAddress", req -> {
            if (refused(req)) {
                return StartEndpoints.denied();
            }
            JSONObject q = req.json().optJSONObject("jsonData");
            if (q == null || empty(q.optString("address"))) {
                return StandInServer.Reply.fail("请输入地址");
            }
            List<JSONObject> found = new ArrayList<>();
            synchronized (s.data) {
                JSONArray places = table(s, "gisPlaces");
                for (int i = 0; i < places.length(); i++) {
                    JSONObject p = places.getJSONObject(i);
                    if (p.optString("key").contains(q.optString("address")) && p.optString("city").startsWith(q.optString("city"))) {
                        found.add(p);
                    }
                }
            }
            return page(found, q.optInt("page", 1), q.optInt("pageSize", 10));
        });
        s.route("POST", "api/drawgrid/GetLayer", req -> list(s, req, "gisLayers"));
        s.route("POST", "api/MapServerFun/GetEditorFavorites", req -> list(s, req, "gisFavorites"));
        s.route("POST", "api/Station/GetLayers", req -> list(s, req, "gisSanwei"));
        s.route("POST", "api/MapServerFun/DeleteMapFavorites", req -> {
            if (refused(req)) {
                return StartEndpoints.denied();
            }
            synchronized (s.data) {
                JSONArray favorites = table(s, "gisFavorites");
                for (int i = 0; i < favorites.length(); i++) {
                    if (favorites.getJSONObject(i).optString("FavoritesID").equals(req.param("id"))) {
                        favorites.remove(i);
                        return StandInServer.Reply.ok(null);
                    }
                }
            }
            return StandInServer.Reply.fail("收藏不存在");
        });
        s.route("POST", "api/offlinedatalist/GetOfflineTileList", req -> offlineList(s, req, "gisOfflineTiles"));
        s.route("POST", "api/offlinedatalist/GetOfflineDataList", req -> offlineList(s, req, "gisOfflineData"));
        s.route("POST", "api/FileDownload/GetFile", req -> {
            if (refused(req)) {
                return new StandInServer.Reply(401, "text/plain", "token".getBytes(StandardCharsets.UTF_8));
            }
            JSONObject file = null;
            synchronized (s.data) {
                for (String name : new String[] {"gisOfflineTiles", "gisOfflineData"}) {
                    JSONArray rows = table(s, name);
                    for (int i = 0; i < rows.length(); i++) {
                        if (rows.getJSONObject(i).optString("FilePath").equals(req.param("fileName"))) {
                            file = rows.getJSONObject(i);
                        }
                    }
                }
            }
            if (file == null) {
                return new StandInServer.Reply(404, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
            }
            return new StandInServer.Reply(200, "application/zip", zip(file));
        });
    }

    /** The person list: department rows, then people with their last locate time and task counts. */
    static JSONArray personList(StandInServer s, String name) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray depts = table(s, "gisDepts");
        for (int i = 0; i < depts.length(); i++) {
            out.put(new JSONObject(depts.getJSONObject(i).toString()));
        }
        JSONArray persons = table(s, "gisPersons");
        for (int i = 0; i < persons.length(); i++) {
            JSONObject p = persons.getJSONObject(i);
            if (!empty(name) && !p.optString("PersName").contains(name)) {
                continue;
            }
            JSONObject last = lastPoint(s, p.optString("PersId"));
            int total = 0;
            int done = 0;
            JSONArray tasks = table(s, "gisTasks");
            for (int t = 0; t < tasks.length(); t++) {
                JSONObject task = tasks.getJSONObject(t);
                if (task.optString("userId").equals(p.optString("PersId"))) {
                    total++;
                    done += task.optInt("CompleteNum") >= task.optInt("TotalNum") ? 1 : 0;
                }
            }
            out.put(new JSONObject().put("PersId", p.optInt("PersId")).put("PersName", p.optString("PersName"))
                    .put("PCode", p.optInt("PCode")).put("DeptName", p.optString("DeptName")).put("DeptId", p.optInt("DeptId"))
                    .put("Mobile", p.optString("Mobile")).put("LocateTime", last == null ? "" : last.optString("AddTime"))
                    .put("TotalTask", total).put("CompleteTask", done));
        }
        return out;
    }

    /** The person's last stored point, else the seed position. */
    static StandInServer.Reply position(StandInServer s, String userId) throws Exception {
        JSONObject person = person(s, userId);
        if (person == null) {
            return StandInServer.Reply.fail("人员不存在");
        }
        JSONObject last = lastPoint(s, userId);
        JSONObject from = last != null ? last : person;
        return StandInServer.Reply.ok(new JSONObject().put("Latitude", from.optDouble("Latitude"))
                .put("Longitude", from.optDouble("Longitude")).put("Address", from.optString("Address", person.optString("Address")))
                .put("AddTime", last == null ? "" : last.optString("AddTime")).put("AddWay", person.optString("AddWay"))
                .put("Status", last == null ? 0 : 1).put("GpsOpen", from.optInt("GpsOpen")).put("Elect", person.optDouble("Elect")));
    }

    /** The metres walked on a day, patrol by patrol along the stored points. */
    static double dayMetres(StandInServer s, String userId, String day) throws Exception {
        List<JSONObject> line = new ArrayList<>();
        for (JSONObject p : points(s, userId)) {
            if (p.optString("AddTime").startsWith(day)) {
                line.add(p);
            }
        }
        line.sort((a, b) -> a.optString("AddTime").compareTo(b.optString("AddTime")));
        double metres = 0;
        for (int i = 1; i < line.size(); i++) {
            JSONObject q = line.get(i - 1);
            JSONObject p = line.get(i);
            if (q.optString("patrolRecordID").equals(p.optString("patrolRecordID"))) {
                metres += metres(q.optDouble("Latitude"), q.optDouble("Longitude"), p.optDouble("Latitude"), p.optDouble("Longitude"));
            }
        }
        return metres;
    }

    /** Attendance of the day: each department with its people (online = an open patrol) and their patrols. */
    static StandInServer.Reply kaoqin(StandInServer s, String name, String day) throws Exception {
        JSONArray groups = new JSONArray();
        JSONArray depts = table(s, "gisDepts");
        JSONArray persons = table(s, "gisPersons");
        for (int d = 0; d < depts.length(); d++) {
            JSONObject dept = depts.getJSONObject(d);
            JSONArray people = new JSONArray();
            int online = 0;
            for (int i = 0; i < persons.length(); i++) {
                JSONObject p = persons.getJSONObject(i);
                if (p.optInt("DeptId") != dept.optInt("DeptId") || (!empty(name) && !p.optString("PersName").contains(name))) {
                    continue;
                }
                String id = p.optString("PersId");
                JSONArray checks = new JSONArray();
                boolean isOnline = false;
                JSONArray records = table(s, "patrolRecords");
                for (int r = 0; r < records.length(); r++) {
                    JSONObject rec = records.getJSONObject(r);
                    if (rec.optString("userId").equals(id) && rec.optString("signIn").startsWith(day)) {
                        isOnline |= empty(rec.optString("signOut"));
                        checks.put(new JSONObject().put("signIn", rec.optString("signIn"))
                                .put("signOut", empty(rec.optString("signOut")) ? "未签退" : rec.optString("signOut")));
                    }
                }
                online += isOnline ? 1 : 0;
                people.put(new JSONObject().put("userID", id).put("username", p.optString("PersName")).put("isOnline", isOnline)
                        .put("elect", p.optDouble("Elect")).put("addWay", p.optString("AddWay"))
                        .put("distance", dayMetres(s, id, day)).put("checkList", checks));
            }
            groups.put(new JSONObject().put("name", dept.optString("PName")).put("personOnlineCount", online)
                    .put("personTotalCount", people.length()).put("personList", people));
        }
        return StandInServer.Reply.ok(groups);
    }

    static StandInServer.Reply list(StandInServer s, StandInServer.Request req, String name) throws Exception {
        if (refused(req)) {
            return StartEndpoints.denied();
        }
        synchronized (s.data) {
            return StandInServer.Reply.ok(new JSONArray(table(s, name).toString()));
        }
    }

    /** The offline lists answer code "0" as a string, as their reader declares it. */
    static StandInServer.Reply offlineList(StandInServer s, StandInServer.Request req, String name) throws Exception {
        if (refused(req)) {
            return StartEndpoints.denied();
        }
        synchronized (s.data) {
            JSONArray rows = table(s, name);
            return StandInServer.Reply.json(new JSONObject().put("code", "0").put("msg", "success")
                    .put("count", String.valueOf(rows.length())).put("data", new JSONArray(rows.toString())));
        }
    }

    /** {code:0, msg, count, data: the rows of the 1-based page} */
    static StandInServer.Reply page(List<JSONObject> rows, int page, int size) throws Exception {
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
            data.put(rows.get(i));
        }
        return StandInServer.Reply.json(new JSONObject().put("code", 0).put("msg", "success")
                .put("count", String.valueOf(rows.size())).put("data", data));
    }

    /** A zip holding the listed file's description and one small tile. */
    static byte[] zip(JSONObject file) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("info.json"));
            zip.write(file.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("15/0/0.txt"));
            zip.write(("tile " + file.optString("TileName")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** The stored points of a user. */
    static List<JSONObject> points(StandInServer s, String userId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray rows = table(s, "patrolPoints");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString("UserID").equals(userId)) {
                out.add(rows.getJSONObject(i));
            }
        }
        return out;
    }

    /** Appends a seed table's rows to a shared table. */
    static void join(StandInServer s, String seed, String shared) throws Exception {
        JSONArray rows = table(s, seed);
        for (int i = 0; i < rows.length(); i++) {
            table(s, shared).put(rows.getJSONObject(i));
        }
    }

    static JSONObject lastPoint(StandInServer s, String userId) throws Exception {
        JSONObject last = null;
        for (JSONObject p : points(s, userId)) {
            if (last == null || p.optString("AddTime").compareTo(last.optString("AddTime")) > 0) {
                last = p;
            }
        }
        return last;
    }

    static JSONObject person(StandInServer s, String userId) throws Exception {
        JSONArray persons = table(s, "gisPersons");
        for (int i = 0; i < persons.length(); i++) {
            if (persons.getJSONObject(i).optString("PersId").equals(userId)) {
                return persons.getJSONObject(i);
            }
        }
        return null;
    }

    /** Seed times given as "HH:mm:ss" become times of the given day. */
    static void dated(StandInServer s, String name, String day, String... keys) throws Exception {
        JSONArray rows = table(s, name);
        for (int i = 0; i < rows.length(); i++) {
            for (String k : keys) {
                String t = rows.getJSONObject(i).optString(k);
                if (t.length() == 8) {
                    rows.getJSONObject(i).put(k, day + " " + t);
                }
            }
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static JSONArray table(StandInServer s, String name) throws Exception {
        if (!s.data.has(name)) {
            s.data.put(name, new JSONArray());
        }
        return s.data.getJSONArray(name);
    }

    static boolean refused(StandInServer.Request req) {
        return StartEndpoints.user(req) == null;
    }

    static boolean empty(String v) {
        return v == null || v.isEmpty() || v.equals("null");
    }

    static int intOf(String v, int dflt) {
        try {
            return Integer.parseInt(v);
        } catch (Exception e) {
            return dflt;
        }
    }
}
