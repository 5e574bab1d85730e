/*
 * Drives the map screen through Robolectric, as the editor opens it with only a location extra.
 * The geocoder is seeded through PlaceBook, and the test checks that the screen centres on the
 * named place, shows one pin overlay, offers typed-address suggestions and returns the chosen
 * address when it finishes. Geocoding and centring complete on later looper turns, so every check
 * waits through the local await helper.
 */
package de.torsatec.android.sdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.maps.MapView;

import de.torsatec.sdt.ad.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The map screen as the editor (111) and the card's location bar (5559) open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapViewActivityTest {

    /**
     * Polls up to 200 times, sleeping 10 ms and idling the main looper after each miss, so it
     * waits about two seconds at most. It does not fail on timeout; the caller's next assertion
     * reports it. AppHost.idle runs once more after the loop.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppHost.idle();
    }

    @Test
    public void searchesPinsAndReturnsTheChosenAddress() throws Exception {
        // One address under "Marienplatz", so the screen can centre without asking for a choice.
        PlaceBook.put("Marienplatz", PlaceBook.address("Marienplatz", "1", "80331", "München", 48.137154, 11.576124));
        // Two addresses under one name, in the order München then Berlin; the suggestion list
        // below relies on that order.
        PlaceBook.put("Hauptstraße 5", PlaceBook.address("Hauptstraße", "5", "80331", "München", 48.1, 11.5),
                PlaceBook.address("Hauptstraße", "5", "10827", "Berlin", 52.48, 13.35));
        // as the editor's place button opens it (request 111): the place field's text, no user attribute
        Intent intent = new Intent().putExtra(MapViewActivity.locationExtra, "Marienplatz");
        MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class, intent).setup().windowFocusChanged(true).get();
        MapView map = (MapView) activity.findViewById(R.id.map_view);
        // Centre latitude in microdegrees: 48.137154 × 1,000,000 = 48137154.
        await(() -> map.getMapCenter() != null);
        assertEquals(48137154, map.getMapCenter().getLatitudeE6());
        assertEquals(1, map.getOverlays().size());

        // typing: suggestions from the geocoder, the second one chosen moves the pin
        activity.locationField.requestFocus();
        activity.locationField.setText("Hauptstraße 5");
        await(() -> activity.locationField.isPopupShowing());
        // Both stored "Hauptstraße 5" addresses are offered, as PlaceBook returns them.
        assertEquals(2, activity.locationField.getAdapter().getCount());
        AppHost.snapshot(activity, new File("target/shots/map.png"));
        android.widget.ListView list = org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Position 1 is the second address put above, the Berlin one.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppHost.idle();
        // 52.48 × 1,000,000 = 52480000, so the map moved to the chosen address.
        assertEquals(52480000, map.getMapCenter().getLatitudeE6());
        // The field text is the address's two lines joined by a space: "Hauptstraße 5" and "10827
        // Berlin".
        assertEquals("Hauptstraße 5 10827 Berlin", activity.locationField.getText().toString());

        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The chosen text comes back under the same extra key the screen was opened with.
        assertEquals("Hauptstraße 5 10827 Berlin", result.getStringExtra(MapViewActivity.locationExtra));
    }
}
