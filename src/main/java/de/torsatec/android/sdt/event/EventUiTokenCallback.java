/*
 * Receives changes in an item's loaded state and forwards the new value to an EventUiTokenTask on
 * the UI thread. That task refreshes the row and reports the item's list position to the helper's
 * callback. helper.context must be an Activity for the cast to succeed.
 */
package de.torsatec.android.sdt.event;

import android.app.Activity;

class EventUiTokenCallback implements LoadedListener {

    final EventAdapterHelper helper;
    final ViewHolder          first;
    final EventWrapper        second;
    /**
     * List position of the item, passed on as the position argument of onEventAction.
     */
    final int                 index;

    EventUiTokenCallback(EventAdapterHelper helper, ViewHolder first, EventWrapper second, int index) {
        this.helper = helper;
        this.first = first;
        this.second = second;
        this.index = index;
    }

    private static final long serialVersionUID = -6352767864730638459L;

    public void onLoadedChanged(boolean loaded) {
        ((Activity) helper.context).runOnUiThread(new EventUiTokenTask(this, loaded));

    }

}
