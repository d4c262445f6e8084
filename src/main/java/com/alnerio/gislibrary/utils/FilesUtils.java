/*
 * Wraps the path in a File and hands it to Web_To_Js.openFile, which decides how the file is
 * opened.
 */
package com.alnerio.gislibrary.utils;

import android.content.Context;

import java.io.File;

import team.cn.basicsmanage.util.Web_To_Js;

/**
 * 打开下载的文件
 */
public class FilesUtils {

    /**
     * 安装apk（同 Web_To_Js.openFile，交给安装程序）
     */
    public static void openFile(String path, Context context) {
        Web_To_Js.openFile(new File(path), context);
    }
}
