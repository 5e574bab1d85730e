/*
 * Runs on the UI thread and refreshes the speech indicator of the callback's row after playback
 * stops.
 */
package de.torsatec.android.sdt.event;

class EventUiStopRefreshTask implements Runnable {

    final EventUiCallback callback;

    EventUiStopRefreshTask(EventUiCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.helper.updateSpeechVisibility(callback.first, callback.second);
    }
}
