/*
 * Holds the menu resource ID that MainActivity inflates into its options menu.
 */
package de.torsatec.android.util;

public final class MenuResources {

	public static final int main = 0x7f100001;
	
}
