/*
 * Opens the camera on create, shows a preview once the surface exists, and offers two actions that
 * each end the screen. The photo button writes the captured bytes to an image file and returns
 * 201. The video button toggles: the first press starts recording into a video file, and the
 * second stops it and returns 202. Back returns 200, and onDestroy releases the recorder and then
 * the camera. Both outputs are named from the file extra.
 */
package team.cn.basicsmanage;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import team.cn.basicsmanage.activity.ActivityBaseBase;

/**
 * 拍照或录像。extra "file" 为不带后缀的文件名：
 * 照片存到 FILEPATH/File_Image/<file>.png 返回 201，视频存到 FILEPATH/File_video/<file>.mp4 返回 202，返回键返回 200
 */
public class CameraActivity extends ActivityBaseBase implements SurfaceHolder.Callback {
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private SurfaceHolder holder;
    private String file;
    private TextView videoButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        // Kept for outFile, which puts the folder in front of it and the suffix after it.
        file = getIntent().getStringExtra("file");
        holder = ((SurfaceView) findViewById(R.id.camera_surface)).getHolder();
        holder.addCallback(this);
        // Opened here and held until onDestroy; surfaceCreated starts the preview on this instance
        // once the holder is ready.
        camera = Camera.open();
        findViewById(R.id.camera_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        videoButton = findViewById(R.id.camera_video);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null recorder means recording is in progress, so the same button stops it.
                if (mediaRecorder == null) {
                    startVideo();
                } else {
                    stopVideo();
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The preview can only start once the surface exists, which is why it happens in this
            // callback rather than in onCreate.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File out = outFile(ConstantBase.File_Image, ".png");
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    fos.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                setResult(201);
                finish();
            }
        });
    }

    /**
     * 开始录像
     */
    private void startVideo() {
        // The camera must be unlocked before MediaRecorder can take it over; lock() in the failure
        // branch hands it back to this activity.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        // The setters follow MediaRecorder's required order: camera and sources, then output
        // format, then encoders, output file and preview, then prepare.
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setOutputFile(outFile(ConstantBase.File_video, ".mp4").getPath());
        mediaRecorder.setPreviewDisplay(holder.getSurface());
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed prepare the recorder is released and set to null, so the next press
            // of the button tries startVideo again.
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
            return;
        }
        mediaRecorder.start();
        // The button label changes only once recording has really started.
        videoButton.setText("停止");
    }

    /**
     * 停止录像
     */
    private void stopVideo() {
        // stop finalises the mp4 file before release frees the recorder; the activity then ends
        // with 202.
        mediaRecorder.stop();
        mediaRecorder.release();
        mediaRecorder = null;
        setResult(202);
        finish();
    }

    private File outFile(String folder, String suffix) {
        // folder is joined to the file name by plain concatenation, so any path separator has to
        // be part of folder itself.
        File out = new File(ConstantBase.FILEPATH, folder + file + suffix);
        // Creates any missing parent directories before a writer opens the file.
        if (!out.getParentFile().exists()) {
            out.getParentFile().mkdirs();
        }
        return out;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sets 200 and finishes, and the key event is still handed on to super.
            setResult(200);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording still running at destroy time is released without stop; the camera is
        // released last because the recorder may be using it.
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        camera.release();
    }
}
