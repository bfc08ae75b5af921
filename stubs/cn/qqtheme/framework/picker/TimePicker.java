// Stand-in for the outside qqtheme AndroidPicker library (not served): 24-hour wheels for hour and minute within a range; submit answers them as two-digit texts.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.qqtheme.framework.widget.WheelView;

public class TimePicker extends WheelPicker {
    private int startHour, startMinute, endHour = 23, endMinute = 59, selectedHour, selectedMinute;
    private WheelView hourWheel, minuteWheel;
    private OnTimePickListener listener;

    /**
     * The mode argument is ignored here, so the hour wheel always counts on a 24-hour clock; in
     * the library the mode chooses between a 24-hour and a 12-hour clock.
     */
    public TimePicker(Activity activity, int mode) {
        super(activity);
    }

    public void setRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedItem(int hour, int minute) {
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    private static String[] numbers(int from, int to) {
        String[] items = new String[to - from + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.format("%02d", from + i);
        }
        return items;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        hourWheel = wheel(numbers(startHour, endHour), Math.max(0, Math.min(selectedHour, endHour) - startHour));
        minuteWheel = wheel(numbers(0, 59), selectedMinute);
        int width = useWeight ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        row.addView(hourWheel, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, useWeight ? 1 : 0));
        row.addView(minuteWheel, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, useWeight ? 1 : 0));
        return row;
    }

    @Override
    protected void onSubmit() {
        int hour = startHour + hourWheel.getValue();
        int minute = minuteWheel.getValue();
        // In this stub the minute wheel always lists 00 to 59, and the start and end minutes act
        // only here at submit by clamping; the library instead narrows the minute wheel when the
        // start or end hour is selected. With the range starting at 08:30, picking 08 and 10
        // answers "08" and "30".
        if (hour == startHour) {
            minute = Math.max(minute, startMinute);
        }
        if (hour == endHour) {
            minute = Math.min(minute, endMinute);
        }
        if (listener != null) {
            listener.onTimePicked(String.format("%02d", hour), String.format("%02d", minute));
        }
    }

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }
}
