/*
 * Click handler that replays a click on its own view as a click on the target view; with a null
 * target the click is ignored.
 */
package de.torsatec.android.sdt.event;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    
    final EventAdapterHelper helper;
    final View target;
    
    ForwardClickListener(EventAdapterHelper helper, View target) {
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
