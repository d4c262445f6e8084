/*
 * Draws an entire SoundFile as a waveform squeezed into the view's width. setSoundFile stores the
 * file and clears the heights. recomputeHeights scales each frame gain against the largest one and
 * requests a redraw. onDraw then picks one frame per pixel column, mirrors it around the vertical
 * centre, and adds one grid line and label per second. recomputeHeights must be called after
 * setSoundFile, because onDraw draws nothing while mHeights is null; line_offset trims the top and
 * bottom of both the bars and the grid.
 */
package com.torrofen.wavelibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torrofen.wavelibrary.R;
import com.torrofen.wavelibrary.utils.SoundFile;

/**
 * 录完后画整段录音的波形：每帧一条竖线，高度按最大帧音量缩放，每秒一条网格线和时间
 */
public class WaveformView extends View {
    private final Paint mGridPaint = new Paint();
    private final Paint mSelectedLinePaint = new Paint();
    private final Paint mUnselectedBkgndLinePaint = new Paint();
    private final Paint mBorderLinePaint = new Paint();
    private final Paint mPlaybackLinePaint = new Paint();
    private final Paint mTimecodePaint = new Paint();

    private SoundFile mSoundFile;
    //每帧 0..1 的高度
    private float[] mHeights;
    private int line_offset;
    private float mDensity;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridPaint.setColor(context.getResources().getColor(R.color.grid_line));
        mSelectedLinePaint.setColor(context.getResources().getColor(R.color.waveform_selected));
        mUnselectedBkgndLinePaint.setColor(context.getResources().getColor(R.color.waveform_unselected_bkgnd_overlay));
        mBorderLinePaint.setColor(context.getResources().getColor(R.color.selection_border));
        mBorderLinePaint.setStrokeWidth(2);
        mPlaybackLinePaint.setColor(context.getResources().getColor(R.color.playback_indicator));
        mTimecodePaint.setColor(context.getResources().getColor(R.color.timecode));
        mTimecodePaint.setAntiAlias(true);
        mTimecodePaint.setShadowLayer(2, 1, 1, context.getResources().getColor(R.color.timecode_shadow));
    }

    public void setSoundFile(SoundFile soundFile) {
        mSoundFile = soundFile;
        // Clearing the heights stops onDraw from showing the previous file's waveform until
        // recomputeHeights runs for the new one.
        mHeights = null;
    }

    /**
     * 波形上下留出的边距
     */
    public void setLine_offset(int line_offset) {
        this.line_offset = line_offset;
    }

    /**
     * 按最大帧音量算出每帧的高度，density 用于时间文字的大小
     */
    public void recomputeHeights(float density) {
        mDensity = density;
        // Text size scales with the density passed in; the stored density also spaces the labels
        // in onDraw.
        mTimecodePaint.setTextSize(12 * density);
        int[] gains = mSoundFile.getFrameGains();
        // Starting at 1 keeps the division below defined when every gain is 0; a silent file then
        // draws zero-height bars.
        int max = 1;
        for (int gain : gains) {
            max = Math.max(max, gain);
        }
        mHeights = new float[gains.length];
        for (int i = 0; i < gains.length; i++) {
            // For example, gains 500 and 2000 with a max of 2000 give heights 0.25 and 1.0.
            mHeights[i] = (float) gains[i] / max;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHeights == null || mHeights.length == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int ctr = height / 2;
        // Half-height available for a bar, clamped at 0 when the margin passes the centre. For
        // example, height 200 and offset 20 give ctr 100 and half 80.
        int half = Math.max(0, ctr - line_offset);
        // The overlay paint fills the whole view first, so everything after it draws on top.
        canvas.drawRect(0, 0, width, height, mUnselectedBkgndLinePaint);
        canvas.drawLine(0, line_offset, width, line_offset, mGridPaint);
        canvas.drawLine(0, height - line_offset, width, height - line_offset, mGridPaint);
        //一屏画下全部帧
        float framesPerPixel = (float) mHeights.length / Math.max(1, width);
        for (int x = 0; x < width; x++) {
            int frame = (int) (x * framesPerPixel);
            // Float rounding can push the index up to the array length; stopping here keeps the
            // read in bounds.
            if (frame >= mHeights.length) {
                break;
            }
            float h = mHeights[frame] * half;
            canvas.drawLine(x, ctr - h, x, ctr + h, mSelectedLinePaint);
        }
        //每秒的网格线和时间
        float framesPerSecond = (float) mSoundFile.getSampleRate() / mSoundFile.getSamplesPerFrame();
        // Only whole seconds inside the recording get a line, so a 2.5 s clip gets lines at 1 s
        // and 2 s.
        for (int second = 1; second * framesPerSecond < mHeights.length; second++) {
            float x = second * framesPerSecond / framesPerPixel;
            canvas.drawLine(x, line_offset, x, height - line_offset, mGridPaint);
            // The label sits 2 dp to the right of its line and 2 dp up from the bottom, scaled
            // with the density stored by recomputeHeights.
            canvas.drawText(second + "s", x + 2 * mDensity, height - 2 * mDensity, mTimecodePaint);
        }
        // The playback line at x 0 spans the full height, while the border in the last column
        // keeps to the margins.
        canvas.drawLine(0, 0, 0, height, mPlaybackLinePaint);
        canvas.drawLine(width - 1, line_offset, width - 1, height - line_offset, mBorderLinePaint);
    }
}
