package de.torsatec.android.sdt.calendar;

/**
 * The appointment's values as text, as CalendarEvents fills them for sharing: start and end in
 * iCalendar form, and reminders as comma-joined minutes.
 */
public class EventData {

	public String start;

	public String end;

	public String title;

	public String description;

	public String location;

	public String reminders;
}
