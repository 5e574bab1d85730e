/*
 * Empty package-private class with no members.
 */
package de.torsatec.android.sdt;

class SettingsPlaceholder {
}
