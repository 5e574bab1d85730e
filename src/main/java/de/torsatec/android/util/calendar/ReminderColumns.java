package de.torsatec.android.util.calendar;

/**
 * Columns of the reminders table; CalendarManager.getReminders reads the minutes at index 2.
 */
public class ReminderColumns {

	public static final String[] PROJECTION = new String[] { "_id", "event_id", "minutes", "method" };
}
