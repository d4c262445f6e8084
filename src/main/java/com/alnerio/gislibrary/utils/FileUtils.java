/*
 * Static file helpers used around downloads. They create directories, resolve paths under external
 * storage, stream a Retrofit response body to disk while reporting progress through HttpCallBack,
 * and delegate unzipping to Util_Download.
 */
package com.alnerio.gislibrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;
import team.cn.basicsmanage.util.Util_Download;

/**
 * 文件：目录、下载写盘、解压
 */
public class FileUtils {

    /**
     * 创建目录
     */
    public static void makeRootDirectory(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // mkdirs also creates missing parents; its boolean result is ignored.
            file.mkdirs();
        }
    }

    /**
     * 存储根目录下的文件（只建上级目录，文件由下载写入）
     */
    public static File createFile(Context context, String filePath) {
        // filePath is appended directly to the storage root, so it needs a leading "/" (for
        // example the UIUtils *_PATH_NAME values).
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + filePath);
        // Only the directories are created here; the file itself appears when writeFile2Disk opens
        // a FileOutputStream on it.
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * 把下载的内容写入文件，按百分比回调进度
     */
    public static void writeFile2Disk(Response<ResponseBody> response, File file, HttpCallBack httpCallBack) {
        ResponseBody body = response.body();
        if (body == null) {
            httpCallBack.onFailed();
            return;
        }
        // contentLength is -1 when the server sends no length. In that case the check below skips
        // every onLoading call and only onSuccess or onFailed is reported.
        long total = body.contentLength();
        long current = 0;
        try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                current += len;
                if (total > 0) {
                    // Multiplying before dividing keeps integer precision. For example, 4096 of
                    // 16384 bytes gives 409600 / 16384 = 25. The long type keeps the product from
                    // overflowing on large files. The same percentage can be reported more than
                    // once.
                    httpCallBack.onLoading((int) (current * 100 / total));
                }
            }
        } catch (IOException e) {
            // The partly written file is deleted, so a failed download leaves no truncated file
            // behind.
            file.delete();
            httpCallBack.onFailed();
            return;
        }
        // onSuccess runs only after both streams have been closed by try-with-resources, and all
        // callbacks run on the caller's thread.
        httpCallBack.onSuccess();
    }

    /**
     * 解压到目录
     */
    public static void upZipFile(String zipFile, String folderPath) {
        // The boolean returned by UnZipFolder is discarded here.
        UnZipFolder(zipFile, folderPath);
    }

    /**
     * 解压到目录，成功返回true
     */
    public static boolean UnZipFolder(String zipFile, String outPath) {
        return Util_Download.UnZipFolder(zipFile, outPath);
    }
}
