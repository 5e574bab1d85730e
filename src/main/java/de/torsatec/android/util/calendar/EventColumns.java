package de.torsatec.android.util.calendar;

/**
 * Columns of the events table, in the order CalendarManager.getEvent and the editor read them.
 */
public class EventColumns {

	public static final String[] PROJECTION = new String[] { "_id", "title", "description", "eventLocation",
			"allDay", "hasAlarm", "calendar_id", "dtstart", "dtend", "duration", "eventTimezone", "rrule", "uid2445",
			"organizer", "guestsCanModify", "accessLevel", "selfAttendeeStatus" };
}
