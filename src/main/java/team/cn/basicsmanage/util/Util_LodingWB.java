/*
 * Builds and shows modal progress dialogs, either a spinner or a 0 to 100 bar, and closes them.
 * Callers keep the returned dialog so they can update or close it later.
 */
package team.cn.basicsmanage.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/*
 *
 * 加载提示框
 *
 * */
public class Util_LodingWB {

    // 转圈的加载框，显示后返回
    public static Dialog showDialog(Context context, String message, boolean cancelable, boolean touchOutside) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(touchOutside);
        dialog.show();
        return dialog;
    }

    // 带进度（0-100）的加载框，显示后返回
    public static ProgressDialog showProgressDialog(Context context, String message, boolean cancelable, boolean touchOutside) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(message);
        // The maximum is 100, so a percent such as the onDownloading value from Util_Download can
        // go straight into setProgress.
        dialog.setMax(100);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(touchOutside);
        dialog.show();
        return dialog;
    }

    // 关闭加载框（可为 null）
    public static void closeDialog(Dialog dialog) {
        // Null and already hidden dialogs are skipped, so closing twice is harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
