/*
 * Empty public class with no fields or methods.
 */
package de.torsatec.android.util.pausing;

public class Placeholder {
}
