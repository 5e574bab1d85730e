/*
 * Tests CalendarManager against a real calendar content provider registered in Robolectric, with
 * the default time zone forced to Europe/Berlin. setUp registers the provider, creates one
 * calendar and keeps its id as a string. Each test then adds, saves, reads or removes events
 * through the manager and checks either the EventInfo it returns or the raw provider row read by
 * eventRow. tearDown restores the zone that was saved when the test object was built, so later
 * tests do not run in Berlin time.
 */
package de.torsatec.android.util.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.android.providers.calendar.CalendarProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalendarManagerTest {

    private static final TimeZone BERLIN = TimeZone.getTimeZone("Europe/Berlin");

    /**
     * Captured when the test object is built, before setUp changes the default, so tearDown can
     * put the original zone back.
     */
    private final TimeZone defaultZone = TimeZone.getDefault();

    private Context context;

    private CalendarManager manager;

    private String calendarId;

    @Before
    public void setUp() {
        // Fixed so the stored and returned times do not depend on the zone of the machine running
        // the tests.
        TimeZone.setDefault(BERLIN);
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
        context = RuntimeEnvironment.getApplication();
        manager = new CalendarManager(context);
        // createCalendar returns a number, but the manager takes calendar ids as strings, hence
        // valueOf.
        calendarId = String.valueOf(CalendarManager.createCalendar(context, "Privat", "home"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
    }

    /**
     * Month is zero-based as in Calendar. For example, at(2030, Calendar.MAY, 6, 10, 0) is 6 May
     * 2030 10:00 Berlin summer time, which is 08:00 UTC.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar cal = Calendar.getInstance(BERLIN);
        // clear() drops the current seconds and milliseconds, so the result is exact to the minute
        // and equal across calls.
        cal.clear();
        cal.set(year, month, day, hour, minute);
        return cal.getTimeInMillis();
    }

    /**
     * Reads columns straight from the provider, so the test sees what was stored and not only what
     * EventInfo reports. The caller must close the cursor. The result of moveToFirst is ignored,
     * so a missing row only fails later in a getter.
     */
    private Cursor eventRow(long id) {
        Cursor row = context.getContentResolver().query(CalendarManager.getEventsUri(context),
                new String[] { "eventLocation", "eventTimezone", "allDay", "dtstart", "dtend" }, "_id=?",
                new String[] { String.valueOf(id) }, null);
        row.moveToFirst();
        return row;
    }

    @Test
    public void savesAnEventAndReadsItBack() {
        long start = at(2030, Calendar.MAY, 6, 10, 0);
        // 3600000 ms is one hour; the three trailing nulls leave the optional arguments unset, so
        // no reminder is created and hasAlarm stays false.
        long id = manager.addEvent(calendarId, start, start + 3600000L, false, "Zahnarzt", "Kontrolle",
                "Europe/Berlin", "Hauptstraße 1", null, null, null);

        EventInfo event = manager.getEvent(id);
        assertEquals(id, event.getId());
        assertEquals(calendarId, event.getCalendarId());
        assertEquals("Zahnarzt", event.getTitle());
        assertEquals("Kontrolle", event.getDescription());
        assertEquals("Hauptstraße 1", event.getLocation());
        assertEquals("Europe/Berlin", event.getTimeZone());
        assertEquals(start, event.getStart());
        assertEquals(start + 3600000L, event.getEnd());
        assertFalse(event.isAllDay());
        assertFalse(event.hasAlarm());
        // Location and time zone are also checked in the provider row, so they are known to be
        // persisted and not just held in the returned object.
        try (Cursor row = eventRow(id)) {
            assertEquals("Hauptstraße 1", row.getString(0));
            assertEquals("Europe/Berlin", row.getString(1));
        }
    }

    @Test
    public void updatesAnEventAndReplacesItsReminders() {
        long start = at(2030, Calendar.MAY, 6, 10, 0);
        long id = manager.addEvent(calendarId, start, start + 3600000L, false, "Zahnarzt", "", null, "", null,
                null, null);

        // An update with an existing id returns that same id, and the calendar id may be null. The
        // end moves to two hours (7200000 ms) after the start, and the two reminders 15 and 60
        // turn hasAlarm on.
        assertEquals(id, manager.saveEvent(id, null, start, start + 7200000L, false, "Zahnarzt Dr. Huber", null,
                null, null, new int[] { 15, 60 }, null, null));
        EventInfo event = manager.getEvent(id);
        assertEquals("Zahnarzt Dr. Huber", event.getTitle());
        assertEquals(start + 7200000L, event.getEnd());
        assertTrue(event.hasAlarm());
        assertArrayEquals(new int[] { 15, 60 }, CalendarManager.getReminders(context, id));

        // setReminders replaces the whole list rather than appending to it: afterwards only 10 is
        // left.
        manager.setReminders(id, new int[] { 10 });
        assertArrayEquals(new int[] { 10 }, CalendarManager.getReminders(context, id));

        // no start or end: the stored times stay
        manager.saveEvent(id, null, null, null, null, "Zahnarzt Dr. Meier", null, null, null, new int[] { 30 }, null, null);
        event = manager.getEvent(id);
        assertEquals("Zahnarzt Dr. Meier", event.getTitle());
        assertEquals(start, event.getStart());
        assertEquals(start + 7200000L, event.getEnd());
        // A reminder array passed to saveEvent also replaces the earlier list, here 10 by 30.
        assertArrayEquals(new int[] { 30 }, CalendarManager.getReminders(context, id));
    }

    @Test
    public void savingUnderAnIdThatIsGoneAddsTheEvent() {
        long start = at(2030, Calendar.MAY, 6, 10, 0);
        // No event is stored under 999, so saveEvent adds a new event in the given calendar and
        // returns a fresh id instead of failing.
        long id = manager.saveEvent(999L, calendarId, start, start + 3600000L, false, "Zahnarzt", null, null, null,
                null, null, null);

        assertNotEquals(999L, id);
        assertNull(manager.getEvent(999L));
        assertEquals("Zahnarzt", manager.getEvent(id).getTitle());
    }

    @Test
    public void savesWithoutAnIdOrAnAllDayFlag() {
        long start = at(2030, Calendar.MAY, 6, 10, 0);
        // A null id also adds a new event.
        long id = manager.saveEvent(null, calendarId, start, start + 3600000L, false, "Zahnarzt", null, null, null,
                null, null, null);
        assertEquals("Zahnarzt", manager.getEvent(id).getTitle());
        // A null all-day flag on add gives a timed event.
        assertFalse(manager.getEvent(manager.addEvent(calendarId, start, start + 3600000L, null, "Friseur", "", null,
                "", null, null, null)).isAllDay());

        // Only the end is changed here; all other fields are null and are left as stored.
        manager.saveEvent(id, null, start, start + 7200000L, null, null, null, null, null, null, null, null);
        assertEquals(start + 7200000L, manager.getEvent(id).getEnd());
    }

    @Test
    public void removesAnEventWithItsReminders() {
        long start = at(2030, Calendar.MAY, 6, 10, 0);
        long id = manager.addEvent(calendarId, start, start + 3600000L, false, "Zahnarzt", "", null, "",
                new int[] { 30 }, null, null);

        // With a calendar id that is not the event's, removal reports false, and the event is
        // still there for the next call to remove.
        assertFalse(manager.removeEvent("77", id));
        assertTrue(manager.removeEvent(calendarId, id));
        assertNull(manager.getEvent(id));
        // Once the event is gone, getReminders returns null rather than an empty array.
        assertNull(CalendarManager.getReminders(context, id));
    }

    @Test
    public void listsWritableCalendarsAndPrefersTheGmailOne() {
        // A second writable calendar whose account name is a mail address; the test expects it to
        // become the default.
        String gmail = String.valueOf(CalendarManager.createCalendar(context, "Google", "anna@gmail.com"));
        ContentValues readOnly = new ContentValues();
        readOnly.put("calendar_displayName", "Feiertage");
        // 200 is the read access level of the calendar contract, so this calendar must not appear
        // in the writable list.
        readOnly.put("calendar_access_level", 200);
        context.getContentResolver().insert(CalendarManager.getCalendarsUri(context), readOnly);

        CalendarInfo[] calendars = manager.getCalendars();
        // Only the two writable calendars come back, in the order they were created; the read-only
        // one is filtered out.
        assertEquals(2, calendars.length);
        assertEquals("home", calendars[0].name);
        assertEquals(calendarId, calendars[0].id);
        // toString gives the second argument that was passed to createCalendar, the same value
        // held in name.
        assertEquals("anna@gmail.com", calendars[1].toString());
        // The mail-address calendar is chosen as default even though the other one was created
        // first.
        assertEquals(gmail, manager.getDefaultCalendarId());
    }

    @Test
    public void anAllDayEventKeepsItsFlagAndItsDate() {
        // Times of 10:30 to 11:30 are passed in, yet the all-day event must be stored on whole
        // days.
        long id = manager.addEvent(calendarId, at(2030, Calendar.MAY, 6, 10, 30), at(2030, Calendar.MAY, 6, 11, 30),
                true, "Geburtstag", "", null, "", null, null, null);

        assertTrue(manager.getEvent(id).isAllDay());
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(2030, Calendar.MAY, 6);
        try (Cursor row = eventRow(id)) {
            // allDay is stored as 1, dtstart as 6 May 2030 00:00 UTC and dtend as one day
            // (86400000 ms) later; the hours passed in are dropped.
            assertEquals(1, row.getInt(2));
            assertEquals(utc.getTimeInMillis(), row.getLong(3));
            assertEquals(utc.getTimeInMillis() + 86400000L, row.getLong(4));
        }
    }
}
