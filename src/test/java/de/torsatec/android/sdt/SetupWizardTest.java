/*
 * Drives the app's first-start sequence (EULA, tutorial, wizard, changelog) and its setup wizard
 * through Robolectric, then checks what each step wrote to the default shared preferences. Each
 * test builds a fresh AppHost, launches or builds activities, clicks the shown dialogs and wizard
 * buttons, then hands the finished activity's result code and intent back to its caller with
 * receiveResult, since Robolectric records start requests but does not run them. The started
 * helper drains the shadow's queue of activities started for result until it meets the wanted
 * request code, so a later call only sees starts not yet consumed. Tests that force the full
 * version rely on tearDown to restore the package-name check.
 */
package de.torsatec.android.sdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.speech.RecognizerIntent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ListView;

import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.sdt.speech.PackageNameChecker;
import de.torsatec.android.sdt.wizard.ConfigWizardModel;
import de.torsatec.android.util.IdResources;
import de.torsatec.android.util.calendar.CalendarInfo;
import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.sdt.ad.R;
import de.torsatec.wizardpager.ViewIds;
import de.torsatec.wizardpager.WizardActivity;
import de.torsatec.wizardpager.wizard.model.Page;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The first-start gate (EULA, tutorial, wizard, changelog) and the setup wizard, from the launcher and from settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SetupWizardTest {

    /**
     * Holds the launcher activity and the app context; built anew for each test and stopped in
     * tearDown.
     */
    private AppHost host;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // The same default preferences the app writes its flags to, so the assertions read what
        // the code under test committed.
        prefs = PreferenceManager.getDefaultSharedPreferences(host.context);
    }

    @After
    public void tearDown() {
        // The checker is set through a static method, so a test that forced the full version would
        // otherwise carry that into the next test.
        FullVersionPreferences.setChecker(new PackageNameChecker());
        host.stop();
    }

    @Test
    public void firstStartShowsTheEulaThenTheTutorialThenTheWizard() throws Exception {
        // launch(null) starts the main activity without an intent; on fresh preferences it shows
        // the EULA dialog first.
        Activity main = host.launch(null).get();
        eulaDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-looper work so the click's effects, the preference write and the
        // tutorial start, happen before the asserts.
        AppHost.idle();
        assertTrue(prefs.getBoolean(string(R.string.eula_accepted), false));
        IntentForResult tutorial = started(main, 6556);
        assertEquals(TutorialActivity.class.getName(), tutorial.intent.getComponent().getClassName());
        // The wizard must not start before the tutorial returns; this call also drains anything
        // else started so far, so the next lookup of 5556 sees only later starts.
        assertEquals(null, started(main, 5556));
        // Returning RESULT_OK for the tutorial's own intent is what moves the main activity to the
        // next step of the gate.
        shadowOf(main).receiveResult(tutorial.intent, Activity.RESULT_OK, null);
        AppHost.idle();
        assertTrue(prefs.getBoolean(string(R.string.tutorial_passed), false));
        // The wizard is identified by its model class name extra, not by the component it starts.
        IntentForResult wizard = started(main, 5556);
        assertEquals(ConfigWizardModel.class.getName(), wizard.intent.getStringExtra("modelclassname"));
    }

    @Test
    public void decliningTheEulaEndsTheApp() throws Exception {
        Activity main = host.launch(null).get();
        eulaDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        // Declining finishes the main activity without recording acceptance and without starting
        // the tutorial.
        assertTrue(main.isFinishing());
        assertFalse(prefs.getBoolean(string(R.string.eula_accepted), false));
        assertEquals(null, started(main, 6556));
    }

    @Test
    public void wizardAtFirstStartCreatesTheAppCalendarWhenItsNameIsChosen() throws Exception {
        // Empties the calendar provider, so a calendar named after the app can only exist
        // afterwards if the wizard created it.
        host.context.getContentResolver().delete(CalendarContract.Calendars.CONTENT_URI, null, null);
        Activity main = host.launch(null).get();
        eulaDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        shadowOf(main).receiveResult(started(main, 6556).intent, Activity.RESULT_OK, null);
        AppHost.idle();
        Intent wizard = started(main, 5556).intent;
        ShadowDialog.getLatestDialog().dismiss(); // the licence stand-in's refusal over the main screen

        // Builds the wizard from the captured intent by hand, because the start request was only
        // recorded.
        WizardActivity activity = Robolectric.buildActivity(WizardActivity.class, wizard).setup().get();
        // The EULA was already accepted in the dialog, so at first start the wizard holds just the
        // calendar and speech pages; page keys equal the page title strings.
        assertEquals(titles(R.string.wp_calendar_page, R.string.wp_speechrecognition_page), pageKeys(activity));
        ListView choices = (ListView) activity.findViewById(android.R.id.list);
        // Choosing row 0 completes the calendar page so Next can move on.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        AppHost.idle();
        Button next = (Button) activity.findViewById(ViewIds.next_button);
        ViewPager pager = (ViewPager) activity.findViewById(ViewIds.pager);
        next.performClick();
        AppHost.idle();
        // Pager index 1 is the speech recognition page.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(next.isEnabled()); // the speech page is done: the host's recognizer (AppHost) is there
        AppHost.snapshot(activity, new File("target/shots/wizard.png"));
        // Leaves the speech page for the final step.
        next.performClick();
        AppHost.idle();
        next.performClick(); // finish on the review step
        assertTrue(activity.isFinishing());

        // Only once the wizard's result reaches the main activity are the calendar created and the
        // preferences below written.
        shadowOf(main).receiveResult(wizard, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        AppHost.idle();
        CalendarInfo created = calendar(string(R.string.app_name));
        assertNotNull(created);
        // The chosen calendar id is stored twice, as a string under one key and parsed as a long
        // under another; both must match the created calendar.
        assertEquals(created.id, prefs.getString(string(R.string.verwende_kalender_liste_key), null));
        assertEquals(Long.parseLong(created.id), prefs.getLong(string(R.string.dnfo_acal_id_p), -1));
        assertTrue(prefs.getBoolean(string(R.string.wizard_passed), false));
    }

    @Test
    public void wizardFromSettingsStoresTheChosenCalendar() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference item = settings.getPreferenceScreen().findPreference(string(R.string.wizard_show_key));
        // Calls the click listener directly, as a tap on the wizard entry would.
        item.getOnPreferenceClickListener().onPreferenceClick(item);
        // Waiting on the task and then idling the main looper makes the start request visible to
        // started.
        settings.reminderLoadTask.get(); // the task starts the wizard from its worker thread
        AppHost.idle();
        // From settings the wizard is started with request code 7702.
        IntentForResult wizard = started(settings, 7702);

        WizardActivity activity = Robolectric.buildActivity(WizardActivity.class, wizard.intent).setup().get();
        // Fresh preferences hold no accepted EULA, so the wizard opened from settings begins with
        // an EULA page before calendar and speech.
        assertEquals(titles(R.string.wp_eula_page, R.string.wp_calendar_page, R.string.wp_speechrecognition_page), pageKeys(activity));
        Button next = (Button) activity.findViewById(ViewIds.next_button);
        assertFalse(next.isEnabled()); // the EULA is not accepted yet
        // Ticking the agreement box is what enables Next on the EULA page.
        activity.findViewById(ViewIds.wizard_page_eula_agreement_checkbox).performClick();
        AppHost.idle();
        next.performClick();
        AppHost.idle();
        assertFalse(next.isEnabled()); // no calendar chosen yet
        ListView choices = (ListView) activity.findViewById(android.R.id.list);
        // The first calendar reported by CalendarManager must be the first row shown, so its name
        // is the one expected to be stored.
        String chosen = CalendarManager.getCalendarList(host.context).get(0).name;
        assertEquals(chosen, choices.getItemAtPosition(0).toString());
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        AppHost.idle();
        // Three Next clicks: calendar to speech, speech to the final step, then finish.
        for (int i = 0; i < 3; i++) {
            next.performClick();
            AppHost.idle();
        }
        assertTrue(activity.isFinishing());
        shadowOf(settings).receiveResult(wizard.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals(calendar(chosen).id, prefs.getString(string(R.string.verwende_kalender_liste_key), null));
        // Accepting inside the wizard sets the same flag that the first-start dialog sets.
        assertTrue(prefs.getBoolean(string(R.string.eula_accepted), false));
        assertTrue(prefs.getBoolean(string(R.string.wizard_passed), false));
    }

    @Test
    public void wizardStoresTheTickedRemindersAsTheirMinutes() throws Exception {
        // A checker that always reports the full version adds the premium pages to the wizard;
        // tearDown restores the real check.
        FullVersionPreferences.setChecker(installed -> true); // the reminder page is the full version's
        // With the EULA already accepted the wizard starts on the calendar page, so row 0 below is
        // a calendar.
        prefs.edit().putBoolean(string(R.string.eula_accepted), true).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference item = settings.getPreferenceScreen().findPreference(string(R.string.wizard_show_key));
        item.getOnPreferenceClickListener().onPreferenceClick(item);
        settings.reminderLoadTask.get();
        AppHost.idle();
        IntentForResult wizard = started(settings, 7702);
        WizardActivity activity = Robolectric.buildActivity(WizardActivity.class, wizard.intent).setup().get();
        ListView choices = (ListView) activity.findViewById(android.R.id.list);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        AppHost.idle();
        Button next = (Button) activity.findViewById(ViewIds.next_button);
        // Six Next clicks walk the six steps after the calendar page, the last one finishing the
        // wizard.
        for (int i = 0; i < 6; i++) {
            next.performClick(); // business calendar, the ticked reminders (15 minutes, 1 hour, 1 day), speech, theme, review
            AppHost.idle();
        }
        shadowOf(settings).receiveResult(wizard.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // Reminder minutes are stored one per key, named by this prefix plus an index counting
        // from 0.
        String slot = string(R.string.verwende_auto_erinnerungen_zeiten_key_prfx);
        // The -9 default makes a missing slot fail visibly; the ticked 15 minutes, 1 hour and 1
        // day come back as 15, 60 and 1440 minutes.
        assertEquals(Arrays.asList(15, 60, 1440), Arrays.asList(prefs.getInt(slot + 0, -9), prefs.getInt(slot + 1, -9), prefs.getInt(slot + 2, -9)));
    }

    @Test
    public void speechPageKeepsNextDisabledWithoutARecognizer() {
        // Removes the recognizer the host registered, so nothing resolves ACTION_RECOGNIZE_SPEECH.
        shadowOf(host.context.getPackageManager()).removeResolveInfosForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), "com.example.recognizer");
        prefs.edit().putBoolean(string(R.string.eula_accepted), true).commit();
        // Starts the wizard directly with only the model class extra, skipping the launcher.
        WizardActivity activity = Robolectric.buildActivity(WizardActivity.class,
                new Intent().putExtra("modelclassname", ConfigWizardModel.class.getName())).setup().get();
        ListView choices = (ListView) activity.findViewById(android.R.id.list);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        AppHost.idle();
        Button next = (Button) activity.findViewById(ViewIds.next_button);
        next.performClick();
        AppHost.idle();
        // The pager did reach the speech page, so the disabled Next comes from the missing
        // recognizer and not from the calendar page.
        assertEquals(1, ((ViewPager) activity.findViewById(ViewIds.pager)).getCurrentItem());
        assertFalse(next.isEnabled());
    }

    @Test
    public void changelogShowsOnlyAfterAVersionChange() throws Exception {
        prefs.edit().putBoolean(string(R.string.eula_accepted), true).commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the EULA accepted and no version recorded, the model starts on the calendar page,
        // and building it records the installed version.
        assertEquals(string(R.string.wp_calendar_page), pageKeys(new ConfigWizardModel(activity)).get(0));
        assertEquals("1.0", prefs.getString(string(R.string.installed_version), null)); // the first start records it
        // An older recorded version makes the next model put the changelog page first.
        prefs.edit().putString(string(R.string.installed_version), "0.9").commit();
        assertEquals(string(R.string.wp_changelog_page), pageKeys(new ConfigWizardModel(activity)).get(0));

        // after an update, with the wizard passed, the launcher shows the changelog screen; OK records the version
        prefs.edit().putBoolean(string(R.string.wizard_passed), true).putBoolean(string(R.string.tutorial_passed), true).commit();
        Activity main = host.launch(null).get();
        // With wizard and tutorial passed, the launcher is expected to start the changelog with
        // request code 5558.
        IntentForResult changelog = started(main, 5558);
        assertNotNull(changelog);
        // The OK button's id comes back in the result extra; receiving it is what records the
        // current version.
        shadowOf(main).receiveResult(changelog.intent, Activity.RESULT_OK,
                new Intent().putExtra("de.torsatec.sdt.htmlview.EXTRAS_RESULT_PRESSED_BUTTON_ID", IdResources.html_view_okbutton));
        assertEquals("1.0", prefs.getString(string(R.string.installed_version), null));
    }

    @Test
    public void leavingTheChangelogWithBackKeepsTheScreenAndRecordsNoVersion() throws Exception {
        // Sets an older installed version so the launcher starts the changelog.
        host.returningUser().prefs().putString(string(R.string.installed_version), "0.9").commit();
        Activity main = host.launch(null).get();
        IntentForResult changelog = started(main, 5558);
        // RESULT_CANCELED without data is what leaving with Back produces; the main activity stays
        // and the old version remains recorded.
        shadowOf(main).receiveResult(changelog.intent, Activity.RESULT_CANCELED, null);
        assertFalse(main.isFinishing());
        assertEquals("0.9", prefs.getString(string(R.string.installed_version), null));
    }

    /**
     * Returns the showing AlertDialog titled with the EULA title and fails the test if there is
     * none.
     */
    private AlertDialog eulaDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Several dialogs may be shown at once, so the title is matched instead of taking the
            // latest dialog.
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && string(R.string.eula_title).equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no EULA dialog");
    }

    /** The activity started for the request code, skipping others started before it (licence store, ...). */
    private static IntentForResult started(Activity activity, int requestCode) {
        IntentForResult next;
        // Each call removes one entry from the shadow's queue, so skipped starts are gone for
        // later calls; null means the queue ran out.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (next.requestCode == requestCode) {
                return next;
            }
        }
        return null;
    }

    /**
     * Looks up a calendar by exact name in the provider's list and returns null when none matches.
     */
    private CalendarInfo calendar(String name) {
        for (CalendarInfo info : CalendarManager.getCalendarList(host.context)) {
            if (name.equals(info.name)) {
                return info;
            }
        }
        return null;
    }

    private static List<String> pageKeys(WizardActivity activity) {
        return pageKeys(activity.getModel());
    }

    /**
     * Collects each page's key in model order; pages come back as Object and are cast to Page.
     */
    private static List<String> pageKeys(de.torsatec.wizardpager.wizard.model.RemoteViewList model) {
        List<String> keys = new ArrayList<String>();
        for (Object page : model.getPages()) {
            keys.add(((Page) page).getKey());
        }
        return keys;
    }

    /**
     * Resolves each string resource so expected page lists can be compared with page keys.
     */
    private List<String> titles(int... ids) {
        List<String> titles = new ArrayList<String>();
        for (int id : ids) {
            titles.add(string(id));
        }
        return titles;
    }

    private String string(int id) {
        return host.context.getString(id);
    }
}
