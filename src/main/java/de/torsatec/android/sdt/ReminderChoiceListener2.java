/*
 * Maps the row chosen in the repeat-end dialog. Row 0 sets no end, and row 1 opens a date picker
 * for the repeat-end button. A row n above 1 sets an end count of n minus 1, so row 3 gives 2.
 * Afterwards the recurrence is reloaded and managed dialog 2 is removed.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

import de.torsatec.android.util.pausing.DialogHolder;

class ReminderChoiceListener2 implements DialogInterface.OnClickListener {

  final EditActivity activity;

  ReminderChoiceListener2(EditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (which == 0) {
      this.activity.setRepeatEndNever();
    } else if (which == 1) {
      DialogHolder.replaceDialog(this.activity
          .createDatePickerDialog(this.activity.repeatEndButton));
    } else if (which > 1) {
      this.activity.setRepeatEndCount(which - 1);
    }
    this.activity.reloadRecurrence();
    this.activity.removeDialog(2);
  }

}
