/*
 * Clamps the hour at two points: the constructor raises the starting hour to minHour, and
 * onTimeChanged moves any later change below it back up. With minHour 17, a change to 15:30 calls
 * updateTime(17, 30), keeping the minutes.
 */
package pickers;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A time picker that refuses hours below a minimum: picking an earlier hour moves the picker back
 * to the minimum.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    private final int minHour;

    public CustomTimePickerDialog(Context context, int theme, OnTimeSetListener listener, int hour, int minute,
                                  boolean is24HourView, int minHour) {
        super(context, theme, listener, Math.max(hour, minHour), minute, is24HourView);
        this.minHour = minHour;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (hourOfDay < minHour) {
            updateTime(minHour, minute);
            // Returning skips the superclass, so it never records the refused hour.
            return;
        }
        super.onTimeChanged(view, hourOfDay, minute);
    }
}
