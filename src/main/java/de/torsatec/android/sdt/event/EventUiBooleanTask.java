/*
 * Runs on the UI thread and refreshes the sync visibility of the callback's row for its item.
 */
package de.torsatec.android.sdt.event;

class EventUiBooleanTask implements Runnable {

    final EventUiBooleanCallback callback;

    EventUiBooleanTask(EventUiBooleanCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.helper.updateSyncVisibility(callback.first, callback.second);
    }
}
