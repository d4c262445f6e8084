/*
 * Loads a whole 16-bit PCM wav file into memory and walks its chunks. It reads the channel count
 * and sample rate from the fmt chunk, then averages each group of channel samples in the data
 * chunk into one value. Those values are reduced to one peak gain per block of SAMPLES_PER_FRAME
 * samples. create is the only way to build an instance and fills both fields before it returns, so
 * the getters only make sense on an object it returned.
 */
package com.torrofen.wavelibrary.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 读 16 位 PCM 的 wav 文件：每帧的音量（帧内最大振幅，多声道先取平均）
 */
public class SoundFile {
    //每帧的采样数
    private static final int SAMPLES_PER_FRAME = 1024;

    public interface ProgressListener {
    }

    private int mSampleRate;
    private int[] mFrameGains;

    private SoundFile() {
    }

    /**
     * 读取 wav 文件，文件不存在时返回 null（唯一的调用方传入的 progressListener 为 null，不回报进度）
     */
    public static SoundFile create(String fileName, ProgressListener progressListener) throws IOException {
        File f = new File(fileName);
        if (!f.exists()) {
            return null;
        }
        // The file length is cast to int and the whole file goes into one array. The loop copes
        // with short reads and stops early at end of stream, so read ends up as the number of
        // bytes actually obtained.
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
        // Little-endian order matches how wav stores its integers. The buffer's limit is set to
        // the bytes actually read, so any later absolute get beyond them throws instead of reading
        // unfilled zeros.
        ByteBuffer buffer = ByteBuffer.wrap(bytes, 0, read).order(ByteOrder.LITTLE_ENDIAN);
        if (read < 12 || buffer.getInt(0) != 0x46464952 || buffer.getInt(8) != 0x45564157) {//"RIFF" "WAVE"
            throw new IOException("not a wav file: " + fileName);
        }
        SoundFile soundFile = new SoundFile();
        short[] samples = null;
        int channels = 1;
        int at = 12;
        // Each chunk is an 8-byte header (id, then size) followed by size bytes. The walk starts
        // after the 12-byte RIFF header and stops at the data chunk, so fmt is only used when it
        // comes before data; otherwise the data is treated as mono and the sample rate stays 0.
        while (at + 8 <= read) {
            int id = buffer.getInt(at);
            int size = buffer.getInt(at + 4);
            if (id == 0x20746d66) {//"fmt "
                // Inside fmt, the channel count is at +10 and the sample rate at +12: 8 header
                // bytes plus the 2-byte format tag, then 4 bytes further.
                channels = buffer.getShort(at + 10);
                soundFile.mSampleRate = buffer.getInt(at + 12);
            } else if (id == 0x61746164) {//"data"
                // Clamps to the bytes really present in case the file is cut short. For example,
                // 4000 bytes of stereo data give 4000 / 2 / 2 = 1000 averaged samples.
                int count = Math.min(size, read - at - 8) / 2 / channels;
                samples = new short[count];
                for (int i = 0; i < count; i++) {
                    int sum = 0;
                    for (int c = 0; c < channels; c++) {
                        sum += buffer.getShort(at + 8 + (i * channels + c) * 2);
                    }
                    // Integer average across the channels: 1000 and -3000 give -1000, which always
                    // fits back into a short.
                    samples[i] = (short) (sum / channels);
                }
                break;
            }
            // size & 1 adds the pad byte that follows an odd-sized chunk, keeping the next header
            // aligned.
            at += 8 + size + (size & 1);
        }
        if (samples == null) {
            throw new IOException("no data in wav file: " + fileName);
        }
        // Ceiling division, so a partial last block still gets its own frame: 2500 samples give 3
        // frames.
        int frames = (samples.length + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
        soundFile.mFrameGains = new int[frames];
        for (int i = 0; i < samples.length; i++) {
            // The short is widened to int before Math.abs, so -32768 becomes 32768 and gains range
            // from 0 to 32768.
            int gain = Math.abs(samples[i]);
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

    public int[] getFrameGains() {
        return mFrameGains;
    }
}
