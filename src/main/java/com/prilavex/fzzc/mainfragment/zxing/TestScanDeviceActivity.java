/*
 * Opens the HMS scan screen on creation, limited to QR and DataMatrix codes, and passes the
 * scanned text to HttpNetUtils.getNfcResultResponse. A cancelled scan finishes at once; after a
 * successful one the activity stays open until openDialog runs, which calls the base version and
 * then finishes.
 */
package com.prilavex.fzzc.mainfragment.zxing;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.prilavex.fzzc.mainfragment.HttpNetUtils;

import team.cn.basicsmanage.activity.ActivityBase;

/**
 * 扫描设备二维码，按设备编码查询设备并打开设备台账页面
 */
@Route(path = "/parent/zxing/TestScanDeviceActivity")
public class TestScanDeviceActivity extends ActivityBase {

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
        if (requestCode != REQUEST_CODE_SCAN_ONE) {
            return;
        }
        // RESULT_OK without an Intent is handled like a cancel, so no lookup is made.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
        // This method does not finish the activity; closing is left to openDialog.
        HttpNetUtils.getNfcResultResponse(this, obj.originalValue);
    }

    /**
     * 打开设备页面（或提示未录入）后关闭扫码界面
     */
    @Override
    public void openDialog(String result) {
        super.openDialog(result);
        finish();
    }
}
