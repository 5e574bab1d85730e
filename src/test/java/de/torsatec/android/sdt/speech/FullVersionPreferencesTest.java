/*
 * Checks that premium preference keys are gated by whether the full version is detected. In the
 * free case a premium boolean written through FullVersionPreferences reads back false, is absent
 * from the default preferences, and is rejected by the change listener; in the full case the
 * static checker is swapped before an instance is built and the value is kept. The @After restores
 * the package-name checker because the static setting would otherwise reach other tests.
 */
package de.torsatec.android.sdt.speech;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import de.torsatec.sdt.ad.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullVersionPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String businessCalendar = context.getString(R.string.verwende_kalender_gesch_key);

    @After
    public void restoreTheInstalledPackageCheck() {
        FullVersionPreferences.setChecker(new PackageNameChecker());
    }

    @Test
    public void theFreeVersionRefusesAPremiumKey() {
        FullVersionPreferences prefs = new FullVersionPreferences(context);
        assertFalse(prefs.isFullVersion());

        prefs.setBoolean(businessCalendar, true).commit();
        // Even with a default of true the read yields false, so in the free version premium keys
        // read as off.
        assertFalse(prefs.getBoolean(businessCalendar, true));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(businessCalendar, false));

        CheckBoxPreference checkBox = new CheckBoxPreference(context);
        checkBox.setKey(businessCalendar);
        // Returning false from onPreferenceChange keeps a settings checkbox from taking the new
        // value.
        assertFalse(prefs.onPreferenceChange(checkBox, true));
    }

    @Test
    public void theFullVersionStoresAPremiumKey() {
        new FullVersionPreferences(context);
        FullVersionPreferences.setChecker(installed -> true);
        // This instance is built after the swap, so it sees the full version.
        FullVersionPreferences prefs = new FullVersionPreferences(context);

        prefs.setBoolean(businessCalendar, true).commit();
        assertTrue(prefs.getBoolean(businessCalendar, false));
    }
}
