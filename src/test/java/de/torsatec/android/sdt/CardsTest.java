/*
 * Drives the main screen through Robolectric with spoken sentences and checks the appointment
 * cards it shows. The tests cover texts and pager navigation, list insertion, saving to the
 * calendar provider, a time change with undo, deletion, sharing, the map and reminders. Each test
 * gets a fresh AppHost in setUp, and tearDown restores the free-version checker and stops the
 * host. hear is the common entry: it starts a returning user's session and feeds the recognizer.
 * Saved rows are read back through the content resolver, and times are compared against
 * tomorrowAt, so the checks hold on any run date.
 */
package de.torsatec.android.sdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import de.torsatec.android.sdt.event.ViewHolder;
import de.torsatec.sdt.ad.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The appointment cards of the main screen, each job from the launcher with sentences the recognizer hears. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "de-rDE-w360dp-h640dp-xhdpi")
public class CardsTest {

    private AppHost host;
    /**
     * Set only by hear, so every test that touches the activity must call hear first.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // The checker is set through a static call, so without this reset a test's full-version
        // lambda would carry over into the next test.
        de.torsatec.android.sdt.speech.FullVersionPreferences.setChecker(new de.torsatec.android.sdt.speech.PackageNameChecker());
        host.stop();
    }

    /** Starts the main screen, presses the start button and answers with the sentences. */
    private void hear(String... sentences) throws Exception {
        // Written before launch, so the activity already finds the value when it starts.
        host.context.getSharedPreferences("VActionAppointmentManager", 0).edit().putBoolean("enabledTTSOnline", false).commit();
        // returningUser marks the licence, wizard and tutorial as passed, so launch lands on the
        // main screen.
        activity = host.returningUser().launch(null).get();
        // The launch leaves a dialog open, and dismissing it lets the button click reach the
        // activity; if no dialog appeared this line throws, so every test also relies on one
        // appearing.
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.sdtbutton).performClick();
        // Lets the work posted by the click run before any sentence is fed in.
        AppHost.idle();
        MainScreenTest.hear(sentences);
    }

    private ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.main_layout_event_pager);
    }

    /** The card on the pager's page at the given position. */
    private View card(int position) {
        // ViewPager child order need not follow page position, so the card is found by the index
        // in its ViewHolder tag rather than by child index.
        ViewPager pager = pager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            ViewHolder holder = (ViewHolder) page.getTag();
            if (holder != null && holder.index == position) {
                return page;
            }
        }
        // Reached when the position is not among the pages the pager currently holds as children.
        throw new AssertionError("no card at " + position);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void twoAppointmentsShowAsTwoCardsAndTheButtonsPageBetweenThem() throws Exception {
        // Two sentences give two appointments: the first for tomorrow at 10:00 in Berlin, the
        // second for the day after at 15:00 in Hamburg.
        hear("morgen um 10 Uhr Zahnarzt in Berlin", "übermorgen um 15 Uhr Friseur in Hamburg");
        ViewPager pager = pager();
        assertEquals(2, pager.getAdapter().getCount());
        View first = card(0);
        View second = card(1);
        assertEquals("Zahnarzt", text(first, R.id.label));
        assertEquals("Berlin", text(first, R.id.event_location_label));
        assertEquals("10:00", text(first, R.id.event_dat_uhrzeit));
        assertEquals("Friseur", text(second, R.id.label));
        assertEquals("Hamburg", text(second, R.id.event_location_label));
        assertEquals("15:00", text(second, R.id.event_dat_uhrzeit));
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        // The expected day is computed from the current clock, so the check holds across month
        // ends; on 31 January, for example, it expects "1".
        assertEquals(String.valueOf(tomorrow.get(java.util.Calendar.DAY_OF_MONTH)), text(first, R.id.event_dat_monatstag));
        // The path is relative to the working directory; snapshot creates the missing folders.
        AppHost.snapshot(activity, new File("target/shots/cards.png"));

        View next = activity.findViewById(R.id.main_layout_event_pager_next);
        View previous = activity.findViewById(R.id.main_layout_event_pager_previous);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        AppHost.idle();
        // Next moves one page, so item 0 becomes 1 and previous must then show.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, previous.getVisibility());
        previous.performClick();
        AppHost.idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void anAppointmentInsertedInTheListJoinsItsRows() throws Exception {
        // Stored before hear launches the activity, so the main screen comes up as a list with an
        // EventAdapter instead of the pager.
        host.prefs().putString(host.context.getString(R.string.verwende_liste_oder_pager_im_hauptscreen_key), ViewMode.ListView.label).commit();
        hear("morgen um 10 Uhr Zahnarzt", "morgen um 11 Uhr Friseur");
        de.torsatec.android.sdt.event.EventAdapter adapter = (de.torsatec.android.sdt.event.EventAdapter)
                ((android.widget.ListView) activity.findViewById(R.id.main_screen_list)).getAdapter();
        de.torsatec.android.sdt.event.EventWrapper first = adapter.getEvent(0);
        // Inserting the first event again at position 2 adds a row without dropping it from
        // position 0, so the count goes from 2 to 3; remove then brings it back to 2.
        adapter.insert(first, 2);
        assertEquals(3, adapter.getHelper().getCount());
        assertEquals(first, adapter.getEvent(2));
        adapter.remove(first);
        assertEquals(2, adapter.getHelper().getCount());
    }

    /** The events table of the calendar provider stand-in: start millis by title. */
    private java.util.Map<String, Long> rows() {
        // Column 1 of the projection is dtstart.
        return column(1);
    }

    private java.util.Map<String, Long> ends() {
        // Column 2 of the projection is dtend.
        return column(2);
    }

    /**
     * The title in column 0 keys the map, so a second event with the same title replaces the first
     * one's value.
     */
    private java.util.Map<String, Long> column(int index) {
        java.util.Map<String, Long> rows = new java.util.HashMap<>();
        try (android.database.Cursor c = host.context.getContentResolver().query(android.net.Uri.parse("content://com.android.calendar/events"),
                new String[] {"title", "dtstart", "dtend"}, null, null, null)) {
            // The null check covers a query that returns no cursor, which then yields an empty
            // map.
            while (c != null && c.moveToNext()) {
                rows.put(c.getString(0), c.getLong(index));
            }
        }
        return rows;
    }

    /**
     * Tomorrow at the given hour and minute in the default time zone, with seconds and
     * milliseconds cleared, so it can be compared exactly with whole-minute times stored by the
     * app.
     */
    private static long tomorrowAt(int hour, int minute) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        c.set(java.util.Calendar.HOUR_OF_DAY, hour);
        c.set(java.util.Calendar.MINUTE, minute);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Presses the positive button of the most recent dialog, then idles so the work it triggers
     * finishes; it throws a ClassCastException if that dialog is not an AlertDialog.
     */
    private static void clickPositive() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    @Test
    public void aSavedCardsTimeIsChangedWithThePickerUndoneFromTheUndoBarAndTheCardDeleted() throws Exception {
        hear("morgen um 10 Uhr Zahnarzt in Berlin");
        card(0).findViewById(R.id.event_item_save_event_text).performClick();
        AppHost.idle();
        // the free version saves one hour and no reminders, and says so once
        assertEquals(activity.getString(R.string.reminders_fullversion_dialog_title), org.robolectric.Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        clickPositive();
        // Equality needs Long.valueOf because the map holds boxed values; a missing title gives
        // null and fails.
        assertEquals(Long.valueOf(tomorrowAt(10, 0)), rows().get("Zahnarzt"));
        assertEquals(Long.valueOf(tomorrowAt(11, 0)), ends().get("Zahnarzt"));
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.event_item_remove_event_text).getVisibility());

        // A long click on the start date opens a first dialog; confirming it leads on to the time
        // picker.
        card(0).findViewById(R.id.event_dat_start).performLongClick();
        AppHost.idle();
        clickPositive();
        ((android.app.TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(11, 30);
        clickPositive();
        assertEquals("11:30", text(card(0), R.id.event_dat_uhrzeit));
        assertEquals(Long.valueOf(tomorrowAt(11, 30)), rows().get("Zahnarzt"));
        View undoBar = activity.findViewById(R.id.undobar_view);
        assertEquals(View.VISIBLE, undoBar.getVisibility());

        // Undo returns both the card and the provider row to the original 10:00.
        undoBar.findViewById(R.id.undobar_button).performClick();
        AppHost.idle();
        assertEquals("10:00", text(card(0), R.id.event_dat_uhrzeit));
        assertEquals(Long.valueOf(tomorrowAt(10, 0)), rows().get("Zahnarzt"));
        // A second idle gives the undo bar time to hide before its visibility is checked.
        AppHost.idle();
        assertTrue(undoBar.getVisibility() != View.VISIBLE);

        card(0).findViewById(R.id.event_item_remove_event_text).performClick();
        AppHost.idle();
        assertTrue(rows().isEmpty());
        // After the delete the card offers saving again, and no event rows remain.
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.event_item_save_event_text).getVisibility());
    }

    @Test
    public void theCardsBarsStopTheReadingShareTheAppointmentAndOpenTheMap() throws Exception {
        hear("morgen um 10 Uhr Zahnarzt in Berlin");
        // The stop bar shows while the appointment is being read; pressing it swaps in the start
        // bar.
        View stop = card(0).findViewById(R.id.userActionStopStatusBar);
        assertEquals(View.VISIBLE, stop.getVisibility());
        stop.performClick();
        AppHost.idle();
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.userActionStartStatusBar).getVisibility());

        card(0).findViewById(R.id.sendToStatusBar).performClick();
        AppHost.idle();
        // Sharing starts a chooser for a result; the mail intent itself travels in its
        // EXTRA_INTENT.
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.intent.getAction());
        android.content.Intent mail = chooser.intent.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertTrue(mail.getCharSequenceExtra(android.content.Intent.EXTRA_TEXT).toString().contains("Zahnarzt"));
        android.text.Spanned html = (android.text.Spanned) mail.getCharSequenceExtra(android.content.Intent.EXTRA_TEXT);
        String icsLink = null;
        for (android.text.style.URLSpan link : html.getSpans(0, html.length(), android.text.style.URLSpan.class)) {
            // Only data: links are kept, and the last one among the spans wins; if none is found
            // icsLink stays null and the next line throws.
            icsLink = link.getURL().startsWith("data:") ? link.getURL() : icsLink;
        }
        // The payload starts right after the marker ";base64,", whose length is 8, and flag 0 is
        // Base64.DEFAULT; the bytes are read as UTF-8.
        String linked = new String(android.util.Base64.decode(icsLink.substring(icsLink.indexOf(";base64,") + 8), 0), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(linked, linked.contains("SUMMARY:Zahnarzt"));
        android.net.Uri ics = mail.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        // The attachment is a separate .ics stream read back through the content resolver.
        assertTrue(ics.toString(), ics.getPath().endsWith(".ics"));
        String icsText;
        try (java.io.InputStream in = host.context.getContentResolver().openInputStream(ics)) {
            icsText = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        // The expected date uses the default time zone in the same local pattern, so 10:00
        // tomorrow appears as that date followed by T100000.
        assertTrue(icsText, icsText.contains("SUMMARY:Zahnarzt") && icsText.contains("LOCATION:Berlin")
                && icsText.contains(new java.text.SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new java.util.Date(tomorrowAt(10, 0)))));

        card(0).findViewById(R.id.locationStatusBar).performClick();
        AppHost.idle();
        android.content.Intent map = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // The location bar starts MapViewActivity with the card's place in its extra.
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Berlin", map.getStringExtra(MapViewActivity.locationExtra));
    }

    @Test
    public void theAlarmBarChangesTheRemindersOfASavedAppointmentInTheFullVersion() throws Exception {
        // For this test only, every check reports the full version; tearDown puts the package-name
        // checker back.
        de.torsatec.android.sdt.speech.FullVersionPreferences.setChecker(context -> true);
        hear("morgen um 10 Uhr Zahnarzt in Berlin");
        card(0).findViewById(R.id.event_item_save_event_text).performClick();
        AppHost.idle();
        // Takes the smallest saved event id, or -1 if nothing was saved, in which case the
        // following check fails on a null list.
        long id = reminders().keySet().isEmpty() ? -1 : reminders().keySet().iterator().next();
        // the day-before reminder of tomorrow's appointment already lies in the past
        assertEquals(java.util.Arrays.asList(15, 60), reminders().get(id));

        card(0).findViewById(R.id.alarmStatusBar).performClick();
        AppHost.idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking row 0 and confirming turns the reminders from 15 and 60 minutes into 60 and
        // 1440.
        assertEquals(3, dialog.getListView().getCount());
        dialog.getListView().performItemClick(null, 0, 0);
        clickPositive();
        assertEquals(java.util.Arrays.asList(60, 1440), reminders().get(id));
    }

    /** The reminders table of the calendar provider stand-in: sorted minutes by event id. */
    private java.util.Map<Long, java.util.List<Integer>> reminders() {
        // A TreeMap keeps the ids ascending, so the first key is the smallest id.
        java.util.Map<Long, java.util.List<Integer>> rows = new java.util.TreeMap<>();
        try (android.database.Cursor c = host.context.getContentResolver().query(android.net.Uri.parse("content://com.android.calendar/reminders"),
                new String[] {"event_id", "minutes"}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                rows.computeIfAbsent(c.getLong(0), k -> new java.util.ArrayList<>()).add(c.getInt(1));
            }
        }
        for (java.util.List<Integer> minutes : rows.values()) {
            // Sorting makes the comparison with Arrays.asList independent of the order in which
            // the provider returns rows.
            java.util.Collections.sort(minutes);
        }
        return rows;
    }
}
