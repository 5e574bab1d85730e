/*
 * Receives playback start and stop events for one row's item. In both cases it posts a refresh of
 * that row's speech indicator to the UI thread. helper.context is cast to Activity, so it must be
 * one.
 */
package de.torsatec.android.sdt.event;

import android.app.Activity;

class EventUiCallback implements PlayingListener {

    final EventAdapterHelper helper;
    final ViewHolder          first;
    final EventWrapper        second;

    EventUiCallback(EventAdapterHelper helper, ViewHolder first, EventWrapper second) {
        this.helper = helper;
        this.first = first;
        this.second = second;
    }

    private static final long serialVersionUID = -4779326015052867247L;

    /**
     * Start and stop post different Runnable classes, but both call updateSpeechVisibility with
     * the same row and item.
     */
    public void onPlayingStarted() {
        ((Activity) helper.context).runOnUiThread(new EventUiRefreshTask(this));
    }

    public void onPlayingStopped() {
        ((Activity) helper.context).runOnUiThread(new EventUiStopRefreshTask(this));
    }
}
