/*
 * Builds the reminder dialog on the UI thread and hands it to DialogHolder, with the finish
 * listener from showReminder attached. When the activity is finishing, no dialog is built and
 * finish is never called.
 */
package de.torsatec.android.sdt;

import android.app.AlertDialog;
import android.content.DialogInterface;

import de.torsatec.android.util.pausing.DialogHolder;

class ShowAlertRunnable implements Runnable {

  final DialogHelper owner;
  final AlertDialog.Builder createScrollableBuilder;
  final DialogInterface.OnDismissListener finish;

  ShowAlertRunnable(DialogHelper dialogHelper, AlertDialog.Builder createScrollableBuilder, DialogInterface.OnDismissListener finish) {
    owner = dialogHelper;
    this.createScrollableBuilder = createScrollableBuilder;
    this.finish = finish;
  }

  @Override
  public void run() {

    if (!this.owner.activity.isFinishing()) {
      final android.app.AlertDialog create = this.createScrollableBuilder.create();


      // Cancelling does nothing extra here, but a cancelled dialog is still dismissed, so finish
      // still runs.
      create.setOnCancelListener(new NoOpCancelListener(this));
      create.setOnDismissListener(this.finish);
      DialogHolder.replaceDialog(create);
    }
  }
}
