/*
 * Handles the feedback dialog's yes button. It formats the history copy it was built with and
 * passes the text to SettingsActivity.sendReport, then dismisses the dialog and notifies the
 * optional callback.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

import de.torsatec.android.sdt.event.EventWrapper;

import java.util.List;

class FeedbackYesListener implements android.content.DialogInterface.OnClickListener {

  private final FeedbackHistory owner;
  /**
   * Copy of the history taken before FeedbackHistory was reset, so later recordHistory calls do
   * not add to it.
   */
  private final List<List<EventWrapper>> m;
  private final FeedbackCallback callback;

  FeedbackYesListener(FeedbackHistory feedbackHistory, List<List<EventWrapper>> m,
      FeedbackCallback callback) {
    owner = feedbackHistory;
    this.m = m;
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String history = owner.formatHistory(m);

    SettingsActivity.sendReport(owner.activity, history);
    dialog.dismiss();
    if (callback != null) {
      this.callback.onAccepted();
    }

  }
}
