/*
 * Holds one package-private constant, a String whose value is null.
 */
package de.torsatec.android.sdt.calendar;

public class CalendarConstants {

	static final String nullString = null;

}
