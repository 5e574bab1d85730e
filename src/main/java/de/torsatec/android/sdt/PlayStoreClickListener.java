/*
 * Handles the reminder dialog's store button. It stops voice playback, opens the full version in
 * the store, and removes the dismiss listener before dismissing.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import de.torsatec.android.sdt.calendar.AppIntents;

class PlayStoreClickListener implements android.content.DialogInterface.OnClickListener {

  final DialogHelper helper;

  PlayStoreClickListener(DialogHelper helper) {
    this.helper = helper;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    this.helper.controller.cancelPlayback();

    final Activity activity =
        this.helper.activity;
    AppIntents.openFullVersionInStore(activity);

    ((AlertDialog) dialog).setOnDismissListener(null);
    // The dismiss listener was cleared just before this, so dismissing does not run the finish
    // callback passed to showReminder.
    dialog.dismiss();
  }
}
