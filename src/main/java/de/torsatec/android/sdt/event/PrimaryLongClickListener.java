/*
 * Long-click handler for an event row's primary date view that opens a date picker for the event.
 */
package de.torsatec.android.sdt.event;

import android.view.View;

import de.torsatec.android.util.pausing.DialogHolder;

class PrimaryLongClickListener implements View.OnLongClickListener {
    
    final EventAdapterHelper helper;
    final EventWrapper event;
    final ViewHolder holder;
    
    PrimaryLongClickListener(EventAdapterHelper helper, EventWrapper event, ViewHolder holder) {
        this.helper = helper;
        this.event = event;
        this.holder = holder;
    }
    
    @Override
    public boolean onLongClick(View v) {
        // An open edit is closed first, and the press is consumed only if that close succeeds;
        // otherwise the checks continue.
        if (helper.isEditing() && helper.closeCurrentEditingItem()) {
            return true;
        } else if (helper.busy && event.isValid()) {
            return false;
        } else {
            helper.flushInput();
            // Pending input is flushed before the picker replaces the current dialog; the only
            // difference from the secondary handler is the fourth argument, true here.
            DialogHolder.replaceDialog(
                    helper.createDatePicker(helper.context, holder, event, true, true)
            );

            return true;
        }
    }
}
