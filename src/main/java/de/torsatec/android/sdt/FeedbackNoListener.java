/*
 * Handles the feedback dialog's no button. It dismisses the dialog, shows the feedback hint toast
 * and notifies the optional callback. The report setting is left unchanged, so feedback can be
 * offered again.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;

class FeedbackNoListener implements android.content.DialogInterface.OnClickListener {

  private final FeedbackHistory owner;
  private final FeedbackCallback callback;

  FeedbackNoListener(FeedbackHistory feedbackHistory, FeedbackCallback callback) {
    owner = feedbackHistory;
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    ToastUtils.showLongResAtBottom(owner.activity, R.string.hc_dialog_hint_feedback);
    if (callback != null) {
      this.callback.onDeclined();
    }
  }
}
