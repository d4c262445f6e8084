/*
 * Central HTTP client: one OkHttpClient with 20-second connect, read and write timeouts, reached
 * through a lazily created singleton. Public methods turn JSON input into requests in one of two
 * ways. getData_New resolves a relative url against ConstantBase.URL_P and puts the other fields
 * in the query string or a JSON body, depending on the method; postJson posts to a fixed endpoint.
 * Every request goes through send, which adds the stored Cookie as the token header and enqueues
 * the call, and callbacks receive the body already read as a string. getAllFiles makes no request
 * and only lists a local directory.
 */
package team.cn.basicsmanage;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.upload.ExMultipartBody;
import team.cn.basicsmanage.upload.UploadProgressDataListener;
import team.cn.basicsmanage.upload.UploadProgressListener;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/**
 * 网络请求：业务服务 ConstantBase.URL_P，请求头 token 为登录返回的 Cookie
 * 回调在各自的新线程中执行（调用方可在其中 Looper.loop() 弹窗，不占用 OkHttp 的线程）
 */
public class HttpBase {

    private static HttpBase httpBase;
    private static Context context;

    /**
     * Media type for every JSON body this class sends.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    /**
     * One client per HttpBase instance, so all calls share its connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Both methods run on a new thread started by send, never on the UI thread, so implementations
     * must post any UI work themselves.
     */
    public interface OnCallBack {
        void onFailure(Call call, IOException e);

        void onResponse(Call call, Response response, String result);
    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static HttpBase getInstans() {
        if (httpBase == null) {
            httpBase = new HttpBase();
        }
        return httpBase;
    }

    public static void setcontext(Context mContext) {
        context = mContext;
    }

    /**
     * 通用请求
     *
     * @param json   {"url":相对 URL_P 的路径, 其他为参数}
     * @param method ConstantBase.POST GET DELETE PUT
     */
    public void getData_New(String json, int method, OnCallBack onCallBack) {
        JSONObject params;
        try {
            // Malformed JSON falls back to an empty object, which requests URL_P itself with no
            // parameters.
            params = new JSONObject(json);
        } catch (JSONException e) {
            params = new JSONObject();
        }
        String url = ConstantBase.URL_P + params.optString("url");
        // Removed so the path is not also sent as a parameter.
        params.remove("url");
        Request.Builder builder = new Request.Builder();
        // GET and DELETE put the parameters in the query string as strings. For example,
        // {"url":"a/b","cmd":"x","userId":5} with GET requests URL_P + "a/b" with query parameters
        // cmd=x and userId=5.
        if (method == ConstantBase.GET || method == ConstantBase.DELETE) {
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                urlBuilder.addQueryParameter(key, params.optString(key));
            }
            builder.url(urlBuilder.build());
            if (method == ConstantBase.DELETE) {
                // DELETE is sent without a body; a builder left as it is defaults to GET.
                builder.delete();
            }
        } else {
            // Every other method code, including POST and any unrecognised value, sends the
            // remaining fields as a JSON body; only PUT changes the verb.
            RequestBody body = RequestBody.create(JSON, params.toString());
            builder.url(url);
            if (method == ConstantBase.PUT) {
                builder.put(body);
            } else {
                builder.post(body);
            }
        }
        send(builder, onCallBack);
    }

    public void getData_LKNew(String json, int method, OnCallBack onCallBack) {
        // Behaves exactly like getData_New.
        getData_New(json, method, onCallBack);
    }

    /**
     * 登录 {username,password}
     */
    public void getLogin(JSONObject jsonObject, OnCallBack onCallBack) {
        // The login URL goes to postJson as given; URL_P is not put in front of it.
        postJson(ConstantBase.URL_LOGINActivity, jsonObject.toString(), onCallBack);
    }

    /**
     * 上传定位点
     */
    public void submitLocations(JSONArray jsonArray, OnCallBack onCallBack) {
        postJson(ConstantBase.URL_GPS, jsonArray.toString(), onCallBack);
    }

    /**
     * 签到 签退
     */
    public void submitSign(JSONObject jsonObject, OnCallBack onCallBack) {
        postJson(ConstantBase.URL_SIGN, jsonObject.toString(), onCallBack);
    }

    /**
     * 提交表单 {"url":..., 表单字段}
     */
    public void submitForm(String json, OnCallBack onCallBack) {
        getData_New(json, ConstantBase.POST, onCallBack);
    }

    /**
     * 巡检事件 任务数
     */
    public void getEventCount(JSONObject jsonObject, OnCallBack onCallBack) {
        // The base URL is added explicitly here because postJson does not add one.
        postJson(ConstantBase.URL_P + ConstantBase.URL_EventCount, jsonObject.toString(), onCallBack);
    }

    /**
     * 人员列表 {cmd,now,name,userid}
     */
    public void getOrganizationList(JSONObject jsonObject, OnCallBack onCallBack) {
        try {
            // The caller's object is changed in place by adding url. getData_New strips url again
            // and sends the rest as query parameters.
            jsonObject.put("url", "Controllers/Map/MapDisplayHandler.ashx");
        } catch (JSONException e) {
        }
        getData_New(jsonObject.toString(), ConstantBase.GET, onCallBack);
    }

    /**
     * 人员位置
     */
    public void getPosition(String cmd, int userId, OnCallBack onCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", "Controllers/Map/MapDisplayHandler.ashx");
            jsonObject.put("cmd", cmd);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
        }
        getData_New(jsonObject.toString(), ConstantBase.GET, onCallBack);
    }

    /**
     * 当日巡检里程 {UserID,curDate}
     */
    public void GetDistanceByPhone(JSONObject jsonObject, OnCallBack onCallBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("url", "Controllers/Map/MapDataByPhone.ashx");
            params.put("cmd", "GetDistanceByPhone");
            // The caller's object is nested as a JSON string under jsondata, so it travels as a
            // single query parameter.
            params.put("jsondata", jsonObject.toString());
        } catch (JSONException e) {
        }
        getData_New(params.toString(), ConstantBase.GET, onCallBack);
    }

    /**
     * 上传本地文件 {data:[{name,id}]}，name 为本地路径的才上传；返回 {data:[id]}
     */
    public void submitFile(String json, final UploadProgressDataListener listener, Activity activity) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        try {
            JSONArray files = new JSONObject(json).optJSONArray("data");
            for (int i = 0; i < files.length(); i++) {
                String name = files.optJSONObject(i).optString("name");
                // Only names containing a slash are treated as local paths and attached, each as a
                // part named file; other entries are skipped.
                if (name.contains("/")) {
                    File file = new File(name);
                    multipart.addFormDataPart("file", file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                }
            }
        } catch (JSONException e) {
        }
        // Wraps the multipart body so that bytes written are reported through the listener as a
        // percentage.
        ExMultipartBody body = new ExMultipartBody(multipart.build(), new UploadProgressListener() {
            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                // For example, 512 of 2048 bytes reports 25.
                listener.onProcess((int) (currentBytes * 100 / totalBytes));
            }
        });
        send(new Request.Builder().url(ConstantBase.URL_P + "sys/oss/upload").post(body), new OnCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response, String result) {
                // Non-2xx responses become failures carrying the status code and body text, so
                // listener.onResponse only sees successful uploads.
                if (response.isSuccessful()) {
                    listener.onResponse(call, response, result);
                } else {
                    listener.onFailure(call, new IOException(response.code() + " " + result));
                }
            }
        });
    }

    /**
     * 目录下指定后缀的文件 [{name,path}]
     */
    public JSONArray getAllFiles(String dir, String type) {
        JSONArray jsonArray = new JSONArray();
        File[] files = new File(dir).listFiles();
        // listFiles gives null for a missing path, a non-directory or an I/O error; an empty array
        // is returned in that case.
        if (files == null) {
            return jsonArray;
        }
        for (File file : files) {
            // type is matched as a plain filename suffix such as ".mp4"; subdirectories are
            // neither searched nor listed.
            if (file.isFile() && file.getName().endsWith(type)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", file.getName());
                    jsonObject.put("path", file.getPath());
                } catch (JSONException e) {
                }
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray;
    }

    private void postJson(String url, String json, OnCallBack onCallBack) {
        send(new Request.Builder().url(url).post(RequestBody.create(JSON, json)), onCallBack);
    }

    private void send(Request.Builder builder, final OnCallBack onCallBack) {
        // The token is read each time a request is sent, so requests made after login carry the
        // newly saved Cookie.
        builder.header("token", Util_Shared_Manage.getString("Cookie"));
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new Thread(() -> onCallBack.onFailure(call, e)).start();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a string on OkHttp's callback thread before the hand-off, so
                // callbacks never touch the response stream; string() also closes the body.
                String result = response.body().string();
                new Thread(() -> onCallBack.onResponse(call, response, result)).start();
            }
        });
    }
}
