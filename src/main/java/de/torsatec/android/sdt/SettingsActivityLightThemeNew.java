/*
 * Subclass of SettingsActivity that adds no behaviour of its own.
 */
package de.torsatec.android.sdt;

public class SettingsActivityLightThemeNew extends SettingsActivity {

}
