package de.torsatec.android.util.calendar;

/**
 * One row of the calendars table: id, display name and colour (-1 when unknown).
 */
public class CalendarInfo {

	public final String name;

	public final String id;

	public final int color;

	public CalendarInfo(String name, String id, int color) {
		this.name = name;
		this.id = id;
		this.color = color;
	}

	/**
	 * The display name, as the calendar spinner shows it.
	 */
	@Override
	public String toString() {
		return name;
	}
}
