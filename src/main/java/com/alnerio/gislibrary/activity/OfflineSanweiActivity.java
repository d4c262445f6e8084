/*
 * Plain activity that only inflates its layout resource on creation and adds no behaviour of its
 * own.
 */
package com.alnerio.gislibrary.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alnerio.gislibrary.R;

public class OfflineSanweiActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_sanwei);
    }
}
