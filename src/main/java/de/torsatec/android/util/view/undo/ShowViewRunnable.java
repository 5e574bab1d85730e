/*
 * Task posted to the handler below Honeycomb to set the bar VISIBLE without any animation.
 */
package de.torsatec.android.util.view.undo;

import android.view.View;

class ShowViewRunnable implements Runnable {

    final UndoController controller;

    ShowViewRunnable(UndoController controller) {
        this.controller = controller;
    }

    public void run() {
        controller.bar.setVisibility(View.VISIBLE);
    }
}
