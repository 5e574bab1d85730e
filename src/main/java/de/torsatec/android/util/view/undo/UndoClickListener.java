/*
 * Undo button handler: it starts the animated hide, then passes the token to the listener; on the
 * animated path the token is cleared only when the fade ends, so it is still set here.
 */
package de.torsatec.android.util.view.undo;

import android.view.View;

class UndoClickListener implements View.OnClickListener {

    final UndoController controller;

    UndoClickListener(UndoController controller) {
        this.controller = controller;
    }

    public void onClick(View v) {
        controller.hide(false);
        controller.listener.onUndo(controller.undoToken);
    }
}
