/*
 * Fallback undo listener that keeps its bar and does nothing when an undo fires.
 */
package de.torsatec.android.util.view.undo;

import android.os.Parcelable;

class DefaultUndoListener implements UndoListener {

    final UndoBar bar;

    DefaultUndoListener(UndoBar bar) {
        this.bar = bar;
    }

    @Override
    public void onUndo(Parcelable undoToken) {

    }

}
