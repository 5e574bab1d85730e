package de.torsatec.android.util.preferences;

import android.content.Context;

/**
 * Tells whether the licensed (full) version is installed.
 */
public interface LicenseChecker {
    public boolean isInstalled(Context context);
}
