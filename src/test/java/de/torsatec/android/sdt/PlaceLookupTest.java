/*
 * Tests the address lookup for a voice appointment. setUp builds the shared start: a returning
 * user's main screen, its first dialog dismissed, the start button pressed and "morgen um 10 Uhr
 * Zahnarzt" heard, with PlaceBook knowing one Berlin address for "Zahnarzt". Each test then
 * answers the place question, saves by voice or opens the map from the card. It reads the outcome
 * from the card's location label or the calendar provider. MainScreenTest.hear feeds the
 * recognizer, and MainScreenTest.spoken returns the last text read aloud.
 */
package de.torsatec.android.sdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.maps.MapView;

import de.torsatec.sdt.ad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Addresses looked up for a voice appointment, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE-w360dp-h640dp-xhdpi")
public class PlaceLookupTest {

    private AppHost host;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Stored before the launch on the next line, so the main screen starts with it already in
        // place.
        host.context.getSharedPreferences("VActionAppointmentManager", 0).edit().putBoolean("enabledTTSOnline", false).commit();
        activity = host.returningUser().launch(null).get();
        // Relies on the launch showing a dialog, which a returning user still gets.
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.sdtbutton).performClick();
        AppHost.idle();
        // Seeded before the sentence is heard, so the lookup made for the title "Zahnarzt" can
        // find it.
        PlaceBook.put("Zahnarzt", PlaceBook.address("Alexanderplatz", "1", "10178", "Berlin", 52.52, 13.41));
        MainScreenTest.hear("morgen um 10 Uhr Zahnarzt");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private String place() {
        // Needs the appointment card to be shown; its location label is where every place result
        // lands.
        return ((TextView) activity.findViewById(R.id.event_item_layout_view_scrollview).findViewById(R.id.event_location_label)).getText().toString();
    }

    /** (a) The place question answered with a street found twice: the choice dialog puts the chosen one on the card. */
    @Test
    public void spokenPlaceWithTwoMatchesIsChosenInTheDialog() throws Exception {
        PlaceBook.put("Hauptstraße 5", PlaceBook.address("Hauptstraße", "5", "80331", "München", 48.1, 11.5),
                PlaceBook.address("Hauptstraße", "5", "10827", "Berlin", 52.48, 13.35));
        // This voice command makes the app ask for the place, which the next assertion checks by
        // the spoken question.
        MainScreenTest.hear("ort ändern");
        assertEquals("Wie lautet der Ort?", MainScreenTest.spoken());
        MainScreenTest.hear("Hauptstraße 5");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Four rows although the geocoder returns two addresses; the spoken text itself sits at
        // position 1.
        assertEquals(4, dialog.getListView().getCount());
        assertEquals("Hauptstraße 5", dialog.getListView().getItemAtPosition(1));
        // Row 3 is the last row and carries the Berlin address, as the card check below shows.
        shadowOf(dialog).clickOnItem(3);
        AppHost.idle();
        assertFalse(dialog.isShowing());
        // The card formats the address as country, postal code, city, street and number; trim
        // removes surrounding spaces.
        assertEquals("Deutschland 10827 Berlin Hauptstraße 5", place().trim());
    }

    /** (b) A place the geocoder does not know: no dialog, the card keeps what was said. */
    @Test
    public void spokenPlaceWithoutMatchKeepsTheSpokenText() throws Exception {
        MainScreenTest.hear("ort ändern");
        // "Nirgendwo" has no PlaceBook entry, so the lookup returns an empty list.
        MainScreenTest.hear("Nirgendwo");
        // The latest dialog is the one dismissed in setUp, so no new dialog appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Nirgendwo", place());
    }

    /** (d) "speichern" with no place said: the title is looked up and its one address is the saved event's location. */
    @Test
    public void saveLooksTheAddressUpAndSavesIt() throws Exception {
        // No place was said, so saving looks up the title and uses its one stored address.
        MainScreenTest.hear("speichern");
        try (Cursor saved = host.context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] {CalendarContract.Events.TITLE, CalendarContract.Events.EVENT_LOCATION}, null, null, null)) {
            assertTrue(saved.moveToFirst());
            assertEquals("Zahnarzt", saved.getString(0));
            // Same country-first format as the choice dialog puts on the card.
            assertEquals("Deutschland 10178 Berlin Alexanderplatz 1", saved.getString(1).trim());
        }
    }

    /** The card's location bar opens the map (5559) on the title's address; the place named at the pin comes back onto the card. */
    @Test
    public void cardLocationBarOpensTheMapAndTakesItsPlace() throws Exception {
        // The location bar starts the map for a result, which Robolectric records instead of
        // running.
        activity.findViewById(R.id.event_item_layout_view_scrollview).findViewById(R.id.locationStatusBar).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5559, started.requestCode);
        // The map is built from the recorded intent, as the system would start it.
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, started.intent).setup().get();
        AppHost.idle();
        MapView view = (MapView) map.findViewById(R.id.map_view);
        // 52.52 × 1,000,000 = 52520000, the title's stored address, so the card passed its place
        // to the map.
        assertEquals(52520000, view.getMapCenter().getLatitudeE6());
        long t = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (10, 10) with down time and event time equal is sent as the tap on
        // the map.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.idle();
        map.finish();
        // The map's result is fed back under the recorded intent, as the system would deliver it
        // to the card.
        shadowOf(activity).receiveResult(started.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        AppHost.idle();
        // The map returns the address-line format, "Alexanderplatz 1 10178 Berlin", not the
        // country-first one.
        assertEquals("Alexanderplatz 1 10178 Berlin", place());
    }
}
