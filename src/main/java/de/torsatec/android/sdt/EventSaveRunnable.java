/*
 * Runnable that saves an event through the host's queue. When hasBusinessCalendarChanged is true,
 * it first asks in a dialog handled by SaveMenuClickListener which calendar to use. Otherwise it
 * queues a plain save.
 */
package de.torsatec.android.sdt;

import de.torsatec.sdt.ad.R;
import de.torsatec.android.sdt.event.ViewHolder;
import de.torsatec.android.sdt.calendar.FullVersionDialogs;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.android.vactions.core.VoiceCommand;

class EventSaveRunnable implements Runnable {

    final EventActionHandler screen;
    final ViewHolder event;

    EventSaveRunnable(EventActionHandler screen, ViewHolder event) {
        this.screen = screen;
        this.event = event;
    }

    @Override
    public void run() {
        // Nothing happens for a null event or for one whose isValid returns true.
        if (event.event != null && !event.event.isValid()) {
            if (screen.host.settingsHolder.settings.hasBusinessCalendarChanged()) {
                // The order of the string array must match SaveMenuClickListener, where index 0
                // queues save_business, index 1 queues save and any other index cancels.
                DialogHolder.showDialog(FullVersionDialogs.createDialogBuilder(screen.activity)
                                .setTitle(screen.activity.getString(R.string.main_screen_list_context_menu_title))
                                .setItems(
                                        screen.activity.getResources().getStringArray(R.array.main_screen_list_save_button_context_menu_save_private_or_business),
                                        new SaveMenuClickListener(this))
                );
            } else {
                screen.host.queueEvent(VoiceCommand.save, event.event);
            }
        }
    }
}
