/*
 * Click handler that builds a time picker for the activity's start-time button and hands it to
 * DialogHolder.replaceDialog.
 */
package de.torsatec.android.sdt;

import android.app.Dialog;
import android.view.View;

import de.torsatec.android.util.pausing.DialogHolder;

class ShowTertiaryDialogListener implements View.OnClickListener {

  final EditActivity activity;

  ShowTertiaryDialogListener(EditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Dialog onCreateDialog = this.activity
        .createTimePickerDialog(this.activity.startTimeButton);
    DialogHolder.replaceDialog( onCreateDialog);
  }

}
