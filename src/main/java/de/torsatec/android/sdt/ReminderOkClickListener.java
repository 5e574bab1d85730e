/*
 * Confirms a reminder selection. It collects the reminder values whose checked flag is set and
 * stores them on the event wrapper. For a valid event it also writes them to the calendar and
 * shows a toast.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;
import de.torsatec.android.sdt.event.EventWrapper;

import java.util.ArrayList;
import java.util.List;

class ReminderOkClickListener implements DialogInterface.OnClickListener {
    final EventActionHandler screen;
    final boolean[] checked;
    final ArrayList reminderValues;
    final EventWrapper reminderSet;

    ReminderOkClickListener(EventActionHandler screen, boolean[] checked, ArrayList reminderValues, EventWrapper reminderSet) {
        this.screen = screen;
        this.checked = checked;
        this.reminderValues = reminderValues;
        this.reminderSet = reminderSet;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final List selected = new ArrayList();
        // checked and reminderValues are parallel by index, so reminderValues must be at least as
        // long as checked and must hold Integer values. For example, checked {true,false,true}
        // with values {10,30,60} yields reminders {10,60}.
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                selected.add((Integer) reminderValues.get(i));
            }
        }
        final int[] reminderArray = new int[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            reminderArray[i] = (Integer) selected.get(i);
        }
        // reminders is replaced even when isValid is false; only the calendar write and the toast
        // are skipped. The dialog is dismissed in both cases.
        reminderSet.reminders = reminderArray;

        if (reminderSet.isValid()) {
            final CalendarManager helper = new CalendarManager(screen.activity);
            helper.setReminders(reminderSet.getEventId(), reminderSet.reminders);
            ToastUtils.showLongResAtBottom(screen.activity, R.string.event_item_edit_reminders_updated_toast);
        }
        dialog.dismiss();
    }
}
