/*
 * Serializable callback told when an event's content changes, given the event and the changed
 * property codes.
 */
package de.torsatec.android.sdt.event;

import java.io.Serializable;

interface ContentChangedListener extends Serializable {
    void onContentChanged(EventWrapper event, int...contentProperties);
}
