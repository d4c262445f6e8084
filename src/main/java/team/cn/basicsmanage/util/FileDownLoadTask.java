/*
 * Downloads a URL to a file path through one shared OkHttpClient held by a lazily created
 * singleton. The request runs asynchronously. The callback checks the status, creates missing
 * parent folders and hands the body to Util_Download.writeBody, which reports progress through
 * onDownloading. Every listener callback runs on OkHttp's worker thread, so callers must post to
 * the UI thread themselves.
 */
package team.cn.basicsmanage.util;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
 *
 * 安装包/页面资源下载：保存到给定的完整路径，回调在下载线程
 *
 * */
public class FileDownLoadTask {

    private static FileDownLoadTask downLoadTask;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static FileDownLoadTask get() {
        if (downLoadTask == null) {
            downLoadTask = new FileDownLoadTask();
        }
        return downLoadTask;
    }

    public void download(final String url, final String savePath, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-success status closes the response to release the connection and counts as
                // a failure.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File file = new File(savePath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // writeBody's boolean result decides whether the listener gets onDownloadSuccess
                // or onDownloadFailed.
                if (Util_Download.writeBody(response, file, listener::onDownloading)) {
                    listener.onDownloadSuccess();
                } else {
                    listener.onDownloadFailed();
                }
            }
        });
    }

    public interface OnDownloadListener {
        // 下载成功
        void onDownloadSuccess();

        // 下载进度 0-100
        void onDownloading(int progress);

        // 下载失败
        void onDownloadFailed();
    }
}
