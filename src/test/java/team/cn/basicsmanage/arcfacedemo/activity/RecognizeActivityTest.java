/*
 * Runs the face registration and recognition screen end to end under Robolectric with native
 * graphics, so Bitmap pixels and JPEG encoding work. The test opens the screen through its route
 * key and writes two synthetic face images into the batch folder under FaceServer.ROOT_PATH. It
 * then presses register and waits for the summary toast. Finally it answers the camera request
 * with a bitmap and checks that the person list shows the matching registered name and loads its
 * image.
 */
package team.cn.basicsmanage.arcfacedemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import team.cn.basicsmanage.R;
import team.cn.basicsmanage.arcfacedemo.faceserver.FaceServer;
import team.cn.basicsmanage.util.Util_Aroute;

/** Opened by its route key: batch registration of the photos in the register folder, then a photo is recognized as the registered person, shown with the registered image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognizeActivityTest {

    @Test
    public void registersPhotosThenRecognizesAFace() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Routing is started from a plain Activity. The intent it starts is then used to build the
        // real screen, so any extras the route adds reach RecognizeActivity.
        Util_Aroute.aroutToActicity(page, "WebAcToRecongnize", null);
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(RecognizeActivity.class.getName(), open.getComponent().getClassName());
        RecognizeActivity activity = Robolectric.buildActivity(RecognizeActivity.class, open).setup().get();
        File batch = new File(FaceServer.ROOT_PATH, RecognizeActivity.REGISTER_BATCH_DIR);
        batch.mkdirs();
        // The file names give the person names. The list later shows 张三, the name of the left-dark
        // image.
        save(face(true, 120), new File(batch, "张三.jpg"));
        save(face(false, 120), new File(batch, "李四.jpg"));

        activity.findViewById(R.id.btn_register).performClick();
        long end = System.currentTimeMillis() + 10000;
        // Waits for the toast reporting 2 successes and 0 failures, failing after 10 s.
        while (!"注册完成：成功 2，失败 0".equals(ShadowToast.getTextOfLatestToast())) {
            assertTrue("the batch registration finishes", System.currentTimeMillis() < end);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        activity.findViewById(R.id.btn_recognize).performClick();
        // The recognize button asks for a photo with ACTION_IMAGE_CAPTURE. The result is fed back
        // with the bitmap under the data extra, the way a camera returns a thumbnail.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A 40-pixel image with the same left-dark pattern as the 120-pixel one saved for 张三, so
        // it should match that person.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", face(true, 40)));
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.recycler_view_person);
        // RecyclerView creates its child views only on layout, so it is measured and laid out at
        // 480x800 before getChildAt is used.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_name)).getText().toString());
        ImageView head = list.getChildAt(0).findViewById(R.id.iv_item_head_img);
        end = System.currentTimeMillis() + 10000;
        // The head image appears only after later looper rounds, so this polls until a drawable is
        // set, for up to 10 s.
        while (head.getDrawable() == null) {
            assertTrue("the registered face image shows", System.currentTimeMillis() < end);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A "face": dark on the left (or the top), light elsewhere. */
    private static Bitmap face(boolean left, int size) {
        // For size 120, columns 0..59 (or rows, when left is false) are dark gray and 60..119 are
        // white. The two orientations give two different patterns.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                bitmap.setPixel(x, y, (left ? x : y) < size / 2 ? Color.DKGRAY : Color.WHITE);
            }
        }
        return bitmap;
    }

    private static void save(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes JPEG at quality 90. The try-with-resources closes the stream even if compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
