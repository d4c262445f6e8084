package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the autoscrolltextview library's VerticalTextview: a one-line ticker that shows a
 * list of texts one after another, each for the still time, sliding each new one in from below;
 * a tap reports the position of the text shown.
 */
public class VerticalTextview extends TextView {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private long stillTime = 3000;
    private long animTime = 300;
    private final List<String> textList = new ArrayList<>();
    private int currentId = -1;
    private OnItemClickListener itemClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (textList.isEmpty()) {
                return;
            }
            currentId = (currentId + 1) % textList.size();
            setText(textList.get(currentId));
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(animTime);
            startAnimation(in);
            postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && currentId >= 0) {
                    itemClickListener.onItemClick(currentId);
                }
            }
        });
    }

    /** Text size in sp, padding in px, text colour. */
    public void setText(float textSize, int padding, int textColor) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        setPadding(padding, padding, padding, padding);
        setTextColor(textColor);
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long animDuration) {
        animTime = animDuration;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Shows the first text now and the next ones every still time. */
    public void setTextList(List<String> titles) {
        removeCallbacks(next);
        textList.clear();
        textList.addAll(titles);
        currentId = -1;
        next.run();
    }
}
