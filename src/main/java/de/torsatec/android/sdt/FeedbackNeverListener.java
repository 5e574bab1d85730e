/*
 * Handles the feedback dialog's never button. It turns off reportProblemAfterFailing so
 * shouldShowFeedback returns false, dismisses the dialog, shows the feedback hint and notifies the
 * optional callback.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;

class FeedbackNeverListener implements android.content.DialogInterface.OnClickListener {

  private final FeedbackHistory owner;
  private final FeedbackCallback callback;

  FeedbackNeverListener(FeedbackHistory feedbackHistory, FeedbackCallback callback) {
    owner = feedbackHistory;
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only the in-memory settings field changes here; this class does not save it.
    owner.controller.settingsHolder.settings.reportProblemAfterFailing = false;
    dialog.dismiss();
    ToastUtils.showLongResAtBottom(owner.activity, R.string.hc_dialog_hint_feedback);
    if (callback != null) {
      this.callback.onNever();
    }
  }
}
