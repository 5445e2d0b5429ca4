/*
 * A dialog of five NumberPicker wheels whose values map onto Calendar fields; changing year or
 * month recomputes the day wheel's upper bound, setTime loads a Date into the wheels, and the
 * submit button builds a Date from them for the listener before closing. The wheels are bound once
 * in the constructor from the pickerview_time layout.
 */
package com.renvafen.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.widget.NumberPicker;

import com.dalbenix.smartkeyphone.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog that picks a date and a time with wheels for year, month, day, hour and minute.
 * Confirm hands the picked time to the OnTimeSelectListener.
 */
public class TimePickerView extends Dialog {
    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        setContentView(R.layout.pickerview_time);
        yearWheel = wheel(R.id.year, 1970, 2100);
        monthWheel = wheel(R.id.month, 1, 12);
        dayWheel = wheel(R.id.day, 1, 31);
        hourWheel = wheel(R.id.hour, 0, 23);
        minuteWheel = wheel(R.id.min, 0, 59);
        // One listener serves both wheels because the length of a month depends on year and month
        // together.
        NumberPicker.OnValueChangeListener monthLength = (picker, oldValue, newValue) -> updateDays();
        yearWheel.setOnValueChangedListener(monthLength);
        monthWheel.setOnValueChangedListener(monthLength);
        findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            if (timeSelectListener != null) timeSelectListener.onTimeSelect(getTime());
            dismiss();
        });
    }

    private NumberPicker wheel(int id, int min, int max) {
        NumberPicker wheel = (NumberPicker) findViewById(id);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        return wheel;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Months are 1-based on the wheel but 0-based in Calendar; with 2024 and 2 the day wheel's
        // maximum becomes 29, and NumberPicker pulls a larger current day down to it.
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Whether the wheels wrap around from their last value to their first. */
    public void setCyclic(boolean cyclic) {
        for (NumberPicker wheel : new NumberPicker[]{yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel}) {
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        timeSelectListener = listener;
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        yearWheel.setValue(calendar.get(Calendar.YEAR));
        monthWheel.setValue(calendar.get(Calendar.MONTH) + 1);
        // setValue does not fire the change listener, so the day range is refreshed by hand before
        // the day is set; otherwise a day past the previous month's end could not be set.
        updateDays();
        dayWheel.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hourWheel.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setValue(calendar.get(Calendar.MINUTE));
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        // clear leaves seconds and milliseconds at zero; wheels at 2024, 3, 5, 14, 7 give 5 March
        // 2024 14:07:00.000.
        calendar.clear();
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue(),
                hourWheel.getValue(), minuteWheel.getValue());
        return calendar.getTime();
    }
}
