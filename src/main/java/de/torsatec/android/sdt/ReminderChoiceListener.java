/*
 * Multi-choice dialog listener that writes each toggle into the checked array in place, so anyone
 * holding that same array sees the selection. which must be a valid index into the array.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

class ReminderChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final EventActionHandler screen;
    final boolean[] checked;

    ReminderChoiceListener(EventActionHandler screen, boolean[] checked) {
        this.screen = screen;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }
}
