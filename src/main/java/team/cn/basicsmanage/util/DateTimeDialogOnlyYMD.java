/*
 * Date picker dialog that can hide the day, month or year spinner of a Holo-styled DatePicker, and
 * reports the confirmed date to a listener. Each hideOrShow call either dismisses a dialog that is
 * showing or builds a new picker and dialog, so the picker starts at today's date each time. On
 * confirm it passes the caller's TextView, the chosen date at 00:00:00 and a type code; this class
 * calls only the three-argument onDateSet.
 */
package team.cn.basicsmanage.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月日选择对话框；只选年月时（不显示日）回调 type 2
 */
public class DateTimeDialogOnlyYMD {
    private Activity activity;
    private MyOnDateSetListener listener;
    /**
     * For each flag, true keeps that spinner visible and false hides it.
     */
    private boolean isDayVisible, isMonthVisible, isYearVisible;
    private AlertDialog dialog;

    public interface MyOnDateSetListener {
        void onDateSet(TextView textView, Date date, int type);

        void onDateSet(TextView textView, Date date, int type, boolean flag);
    }

    public DateTimeDialogOnlyYMD(Activity activity, MyOnDateSetListener listener, boolean isDayVisible, boolean isMonthVisible, boolean isYearVisible) {
        this.activity = activity;
        this.listener = listener;
        this.isDayVisible = isDayVisible;
        this.isMonthVisible = isMonthVisible;
        this.isYearVisible = isYearVisible;
    }

    public void hideOrShow(final TextView textView) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return;
        }
        final DatePicker picker = new DatePicker(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
        // Spinner mode without the calendar view, so hiding the named fields below takes effect.
        picker.setCalendarViewShown(false);
        hide(picker, "day", isDayVisible);
        hide(picker, "month", isMonthVisible);
        hide(picker, "year", isYearVisible);
        dialog = new AlertDialog.Builder(activity).setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar c = Calendar.getInstance();
                        // Month is 0-based from the picker, matching Calendar; with the day hidden
                        // the date falls on day 1, so picking month 3 gives day 1 at 00:00:00,
                        // while milliseconds keep their current value.
                        c.set(picker.getYear(), picker.getMonth(), isDayVisible ? picker.getDayOfMonth() : 1, 0, 0, 0);
                        // Type is 1 when the day is shown and 2 otherwise, whatever the month and
                        // year flags are.
                        listener.onDateSet(textView, c.getTime(), isDayVisible ? 1 : 2);
                    }
                }).create();
        dialog.show();
    }

    private void hide(DatePicker picker, String name, boolean visible) {
        // Looks up the system ids "day", "month" and "year" inside the picker; if the layout has
        // no such view, nothing is hidden and the field stays visible.
        View v = picker.findViewById(Resources.getSystem().getIdentifier(name, "id", "android"));
        if (v != null && !visible) {
            v.setVisibility(View.GONE);
        }
    }
}
