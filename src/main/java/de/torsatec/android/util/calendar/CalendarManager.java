/*
 * Reads and writes calendars, events and reminders through Android's calendar ContentProvider,
 * choosing between the older and newer column names by SDK level, with 14 as the boundary.
 * Provider URIs are found lazily: reflection reads CONTENT_URI from the platform provider classes,
 * fallback URIs are built from known authorities, and each candidate is probed with a query. The
 * first candidate that answers is cached in a static field shared by every instance and every
 * call. saveEvent loads the existing event, builds ContentValues, writes the row through
 * saveOrUpdateEvent and writeEvent, then replaces the event's reminders. Failures are collected
 * into a list and rethrown as CalendarException once cursors are closed.
 */
package de.torsatec.android.util.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Instances hold only a Context and an optional account name; the work is done in static methods
 * that take a Context, and the instance methods pass their own context to them.
 */
public class CalendarManager {

	/**
	 * Set only by the two-argument constructor, otherwise null.
	 */
	private String accountName;

	/**
	 * Application context.
	 */
	public final Context context;

	/**
	 * Uri of the events ContentProvider.
	 */
	private static Uri eventsUri = null;

	/**
	 * Uri of the reminders ContentProvider.
	 */
	private static Uri remindersUri = null;

	/**
	 * Uri of the calendars ContentProvider.
	 */
	private static Uri calendarsUri = null;

	public CalendarManager(Context context) {
		super();
		this.context = context;
	}

	public CalendarManager(Context context, String accountName) {
		super();
		this.context = context;
		this.accountName = accountName;
	}

	/**
	 * @return the accountName
	 */
	public String getAccountName() {
		return this.accountName;
	}

	/**
	 * Passes on the static lookup's result, so this is null rather than an empty array when no
	 * calendar matches.
	 */
	public CalendarInfo[] getCalendars() {
		return getCalendarArray(this.context);
	}

	public static CalendarInfo[] getCalendarArray(Context context) {
		List calendarList = getCalendarList(context);
		CalendarInfo[] calendarInfos = null;
		// The array is built only for a non-empty list; an empty result yields null, which callers
		// such as getDefaultCalendarId must check.
		if (null != calendarList && !calendarList.isEmpty()) {
			calendarInfos = (CalendarInfo[]) calendarList.toArray(new CalendarInfo[calendarList.size()]);
		}
		return calendarInfos;
	}

	public static List<CalendarInfo> getCalendarList(Context context) {
		StringBuilder selection = new StringBuilder();
		// Below SDK 14 the calendars table calls the column access_level, from 14 on
		// calendar_access_level; either way the selection matches rows whose level equals one of
		// two bound values.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			selection.append("(").append("access_level").append("=? or ").append("access_level").append("=?)");
		} else {
			selection.append("(").append("calendar_access_level").append("=? or ")
					.append("calendar_access_level").append("=?)");
		}

		// Binds the values 700 and 800 to the two placeholders and orders the rows by _id.
		return queryCalendars(context, selection.toString(), new String[] { "700", "800" }, "_id");
	}

	public static List queryCalendars(Context context, String aSelection, String[] someSelectionValues,
			String orderBy) {
		// Maps each row to a CalendarInfo of display name, id and color. A query with no rows
		// returns an empty list; any throwable from the URI lookup, the query or row reading is
		// rethrown as CalendarException only after the cursor has been closed.
		ArrayList calendarInfoList = new ArrayList();

		// Failures are collected here rather than thrown at once, so the finally block can close
		// the cursor first.
		ArrayList error = new ArrayList();
		String displayNameColumn;
		String colorColumn;
		// Display name and color columns carry a calendar_ prefix from SDK 14 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			displayNameColumn = "calendar_displayName";
			colorColumn = "calendar_color";
		} else {
			displayNameColumn = "displayName";
			colorColumn = "color";
		}
		String[] projection = new String[] { "_id", displayNameColumn, colorColumn };
		Uri calendarsUri = getCalendarsUri(context);
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(calendarsUri, projection, aSelection, someSelectionValues,
					orderBy);

			if (cursor.moveToFirst()) {
				// the color keeps the last readable value if a row has none
				int color = -1;
				// Indices are resolved by name from the projection once, before the loop, so the
				// cursor's column order does not matter.
				int idIndex = cursor.getColumnIndex(projection[0]);
				int nameIndex = cursor.getColumnIndex(projection[1]);
				int colorIndex = cursor.getColumnIndex(projection[2]);

				do {
					String name = cursor.getString(nameIndex);
					String id = cursor.getString(idIndex);
					try {
						// Only a failed color read is swallowed here; a failure reading the name
						// or id ends the whole query through the outer catch.
						color = cursor.getInt(colorIndex);
					} catch (Exception e) {
						if (Log.isLoggable("CM", Log.VERBOSE)) {
							Log.v("CM", "getCalendarsList - getColor", e);
						}
					}
					CalendarInfo calendarInfo = new CalendarInfo(name, id, color);
					calendarInfoList.add(calendarInfo);
				} while (cursor.moveToNext());
			}
		} catch (Throwable t) {
			if (Log.isLoggable("CM", Log.VERBOSE)) {
				Log.v("CM", "getCalendarsList - ", t);
			}
			error.add(t);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		boolean throwable = (error != null && !error.isEmpty());

		if (throwable) {
			throw new CalendarException("Keine Kalender gefunden! (Google APIs vorhanden?)", error);
		}

		return calendarInfoList;
	}

	public static Long createCalendar(Context ctxt, String calendarName, String eMail) {
		// The e-mail serves as both account name and display name, and the device's default time
		// zone is used.
		return createCalendar(ctxt, calendarName, eMail, eMail, TimeZone.getDefault());
	}

	/**
	 * Creates a new calendar for an account
	 */
	public static Long createCalendar(Context ctxt, String aCalendarName, String anAccountName,
			String anAccountDisplayName, TimeZone defaultTimezone) {

		// At verbose logging this dumps every calendars row; it also triggers the URI probe, so a
		// missing provider fails here before any insert.
		logCursor(ctxt, getCalendarsUri(ctxt).toString());

		Long calendarId = null;
		// If any of the three names is empty, nothing is inserted and null is returned.
		if (!TextUtils.isEmpty(aCalendarName) && !TextUtils.isEmpty(anAccountName)
				&& !TextUtils.isEmpty(anAccountDisplayName)) {
			List error = new ArrayList();

			ContentValues contentvalues = new ContentValues();

			String calendarAccessLevel;
			String calendarDisplayName;
			String calendarColor;
			String calendarSelected;
			String calendarTimezone;
			// Column names differ by schema: the newer one uses calendar_ prefixes and visible,
			// the older one plain names and selected.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				calendarDisplayName = "calendar_displayName";
				calendarColor = "calendar_color";
				calendarSelected = "visible";
				calendarAccessLevel = "calendar_access_level";
				calendarTimezone = "calendar_timezone";
			} else {
				calendarDisplayName = "displayName";
				calendarColor = "color";
				calendarSelected = "selected";
				calendarAccessLevel = "access_level";
				calendarTimezone = "timezone";
			}
			// The hidden column is only written for the older schema.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				contentvalues.put("hidden", Integer.valueOf(0));
			}

			// The account name is stored as account, internal name and display name alike;
			// anAccountDisplayName is checked for emptiness above but not stored.
			contentvalues.put("account_name", anAccountName);
			contentvalues.put("account_type", "LOCAL");
			contentvalues.put("name", anAccountName);
			contentvalues.put(calendarDisplayName, anAccountName);
			// Color.GREEN is stored in its decimal string form.
			contentvalues.put(calendarColor, String.valueOf(Color.GREEN));
			contentvalues.put(calendarSelected, "1");
			contentvalues.put("sync_events", "1");
			// A null time zone falls back to the device default, so the ID written below is never
			// taken from null.
			if (defaultTimezone == null) {
				defaultTimezone = TimeZone.getDefault();
			}
			contentvalues.put(calendarTimezone, defaultTimezone.getID());

			contentvalues.put(calendarAccessLevel, "700");

			// Reminder limits are only supplied for the newer schema.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				contentvalues.put("maxReminders", "5");
				contentvalues.put("allowedReminders", "0,1,2");
			}

			try {
				// Re-parses the cached URI; the builder calls below return new Uri objects, so the
				// cached value keeps no query parameters.
				Uri calendarsUri = Uri.parse(getCalendarsUri(ctxt).toString());
				// From SDK 14 the insert carries caller_is_syncadapter and the account as query
				// parameters on the URI.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					calendarsUri = calendarsUri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true")
							.appendQueryParameter("account_name", anAccountName)
							.appendQueryParameter("account_type", "local").build();
				} else {
					// Between SDK 8 and 13 the account goes into _sync_account columns and query
					// parameters, then every key that is not among the table's current columns is
					// removed before the insert. Below SDK 8 neither step runs.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
						contentvalues.put("ownerAccount", true);
						contentvalues.put("_sync_account", anAccountName);
						contentvalues.put("_sync_account_type", "local");

						calendarsUri = calendarsUri.buildUpon().appendQueryParameter("_sync_account", anAccountName)
								.appendQueryParameter("_sync_account_type", "local").build();

						removeNonPresentColumns(ctxt, calendarsUri, contentvalues);
					}
				}
				// The new row's id is the last path segment of the returned URI; a null result or
				// a non-numeric segment throws and is reported as CalendarException.
				Uri resultUri = ctxt.getContentResolver().insert(calendarsUri, contentvalues);

				String calendarIdStr = resultUri.getLastPathSegment();

				calendarId = Long.valueOf(calendarIdStr);
			} catch (Throwable t) {
				if (Log.isLoggable("CM", Log.VERBOSE)) {
					Log.v("CM", "createCalendar - ", t);
				}
				error.add(t);
			}
			boolean throwable = (error != null && !error.isEmpty());

			if (throwable) {
				throw new CalendarException("Kalender konnte nicht erstellt werden! (Google APIs vorhanden?)", error);
			}
		}

		// Null when one of the names was empty.
		return calendarId;
	}

	private static void removeNonPresentColumns(Context ctxt, Uri anUri, ContentValues contVal) {
		// Keys are collected in a first loop and removed in a second, so the value set is not
		// changed while it is being iterated. The column names are known even when the table has
		// no rows.
		List currentColumns = getColumnNames(ctxt, anUri);
		List keysToDelete = new ArrayList();

		Set valuesSet = contVal.valueSet();
		for (Iterator it = valuesSet.iterator(); it.hasNext();) {

			Map.Entry entry = (Map.Entry) it.next();
			if (!currentColumns.contains(entry.getKey())) {
				keysToDelete.add((String) entry.getKey());
			}
		}
		for (Iterator it = keysToDelete.iterator(); it.hasNext();) {
			String key = (String) it.next();
			contVal.remove(key);
			if (Log.isLoggable("CM", Log.VERBOSE)) {
				Log.v("CM", "removeEntriesForNonPresentColums - Removed Key:" + key);
			}
		}
	}

	public long addEvent(String aCalendarId, Long start, Long end, Boolean isAllDay, String title,
			String description, String timezone, String location, int[] reminders, String rrule,
			Integer attendeeStatus) {
		// Passes -1 as the event id; getEvent treats that as no existing event and writeEvent as
		// an insert.
		return saveEvent(this.context, Long.valueOf(-1L), aCalendarId, start, end, isAllDay, title, description,
				timezone, location, reminders, rrule, attendeeStatus);
	}

	/**
	 * @return the possible values for Androids ContentProvider "authority"
	 */
	private static List getContentRootsWithCalendar() {
		// The authority read from the platform class comes first when present, followed by the
		// fallback authorities for the SDK level with duplicates skipped; the URI probes try the
		// roots in this order.
		List authorities = new ArrayList();

		String baseCalAuthority = getCalendarAuthority();

		if (!TextUtils.isEmpty(baseCalAuthority)) {
			authorities.add(baseCalAuthority);
		}

		// SDK 8 and up get the com.android.calendar authorities; earlier levels get the short
		// names.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			if (!authorities.contains("com.android.calendar")) {
				authorities.add("com.android.calendar");
			}
			if (!authorities.contains("com.android.calendarEx")) {
				authorities.add("com.android.calendarEx");
			}
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			if (!authorities.contains("calendar")) {
				authorities.add("calendar");
			}
			if (!authorities.contains("calendarEx")) {
				authorities.add("calendarEx");
			}
		}
		return authorities;
	}

	/**
	 * @return Android's ContentProvider "authority"
	 */
	private static String getCalendarAuthority() {
		// Takes the AUTHORITY constant from the first of the two provider classes that has a
		// non-empty one. A missing class or field is only logged, so the result is null when
		// neither exists.
		String baseAuthority = null;
		List baseCalendarClassNames = new ArrayList();
		baseCalendarClassNames.add("android.provider.CalendarContract");
		baseCalendarClassNames.add("android.provider.Calendar");

		// From SDK 14 CalendarContract is tried first; below 14 the list is reversed so the older
		// Calendar class is tried first.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Collections.reverse(baseCalendarClassNames);
		}

		for (Iterator it = baseCalendarClassNames.iterator(); it.hasNext();) {
			String className = (String) it.next();
			try {
				Class baseCalenderCls = Class.forName(className);
				Field field = baseCalenderCls.getField("AUTHORITY");
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				baseAuthority = (String) field.get(null);
			} catch (Throwable ignored) {
				if (Log.isLoggable("CM", Log.VERBOSE)) {
					Log.v("CM", "getBaseCalAuthorityFromCalenderProvider - ", ignored);
				}
			}
			if (!TextUtils.isEmpty(baseAuthority)) {
				break;
			}
		}
		return baseAuthority;
	}

	/**
	 * @return Android's ContentProvider "events_uri"
	 */
	private static Uri getEventsUriFromProvider() {
		// Same lookup order as getCalendarAuthority, but reads CONTENT_URI from the nested Events
		// class; null if neither class is present.
		List providerClassNames = new ArrayList();
		providerClassNames.add("android.provider.CalendarContract$Events");
		providerClassNames.add("android.provider.Calendar$Events");

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Collections.reverse(providerClassNames);
		}

		Uri eventsUri = null;
		for (Iterator it = providerClassNames.iterator(); it.hasNext();) {
			String className = (String) it.next();
			try {
				Class eventsCls = Class.forName(className);
				Field field = eventsCls.getField("CONTENT_URI");
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				eventsUri = (Uri) field.get(null);
			} catch (Throwable ignored) {
				if (Log.isLoggable("CM", Log.VERBOSE)) {
					Log.v("CM", "getEventsURIFromCalenderProvider - ", ignored);
				}
			}
			if (eventsUri != null) {
				break;
			}
		}
		return eventsUri;
	}

	/**
	 * @return Android's ContentProvider "reminders_uri"
	 */
	private static Uri getRemindersUriFromProvider() {
		// Same lookup as for events, applied to the nested Reminders class.
		List providerClassNames = new ArrayList();
		providerClassNames.add("android.provider.CalendarContract$Reminders");
		providerClassNames.add("android.provider.Calendar$Reminders");

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Collections.reverse(providerClassNames);
		}

		Uri remindersUri = null;
		for (Iterator it = providerClassNames.iterator(); it.hasNext();) {
			String className = (String) it.next();
			try {
				Class remindersCls = Class.forName(className);
				Field field = remindersCls.getField("CONTENT_URI");
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				remindersUri = (Uri) field.get(null);
			} catch (Throwable ignored) {

				if (Log.isLoggable("CM", Log.VERBOSE)) {
					Log.v("CM", "getRemindersURIFromCalenderProvider - ", ignored);
				}
			}
			if (remindersUri != null) {
				break;
			}
		}
		return remindersUri;
	}

	/**
	 * @return Android's ContentProvider "calendars_uri"
	 */
	private static Uri getCalendarsUriFromProvider() {
		// Same lookup as for events, applied to the nested Calendars class.
		List providerClassNames = new ArrayList();
		providerClassNames.add("android.provider.CalendarContract$Calendars");
		providerClassNames.add("android.provider.Calendar$Calendars");

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Collections.reverse(providerClassNames);
		}

		Uri calendarsUri = null;
		for (Iterator it = providerClassNames.iterator(); it.hasNext();) {
			String className = (String) it.next();
			try {
				Class calendarsCls = Class.forName(className);
				Field field = calendarsCls.getField("CONTENT_URI");
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				calendarsUri = (Uri) field.get(null);
			} catch (Throwable ignored) {
				if (Log.isLoggable("CM", Log.VERBOSE)) {
					Log.v("CM", "getRemindersURIFromCalenderProvider - ", ignored);
				}
			}
			if (calendarsUri != null) {
				break;
			}
		}
		return calendarsUri;
	}

	/**
	 * @return list of root uri strings
	 */
	public static List getContentRoots() {
		List roots = new ArrayList();
		List baseCalendarRoots = getContentRootsWithCalendar();
		for (Iterator it = baseCalendarRoots.iterator(); it.hasNext();) {
			roots.add(buildContentRoot((String) it.next()));
		}
		return roots;
	}

	/**
	 * Build a valid authority uri string.
	 */
	private static String buildContentRoot(String authority) {
		return "content://" + authority + "/";
	}

	/**
	 * Build a valid calendars uri string from a given content root.
	 */
	private static String calendarsPath(String contentRoot) {
		return contentRoot + "calendars";
	}

	/**
	 * Build a valid events uri string from a given content root.
	 */
	private static String eventsPath(String contentRoot) {
		return contentRoot + "events";
	}

	/**
	 * Build a valid reminders uri string from a given content root.
	 */
	private static String remindersPath(String contentRoot) {
		return contentRoot + "reminders";
	}

	public boolean removeEvent(String calendarId, long eventId) {
		return removeEvent(calendarId, eventId, this.context);
	}

	public static boolean removeEvent(String calendarId, long eventId, Context ctxt) {
		// The delete matches only when both the event id and the calendar id match. Reminders are
		// deleted only after at least one event row was removed, and a failure there is also
		// reported as CalendarException.
		boolean isRemoved = false;

		List error = new ArrayList();
		try {
			Uri eventUri = getEventsUri(ctxt);

			int rowsDeleted = ctxt.getContentResolver().delete(
					eventUri,
					"_id=? AND calendar_id=?",
					new String[] { Long.toString(eventId), calendarId });

			if (0 < rowsDeleted) {
				isRemoved = true;
				removeReminders(ctxt, eventId);
			}
		} catch (Throwable t) {
			if (Log.isLoggable("CM", Log.VERBOSE)) {
				Log.v("CM", "removeEvent - ", t);
			}
			error.add(t);
		}
		boolean throwable = (error != null && !error.isEmpty());

		if (throwable) {
			throw new CalendarException("Termin konnte nicht gelöscht werden! (Google APIs vorhanden?)", error);
		}
		return isRemoved;
	}

	public static boolean removeReminders(Context ctxt, long eventId) {
		// True only if at least one reminder row was deleted, so an event without reminders gives
		// false, not an error.
		boolean allRemoved = false;
		boolean throwable;
		List error = new ArrayList();
		try {
			Uri remindersUri = getRemindersUri(ctxt);

			int rowsDeleted = ctxt.getContentResolver().delete(remindersUri,
					"event_id=?",
					new String[] { Long.toString(eventId) });

			allRemoved = 0 < rowsDeleted;
		} catch (Throwable t) {
			if (Log.isLoggable("CM", Log.VERBOSE)) {
				Log.v("CM", "removeAllReminder - ", t);
			}
			error.add(t);
		}
		throwable = (error != null && !error.isEmpty());

		if (throwable) {
			throw new CalendarException("Erinnerungen konnten nicht gelöscht werden! (Google APIs vorhanden?)", error);
		}
		return allRemoved;
	}

	public static int[] getReminders(Context ctxt, long eventId) {

		// Collects the int at position 2 of ReminderColumns.PROJECTION for each reminder row of
		// the event.
		List remindersList = new ArrayList();

		List error = new ArrayList();
		Cursor cursor = null;
		try {
			Uri remindersUri = getRemindersUri(ctxt);
			cursor = ctxt.getContentResolver().query(remindersUri,
					ReminderColumns.PROJECTION,
					"event_id=?",
					new String[] { String.valueOf(eventId) },
					null);

			while (cursor.moveToNext()) {
				int reminder = cursor.getInt(2);

				remindersList.add(Integer.valueOf(reminder));
			}
		} catch (Throwable t) {
			if (Log.isLoggable("CM", Log.VERBOSE)) {
				Log.v("CM", "getReminder - ", t);
			}
			error.add(t);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		boolean throwable = (error != null && !error.isEmpty());

		if (throwable) {
			throw new CalendarException("Erinnerungen konnten nicht geladen werden! (Google APIs vorhanden?)", error);
		}
		// Null, not an empty array, when the event has no reminders; buildReminders uses that null
		// to decide whether reminders already exist.
		int[] result = null;
		if (!remindersList.isEmpty()) {
			result = new int[remindersList.size()];
			for (int i = 0; i < result.length; i++) {
				Integer val = (Integer) remindersList.get(i);
				result[i] = val.intValue();
			}
		}
		return result;
	}

	/**
	 * Checks that a ContentProvider answers queries for the given uri.
	 */
	private static void touchContentProvider(Context ctxt, Uri testUri) {
		// Queries only _id with no selection. Any exception becomes an IllegalArgumentException
		// naming the URI, which the URI getters count as a failed candidate; a query that returns
		// no cursor fails the same way.
		ContentResolver contentResolver = ctxt.getContentResolver();
		Cursor cursor = null;
		try {
			String[] projection = { "_id" };
			cursor = contentResolver.query(testUri, projection, null, null, null);
			if (null == cursor) {
				throw new IllegalArgumentException("No ContentProvider found for: " + testUri);
			}
		} catch (Throwable t) {
			throw new IllegalArgumentException("No ContentProvider found for: " + testUri, t);
		} finally {
			if (null != cursor) {
				try {
					cursor.close();
				} catch (Throwable t) {
					if (Log.isLoggable("CM", Log.VERBOSE)) {
						Log.v("CM", "touchContentProvider - Closing cursor", t);
					}
				}
			}
		}
	}

	/**
	 * @return uri of the events content provider
	 */
	public static Uri getEventsUri(Context ctxt) {
		// Probing runs only while the static field is null; once a candidate answers it stays
		// cached for the process and later calls return it at once.
		if (eventsUri == null) {
			List error = new ArrayList();
			// Candidates are the reflected CONTENT_URI first, then one events URI per content
			// root.
			List possibleEventUris = new ArrayList();
			try {
				possibleEventUris.add(getEventsUriFromProvider());
			} catch (Throwable t) {
				if (Log.isLoggable("CM", Log.VERBOSE)) {
					Log.v("CM", "getEventsUri - getEventsURIFromCalenderProvider", t);
				}
				error.add(t);
			}
			List roots = getContentRoots();

			for (Iterator it = roots.iterator(); it.hasNext();) {
				String root = (String) it.next();
				possibleEventUris.add(Uri.parse(eventsPath(root)));
			}

			for (Iterator it = possibleEventUris.iterator(); it.hasNext();) {
				Uri testUri = (Uri) it.next();
				Throwable failure = null;
				if (Log.isLoggable("CM", Log.VERBOSE)) {
					Log.v("CM", "getEventsUri - test uri:" + testUri);
				}
				try {
					touchContentProvider(ctxt, testUri);
				} catch (Throwable t) {
					failure = t;
					if (Log.isLoggable("CM", Log.VERBOSE)) {
						Log.v("CM", "getEventsUri - uri:" + testUri, failure);
					}
					error.add(failure);
				}
				if (null == failure) {
					if (Log.isLoggable("CM", Log.VERBOSE)) {
						Log.v("CM", "getEventsUri - valid uri found:" + testUri);
					}
					eventsUri = testUri;

					break;
				}
			}
			boolean throwable = (error != null && !error.isEmpty());

			// Throws only when no candidate answered; failed candidates before a working one are
			// only logged.
			if (throwable && null == eventsUri) {
				throw new CalendarException("Termine können nicht gespeichert oder aktualisiert werden. (Google APIs vorhanden?)", error);
			}
		}

		return eventsUri;
	}

	/**
	 * @return uri of the reminders content provider
	 */
	public static Uri getRemindersUri(Context ctxt) {
		// Same probe-and-cache scheme as getEventsUri, over the reminders paths, filling the
		// static remindersUri.
		if (remindersUri == null) {
			List error = new ArrayList();
			List possibleRemindersUris = new ArrayList();
			try {
				possibleRemindersUris.add(getRemindersUriFromProvider());
			} catch (Throwable t) {
				if (Log.isLoggable("CM", Log.VERBOSE)) {
					Log.v("CM", "getRemindersUri - getRemindersURIFromCalenderProvider", t);
				}
				error.add(t);
			}
			List roots = getContentRoots();

			for (Iterator it = roots.iterator(); it.hasNext();) {
				String root = (String) it.next();
				possibleRemindersUris.add(Uri.parse(remindersPath(root)));
			}
			for (Iterator it = possibleRemindersUris.iterator(); it.hasNext();) {
				Uri testUri = (Uri) it.next();
				Throwable failure = null;
				if (Log.isLoggable("CM", Log.VERBOSE)) {
					Log.v("CM", "getRemindersUri - test uri:" + testUri);
				}
				try {
					touchContentProvider(ctxt, testUri);
				} catch (Throwable t) {
					failure = t;
					if (Log.isLoggable("CM", Log.VERBOSE)) {
						Log.v("CM", "getRemindersUri - uri:" + testUri, failure);
					}
					error.add(failure);
				}
				if (null == failure) {
					if (Log.isLoggable("CM", Log.VERBOSE)) {
						Log.v("CM", "getRemindersUri - valid uri found:" + testUri);
					}
					remindersUri = testUri;
					break;
				}
			}
			boolean throwable = (error != null && !error.isEmpty());

			if (throwable && null == remindersUri) {
				throw new CalendarException("Erinnerungen können nicht gespeichert oder aktualisiert werden. (Google APIs vorhanden?)", error);
			}
		}

		return remindersUri;
	}

	/**
	 * @return uri of the calendars content provider
	 */
	public static Uri getCalendarsUri(Context ctxt) {
		// Same probe-and-cache scheme as getEventsUri, over the calendars paths, filling the
		// static calendarsUri.
		if (calendarsUri == null) {
			List error = new ArrayList();

			List possibleCalendarsUris = new ArrayList();
			try {
				possibleCalendarsUris.add(getCalendarsUriFromProvider());
			} catch (Throwable t) {
				if (Log.isLoggable("CM", Log.VERBOSE)) {
					Log.v("CM", "getCalendarsUri - getRemindersURIFromCalenderProvider", t);
				}
				error.add(t);
			}
			List roots = getContentRoots();

			for (Iterator it = roots.iterator(); it.hasNext();) {
				String root = (String) it.next();
				possibleCalendarsUris.add(Uri.parse(calendarsPath(root)));
			}
			for (Iterator it = possibleCalendarsUris.iterator(); it.hasNext();) {
				Uri testUri = (Uri) it.next();
				Throwable failure = null;
				if (Log.isLoggable("CM", Log.VERBOSE)) {
					Log.v("CM", "getCalendarsUri - test uri:" + testUri);
				}
				try {
					touchContentProvider(ctxt, testUri);
				} catch (Throwable t) {
					failure = t;
					if (Log.isLoggable("CM", Log.VERBOSE)) {
						Log.v("CM", "getCalendarsUri - uri:" + testUri, failure);
					}
					error.add(failure);
				}
				if (null == failure) {
					if (Log.isLoggable("CM", Log.VERBOSE)) {
						Log.v("CM", "getCalendarsUri - valid uri found:" + testUri);
					}
					calendarsUri = testUri;
					break;
				}
			}
			boolean throwable = (error != null && !error.isEmpty());

			if (throwable && null == calendarsUri) {
				throw new CalendarException("Kalender können nicht gespeichert oder aktualisiert werden. (Google APIs vorhanden?)", error);
			}
		}

		return calendarsUri;
	}

	private static long saveOrUpdateEvent(Context ctxt, Long aEventId, ContentValues aContVal) {
		// aEventId must not be null, since it is unboxed for logging. The result is the new id
		// after an insert or the passed id after an update; every failure, including a
		// CalendarException from writeEvent, is wrapped in a new CalendarException.
		logEventValues(aEventId.longValue(), aContVal);

		List error = new ArrayList();
		long eventId = -1L;
		try {
			Uri eventsUri = getEventsUri(ctxt);
			eventId = writeEvent(ctxt, aEventId, aContVal, eventsUri.toString());
		} catch (Throwable t) {
			if (Log.isLoggable("CM", Log.VERBOSE)) {
				Log.v("CM", "saveOrUpdateEvent - ", t);
			}
			error.add(t);
		}
		boolean throwable = (error != null && !error.isEmpty());

		if (throwable) {
			throw new CalendarException("Termin konnte nicht gespeichert oder aktualisiert werden (Google APIs vorhanden?)", error);
		}
		return eventId;
	}

	public static long writeEvent(Context ctxt, Long aEventId, ContentValues aContVal, String uriStr) {
		Uri eventsUri = Uri.parse(uriStr);

		// A null or -1 id inserts a new row; any other id updates the existing one.
		long eventId = aEventId != null ? aEventId.longValue() : -1L;
		RuntimeException failure = null;
		if (-1L == eventId) {
			try {
				Uri resultUri = ctxt.getContentResolver().insert(eventsUri, aContVal);

				String eventIdStr = resultUri.getLastPathSegment();

				// The id comes from the last path segment of the URI returned by the insert; a
				// null URI or a non-numeric segment is turned into an IllegalArgumentException.
				eventId = Long.parseLong(eventIdStr);
			} catch (Throwable t) {
				if (Log.isLoggable("CM", Log.VERBOSE)) {
					Log.v("CM", "saveOrUpdateEvent - ContentResolver insert", t);
				}
				failure = new IllegalArgumentException("Termin konnte nicht an " + uriStr + " gespeichert werden.", t);
			}
		} else {
			int rowsUpdated = 0;
			List innerError = new ArrayList();

			try {
				// The first update attempt uses an _id selection against the table URI.
				rowsUpdated = ctxt.getContentResolver().update(eventsUri, aContVal, "(_id = ?)",
						new String[] { Long.toString(aEventId.longValue()) });
			} catch (Throwable t) {
				if (Log.isLoggable("CM", Log.VERBOSE)) {
					Log.v("CM", "saveOrUpdateEvent - ContentResolver update", t);
				}
				innerError.add(new IllegalArgumentException(
						"Termin konnte nicht an " + uriStr + " aktualisiert werden (default update).", t));
			}

			// fall back to an update on the event's own uri
			if (!innerError.isEmpty() && rowsUpdated == 0) {
				// The fallback runs only if the first update threw; an update that matched no rows
				// without throwing is not retried.
				try {
					// Works on a copy of the values without _id, with nulls replaced by empty
					// strings, and sends it to the URI with the event id appended and no
					// selection.
					ContentValues contentvalues = new ContentValues();
					contentvalues.putAll(aContVal);

					contentvalues.remove("_id");
					for (Iterator keyIterator = contentvalues.keySet().iterator(); keyIterator.hasNext();) {
						String key = (String) keyIterator.next();
						if (contentvalues.get(key) == null) {
							contentvalues.put(key, "");
						}
					}
					eventsUri = ContentUris.withAppendedId(eventsUri, aEventId);

					rowsUpdated = ctxt.getContentResolver().update(eventsUri, contentvalues, null, null);
				} catch (Throwable t) {
					if (Log.isLoggable("CM", Log.VERBOSE)) {
						Log.v("CM", "ContentResolver updateWithAppendedId - ", t);
					}
					innerError.add(new IllegalArgumentException(
							"Termin konnte nicht an " + uriStr + " aktualisiert werden (update WithAppendedId).", t));
				}
			}

			// Fails only when both attempts threw; a single failure is logged and the id is still
			// returned, and rowsUpdated is only logged, never checked.
			if (!innerError.isEmpty() && innerError.size() == 2) {
				failure = new CalendarException("Termin konnte nicht an " + uriStr
						+ " aktualisiert werden (update/updateWithAppendedId).", innerError);
			}

			if (Log.isLoggable("CM", Log.VERBOSE)) {
				Log.v("CM", "saveOrUpdateEvent - Updated rows: " + rowsUpdated);
				Log.v("CM", "saveOrUpdateEvent - Values: \n" + aContVal);
			}

		}

		if (null != failure) {
			throw failure;
		}
		// For an update this is the id that was passed in.
		return eventId;
	}

	private static void logEventValues(long anEventId, ContentValues aContVal) {
		// At debug level, logs each EventColumns.PROJECTION column present in the values; dtstart
		// and dtend must hold Long values and are shown as a day.month.year hours:minutes date in
		// the default time zone followed by the raw millis in brackets.
		if (Log.isLoggable("CM", Log.DEBUG)) {
			Log.d("CM", "OUT Event ID:" + anEventId);
			for (int i = 0; i < EventColumns.PROJECTION.length; i++) {
				String column = EventColumns.PROJECTION[i];
				if (aContVal.containsKey(column)) {
					Object value = aContVal.get(column);

					if (column.compareTo("dtend") == 0 || column.compareTo("dtstart") == 0) {
						Long timeInMillis = (Long) value;
						if (timeInMillis != null) {
							SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());

							Date date = new Date(timeInMillis.longValue());
							String calString = dateFormat.format(date);

							Log.d("CM", column + "=" + calString + " [" + timeInMillis + "]");
						} else {
							Log.d("CM", column + "=" + value);
						}
					} else {
						Log.d("CM", column + "=" + value);
					}
				}
			}
		}
	}

	public long saveEvent(Long eventId, String calendarId, Long start, Long end, Boolean allDay, String title,
			String description, String timezone, String location, int[] reminders, String rrule, Integer attendeeStatus) {
		return saveEvent(this.context, eventId, calendarId, start, end, allDay, title, description, timezone,
				location, reminders, rrule, attendeeStatus);
	}

	public static long saveEvent(Context ctxt, Long eventId, String calendarId, Long start, Long end, Boolean allDay,
			String title, String description, String timezone, String location, int[] reminders, String rrule,
			Integer attendeeStatus) {
		// Derives eventStatus from attendeeStatus: 1 and 2 keep their value, 4 becomes 0, and 0
		// and 3 give none. Any other value also clears attendeeStatus, so it is not written.
		Integer eventStatus = null;
		if (null != attendeeStatus) {
			switch (attendeeStatus.intValue()) {
				case 0:
					eventStatus = null;
					break;
				case 1:
					eventStatus = Integer.valueOf(1);
					break;
				case 2:
					eventStatus = Integer.valueOf(2);
					break;
				case 3:
					eventStatus = null;
					break;
				case 4:
					eventStatus = Integer.valueOf(0);
					break;
				default:
					eventStatus = null;
					attendeeStatus = null;
			}
		}
		// A null or -1 id loads nothing, which makes this a new event whose fields are all
		// written; for an existing event only non-null arguments overwrite their columns.
		EventInfo loadedEvent = getEvent(ctxt, eventId);

		boolean isNotEmptyEvent = ((null != loadedEvent) && (loadedEvent.getId() > -1L));

		ContentValues contentvalues = new ContentValues();

		if ((!isNotEmptyEvent) || (null != title)) {
			// For a new event a null title, description or location is stored as an empty string.
			contentvalues.put("title", (title == null) ? "" : title);
		}
		if ((!isNotEmptyEvent) || (null != description)) {
			contentvalues.put("description", (description == null) ? "" : description);
		}
		if ((!isNotEmptyEvent) || (null != calendarId)) {
			contentvalues.put("calendar_id", calendarId);
		}
		if (null != eventStatus) {
			contentvalues.put("eventStatus", eventStatus);
		}
		// selfAttendeeStatus is only set when the event is created.
		if ((attendeeStatus != null) && (!isNotEmptyEvent)) {
			contentvalues.put("selfAttendeeStatus", attendeeStatus);
		}
		// A blank timezone falls back to the device default; otherwise the trimmed value is used.
		String tmpTimezone = (!TextUtils.isEmpty(timezone)) ? timezone.trim() : TimeZone.getDefault().getID();

		// An explicit allDay wins; when it is null the loaded event's flag decides, or false for a
		// new event.
		boolean isAllDay = ((null != allDay) && (allDay.booleanValue()))
				|| ((null == allDay) && (null != loadedEvent) && loadedEvent.allDay);
		// A null start keeps the stored times, so there is nothing to move to whole days.
		if (isAllDay && null != start) {
			Calendar cal = Calendar.getInstance();
			// The time-of-day fields of the start are cleared and the calendar is switched to UTC
			// before the millis are read back.
			cal.setTimeInMillis(start.longValue());

			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			cal.setTimeZone(TimeZone.getTimeZone("UTC"));
			start = Long.valueOf(cal.getTimeInMillis());

			Calendar endCal = Calendar.getInstance();
			int sizeOfEndDay = 0;

			if (null != end) {
				endCal.setTimeInMillis(end.longValue());

				endCal.set(Calendar.HOUR_OF_DAY, 0);
				endCal.set(Calendar.MINUTE, 0);
				endCal.set(Calendar.SECOND, 0);
				endCal.set(Calendar.MILLISECOND, 0);
				endCal.setTimeZone(TimeZone.getTimeZone("UTC"));

				// sizeOfEndDay counts whole days from the new start to the truncated end and
				// rounds a partial day up; it stays 0 when end is null or not after the start. For
				// example, two days' difference is 172800000 ms, giving 2.
				long diff = endCal.getTimeInMillis() - cal.getTimeInMillis();
				if (diff > 0L) {
					long diffStartEnd = endCal.getTimeInMillis() - start.longValue();
					sizeOfEndDay = (int) (diffStartEnd / 86400000L);
					if ((int) (diffStartEnd % 86400000L) > 0) {
						sizeOfEndDay++;
					}
				}
			}
			// The end is rebuilt from the start day, moved forward sizeOfEndDay days and then one
			// more day, with the hour of day taken off and added back around that step; an event
			// on a single day gets an end one day after its start.
			endCal.setTimeInMillis(start.longValue());

			endCal.set(Calendar.HOUR_OF_DAY, 0);
			endCal.set(Calendar.MINUTE, 0);
			endCal.set(Calendar.SECOND, 0);
			endCal.set(Calendar.MILLISECOND, 0);

			endCal.setTimeZone(TimeZone.getTimeZone("UTC"));

			endCal.add(Calendar.DAY_OF_YEAR, sizeOfEndDay);
			int hrs = endCal.get(Calendar.HOUR_OF_DAY);
			endCal.add(Calendar.HOUR_OF_DAY, hrs * -1);
			endCal.add(Calendar.DAY_OF_MONTH, 1);
			endCal.add(Calendar.HOUR_OF_DAY, hrs);

			start = Long.valueOf(cal.getTimeInMillis());
			end = Long.valueOf(endCal.getTimeInMillis());

			if (Log.isLoggable("CM", Log.DEBUG)) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
				Log.d("CM", dateFormat.format(cal.getTime()));
				Log.d("CM", dateFormat.format(endCal.getTime()));

				Log.d("CM", "CM END");
			}
		}

		// For an existing event, a null start or end leaves its column untouched.
		if ((!isNotEmptyEvent) || (null != start)) {
			contentvalues.put("dtstart", start);
		}

		if ((!isNotEmptyEvent) || (null != end)) {
			contentvalues.put("dtend", end);
		}
		if ((!isNotEmptyEvent) || (null != location)) {
			contentvalues.put("eventLocation", (location == null) ? "" : location);
		}

		if ((!isNotEmptyEvent) || (null != allDay)) {
			contentvalues.put("allDay", Integer.valueOf(isAllDay ? 1 : 0));
		}
		String durationString;
		if (null == start || null == end) {
			// Kept times keep the stored duration.
			durationString = isNotEmptyEvent ? loadedEvent.getDuration() : null;
		} else if (isAllDay) {
			// All-day durations count days rounded up: 36 hours gives (129600000 + 86399999) /
			// 86400000 = 2, so P2D. Timed events use seconds, so 90 minutes gives P5400S.
			long daySteps = (end.longValue() - start.longValue() + 86400000L - 1L) / 86400000L;
			durationString = "P" + daySteps + "D";
		} else {
			long durationSec = (end.longValue() - start.longValue()) / 1000L;
			durationString = "P" + durationSec + "S";
		}

		contentvalues.put("eventTimezone", tmpTimezone);

		String recurrence = (null != loadedEvent) ? loadedEvent.getRrule() : null;

		// If the stored event has no rule, an empty rrule clears rrule and duration, and a
		// non-empty one sets both and clears dtend. If it has one, a null rrule leaves everything
		// as it is, a blank one clears the rule, and any other value replaces it.
		if (TextUtils.isEmpty(recurrence)) {
			if (TextUtils.isEmpty(rrule)) {
				contentvalues.putNull("rrule");
				contentvalues.putNull("duration");
			} else {
				contentvalues.put("rrule", rrule);
				contentvalues.put("duration", durationString);
				contentvalues.putNull("dtend");
			}
		} else if ((!TextUtils.isEmpty(recurrence)) && (null != rrule)) {
			if (TextUtils.isEmpty(rrule.trim())) {
				contentvalues.putNull("rrule");
				contentvalues.putNull("duration");
			} else {
				contentvalues.put("rrule", rrule);
				contentvalues.put("duration", durationString);
				contentvalues.putNull("dtend");
			}
		}

		// Reminder values are built before the write with the event's id, or -1 for a new event;
		// saveReminders replaces it with the real id later.
		List reminderValues = buildReminders(ctxt, reminders, isNotEmptyEvent ? eventId : Long.valueOf(-1L), start);

		// hasAlarm is only touched for new events or when reminders were passed; if filtering
		// leaves no reminder, it is cleared.
		if ((!isNotEmptyEvent) || (null != reminders)) {
			if (!reminderValues.isEmpty()) {
				contentvalues.put("hasAlarm", Integer.valueOf(1));
			} else {
				contentvalues.putNull("hasAlarm");
			}
		}
		Long newEventId = Long.valueOf(saveOrUpdateEvent(ctxt, isNotEmptyEvent ? eventId : Long.valueOf(-1L), contentvalues));

		// Existing reminders are replaced, not merged, because saveReminders deletes them first.
		if ((!isNotEmptyEvent) || (null != reminders)) {
			saveReminders(ctxt, newEventId, reminderValues);
		}
		return newEventId.longValue();
	}

	public void setReminders(long anEventId, int[] someReminders, Date eventStart) {
		// A null start becomes -1, which skips the future-time check in buildReminders, so every
		// non-negative minutes value is kept.
		long startTime = eventStart != null ? eventStart.getTime() : -1L;

		List reminderValues = buildReminders(this.context, someReminders, Long.valueOf(anEventId),
				Long.valueOf(startTime));

		saveReminders(this.context, Long.valueOf(anEventId), reminderValues);
	}

	public void setReminders(long anEventId, int[] someReminders) {
		setReminders(anEventId, someReminders, null);
	}

	private static List buildReminders(Context ctxt, int[] reminders, Long eventId, Long eventStart) {
		// Whether the event already has reminders decides, together with the start time, which
		// entries are kept.
		boolean hasReminders = getReminders(ctxt, eventId.longValue()) != null;

		List reminderValues = new ArrayList();
		if (reminders != null) {
			for (int i = 0; i < reminders.length; i++) {

				int minutesBefore = reminders[i];
				// Negative minute values are skipped.
				if (minutesBefore > -1) {
					boolean setReminder = true;
					// without existing reminders only alarms that lie in the future are added
					if (null != eventStart && eventStart > -1L) {
						Calendar now = Calendar.getInstance();
						Calendar reminder = Calendar.getInstance();
						reminder.setTimeInMillis(eventStart.longValue());
						// The alarm time is the start minus minutesBefore minutes: a 10:00 start
						// with 15 gives 9:45, which is kept if it is not before now or if the
						// event already has reminders.
						reminder.add(Calendar.MINUTE, minutesBefore * -1);
						setReminder = (hasReminders) || (reminder.getTime() == now.getTime())
								|| (reminder.getTime().after(now.getTime()));
					}
					if (setReminder) {
						ContentValues cv = new ContentValues();
						// The event_id here is provisional; saveReminders overwrites it before
						// each insert.
						cv.put("event_id", eventId);
						cv.put("method", Integer.valueOf(1));
						cv.put("minutes", Integer.valueOf(minutesBefore));
						reminderValues.add(cv);
					}
				}
			}
		}
		return reminderValues;
	}

	private static void saveReminders(Context ctxt, Long eventId, List reminderValues) {
		// Deleting first means an empty list clears all the event's reminders; a failed delete
		// throws CalendarException before any insert.
		removeReminders(ctxt, eventId.longValue());

		if (!reminderValues.isEmpty()) {
			int i = 0;
			for (Iterator it = reminderValues.iterator(); it.hasNext(); i++) {

				ContentValues cv = (ContentValues) it.next();

				// Resets event_id to the final id, replacing the -1 that buildReminders stored for
				// a new event.
				cv.remove("event_id");
				cv.put("event_id", eventId);

				Uri remindersUri = getRemindersUri(ctxt);
				Uri resultUri = ctxt.getContentResolver().insert(remindersUri, cv);

				if (Log.isLoggable("CM", Log.DEBUG)) {
					Log.d("CM", "res[" + i + "]:" + resultUri);
				}
			}
		}
	}

	public EventInfo getEvent(long eventId) {
		return getEvent(this.context, Long.valueOf(eventId));
	}

	public static EventInfo getEvent(Context ctxt, Long evID) {
		EventInfo event = null;
		// Null or negative ids skip the query and return null.
		if ((null != evID) && (evID.longValue() > -1L)) {
			List error = new ArrayList();
			Cursor cursor = null;
			try {
				Uri eventUri = getEventsUri(ctxt);

				String[] selectionValues = { String.valueOf(evID) };
				cursor = ctxt.getContentResolver().query(eventUri, EventColumns.PROJECTION,
						"(_id=?)", selectionValues, null);

				// Returning here still runs the finally block, so the cursor is closed.
				if ((null == cursor) || (cursor.getCount() == 0)) {
					return null;
				}
				cursor.moveToFirst();

				// Columns are read by fixed position in EventColumns.PROJECTION, so that
				// projection's order must match these indices.
				long id = cursor.getLong(0);
				// The calendar id is read as an int and handed on as a string.
				String calendar_id = String.valueOf(cursor.getInt(6));
				String uid = cursor.getString(12);
				String title = cursor.getString(1);
				String description = cursor.getString(2);

				String location = cursor.getString(3);

				boolean allDay = cursor.getInt(4) != 0;
				String timezone = cursor.getString(10);
				boolean hasAlarm = cursor.getInt(5) != 0;
				int[] reminders = null;
				// Reminders are only loaded when hasAlarm is set; otherwise the array stays null.
				if (hasAlarm) {
					reminders = getReminders(ctxt, evID.longValue());
				}
				long start = cursor.getLong(7);
				long end = cursor.getLong(8);

				// owner and account columns are read but not used
				cursor.getInt(14);
				cursor.getString(13);
				String rrule = cursor.getString(11);

				int access_level = cursor.getInt(15);
				EventInfo eventInfo = new EventInfo();
				eventInfo.setReminders(reminders);
				eventInfo.setAllDay(allDay);
				eventInfo.setStart(start);
				eventInfo.setCalendarId(calendar_id);
				eventInfo.setUid(uid);
				eventInfo.setRrule(rrule);
				eventInfo.setDuration(cursor.getString(9));
				eventInfo.setEnd(end);
				eventInfo.setId(id);
				eventInfo.setDescription(description);
				eventInfo.setTimezone(timezone);
				eventInfo.setHasAlarm(hasAlarm);
				eventInfo.setLocation(location);
				eventInfo.setTitle(title);
				// Attendee and event status are not read from the row; both are set to -1.
				eventInfo.setSelfAttendeeStatus(-1);
				eventInfo.setEventStatus(-1);
				eventInfo.setAccessLevel(access_level);
				event = eventInfo;
			} catch (Throwable t) {
				if (Log.isLoggable("CM", Log.VERBOSE)) {
					Log.v("CM", "loadEvent - ", t);
				}
				error.add(t);
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
			boolean throwable = (error != null && !error.isEmpty());

			if (throwable) {
				throw new CalendarException("Termin konnte nicht geladen werden (Google APIs vorhanden?)", error);
			}
		}
		return event;
	}

	public static boolean isGmailCalendar(CalendarInfo calInfo) {
		// Matches on a name containing @googlemail or @gmail; the first does not contain the
		// second, so both are checked.
		return (null != calInfo) && (null != calInfo.name)
				&& (-1 != calInfo.name.indexOf("@googlemail") || -1 != calInfo.name.indexOf("@gmail"));
	}

	public String getDefaultCalendarId() {
		CalendarInfo[] calendars;
		// Returns the id of the first calendar whose name matches isGmailCalendar. A failed lookup
		// is only logged, and with no match or a blank id the result falls back to "1".
		String calId = null;
		try {
			calendars = getCalendars();

			if (null != calendars) {
				for (int i = 0; i < calendars.length; i++) {
					CalendarInfo cal = calendars[i];

					if ((null == calId) && (isGmailCalendar(cal))) {
						calId = String.valueOf(cal.id);
						break;
					}
				}
			}
		} catch (Exception e) {
			if (Log.isLoggable("CM", Log.VERBOSE)) {
				Log.v("CM", "getDefaultCalendarId - ", e);
			}
		}
		if ((calId == null) || (calId.trim().length() <= 0)) {
			calId = "1";
		}
		return calId;
	}

	/**
	 * Normalize a text (e.g. summary) to chars, numbers, space, ä, ö, ü, ß, Ä, Ö and Ü.
	 */
	public static String normalizeText(String aText) {
		String txt = aText;
		if (null != txt) {
			// Splits on every character that is not a word character, an umlaut or ß, then joins
			// the pieces with single spaces. For example, "Hallo, Welt!" gives Hallo, an empty
			// piece and Welt, joined and trimmed to "Hallo  Welt".
			String[] norm = txt.split("[^\\w\u00DC\u00FC\u00C4\u00E4\u00D6\u00F6\u00DF]");
			if (null != norm) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < norm.length; i++) {
					sb.append(norm[i]);
					sb.append(" ");
				}
				txt = sb.toString().trim();

				// Loops because a single replaceAll pass turns three spaces into two; "Hallo
				// Welt" becomes "Hallo Welt".
				while (-1 != txt.indexOf("  ")) {
					txt = txt.replaceAll("  ", " ");
				}
			}
		}
		return txt;
	}

	/**
	 * Normalizes a text and truncates it after 35 chars at the next blank.
	 */
	public static String truncateText(String aText) {
		String truncatedText = normalizeText(aText);
		if (null != truncatedText) {
			int maxText = 35;
			if (truncatedText.length() > maxText) {

				// Cuts at the first blank at or after index 35, so a word crossing the limit stays
				// whole, or at exactly 35 if there is none; a 50-character text with a blank at 38
				// becomes its first 38 characters plus "...".
				int lastBlank = truncatedText.indexOf(" ", maxText);

				if (-1 == lastBlank) {
					lastBlank = maxText;
				}
				truncatedText = truncatedText.substring(0, lastBlank) + "...";
			}
		}
		return truncatedText;
	}

	public static boolean isNumeric(String aValue) {
		// Needs at least one non-blank character, and the untrimmed value must be all digits, so "
		// 12" is false and "007" is true.
		return ((null != aValue) && (aValue.trim().length() > 0) && (aValue.matches("[0-9]*")));
	}

	private static List getColumnNames(Context ctxt, Uri anUri) {
		List colNames = new ArrayList();

		Cursor cursor = null;
		try {
			// Queries every column; the names come from the cursor itself, so an empty table still
			// gives them. Query exceptions reach the caller, and close failures are only logged at
			// error level.
			cursor = ctxt.getContentResolver().query(anUri, null, null, null, null);

			if (null != cursor) {
				int numCol = cursor.getColumnCount();
				for (int i = 0; i < numCol; i++) {
					colNames.add(cursor.getColumnName(i));
				}
			}
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				if (Log.isLoggable("CM", Log.ERROR)) {
					Log.e("CM", "Error closing cursor!", e);
				}
			}
		}
		return colNames;
	}

	private static void logCursor(Context ctxt, String aUri) {
		// Runs only at verbose level: logs every column of every row under the URI at debug level,
		// between separator lines. Query exceptions reach the caller, so in createCalendar they
		// surface before its own error handling.
		if (Log.isLoggable("CM", Log.VERBOSE)) {

			Uri uri = Uri.parse(aUri);

			Cursor cursor = null;
			try {
				cursor = ctxt.getContentResolver().query(uri, null, null, null, null);

				Log.v("CM", "#$$$$$$$$#######################$$$$$$$$#");

				if (cursor.moveToFirst()) {
					do {
						int numCol = cursor.getColumnCount();
						for (int i = 0; i < cursor.getColumnCount(); i++) {
							String value = cursor.getString(i);
							Log.d("CM", cursor.getColumnName(i) + "=" + value);

						}
						Log.v("CM", "@@@@@@@@#######################@@@@@@@@ " + String.valueOf(numCol));
						Log.v("CM", "#$$$$$$$$#######################$$$$$$$$#");
					} while (cursor.moveToNext());
				}
				Log.v("CM", "#$$$$$$$$#######################$$$$$$$$#");
			} finally {
				try {
					if (cursor != null) {
						cursor.close();
					}
				} catch (Exception e) {
					if (Log.isLoggable("CM", Log.ERROR)) {
						Log.e("CM", "Error closing cursor!", e);
					}
				}
			}
		}
	}
}
