/*
 * Stand-in endpoints of the patrol history and the leak detection. Patrol records and points are the
 * ones the sign and location endpoints store (LocationEndpoints): s.data.patrolRecords [{id, userId, signIn, signOut,
 * eventId}] and s.data.patrolPoints [{patrolRecordID, UserID, Latitude, Longitude, AddTime}]. Seed tables:
 *   leakPlants [{id, name, machineid, status, maxval}]
 *   leakRecords [{id, plantid, machineid, startDate, endDate, usetime, baiduFromCode, operator, Weather, licensePlate}]
 *   leakValues [{recprdid, lat, lon, value1, breakPoint}]   (the detector's readings, uploaded by the device)
 *   dangers [{id, plantRecprdid, lat, lon}]
 *   checkPoints [{serviceId, name, lat, lon}]   taskworks [{id, pointid, personId, isOk, name}]
 * Times are "yyyy-MM-dd HH:mm:ss" (two spaces from the app are folded to one).
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every route except geoconv runs its handler through locked, which holds the s.data monitor for
 * the whole call, so a handler's reads and writes of the shared tables happen under one lock;
 * geoconv reads no table. Each handler checks the token before anything else. Lookups go through
 * filter, which returns the whole table unchanged when the wanted value is empty. Paged answers go
 * through page, which returns all rows when no limit parameter is given.
 */
public class InspectionEndpoints {

    static void register(StandInServer s) {
        s.route("POST", "gismap/checkSign/getCheckLines", req -> locked(s, () -> checkLines(s, req)));
        s.route("POST", "gismap/checkSign/getCheckLine", req -> locked(s, () -> checkLine(s, req)));
        s.route("GET", "leak/textplant/page", req -> locked(s, () -> plants(s, req)));
        s.route("POST", "leak/textplantrecord", req -> locked(s, () -> startRecord(s, req)));
        s.route("POST", "leak/textplantrecord/update", req -> locked(s, () -> stopRecord(s, req)));
        s.route("GET", "leak/leaktextplantrecordtotal/getlist", req -> locked(s, () -> records(s, req)));
        s.route("GET", "leak/leaktextplantrecordtotal/getInfo/*", req -> locked(s, () -> recordInfo(s, req)));
        s.route("GET", "leak/textplantvalue/page", req -> locked(s, () -> values(s, req)));
        s.route("GET", "leak/textplantvalue/getMapList", req -> locked(s, () -> values(s, req)));
        s.route("GET", "opex/danger/page", req -> locked(s, () -> dangers(s, req)));
        s.route("POST", "baidu/gis/geoconv", req -> geoconv(req));
        s.route("POST", "baidu/gis/getServeId", req -> locked(s, () -> serveIds(s, req)));
        s.route("GET", "opex/taskwork/page", req -> locked(s, () -> taskworks(s, req)));
    }

    interface Body {
        StandInServer.Reply run() throws Exception;
    }

    static StandInServer.Reply locked(StandInServer s, Body body) throws Exception {
        synchronized (s.data) {
            return body.run();
        }
    }

    /** No login behind the token header. */
    static boolean noToken(StandInServer.Request req) {
        return StartEndpoints.user(req) == null;
    }

    static JSONArray table(StandInServer s, String name) throws Exception {
        if (!s.data.has(name)) {
            s.data.put(name, new JSONArray());
        }
        return s.data.getJSONArray(name);
    }

    static boolean isEmpty(String v) {
        return v == null || v.isEmpty() || v.equals("null");
    }

    static String time(String t) {
        return t == null ? "" : t.trim().replaceAll("\\s+", " ");
    }

    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** {date: yyyy-MM, id}: the days with patrols [{date, dataList}]; {date: yyyy-MM-dd, id}: that day's patrols [{name, dataList}]. */
    static StandInServer.Reply checkLines(StandInServer s, StandInServer.Request req) throws Exception {
        if (noToken(req)) {
            return StartEndpoints.denied();
        }
        String date = req.param("date");
        String user = req.param("id");
        if (isEmpty(date) || isEmpty(user)) {
            return StandInServer.Reply.fail("参数错误");
        }
        boolean day = date.length() > 7;
        JSONArray out = new JSONArray();
        JSONArray records = table(s, "patrolRecords");
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            String in = time(r.optString("signIn"));
            if (!user.equals(r.optString("userId")) || !in.startsWith(date)) {
                continue;
            }
            String events = r.optString("eventId");
            JSONObject section = new JSONObject().put("signIn", in).put("signOut", time(r.optString("signOut")))
                    .put("patrolRecordID", r.optString("id"))
                    .put("taskNum", filter(table(s, "taskworks"), "personId", user).length())
                    .put("dangerNum", isEmpty(events) ? 0 : events.split(",").length)
                    .put("distance", String.format("%.2f", length(points(s, user, r.optString("id"), null, null)) / 1000));
            String key = day ? date : in.substring(0, 10);
            JSONObject group = null;
            for (int j = 0; j < out.length(); j++) {
                if (out.getJSONObject(j).optString("date").equals(key)) {
                    group = out.getJSONObject(j);
                }
            }
            if (group == null) {
                group = new JSONObject().put("date", key).put("name", key).put("dataList", new JSONArray());
                out.put(group);
            }
            group.getJSONArray("dataList").put(section);
        }
        return StandInServer.Reply.ok(out);
    }

    /** One patrol's line: the user's points of patrolRecordID, else those between signIn and signOut; distance in km. */
    static StandInServer.Reply checkLine(StandInServer s, StandInServer.Request req) throws Exception {
        if (noToken(req)) {
            return StartEndpoints.denied();
        }
        String user = req.param("id");
        String in = time(req.param("signIn"));
        if (isEmpty(user) || (isEmpty(in) && isEmpty(req.param("patrolRecordID")))) {
            return StandInServer.Reply.fail("参数错误");
        }
        JSONArray points = points(s, user, req.param("patrolRecordID"), in, time(req.param("signOut")));
        JSONArray lonlat = new JSONArray();
        for (int i = 0; i < points.length(); i++) {
            JSONObject p = points.getJSONObject(i);
            lonlat.put(new JSONObject().put("latitude", p.optDouble("Latitude")).put("longitude", p.optDouble("Longitude")));
        }
        return StandInServer.Reply.ok(new JSONObject().put("distance", length(points) / 1000).put("lonlat", lonlat));
    }

    static JSONArray points(StandInServer s, String user, String record, String from, String to) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray points = table(s, "patrolPoints");
        for (int i = 0; i < points.length(); i++) {
            JSONObject p = points.getJSONObject(i);
            String t = p.optString("AddTime");
            boolean mine = !isEmpty(record) ? record.equals(p.optString("patrolRecordID"))
                    : t.compareTo(from) >= 0 && (isEmpty(to) || t.compareTo(to) <= 0);
            if (user.equals(p.optString("UserID")) && mine) {
                out.put(p);
            }
        }
        return out;
    }

    static double length(JSONArray points) throws Exception {
        double m = 0;
        for (int i = 1; i < points.length(); i++) {
            JSONObject a = points.getJSONObject(i - 1);
            JSONObject b = points.getJSONObject(i);
            m += metres(a.optDouble("Latitude"), a.optDouble("Longitude"), b.optDouble("Latitude"), b.optDouble("Longitude"));
        }
        return m;
    }

    /** The detectors, a page of them, with count at the top level. */
    static StandInServer.Reply plants(StandInServer s, StandInServer.Request req) throws Exception {
        if (noToken(req)) {
            return StartEndpoints.denied();
        }
        return page(table(s, "leakPlants"), req).put("count", table(s, "leakPlants").length()).reply();
    }

    /** Opens a run of a detector: data is the new record id (the app keeps it as concentrationStr). */
    static StandInServer.Reply startRecord(StandInServer s, StandInServer.Request req) throws Exception {
        if (noToken(req)) {
            return StartEndpoints.denied();
        }
        JSONObject body = req.json();
        JSONObject plant = find(table(s, "leakPlants"), "id", body.optString("plantid"));
        if (plant == null) {
            return StandInServer.Reply.fail("设备不存在");
        }
        JSONArray records = table(s, "leakRecords");
        String id = String.valueOf(5001 + records.length());
        records.put(new JSONObject().put("id", id).put("plantid", plant.optString("id")).put("machineid", plant.optString("machineid"))
                .put("startDate", now()).put("endDate", JSONObject.NULL).put("usetime", "").put("baiduFromCode", 1)
                .put("starAddress", body.optString("starAddress")).put("Weather", body.optString("Weather"))
                .put("licensePlate", body.optString("licensePlate")).put("operator", StartEndpoints.user(req).optString("name")));
        return StandInServer.Reply.ok(id);
    }

    /** Closes the detector's open run with its duration (hours). */
    static StandInServer.Reply stopRecord(StandInServer s, StandInServer.Request req) throws Exception {
        if (noToken(req)) {
            return StartEndpoints.denied();
        }
        JSONObject body = req.json();
        JSONArray records = table(s, "leakRecords");
        for (int i = records.length() - 1; i >= 0; i--) {
            JSONObject r = records.getJSONObject(i);
            if (r.optString("plantid").equals(body.optString("plantid")) && r.isNull("endDate")) {
                r.put("endDate", now()).put("usetime", body.optString("duration") + "小时").put("endAddress", body.optString("endAddress"));
                return StandInServer.Reply.ok(r);
            }
        }
        return StandInServer.Reply.fail("没有进行中的检漏");
    }

    /** Runs by plantid and startMonth / startDate, or by machineid and startDate (latest first). */
    static StandInServer.Reply records(StandInServer s, StandInServer.Request req) throws Exception {
        if (noToken(req)) {
            return StartEndpoints.denied();
        }
        String plant = req.param("plantid");
        String machine = req.param("machineid");
        String when = req.param("startMonth") != null ? req.param("startMonth") : req.param("startDate");
        if (isEmpty(when) || (isEmpty(plant) && isEmpty(machine))) {
            return StandInServer.Reply.fail("参数错误");
        }
        JSONArray out = new JSONArray();
        JSONArray records = table(s, "leakRecords");
        for (int i = records.length() - 1; i >= 0; i--) {
            JSONObject r = records.getJSONObject(i);
            boolean of = !isEmpty(plant) ? plant.equals(r.optString("plantid")) : machine.equals(r.optString("machineid"));
            if (of && r.optString("startDate").startsWith(when)) {
                out.put(r);
            }
        }
        return StandInServer.Reply.ok(out);
    }

    /** A run with its detector's alarm level and the run ids its dangers are filed under. */
    static StandInServer.Reply recordInfo(StandInServer s, StandInServer.Request req) throws Exception {
        if (noToken(req)) {
            return StartEndpoints.denied();
        }
        JSONObject r = find(table(s, "leakRecords"), "id", req.lastSegment());
        if (r == null) {
            return StandInServer.Reply.fail("记录不存在");
        }
        JSONObject plant = find(table(s, "leakPlants"), "id", r.optString("plantid"));
        return StandInServer.Reply.ok(new JSONObject(r.toString()).put("maxval", plant == null ? "" : plant.optString("maxval"))
                .put("records", r.optString("id")));
    }

    /** The readings of a run (recprdid): page and map list answer alike. */
    static StandInServer.Reply values(StandInServer s, StandInServer.Request req) throws Exception {
        if (noToken(req)) {
            return StartEndpoints.denied();
        }
        return page(filter(table(s, "leakValues"), "recprdid", req.param("recprdid")), req).reply();
    }

    /** Dangers filed under a run (plantRecprdid) or under any of several (plantRecprdids, comma-joined). */
    static StandInServer.Reply dangers(StandInServer s, StandInServer.Request req) throws Exception {
        if (noToken(req)) {
            return StartEndpoints.denied();
        }
        String ids = req.param("plantRecprdids") != null ? req.param("plantRecprdids") : req.param("plantRecprdid");
        JSONArray out = new JSONArray();
        for (String id : String.valueOf(ids).split(",")) {
            JSONArray some = filter(table(s, "dangers"), "plantRecprdid", id);
            for (int i = 0; i < some.length(); i++) {
                out.put(some.get(i));
            }
        }
        return page(out, req).reply();
    }

    /** WGS-84 (baiduFrom 1) or GCJ-02 (3) to BD-09: data [{x: lon, y: lat}]. */
    static StandInServer.Reply geoconv(StandInServer.Request req) throws Exception {
        if (noToken(req)) {
            return StartEndpoints.denied();
        }
        JSONObject body = req.json();
        JSONArray in = body.optJSONArray("lonlat");
        if (in == null) {
            return StandInServer.Reply.fail("参数错误");
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject p = in.getJSONObject(i);
            double[] g = body.optInt("baiduFrom", 1) == 3 ? new double[] {p.optDouble("lat"), p.optDouble("lon")}
                    : wgsToGcj(p.optDouble("lat"), p.optDouble("lon"));
            double x = g[1], y = g[0];
            double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
            double t = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
            out.put(new JSONObject().put("x", z * Math.cos(t) + 0.0065).put("y", z * Math.sin(t) + 0.006));
        }
        return StandInServer.Reply.ok(out);
    }

    static double[] wgsToGcj(double lat, double lon) {
        double a = 6378245.0, ee = 0.00669342162296594323;
        double x = lon - 105.0, y = lat - 35.0;
        double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3
                + (20 * Math.sin(y * Math.PI) + 40 * Math.sin(y / 3 * Math.PI)) * 2 / 3
                + (160 * Math.sin(y / 12 * Math.PI) + 320 * Math.sin(y * Math.PI / 30)) * 2 / 3;
        double dLon = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3
                + (20 * Math.sin(x * Math.PI) + 40 * Math.sin(x / 3 * Math.PI)) * 2 / 3
                + (150 * Math.sin(x / 12 * Math.PI) + 300 * Math.sin(x / 30 * Math.PI)) * 2 / 3;
        double rad = lat / 180 * Math.PI;
        double magic = 1 - ee * Math.sin(rad) * Math.sin(rad);
        dLat = dLat * 180 / ((a * (1 - ee)) / (magic * Math.sqrt(magic)) * Math.PI);
        dLon = dLon * 180 / (a / Math.sqrt(magic) * Math.cos(rad) * Math.PI);
        return new double[] {lat + dLat, lon + dLon};
    }

    /** The check points within distance (m) of lat/lon, as [{serviceId, name, lat, lon}]. */
    static StandInServer.Reply serveIds(StandInServer s, StandInServer.Request req) throws Exception {
        if (noToken(req)) {
            return StartEndpoints.denied();
        }
        JSONObject body = req.json();
        if (!body.has("lat") || !body.has("lon")) {
            return StandInServer.Reply.fail("未获取到位置");
        }
        JSONArray out = new JSONArray();
        JSONArray points = table(s, "checkPoints");
        for (int i = 0; i < points.length(); i++) {
            JSONObject p = points.getJSONObject(i);
            if (metres(body.optDouble("lat"), body.optDouble("lon"), p.optDouble("lat"), p.optDouble("lon"))
                    <= body.optDouble("distance", 1200)) {
                out.put(p);
            }
        }
        return StandInServer.Reply.ok(out);
    }

    /** A person's tasks at a point, open (isOk=0) or done. */
    static StandInServer.Reply taskworks(StandInServer s, StandInServer.Request req) throws Exception {
        if (noToken(req)) {
            return StartEndpoints.denied();
        }
        JSONArray out = filter(filter(filter(table(s, "taskworks"), "pointid", req.param("pointid")),
                "personId", req.param("personId")), "isOk", req.param("isOk"));
        return page(out, req).reply();
    }

    static JSONObject find(JSONArray rows, String key, String value) throws Exception {
        JSONArray f = filter(rows, key, value);
        return f.length() == 0 ? null : f.getJSONObject(0);
    }

    static JSONArray filter(JSONArray rows, String key, String value) throws Exception {
        if (isEmpty(value)) {
            return rows;
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                out.put(rows.get(i));
            }
        }
        return out;
    }

    /** {code:0, data:{list (page of limit rows), total}} */
    static Paged page(JSONArray rows, StandInServer.Request req) throws Exception {
        int limit = req.param("limit") == null ? rows.length() : Integer.parseInt(req.param("limit"));
        int from = (req.param("page") == null ? 0 : Integer.parseInt(req.param("page")) - 1) * limit;
        JSONArray list = new JSONArray();
        for (int i = from; i < rows.length() && i < from + limit; i++) {
            list.put(rows.get(i));
        }
        return new Paged(new JSONObject().put("code", 0).put("msg", "success")
                .put("data", new JSONObject().put("list", list).put("total", rows.length())));
    }

    static class Paged {
        final JSONObject json;

        Paged(JSONObject json) {
            this.json = json;
        }

        Paged put(String key, Object value) throws Exception {
            json.put(key, value);
            return this;
        }

        StandInServer.Reply reply() {
            return StandInServer.Reply.json(json);
        }
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
