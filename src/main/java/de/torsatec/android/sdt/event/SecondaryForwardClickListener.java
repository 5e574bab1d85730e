/*
 * Forwards a click on its own view to the target view through performClick; nothing happens when
 * the target is null.
 */
package de.torsatec.android.sdt.event;

import android.view.View;

class SecondaryForwardClickListener implements View.OnClickListener {
    
    final EventAdapterHelper helper;
    final View target;
    
    SecondaryForwardClickListener(EventAdapterHelper helper, View target) {
        this.helper = helper;
        this.target = target;
    }
    
    @Override
    public void onClick(View v) {
        if (target != null) {
            target.performClick();
        }
    }
}
