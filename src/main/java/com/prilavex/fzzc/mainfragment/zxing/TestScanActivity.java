/*
 * Opens the HMS scan screen on creation, limited to QR and DataMatrix codes, and passes the scan
 * back as its own result: on success the scanned text goes into extra "data". Once the scan screen
 * returns with this request code, the activity finishes whether or not a code was read.
 */
package com.prilavex.fzzc.mainfragment.zxing;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import team.cn.basicsmanage.activity.ActivityBase;

/**
 * 扫码取值：扫描后把编码（extra "data"）返回给打开它的页面
 */
@Route(path = "/parent/zxing/TestScanActivity")
public class TestScanActivity extends ActivityBase {

    public static final int REQUEST_CODE_SCAN_ONE = 0X01;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScanUtil.startScan(this, REQUEST_CODE_SCAN_ONE,
                new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE).create());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored and leave the activity open.
        if (requestCode != REQUEST_CODE_SCAN_ONE) {
            return;
        }
        // On cancel no result is set, so the caller receives RESULT_CANCELED, the Activity
        // default.
        if (resultCode == RESULT_OK && data != null) {
            HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
            setResult(RESULT_OK, new Intent().putExtra("data", obj.originalValue));
        }
        finish();
    }
}
