package team.cn.basicsmanage.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File file = new File(savePath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (InputStream is = response.body().byteStream(); OutputStream fos = new FileOutputStream(file)) {
                    long total = response.body().contentLength();
                    byte[] buf = new byte[2048];
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                }
                listener.onDownloadSuccess();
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
