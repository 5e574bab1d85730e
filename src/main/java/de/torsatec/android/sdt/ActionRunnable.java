/*
 * Wraps a call to the owner's onHelp for the given action in a Runnable, so the call can be posted
 * or run later.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.vactions.core.ActionTarget;

class ActionRunnable implements Runnable {

    final ActionDispatcher owner;
    final ActionTarget action;

    ActionRunnable(ActionDispatcher owner, ActionTarget action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        owner.onHelp(action);
    }
}
