/*
 * Click handler that builds a date picker for the activity's start-date button and hands it to
 * DialogHolder.replaceDialog.
 */
package de.torsatec.android.sdt;

import android.app.Dialog;
import android.view.View;

import de.torsatec.android.util.pausing.DialogHolder;

class ShowPrimaryDialogListener implements View.OnClickListener {

  final EditActivity activity;

  ShowPrimaryDialogListener(EditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Dialog onCreateDialog = this.activity
        .createDatePickerDialog(this.activity.startDateButton);
    DialogHolder.replaceDialog(onCreateDialog);
  }

}
