/*
 * Receives save-status changes for one row and posts a sync-icon refresh for that row and item to
 * the UI thread.
 */
package de.torsatec.android.sdt.event;

import android.app.Activity;

class EventUiBooleanCallback implements SaveListener {

    final EventAdapterHelper helper;
    final ViewHolder          first;
    final EventWrapper        second;

    EventUiBooleanCallback(EventAdapterHelper helper, ViewHolder first, EventWrapper second) {
        this.helper = helper;
        this.first = first;
        this.second = second;
    }

    private static final long serialVersionUID = 1611631666009254213L;

    /**
     * The status value is ignored; the refresh always runs. helper.context must be an Activity,
     * otherwise the cast throws.
     */
    public void onSaveStatusChanged(boolean status) {

        ((Activity) helper.context).runOnUiThread(new EventUiBooleanTask(this));

    }

}
