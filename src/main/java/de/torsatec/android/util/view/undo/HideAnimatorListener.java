package de.torsatec.android.util.view.undo;

import android.view.View;

/**
 * Runs when the fade-out ends. It finishes the animated hide by removing the bar from layout and
 * dropping the undo state.
 */
class HideAnimatorListener extends com.a.a.c {

    final UndoController controller;

    HideAnimatorListener(UndoController controller) {
        this.controller = controller;
    }

    @Override
    public void b(com.a.a.a animation) {
        controller.bar.setVisibility(View.GONE);
        // These fields are cleared only at the end, so a click during the fade still delivers the
        // token.
        controller.message = null;
        controller.undoToken = null;
    }
}
