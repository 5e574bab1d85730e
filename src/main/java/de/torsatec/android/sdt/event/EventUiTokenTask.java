/*
 * Runs on the UI thread for a loaded-state change. Only a change to loaded updates the row's
 * loaded indicator and then notifies the helper's EventCallback with position, item, row and
 * helper.
 */
package de.torsatec.android.sdt.event;

class EventUiTokenTask implements Runnable {

    final EventUiTokenCallback owner;
    final boolean              flag;

    EventUiTokenTask(EventUiTokenCallback owner, boolean loaded) {
        this.owner = owner;
        this.flag = loaded;
    }

    public void run() {
        // A change to not-loaded does nothing here.
        if (flag) {
            owner.helper.updateLoadedVisibility(owner.first, owner.second);
            owner.helper.getCallback().onEventAction(owner.index, owner.second, owner.first, owner.helper);
        }
    }
}
