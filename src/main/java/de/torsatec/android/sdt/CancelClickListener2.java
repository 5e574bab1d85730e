/*
 * Closes the edit activity on click, first showing a short cancel toast when the activity's
 * firstLaunch flag is set.
 */
package de.torsatec.android.sdt;

import android.view.View;

import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;

class CancelClickListener2 implements android.view.View.OnClickListener {

  private final EditActivity activity;

  CancelClickListener2(EditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    // The toast appears only on a first launch, but finish runs in every case.
    if (this.activity.firstLaunch) {
      ToastUtils.showShortNoGravity(activity, R.string.edit_event_termin_speichern_abbruch);
    }
    activity.finish();
  }
}
