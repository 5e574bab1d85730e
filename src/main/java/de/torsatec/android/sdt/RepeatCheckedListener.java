/*
 * Keeps at least one weekday ticked. When a box is unchecked and the activity reports that no
 * weekday is checked, the box is checked again and a short toast is shown.
 */
package de.torsatec.android.sdt;

import android.widget.CompoundButton;

import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;

class RepeatCheckedListener implements CompoundButton.OnCheckedChangeListener {

  final EditActivity activity;

  RepeatCheckedListener(EditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if ((!isChecked) && (!this.activity.isAnyWeekdayChecked())) {
      // This setChecked call fires the listener again with isChecked true, and that second call
      // does nothing.
      buttonView.setChecked(true);
      ToastUtils.showShortNoGravity(this.activity, R.string.edit_event_rr_mindest_ein_wochentag_gewaehlt);
    }
  }

}
