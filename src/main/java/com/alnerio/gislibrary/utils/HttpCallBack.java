/*
 * Progress and outcome callbacks for FileUtils.writeFile2Disk during file downloads.
 */
package com.alnerio.gislibrary.utils;

/**
 * 文件下载进度回调
 */
public interface HttpCallBack {

    //进度 0-100
    void onLoading(int progress);

    void onSuccess();

    void onFailed();
}
