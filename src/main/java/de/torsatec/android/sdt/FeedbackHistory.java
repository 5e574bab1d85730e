/*
 * Keeps a bounded history of recent event lists and a session counter, and uses them to decide
 * when to offer a problem report. recordHistory puts the newest list first and trims the history
 * to threshold entries. shouldShowFeedback needs more than threshold sessions and the
 * reportProblemAfterFailing setting. showFeedbackDialog copies the history, resets, and passes the
 * copy to the Yes listener, which formats it into the report.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.app.AlertDialog;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.util.pausing.DialogUtils;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackHistory {
  /**
   * Starts at 1 and goes back to 1 on reset; with threshold 3, feedback becomes possible once the
   * count reaches 4.
   */
  private int sessionCount = 1;
  private List<List<EventWrapper>> history = new ArrayList<List<EventWrapper>>();
  int threshold = 3;

  final Activity activity;
  final MainPresenter controller;


  FeedbackHistory(Activity activity, MainPresenter controller) {
    this.activity = activity;
    this.controller = controller;
  }

  void incrementCount() {
    sessionCount++;
  }

  /**
   * With threshold 3, recording a fourth list drops the oldest and keeps the three newest, with
   * the newest at index 0.
   */
  void recordHistory(List<EventWrapper> events) {
    history.add(0, events);
    if (history.size() > threshold) {
      // The entries past the threshold are removed from the backing list itself.
      history.subList(threshold, history.size()).clear();
    }
  }

  void reset() {
    sessionCount = 1;
    history.clear();
  }


  boolean shouldShowFeedback() {
    boolean showFeedback = true;

    if (sessionCount <= threshold) {
      showFeedback = false;
    } else {

      // Past the threshold the setting decides, and the never button sets it to false.
      showFeedback = controller.settingsHolder.settings.reportProblemAfterFailing;
    }
    return showFeedback;
  }

  /**
   * Numbering restarts at 0 for each non-empty list, so two lists of two events give 0], 1], 0],
   * 1]. Null lists and a null argument add nothing.
   */
  String formatHistory(List<List<EventWrapper>> history2) {
    StringBuilder sb = new StringBuilder();

    if (history2 != null) {
      for (List<EventWrapper> list : history2) {
        if (list != null && !list.isEmpty()) {
          int index = 0;
          for (EventWrapper eventWrapper : list) {

            sb.append(index).append("] ").append(eventWrapper.toReportString()).append("\n --- \n");
            index++;
          }
        }
      }
    }

    return sb.toString();
  }

  void showFeedbackDialog(final FeedbackCallback callback) {
    // The copy is taken before reset clears the history, so the Yes listener still receives the
    // events.
    final List<List<EventWrapper>> m = new ArrayList<List<EventWrapper>>();
    m.addAll(history);
    reset();

    AlertDialog.Builder builder = DialogUtils.createBuilder(activity)
        .setTitle(R.string.hc_dialog_title)
        .setMessage(R.string.hc_dialog_text)
        .setPositiveButton(R.string.hc_dialog_button_yes, new FeedbackYesListener(this, m, callback))
        .setNeutralButton(R.string.hc_dialog_button_never, new FeedbackNeverListener(this, callback))
        .setNegativeButton(R.string.hc_dialog_button_no, new FeedbackNoListener(this, callback))
        .setOnCancelListener(new FeedbackCancelListener(this, callback));
    builder.show();
  }
}
