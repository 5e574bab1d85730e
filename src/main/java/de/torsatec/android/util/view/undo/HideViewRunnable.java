/*
 * Task posted to the handler below Honeycomb to set the bar GONE without any animation.
 */
package de.torsatec.android.util.view.undo;

import android.view.View;

class HideViewRunnable implements Runnable {

    final UndoController controller;

    HideViewRunnable(UndoController controller) {
        this.controller = controller;
    }

    public void run() {
        controller.bar.setVisibility(View.GONE);
    }
}
