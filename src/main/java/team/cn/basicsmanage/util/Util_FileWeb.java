/*
 * Small file helpers for the web pages: save a bitmap as JPEG, make a timestamp file name, and log
 * the contents of a folder.
 */
package team.cn.basicsmanage.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 网页用到的文件操作：保存图片、生成文件名、打印文件夹内容
 */
public class Util_FileWeb {

    /**
     * 把图片以 JPEG 存到 path（文件夹不存在则创建），返回 path，保存失败返回 null
     */
    public static String saveBitmap(String path, Bitmap bitmap) {
        File f = new File(path);
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(f)) {
            // The image is always JPEG at quality 100, whatever extension path has; a failed write
            // deletes the partial file and returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            f.delete();
            return null;
        }
        return f.getPath();
    }

    /**
     * 按当前时间生成文件名 yyyyMMddHHmmss
     */
    public static String createFileName() {
        // Names have second precision, so two calls within one second return the same name.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * 打印文件夹里的文件名和大小（调试用）
     */
    public static void DebuglogFileName(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a path that is not a folder or cannot be read.
        if (files == null) {
            Util_Log.e(dir.getPath() + " 不是文件夹");
            return;
        }
        for (File file : files) {
            Util_Log.e(file.getPath() + " " + file.length());
        }
    }
}
