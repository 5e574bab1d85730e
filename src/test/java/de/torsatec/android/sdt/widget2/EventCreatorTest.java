/*
 * Checks that EventCreator writes a parsed German appointment into the calendar created in setUp,
 * with a calendar content provider registered and the default zone fixed to Berlin. parse() builds
 * an EventWrapper from a sentence, counted from 14 January 2030, 09:30, so relative phrases
 * resolve the same on every run. tearDown restores the zone captured when the test instance was
 * built.
 */
package de.torsatec.android.sdt.widget2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.providers.calendar.CalendarProvider;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.util.calendar.EventInfo;
import de.torsatec.locale.AppointmentFormatter;
import de.torsatec.locale.LocaleBundleLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/** Saving a parsed appointment in the free version, as the app installed here is. */
@RunWith(RobolectricTestRunner.class)
public class EventCreatorTest {

    private static final TimeZone BERLIN = TimeZone.getTimeZone("Europe/Berlin");

    /**
     * Captured when the instance is built, before setUp changes the default, so tearDown can
     * restore it.
     */
    private final TimeZone defaultZone = TimeZone.getDefault();

    private Context context;

    private CalendarManager manager;

    private String calendarId;

    @Before
    public void setUp() {
        // Set before any date is built, so the GregorianCalendar expectations and the parser both
        // use Berlin time.
        TimeZone.setDefault(BERLIN);
        // Registers the provider under its authority so CalendarManager's queries reach it.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
        context = RuntimeEnvironment.getApplication();
        manager = new CalendarManager(context);
        // Kept as a string to compare with EventInfo.getCalendarId().
        calendarId = String.valueOf(CalendarManager.createCalendar(context, "Privat", "home"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
    }

    private static EventWrapper parse(String sentence) {
        AppointmentFormatter formatter = LocaleBundleLoader.createForLocale(Locale.GERMANY);
        // Month 0 is January, so the reference time is 14 January 2030 at 09:30.
        return new EventWrapper(0, formatter.parse(sentence, new GregorianCalendar(2030, 0, 14, 9, 30).getTime()),
                sentence, formatter);
    }

    @Test
    public void savesAParsedAppointmentForOneHourWithoutReminders() {
        EventWrapper wrapper = parse("am 3.2.2031 um 9:45 für 2 Stunden Arzt");
        // A 15-minute reminder is set on the wrapper, and the checks below expect it not to be
        // stored.
        wrapper.reminders = new int[] { 15 };

        long id = EventCreator.createEvent(manager, wrapper);

        assertEquals(id, wrapper.getEventId());
        EventInfo event = manager.getEvent(id);
        long start = new GregorianCalendar(2031, Calendar.FEBRUARY, 3, 9, 45).getTimeInMillis();
        assertEquals(calendarId, event.getCalendarId());
        assertEquals("Arzt", event.getTitle());
        assertEquals(start, event.getStart());
        // Expects exactly one hour, 3,600,000 ms, even though the sentence asks for 2 hours.
        assertEquals(start + 3600000L, event.getEnd());
        assertFalse(event.hasAlarm());
        assertNull(CalendarManager.getReminders(context, id));
    }

    @Test
    public void anAllDayAppointmentKeepsItsFlagAndItsDate() {
        long id = EventCreator.createEvent(manager, parse("am 10. Januar 2031 Inventur"));

        EventInfo event = manager.getEvent(id);
        assertTrue(event.isAllDay());
        // The all-day event is expected at UTC midnight on 10 January 2031 and ends 86,400,000 ms,
        // one day, later, whatever the Berlin default.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(2031, Calendar.JANUARY, 10);
        assertEquals(utc.getTimeInMillis(), event.getStart());
        assertEquals(utc.getTimeInMillis() + 86400000L, event.getEnd());
    }
}
