/*
 * Builds a JSON request for an NFC code and sends it through HttpBase as a GET, handing the raw
 * response text to the calling screen's openDialog. The payload carries the endpoint path under
 * "url" plus any parameters, and HttpBase is given the activity as its context before the call.
 * Failures are ignored, so the screen gets no callback when the request fails.
 */
package team.cn.basicsmanage.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.activity.ActivityBase;

/**
 * 请求网络获取数据工具类
 */
public class HttpNetUtils {

    /**
     * 根据NFC编码查询，结果交给页面的 openDialog
     * @param activity
     * @param code     NFC编码
     * @param isMain   1 查设备信息，其他 查任务编号
     * @param taskType 任务类型id，为空时查设备信息
     */
    public static void getNfcResultResponse(final ActivityBase activity, final String code, int isMain, String taskType) {
        JSONObject jsonobjectuse = new JSONObject();
        try {
            // Device lookup is used when isMain is 1 or taskType is empty; taskType must not be
            // null whenever isMain is not 1, because isEmpty is then called on it.
            if (isMain == 1 || taskType.isEmpty()) {
                //根据设备编号获取设备信息
                jsonobjectuse.put("url", "device/account/code/" + code);
            } else {
                //获取NFC签到的任务编号
                jsonobjectuse.put("url", "/plan/taskItem/getTaskId/");
                jsonobjectuse.put("nfcCode", code);
                jsonobjectuse.put("taskType", taskType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpBase.setcontext(activity);
        HttpBase.getInstans().getData_New(jsonobjectuse.toString(), ConstantBase.GET, new HttpBase.OnCallBack() {
            @Override
            public void onResponse(Call call, Response response, String result) {
                activity.openDialog(result);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
}
