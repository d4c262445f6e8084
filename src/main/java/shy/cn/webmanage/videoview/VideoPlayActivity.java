/*
 * Builds its whole screen from one VideoView. It reads the path and local extras to choose a file
 * URI or a parsed URI, attaches playback controls, and starts playing straight away.
 */
package shy.cn.webmanage.videoview;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

/**
 * 名字：视频播放
 * 功能：播放 "path" 给出的视频, "local" 为 true 时是本地文件, 否则是网络地址
 */
public class VideoPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        String path = getIntent().getStringExtra("path");
        // local defaults to false, so a missing extra treats path as a URI string. Uri.fromFile
        // adds the file scheme that a bare filesystem path lacks.
        if (getIntent().getBooleanExtra("local", false)) {
            videoView.setVideoURI(Uri.fromFile(new File(path)));
        } else {
            videoView.setVideoURI(Uri.parse(path));
        }
        // Controls are attached before start so they are available as soon as playback begins.
        videoView.setMediaController(new MediaController(this));
        videoView.start();
    }
}
