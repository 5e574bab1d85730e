/*
 * Serializable runtime flags that SettingsController.loadIntentState fills; pending starts as
 * true.
 */
package de.torsatec.android.sdt;

import java.io.Serializable;

public class ToggleFlags implements Serializable {


    /** Serial */
    private static final long serialVersionUID = 5616185606910817947L;

    /** @formatter:off. */
    public boolean online;
    public boolean speechAvailable;
    public boolean autoStart;
    public boolean hasCalendarPermission;
    public boolean pending = true;
    public boolean skipWizard;
    /** @formatter:on. */

    public boolean isReady() {
        // && binds tighter than ||, so this is true when speech input is unavailable, or when the
        // device is offline and hasCalendarPermission is false.
        return !speechAvailable || !online && !hasCalendarPermission;
    }



}
