/*
 * Stand-in endpoints of the patrol sign-in and the location upload: HttpBase.submitSign (URL_SIGN,
 * also getData_New "gismap/checkSign/sign" of the patrol console), submitLocations (URL_GPS), GetDistanceByPhone
 * (GET Controllers/Map/MapDataByPhone.ashx?cmd=GetDistanceByPhone&jsondata={UserID,curDate}) and getEventCount
 * (URL_EventCount). Every call needs the login's token (StartEndpoints.user). They keep their data in s.data:
 *   patrolRecords: [{id, PipeInspectionID, userId, IMSI, signIn, signOut ("" while open), duration, longitude,
 *                    latitude, address, eventId}]
 *   patrolPoints:  [{patrolRecordID, UserID, Longitude, Latitude, Address, Radius, Speed, AddWay, AddTime,
 *                    Distance, checkSignID, oneTwo, IMSI, Elect, GpsOpen, Version, Memory, AvailableMemory}]
 *   patrolTasks (seed): [{userId, name, IsOk}]
 * Times are kept as "yyyy-MM-dd HH:mm:ss" (the console sends two spaces; they are folded to one).
 */
package standin.server;

import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LocationEndpoints {

    static void register(StandInServer s) {
        s.route("POST", "gismap/checkSign/sign", req -> {
            synchronized (s.data) {
                return sign(s, req);
            }
        });
        s.route("POST", "gismap/inspection/addLocation", req -> {
            synchronized (s.data) {
                return addLocation(s, req);
            }
        });
        s.route("*", "gismap/inspection/checkSign", req -> {
            synchronized (s.data) {
                return eventCount(s, req);
            }
        });
        s.route("GET", "Controllers/Map/MapDataByPhone.ashx", req -> {
            synchronized (s.data) {
                return distance(s, req);
            }
        });
    }

    /** Sign-in opens a patrol record, sign-out closes the open one; both at once (restart) close and reopen. */
    static StandInServer.Reply sign(StandInServer s, StandInServer.Request req) throws Exception {
        JSONObject login = StartEndpoints.user(req);
        if (login == null) {
            return StartEndpoints.denied();
        }
        JSONObject body = req.json();
        String user = any(body, "UserId", "userID", "UserID");
        String signIn = time(any(body, "SignIn", "signIn"));
        String signOut = time(any(body, "SignOut", "signOut"));
        if (!login.optString("id").equals(user) || (isEmpty(signIn) && isEmpty(signOut))) {
            return StandInServer.Reply.fail("参数错误");
        }
        JSONArray records = table(s, "patrolRecords");
        JSONObject closed = null;
        if (!isEmpty(signOut)) {
            String id = body.optString("patrolRecordID");
            for (int i = records.length() - 1; i >= 0 && closed == null; i--) {
                JSONObject r = records.getJSONObject(i);
                if (user.equals(r.optString("userId")) && isEmpty(r.optString("signOut"))
                        && (isEmpty(id) || id.equals(r.optString("id")))) {
                    closed = r;
                }
            }
            if (closed == null) {
                return StandInServer.Reply.fail("请先签到");
            }
            closed.put("signOut", signOut);
            closed.put("duration", body.optString("duration"));
            closed.put("eventId", body.optString("eventId", closed.optString("eventId")));
        }
        if (isEmpty(signIn)) {
            return StandInServer.Reply.json(new JSONObject().put("code", 0).put("msg", "签退成功").put("data", closed));
        }
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (user.equals(r.optString("userId")) && isEmpty(r.optString("signOut"))) {
                r.put("signOut", signIn);
            }
        }
        String id = String.valueOf(records.length() + 1);
        JSONObject record = new JSONObject().put("id", id).put("PipeInspectionID", id).put("userId", user)
                .put("IMSI", body.optString("IMSI")).put("signIn", signIn).put("signOut", "")
                .put("longitude", body.optString("longitude")).put("latitude", body.optString("latitude"))
                .put("address", body.optString("address")).put("eventId", "");
        records.put(record);
        return StandInServer.Reply.json(new JSONObject().put("code", 0).put("msg", "签到成功").put("data", record)
                .put("PipeInspectionID", id));
    }

    /** Stores the posted points on the patrol record they belong to (code "0"), or refuses the batch. */
    static StandInServer.Reply addLocation(StandInServer s, StandInServer.Request req) throws Exception {
        if (StartEndpoints.user(req) == null) {
            return StartEndpoints.denied();
        }
        JSONArray posted = points(req.text());
        JSONArray stored = table(s, "patrolPoints");
        int n = 0;
        for (int i = 0; posted != null && i < posted.length(); i++) {
            JSONObject p = posted.optJSONObject(i);
            if (p == null || isEmpty(p.optString("UserID")) || Double.isNaN(p.optDouble("Latitude"))
                    || Double.isNaN(p.optDouble("Longitude"))) {
                continue;
            }
            JSONObject point = new JSONObject(p.toString());
            point.put("AddTime", time(p.optString("AddTime")));
            point.put("patrolRecordID", recordOf(s, p.optString("UserID"), p.optString("patrolRecordID"), point.optString("AddTime")));
            stored.put(point);
            n++;
        }
        JSONObject reply = n == 0 ? new JSONObject().put("code", "1").put("retMsg", "没有有效的定位点")
                : new JSONObject().put("code", "0").put("retMsg", "上报成功" + n + "个点");
        return StandInServer.Reply.json(reply);
    }

    /** Events and tasks of a patrol: DangerCount.Total = events named at sign-out, TaskCount = the user's tasks. */
    static StandInServer.Reply eventCount(StandInServer s, StandInServer.Request req) throws Exception {
        if (StartEndpoints.user(req) == null) {
            return StartEndpoints.denied();
        }
        String id = req.param("PipeInspectionID");
        JSONObject record = null;
        JSONArray records = table(s, "patrolRecords");
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).optString("PipeInspectionID").equals(id)) {
                record = records.getJSONObject(i);
            }
        }
        if (record == null) {
            return StandInServer.Reply.fail("巡检记录不存在");
        }
        String events = record.optString("eventId");
        int total = 0;
        int ok = 0;
        JSONArray tasks = table(s, "patrolTasks");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            if (t.optString("userId").equals(record.optString("userId"))) {
                total++;
                ok += t.optInt("IsOk") == 1 ? 1 : 0;
            }
        }
        return StandInServer.Reply.ok(new JSONObject()
                .put("DangerCount", new JSONObject().put("Total", isEmpty(events) ? 0 : events.split(",").length))
                .put("TaskCount", new JSONObject().put("IsOk", ok).put("Total", total)));
    }

    /** The user's walked distance in metres on the day of curDate, summed along each patrol's stored points. */
    static StandInServer.Reply distance(StandInServer s, StandInServer.Request req) throws Exception {
        if (StartEndpoints.user(req) == null) {
            return StartEndpoints.denied();
        }
        if (!"GetDistanceByPhone".equals(req.param("cmd"))) {
            return StandInServer.Reply.fail("未知的cmd");
        }
        JSONObject query = new JSONObject(req.param("jsondata") == null ? "{}" : req.param("jsondata"));
        String user = query.optString("UserID");
        String day = time(query.optString("curDate"));
        if (isEmpty(user) || day.length() < 10) {
            return StandInServer.Reply.fail("参数错误");
        }
        day = day.substring(0, 10);
        JSONArray points = table(s, "patrolPoints");
        double metres = 0;
        JSONObject last = null;
        for (int i = 0; i < points.length(); i++) {
            JSONObject p = points.getJSONObject(i);
            if (!user.equals(p.optString("UserID")) || !p.optString("AddTime").startsWith(day)) {
                continue;
            }
            if (last != null && last.optString("patrolRecordID").equals(p.optString("patrolRecordID"))) {
                metres += metres(last.optDouble("Latitude"), last.optDouble("Longitude"), p.optDouble("Latitude"), p.optDouble("Longitude"));
            }
            last = p;
        }
        return StandInServer.Reply.json(new JSONObject().put("code", 0).put("msg", "success").put("Distance", Math.round(metres)));
    }

    /** The record a point belongs to: the one named, else the user's patrol whose time span holds the point. */
    static String recordOf(StandInServer s, String user, String named, String addTime) throws Exception {
        if (!isEmpty(named)) {
            return named;
        }
        JSONArray records = table(s, "patrolRecords");
        for (int i = records.length() - 1; i >= 0; i--) {
            JSONObject r = records.getJSONObject(i);
            String out = r.optString("signOut");
            if (user.equals(r.optString("userId")) && r.optString("signIn").compareTo(addTime) <= 0
                    && (isEmpty(out) || out.compareTo(addTime) >= 0)) {
                return r.optString("id");
            }
        }
        return "";
    }

    /** The posted batch: a JSON array, or an object holding one (under any key), or a form field holding one. */
    static JSONArray points(String text) {
        try {
            Object o = new JSONTokener(text).nextValue();
            if (o instanceof JSONArray) {
                return (JSONArray) o;
            }
            if (o instanceof JSONObject) {
                for (Iterator<String> it = ((JSONObject) o).keys(); it.hasNext(); ) {
                    Object v = ((JSONObject) o).get(it.next());
                    JSONArray a = v instanceof JSONArray ? (JSONArray) v : v instanceof String ? points((String) v) : null;
                    if (a != null) {
                        return a;
                    }
                }
            }
        } catch (Exception e) {
            // not JSON: a form body
        }
        for (String v : StandInServer.parseQuery(text).values()) {
            if (v.startsWith("[")) {
                return points(v);
            }
        }
        return null;
    }

    static JSONArray table(StandInServer s, String name) throws Exception {
        if (!s.data.has(name)) {
            s.data.put(name, new JSONArray());
        }
        return s.data.getJSONArray(name);
    }

    static String any(JSONObject body, String... names) {
        for (String n : names) {
            if (!isEmpty(body.optString(n))) {
                return body.optString(n);
            }
        }
        return "";
    }

    static String time(String t) {
        return t == null ? "" : t.trim().replaceAll("\\s+", " ");
    }

    static boolean isEmpty(String v) {
        return v == null || v.isEmpty() || v.equals("null");
    }

    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
