/*
 * Final class holding two int constants for integer resources.
 */
package de.torsatec.android.util;

public final class IntegerResources {

	public static final int abc_max_action_buttons = 0x7f0c0000;
	public static final int undobar_hide_delay = 0x7f0c0002;
}
