package de.torsatec.android.sdt.calendar;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.vending.licensing.util.Base64;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.locale.Appointment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helper methods for calendars, save the state in a class, which can be
 * transferred to another activity or app.
 *
 */
public class CalendarEvents {

	/**
	 * Legt die Daten aus dem Appointment in einem EventData Container ab. Der
	 * Container enthaelt Werte, insb. Zeiten und Strings.
	 * 
	 * @param eventWrapper
	 *            Hilfsobjekt mit dem Appointment, aus dem ein
	 *            {@link EventData} Container erzeugt wird
	 * @return ein Hilfsobjekt, oder null
	 */
	public static EventData toEventData(EventWrapper eventWrapper) {

		// A null wrapper or a wrapper without an appointment yields null; the public builders
		// below turn that into empty fields instead of failing.
		if (eventWrapper == null) {
			return null;
		}

		Appointment app = eventWrapper.getAppointment();
		if (app == null) {
			return null;
		}

		String startIso = "";
		String stopIso = "";
		if (app.getStart() != null) {
			String pattern = "yyyyMMdd'T'HHmmss";
			if (app.isAllDay()) {
				pattern = "yyyyMMdd";
			}
			// Times are formatted in the default time zone with no zone suffix, e.g.
			// 20240305T143000, or 20240305 for all-day events.
			startIso = new SimpleDateFormat(pattern, Locale.getDefault())
					.format(app.getStart());
		}
		if (app.getEnd() != null) {
			String pattern = "yyyyMMdd'T'HHmmss";
			if (app.isAllDay()) {
				pattern = "yyyyMMdd";
			}
			stopIso = new SimpleDateFormat(pattern, Locale.getDefault())
					.format(app.getEnd());
		}

		String title = "";
		String description = "";
		String location = "";

		if (app.getTitle() != null) {
			title = app.getTitle();
		}

		// The description is filled from the title, so it always equals the title whenever a title
		// is set.
		if (app.getTitle() != null) {
			description = app.getTitle();
		}

		if (app.getLocation() != null) {
			location = app.getLocation().getName();
		}

		// Wenn Beschreibung und Ort gleich sind, entferne den Ort:
		if (String.valueOf(description).trim().compareToIgnoreCase(
				String.valueOf(location).trim()) == 0) {
			location = "";
		}

		String reminders = "";

		// Reminders become a comma-joined list such as "10,30"; a null array or an empty array
		// gives an empty string.
		if (eventWrapper.reminders != null) {
			for (int i = 0; i < eventWrapper.reminders.length; ++i) {
				if (i > 0)
					reminders += ",";
				reminders += String.valueOf(eventWrapper.reminders[i]);
			}
		}

		EventData result = new EventData();
		result.start = startIso;
		result.end = stopIso;
		result.description = description;
		result.location = location;
		result.reminders = reminders;
		result.title = title;

		return result;
	}

	/**
	 * Builds the content string for an ics file, encodes it as data, and
	 * returns the uri.
	 * 
	 * @param eventWrapper
	 *            a wrapper containing the event data
	 * @return a data uri containing ics text
	 */
	public static String getIcsDataUri(EventWrapper eventWrapper) {
		EventData d = toEventData(eventWrapper);
		String startIso = "";
		String stopIso = "";
		String title = "";
		String location = "";
		if (d != null) {
			startIso = d.start;
			stopIso = d.end;
			title = d.title;
			location = d.location;
		}
		return buildIcsDataUri(startIso, stopIso, title, location);
	}

	/**
	 * Builds a data uri containing the Base64 encoded ics text.
	 * 
	 * @return a data uri containing ics text
	 */
	public static String buildIcsDataUri(String startIso, String stopIso,
			String title, String location) {
		// The text is encoded with the platform default charset, while the header announces utf8.
		return "data:text/calendar;charset=utf8;base64,"
				+ Base64.encode(buildIcsText(startIso, stopIso, title, location)
						.getBytes());
	}

	/**
	 * Builds the content for an ics file.
	 * 
	 * @param eventWrapper
	 *            a wrapper containing the event data
	 * @return a string containing ics text
	 */
	public static String getIcsText(EventWrapper eventWrapper) {
		EventData d = toEventData(eventWrapper);
		String startIso = "";
		String stopIso = "";
		String title = "";
		String location = "";
		if (d != null) {
			startIso = d.start;
			stopIso = d.end;
			title = d.title;
			location = d.location;
		}
		return buildIcsText(startIso, stopIso, title, location);
	}

	public static String buildIcsText(String startIso, String stopIso,
			String title, String location) {

		// Null arguments are turned into "" so the concatenation below never writes the literal
		// "null".
		if (TextUtils.isEmpty(startIso))
			startIso = "";
		if (TextUtils.isEmpty(stopIso))
			stopIso = "";
		if (TextUtils.isEmpty(title))
			title = "";
		if (TextUtils.isEmpty(location))
			location = "";

		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale
				.getDefault());
		// The stamp is UTC, as its "Z" says.
		fmt.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		String dateStampZ = fmt.format(new Date()) + "Z";

		// The lines are joined with a bare "\n" rather than CRLF.
		String ics = "BEGIN:VCALENDAR" + "\nVERSION:2.0"
				+ "\nPRODID:-////NONSGML v1.0//EN" + "\nBEGIN:VEVENT"
				+ "\nUID:" + "\nDTSTAMP:" + dateStampZ
				+ "\nATTENDEE;CN= ;RSVP=TRUE:MAILTO:"
				+ "\nORGANIZER;CN=:MAILTO::" + "\nDTSTART:"
				+ startIso + "\nDTEND:" + stopIso + "\nLOCATION:" + location
				+ "\nSUMMARY:" + title + "\nEND:VEVENT" + "\nEND:VCALENDAR";

		return ics;
	}

	/**
	 * Returns a Google calendar uri for an Appointment.
	 * 
	 * @param eventWrapper
	 *            the appointment
	 * @return a Google calendar uri, or null if no appointment
	 */
	public static Uri getGoogleCalendarUri(EventWrapper eventWrapper) {

		// Returns null early, whereas the ICS builders continue with empty fields when the
		// appointment is missing.
		if (eventWrapper == null || eventWrapper.getAppointment() == null) {
			return null;
		}

		String startIso = "";
		String stopIso = "";
		String title = "";
		String location = "";

		EventData d = toEventData(eventWrapper);
		if (d != null) {
			startIso = d.start;
			stopIso = d.end;
			title = d.title;
			location = d.location;
		}
		return buildGoogleCalendarUri(startIso, stopIso, title, location);
	}

	public static Uri buildGoogleCalendarUri(String startIso, String stopIso,
			String title, String location) {

		if (TextUtils.isEmpty(startIso))
			startIso = "";
		// A missing end falls back to the start, so dates becomes "20240305/20240305" instead of
		// "20240305/".
		if (TextUtils.isEmpty(stopIso))
			stopIso = startIso;
		if (TextUtils.isEmpty(title))
			title = "";
		if (TextUtils.isEmpty(location))
			location = "";

		// An empty start and end still produce "/" as the dates value.
		String dates = startIso + "/" + stopIso;

		String followup = "http://www.google.com/calendar";

		String scc = "1";

		Uri.Builder b = new Uri.Builder();
		b.scheme("https");
		b.authority("www.google.com");
		b.appendPath("calendar");
		b.appendPath("event");
		b.appendQueryParameter("action", "TEMPLATE");
		b.appendQueryParameter("dates", dates);
		b.appendQueryParameter("text", title);
		b.appendQueryParameter("location", location);
		b.appendQueryParameter("followup", followup);
		b.appendQueryParameter("scc", scc);
		return b.build();
	}

	/**
	 * Erzeugt eine Uri fuer den Kalender
	 * 
	 * @param eventData
	 *            Hilfsobjekt, das die Daten fuer die Uri enthaelt
	 * @return Eine Uri fuer den Kalender, oder null
	 */
	public static Uri buildVeventUri(EventData eventData) {
		if (eventData == null) {
			return null;
		}
		Uri.Builder b = new Uri.Builder();
		b.scheme("vevent");
		b.authority("publish");
		appendEventParams(b, eventData);

		return b.build();
	}

	/**
	 * Erzeugt eine Uri fuer den Kalender
	 * 
	 * @param eventData
	 *            Hilfsobjekt, das die Daten fuer die Uri enthaelt
	 * @return Eine Uri fuer den Kalender ist eine http Uri. , oder null
	 */
	public static Uri buildHttpVeventUri(EventData eventData) {
		if (eventData == null) {
			return null;
		}
		Uri.Builder b = new Uri.Builder();
		b.scheme("http");
		b.authority("vevent");
		b.path("/publish");
		appendEventParams(b, eventData);
		return b.build();
	}

	/**
	 * Haengt die Daten des Termins als Query-Parameter an.
	 * 
	 * @param b
	 *            Uri Builderobjekt
	 * @param eventData
	 *            Appointment als EventData Hilfsobjekt
	 */
	public static void appendEventParams(Uri.Builder b, EventData eventData) {

		// Only non-empty fields are appended, so absent values leave out the parameter entirely
		// instead of adding an empty one.
		if (eventData == null) {
			return;
		}

		if (!TextUtils.isEmpty(eventData.start)) {
			b.appendQueryParameter("dtstart", eventData.start);
		}
		if (!TextUtils.isEmpty(eventData.end)) {
			b.appendQueryParameter("dtend", eventData.end);
		}
		if (!TextUtils.isEmpty(eventData.description)) {
			// Text values are trimmed here, while the start and end values are passed unchanged.
			b.appendQueryParameter("description", eventData.description.trim());
		}
		if (!TextUtils.isEmpty(eventData.title)) {
			b.appendQueryParameter("summary", eventData.title.trim());
		}
		if (!TextUtils.isEmpty(eventData.location)) {
			b.appendQueryParameter("location", eventData.location.trim());
		}
		if (!TextUtils.isEmpty(eventData.reminders)) {
			b.appendQueryParameter("reminder", eventData.reminders.trim());
		}
	}

}
