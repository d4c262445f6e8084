/*
 * Static helpers for user feedback and for preparing images: a horizontal download progress
 * dialog, one reused toast, JPEG-to-Base64 encoding, half-size scaling, saving a bitmap to a file
 * and making a video thumbnail. The only shared state is the static toast, and no method calls
 * another. Callers chain them, for example scaling with compressImageToBitmap before passing the
 * result to bitmaptoString or saveBitmap.
 */
package shy.cn.webmanage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import team.cn.basicsmanage.ApplicationBase;

public class Web_To_JsFile {
    /**
     * One toast is kept for the whole process, so a new message replaces the text on screen
     * instead of queueing another toast.
     */
    protected static Toast toast;
    /**
     * Resets progress to 0 and blocks both back-button and outside-touch dismissal, so the caller
     * must dismiss the dialog itself.
     */
    public static void showDialog(ProgressDialog dialog) {
        dialog.setTitle("正在下载...");
        dialog.setCancelable(false);
        dialog.setProgress(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();
    }
    public static void showAlert(final String message, Activity activity) {
        // Posted to the UI thread, so it may be called from worker threads; the toast is built
        // from the application context, not the passed activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = ApplicationBase.mContext;

                if (toast != null) {
                    // 如果toast已经存在, 就更新toast的text
                    toast.setText(message);
                    toast.show();
                } else {
                    // 使用makeText方式
                    toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

    }

    /**
     * bitmap转为base64
     * @param bitmap
     * @return
     */
    public static String bitmaptoString(Bitmap bitmap,int quality) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bStream);
        byte[] bytes = bStream.toByteArray();
        String string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }
    /**
     * 缩放压缩
     *
     * @param image
     * @return
     */
    public static Bitmap compressImageToBitmap(Bitmap image) {
        Matrix matrix = new Matrix();
        matrix.setScale(0.5F, 0.5F);// 产生缩放后的Bitmap对象
        // A 0.5 scale on both axes halves each side, so a 1000x800 image becomes 500x400 with
        // about a quarter of the byte count.
        Bitmap resizeBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        // Sizes are logged in whole kilobytes through integer division.
        Log.i("wechat", "压缩前图片的大小" + (image.getByteCount() / 1024) + "k宽度为"
                + image.getWidth() + "高度为" + image.getHeight());
        Log.i("wechat", "压缩后图片的大小" + (resizeBitmap.getByteCount() / 1024) + "k宽度为"
                + resizeBitmap.getWidth() + "高度为" + resizeBitmap.getHeight());
        return resizeBitmap;
    }

    public static String saveBitmap(String s, Bitmap bitmap){
        File f = new File(s);
        try {
            // An existing file is deleted before writing, and a new path gets its parent
            // directories created.
            if (!f.exists()) {
                f.getParentFile().mkdirs();
            }else{
                f.delete();
            }
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
        }
        return f.getPath();
    }


    public Web_To_JsFile() {

    }
    public static Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
        if(bitmap != null){
            // Crops the micro thumbnail to 320x480; OPTIONS_RECYCLE_INPUT recycles the first
            // bitmap. A null from createVideoThumbnail is returned unchanged.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 320, 480, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
}
