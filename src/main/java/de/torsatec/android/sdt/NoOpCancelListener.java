/*
 * Cancel listener that ShowAlertRunnable sets on the reminder dialog; cancelling runs no code
 * here.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

class NoOpCancelListener implements android.content.DialogInterface.OnCancelListener {

  private final ShowAlertRunnable owner;

  NoOpCancelListener(ShowAlertRunnable owner) {
    this.owner = owner;
  }

  @Override
  public void onCancel(DialogInterface dialog) {

  }
}
