package team.cn.basicsmanage.lazyload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 *
 * 网络图片异步加载：内存缓存 + 文件缓存
 *
 * */
public class ImageLoader {

    private final LruCache<String, Bitmap> memoryCache = new LruCache<>(20);
    private final File cacheDir;
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);
    // 每个 ImageView 最后要显示的地址（列表复用时只显示最新的）
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "LazyList");
        cacheDir.mkdirs();
    }

    public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp = getBitmap(url);
                if (bmp == null) {
                    return;
                }
                memoryCache.put(url, bmp);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bmp);
                        }
                    }
                });
            }
        });
    }

    // 先读文件缓存，没有再下载到缓存
    private Bitmap getBitmap(String url) {
        File f = new File(cacheDir, String.valueOf(url.hashCode()));
        if (!f.exists()) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                if (conn.getResponseCode() != 200) {
                    conn.disconnect();
                    return null;
                }
                try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(f)) {
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                }
                conn.disconnect();
            } catch (Exception e) {
                f.delete();
                return null;
            }
        }
        return BitmapFactory.decodeFile(f.getPath());
    }
}
