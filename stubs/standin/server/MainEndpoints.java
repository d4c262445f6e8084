/*
 * Stand-in endpoints of the main screen: the home banner (sys/notice/bannerList and its images), the app
 * menu (admin/menu/app), the to-do messages (rabbitmq/message/topic/page and /num), the public parameters
 * (admin/param/publicValue/<name>), the version check (sys/versionlog/checkAppVersion/<versionCode>,<vueVersion>)
 * and the device look-up by scanned code (device/account/code/<code>, account/device/qrCode). Data in s.data:
 *   mainBanners:   [{id, title, bannerUrl, path}]  (bannerUrl is served under URL_IMG as a small PNG)
 *   mainMenu:      the menu tree [{name, children:[{name, path, iconPath, children}]}]
 *   mainMessages:  [{id, userId, title, creatorName, createDate, businessTypeValue, businessKey, taskId, mainId,
 *                    isConfirm, isTask}]
 *   mainParams:    {APP_VERSION, APP_DOWNLOAD_URL_ANDROID}
 *   mainAppVersion: {apkcode, urlApk}
 *   devices:       [{id, code, name, ...}]
 * Every call needs a token the login issued (StartEndpoints.user).
 */
package standin.server;

import java.util.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainEndpoints {

    /** A 2x2 blue PNG for each banner image of the data. */
    static final byte[] BANNER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR4nGOQ63j6H4QZYAwAVXoKKTdkZMgAAAAASUVORK5CYII=");

    static void register(StandInServer s) {
        s.route("*", "sys/notice/bannerList", req -> guarded(req, () -> StandInServer.Reply.ok(s.data.optJSONArray("mainBanners"))));
        s.route("GET", "upload/banner/*", req -> {
            JSONArray banners = s.data.optJSONArray("mainBanners");
            for (int i = 0; banners != null && i < banners.length(); i++) {
                if (banners.optJSONObject(i).optString("bannerUrl").endsWith(req.lastSegment())) {
                    return new StandInServer.Reply(200, "image/png", BANNER_PNG);
                }
            }
            return new StandInServer.Reply(404, "text/plain", new byte[0]);
        });
        s.route("*", "admin/menu/app", req -> guarded(req, () -> StandInServer.Reply.ok(s.data.optJSONArray("mainMenu"))));
        s.route("*", "rabbitmq/message/topic/page", req -> guarded(req, () -> messages(s, req)));
        s.route("*", "rabbitmq/message/topic/num", req -> guarded(req, () -> count(s, req)));
        s.route("*", "admin/param/publicValue/*", req -> guarded(req, () -> {
            JSONObject params = s.data.optJSONObject("mainParams");
            return params.has(req.lastSegment()) ? StandInServer.Reply.ok(params.optString(req.lastSegment()))
                    : StandInServer.Reply.fail("参数不存在");
        }));
        s.route("*", "sys/versionlog/checkAppVersion/*", req -> guarded(req, () -> {
            // the last segment is "<versionCode>,<vueVersion>"
            if (!req.lastSegment().matches("-?\\d+,.+")) {
                return StandInServer.Reply.fail("参数错误");
            }
            return StandInServer.Reply.ok(s.data.optJSONObject("mainAppVersion"));
        }));
        s.route("*", "device/account/code/*", req -> guarded(req, () -> device(s, req.lastSegment())));
        s.route("*", "account/device/qrCode", req -> guarded(req, () -> device(s, req.param("code"))));
    }

    interface Answer {
        StandInServer.Reply get() throws Exception;
    }

    static StandInServer.Reply guarded(StandInServer.Request req, Answer answer) throws Exception {
        if (StartEndpoints.user(req) == null) {
            return StartEndpoints.denied();
        }
        return answer.get();
    }

    /** The user's unconfirmed messages of the asked task kind, one page of {list, total}. */
    static StandInServer.Reply messages(StandInServer s, StandInServer.Request req) throws Exception {
        String userId = req.param("userId");
        if (userId == null || userId.isEmpty()) {
            return StandInServer.Reply.fail("userId不能为空");
        }
        int page = Integer.parseInt(req.param("page") == null ? "1" : req.param("page"));
        int limit = Integer.parseInt(req.param("limit") == null ? "10" : req.param("limit"));
        JSONArray all = select(s, userId, req.param("isConfirm"), req.param("isTask"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * limit; i < all.length() && i < page * limit; i++) {
            list.put(all.get(i));
        }
        return StandInServer.Reply.ok(new JSONObject().put("list", list).put("total", all.length()));
    }

    /** The number of unconfirmed messages (of the asked task kind) of the token's user. */
    static StandInServer.Reply count(StandInServer s, StandInServer.Request req) {
        return StandInServer.Reply.ok(select(s, StartEndpoints.user(req).optString("id"), "0", req.param("isTask")).length());
    }

    static JSONArray select(StandInServer s, String userId, String isConfirm, String isTask) {
        JSONArray out = new JSONArray();
        JSONArray all = s.data.optJSONArray("mainMessages");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.optJSONObject(i);
            if ((userId == null || userId.equals(m.optString("userId")))
                    && (isConfirm == null || isConfirm.equals(m.optString("isConfirm")))
                    && (isTask == null || isTask.equals(m.optString("isTask")))) {
                out.put(m);
            }
        }
        return out;
    }

    static StandInServer.Reply device(StandInServer s, String code) {
        JSONArray devices = s.data.optJSONArray("devices");
        for (int i = 0; code != null && i < devices.length(); i++) {
            if (code.equals(devices.optJSONObject(i).optString("code"))) {
                return StandInServer.Reply.ok(devices.optJSONObject(i));
            }
        }
        return StandInServer.Reply.fail("设备不存在");
    }
}
