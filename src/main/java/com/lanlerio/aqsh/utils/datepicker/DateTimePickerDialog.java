/*
 * Shows a bottom-sheet dialog with six wheels for year, month, day, hour, minute and second, and
 * reports the picked values to a listener. builder() must run first because it inflates the layout
 * and creates the wheels, buttons and Dialog that every other method uses. setDate and
 * setDatePickListener then configure that state, and show() displays it. Changing the year or
 * month rebuilds the day wheel so its length matches the chosen month.
 */
package com.lanlerio.aqsh.utils.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.widget.wheelview.NumericWheelAdapter;
import com.lanlerio.aqsh.ui.common.widget.wheelview.OnItemSelectedListener;
import com.lanlerio.aqsh.ui.common.widget.wheelview.WheelView;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.util.ConvertUtils;

import java.util.Calendar;
import java.util.Date;

public class DateTimePickerDialog {

    private    Context context;
    private    Dialog dialog;
    private View submit;
    private View cancel;
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView hour;
    private WheelView min;
    private WheelView second;
    private Display display;

    /**
     * Keeps the default display so builder() can size the dialog to the screen width.
     */
    public DateTimePickerDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public DateTimePickerDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null, false);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        year = (WheelView) view.findViewById(R.id.year);
        month = (WheelView) view.findViewById(R.id.month);
        day = (WheelView) view.findViewById(R.id.day);
        hour = (WheelView) view.findViewById(R.id.hour);
        min = (WheelView) view.findViewById(R.id.min);
        second = (WheelView) view.findViewById(R.id.sec);

        submit = view.findViewById(R.id.ok);
        cancel = view.findViewById(R.id.cancel);

        // 初始化时间
        year.setAdapter(new NumericWheelAdapter(2001, 2100, "%04d"));
        month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
        hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        min.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        second.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));


        // Rebuilds the day wheel for the selected year and month. The month index is 0-based, so 1
        // is added before calling DateUtils.getDaysOfMonth.
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                day.setAdapter(new NumericWheelAdapter(1, DateUtils.getDaysOfMonth(
                        Integer.parseInt(year.getAdapter().getItem(year.getCurrentItem()).toString()),
                        month.getCurrentItem() + 1), "%02d"));
                // Clamps the day to the last valid item when the month gets shorter. If item 30
                // (the 31st) was selected and the new adapter has 30 items, the selection moves to
                // item 29.
                if (day.getCurrentItem() > day.getAdapter().getItemsCount() - 1) {
                    day.setCurrentItem(day.getAdapter().getItemsCount() - 1);
                }
            }
        };

        // Only the year and month wheels trigger the rebuild, because the day count depends on
        // nothing else.
        year.setOnItemSelectedListener(listener);
        month.setOnItemSelectedListener(listener);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // sets the content view of dialog
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Pins the dialog to the bottom-left at offset zero. Combined with the minimum width set
        // earlier, this spans the bottom of the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // Cancel only dismisses the dialog, so no listener is called.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return this;
    }

    /**
     * Until this is called, the submit button has no click handler. Each wheel's text is parsed
     * with ConvertUtils.parseInteger, which is given the matching field of the current time, with
     * the 0-based Calendar month shifted to 1-based.
     */
    public DateTimePickerDialog setDatePickListener(final DateTimePickerListener l) {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    l.onPicked(
                            ConvertUtils.parseInteger(year.getAdapter().getItem(year.getCurrentItem()).toString(),
                                    calendar.get(Calendar.YEAR)),
                            ConvertUtils.parseInteger(month.getAdapter().getItem(month.getCurrentItem()).toString(),
                                    calendar.get(Calendar.MONTH) + 1),
                            ConvertUtils.parseInteger(day.getAdapter().getItem(day.getCurrentItem()).toString(),
                                    calendar.get(Calendar.DAY_OF_MONTH)),
                            ConvertUtils.parseInteger(hour.getAdapter().getItem(hour.getCurrentItem()).toString(),
                                    calendar.get(Calendar.HOUR_OF_DAY)),
                            ConvertUtils.parseInteger(min.getAdapter().getItem(min.getCurrentItem()).toString(),
                                    calendar.get(Calendar.MINUTE)),
                            ConvertUtils.parseInteger(second.getAdapter().getItem(second.getCurrentItem()).toString(),
                                    calendar.get(Calendar.SECOND))
                    );
                }
                // Dismisses the dialog even when the listener is null.
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 显示弹窗
     */
    public void show() {
        dialog.show();
    }

    public DateTimePickerDialog setDate(Date date) {

        // A null date selects the current moment.
        if (date == null) {
            date = new Date();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // 年份列表从 2001 开始
        year.setCurrentItem(calendar.get(Calendar.YEAR) - 2001);
        month.setCurrentItem(calendar.get(Calendar.MONTH));
        day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        hour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        min.setCurrentItem(calendar.get(Calendar.MINUTE));
        second.setCurrentItem(calendar.get(Calendar.SECOND));

        return this;
    }

    /**
     * Receives the chosen values with month from 1 to 12 and hour from 0 to 23.
     */
    public interface DateTimePickerListener {

        void onPicked(int year, int month, int day, int hour, int minute, int second);
    }
}
