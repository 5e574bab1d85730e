/*
 * After a save, either shows the reminder notice through the presenter's holder or, in the full
 * version, goes straight to the dismiss listener, which speaks the saved confirmation.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;
import android.util.Log;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.util.task.ResultCallback;
import de.torsatec.android.vactions.core.ActionTarget;

class ReminderDialogCallback implements ResultCallback {

    final ActionDispatcher owner;
    final ActionTarget action;

    ReminderDialogCallback(ActionDispatcher owner, ActionTarget action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onResult(Object result, boolean canceled) {
        EventWrapper event = (EventWrapper) result;
        showReminderDialog(event, canceled);
    }

    public void showReminderDialog(final EventWrapper event, boolean canceled) {
        if (canceled) {
            return;
        }
        final boolean shown;
        DialogInterface.OnDismissListener l = new ReminderDismissListener(this, event);
        // Outside the full version, the holder's showReminder receives an empty text and the
        // listener; its return value is only logged.
        if (!owner.presenter.settings.isFullVersion()) {
            shown = owner.presenter.sdtHolder.showReminder("", false, l);
            if (Log.isLoggable("VAVCH", Log.VERBOSE) && shown) {
                Log.v("VAVCH", "willshow dialog (RemindersOnlyInFullVersionDialogIfNotAllreadyShown): " + shown);
            }
        } else {
            // Calling the listener directly with a null dialog works because the listener never
            // reads its dialog.
            l.onDismiss(null);
        }
    }

}
