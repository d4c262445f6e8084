package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for HMS Scan Kit's scan screen. The camera is a device this stand-in doesn't have, so
 * it reads nothing and returns RESULT_CANCELED at once. (A test hands a scanned HmsScan back to the
 * caller as the result of this screen, as the real one would.)
 */
public class ScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
