/*
 * Handles the reminder dialog's hide button by storing true under the dont-show-anymore key, then
 * dismissing the dialog. DialogHelper.showReminder reads that key, so later calls skip the dialog.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.sdt.ad.R;

class HideReminderClickListener implements android.content.DialogInterface.OnClickListener {

  final DialogHelper helper;
  final PreferenceStore prefs;

  HideReminderClickListener(DialogHelper helper, PreferenceStore prefs) {
    this.helper = helper;
    this.prefs = prefs;

  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    prefs.beginEdit()
        .setBoolean(this.helper.activity.getString(R.string.dialog_reminders_only_on_fullversion_dont_show_anymore_key), true)
        .commit();
    dialog.dismiss();

  }
}
