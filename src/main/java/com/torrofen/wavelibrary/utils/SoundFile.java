package com.torrofen.wavelibrary.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 读 16 位 PCM 的 wav 文件：采样（多声道取平均）和每帧的音量（帧内最大振幅）
 */
public class SoundFile {
    //每帧的采样数
    private static final int SAMPLES_PER_FRAME = 1024;

    public interface ProgressListener {
        /**
         * @return false 停止读取
         */
        boolean reportProgress(double fractionComplete);
    }

    private int mSampleRate;
    private short[] mSamples;
    private int[] mFrameGains;

    private SoundFile() {
    }

    /**
     * 读取 wav 文件，文件不存在时返回 null
     */
    public static SoundFile create(String fileName, ProgressListener progressListener) throws IOException {
        File f = new File(fileName);
        if (!f.exists()) {
            return null;
        }
        byte[] bytes = new byte[(int) f.length()];
        FileInputStream in = new FileInputStream(f);
        int read = 0;
        while (read < bytes.length) {
            int len = in.read(bytes, read, bytes.length - read);
            if (len < 0) {
                break;
            }
            read += len;
        }
        in.close();
        ByteBuffer buffer = ByteBuffer.wrap(bytes, 0, read).order(ByteOrder.LITTLE_ENDIAN);
        if (read < 12 || buffer.getInt(0) != 0x46464952 || buffer.getInt(8) != 0x45564157) {//"RIFF" "WAVE"
            throw new IOException("not a wav file: " + fileName);
        }
        SoundFile soundFile = new SoundFile();
        int channels = 1;
        int at = 12;
        while (at + 8 <= read) {
            int id = buffer.getInt(at);
            int size = buffer.getInt(at + 4);
            if (id == 0x20746d66) {//"fmt "
                channels = buffer.getShort(at + 10);
                soundFile.mSampleRate = buffer.getInt(at + 12);
            } else if (id == 0x61746164) {//"data"
                int count = Math.min(size, read - at - 8) / 2 / channels;
                soundFile.mSamples = new short[count];
                for (int i = 0; i < count; i++) {
                    int sum = 0;
                    for (int c = 0; c < channels; c++) {
                        sum += buffer.getShort(at + 8 + (i * channels + c) * 2);
                    }
                    soundFile.mSamples[i] = (short) (sum / channels);
                    if (progressListener != null && i % SAMPLES_PER_FRAME == 0
                            && !progressListener.reportProgress((double) i / count)) {
                        return null;
                    }
                }
                break;
            }
            at += 8 + size + (size & 1);
        }
        if (soundFile.mSamples == null) {
            throw new IOException("no data in wav file: " + fileName);
        }
        int frames = (soundFile.mSamples.length + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
        soundFile.mFrameGains = new int[frames];
        for (int i = 0; i < soundFile.mSamples.length; i++) {
            int gain = Math.abs(soundFile.mSamples[i]);
            if (gain > soundFile.mFrameGains[i / SAMPLES_PER_FRAME]) {
                soundFile.mFrameGains[i / SAMPLES_PER_FRAME] = gain;
            }
        }
        return soundFile;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    public int getNumFrames() {
        return mFrameGains.length;
    }

    public int[] getFrameGains() {
        return mFrameGains;
    }

    public short[] getSamples() {
        return mSamples;
    }
}
