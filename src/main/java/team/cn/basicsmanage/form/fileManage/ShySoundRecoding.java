/*
 * Custom view that records microphone audio to a WAV file, then shows its waveform and asks
 * whether to keep it. One button switches between start and stop by swapping its click listener.
 * Start builds an AudioRecord and hands it, with fileName and filePath, to WaveCanvas, which draws
 * live onto the surface view. Stop ends the recording, loads the written file on a background
 * thread into WaveformView and shows a save dialog: saving passes the static file path to
 * GISSoundRecodingResult, and cancelling deletes that file. The static fields are shared by all
 * instances, so a newer instance overwrites the target path of an older one.
 */
package team.cn.basicsmanage.form.fileManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrofen.wavelibrary.draw.WaveCanvas;
import com.torrofen.wavelibrary.utils.SamplePlayer;
import com.torrofen.wavelibrary.utils.SoundFile;
import com.torrofen.wavelibrary.view.WaveSurfaceView;
import com.torrofen.wavelibrary.view.WaveformView;

import java.io.File;

import team.cn.basicsmanage.ApplicationBase;
import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.R;

public class ShySoundRecoding extends LinearLayout {
    /**
     * Static, so it keeps the latest instance's context until that instance is detached.
     */
    public static Context context1;
    /**
     * Full path of the WAV to save or delete; each addAudio and setPath call overwrites it.
     */
    public static String file = "";
    public static String path = "";


    private ImageView button;
    public TextView text;


    /**
     * Gets the saved path when the user confirms; when null, nothing is reported.
     */
    public GISSoundRecodingResult GisResult;

    /**
     * 音频获取源
     */
    public static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    /**
     * 录音的采样频率
     */
    private static final int FREQUENCY = 16000;
    /**
     * 录音的声道，单声道
     */
    private static final int CHANNELCONGIFIGURATION = AudioFormat.CHANNEL_IN_MONO;

    /**
     * 编码
     */
    private static final int AUDIOENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private AudioRecord audioRecord;

    private WaveCanvas waveCanvas;
    /**
     * Minimum AudioRecord buffer size in bytes for 16 kHz mono 16-bit input, set by initAudio.
     */
    private int recBufSize;
    /**
     * fileName has no extension and filePath ends with a separator, so filePath + fileName +
     * ".wav" names the file that WaveCanvas writes.
     */
    String fileName;
    String filePath;

    private WaveSurfaceView waveSfv;
    private MediaRecorder mRecorder = null;
    float mDensity;
    private WaveformView waveView;
    File mFile;
    Thread mLoadSoundFileThread;
    /**
     * Set before loading starts; the loader posts to the UI thread only while this is true.
     */
    boolean mLoadingKeepGoing;
    SoundFile mSoundFile;
    SamplePlayer mPlayer;


    public ShySoundRecoding(Context context) {
        super(context);
        addAudio(context);
    }

    public ShySoundRecoding(Context context, AttributeSet attrs) {
        super(context, attrs);
        addAudio(context);
    }

    public ShySoundRecoding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addAudio(context);
    }

    public GISSoundRecodingResult getGisResult() {
        return GisResult;
    }

    public ShySoundRecoding setGisResult(GISSoundRecodingResult gisResult) {
        GisResult = gisResult;
        return this;
    }

    /**
     * Replaces the default path made in addAudio. ShySoundRecodingActivity calls this after
     * inflation, so its folder and name (the WAV that WaveCanvas writes) are used for recording,
     * save and delete.
     */
    public void setPath(String path) {
        ShySoundRecoding.file = path;
        // Example: "/x/y/123.wav" gives filePath "/x/y/" and fileName "123". A path without "/"
        // gives an empty filePath, and one without "." makes the substring throw.
        filePath = path.substring(0, path.lastIndexOf("/") + 1);
        fileName = path.substring(filePath.length(), path.lastIndexOf("."));
    }

    /**
     * 初始化录音界面
     */
    public void addAudio(Context context) {
        // The screen the view is inflated in; onDetachedFromWindow clears it again.
        context1 = context;

        filePath = ConstantBase.FILEPATH + ConstantBase.File_Sound;
        // The default target is FILEPATH + File_Sound + millis + ".wav". fileName, without the
        // extension, and filePath go to WaveCanvas.Start.
        fileName = System.currentTimeMillis() + "";
        File file = null;
        file = new File(ConstantBase.FILEPATH, ConstantBase.File_Sound + fileName + ".wav");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        ShySoundRecoding.file = file.getPath();
        // Inflated into this LinearLayout itself, so the child views are found directly on this.
        LayoutInflater.from(context).inflate(R.layout.shy_sound_recording, this);
        button = (ImageView) findViewById(R.id.button);
        text = (TextView) findViewById(R.id.text);
        waveSfv = (WaveSurfaceView) findViewById(R.id.wavesfv);

        waveView = (WaveformView) findViewById(R.id.waveview);


        // 开始，停止录制
        button.setOnClickListener(new startRecordListener());


        // 先初始化画布
        if (null != waveSfv) {
            waveSfv.setLine_off(42);

            //解决surfaceView黑色闪动的效果
            waveSfv.setZOrderOnTop(true);
            waveSfv.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        waveView.setLine_offset(42);
    }

    /**
     * 初始化声音文件
     */
    private void initWaveView() {

        // Called from stopRecordListener only after mFile has been set, because the loader reads
        // mFile.
        loadFromFile();

    }

    /**
     * 加载声音文件
     */
    private void loadFromFile() {
        try {
            // Blocks the calling UI thread for 300 ms before loading starts.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mLoadingKeepGoing = true;
        // Load the sound file in a background thread
        mLoadSoundFileThread = new Thread() {
            public void run() {
                try {
                    // If decoding returns null or throws, the thread ends without touching the
                    // views, so the live surface stays visible.
                    mSoundFile = SoundFile.create(mFile.getAbsolutePath(), null);
                    if (mSoundFile == null) {
                        return;
                    }
                    mPlayer = new SamplePlayer(mSoundFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (mLoadingKeepGoing) {
                    Runnable runnable = new Runnable() {
                        public void run() {
                            finishOpeningSoundFile();
                            waveSfv.setVisibility(View.INVISIBLE);
                            waveView.setVisibility(View.VISIBLE);
                        }
                    };
                    ((Activity) getContext()).runOnUiThread(runnable);
                }
            }
        };
        mLoadSoundFileThread.start();
    }

    /**
     * 完成声音文件读写
     */
    private void finishOpeningSoundFile() {
        waveView.setSoundFile(mSoundFile);

        final DisplayMetrics metrics = new DisplayMetrics();
        metrics.setTo(getResources().getDisplayMetrics());
        // Heights are scaled by screen density, e.g. 2.0 on a 320 dpi screen.
        mDensity = metrics.density;


        waveView.recomputeHeights(mDensity);


    }

    /**
     * 开始录制
     */
    private void startAudio() {
        waveCanvas = new WaveCanvas();
        // The baseline is the vertical middle of the surface, e.g. 300 for a surface 600 px tall.
        waveCanvas.baseLine = waveSfv.getHeight() / 2;
        // The callback accepts every message and does nothing else with it.
        waveCanvas.Start(audioRecord, recBufSize, waveSfv, fileName, filePath, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });
    }

    /**
     * 初始化录制设备
     */
    public void initAudio() {
        recBufSize = AudioRecord.getMinBufferSize(FREQUENCY,
                CHANNELCONGIFIGURATION, AUDIOENCODING);
        // AudioRecord treats ENCODING_DEFAULT as 16-bit PCM, which matches the buffer size
        // computed above.
        audioRecord = new AudioRecord(AUDIO_SOURCE, FREQUENCY,
                CHANNELCONGIFIGURATION, AudioFormat.ENCODING_DEFAULT, recBufSize);
    }

    class stopRecordListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // This listener is installed only by startRecordListener, so waveCanvas was started;
            // clearing it lets the next take build a new one.
            waveCanvas.Stop();
            waveCanvas = null;
            // Each time recording stops, the file to display is rebuilt from filePath and
            // fileName.
            mFile = new File(filePath + fileName + ".wav");
            initWaveView();
            new android.app.AlertDialog.Builder(getContext()).setTitle("提示").setMessage("是否保存？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel deletes the static target path only if it exists as a regular file.
                    File file = new File(ShySoundRecoding.file);
                    if (file.exists() && file.isFile())
                        file.delete();
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Here file is the static target path, reported as is.
                    if (GisResult != null) {
                        GisResult.Result(file);
                    }
                }
            }).create().show();

            // The start listener and label come back at once, while the save dialog is still open.
            button.setOnClickListener(new startRecordListener());
            text.setText("点击开始");
            button.setBackgroundResource(R.mipmap.shy_play_start);


        }
    }

    class startRecordListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            //开始录制
            //重新给予停止权限。
            button.setOnClickListener(new stopRecordListener());
            text.setText("点击停止");
            button.setBackgroundResource(R.mipmap.shy_audio_stop);
            waveSfv.setVisibility(View.VISIBLE);
            waveView.setVisibility(View.INVISIBLE);
            // A new AudioRecord is built for every take before WaveCanvas starts reading from it.
            initAudio();
            startAudio();

        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // The static context is cleared only if it still belongs to this view, so a newer
        // instance's context is kept.
        if (context1 == getContext()) {
            context1 = null;
        }
        super.onDetachedFromWindow();
    }

    //录音结果回调
    public interface GISSoundRecodingResult {
        void Result(String path);
    }

}
