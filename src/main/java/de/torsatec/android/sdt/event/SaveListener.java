/*
 * Serializable callback given an event's validity after its id or calendar changes or a listener
 * is set.
 */
package de.torsatec.android.sdt.event;

import java.io.Serializable;

interface SaveListener extends Serializable {
    void onSaveStatusChanged(boolean isValid);
}
