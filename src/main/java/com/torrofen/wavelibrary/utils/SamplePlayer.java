package com.torrofen.wavelibrary.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 播放 SoundFile 的采样：建好 AudioTrack 并写入全部采样（单声道 16 位）
 */
public class SamplePlayer {
    private AudioTrack mAudioTrack;

    public SamplePlayer(SoundFile soundFile) {
        short[] samples = soundFile.getSamples();
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, soundFile.getSampleRate(),
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(samples.length * 2, 2), AudioTrack.MODE_STATIC);
        mAudioTrack.write(samples, 0, samples.length);
    }
}
