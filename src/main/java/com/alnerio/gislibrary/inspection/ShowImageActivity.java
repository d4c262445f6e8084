/*
 * Displays the image screen layout and closes it when the title bar's back button is tapped, with
 * the activity itself acting as that button's click listener.
 */
package com.alnerio.gislibrary.inspection;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.inspection.home.BaseActivity;

import java.util.Date;

/**
 * 图片显示
 */
public class ShowImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds a reference to this same activity, which onClick uses to finish it.
     */
    private ShowImageActivity context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        findViewById(R.id.title_back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back_btn) {
            context.finish();
        }
    }

    @Override
    public void onDateSet(TextView view, Date date, int value, boolean flag) {

    }

}
