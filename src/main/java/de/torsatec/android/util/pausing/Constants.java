/*
 * Holds one shared constant, a default value that is null.
 */
package de.torsatec.android.util.pausing;

/** 
 * allgemeine Konstanten
 */
public class Constants {
	public static final String defaultValue = null;
}
