/*
 * Serializable callback told the loaded state each time an event's setLoaded runs.
 */
package de.torsatec.android.sdt.event;

import java.io.Serializable;

interface LoadedListener extends Serializable {
    void onLoadedChanged(boolean isLoaded);
}
