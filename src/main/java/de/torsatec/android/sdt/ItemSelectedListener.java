/*
 * Reacts to a frequency choice in a spinner. It maps the spinner position to a frequency id
 * through the given list, sets the weekday check boxes, shows or hides the other recurrence
 * fields, and then reloads the recurrence. For id 2, the days come from the current rule, else
 * from the ticked boxes, else from the start date's weekday.
 */
package de.torsatec.android.sdt;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import de.torsatec.android.util.calendar.RecurrenceRule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

  final EditActivity activity;
  final ArrayList list;

  ItemSelectedListener(EditActivity activity, ArrayList list) {
    this.activity = activity;
    this.list = list;
  }

  @Override
  public void onItemSelected(AdapterView av, View view, int pos, long id) {
    // The list is indexed by spinner position, so it must hold one Integer for each spinner row.
    Integer freqId = (Integer) this.list.get(pos);

    // Any frequency other than 2 clears the weekly days, so it ends with none set.
    switch (freqId.intValue()) {
    case 2:
      int[] dayIds;
      // A rule that already names weekdays wins over whatever the boxes currently show.
      if ((this.activity.recurrence.byDay != null)
          && (this.activity.recurrence.byDay.length >= 1)) {
        dayIds = this.activity.recurrence.byDay;
      } else {
        List selectedDayIds = new ArrayList();
        for (int j = 0; j < EditActivity.weekdayCheckBoxes.size(); j++) {
          int key = EditActivity.weekdayCheckBoxes.keyAt(j);
          CheckBox box = EditActivity.weekdayCheckBoxes.get(key);
          if (box.isChecked()) {
            selectedDayIds.add(Integer.valueOf(key));
          }
        }

        if (!selectedDayIds.isEmpty()) {
          dayIds = new int[selectedDayIds.size()];
          for (int j = 0; j < dayIds.length; j++) {
            dayIds[j] = ((Integer) selectedDayIds.get(j)).intValue();
          }
        } else {
          // When no box is ticked, this falls back to the single weekday of the start date, so at
          // least one day stays selected.
          Calendar t = this.activity.getStartCalendar();
          // The day of the week is converted to the weekday id the boxes use.
          int dayOfWeek = t.get(Calendar.DAY_OF_WEEK);
          dayOfWeek = RecurrenceRule.calendarDayToCode(dayOfWeek);
          dayIds = new int[] { dayOfWeek };
        }
      }
      this.activity.setWeekdaysChecked(true, dayIds);
      break;
    default:
      this.activity.setWeekdaysChecked(false, null);
      break;
    }

    // Position 0, and the no-selection value -1, hide the recurrence fields. Any other position
    // shows them and rebuilds the interval choices, keeping the interval position that is
    // currently selected.
    if ((pos == -1) || (pos == 0)) {
      this.activity.setRecurrenceFieldsVisible(false);
    } else {
      this.activity.setRecurrenceFieldsVisible(true);
      this.activity.setIntervalOptions(freqId,
          this.activity.intervalSpinner.getSelectedItemPosition());
    }

    this.activity.reloadRecurrence();
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {
  }

}
