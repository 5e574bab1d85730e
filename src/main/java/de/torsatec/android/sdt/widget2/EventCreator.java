/*
 * Writes a recognised appointment into the calendar through CalendarManager, updating the stored
 * event when the wrapper already has an id and adding one otherwise. createEvent applies the
 * limits of the non-full version and picks a location override, then createEventWithDetails
 * resolves the calendar, start and end times, title, description, location and recurrence rule
 * before the save or add call. The resulting id is written back into the wrapper, so a later call
 * with the same wrapper updates instead of adding.
 */
package de.torsatec.android.sdt.widget2;

import android.text.TextUtils;

import de.torsatec.locale.Appointment;
import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.util.calendar.CalendarInfo;
import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.sdt.ad.R;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class EventCreator {

	public static long createEvent(CalendarManager calendarManager, EventWrapper eventWrapper) {
		FullVersionPreferences preferences = new FullVersionPreferences(calendarManager.context);

		// Outside the full version an existing end is moved to one hour after start and reminders
		// are dropped. Example: start 14:00 and parsed end 17:30 give an end of 15:00.
		if (!preferences.isFullVersion()) {
			Date endDate = eventWrapper.parsed.getEnd();
			if (endDate != null) {
				Calendar start = Calendar.getInstance();
				start.setTime(eventWrapper.parsed.getStart());
				start.add(Calendar.HOUR_OF_DAY, 1);
				endDate.setTime(start.getTimeInMillis());
			}
			eventWrapper.reminders = null;
		}

		String locationStr = null;
		// The spoken or single detected location is used only when the parsed location is missing,
		// has an empty name, or equals the subject; String.valueOf turns a null subject or name
		// into "null" for the comparison.
		if (eventWrapper.parsed.getLocation() == null || TextUtils.isEmpty(eventWrapper.parsed.getLocation().getName()) || String.valueOf(eventWrapper.parsed.getSubject()).compareTo(String.valueOf(eventWrapper.parsed.getLocation().getName())) == 0) {
			if (!TextUtils.isEmpty(eventWrapper.locationSpokenByUser)) {
				locationStr = eventWrapper.locationSpokenByUser;
			} else if (eventWrapper.locations != null && !eventWrapper.locations.isEmpty() && eventWrapper.locations.size() == 1) {
				locationStr = (String) eventWrapper.locations.get(0);
			}
		}

		// -1 marks a new event; createEventWithDetails adds whenever the id is not above -1.
		long eventId = -1;
		if (eventWrapper.hasEventId()) {
			eventId = eventWrapper.getEventId();
		}

		eventId = createEventWithDetails(calendarManager, eventWrapper.getCalendarId(), eventId, eventWrapper.parsed, locationStr, eventWrapper.reminders, eventWrapper.selfAttendeeStatus);

		eventWrapper.setEventId(eventId);

		return eventId;
	}

	/**
	 * The calendar is the given id, else the account name, else the first listed calendar; it
	 * stays null when all three are missing.
	 */
	private static long createEventWithDetails(CalendarManager calendarManager, String calendarId, long eventId, Appointment appointment, String locationStr, int[] reminders, Integer selfAttendeeStatus) {
		String calendarIdToUse = calendarId;
		if (calendarIdToUse == null) {
			calendarIdToUse = calendarManager.getAccountName();

			if (calendarIdToUse == null) {
				final CalendarInfo[] calendars = calendarManager.getCalendars();
				// Index 0 is read only when the array holds at least one calendar.
				if (calendars != null && calendars.length > 0 && calendars[0] != null) {
					calendarIdToUse = calendars[0].id;
				}
			}
		}

		// The event is stored in the device's default time zone.
		final String timeZone = TimeZone.getDefault().getID();

		Date start = appointment.getStart();
		final Date end = appointment.getEnd();

		// A missing start means now. Example: no start and no end give an event from now to one
		// hour later.
		if (start == null) {
			start = new Date();
		}

		Calendar startCal = Calendar.getInstance();
		startCal.setTime(start);

		long startMillis = startCal.getTimeInMillis();

		long endMillis;
		if (end == null) {
			Calendar endCal = Calendar.getInstance();
			endCal.setTime(start);
			endCal.add(Calendar.HOUR_OF_DAY, 1);
			endMillis = endCal.getTimeInMillis();
		} else {
			endMillis = end.getTime();
		}

		String title = getEventTitle(calendarManager, appointment);
		String description = getEventDescription(appointment);

		// An empty override falls back to the parsed location name, or to the empty string.
		if (TextUtils.isEmpty(locationStr)) {
			locationStr = getEventLocation(appointment);
		}

		String rrule = getRrule(appointment);

		boolean isAllDay = appointment.isAllDay();

		// Ids of 0 and above update the existing event in place; -1 adds a new one.
		if (eventId > -1) {
			return calendarManager.saveEvent(eventId, calendarIdToUse, startMillis, endMillis, isAllDay, title, description, timeZone, locationStr, reminders, rrule, selfAttendeeStatus);
		}

		return calendarManager.addEvent(calendarIdToUse, startMillis, endMillis, isAllDay, title, description, timeZone, locationStr, reminders, rrule, selfAttendeeStatus);
	}

	private static String getEventTitle(CalendarManager calendarManager, Appointment a) {

		// Used as the title when the subject is null or only whitespace.
		final String txtNoTitle = (String) calendarManager.context.getText(R.string.event_notitle);
		String title = txtNoTitle;

		String realTitle = null;
		if (a.getSubject() != null && a.getSubject().trim().length() > 0) {
			realTitle = a.getSubject().trim();
		}

		if (realTitle != null) {
			title = CalendarManager.truncateText(realTitle);
		}

		return title;
	}

	private static String getEventLocation(Appointment a) {
		String location = "";
		if (a.getLocation() != null && !TextUtils.isEmpty(a.getLocation().getName())) {
			location = a.getLocation().getName();
		}
		return location;
	}

	/**
	 * A description is produced only when truncateText shortened the subject to something ending
	 * in "...", so the full normalized subject is kept; otherwise it is empty.
	 */
	private static String getEventDescription(Appointment a) {
		String description = "";
		String realTitle = null;
		if (a.getSubject() != null && a.getSubject().trim().length() > 0) {
			realTitle = a.getSubject().trim();
		}
		String title = "";
		if (realTitle != null) {
			title = CalendarManager.truncateText(realTitle);
			if (title != null && title.endsWith("...")) {
				description = CalendarManager.normalizeText(realTitle);
			}
		}
		return description;
	}

	private static String getRrule(Appointment a) {
		return a.getRecurrenceRule();
	}
}
