/*
 * Long-click handler that opens the event's date picker with the fourth argument false, unlike the
 * primary handler.
 */
package de.torsatec.android.sdt.event;

import android.view.View;

import de.torsatec.android.util.pausing.DialogHolder;

class SecondaryLongClickListener implements View.OnLongClickListener {
    
    final EventAdapterHelper helper;
    final EventWrapper event;
    final ViewHolder holder;
    
    SecondaryLongClickListener(EventAdapterHelper helper, EventWrapper event, ViewHolder holder) {
        this.helper = helper;
        this.event = event;
        this.holder = holder;
    }
    
    @Override
    public boolean onLongClick(View v) {
        // Closing an open edit comes first and consumes the press only if the close succeeds.
        if (helper.isEditing() && helper.closeCurrentEditingItem()) {
            return true;
        } else if (helper.busy && event.isValid()) {
            return false;
        } else {
            // Input is flushed before the picker replaces the current dialog.
            helper.flushInput();
            DialogHolder.replaceDialog(
                    helper.createDatePicker(helper.context, holder, event, false, true)
            );
            
            return true;
        }
    }
}
