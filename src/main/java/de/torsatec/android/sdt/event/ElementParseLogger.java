/*
 * Logs, under tag EAH at debug level, the position and appointment title of each element reported
 * through the EventCallback. onEventAction casts the identifier to EventWrapper, so any other type
 * throws ClassCastException. The raw and helper arguments are not used.
 */
package de.torsatec.android.sdt.event;

import android.util.Log;

class ElementParseLogger implements EventCallback {

    final EventAdapterHelper helper;

    ElementParseLogger(EventAdapterHelper helper) {
        this.helper = helper;
    }

    public void onEventAction(int position, Object identifier, Object raw, EventAdapterHelper raw1) {
        logParsedElement(position, (EventWrapper) identifier, raw, raw1);
    }

    public void logParsedElement(int position, EventWrapper identifier, Object raw, EventAdapterHelper raw1) {
        if (Log.isLoggable("EAH", Log.DEBUG)) {
            Log.d("EAH", "Element geparst [" + position + "] : s" + identifier.getAppointment().getTitle());
        }
    }

}
