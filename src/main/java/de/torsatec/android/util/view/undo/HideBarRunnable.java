/*
 * Delayed task that starts the controller's animated hide when the auto-hide timer fires.
 */
package de.torsatec.android.util.view.undo;

class HideBarRunnable implements Runnable {

    final UndoController controller;

    HideBarRunnable(UndoController controller) {
        this.controller = controller;
    }

    public void run() {
        controller.hide(false);
    }
}
