/*
 * Moves settings between the preference store reached through controller.settings and the
 * AppSettings object, and fills ToggleFlags from the launch intent and device state. loadSettings
 * reads each preference with a default taken from a string resource, repairs missing calendar
 * keys, and then copies the results into settings. saveSettings writes those fields back and
 * commits once. applyRemoteSettings writes remote values only into the preferences, so settings
 * reflects them only after loadSettings runs again. loadIntentState touches only flags.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.content.res.Resources;
import android.speech.RecognizerIntent;
import android.text.TextUtils;

import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.util.inet.InternetBroadcastReceiver;
import de.torsatec.android.util.pausing.AppVersionInfo;
import de.torsatec.android.util.pausing.GoogleAppChecker;
import de.torsatec.android.util.pausing.IntentUtils;
import de.torsatec.android.util.speech.Gender;
import de.torsatec.android.vactions.voice.Settings;
import de.torsatec.sdt.ad.R;

import java.io.Serializable;

/** SettingsController überträgt die Einstellungen zwischen AppSettings und den Preferenzen. */
public class SettingsController implements Serializable {

    private static final long serialVersionUID = -4206906440780954240L;
    /**
     * Created once and filled in place by loadSettings, so references to this object stay valid
     * across reloads.
     */
    public final AppSettings settings = new AppSettings(); // geladene Einstellungseigenschaften
    /**
     * Set only by loadIntentState, from the launch intent, the device state and the stored
     * installed version.
     */
    public final ToggleFlags flags = new ToggleFlags();

    /**
     * Source of the PreferenceStore, which each method reads as controller.settings.
     */
    private final MainPresenter controller;
    private final Activity activity;

    public SettingsController(final Activity activity, MainPresenter controller) {
        this.activity = activity;
        this.controller = controller;
    }

    /**
     * Writes only the fields that are non-null in the response, each under the same key that
     * saveSettings uses, and commits once at the end.
     */
    void applyRemoteSettings(final Settings response) {

        final PreferenceStore prefs = controller.settings;
        if (response.speechDialog != null) {
            prefs.setBooleanResource(R.string.verwende_google_sprachsuche_box_key, response.speechDialog);
        }
        if (response.tts != null) {
            prefs.setBooleanResource(R.string.verwende_text_zu_sprache_key, response.tts);
        }
        if (response.ttsOnline != null) {
            prefs.setBooleanResource(R.string.verwende_online_sprachausgabe_key, response.ttsOnline);
        }
        if (response.notificationSound != null) {
            prefs.setBooleanResource(R.string.verwende_sounds_key, response.notificationSound);
        }
        if (response.gender != null) {
            prefs.setStringResource(R.string.verwende_online_sprachausgabe_sprache_key, response.gender.toString());
        }
        // maxResults is accepted only from 1 to 5. For example, 3 is stored as "3", while 0 or 6
        // leave the preference unchanged.
        if (response.maxResults != null && response.maxResults > 0 && response.maxResults < 6) { // maximal 5 Vorschläge
            prefs.setStringResource(R.string.verwende_spracheingabe_ergebnisse_key, String.valueOf(response.maxResults));
        }
        // Stored under the literal key "locale" as the language code alone, so a German locale
        // gives "de". loadSettings takes settings.locale from the resource configuration and does
        // not read this key.
        if (response.locale != null) {
            prefs.setString("locale", response.locale.getLanguage());
        }
        // Einstellungen sichern
        prefs.commit();
    }

    void saveSettings() {
        final PreferenceStore prefs = controller.settings;
        prefs.setBooleanResource(R.string.verwende_zeige_hinweise_im_startbildschirm_key, settings.showStartHints);
        prefs.setBooleanResource(R.string.verwende_autostart_key, settings.autoStart);
        prefs.setBooleanResource(R.string.verwende_anschriften_suche_key, settings.addressSearch);
        prefs.setBooleanResource(R.string.verwende_standort_fuer_unbekannten_ort_key, settings.locationForUnknown);
        prefs.setBooleanResource(R.string.verwende_text_zu_sprache_key, settings.textToSpeech);
        prefs.setBooleanResource(R.string.verwende_online_sprachausgabe_key, settings.onlineSpeechOutput);

        // The business list is removed when hasBusinessCalendarChanged is false, for example when
        // it equals the main list. The next loadSettings then falls back to the resource default
        // for it.
        if (!settings.hasBusinessCalendarChanged()) {
            prefs.removeResource(R.string.verwende_kalender_gesch_liste_key);
        } else {
            prefs.setStringResource(R.string.verwende_kalender_gesch_liste_key, settings.businessCalendarList);
        }

        // Without a list that hasCalendarList accepts, the key is removed, and the next
        // loadSettings asks CalendarManager for the default calendar id instead.
        if (!settings.hasCalendarList()) {
            prefs.removeResource(R.string.verwende_kalender_liste_key);
        } else {
            prefs.setStringResource(R.string.verwende_kalender_liste_key, settings.calendarList);
        }

        // Events
        prefs.setStringResource(R.string.verwende_event_status_key, String.valueOf(settings.eventStatus));
        // Stored through toString and read back with Gender.fromString, so the two must agree on
        // the text.
        prefs.setStringResource(R.string.verwende_online_sprachausgabe_sprache_key, settings.speechVoice.toString());

        // Einstellungen Erweitert
        prefs.setBooleanResource(R.string.verwende_google_sprachsuche_box_key, settings.googleVoiceSearchBox);

        // Vorgabewert für Spracheingabe
        final Integer defaultVoiceRecognitionResults = Integer.valueOf(activity.getString(R.string.verwende_spracheingabe_ergebnisse_default_value));
        // A null voiceResultLimit falls back to the resource default. Integer.valueOf parses that
        // default and throws NumberFormatException if it is not a whole number.
        prefs.setStringResource(R.string.verwende_spracheingabe_ergebnisse_key, String.valueOf(settings.voiceResultLimit != null ? settings.voiceResultLimit
                : defaultVoiceRecognitionResults));
        prefs.setBooleanResource(R.string.verwende_sounds_key, settings.soundsEnabled);

        prefs.setBooleanResource(R.string.verwende_schnellzugriff_einstellungen_key, settings.quickAccessSettings);
        prefs.setBooleanResource(R.string.verwende_schnellzugriff_kalender_key, settings.quickAccessCalendar);
        prefs.setBooleanResource(R.string.verwende_schnellzugriff_hilfe_key, settings.quickAccessHelp);
        prefs.setBooleanResource(R.string.verwende_schnellzugriff_sound_key, settings.quickAccessSound);

        // The label is read back in loadSettings through ViewMode.fromString, so it must be text
        // that fromString accepts.
        prefs.setStringResource(R.string.verwende_liste_oder_pager_im_hauptscreen_key, String.valueOf(settings.viewStyle.label));

        prefs.setBooleanResource(R.string.dialog_report_a_problem_after_failing_for_max_times_key, settings.reportProblemAfterFailing);
        prefs.setBooleanResource(R.string.verwende_animationen_key, settings.animationsEnabled);
        // loadSettings reads this key with false as the default, unlike the other booleans, which
        // take resource defaults.
        prefs.setBooleanResource(R.string.eula_accepted, settings.eulaAccepted);
        // Änderungen sichern
        prefs.commit();
    }


    /**
     * Reads every setting into locals first and assigns them to settings only at the end, so a
     * NumberFormatException from Integer.valueOf leaves settings unchanged. Boolean defaults come
     * from string resources compared with "true" ignoring case, so "TRUE" gives true and any other
     * text gives false.
     */
    void loadSettings() {

        final PreferenceStore prefs = controller.settings;

        final boolean startHints = prefs.getBooleanResource(R.string.verwende_zeige_hinweise_im_startbildschirm_key, "true".equalsIgnoreCase(activity.getString(R.string
                .verwende_zeige_hinweise_im_startbildschirm_default_value)));
        final boolean autoStart = prefs.getBooleanResource(R.string.verwende_autostart_key, "true".equalsIgnoreCase(activity.getString(R.string.verwende_autostart_default_value)));
        final boolean addressSearch = prefs.getBooleanResource(R.string.verwende_anschriften_suche_key, "true".equalsIgnoreCase(activity.getString(R.string.verwende_anschriften_suche_default_value)));
        final boolean fallBack = prefs.getBooleanResource(R.string.verwende_standort_fuer_unbekannten_ort_key,
                "true".equalsIgnoreCase(activity.getString(R.string.verwende_standort_fuer_unbekannten_ort_default_value)));
        final boolean textToSpeech = prefs.getBooleanResource(R.string.verwende_text_zu_sprache_key, "true".equalsIgnoreCase(activity.getString(R.string.verwende_text_zu_sprache_default_value)));
        final boolean onlineSpeech = prefs.getBooleanResource(R.string.verwende_online_sprachausgabe_key,
                "true".equalsIgnoreCase(activity.getString(R.string.verwende_online_sprachausgabe_default_value)));

        // "X" marks a missing key. A null, blank or "X" value is replaced by CalendarManager's
        // default calendar id, which is written and committed at once.
        String calendar = prefs.getStringResource(R.string.verwende_kalender_liste_key, "X");
        if (calendar == null || calendar.trim().length() < 1 || "X".equalsIgnoreCase(calendar)) {
            final CalendarManager helper = new CalendarManager(activity);
            calendar = helper.getDefaultCalendarId();
            prefs.setStringResource(R.string.verwende_kalender_liste_key, calendar).commit();
        }

        // The same repair for the business list uses the resource default instead, and it also
        // commits at once.
        String businessCalendar = prefs.getStringResource(R.string.verwende_kalender_gesch_liste_key, "X");
        if (businessCalendar == null || businessCalendar.trim().length() < 1 || "X".equalsIgnoreCase(businessCalendar)) {
            businessCalendar = activity.getString(R.string.verwende_kalender_gesch_liste_default_value);
            prefs.setStringResource(R.string.verwende_kalender_gesch_liste_key, businessCalendar).commit();
        }

        // Events
        final String speechVoice = prefs.getStringResource(R.string.verwende_online_sprachausgabe_sprache_key, activity.getString(R.string.verwende_online_sprachausgabe_sprache_default_value));

        // Controls whether a failure leads to reporting a problem; it is copied to
        // reportProblemAfterFailing.
        final boolean problem = prefs.getBooleanResource(R.string.dialog_report_a_problem_after_failing_for_max_times_key,
                "true".equalsIgnoreCase(activity.getString(R.string.dialog_report_a_problem_after_failing_for_max_times_default_value)));

        // Einstellungen Erweitert "verwende_google_sprachsuche_box_key"
        final boolean googleSearchBox = prefs.getBooleanResource(R.string.verwende_google_sprachsuche_box_key,
                "true".equalsIgnoreCase(activity.getString(R.string.verwende_google_sprachsuche_box_default_value)));

        // Vorgabewert für Spracheingabe
        final Integer voiceRecognitionResults = Integer.valueOf(prefs.getStringResource(R.string.verwende_spracheingabe_ergebnisse_key, activity.getString(
                R.string.verwende_spracheingabe_ergebnisse_default_value)));

        // Einstellungen Erweitert
        final boolean notificationSonds = prefs.getBooleanResource(R.string.verwende_sounds_key, "true".equalsIgnoreCase(activity.getString(R.string.verwende_sounds_default_value)));
        final boolean quickAccessSettings = prefs.getBooleanResource(R.string.verwende_schnellzugriff_einstellungen_key,
                "true".equalsIgnoreCase(activity.getString(R.string.verwende_schnellzugriff_einstellungen_default_value)));
        final boolean quickAccessCalendar = prefs.getBooleanResource(R.string.verwende_schnellzugriff_kalender_key,
                "true".equalsIgnoreCase(activity.getString(R.string.verwende_schnellzugriff_kalender_default_value)));
        final boolean quickAccessHelp = prefs.getBooleanResource(R.string.verwende_schnellzugriff_hilfe_key,
                "true".equalsIgnoreCase(activity.getString(R.string.verwende_schnellzugriff_hilfe_default_value)));

        final boolean quickAccessSound = prefs.getBooleanResource(R.string.verwende_schnellzugriff_sound_key,
                "true".equalsIgnoreCase(activity.getString(R.string.verwende_schnellzugriff_sound_default_value)));

        // Status aus den Einstellungen, sonst aus dem Standardwert
        final Integer status = Integer.valueOf(prefs.getStringResource(R.string.verwende_event_status_key, activity.getString(R.string.verwende_event_status_default_value)));

        // Ansichtsart
        final ViewMode vewStypeDefValue = ViewMode.ViewPager;
        final String viewMode = prefs.getStringResource(R.string.verwende_liste_oder_pager_im_hauptscreen_key, activity.getString(R.string.verwende_liste_oder_pager_im_hauptscreen_default_value));
        // An empty stored or default value falls back to ViewPager; otherwise ViewMode.fromString
        // decides.
        final ViewMode mode = (!TextUtils.isEmpty(viewMode)) ? ViewMode.fromString(viewMode) : vewStypeDefValue;

        final boolean animations = prefs.getBooleanResource(R.string.verwende_animationen_key,
                "true".equalsIgnoreCase(activity.getString(R.string.verwende_animationen_default_value)));

        // Werte übernehmen
        settings.viewStyle = mode;
        settings.quickAccessSettings = quickAccessSettings;
        settings.quickAccessCalendar = quickAccessCalendar;
        settings.quickAccessHelp = quickAccessHelp;
        settings.quickAccessSound = quickAccessSound;
        settings.voiceResultLimit = voiceRecognitionResults;
        settings.googleVoiceSearchBox = googleSearchBox;
        settings.soundsEnabled = notificationSonds;
        settings.showStartHints = startHints;
        settings.autoStart = autoStart;
        settings.locationForUnknown = fallBack;
        settings.addressSearch = addressSearch;
        settings.textToSpeech = textToSpeech;
        settings.onlineSpeechOutput = onlineSpeech;

        settings.calendarList = calendar;
        // A blank value becomes null. After the repair above, this can happen only when the
        // resource default itself is blank.
        settings.businessCalendarList = ((businessCalendar == null) || (businessCalendar.trim().length() < 1)) ? null : businessCalendar;
        settings.eventStatus = status;
        // Erinnerungszeiten (Hintergrunddienst)
        final Resources r = activity.getResources();
        final String keyPrefix = r.getString(R.string.verwende_auto_erinnerungen_zeiten_key_prfx);
        final int[] defaultTimes = r.getIntArray(R.array.verwende_auto_erinnerungenzeiten_standard_values);

        // Reads one int per entry of the default array, under keyPrefix plus the index, each
        // falling back to its own default. For example, three defaults read the keys prefix0,
        // prefix1 and prefix2. Stored indexes beyond the array length are not read.
        settings.autoRemindTimes = new int[defaultTimes.length];
        for (int i = 0; i < defaultTimes.length; i++) {
            final int value = prefs.getInt(keyPrefix + i, defaultTimes[i]);
            settings.autoRemindTimes[i] = value;
        }
        // Sprachen und Standard Einstellungen
        settings.locale = activity.getResources().getConfiguration().locale;

        settings.speechVoice = Gender.fromString(speechVoice);

        settings.eulaAccepted = prefs.getBooleanResource(R.string.eula_accepted, false);

        settings.reportProblemAfterFailing = problem;

        settings.animationsEnabled = animations;

    }

    /**
     * Fills flags from the launch intent and the device. autoStart comes from the AUTO_START
     * extra, and pending is set when the stored installed version differs from the current version
     * name. The remaining flags record connectivity, whether a speech recognizer can be resolved,
     * and the GoogleAppChecker result.
     */
    void loadIntentState() {
        final PreferenceStore prefs = controller.settings;
        // Autostart-Flag aus dem Start-Intent
        final boolean autoStart = activity.getIntent().getBooleanExtra("de.torsatec.android.sdt.Activity.AUTO_START", false);
        final String version = prefs.getString(activity.getString(R.string.installed_version), "kein Changelog vorhanden");
        final String appVersion = AppVersionInfo.getVersionName(activity);
        // With no stored version, the default text is compared instead, so a first start counts as
        // a new version. If getVersionName returns null, equalsIgnoreCase yields false and pending
        // becomes true.
        final boolean newVersion = !version.equalsIgnoreCase(appVersion);
        // Wir werten den Status der Internet-Verbindung aus
        final boolean online = InternetBroadcastReceiver.isConnected(activity);
        // Prüfen, ob eine Spracheingabe vorhanden ist
        final boolean speechInput = IntentUtils.canResolveAction(activity, RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        final boolean googleNow = GoogleAppChecker.isGoogleNowUsable(activity);
        flags.autoStart = autoStart;
        flags.pending = newVersion;
        flags.online = online;
        flags.speechAvailable = speechInput;
        // Holds the isGoogleNowUsable result; ToggleFlags.isReady reads it.
        flags.hasCalendarPermission = googleNow;

    }

}
