/*
 * Reads taskType from the JSON in the "data" extra, then opens the HMS scan screen for QR and
 * DataMatrix codes and hands the scanned text to the inherited processCode. Cancelled or empty
 * results finish at once; after a successful scan the screen closes only when openDialog runs,
 * after the base version.
 */
package com.prilavex.fzzc.mainfragment.zxing;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import org.json.JSONObject;

import team.cn.basicsmanage.activity.ActivityBase;

/**
 * 扫描任务二维码：按编码和任务类型（页面传入的 taskType）打开该类型列表页读NFC时打开的任务
 */
@Route(path = "/parent/zxing/TestScanTaskActivity")
public class TestScanTaskActivity extends ActivityBase {

    public static final int REQUEST_CODE_SCAN_ONE = 0X01;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without a "data" extra the inherited taskType keeps its current value, and malformed
        // JSON is logged while the scan still starts; optString gives "" when the key is missing.
        if (bundle != null && bundle.getString("data") != null) {
            try {
                taskType = new JSONObject(bundle.getString("data")).optString("taskType");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ScanUtil.startScan(this, REQUEST_CODE_SCAN_ONE,
                new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE).create());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_SCAN_ONE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
        // No finish here, so the screen stays open until openDialog.
        processCode(obj.originalValue);
    }

    /**
     * 打开任务页面（或提示未录入）后关闭扫码界面
     */
    @Override
    public void openDialog(String result) {
        super.openDialog(result);
        finish();
    }
}
