/*
 * Forwards a click on an event's date views to DateChoiceRunnable on the UI thread. It passes
 * along the helper, both date views and the item. helper.context must be an Activity, or the cast
 * throws ClassCastException.
 */
package de.torsatec.android.sdt.event;

import android.app.Activity;
import android.view.View;

class DateClickListener implements View.OnClickListener
{
  final EventAdapterHelper helper;
  final View anchorView;
  final View secondaryView;
  final EventWrapper item;

  DateClickListener(EventAdapterHelper helper, View anchorView, View secondaryView,
                    EventWrapper item)
  {
    this.helper = helper;
    this.anchorView = anchorView;
    this.secondaryView = secondaryView;
    this.item = item;
  }

  @Override
  public void onClick(View v)
  {
    Activity activity = ((Activity) helper.context);
    // runOnUiThread runs the task at once when already on the UI thread, otherwise posts it.
    activity.runOnUiThread(
            new DateChoiceRunnable(this,
                    v,
                    (Activity) helper.context)
    );
  }
}
