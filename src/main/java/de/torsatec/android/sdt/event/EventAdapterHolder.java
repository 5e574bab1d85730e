/*
 * Implements SelectedListener while only holding a reference to the adapter helper; it declares no
 * methods of its own.
 */
package de.torsatec.android.sdt.event;

class EventAdapterHolder implements SelectedListener {

    final EventAdapterHelper helper;

    EventAdapterHolder(EventAdapterHelper helper) {
        this.helper = helper;
    }

    private static final long serialVersionUID = -1057161385109187813L;

}
