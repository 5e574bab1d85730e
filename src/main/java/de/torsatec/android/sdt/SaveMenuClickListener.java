/*
 * Handles the save-choice dialog built by EventSaveRunnable. Item 0 queues the parent's event on
 * the host with save_business and item 1 with save. Any other index dismisses the dialog without
 * saving.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

import de.torsatec.android.vactions.core.VoiceCommand;

class SaveMenuClickListener implements DialogInterface.OnClickListener {
    final EventSaveRunnable parent;

    SaveMenuClickListener(EventSaveRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) { // Unternehmenskalender
            dialog.dismiss();
            parent.screen.host.queueEvent(VoiceCommand.save_business, parent.event.event);
        } else if (which == 1) { // Hauptkalender
            parent.screen.host.queueEvent(VoiceCommand.save, parent.event.event);
        } else { // Abbrechen
            dialog.dismiss();
        }
    }
}
