/*
 * Runnable that only signals the owner's listener that the current action is done.
 */
package de.torsatec.android.sdt;

class ClearRunnable implements Runnable {

    final ActionDispatcher owner;

    ClearRunnable(ActionDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onDone();
    }

}
