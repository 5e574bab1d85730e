/*
 * Save button handler for EditActivity. Unless a full-version dialog is shown instead, it saves
 * the event and closes the activity, and it shows a toast only on the first launch.
 */
package de.torsatec.android.sdt;

import android.util.Log;
import android.view.View;

import de.torsatec.android.sdt.calendar.FullVersionDialogs;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;

class EditSaveClickListener implements View.OnClickListener {
    final EditActivity activity;

    EditSaveClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (FullVersionDialogs.showFullVersionDialogIfNeeded(activity)) {
            ; // Dialog anzeigen
        } else { // Vollversion gekauft oder keine freie Version
            // finish runs only after saveEvent returns, so on any Throwable the activity stays
            // open. The error is logged under tag "EA" when that tag is loggable, passed to
            // settings.reportError and, on the first launch, shown as a toast.
            try {
                activity.saveEvent();
                if (activity.firstLaunch) {
                    ToastUtils.showShortNoGravity(activity, R.string.edit_event_termin_speichern_ok);
                }
                activity.finish();
            } catch (final Throwable e) {
                if (Log.isLoggable("EA", Log.ERROR)) Log.e("EA", "EA", e);
                activity.settings.reportError(activity.getString(R.string.edit_event_termin_speichern_fehler), e); // Protokollieren

                if (activity.firstLaunch) {
                    ToastUtils.showShortNoGravity(activity, R.string.edit_event_termin_speichern_fehler);
                }
            }
        }
    }
}
