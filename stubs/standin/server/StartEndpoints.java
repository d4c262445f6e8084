/*
 * Stand-in endpoints of the start: the login (auth/oauth2/token) and the token check that every
 * area's endpoints use. Seed: "users" in seed.json. Issued tokens live in data "sessions" {token: userId}.
 */
package standin.server;

import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;

public class StartEndpoints {

    private static StandInServer server;

    static void register(StandInServer s) {
        server = s;
        // {username,password} -> {code:0, data:{token, userId, name, deptId, deptName, companyName, phone, email, avatar, role, isSuper}}
        s.route("POST", "auth/oauth2/token", req -> {
            String username = req.param("username");
            String password = req.param("password");
            if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                return StandInServer.Reply.fail("用户名或密码不能为空");
            }
            JSONObject user = find("username", username);
            if (user == null || !password.equals(user.optString("password"))) {
                return StandInServer.Reply.fail("用户名或密码错误");
            }
            String token = UUID.randomUUID().toString();
            synchronized (s.data) {
                if (!s.data.has("sessions")) {
                    s.data.put("sessions", new JSONObject());
                }
                s.data.getJSONObject("sessions").put(token, user.optString("id"));
            }
            JSONObject data = new JSONObject()
                    .put("token", token)
                    .put("userId", user.optString("id"));
            for (String key : new String[] {"username", "name", "deptId", "deptName", "companyName", "phone", "email", "avatar", "role", "isSuper"}) {
                data.put(key, user.opt(key));
            }
            return StandInServer.Reply.ok(data);
        });
    }

    /**
     * The logged-in user for the request's "token" header (a row of seed "users"), or null when the
     * header is missing or the token was not issued by the login.
     */
    public static JSONObject user(StandInServer.Request r) {
        String token = r.header("token");
        if (token == null || server == null) {
            return null;
        }
        String userId;
        synchronized (server.data) {
            JSONObject sessions = server.data.optJSONObject("sessions");
            userId = sessions == null ? null : sessions.optString(token, null);
        }
        return userId == null ? null : find("id", userId);
    }

    /** The answer to a request without a known token: HTTP 401 {code:401, msg}. */
    public static StandInServer.Reply denied() {
        try {
            JSONObject body = new JSONObject().put("code", 401).put("msg", "用户凭证已过期，请重新登录");
            return new StandInServer.Reply(401, "application/json;charset=UTF-8", body.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject find(String key, String value) {
        JSONArray users = server.data.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (u != null && value.equals(u.optString(key))) {
                return u;
            }
        }
        return null;
    }
}
