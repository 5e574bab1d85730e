/*
 * Drives the settings screen under Robolectric to open the changelog and licence pages, and checks
 * what HtmlViewActivity reports back. tap finds the preference for a string key in the screen's
 * root adapter, clicks it and returns the intent that the settings activity started. show builds
 * HtmlViewActivity from such an intent, checks the loaded HTML and the chosen button, clicks the
 * button and returns the result intent. The test runs the changelog, the read-only licence from
 * settings, and the licence started for a result, in that order on one settings activity.
 */
package de.torsatec.android.util.activities.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceScreen;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;

import de.torsatec.android.sdt.SettingsActivity;
import de.torsatec.android.sdt.calendar.AppIntents;
import de.torsatec.sdt.ad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HtmlViewActivityTest {

    /**
     * Extra key under which the page's result intent carries the id of the button that was
     * pressed.
     */
    private static final String PRESSED = "de.torsatec.sdt.htmlview.EXTRAS_RESULT_PRESSED_BUTTON_ID";

    private static Intent tap(SettingsActivity settings, int key) {
        PreferenceScreen screen = settings.getPreferenceScreen();
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches by identity: the adapter item must be the very Preference object that
            // findPreference returns for the key's string, not merely an equal one.
            if (adapter.getItem(i) == screen.findPreference(settings.getString(key))) {
                // Null parent and view are passed; the position alone selects the preference to
                // click.
                screen.onItemClick(null, null, i, 0);
            }
        }
        return shadowOf(settings).getNextStartedActivity();
    }

    /** Shows the page, checks the app's name is in it and presses the button; returns the result. */
    private static Intent show(Intent intent, Integer button) {
        HtmlViewActivity page = Robolectric.buildActivity(HtmlViewActivity.class, intent).setup().get();
        String html = shadowOf((WebView) page.findViewById(R.id.html_view)).getLastLoadDataWithBaseURL().data;
        // The whole page is the failure message, so a failing run prints it; the page must name
        // the app, and no "${" marker may remain in it.
        assertTrue(html, html.contains("<h3>Sprich Deinen Termin") && !html.contains("${"));
        Button pressed = page.findViewById(button);
        assertEquals(View.VISIBLE, pressed.getVisibility());
        pressed.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        return shadowOf(page).getResultIntent();
    }

    @Test
    public void eulaAndChangelogShowTheAppNameAndReportTheButtonPressed() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        Intent changelog = tap(settings, R.string.zeige_changelog_dialog_key);
        assertEquals(HtmlViewActivity.okButtonId, show(changelog, HtmlViewActivity.okButtonId).getExtras().get(PRESSED));

        Intent readOnlyEula = tap(settings, R.string.zeige_eula_dialog_key);
        // The licence opened from settings is read-only: the OK-button extra is true and the
        // close-button extra is not set at all.
        assertTrue(readOnlyEula.getBooleanExtra("de.torsatec.sdt.htmlview.EXTRAS_BOOL_OK_BUTTON", false)
                && !readOnlyEula.hasExtra("de.torsatec.sdt.htmlview.EXTRAS_BOOL_CLOSE_BUTTON"));

        // Started through AppIntents with a request code, the licence goes through the for-result
        // queue, so it is read from there and its request code is checked.
        AppIntents.showEula(settings, 5557);
        ShadowActivity.IntentForResult eula = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(5557, eula.requestCode);
        // Pressing close is the declining path; show still requires RESULT_OK, so only the button
        // id in the result tells the caller that the licence was declined.
        Intent declined = show(eula.intent, HtmlViewActivity.closeButtonId);
        assertEquals(HtmlViewActivity.closeButtonId, declined.getExtras().get(PRESSED));
    }
}
