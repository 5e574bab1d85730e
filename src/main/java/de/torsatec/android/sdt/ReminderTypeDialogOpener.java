/*
 * Opens a single-choice dialog for one reminder, preselecting the adapter entry whose label
 * matches the reminder's current selection, ignoring case. The same builder is reused on every
 * click: its items are set again each time before a new dialog is created and handed to
 * DialogHolder.replaceDialog.
 */
package de.torsatec.android.sdt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import de.torsatec.android.util.pausing.DialogHolder;

class ReminderTypeDialogOpener implements View.OnClickListener {

  final EditActivity activity;
  final ArrayAdapter adapter;
  final ReminderState reminder;
  final AlertDialog.Builder builder;
  final DialogInterface.OnClickListener listener;

  ReminderTypeDialogOpener(EditActivity activity, ArrayAdapter adapter,
      ReminderState reminder, AlertDialog.Builder builder,
      DialogInterface.OnClickListener listener) {
    this.activity = activity;
    this.adapter = adapter;
    this.reminder = reminder;
    this.builder = builder;
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    // Falls back to position 1 when no label matches. If labels repeat, the first match wins.
    int sel = 1;
    for (int i = 0, len = this.adapter.getCount(); i < len; i++) {
      ReminderItem reminderValue = (ReminderItem) this.adapter.getItem(i);
      if (reminderValue.getLabel().equalsIgnoreCase(
          this.reminder.getSelectedReminder().getLabel())) {
        sel = i;
        break;
      }
    }
    this.builder.setSingleChoiceItems(this.adapter, sel < 0 ? 1 : sel,
        this.listener);

    Dialog onCreateDialog = this.builder.create();
    DialogHolder.replaceDialog(onCreateDialog);
  }

}
