/*
 * Static helpers that build a JSON request description, send it through the HttpBase singleton,
 * and pass the raw response string to the calling screen's openDialog. The three
 * getNfcResultResponse overloads differ only in the screen type and the URL they request.
 * getTestNfcResultResponse chooses between a device-code lookup and an NFC task-id lookup.
 * Failures are left empty, so on a network error no dialog opens.
 */
package com.prilavex.fzzc.mainfragment;

import com.prilavex.fzzc.mainfragment.zxing.TestScanDeviceActivity;
import com.prilavex.fzzc.mainfragment.zxing.TestScanTaskActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;

/**
 * 请求网络获取数据工具类
 */
public class HttpNetUtils {

    /**
     * Static, so every instance shares one callback and the last setOnResponse call wins.
     */
    public static OnResponse onResponse;
    public static String json;
    private static String pendingData;

    /**
     * An instance method that writes the static onResponse field.
     */
    public void setOnResponse(OnResponse response) {
        onResponse = response;
    }

    public interface OnResponse{
        public void Response(String data);
    }
    /**
     * 根据编码查询设备信息，并弹出结果对话框
     * @param testScanActivity
     * @param code
     */
    public static void getNfcResultResponse(final TestScanDeviceActivity testScanActivity, final String code ) {
        JSONObject jsonobjectuse = new JSONObject();
        try {
            // The code is appended as is, e.g. code "A1" gives "device/account/code/A1".
            jsonobjectuse.put("url", "device/account/code/"+code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // HttpBase keeps a single context set statically, so it holds whichever screen called
        // last.
        HttpBase.setcontext(testScanActivity);
        HttpBase.getInstans().getData_New(jsonobjectuse.toString(), 1, new HttpBase.OnCallBack() {
            @Override
            public void onResponse(Call call, Response response, String result) {
                // The response is passed on unparsed; the screen's openDialog decides what to
                // show.
                testScanActivity.openDialog(result);
            }

            // Empty: on failure the user gets no dialog and no message.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * 扫描设备二维码
     * @param testScanTaskActivity
     * @param code
     */
    public static void getNfcResultResponse(final TestScanTaskActivity testScanTaskActivity, final String code ) {
        JSONObject jsonobjectuse = new JSONObject();
        try {
            // Uses the shared ConstantBase.ZXingUrl prefix in place of the device-code path.
            jsonobjectuse.put("url", ConstantBase.ZXingUrl+code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpBase.setcontext(testScanTaskActivity);
        HttpBase.getInstans().getData_New(jsonobjectuse.toString(), 1, new HttpBase.OnCallBack() {
            @Override
            public void onResponse(Call call, Response response, String result) {
                testScanTaskActivity.openDialog(result);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * 根据编码查询设备信息，并弹出结果对话框
     * @param testScanActivity
     * @param code
     */
    public static void getNfcResultResponse(final ActivitySafeMain testScanActivity, final String code ) {
        // Same request as the first overload, for ActivitySafeMain.
        JSONObject jsonobjectuse = new JSONObject();
        try {
            jsonobjectuse.put("url", "device/account/code/"+code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpBase.setcontext(testScanActivity);
        HttpBase.getInstans().getData_New(jsonobjectuse.toString(), 1, new HttpBase.OnCallBack() {
            @Override
            public void onResponse(Call call, Response response, String result) {
                testScanActivity.openDialog(result);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     *
     * @param testScanActivity
     * @param code
     * @param istest 是否按设备编号查询设备信息，否则获取NFC签到的任务编号
     * @param priName 任务类型
     */
    public static void getTestNfcResultResponse(final TestScanTaskActivity testScanActivity, final String code, final boolean istest, String priName) {

        JSONObject jsonobjectuse = new JSONObject();
        try {
            // true asks for device data by code; false asks for a task id, with the code sent as
            // "nfcCode" and priName as "taskType", so priName is used only in this second case.
            if (istest) {
                //根据设备编号获取设备信息
                jsonobjectuse.put("url", "device/account/code/" + code);
            } else {
                //获取NFC签到的任务编号
                jsonobjectuse.put("url", "/plan/taskItem/getTaskId/");
                jsonobjectuse.put("nfcCode", code);
                jsonobjectuse.put("taskType", priName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpBase.setcontext(testScanActivity);
        HttpBase.getInstans().getData_New(jsonobjectuse.toString(), 1, new HttpBase.OnCallBack() {
            @Override
            public void onResponse(Call call, Response response, String result) {
                // Both branches end in the same openDialog, so the screen must handle either kind
                // of response.
                testScanActivity.openDialog(result);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
}
