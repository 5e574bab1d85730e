/*
 * Click handler that makes the edit activity reload its recurrence rule.
 */
package de.torsatec.android.sdt;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
  final EditActivity activity;

  RefreshClickListener(EditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.reloadRecurrence();
  }

}
