/*
 * Click handler that builds a date picker for the activity's end-date button and hands it to
 * DialogHolder.replaceDialog.
 */
package de.torsatec.android.sdt;

import android.app.Dialog;
import android.view.View;

import de.torsatec.android.util.pausing.DialogHolder;

class ShowSecondaryDialogListener implements View.OnClickListener {

  final EditActivity activity;

  ShowSecondaryDialogListener(EditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Dialog onCreateDialog = this.activity
        .createDatePickerDialog(this.activity.endDateButton);
    DialogHolder.replaceDialog( onCreateDialog);
  }

}
