/*
 * Handles a pick from a list of location names. The chosen name is shown in a toast and then
 * either turns off address search or becomes the event's user-chosen location; saving may then
 * restart.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.util.task.ResultCallback;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.locale.ActionResult;

class CategoryChoiceListener implements DialogInterface.OnClickListener {

    final ActionDispatcher owner;
    final String[] choices;
    final String currentName;
    final EventWrapper event;
    final boolean reopenAfter;
    final ResultCallback callback;

    CategoryChoiceListener(ActionDispatcher owner, String[] choices, String currentName, EventWrapper event, boolean reopenAfter, ResultCallback callback) {
        this.owner = owner;
        this.choices = choices;
        this.currentName = currentName;
        this.event = event;
        this.reopenAfter = reopenAfter;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = choices[which];
        ToastUtils.showLongAtBottom(owner.activity, name);
        // Picking the name equal to currentName, ignoring case, disables address search in the
        // settings and saves them, and the event's location is left alone. Example: currentName
        // "Home" and a click on "home".
        if (currentName.equalsIgnoreCase(name)) {
            owner.presenter.settingsHolder.settings.addressSearch = false;
            owner.presenter.settingsHolder.saveSettings();
        } else {
            ActionResult act = new ActionResult(name);
            event.setLocationByUser(act);
        }
        // With reopenAfter set, either branch continues into startSave with the same callback
        // before the dialog closes.
        if (reopenAfter) {
            owner.startSave(event, callback);
        }
        dialog.dismiss();
    }

}
