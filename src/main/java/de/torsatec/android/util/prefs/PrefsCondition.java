package de.torsatec.android.util.prefs;

import android.content.Context;

/**
 * A check that is evaluated against a Context each time it is asked.
 */
public interface PrefsCondition {
    /**
     * Checks if the condition is satisfied.
     * @param context the context to use.
     * @return true if the condition is satisfied.
     */
    public boolean isSatisfied(Context context);
}
