/*
 * Runs on the UI thread and refreshes the speech indicator of the callback's row after playback
 * starts.
 */
package de.torsatec.android.sdt.event;

class EventUiRefreshTask implements Runnable {

    final EventUiCallback callback;

    EventUiRefreshTask(EventUiCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.helper.updateSpeechVisibility(callback.first, callback.second);
    }
}
