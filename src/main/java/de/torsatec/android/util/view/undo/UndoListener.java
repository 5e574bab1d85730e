/*
 * Callback that receives the token given to show when the user taps undo.
 */
package de.torsatec.android.util.view.undo;

import android.os.Parcelable;

public interface UndoListener {
    void onUndo(Parcelable token);
}
