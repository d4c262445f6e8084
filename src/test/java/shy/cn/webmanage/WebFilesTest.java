/*
 * Robolectric tests that drive the file handlers of the web screens and check the JSON answers
 * their pages receive. setUp opens a WebActivityNoTitle with a stored Cookie token and camera and
 * audio permissions already granted. Each test invokes a handler through BridgeWebView's private
 * handlers map and presses a button on the file dialog. It then plays the launched screen, either
 * by building it from the started intent or by feeding receiveResult. The call helper returns a
 * live list, so answers that arrive after the result is delivered are still appended. tearDown
 * resets the static ConstantBase.isVideo that the sound test sets.
 */
package shy.cn.webmanage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shy.cn.webmanage.utils.MediaRecorderUtils;
import team.cn.basicsmanage.CameraActivity;
import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.R;
import team.cn.basicsmanage.form.fileManage.ShySoundRecodingActivity;
import team.cn.basicsmanage.util.Util_Aroute;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/**
 * The page's file jobs: web_getFile's choices (camera photo, video, sound recorder, gallery) come
 * back to the page as {val,type,name,token}; the web record handlers record, report and play an AMR file.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFilesTest {

    /**
     * Built fresh in setUp for each test; the short call overload sends handlers to its
     * bridgeWebView.
     */
    private WebActivityNoTitle page;

    @Before
    public void setUp() {
        // The token stored here is the one the file answers are expected to carry in their token
        // field.
        Util_Shared_Manage.addData("Cookie", "web-test-token");
        // The tests run with camera and microphone permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivityNoTitle.class)
                .putExtra("data", "{\"path\":\"/addEvent\",\"title\":\"上报\"}");
        page = Robolectric.buildActivity(WebActivityNoTitle.class, intent).setup().get();
        // Lets posted setup work finish before any handler is called.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // isVideo is static, so without this reset the true set by the sound test would carry into
        // later tests.
        ConstantBase.isVideo = false;
    }

    @Test
    public void cameraPhotoComesBackToThePage() throws Exception {
        // Registers MediaScan under the MediaStore authority; its call answers with a file uri for
        // whatever path it is given.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        // The request asks for the album option and a non-anonymous answer; the answer's token is
        // checked at the end.
        List<String> answers = call("web_getFile", "{\"isShowAlbum\":true,\"anonymous\":false}");
        page.getShyFileAddDialog().cameraButton.performClick();
        // The camera is started for a result, so the last started-for-result intent is the capture
        // request.
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes the photo where it was asked to
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // writeImage puts an 8x8 PNG there, so the page has a real image to encode.
        writeImage(photo);
        // The result has no data intent, so the answer's name can only come from the output path
        // the page chose.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);

        // The answer is a JSON array holding one file; type 1 is expected for a photo, and val
        // holds a base64 PNG data URL.
        JSONObject file = new JSONArray(answers.get(0)).getJSONObject(0);
        assertEquals(1, file.getInt("type"));
        assertEquals(photo.getPath(), file.getString("name"));
        assertTrue(file.getString("val").startsWith("data:image/png;base64,"));
        assertEquals("web-test-token", file.getString("token"));
    }

    @Test
    public void videoRecordedOnTheCameraScreenComesBackToThePage() throws Exception {
        List<String> answers = call("web_getFile", "{}");
        // The video button starts CameraActivity for a result; the test builds that screen from
        // the same intent.
        page.getShyFileAddDialog().videoButton.performClick();
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request).setup().get();
        View record = camera.findViewById(R.id.camera_video);
        // The first click on camera_video starts recording; the second click below stops and
        // releases the recorder and finishes the screen with result code 202.
        record.performClick();
        // mediaRecorder is private in CameraActivity, so it is read by reflection to reach its
        // shadow's state and output path.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field(camera, CameraActivity.class, "mediaRecorder"));
        // Expected path: FILEPATH + File_video + the request's file extra + .mp4; a file extra of
        // x gives FILEPATH + File_video + x.mp4.
        String video = ConstantBase.FILEPATH + ConstantBase.File_video + request.getStringExtra("file") + ".mp4";
        assertEquals(video, recorder.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        record.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(202, shadowOf(camera).getResultCode());
        assertTrue(camera.isFinishing());
        // what the device's decoder reads from the video: its size, length and middle frame
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame is registered at 1,000,000 microseconds, which is half of the 2000 ms duration
        // (1000 ms), so a frame read at the middle of the video finds it.
        ShadowMediaMetadataRetriever.addFrame(video, 1000000, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));

        // The page receives the same 202 the camera screen set, with no data intent.
        shadowOf(page).receiveResult(request, 202, null);
        JSONObject file = new JSONArray(answers.get(0)).getJSONObject(0);
        // type 2 marks a video; val is expected to be a PNG data URL built from the registered
        // frame.
        assertEquals(2, file.getInt("type"));
        assertEquals(video, file.getString("name"));
        assertTrue(file.getString("val").startsWith("data:image/png;base64,"));
    }

    @Test
    public void soundRecordedOnTheRecorderScreenComesBackToThePageAsAWavFile() throws Exception {
        // 5000 sawtooth samples: i % 200 - 100 runs from -100 to 99, and times 300 gives -30000 to
        // 29700, inside the short range; i = 0 gives -30000.
        final short[] fed = new short[5000];
        for (int i = 0; i < fed.length; i++) {
            fed[i] = (short) ((i % 200 - 100) * 300);
        }
        // Read position shared by the recorder's reading thread and the wait loop below; both lock
        // on this array.
        final int[] at = {0};
        // Each read copies up to sizeInShorts samples from the current position and returns how
        // many it copied; once all 5000 are used it returns 0.
        ShadowAudioRecord.setSourceProvider(audioRecord -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                synchronized (at) {
                    int n = Math.min(sizeInShorts, fed.length - at[0]);
                    System.arraycopy(fed, at[0], audioData, offsetInShorts, n);
                    at[0] += n;
                    return n;
                }
            }
        });
        // Set for the sound choice; tearDown puts it back.
        ConstantBase.isVideo = true;
        List<String> answers = call("web_getFile", "{}");
        page.getShyFileAddDialog().SoundButton.performClick();
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        ShySoundRecodingActivity recorder = Robolectric.buildActivity(ShySoundRecodingActivity.class, request).setup().get();
        View button = recorder.findViewById(R.id.button);
        button.performClick();
        // Waits up to 10 s, sleeping 10 ms between checks, until every fed sample has been read,
        // so the stop click comes after the whole input is recorded.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            synchronized (at) {
                if (at[0] == fed.length) {
                    break;
                }
            }
        }
        // Second click stops the recording.
        button.performClick();
        // the saved recording's waveform replaces the live one
        View waveform = recorder.findViewById(R.id.waveview);
        // The view becomes visible only after posted work runs, so the main looper is idled
        // repeatedly until it does or 10 s pass.
        for (long end = System.currentTimeMillis() + 10000; waveform.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, waveform.getVisibility());
        // Stopping is expected to leave a save dialog; its positive button saves the file and sets
        // the result with the file's url.
        AlertDialog save = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        String url = shadowOf(recorder).getResultIntent().getStringExtra("url");

        // Hands the recorder's own result intent to the page, as the system would on return.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
        JSONObject file = new JSONArray(answers.get(0)).getJSONObject(0);
        assertEquals(3, file.getInt("type"));
        assertEquals(url, file.getString("name"));
        byte[] wav = Files.readAllBytes(new File(url).toPath());
        // In a RIFF WAVE file, bytes 0-3 hold RIFF and bytes 8-11 hold WAVE.
        assertEquals("RIFFWAVE", new String(wav, 0, 4) + new String(wav, 8, 4));
        // Samples follow the 44-byte header as 16-bit little-endian values, so the count is
        // (length - 44) / 2; all 5000 fed samples make a 10044-byte file.
        short[] samples = new short[(wav.length - 44) / 2];
        ByteBuffer.wrap(wav, 44, wav.length - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        // The body must equal the fed samples in order, so no sample may be lost, doubled or
        // reordered.
        assertArrayEquals(fed, samples);
    }

    @Test
    public void galleryPicturesComeBackToThePageSavedAsImages() throws Exception {
        List<String> answers = call("web_getFile", "{\"isShowAlbum\":true}");
        page.getShyFileAddDialog().photoButton.performClick();
        Intent gallery = shadowOf(page).getNextStartedActivityForResult().intent;
        // The picked image sits in the cache dir; the answer is expected to name a different,
        // saved copy under FILEPATH + File_Image.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        writeImage(picked);
        // The gallery result carries the picked file's uri as its data.
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        JSONObject file = new JSONArray(answers.get(0)).getJSONObject(0);
        assertEquals(1, file.getInt("type"));
        assertTrue(file.getString("name").startsWith(ConstantBase.FILEPATH + ConstantBase.File_Image));
        // A non-zero length shows the saved copy holds bytes.
        assertTrue(new File(file.getString("name")).length() > 0);
        assertTrue(file.getString("val").startsWith("data:image/png;base64,"));
    }

    @Test
    public void galleryPicturesComeBackToTheTitledScreensPageToo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivityMy.class)
                .putExtra("data", "{\"path\":\"/addEvent\",\"title\":\"上报\"}");
        WebActivityMy my = Robolectric.buildActivity(WebActivityMy.class, intent).setup().get();
        // WebActivityMy has its own bridge view and file dialog, so the handler is sent to
        // my.bridgeWebView.
        List<String> answers = call(my.bridgeWebView, "web_getFile", "{}");
        my.getShyFileAddDialog().photoButton.performClick();
        Intent gallery = shadowOf(my).getNextStartedActivityForResult().intent;
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        writeImage(picked);
        shadowOf(my).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        JSONObject file = new JSONArray(answers.get(0)).getJSONObject(0);
        assertEquals(1, file.getInt("type"));
        assertTrue(new File(file.getString("name")).length() > 0);
        // the page can ask for a file again
        call(my.bridgeWebView, "web_getFile", "{}");
        // A second request must show the dialog again after the first round has finished.
        assertTrue(my.getShyFileAddDialog().isShowing());
    }

    @Test
    public void recorderOpenedByItsRouteReturnsTheWavItSaved() throws Exception {
        // The route opens the recorder with a plain start, so the request is read with
        // getNextStartedActivity.
        Util_Aroute.aroutToActicity(page, "TextDemoToSoudRecoding", null);
        Intent request = shadowOf(page).getNextStartedActivity();
        ShySoundRecodingActivity recorder = Robolectric.buildActivity(ShySoundRecodingActivity.class, request).setup().get();
        View button = recorder.findViewById(R.id.button);
        // Two clicks in a row start and stop recording with no audio fed; the saved file must
        // still exist and end in .wav.
        button.performClick();
        button.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String url = shadowOf(recorder).getResultIntent().getStringExtra("url");
        // The url is the assertion message, so a failure shows the path that came back.
        assertTrue(url, url.endsWith(".wav") && new File(url).exists());
    }

    @Test
    public void recordHandlersRecordAnAmrFileReportItAndPlayItBack() throws Exception {
        // Every media source reports a 12500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12500, 0));
        call("web_startRecord", "");
        // mRecorder is a static field of MediaRecorderUtils, so it is read with a null receiver.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field(null, MediaRecorderUtils.class, "mRecorder"));
        String amr = recorder.getOutputPath();
        // The recording goes under FILEPATH + File_Sound with an .amr suffix, in the AMR_NB
        // format.
        assertTrue(amr.startsWith(ConstantBase.FILEPATH + ConstantBase.File_Sound) && amr.endsWith(".amr"));
        assertEquals(MediaRecorder.OutputFormat.AMR_NB, recorder.getOutputFormat());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());

        // The close handler answers one JSON object: val is the AMR path, type 4, time, and the
        // stored token.
        JSONObject file = new JSONObject(call("web_closeRecord", "").get(0));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(amr, file.getString("val"));
        assertEquals(4, file.getInt("type"));
        // The 12500 ms the player reports comes back as 12 whole seconds.
        assertEquals(12, file.getInt("time"));
        assertEquals("web-test-token", file.getString("token"));

        List<String> played = call("web_playRecord", amr);
        // Advances the main looper by the full 12500 ms so playback reaches its end.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(12500));
        // After playback the answers hold exactly one string, 123.
        assertEquals("[123]", played.toString());
    }

    /** The device's media store: it scans the file a camera is asked to write and hands back its uri. */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining provider methods do nothing and return null or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Sends to the bridge of the page built in setUp.
     */
    private List<String> call(String handler, String data) throws Exception {
        return call(page.bridgeWebView, handler, data);
    }

    /** Runs the page's handler as a page message does and collects every answer the page gets. */
    @SuppressWarnings("unchecked")
    private List<String> call(BridgeWebView web, String handler, String data) throws Exception {
        // The list is returned live: answers that arrive later, such as after receiveResult, are
        // still appended, and the tests rely on that when they read answers.get(0).
        final List<String> answers = new ArrayList<>();
        ((Map<String, BridgeHandler>) field(web, BridgeWebView.class, "handlers")).get(handler).handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                answers.add(answer);
            }
        });
        // Runs what the handler posted to the main thread before returning.
        ShadowLooper.idleMainLooper();
        return answers;
    }

    /**
     * Reads a declared field by reflection, private ones included; pass null as object for a
     * static field.
     */
    private static Object field(Object object, Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    private static void writeImage(File file) throws Exception {
        // Creates missing parent directories, so a path named in a camera intent can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 ARGB bitmap compressed as PNG at quality 100.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
