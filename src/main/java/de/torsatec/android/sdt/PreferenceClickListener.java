/*
 * Opens the changelog when the attached preference is clicked, passing -1 to showChangelog, and
 * returns true to mark the click as handled.
 */
package de.torsatec.android.sdt;

import android.preference.Preference;

import de.torsatec.android.sdt.calendar.AppIntents;

class PreferenceClickListener implements Preference.OnPreferenceClickListener
{
    final SettingsActivity activity;

    PreferenceClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AppIntents.showChangelog(this.activity, -1);
        return true;
    }
}
