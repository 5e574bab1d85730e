/*
 * Keeps the all-day dialog's flag in step with its switch. If the dialog has a listener, the new
 * state is posted through the content layout's message queue, so onToggled runs after this
 * callback returns.
 */
package de.torsatec.android.sdt.event;

import android.widget.CompoundButton;

class ToggleChangeListener implements CompoundButton.OnCheckedChangeListener {
    
    final DatePickerAllDayDialog owner;
    
    ToggleChangeListener(DatePickerAllDayDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.allDay = isChecked;
        
        if (owner.listener != null) {
            owner.contentLayout.post(new CheckedRunnable(this, isChecked));
        }
    }
}
