/*
 * Runnable that clears the playing state of the wrapped event when it runs. It keeps the screen,
 * but acts only on the event.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.event.ViewHolder;

class EventRefreshRunnable implements Runnable {

    final EventActionHandler screen;
    final ViewHolder event;

    EventRefreshRunnable(EventActionHandler screen, ViewHolder event) {
        this.screen = screen;
        this.event = event;
    }

    @Override
    public void run() {
        event.event.setPlaying(false);
    }
}
