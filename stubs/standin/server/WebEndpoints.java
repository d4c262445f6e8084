/*
 * Stand-in endpoints of the web screens (shy.cn.webmanage): file upload and form submit.
 * Part of the stand-in business server (see StandInServer); each stores what it gets in data.web_files / data.web_forms.
 * An uploaded file (content kept in Base64) is served again at sys/oss/file/<name> (web_checkFile downloads it).
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers four endpoints that keep uploaded files and submitted forms in the shared data, each
 * change made under a lock on it. Both upload routes add entries to web_files through store, which
 * takes each id from the array's current length. The file route returns the last stored entry with
 * that name and content. form/save numbers each form from the length plus one. Every route except
 * the file download requires a logged-in token.
 */
class WebEndpoints {

    static void register(StandInServer s) {
        // web_uploadFile (WebActivityNoTitle): getData_New POST "sys/oss/upload/save?name=a.png,b.png," -> {data:{id:[...]}}
        s.route("POST", "sys/oss/upload/save", req -> {
            if (StartEndpoints.user(req) == null) {
                return StartEndpoints.denied();
            }
            JSONArray ids = new JSONArray();
            String names = req.param("name");
            for (String name : names == null ? new String[0] : names.split(",")) {
                if (!name.isEmpty()) {
                    ids.put(store(s, new JSONObject().put("name", name)));
                }
            }
            return StandInServer.Reply.ok(new JSONObject().put("id", ids));
        });
        // web_uploadFile / web_uploadFile1 through HttpBase.submitFile: multipart "file" parts -> {data:[id...]}
        s.route("POST", "sys/oss/upload", req -> {
            if (StartEndpoints.user(req) == null) {
                return StartEndpoints.denied();
            }
            String type = req.header("Content-Type");
            if (type == null || !type.contains("boundary=")) {
                return StandInServer.Reply.fail("multipart");
            }
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String body = new String(req.body, StandardCharsets.ISO_8859_1);
            JSONArray ids = new JSONArray();
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("filename=\"");
                if (head < 0 || name < 0 || name > head) {
                    continue;
                }
                String fileName = part.substring(name + 10, part.indexOf('"', name + 10));
                byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                ids.put(store(s, new JSONObject().put("name", fileName).put("size", content.length)
                        .put("content", Base64.getEncoder().encodeToString(content))));
            }
            return ids.length() == 0 ? StandInServer.Reply.fail("no file") : StandInServer.Reply.ok(ids);
        });
        // web_checkFile: the file's URL -> its bytes
        s.route("GET", "sys/oss/file/*", req -> {
            synchronized (s.data) {
                JSONArray files = s.data.getJSONArray("web_files");
                for (int i = files.length() - 1; i >= 0; i--) {
                    JSONObject file = files.getJSONObject(i);
                    if (file.optString("name").equals(req.lastSegment()) && file.has("content")) {
                        return new StandInServer.Reply(200, "application/octet-stream",
                                Base64.getDecoder().decode(file.getString("content")));
                    }
                }
            }
            return new StandInServer.Reply(404, "text/plain", new byte[0]);
        });
        // web_submitFrom through HttpBase.submitForm: the page's form with "url":"form/save" -> {data:id}
        s.route("POST", "form/save", req -> {
            if (StartEndpoints.user(req) == null) {
                return StartEndpoints.denied();
            }
            JSONObject form = req.json();
            if (form.length() == 0) {
                return StandInServer.Reply.fail("empty form");
            }
            synchronized (s.data) {
                JSONArray forms = s.data.getJSONArray("web_forms");
                form.put("id", String.valueOf(forms.length() + 1));
                forms.put(form);
            }
            return StandInServer.Reply.ok(form.getString("id"));
        });
    }

    private static String store(StandInServer s, JSONObject file) throws Exception {
        synchronized (s.data) {
            JSONArray files = s.data.getJSONArray("web_files");
            String id = "f" + files.length();
            files.put(file.put("id", id));
            return id;
        }
    }
}
