/*
 * Drives the form editor, EditActivity, through Robolectric with the default time zone set to
 * Europe/Berlin, and checks what it writes to the calendar provider. Each test either seeds an
 * event with CalendarManager and opens it through an ACTION_EDIT intent on the events URI, or
 * opens the editor with an ACTION_INSERT intent that carries extras. It then works the date, time
 * and list dialogs, clicks save, and reads the stored row back with row() or CalendarManager.
 * Expected times come from at(), so they depend on the same Berlin zone that setUp installs and
 * tearDown restores. The last two tests also drive EditAlertActivity, the screen for a custom
 * reminder.
 */
package de.torsatec.android.sdt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.sdt.ad.R;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The form editor: editing a saved appointment, creating one from another app, reminders, startup choice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditActivityTest {

    /**
     * The same zone is used for the JVM default and for at(), so expected milliseconds and the
     * dd.MM.yyyy button texts do not depend on the machine that runs the tests.
     */
    private static final TimeZone BERLIN = TimeZone.getTimeZone("Europe/Berlin");
    /**
     * Captured when the test instance is built, before setUp changes the default, so tearDown can
     * restore the zone the runner started with.
     */
    private final TimeZone defaultZone = TimeZone.getDefault();
    private AppHost host;
    /**
     * Id of the provider's default calendar, looked up once per test; seeded events and insert
     * intents use it so saved rows land in a known calendar.
     */
    private String calendarId;

    @Before
    public void setUp() throws Exception {
        // Set before AppHost and the editor are created, so anything they read from the default
        // zone already sees Berlin.
        TimeZone.setDefault(BERLIN);
        host = new AppHost();
        calendarId = new CalendarManager(host.context).getDefaultCalendarId();
    }

    @After
    public void tearDown() {
        // Undoes setUp in reverse order: the host is stopped first, then the original zone comes
        // back.
        host.stop();
        TimeZone.setDefault(defaultZone);
    }

    /**
     * Gives epoch milliseconds for a Berlin wall-clock time, with a zero-based month as in
     * Calendar; for example at(2030, Calendar.MAY, 6, 10, 0) is 6 May 2030 10:00 local time, which
     * is 08:00 UTC in summer time.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar cal = Calendar.getInstance(BERLIN);
        // clear() drops the current time's seconds and milliseconds, which set() leaves alone, so
        // two calls with the same arguments return equal values.
        cal.clear();
        cal.set(year, month, day, hour, minute);
        return cal.getTimeInMillis();
    }

    /**
     * Runs the editor through its setup lifecycle for the given intent, then idles so that loaded
     * data and any dialog are in place before the test looks at them.
     */
    private static EditActivity open(Intent intent) {
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        AppHost.idle();
        return editor;
    }

    /**
     * Reads the stored event by _id. The projection fixes the indexes the tests use: 0 title, 1
     * dtstart, 2 duration, 3 rrule, 4 eventTimezone, 5 calendar_id, 6 eventLocation. The cursor is
     * returned open and positioned on the first row.
     */
    private Cursor row(long id) {
        Cursor c = host.context.getContentResolver().query(CalendarManager.getEventsUri(host.context),
                new String[] { "title", "dtstart", "duration", "rrule", "eventTimezone", "calendar_id", "eventLocation" },
                "_id=?", new String[] { String.valueOf(id) }, null);
        // The result of moveToFirst is ignored, so a missing id only shows up when a later getter
        // fails on the empty cursor.
        c.moveToFirst();
        return c;
    }

    @Test
    public void editsASavedAppointment() throws Exception {
        long start = at(2030, Calendar.MAY, 6, 10, 0);
        // Seeds a one-hour event from 10:00 to 11:00 with a title, description, Berlin zone and
        // location, so that the edits below change its time, title and repeat.
        long id = new CalendarManager(host.context).addEvent(calendarId, start, start + 3600000L, false, "Zahnarzt",
                "Kontrolle", "Europe/Berlin", "Hauptstraße 1", null, null, null);
        EditActivity editor = open(new Intent(Intent.ACTION_EDIT,
                ContentUris.withAppendedId(CalendarManager.getEventsUri(host.context), id)));
        EditText title = editor.findViewById(R.id.edit_event_ereignis_text);
        assertEquals("Zahnarzt", title.getText().toString());
        // The start button shows the seeded date as two-digit day and month followed by the year.
        assertEquals("06.05.2030", editor.startDateButton.getText().toString());

        title.setText("Zahnarzt Dr. Berg");
        // The start moves to 11:30 and the end to 12:30, keeping one hour between them, which is
        // what the P3600S check below expects.
        editor.startTimeButton.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(11, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        editor.endTimeButton.performClick();
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(12, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Spinner repeat = editor.findViewById(R.id.edit_event_wiederholung_spinner);
        repeat.setSelection(1); // daily
        AppHost.idle();
        editor.repeatEndButton.performClick();
        AlertDialog ends = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(ends.getListView()).performItemClick(4); // "after 3"
        AppHost.idle();
        // The button label, and not just the stored rule, has to reflect the chosen count.
        assertEquals("Endet nach 3 Terminen", editor.repeatEndButton.getText().toString());
        // Writes a rendered image of the form under target/shots; the screen qualifiers on the
        // class fix the size it is drawn at.
        AppHost.snapshot(editor, new File("target/shots/editor.png"));
        editor.findViewById(R.id.edit_event_save).performClick();

        Cursor c = row(id);
        assertEquals("Zahnarzt Dr. Berg", c.getString(0));
        // Traced through at(): 11:30 on the same 6 May. The 11:30 to 12:30 span is 3600 seconds,
        // which the next assertion expects as the stored duration.
        assertEquals(at(2030, Calendar.MAY, 6, 11, 30), c.getLong(1));
        assertEquals("P3600S", c.getString(2)); // repeating: a duration instead of the end
        // Only the presence of the FREQ and COUNT parts is checked, so their order inside the rule
        // does not matter.
        assertTrue(c.getString(3), c.getString(3).contains("FREQ=DAILY") && c.getString(3).contains("COUNT=3"));
        assertEquals("Europe/Berlin", c.getString(4));
        // The editor ends with RESULT_OK and returns the edited event's _id, the same id the row
        // was seeded with.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(id, shadowOf(editor).getResultIntent().getLongExtra("_id", -1));
    }

    @Test
    public void createsAnEventFromAnotherAppsInsert() {
        long start = at(2030, Calendar.JUNE, 3, 9, 0);
        // Uses the calendar provider's extra names: begin and end in milliseconds, a weekly rule
        // on Mondays, a calendar id and an int array of reminder minutes.
        Intent insert = new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event")
                .putExtra("title", "Elternabend").putExtra("eventLocation", "Schule")
                .putExtra("beginTime", start).putExtra("endTime", start + 7200000L)
                .putExtra("rrule", "FREQ=WEEKLY;BYDAY=MO").putExtra("calendar_id", calendarId)
                .putExtra("alarms", new int[] { 30 });
        EditActivity editor = open(insert);
        // The rule from the intent has to be shown as the weekly spinner entry, whose label begins
        // with the weekday wording.
        assertTrue(((Spinner) editor.findViewById(R.id.edit_event_wiederholung_spinner)).getSelectedItem().toString()
                .startsWith("Wöchentlich am "));
        editor.findViewById(R.id.edit_event_save).performClick();

        // The new row's id is known only from the result intent, because no event existed before
        // save.
        long id = shadowOf(editor).getResultIntent().getLongExtra("_id", -1);
        Cursor c = row(id);
        assertEquals("Elternabend", c.getString(0));
        assertEquals(start, c.getLong(1));
        // Two hours from end minus begin, 7200000 ms, stored as P7200S because the event repeats.
        assertEquals("P7200S", c.getString(2));
        assertTrue(c.getString(3), c.getString(3).contains("FREQ=WEEKLY") && c.getString(3).contains("BYDAY=MO"));
        assertEquals(calendarId, c.getString(5));
        assertEquals("Schule", c.getString(6));
        // The single 30-minute alarm extra becomes the event's only reminder.
        assertArrayEquals(new int[] { 30 }, CalendarManager.getReminders(host.context, id));
    }

    /**
     * An end date picked before the start is refused with a toast, and the end date goes back to
     * the start's day; nothing is saved in this test, so no calendar id is given.
     */
    @Test
    public void endBeforeStartIsRepairedWithTheEditorsMessage() {
        long start = at(2030, Calendar.JUNE, 3, 9, 0);
        EditActivity editor = open(new Intent(Intent.ACTION_INSERT).putExtra("title", "Probe")
                .putExtra("beginTime", start).putExtra("endTime", start + 3600000L));
        editor.endDateButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // 1 June is two days before the 3 June start; Calendar.JUNE keeps the zero-based month
        // right.
        picker.updateDate(2030, Calendar.JUNE, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();

        assertEquals("Das Ende liegt vor dem Beginn.", ShadowToast.getTextOfLatestToast());
        assertEquals("03.06.2030", editor.endDateButton.getText().toString());
    }

    @Test
    public void anEndTimeBeforeTheStartBecomesAnHourAfterIt() {
        // Start is 14:00; the end is then set to 12:15, before it, and after the toast the saved
        // end is expected at 15:00, one hour after the start.
        long start = at(2030, Calendar.JUNE, 3, 14, 0);
        EditActivity editor = open(new Intent(Intent.ACTION_INSERT).putExtra("title", "Probe").putExtra("calendar_id", calendarId)
                .putExtra("beginTime", start).putExtra("endTime", start + 3600000L));
        editor.endTimeButton.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(12, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("Das Ende liegt vor dem Beginn.", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.edit_event_save).performClick();

        long id = shadowOf(editor).getResultIntent().getLongExtra("_id", -1);
        // getEvent gives the stored end directly, compared with at() for 15:00 on 3 June.
        assertEquals(at(2030, Calendar.JUNE, 3, 15, 0), new CalendarManager(host.context).getEvent(id).getEnd());
    }

    @Test
    public void choosingACountReplacesTheRulesEndDate() {
        long start = at(2030, Calendar.MAY, 6, 10, 0);
        // Seeded with a rule that is limited by an UNTIL date of 20 May 2030 instead of a count.
        long id = new CalendarManager(host.context).addEvent(calendarId, start, start + 3600000L, false, "Kurs",
                null, "Europe/Berlin", null, null, "FREQ=DAILY;UNTIL=20300520", null);
        EditActivity editor = open(new Intent(Intent.ACTION_EDIT,
                ContentUris.withAppendedId(CalendarManager.getEventsUri(host.context), id)));
        editor.repeatEndButton.performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(4); // "after 3"
        AppHost.idle();
        editor.findViewById(R.id.edit_event_save).performClick();
        String rrule = row(id).getString(3);
        // The count has to replace the date limit, not sit beside it in the rule.
        assertTrue(rrule, rrule.contains("COUNT=3") && !rrule.contains("UNTIL"));
    }

    @Test
    public void aOneDayAllDayEventEndsOnItsOwnDay() {
        long start = at(2030, Calendar.JUNE, 3, 0, 0);
        // Seeded as all-day from midnight with a one-hour span; per the inline note it is stored
        // as one day. The editor must show the end on the start's own day, 03.06.2030, not the
        // next day.
        long id = new CalendarManager(host.context).addEvent(calendarId, start, start + 3600000L, true, "Urlaub", // stored as P1D
                null, null, null, null, "FREQ=WEEKLY;COUNT=3", null);
        EditActivity editor = open(new Intent(Intent.ACTION_EDIT,
                ContentUris.withAppendedId(CalendarManager.getEventsUri(host.context), id)));
        assertEquals("03.06.2030", editor.startDateButton.getText().toString());
        assertEquals("03.06.2030", editor.endDateButton.getText().toString());
    }

    @Test
    public void withNoDataAsksWhichEditorAndRemembersAlways() {
        // An insert intent without any extras makes the editor ask which editor to use instead of
        // only showing the form.
        EditActivity editor = open(new Intent(Intent.ACTION_INSERT));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        assertTrue(choice.getListView().getAdapter().getItem(0).toString().startsWith("Per Sprache"));
        assertTrue(!choice.getListView().getAdapter().isEnabled(0)); // restricted version: voice editor locked
        // The form editor at index 1 is preselected, as index 0 is disabled.
        assertEquals(1, choice.getListView().getCheckedItemPosition());
        choice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // "Immer"
        AppHost.idle();

        // The neutral button stores the chosen index 1 under setting_editor_mode in the EA
        // preferences; the default of -1 shows whether the key was written at all.
        assertEquals(1, editor.getSharedPreferences("EA", 0).getInt("setting_editor_mode", -1));
        // Choosing the form keeps the editor running and closes the choice dialog.
        assertTrue(!editor.isFinishing());
        assertTrue(!choice.isShowing());
    }

    @Test
    public void customReminderTypedInEditAlertBecomesTheEventsReminder() {
        long start = at(2030, Calendar.JUNE, 3, 9, 0);
        EditActivity editor = open(new Intent(Intent.ACTION_INSERT).putExtra("title", "Flug")
                .putExtra("beginTime", start).putExtra("endTime", start + 3600000L).putExtra("calendar_id", calendarId));
        // Adding a reminder creates the row whose type control is clicked next; that control is a
        // Button opening a list dialog, as the cast further down shows.
        editor.findViewById(R.id.edit_event_erinnerungen_add_button).performClick();
        editor.findViewById(R.id.edit_event_erinnerung_spinner).performClick();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(types.getListView()).performItemClick(types.getListView().getCount() - 1); // custom
        // The custom entry starts EditAlertActivity for a result. The test builds that activity
        // from the same request, runs it, and hands its result back to the editor with
        // receiveResult.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;

        EditAlertActivity alert = Robolectric.buildActivity(EditAlertActivity.class, request).setup().get();
        ((EditText) alert.findViewById(R.id.alarm_edit)).setText("2");
        alert.findViewById(R.id.alarm_button).performClick(); // minutes -> hours
        alert.findViewById(R.id.alarm_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(alert).getResultCode());
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(alert).getResultIntent());
        assertEquals("Benutzerdefiniert (2 Stunden)",
                ((Button) editor.findViewById(R.id.edit_event_erinnerung_spinner)).getText().toString());
        editor.findViewById(R.id.edit_event_save).performClick();

        long id = shadowOf(editor).getResultIntent().getLongExtra("_id", -1);
        // The 2 hours chosen in the alert screen are saved as 120 minutes.
        assertArrayEquals(new int[] { 120 }, CalendarManager.getReminders(host.context, id));
    }

    @Test
    public void aReminderOfNinetyMinutesComesBackUnchanged() {
        // A value of 90 confirmed without changes must come back as the same string, not converted
        // into another unit.
        Intent request = new Intent().putExtra(EditAlertActivity.extrasStringValue, "90");
        EditAlertActivity alert = Robolectric.buildActivity(EditAlertActivity.class, request).setup().get();
        alert.findViewById(R.id.alarm_ok).performClick();
        assertEquals("90", shadowOf(alert).getResultIntent().getStringExtra(EditAlertActivity.extrasStringValue));
    }
}
