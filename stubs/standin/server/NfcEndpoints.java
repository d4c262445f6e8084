/*
 * Stand-in endpoint of the NFC and scan look-ups: the task id for a tag or code of a task type
 * (plan/taskItem/getTaskId, params nfcCode and taskType). The device look-up by code is MainEndpoints'.
 * Data in s.data:
 *   nfcTasks: [{id, nfcCode, taskType}]
 * The call needs the login's token (StartEndpoints.user).
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class NfcEndpoints {

    static void register(StandInServer s) {
        s.route("*", "plan/taskItem/getTaskId", req -> {
            if (StartEndpoints.user(req) == null) {
                return StartEndpoints.denied();
            }
            String nfcCode = req.param("nfcCode");
            String taskType = req.param("taskType");
            JSONArray tasks = s.data.optJSONArray("nfcTasks");
            for (int i = 0; nfcCode != null && i < tasks.length(); i++) {
                JSONObject task = tasks.optJSONObject(i);
                if (nfcCode.equals(task.optString("nfcCode")) && task.optString("taskType").equals(taskType)) {
                    return StandInServer.Reply.ok(task.optString("id"));
                }
            }
            return StandInServer.Reply.fail("未找到该任务");
        });
    }
}
