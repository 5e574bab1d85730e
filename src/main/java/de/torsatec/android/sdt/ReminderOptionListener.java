/*
 * Handles a pick in a reminder's choice dialog. A preset entry is stored in the reminder state,
 * shown on its button and saved through the activity. The custom entry instead opens
 * EditAlertActivity for a result with request code 222, passing the reminder's index in the
 * activity's list as a string.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.Button;

class ReminderOptionListener implements DialogInterface.OnClickListener {

  final EditActivity activity;
  final ArrayAdapter adapter;
  final ReminderState reminder;
  final Button button;

  ReminderOptionListener(EditActivity activity, ArrayAdapter adapter,
      ReminderState reminder, Button button) {
    this.activity = activity;
    this.adapter = adapter;
    this.reminder = reminder;
    this.button = button;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    try {
      ReminderItem reminderValue = (ReminderItem) this.adapter.getItem(which);
      if (!reminderValue.isCustom()) {
        this.reminder.setSelectedReminder(reminderValue);
        this.button.setText(String.valueOf(reminderValue));
        this.activity.updateReminderWithSave(this.reminder);
      } else {
        Intent i = new Intent(this.activity, EditAlertActivity.class);
        String id = String.valueOf(this.activity.reminders.indexOf(this.reminder));
        i.putExtra(EditAlertActivity.extrasStringId, id);
        this.activity.startActivityForResult(i, 222);
      }
    } finally {
      // The finally block closes the dialog on every path, even when the cast or a callback
      // throws.
      dialog.dismiss();
    }
  }

}
