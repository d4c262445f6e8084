/*
 * Builds an AlertDialog whose content is a horizontal progress bar with a text line below it, and
 * whose title asks the user to wait while registering. Callers may set the maximum first and then
 * report progress with refreshProgress. The dialog dismisses itself when a reported value equals
 * the maximum.
 */
package team.cn.basicsmanage.arcfacedemo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import team.cn.basicsmanage.R;

public class ProgressDialog extends AlertDialog {
    private ProgressBar progressBar;
    private TextView tvProgress;
    private int maxProgress = 100;

    public ProgressDialog(@NonNull Context context) {
        super(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout inflated here has a ProgressBar as its root. It is cast and added to the
        // vertical layout below.
        progressBar = (ProgressBar) layoutInflater.inflate(R.layout.dialog_horizontal_progress_bar, null);
        progressBar.setMax(maxProgress);
        tvProgress = new TextView(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(progressBar);
        linearLayout.addView(tvProgress);

        // Adds 50 pixels of spacing on each side of the content view.
        setView(linearLayout, 50, 50, 50, 50);
        setCanceledOnTouchOutside(false);
        setTitle(R.string.progress_dialog_registering_please_wait);
    }

    public void setMaxProgress(int maxProgress) {
        // Zero or negative values are ignored, so the earlier maximum (100 by default) stays.
        if (maxProgress > 0) {
            this.maxProgress = maxProgress;
            if (progressBar != null) {
                progressBar.setMax(maxProgress);
            }
        }
    }

    public void refreshProgress(int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }
        if (tvProgress != null) {
            // The format string gets the current value and the maximum, for example 3 and 10.
            tvProgress.setText(getContext().getString(R.string.progress_dialog_batch_register, newProgress, maxProgress));
        }
        // This is an exact match. With a maximum of 10, the value 10 dismisses the dialog, while
        // 11 only updates the bar and the text.
        if (newProgress == maxProgress) {
            dismiss();
        }
    }
}
