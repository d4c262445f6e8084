/*
 * Records 16-bit PCM on a background thread, writing each read to the .pcm file and drawing a
 * thinned-out waveform onto the SurfaceView as it goes. Start launches that thread; Stop clears
 * the volatile flag and joins it, so unless an IOException ended the thread, the recorder is
 * released, the .wav copy is written and message 1 is posted by the time Stop returns. points is
 * touched only on the recording thread, through draw.
 */
package com.torrofen.wavelibrary.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioRecord;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.torrofen.wavelibrary.view.WaveSurfaceView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 录音并实时画波形：从 AudioRecord 读 16 位 PCM，写入 dir+name+".pcm"，停止后由它生成 dir+name+".wav"
 */
public class WaveCanvas {
    /**
     * 波形中线的 y 坐标
     */
    public int baseLine = 0;
    //每隔多少个采样取一个点来画
    private static final int RATE_X = 100;
    private volatile boolean isRecording = false;
    private Thread recordThread;
    private final ArrayList<Short> points = new ArrayList<>();
    private final Paint paint = new Paint();

    /**
     * 开始录音
     *
     * @param audioRecord 录音设备
     * @param recBufSize  缓冲区大小（字节）
     * @param sfv         画波形的 SurfaceView
     * @param audioName   文件名（不带后缀）
     * @param path        文件夹（以 / 结尾）
     * @param callback    wav 文件写完后回调（msg.what = 1）
     */
    public void Start(final AudioRecord audioRecord, final int recBufSize, final SurfaceView sfv, String audioName, String path, Handler.Callback callback) {
        final String pcmPath = path + audioName + ".pcm";
        final String wavPath = path + audioName + ".wav";
        // The Handler binds to the Looper of the thread calling Start, so Start must run on a
        // thread with a Looper, and the callback runs there.
        final Handler handler = new Handler(callback);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(2);
        isRecording = true;
        audioRecord.startRecording();
        recordThread = new Thread() {
            @Override
            public void run() {
                // recBufSize is in bytes and each sample takes two, so a 4096-byte buffer holds
                // 2048 shorts.
                short[] buffer = new short[recBufSize / 2];
                byte[] bytes = new byte[buffer.length * 2];
                try {
                    // Read before the loop because the recorder is released before pcmToWav needs
                    // these values.
                    int sampleRate = audioRecord.getSampleRate();
                    int channels = audioRecord.getChannelCount();
                    try {
                        FileOutputStream out = new FileOutputStream(pcmPath);
                        try {
                            while (isRecording) {
                                int read = audioRecord.read(buffer, 0, buffer.length);
                                // Zero or negative results write nothing, and the loop polls again
                                // until isRecording drops.
                                if (read <= 0) {
                                    continue;
                                }
                                for (int i = 0; i < read; i++) {
                                    // Little-endian, the RIFF byte order: sample 0x1234 becomes
                                    // bytes 0x34, 0x12.
                                    bytes[i * 2] = (byte) (buffer[i] & 0xff);
                                    bytes[i * 2 + 1] = (byte) ((buffer[i] >> 8) & 0xff);
                                }
                                out.write(bytes, 0, read * 2);
                                // Keeps every RATE_X-th sample, restarting at index 0 on each
                                // read: 1024 samples give points at 0, 100, and so on up to 1000,
                                // which is 11 points.
                                for (int i = 0; i < read; i += RATE_X) {
                                    points.add(buffer[i]);
                                }
                                draw(sfv);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        // Runs after the file is closed, even when opening or writing it throws,
                        // so the recorder is stopped and released in every case.
                        audioRecord.stop();
                        audioRecord.release();
                    }
                    // Skipped when an IOException is thrown above, and then the callback gets no
                    // message.
                    pcmToWav(pcmPath, wavPath, sampleRate, channels);
                    handler.sendEmptyMessage(1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        recordThread.start();
    }

    /**
     * 停止录音，等 wav 文件写完再返回
     */
    public void Stop() {
        isRecording = false;
        try {
            // Blocks the caller until the wav copy is written.
            recordThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 画最近一屏的波形（Surface 有效时）
     */
    private void draw(SurfaceView sfv) {
        SurfaceHolder holder = sfv.getHolder();
        Surface surface = holder.getSurface();
        // Draws nothing while the surface is not ready, though the points keep accumulating.
        if (surface == null || !surface.isValid()) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        // A WaveSurfaceView's getLine_off value is taken off the space above the baseline; other
        // SurfaceViews use 0.
        int lineOff = sfv instanceof WaveSurfaceView ? ((WaveSurfaceView) sfv).getLine_off() : 0;
        int width = canvas.getWidth();
        // With baseLine 200 and an offset of 20, scale is 180 / 32768, about 0.0055, so sample
        // 16384 gives y = 90 and a bar from 110 to 290; negative samples swap the ends and draw
        // the same length.
        float scale = (baseLine - lineOff) / 32768f;
        canvas.drawColor(Color.BLACK);
        canvas.drawLine(0, baseLine, width, baseLine, paint);
        // Shows only the newest width points, one pixel column each: 1500 points on a 1080-wide
        // canvas start at index 420.
        int start = Math.max(0, points.size() - width);
        for (int x = 0; start + x < points.size(); x++) {
            float y = points.get(start + x) * scale;
            canvas.drawLine(x, baseLine - y, x, baseLine + y, paint);
        }
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * pcm 加 44 字节的 wav 头
     */
    private static void pcmToWav(String pcmPath, String wavPath, int sampleRate, int channels) throws IOException {
        FileInputStream in = new FileInputStream(pcmPath);
        try {
            FileOutputStream out = new FileOutputStream(wavPath);
            try {
                long dataLen = in.getChannel().size();
                // Two bytes per sample times channels: 44100 Hz mono gives 88200 bytes per second.
                long byteRate = 2L * sampleRate * channels;
                byte[] header = new byte[44];
                writeText(header, 0, "RIFF");
                // The RIFF size counts everything after its first 8 bytes, which is the other 36
                // header bytes plus the data.
                writeInt(header, 4, dataLen + 36);
                writeText(header, 8, "WAVE");
                writeText(header, 12, "fmt ");
                writeInt(header, 16, 16);
                // Format tag 1 means linear PCM; byte 21 and the high bytes at 23, 33 and 35 stay
                // 0 from array creation.
                header[20] = 1;//PCM
                header[22] = (byte) channels;
                writeInt(header, 24, sampleRate);
                writeInt(header, 28, byteRate);
                header[32] = (byte) (2 * channels);
                header[34] = 16;
                writeText(header, 36, "data");
                writeInt(header, 40, dataLen);
                out.write(header);
                byte[] data = new byte[4096];
                int len;
                while ((len = in.read(data)) != -1) {
                    out.write(data, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static void writeText(byte[] header, int at, String text) {
        for (int i = 0; i < 4; i++) {
            // Copies exactly four chars as single bytes, so text needs at least four ASCII
            // characters.
            header[at + i] = (byte) text.charAt(i);
        }
    }

    private static void writeInt(byte[] header, int at, long value) {
        for (int i = 0; i < 4; i++) {
            // Little-endian and low 32 bits only: 88200 (0x00015888) becomes 0x88, 0x58, 0x01,
            // 0x00.
            header[at + i] = (byte) ((value >> (8 * i)) & 0xff);
        }
    }
}
