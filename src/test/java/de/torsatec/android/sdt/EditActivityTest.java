package de.torsatec.android.sdt;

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

    private static final TimeZone BERLIN = TimeZone.getTimeZone("Europe/Berlin");
    private final TimeZone defaultZone = TimeZone.getDefault();
    private AppHost host;
    private String calendarId;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(BERLIN);
        host = new AppHost();
        calendarId = new CalendarManager(host.context).getDefaultCalendarId();
    }

    @After
    public void tearDown() {
        host.stop();
        TimeZone.setDefault(defaultZone);
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar cal = Calendar.getInstance(BERLIN);
        cal.clear();
        cal.set(year, month, day, hour, minute);
        return cal.getTimeInMillis();
    }

    private static EditActivity open(Intent intent) {
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        AppHost.idle();
        return editor;
    }

    private Cursor row(long id) {
        Cursor c = host.context.getContentResolver().query(CalendarManager.getEventsUri(host.context),
                new String[] { "title", "dtstart", "duration", "rrule", "eventTimezone", "calendar_id", "eventLocation" },
                "_id=?", new String[] { String.valueOf(id) }, null);
        c.moveToFirst();
        return c;
    }

    @Test
    public void editsASavedAppointment() throws Exception {
        long start = at(2030, Calendar.MAY, 6, 10, 0);
        long id = new CalendarManager(host.context).addEvent(calendarId, start, start + 3600000L, false, "Zahnarzt",
                "Kontrolle", "Europe/Berlin", "Hauptstraße 1", null, null, null);
        EditActivity editor = open(new Intent(Intent.ACTION_EDIT,
                ContentUris.withAppendedId(CalendarManager.getEventsUri(host.context), id)));
        EditText title = editor.findViewById(R.id.edit_event_ereignis_text);
        assertEquals("Zahnarzt", title.getText().toString());
        assertEquals("06.05.2030", editor.startDateButton.getText().toString());

        title.setText("Zahnarzt Dr. Berg");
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
        AppHost.snapshot(editor, new File("/work/shots/editor.png"));
        editor.findViewById(R.id.edit_event_save).performClick();

        Cursor c = row(id);
        assertEquals("Zahnarzt Dr. Berg", c.getString(0));
        assertEquals(at(2030, Calendar.MAY, 6, 11, 30), c.getLong(1));
        assertEquals("P3600S", c.getString(2)); // repeating: a duration instead of the end
        assertTrue(c.getString(3), c.getString(3).contains("FREQ=DAILY"));
        assertEquals("Europe/Berlin", c.getString(4));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(id, shadowOf(editor).getResultIntent().getLongExtra("_id", -1));
    }
}
