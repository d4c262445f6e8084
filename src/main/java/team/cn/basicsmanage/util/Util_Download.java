/*
 * Downloads a URL with OkHttp into a folder, naming the file after the last path segment of the
 * URL, and unzips archives. download enqueues the call and reports through OnDownloadListener from
 * OkHttp's worker thread, so listeners must switch to the main thread before they touch views.
 * writeBody streams the body and feeds percent progress. UnZipFolder works on its own and can run
 * on a finished archive. One client is shared through the lazy singleton.
 */
package team.cn.basicsmanage.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.FileInputStream;
import java.util.function.IntConsumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
 *
 * 文件下载：保存为 目录 + 地址最后一段，回调在下载线程
 *
 * */
public class Util_Download {

    private static Util_Download util_download;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static Util_Download getInstans() {
        if (util_download == null) {
            util_download = new Util_Download();
        }
        return util_download;
    }

    public void download(final String url, final String dir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // 404 is checked before isSuccessful so that a missing file reaches noFoundFile
                // instead of onDownloadFailed, and each early return closes the response itself.
                if (response.code() == 404) {
                    response.close();
                    listener.noFoundFile();
                    return;
                }
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                Util_File_Manage.makeRootDirectory(dir);
                File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
                if (writeBody(response, file, listener::onDownloading)) {
                    listener.onDownloadSuccess();
                } else {
                    listener.onDownloadFailed();
                }
            }
        });
    }

    /**
     * 把响应写入文件并报告百分比进度；失败时删掉写了一半的文件
     */
    static boolean writeBody(Response response, File file, IntConsumer progress) {
        try (InputStream is = response.body().byteStream(); OutputStream fos = new FileOutputStream(file)) {
            // contentLength is -1 when the server sends no length; in that case no progress is
            // reported, but the copy still runs.
            long total = response.body().contentLength();
            byte[] buf = new byte[2048];
            long sum = 0;
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // sum is a long, so sum * 100 cannot overflow for large files. For example,
                    // 512 of 2048 bytes gives 25, and the same percent can repeat across chunks.
                    progress.accept((int) (sum * 100 / total));
                }
            }
            return true;
        } catch (IOException e) {
            // try-with-resources closes both streams before this catch runs, so the partial file
            // can be deleted here.
            file.delete();
            return false;
        }
    }

    /**
     * 解压 zip 到 outPath，成功返回 true
     */
    public static boolean UnZipFolder(String zipFile, String outPath) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buf = new byte[2048];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(outPath, entry.getName());
                // An entry that resolves outside outPath, such as ../x, aborts the whole unzip,
                // which then returns false. The added separator stops a sibling folder like
                // outPath2 from passing the prefix test.
                if (!out.getCanonicalPath().startsWith(new File(outPath).getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created because an archive need not list folder entries
                // before their files.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int len;
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((len = in.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface OnDownloadListener {
        // 下载成功
        void onDownloadSuccess();

        // 下载进度 0-100
        void onDownloading(int progress);

        // 下载失败
        void onDownloadFailed();

        // 服务器上没有该文件
        void noFoundFile();
    }
}
