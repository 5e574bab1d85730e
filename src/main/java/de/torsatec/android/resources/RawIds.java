/*
 * Holds two compile-time int constants that callers inline.
 */
package de.torsatec.android.resources;

public final class RawIds {
    public static final int start_beep = 0x7f060000;
    public static final int stop_beep = 0x7f060001;
};
