/*
 * Acts on the mode held in slot 0 of the shared list, without storing it. Mode 0 opens the main
 * screen with auto start and ends this activity. Mode 1 only closes the dialog, and any other
 * value closes both the dialog and the activity.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;
import android.content.Intent;

import de.torsatec.android.sdt.calendar.AppIntents;

import java.util.List;

class ModeDialogListener implements DialogInterface.OnClickListener {

  final EditActivity activity;
  final List choices;

  ModeDialogListener(EditActivity activity, List choices) {
    this.activity = activity;
    this.choices = choices;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    int mode = ((Integer) this.choices.get(0));

    if (mode == 0) {
      Intent intent = AppIntents.createMainIntent(this.activity);
      intent.putExtra("de.torsatec.android.sdt.Activity.AUTO_START", true);
      dialog.dismiss();
      this.activity.startActivity(intent);
      this.activity.finish();
    } else if (mode == 1) {
      dialog.dismiss();
    } else {
      dialog.dismiss();
      this.activity.finish();
    }
  }

}
