/*
 * Callback given the new state whenever the all-day switch is toggled.
 */
package de.torsatec.android.sdt.event;

public interface ToggleListener {
    void onToggled(boolean toggled);
}
