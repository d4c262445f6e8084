/*
 * Chainable wrapper over the platform AlertDialog.Builder. builder() must be called first, since
 * every setter writes to the builder it creates. show() creates the real dialog and keeps it so
 * that button callbacks can find their View. Each button listener receives the dialog's Button
 * view, and the platform closes the dialog after the click.
 */
package team.cn.basicsmanage.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 提示对话框：new AlertDialog(context).builder().setTitle().setMsg().setPositiveButton().show()
 */
public class AlertDialog {
    private Context context;
    private android.app.AlertDialog.Builder builder;
    private android.app.AlertDialog dialog;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        builder = new android.app.AlertDialog.Builder(context);
        return this;
    }

    public AlertDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        builder.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        builder.setPositiveButton(text, click(listener));
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        builder.setNegativeButton(text, click(listener));
        return this;
    }

    // 按钮点击：把按钮交给调用者的监听，对话框随之关闭
    private DialogInterface.OnClickListener click(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    // dialog is assigned only in show(), which therefore comes before any click;
                    // getButton(which) maps the platform's button constant to its Button view.
                    listener.onClick(dialog.getButton(which));
                }
            }
        };
    }

    public void show() {
        dialog = builder.create();
        dialog.show();
    }
}
