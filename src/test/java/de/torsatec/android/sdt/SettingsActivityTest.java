/*
 * Tests the settings screen, opened directly through open or from the main screen's menu with
 * request code 7700. Preferences are tapped through each screen's own root adapter. The tests
 * check what lands in the default SharedPreferences and what the main screen's presenter applies
 * once the result comes back. Full-version checks go through a static checker: tests that need
 * full-version settings install one accepting everything, and tearDown puts a PackageNameChecker
 * back. Activities started for a result are only recorded by Robolectric, so the tests build them
 * by hand from the recorded intent and feed their result back with receiveResult.
 */
package de.torsatec.android.sdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.ListAdapter;

import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.sdt.speech.PackageNameChecker;
import de.torsatec.android.util.pausing.AppInfoItem;
import de.torsatec.android.util.pausing.ThemeSwitcher;
import de.torsatec.sdt.ad.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics mode lets the snapshots render real pixels; the qualifiers fix the screen size
 * and density of those images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Only the constructor's effect is wanted; the instance is dropped.
        new FullVersionPreferences(host.context); // the free version's locked keys, as the app registers them first
    }

    @After
    public void tearDown() {
        // The checker is static, so without this a test's accept-all checker would leak into later
        // tests.
        FullVersionPreferences.setChecker(new PackageNameChecker());
        host.stop();
    }

    private SettingsActivity open(Intent intent) {
        // setup runs the activity through create, start and resume; idle then runs work the screen
        // posted.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        AppHost.idle();
        return activity;
    }

    /** Taps the preference under the key as the list of the (sub)screen does. */
    private static void tap(PreferenceScreen screen, String name) {
        // Matches by object identity between the adapter's items and the preference found under
        // the key. The tap goes through onItemClick, the same path a list tap takes. A key that
        // sits on a nested screen must be tapped on that screen, or this throws the AssertionError
        // below.
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == screen.findPreference(name)) {
                screen.onItemClick(null, null, i, 0);
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no preference " + name);
    }

    private static void tap(PreferenceActivity activity, int key) {
        // Resolves the key's string resource before searching the activity's top-level screen.
        tap(activity.getPreferenceScreen(), activity.getString(key));
    }

    private SharedPreferences prefs() {
        // The store the settings screen writes and the main screen reads back.
        return PreferenceManager.getDefaultSharedPreferences(host.context);
    }

    @Test
    public void settingsChangedFromTheMainScreenAreAppliedThere() throws Exception {
        // Accepts every package, so full-version settings are treated as unlocked.
        FullVersionPreferences.setChecker(installed -> true);
        Activity main = host.launch(null).get();
        shadowOf(main).clickMenuItem(R.id.menu_einstellungen);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(7700, started.requestCode);
        // Instantiates whatever class the menu intent names, then casts it to SettingsActivity.
        SettingsActivity settings = (SettingsActivity) Robolectric.buildActivity(
                Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup().get();
        AppHost.idle();

        // speech mode: reading aloud off
        CheckBoxPreference tts = (CheckBoxPreference) settings.findPreference(settings.getString(R.string.verwende_text_zu_sprache_key));
        // Read before tapping because the initial value comes from defaults; the main screen must
        // later see its negation.
        boolean ttsBefore = tts.isChecked();
        tap(settings, R.string.verwende_text_zu_sprache_key);
        // first reminder slot: a custom offset of 45 minutes through EditAlertActivity
        tap(settings, R.string.verwende_auto_erinnerungen_zeiten_key);
        // The tap above opened this nested screen; slot keys are the prefix plus the slot index,
        // here "0".
        PreferenceScreen slots = (PreferenceScreen) settings.findPreference(settings.getString(R.string.verwende_auto_erinnerungen_zeiten_key));
        tap(slots, settings.getString(R.string.verwende_auto_erinnerungen_zeiten_key_prfx) + 0);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The last entry of the choice list starts the custom-offset editor with request code
        // 7701.
        shadowOf(choice).clickOnItem(choice.getListView().getAdapter().getCount() - 1);
        ShadowActivity.IntentForResult custom = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(7701, custom.requestCode);
        EditAlertActivity alert = Robolectric.buildActivity(EditAlertActivity.class, custom.intent).setup().get();
        ((EditText) alert.findViewById(R.id.alarm_edit)).setText("45");
        alert.findViewById(R.id.alarm_ok).performClick();
        shadowOf(settings).receiveResult(custom.intent, shadowOf(alert).getResultCode(), shadowOf(alert).getResultIntent());
        AppHost.idle();
        // The offset is stored as an int under the slot key; -1 as default shows a missing write.
        assertEquals(45, prefs().getInt(settings.getString(R.string.verwende_auto_erinnerungen_zeiten_key_prfx) + 0, -1));

        settings.onBackPressed();
        // The settings result is handed to the main screen, which must reload and apply it.
        shadowOf(main).receiveResult(started.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        AppHost.idle();
        // The presenter is read from the activity's private field "delegate".
        MainPresenter presenter = ReflectionHelpers.getField(main, "delegate");
        assertEquals(45, presenter.settingsHolder.settings.autoRemindTimes[0]);
        assertEquals(!ttsBefore, presenter.settingsHolder.settings.textToSpeech);
        // The change must reach both the settings holder and the controller's own copy.
        assertEquals(!ttsBefore, presenter.controller.getSettings().tts);
    }

    @Test
    public void theEventStatusChosenInTheSettingsIsKeptByTheMainScreen() throws Exception {
        String key = host.context.getString(R.string.verwende_event_status_key);
        // The status is stored as the string "4" and read by the main screen as the int 4.
        prefs().edit().putString(key, "4").commit();
        Activity main = host.returningUser().launch(null).get();
        MainPresenter presenter = ReflectionHelpers.getField(main, "delegate");
        assertEquals(4, presenter.settingsHolder.settings.eventStatus);
        presenter.settingsHolder.saveSettings();
        // Saving must write back the same string, so the round trip keeps the user's choice.
        assertEquals("4", prefs().getString(key, null));
    }

    @Test
    public void underTheLightSchemeTheSettingsFromTheMenuOpenLightWithoutTheRestartDialog() throws Exception {
        FullVersionPreferences.setChecker(installed -> true); // the colour scheme is a full-version setting
        // The scheme value "ThemeLight" is stored before launch, so the main screen starts under
        // it.
        host.prefs().putString(host.context.getString(R.string.menu_einstellungen_theme_dialog_key), "ThemeLight").commit();
        Activity main = host.returningUser().launch(null).get();
        shadowOf(main).clickMenuItem(R.id.menu_einstellungen);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        // Counted before the settings screen opens, so any restart dialog it shows would raise the
        // count.
        int shownBefore = ShadowDialog.getShownDialogs().size();
        Activity settings = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        AppHost.idle();
        AppHost.snapshot(settings, new File("target/shots/settings-light.png"));

        assertEquals(shownBefore, ShadowDialog.getShownDialogs().size());
        assertEquals(R.style.ThemeLightNew, ThemeSwitcher.getThemeId(settings));
        android.util.TypedValue background = new android.util.TypedValue();
        settings.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // The window background must be the colour the light theme resolves for colorBackground.
        assertEquals(background.data, ((ColorDrawable) settings.getWindow().getDecorView().getBackground()).getColor());
    }

    @Test
    public void theCalendarAppIsPickedFromTheList() throws Exception {
        FullVersionPreferences.setChecker(installed -> true);
        // A launcher activity labelled "Month" is registered so it appears in the calendar-app
        // list.
        ComponentName month = new ComponentName("org.example.calendar", "org.example.calendar.Month");
        ShadowPackageManager packages = shadowOf(host.context.getPackageManager());
        packages.addActivityIfNotPresent(month).nonLocalizedLabel = "Month";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(month, launcher);
        SettingsActivity activity = open(null);

        tap(activity, R.string.verwende_kalender_app_key);
        // Waits for the background task that loads the app list before the dialog is read.
        activity.appInfoTask.get();
        AppHost.idle();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter apps = list.getListView().getAdapter();
        int pick = -1;
        // The last row labelled "Month" wins if several match.
        for (int i = 0; i < apps.getCount(); i++) {
            if ("Month".equals(((AppInfoItem) apps.getItem(i)).label)) {
                pick = i;
            }
        }
        shadowOf(list).clickOnItem(pick);
        AppHost.idle();

        String key = activity.getString(R.string.verwende_kalender_app_key);
        // The stored value starts with package, class and label separated by semicolons; anything
        // after is not checked.
        assertTrue(prefs().getString(key, "").startsWith("org.example.calendar;org.example.calendar.Month;Month;"));
        assertTrue(activity.findPreference(key).getSummary().toString().contains("Month"));
    }

    @Test
    public void speechOutputShowsOnOnANewSetupAndOneTapTurnsItOff() {
        SettingsActivity activity = open(null);
        String key = activity.getString(R.string.verwende_text_zu_sprache_key);
        assertTrue(((CheckBoxPreference) activity.findPreference(key)).isChecked());
        tap(activity, R.string.verwende_text_zu_sprache_key);
        assertFalse(prefs().getBoolean(key, true));
    }

    @Test
    public void resetClearsTheConfiguration() {
        // Flags set beforehand, so the reset has entries to remove.
        host.prefs().putBoolean(host.context.getString(R.string.eula_accepted), true).putBoolean("wizard_passed", true).commit();
        SettingsActivity activity = open(null);

        tap(activity, R.string.zuruecksetzen_konfiguration_key);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();

        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void theProblemReportAndShareIntentsCarryTheirTexts() throws Exception {
        // The recognition text passed in must reappear in the problem report.
        Intent start = new Intent().putExtra("de.torsatec.sdt.EXTRAS_STRING_RECOGNITION_RESULT", "morgen zahnarzt");
        SettingsActivity activity = open(start);
        AppHost.snapshot(activity, new File("target/shots/settings.png"));

        tap(activity, R.string.zeige_problem_key);
        // The started intent is a chooser; the real mail intent travels inside it as EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.report_problem_from_settings_email), mail.getDataString());
        assertEquals(activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String report = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The report must include the package name, the recognition text and the marker "CONF".
        assertTrue(report, report.contains(activity.getPackageName()) && report.contains("morgen zahnarzt") && report.contains("CONF"));

        tap(activity, R.string.zeige_share_key);
        // The share action is also wrapped in a chooser, read the same way.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aPremiumSettingInTheFreeVersionShowsTheFullVersionPrompt() {
        SettingsActivity activity = open(null);
        boolean upgradeOffered = false;
        // Up to five rounds, each opening the scheme dialog and picking row 2, until the
        // full-version dialog shows.
        for (int tap = 0; tap < 5 && !upgradeOffered; tap++) {
            tap(activity, R.string.menu_einstellungen_theme_dialog_key);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            AppHost.idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            upgradeOffered = latest.isShowing()
                    && activity.getString(R.string.app_fullversion_dialog_title).equals(shadowOf(latest).getTitle().toString());
            if (!upgradeOffered) {
                // A round without that dialog must show the full-version toast; the regex strips
                // markup, so "<b>Text</b>" compares as "Text".
                assertEquals(activity.getString(R.string.app_fullversion_toast_text).replaceAll("<[^>]+>", ""),
                        ShadowToast.getTextOfLatestToast());
            }
        }
        assertTrue(upgradeOffered);
        // The premium choice was refused, so no scheme value was stored.
        assertFalse(prefs().contains(activity.getString(R.string.menu_einstellungen_theme_dialog_key)));
    }
}
