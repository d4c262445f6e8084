/*
 * Loads a picture from a URL into an ImageView. Each call starts its own thread, which opens an
 * HTTP connection, decodes the response stream and posts the bitmap to the given activity's UI
 * thread. Nothing is cached, and the constructor keeps nothing.
 */
package team.cn.basicsmanage.lazyload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 *
 * 网络图片异步加载：线程里下载解码，在界面线程显示
 *
 * */
public class ImageLoader {

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream is = conn.getInputStream()) {
                        bmp = BitmapFactory.decodeStream(is);
                    }
                } catch (Exception e) {
                    // Any network or stream error leaves the view unchanged; a response that is
                    // not an image decodes to null, which is still set on the view.
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bmp);
                    }
                });
            }
        }).start();
    }
}
