/*
 * Turns a date picked in a DatePickerDialog into epoch milliseconds and passes it to the edit
 * activity's onDateChanged, together with the button the picker was opened for.
 */
package de.torsatec.android.sdt;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

  final EditActivity activity;
  final Button button;

  DateSetListener(EditActivity activity, Button button) {
    this.activity = activity;
    this.button = button;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    // Starts from the current time, so hour, minute, second and millisecond keep their values from
    // now. The month arrives zero-based, as Calendar.MONTH expects, so it is used unchanged.
    Calendar t = Calendar.getInstance();

    t.set(Calendar.YEAR, year);
    t.set(Calendar.MONTH, month);
    t.set(Calendar.DAY_OF_MONTH, day);
    this.activity.onDateChanged(this.button, t.getTimeInMillis());
  }

}
