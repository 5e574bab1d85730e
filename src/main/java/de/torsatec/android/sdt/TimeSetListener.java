/*
 * Converts a time picked in a TimePickerDialog into epoch milliseconds for the edit activity's
 * onDateChanged, together with the button the picker serves.
 */
package de.torsatec.android.sdt;

import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.TimePicker;

import java.util.Calendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

  final EditActivity activity;
  final Button button;

  TimeSetListener(EditActivity activity, Button button) {
    this.activity = activity;
    this.button = button;
  }

  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    // The date, seconds and milliseconds come from now; only the hour and minute are replaced.
    Calendar t = Calendar.getInstance();

    t.set(Calendar.HOUR_OF_DAY, hourOfDay);
    t.set(Calendar.MINUTE, minute);
    this.activity.onDateChanged(this.button, t.getTimeInMillis());
  }

}
