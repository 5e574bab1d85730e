/*
 * Checks that EventRedirectActivity turns appointment links into an intent that opens EditActivity
 * with the appointment's fields as extras. redirect() resolves the link through the package
 * manager to the app's own activity, builds the redirect activity with that intent and returns
 * what it started next. Tests then read the extras directly or build the editor from that intent.
 * The default zone is Berlin during each test, so local link times such as 090000 are read as
 * 09:00 Berlin time.
 */
package de.torsatec.android.sdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.sdt.ad.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Appointment links (vevent://publish, http://vevent/publish) open the form editor with that appointment. */
@RunWith(RobolectricTestRunner.class)
public class EventRedirectActivityTest {

    /**
     * Captured before setUp changes the default so tearDown can restore it.
     */
    private final TimeZone defaultZone = TimeZone.getDefault();
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
        TimeZone.setDefault(defaultZone);
    }

    private Intent redirect(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        view.setPackage(host.context.getPackageName());
        // Resolving through the package manager checks that the manifest really routes this link
        // to an activity of the app; a link nothing accepts would fail here on the null result.
        view.setClassName(host.context, host.context.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        EventRedirectActivity redirect = Robolectric.buildActivity(EventRedirectActivity.class, view).setup().get();
        AppHost.idle();
        // The redirect's started intent is the result; the link tests inspect it, the empty-link
        // test only looks at the toast.
        return shadowOf(redirect).getNextStartedActivity();
    }

    @Test
    public void veventLinkOpensTheEditorWithThatAppointment() {
        // The percent-encoded location decodes to Hauptstraße 1, and reminder=15 becomes one entry
        // in the editor's reminder list.
        Intent edit = redirect("vevent://publish?dtstart=20300603T090000&dtend=20300603T100000"
                + "&summary=Zahnarzt&location=Hauptstra%C3%9Fe%201&reminder=15");
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        AppHost.idle();
        assertEquals("Zahnarzt", ((EditText) editor.findViewById(R.id.edit_event_ereignis_text)).getText().toString());
        assertEquals("Hauptstraße 1", ((EditText) editor.findViewById(R.id.edit_event_standort_text)).getText().toString());
        assertEquals("03.06.2030", editor.startDateButton.getText().toString());
        assertEquals("09:00", editor.startTimeButton.getText().toString());
        // The link names no calendar, so the default calendar id is filled in.
        assertEquals(new CalendarManager(host.context).getDefaultCalendarId(), edit.getStringExtra(EditActivity.calendarIdKey));
        assertEquals(1, editor.reminders.size());

        Intent allDay = redirect("http://vevent/publish?dtstart=20300603&summary=Urlaub");
        assertTrue(allDay.getBooleanExtra(EditActivity.allDayKey, false));
    }

    @Test
    public void utcLinkTimeIsTakenAsUtc() {
        // The trailing Z means UTC: 07:00Z is 09:00 in Berlin summer time, but the begin extra
        // must equal the instant 07:00 UTC, not 07:00 local.
        Intent edit = redirect("vevent://publish?dtstart=20300603T070000Z&summary=Zahnarzt");
        assertEquals(java.time.Instant.parse("2030-06-03T07:00:00Z").toEpochMilli(),
                edit.getLongExtra(EditActivity.beginTimeKey, 0L));
    }

    @Test
    public void linkWithoutAppointmentIsReported() {
        // A link with none of the appointment fields starts no editor and shows a toast instead.
        redirect("vevent://publish?foo=bar");
        assertEquals("Kein Termin erkannt", ShadowToast.getTextOfLatestToast());
    }
}
