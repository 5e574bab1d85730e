/*
 * Callback that reports how the user closed the feedback dialog: cancelled, accepted, declined or
 * never.
 */
package de.torsatec.android.sdt;

public interface FeedbackCallback {

  void onCancelled();

  void onAccepted();

  void onDeclined();

  void onNever();
}
