/*
 * A SurfaceView that only stores one integer margin through a getter and setter; the constructor
 * adds nothing beyond SurfaceView's own setup.
 */
package com.torrofen.wavelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 录音时实时画波形的 SurfaceView，line_off 是波形上下留出的边距
 */
public class WaveSurfaceView extends SurfaceView {
    private int line_off;

    public WaveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLine_off() {
        return line_off;
    }

    public void setLine_off(int line_off) {
        this.line_off = line_off;
    }
}
