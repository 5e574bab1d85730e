/*
 * Deletes one reminder row. It drops the state from the activity's list, removes the row's view
 * from the reminders container, and then lets the activity update the visibility of the
 * add-reminder control.
 */
package de.torsatec.android.sdt;

import android.view.View;
import android.widget.LinearLayout;

import de.torsatec.sdt.ad.R;

class ReminderRemoveListener implements View.OnClickListener {

  final EditActivity activity;
  final ReminderState reminder;

  ReminderRemoveListener(EditActivity activity, ReminderState reminder) {
    this.activity = activity;
    this.reminder = reminder;
  }

  @Override
  public void onClick(View view) {
    LinearLayout container = (LinearLayout) this.activity
        .findViewById(R.id.edit_event_layout_erinnerungen_container);

    this.activity.reminders.remove(this.reminder);
    container.removeView(this.reminder.getView());
    this.activity.updateAddReminderVisibility();
  }

}
