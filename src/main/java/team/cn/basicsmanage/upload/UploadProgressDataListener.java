/*
 * Callback for an upload that reports integer progress, an OkHttp failure, or the response with
 * its body text.
 */
package team.cn.basicsmanage.upload;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public interface UploadProgressDataListener {
    void onProcess(int process);
    void onFailure(Call call, IOException e);
    void onResponse(Call call, Response response, String responseData);
}
