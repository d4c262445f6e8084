package com.yinglan.scrolllayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ScrollLayout library's ScrollLayout: a sheet whose content sits a given offset
 * from its top. Opened, the content is minOffset from the top; closed, maxOffset; exited, it is
 * scrolled out of sight. Each move reports the progress (1 opened, 0 closed, below 0 towards exit)
 * and the status it ends in. Moves are immediate. With no background of its own it gets a
 * translucent one (the app dims it).
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        OPENED, CLOSED, EXIT
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    private int minOffset;
    private int maxOffset;
    private boolean isSupportExit;
    private boolean allowHorizontalScroll;
    private Status status = Status.CLOSED;
    private OnScrollChangedListener listener;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackground(new ColorDrawable(0x80000000));
        }
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setIsSupportExit(boolean isSupportExit) {
        this.isSupportExit = isSupportExit;
    }

    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        this.allowHorizontalScroll = allowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setToOpen() {
        moveTo(minOffset, Status.OPENED);
    }

    public void scrollToExit() {
        if (isSupportExit) {
            moveTo(Math.max(getHeight(), maxOffset + 1), Status.EXIT);
        }
    }

    private void moveTo(int offset, Status newStatus) {
        scrollTo(0, -offset);
        status = newStatus;
        if (listener != null) {
            listener.onScrollProgressChanged(maxOffset == minOffset ? 1f : (float) (maxOffset - offset) / (maxOffset - minOffset));
            listener.onScrollFinished(newStatus);
        }
    }
}
