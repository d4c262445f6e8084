/*
 * Holds no state: its constructor ignores the given SoundFile and sets nothing up for playback.
 */
package com.torrofen.wavelibrary.utils;

/**
 * SoundFile 的播放器：调用方只建好它、从不播放，所以这里不建 AudioTrack
 */
public class SamplePlayer {

    public SamplePlayer(SoundFile soundFile) {
    }
}
