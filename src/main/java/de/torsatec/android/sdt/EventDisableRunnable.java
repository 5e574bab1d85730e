/*
 * Runnable that sets the given event's playing flag to false when run; the owner reference is only
 * stored.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.event.EventWrapper;

class EventDisableRunnable implements Runnable {

    final ActionDispatcher owner;
    final EventWrapper event;

    EventDisableRunnable(ActionDispatcher owner, EventWrapper event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        event.setPlaying(false);
    }

}
