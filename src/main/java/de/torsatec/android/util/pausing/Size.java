/*
 * A mutable pair of int fields holding a width and a height.
 */
package de.torsatec.android.util.pausing;

class Size {
	public int width;
	public int height;
}
