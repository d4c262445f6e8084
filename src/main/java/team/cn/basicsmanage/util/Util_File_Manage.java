/*
 * Appends timestamped lines to one log file per instance, and offers static helpers to decode an
 * image file and to create or recursively delete folders. The constructor creates the folder, so
 * later writes only need the file itself. Util_Download also relies on makeRootDirectory before it
 * saves downloads.
 */
package team.cn.basicsmanage.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 *
 * 文件管理：日志文件追加写入、读取图片、创建/删除文件夹
 *
 * */
public class Util_File_Manage {

    private final File file;

    /**
     * folder 为文件夹路径（不存在则创建），fileName 为其中的文件名
     */
    public Util_File_Manage(String folder, String fileName) {
        makeRootDirectory(folder);
        file = new File(folder, fileName);
    }

    // 追加一行：时间 + 类名 + 信息
    public void outClassMessege(Object object, String message) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The runtime class name is used, so a subclass instance logs its own name; object must
        // not be null.
        write(time + " " + object.getClass().getName() + " " + message);
    }

    // 追加一条上报日志
    public void outReportingLog(String log) {
        write(log);
    }

    // 删除日志文件，返回结果说明
    public String delete() {
        if (!file.exists()) {
            return "文件不存在：" + file.getPath();
        }
        // Returns a readable message rather than a boolean, so the result can be shown or logged
        // directly.
        return (file.delete() ? "删除成功：" : "删除失败：") + file.getPath();
    }

    /**
     * synchronized stops lines from two threads on the same instance from interleaving. Append
     * mode keeps earlier lines, and write errors are only printed.
     */
    private synchronized void write(String line) {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 根据路径读取图片，不存在时为 null
    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    // 创建文件夹（含上级）
    public static void makeRootDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    // 删除文件夹及其中所有文件
    public static void delFolder(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    delFolder(f.getPath());
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }
}
