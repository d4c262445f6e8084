/*
 * Download progress dialog built from the view_progress_bar_dialog layout. builder() must be
 * called before any setter, because it inflates the view and creates the Dialog that the setters
 * use. Progress updates are posted to the main looper, so they can come from a download thread.
 * After setNotice, each update also refreshes notification 100, titled like the dialog, so
 * progress stays visible with the dialog closed.
 */
package team.cn.basicsmanage.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import team.cn.basicsmanage.R;

/*
 *
 * 下载进度对话框，"后台更新"后进度转到通知栏（id 100）
 *
 * */
public class ProgressBarDialog {

    private static final int NOTICE_ID = 100;
    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private ProgressBar progressBar;
    private Button btn_pos;
    private NotificationUtil notice;
    /**
     * Main-thread handler; initProgressBar posts through it because views may be touched only on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressBarDialog(Context context) {
        this.context = context;
    }

    public ProgressBarDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_progress_bar_dialog, null);
        txt_title = view.findViewById(R.id.pb_dialog_title);
        progressBar = view.findViewById(R.id.pb_dialog_bar);
        btn_pos = view.findViewById(R.id.pb_dialog_positive);
        dialog = new Dialog(context);
        dialog.setContentView(view);
        return this;
    }

    public ProgressBarDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public ProgressBarDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ProgressBarDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setOnClickListener(listener);
        return this;
    }

    // 转到通知栏显示进度，关闭对话框
    public void setNotice(NotificationUtil notificationUtil) {
        notice = notificationUtil;
        dialog.dismiss();
        // Shows the current progress straight away, so the notification is not blank until the
        // next update.
        notice.showProgress(NOTICE_ID, txt_title.getText().toString(), progressBar.getProgress());
    }

    // 更新进度（可在下载线程调用）
    public void initProgressBar(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The bar is still updated after the dialog is dismissed, which keeps its value
                // current for the notification and for a later show.
                progressBar.setProgress(progress);
                if (notice != null) {
                    notice.showProgress(NOTICE_ID, txt_title.getText().toString(), progress);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
