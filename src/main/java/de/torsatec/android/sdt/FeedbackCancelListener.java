/*
 * Handles cancelling the feedback dialog, for example with the back button. It shows the feedback
 * hint toast through the owning history's activity and then notifies the callback.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;

class FeedbackCancelListener implements android.content.DialogInterface.OnCancelListener {

  private final FeedbackHistory owner;
  private final FeedbackCallback callback;

  FeedbackCancelListener(FeedbackHistory feedbackHistory, FeedbackCallback callback) {
    owner = feedbackHistory;
    this.callback = callback;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    ToastUtils.showLongResAtBottom(owner.activity, R.string.hc_dialog_hint_feedback);
    // The callback is optional; when it is null, no one is notified.
    if (callback != null) {
      this.callback.onCancelled();
    }
  }
}
