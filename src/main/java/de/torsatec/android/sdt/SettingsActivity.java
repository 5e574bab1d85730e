/*
 * Builds and drives the app's settings screen. onCreate applies the theme and inflates the
 * preference XML; if that fails, it clears one stored key and tries once more. initPreferences
 * then fills the calendar lists from CalendarManager, rebuilds the reminder-time children and
 * attaches click and change listeners. Every visible summary is recomputed in
 * onSharedPreferenceChanged, which initPreferences calls once per key for the first render and
 * which the activity registers only between onResume and onPause. Values written from this screen
 * go through the settingsStore field, and results from other activities (a custom reminder time or
 * a wizard bundle) arrive in onActivityResult and update that store and the matching entries.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.sdt.calendar.FullVersionDialogs;
import de.torsatec.android.sdt.calendar.ThemeUtils;
import de.torsatec.android.sdt.wizard.SaveConfigFromWizardBundle;
import de.torsatec.android.sdt.widget2.WidgetDatabase;
import de.torsatec.android.util.calendar.CalendarInfo;
import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.util.pausing.ActivityLauncher;
import de.torsatec.android.util.pausing.AppEntry;
import de.torsatec.android.util.pausing.AppListAdapter;
import de.torsatec.android.util.pausing.AppListTask;
import de.torsatec.android.util.pausing.AppVersionInfo;
import de.torsatec.android.util.pausing.ErrorReporter;
import de.torsatec.android.util.pausing.SettingsReader;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.sdt.ad.R;

import java.util.Map;

/**
 * The activity is its own listener for shared-preference changes, which redraw summaries, and for
 * per-preference changes, which are forwarded to settingsStore so that the store decides whether a
 * new value is accepted.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener {
    /**
     * Ladedialog für die Kalender App Liste.
     */
    static int DIALOG_LOADING = 7703;
    /**
     * Ergebnisdialog beim Wizard.
     */
    static int DIALOG_WIZARD_RESULT = 7704;
    /**
     * Einfacher Prozess Dialog.
     */
    static int DIALOG_PROGRESS = 7705;

    /**
     * Assigned in onCreate only after the XML has been inflated; initPreferences,
     * onPreferenceChange and the summary code all read it, so they rely on that step having
     * succeeded.
     */
    PreferenceStore settingsStore;
    /**
     * Task handles that onDestroy cancels; while one is still null there is nothing to cancel for
     * it.
     */
    ReminderLoadTask reminderLoadTask;
    CalendarLoadTask calendarLoadTask;
    AppInfoTask appInfoTask;

    /**
     * Holds the dialog most recently built by onCreateDialog, so that the next request can dismiss
     * it before a new one replaces it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Collects the first failure from either setup stage, so that it can be logged once at the
        // end instead of crashing the activity.
        Throwable cause = null;
        try {
            // apply theme before setContentView
            ThemeUtils.applyTheme(this); // apply theme before setContentView
            this.addPreferencesFromResource(R.xml.settings);
        } catch (Throwable t) {
            // Recovery path: on any Throwable from the first inflation, the stored value of the
            // scheduled-event calendar key is removed and the theme and XML are applied a second
            // time; a failure here is kept in cause.
            try {
                // try auto fix
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                // key: verwende_kalender_gesch_liste_key
                SharedPreferences.Editor edit = prefs.edit();
                edit.remove(getString(R.string.verwende_kalender_gesch_liste_key));
                // commit() writes synchronously, so the key is already gone from storage before
                // the XML is inflated again.
                edit.commit();

                // apply theme before setContentView
                ThemeUtils.applyTheme(this); // apply theme before setContentView
                this.addPreferencesFromResource(R.xml.settings);
            } catch (Throwable ignore) {
                cause = ignore;
            }
        }

        // Store creation and list setup run only when inflation succeeded, because initPreferences
        // looks up preferences that exist only after the XML has been added.
        if (null == cause) {
            try {
                settingsStore = new FullVersionPreferences(this);
                ErrorReporter.getInstance((Context) this);
                initPreferences();
            } catch (Throwable t) {
                cause = t;
            }
        }


        if (cause != null) {
            // Logging is gated on the tag "E" being loggable at ERROR level, so with that level
            // off the failure leaves no trace.
            if (Log.isLoggable("E", Log.ERROR)) {
                Log.e("E", "E", cause);
            }
        }
    }

    /**
     * Die Einstellungsliste initialisieren.
     */
    private void initPreferences() {
        // Builds two parallel label/value array pairs from the device calendars, one for the event
        // calendar and one for the scheduled-event calendar, and falls back to resource arrays
        // when the calendars can't be read.
        PreferenceScreen preferenceScreen = this.getPreferenceScreen();
        CalendarInfo[] infos = null;
        String listDefaultValueStr = null;
        String[] calDayCalendarValueLabel = null;
        String[] calDayCalendarValue = null;
        // calDayCalendarValueLabel2 fuer die Geplantes Event auswahl.
        String[] calDayCalendarValueLabel2 = null;
        String[] calDayCalendarValue2 = null;

        try {
            CalendarManager calendar = new CalendarManager(this);
            infos = calendar.getCalendars();
            if (null != infos) {
                // The first pair has one slot per calendar, while the second pair gets an extra
                // leading "not set" slot: with 3 calendars the first arrays have length 3 and the
                // second length 4, and calendar i goes to index i + 1.
                calDayCalendarValueLabel = new String[infos.length];
                calDayCalendarValue = new String[infos.length];

                // calDayCalendarValueLabel2 fuer die Geplantes Event auswahl.
                calDayCalendarValueLabel2 = new String[infos.length + 1];
                calDayCalendarValue2 = new String[infos.length + 1];
                calDayCalendarValue2[0] = getString(R.string.verwende_kalender_gesch_liste_default_value);
                calDayCalendarValueLabel2[0] = getString(R.string.nicht_eingestellt);

                for (int i = 0; i < infos.length; i++) {
                    CalendarInfo info = infos[i];
                    calDayCalendarValue[i] = info.id;
                    calDayCalendarValueLabel[i] = info.name;

                    // calDayCalendarValueLabel fuer die Geplantes Event Auswahl
                    calDayCalendarValue2[i + 1] = info.id;
                    calDayCalendarValueLabel2[i + 1] = info.name;

                    // nimm den ersten Gmail Kalender als Default Wert.
                    if (null == listDefaultValueStr && CalendarManager.isGmailCalendar(info)) {
                        listDefaultValueStr = String.valueOf(info.id);
                    }
                }
            }
        } catch (Exception ex) {
            // A failure here leaves the arrays null, or only partly filled if it happens inside
            // the loop, and is only logged.
            if (Log.isLoggable("E", Log.ERROR)) {
                Log.e("E", "E", ex);
            }
        }

        // No matching calendar, or no calendars at all, means the default comes from the resource
        // string instead.
        if (null == listDefaultValueStr) {
            listDefaultValueStr = getString(R.string.verwende_kalender_liste_default_value);
        }

        // Fallback arrays are used only when the calendar arrays were never allocated, for example
        // when getCalendars returned null or threw.
        if (null == calDayCalendarValueLabel || null == calDayCalendarValue) {
            calDayCalendarValueLabel = getResources().getStringArray(R.array.verwende_kalender_liste_dialog_values_label);
            calDayCalendarValue = getResources().getStringArray(R.array.verwende_kalender_liste_dialog_values);
        }

        // calDayCalendarDefaultValue_2 fuer die Geplantes Event auswahl.
        String calDayCalendarDefaultValue_2 = null;
        // This variable is always null at this point, so the scheduled-event list always defaults
        // to the resource default value, the same value that is placed in slot 0 above.
        if (null == calDayCalendarDefaultValue_2) {
            calDayCalendarDefaultValue_2 = getString(R.string.verwende_kalender_gesch_liste_default_value);
        }

        // calDayCalendarValueLabel2 fuer die Geplantes Event auswahl.
        if (null == calDayCalendarValueLabel2 || null == calDayCalendarValue2) {
            calDayCalendarValueLabel2 = getResources().getStringArray(R.array.verwende_kalender_gesch_liste_dialog_values_label);
            calDayCalendarValue2 = getResources().getStringArray(R.array.verwende_kalender_gesch_liste_dialog_values);
        }

        // ersetze liste, optional
        ListPreference eventListPreference = (ListPreference) preferenceScreen.getPreferenceManager().findPreference(getText(R.string.verwende_kalender_liste_key));
        // Entries and entry values must line up index by index, because ListPreference maps the
        // chosen label to the value at the same position.
        eventListPreference.setEntries(calDayCalendarValueLabel);
        eventListPreference.setEntryValues(calDayCalendarValue);
        eventListPreference.setDefaultValue(listDefaultValueStr);
        // All three list preferences route their changes through onPreferenceChange and therefore
        // through settingsStore.
        eventListPreference.setOnPreferenceChangeListener(this);

        ListPreference geschPlantesEventsListPreference = (ListPreference) preferenceScreen.getPreferenceManager().findPreference(getText(R.string.verwende_kalender_gesch_liste_key));
        geschPlantesEventsListPreference.setEntries(calDayCalendarValueLabel2);
        geschPlantesEventsListPreference.setEntryValues(calDayCalendarValue2);
        geschPlantesEventsListPreference.setDefaultValue(calDayCalendarDefaultValue_2);
        geschPlantesEventsListPreference.setOnPreferenceChangeListener(this);

        // themelist
        ListPreference themeListPreference = (ListPreference) preferenceScreen.getPreferenceManager().findPreference(getText(R.string.menu_einstellungen_theme_dialog_key));
        themeListPreference.setOnPreferenceChangeListener(this);

        // The reminder-times entry is a nested screen. Its children from the XML are discarded and
        // replaced by one generated child per standard value.
        PreferenceScreen dialog = (PreferenceScreen) preferenceScreen.getPreferenceManager().findPreference(getText(R.string.verwende_auto_erinnerungen_zeiten_key));
        // default Zeiten entfernen
        dialog.removeAll();
        Resources resources = settingsStore.getContext().getResources();
        String key = resources.getString(R.string.verwende_auto_erinnerungen_zeiten_key_prfx);

        // The length of the standard values array fixes the number of reminder slots; slot i is
        // stored under the prefix key followed by i, for example prefix + "0" and prefix + "1".
        int[] defaultValues = resources.getIntArray(R.array.verwende_auto_erinnerungenzeiten_standard_values);
        // addReminderPreference fills these three arrays at each index as it builds the children.
        int[] allReminderMinuten = new int[defaultValues.length];
        String[] labels = new String[defaultValues.length];
        String[] summary = new String[defaultValues.length];

        for (int i = 0; i < defaultValues.length; i++) {
            addReminderPreference(dialog, resources, key, defaultValues, allReminderMinuten, labels, summary, i);
        }

        // mobile daten opts
        CheckBoxPreference tts_use_network_opt = (CheckBoxPreference) preferenceScreen.getPreferenceManager().findPreference(getText(R.string.verwende_online_sprachausgabe_key));
        // Only this entry, the wizard and the tutorial entries are null-checked; the other lookups
        // assume the XML defines their keys and would throw otherwise.
        if (null != tts_use_network_opt) {
            tts_use_network_opt.setOnPreferenceChangeListener(this);
        }

        // changelog, eula opt
        this.getPreferenceScreen().getPreferenceManager().findPreference(getText(R.string.zeige_changelog_dialog_key)).setOnPreferenceClickListener(new PreferenceClickListener(this));
        this.getPreferenceScreen().getPreferenceManager().findPreference(getText(R.string.zeige_eula_dialog_key)).setOnPreferenceClickListener(new SettingsItemClickListener(this));
        Preference item = this.getPreferenceScreen().getPreferenceManager().findPreference(getText(R.string.einstellungen_sprache_key));
        item.setOnPreferenceClickListener(new PreferenceDisableClickListener(this, item));
        // reset opt
        this.getPreferenceScreen().getPreferenceManager().findPreference(getText(R.string.zuruecksetzen_konfiguration_key)).setOnPreferenceClickListener(new ResetConfigClickListener(
            this));
        // share opt
        this.getPreferenceScreen().getPreferenceManager().findPreference(getText(R.string.zeige_share_key)).setOnPreferenceClickListener(new ShareClickListener(this));
        // problem opt
        this.getPreferenceScreen().getPreferenceManager().findPreference(getText(R.string.zeige_problem_key)).setOnPreferenceClickListener(new SettingsActionClickListener(this));

        // calendar app opt

        PreferenceScreen dynamicPreference = (PreferenceScreen) preferenceScreen.getPreferenceManager().findPreference(getText(R.string.verwende_kalender_app_key));
        dynamicPreference.setOnPreferenceClickListener(new LoadCalendarClickListener(this));

        // wizard opt
        PreferenceScreen wizard = (PreferenceScreen) preferenceScreen.getPreferenceManager().findPreference(getText(R.string.wizard_show_key));
        if (null != wizard) {
            wizard.setOnPreferenceClickListener(new WizardClickListener(this));
        }

        // tutorial opt
        PreferenceScreen sync_old_events = (PreferenceScreen) preferenceScreen.getPreferenceManager().findPreference(getText(R.string.tutorial_show_key));
        if (null != sync_old_events) {
            sync_old_events.setOnPreferenceClickListener(new SyncClickListener(this));
        }

        // The store is refreshed after all listeners are attached and before the summaries below
        // read values from it.
        settingsStore.refresh();

        // initiale aktualiesierung
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The listener fires only on later changes, so it is called directly here once per key to
        // draw the initial summaries. Passing the bare reminder prefix works because the prefix
        // branch matches with startsWith.
        this.onSharedPreferenceChanged(prefs, getString(R.string.verwende_kalender_liste_key));
        this.onSharedPreferenceChanged(prefs, getString(R.string.verwende_kalender_gesch_liste_key));
        this.onSharedPreferenceChanged(prefs, getString(R.string.verwende_auto_erinnerungen_zeiten_key_prfx));
        this.onSharedPreferenceChanged(prefs, getString(R.string.verwende_kalender_app_key));
    }

    /**
     * cancel(true) is requested only when a task was assigned; a null field is skipped.
     */
    private void cancelReminderLoad() {
        if (null != reminderLoadTask) {
            reminderLoadTask.cancel(true);
        }
    }

    private void cancelCalendarLoad() {
        if (null != calendarLoadTask) {
            calendarLoadTask.cancel(true);
        }
    }

    final void cancelAppInfoLoad() {
        if (null != appInfoTask) {
            appInfoTask.cancel(true);
        }
    }

    /**
     * Erzeugt den AppChoice Dialog.
     */
    Dialog createAppChoiceDialog(AppListAdapter adapter) {
        // The activity is passed twice to CalendarAppSelectListener, presumably once as its
        // context and once as the receiver of the selection.
        CalendarAppSelectListener onClickListener = new CalendarAppSelectListener(this, adapter, this);

        String description = getString(R.string.verwende_kalender_app_description);
        return ActivityLauncher.createSingleChoiceDialog(this, adapter, onClickListener, getString(R.string.verwende_kalender_app_dialog_title), description);
    }

    /**
     * Erzeugt eine Erinnerungs Einstellung.
     */
    private void addReminderPreference(PreferenceScreen dialog, Resources resources, String key, int[] defaultValues, int[] allReminderMinuten, String[] labels, String[] summary, int index) {
        // The slot key is the prefix plus the index, so the third slot (index 2) is prefix + "2",
        // the same key that onActivityResult later receives as the returned id.
        String inkey = key + index;
        // The stored minutes win, and the standard value for this slot is used only when nothing
        // is stored under the key.
        int defaultInt = settingsStore.getInt(inkey, defaultValues[index]);
        String formatReminderDuration = EditActivity.formatReminderDuration(defaultInt, resources);
        String description = String.format(getString(R.string.edit_event_erinnerungen_description), formatReminderDuration);
        // Zero minutes gets the "on time" label and description, and any negative value gets the
        // "not set" pair. Otherwise the title is EditActivity's duration text, and that text is
        // also inserted into the description format.
        if (defaultInt == 0) {
            formatReminderDuration = resources.getString(R.string.edit_event_erinnerungen_puenktlich);
            description = resources.getString(R.string.edit_event_erinnerungen_puenktlich_description);
        } else if (defaultInt < 0) {
            formatReminderDuration = resources.getString(R.string.edit_event_erinnerungen_nichtgesetzt_label);
            description = resources.getString(R.string.edit_event_erinnerungen_nichtgesetzt_description);
        }

        // Each index is written exactly once, so the arrays end up parallel to defaultValues.
        allReminderMinuten[index] = defaultInt;
        labels[index] = formatReminderDuration;
        summary[index] = description;

        PreferenceScreen createPreferenceScreen = this.getPreferenceManager().createPreferenceScreen(this);
        createPreferenceScreen.setKey(inkey);

        createPreferenceScreen.setTitle(formatReminderDuration);
        createPreferenceScreen.setSummary(description);

        // The choice list pairs each name with the value at the same index; a name with no
        // matching value gets -1.
        String[] namen = getResources().getStringArray(R.array.edit_event_erinnerungen_liste_entries);
        int[] values = getResources().getIntArray(R.array.edit_event_erinnerungen_liste_entrie_values);

        ArrayAdapter<ReminderItem> reminderAdapter = new ArrayAdapter<ReminderItem>(this, android.R.layout.simple_spinner_dropdown_item);

        for (int i1 = 0; i1 < namen.length; i1++) {
            String label = namen[i1];
            int currentInt = -1;
            if (values.length > i1) {
                currentInt = values[i1];
            }
            ReminderItem reminderItem = new ReminderItem(label, currentInt);

            // Benutzerdefiniert
            reminderItem.setCustom(currentInt == -1);
            reminderAdapter.add(reminderItem);
        }

        AlertDialog.Builder dialogBuilder = FullVersionDialogs.createDialogBuilder(this);
        // The cancel button only dismisses, and nothing is written to the store.
        dialogBuilder.setNegativeButton(R.string.edit_event_alarm_dialog_cancel, new DismissListener(this));

        // The pick listener receives this child screen and its key so that it can update the title
        // and stored value of exactly this slot.
        ReminderPickListener clearAlertsListener = new ReminderPickListener(this, reminderAdapter, resources, createPreferenceScreen, inkey);

        // Clicking the child opens a single-choice dialog built from the shared builder and
        // adapter, and the choice goes to the pick listener.
        createPreferenceScreen.setOnPreferenceClickListener(new SingleChoicePreferenceListener(this, inkey, reminderAdapter, dialogBuilder, clearAlertsListener));

        dialog.addPreference(createPreferenceScreen);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The boolean returned by the store decides, as in the Android preference API, whether the
        // preference takes the new value.
        return settingsStore.onPreferenceChange(preference, newValue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            // Request code 7701 carries EditAlertActivity extras: the id is the slot key and the
            // value is the minutes as a string.
            if (7701 == requestCode) {
                Resources resources = settingsStore.getContext().getResources();
                String prefString = data.getExtras().getString(EditAlertActivity.extrasStringId);
                long millis = -1;
                String reminderMinutesStr = data.getExtras().getString(EditAlertActivity.extrasStringValue);
                try {
                    // An unparsable or null string leaves millis at -1, so the slot shows and
                    // stores as "not set".
                    millis = Long.valueOf(reminderMinutesStr);
                } catch (Exception e) {
                    if (Log.isLoggable("E", Log.ERROR)) {
                        Log.e("E", "Fehler GET_USERDEFINED_ALARM_REQUEST_CODE Benutzerdefinierte Alarmzeit (minuten:" + reminderMinutesStr + ")", e);
                    }
                }
                // Despite its name, the variable holds minutes; the cast to int truncates any long
                // value beyond int range.
                int defaultInt = (int) millis;

                String formatReminderDuration = EditActivity.formatReminderDuration(defaultInt, resources);
                String description = String.format(
                    getString(R.string.edit_event_erinnerungen_description), formatReminderDuration);
                if (defaultInt == 0) {
                    formatReminderDuration = resources.getString(R.string.edit_event_erinnerungen_puenktlich);
                    description = resources.getString(R.string.edit_event_erinnerungen_puenktlich_description);
                } else if (defaultInt < 0) {
                    formatReminderDuration = resources.getString(R.string.edit_event_erinnerungen_nichtgesetzt_label);
                    description = resources.getString(R.string.edit_event_erinnerungen_nichtgesetzt_description);
                }

                PreferenceScreen dialog = (PreferenceScreen) this.getPreferenceScreen().getPreferenceManager().findPreference(
                    getText(R.string.verwende_auto_erinnerungen_zeiten_key));
                // The returned id is looked up among the generated children of the reminder
                // screen, so it must equal one of the prefix + index keys.
                PreferenceScreen preferenceScreen = (PreferenceScreen) dialog.findPreference(prefString);
                preferenceScreen.setTitle(formatReminderDuration);
                preferenceScreen.setSummary(description);
                // The value is committed to storage, then put into the store's own values and
                // passed through onPreferenceChange, so both storage and the store's view of this
                // key match the new value.
                settingsStore.putInt(prefString, defaultInt).commit();
                settingsStore.putValue(prefString, Integer.valueOf(defaultInt));
                settingsStore.onPreferenceChange(preferenceScreen, defaultInt);

                // The nested screen's adapter is notified so that the changed title and summary
                // appear without reopening it.
                BaseAdapter rootAdapter = (BaseAdapter) dialog.getRootAdapter();
                if (null != rootAdapter) {
                    rootAdapter.notifyDataSetChanged();
                }
                onContentChanged();

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                // The parent summary that lists all reminder times is redrawn by passing the
                // prefix key to the listener directly.
                this.onSharedPreferenceChanged(prefs, getString(R.string.verwende_auto_erinnerungen_zeiten_key_prfx));
            }

            // Request code 7702 returns the wizard bundle: the wizard progress dialog is removed,
            // the bundle is saved through the store, and the whole list is rebuilt only when save
            // reports that settings were changed.
            if (7702 == requestCode) {
                removeDialog(DIALOG_WIZARD_RESULT);

               
                SaveConfigFromWizardBundle loader = new SaveConfigFromWizardBundle(settingsStore);
                boolean reloadPrefs = loader.save(data);
               if(reloadPrefs){
                   initPreferences();
               }
            }
        }
        // The superclass always receives the result, whether or not a branch above handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is limited to the resumed state, so summaries are not redrawn while the
        // activity is paused; onCreate and onActivityResult call the listener directly instead.
        this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String str) {
        // Since Android 11, clear() (the configuration reset) reports a null key.
        if (null == str) {
            return;
        }

        // dynamic text

        // verwende_kalender_liste_key Kalender Dialog
        if (str.compareTo(getString(R.string.verwende_kalender_liste_key)) == 0) {
            // Dialog ist geschlossen und persistiert
            String defaultValue = settingsStore.getString(str, "");

            // The summary shows the name of the calendar whose id equals the stored value.
            // Comparison is by exact string equality, and only the first match is used.
            StringBuilder summaryFormated = new StringBuilder();
            CalendarManager calMan = new CalendarManager(this);
            CalendarInfo[] allCalendar = calMan.getCalendars();

            String defaultValToDisplay = String.valueOf(defaultValue);
            // suche calid dayname
            for (int i = 0; i < allCalendar.length; i++) {
                CalendarInfo calendarInfo = allCalendar[i];
                if (defaultValToDisplay.compareTo(calendarInfo.id) == 0) {
                    summaryFormated.append(calendarInfo.name);
                    break;
                }
            }
            // formatiere für summary
            ListPreference preference = (ListPreference) this.getPreferenceScreen().getPreferenceManager().findPreference(
                getText(R.string.verwende_kalender_liste_key));
            // With no match the name stays empty, and formatBold with force set renders the "not
            // set" text in bold instead.
            String formatBold = formatBold(summaryFormated.toString(), true, true);

            // The description and the bold calendar name are joined by a line break and parsed as
            // HTML into the summary.
            String string = this.getString(R.string.verwende_kalender_liste_description) + "<br/>"; // new line
            Spanned formattedSummary = Html.fromHtml(string + formatBold);
            preference.setSummary(formattedSummary);
            onContentChanged();
            return;
        }

        // geplantes Event kalender id Dialog
        if (str.compareTo(getString(R.string.verwende_kalender_gesch_liste_key)) == 0) {
            // Dialog ist geschlossen und persistiert
            String defaultValue = settingsStore.getString(str, "");

            // Same lookup as the event calendar above. Here the description is joined to the bold
            // name without a line break; the paragraph tags from formatBold still put the name on
            // its own block.
            StringBuilder summaryFormated = new StringBuilder();

            CalendarManager calMan = new CalendarManager(this);
            CalendarInfo[] allCalendar = calMan.getCalendars();
            
            String defaultValToDisplay = String.valueOf(defaultValue);
            // suche calid dayname
            for (int i = 0; i < allCalendar.length; i++) {
                CalendarInfo calendarInfo = allCalendar[i];
                if (defaultValToDisplay.compareTo(calendarInfo.id) == 0) {
                    summaryFormated.append(calendarInfo.name);
                    break;
                }
            }

            // formatiere für summary
            ListPreference preference = (ListPreference) this.getPreferenceScreen().getPreferenceManager().findPreference(
                getText(R.string.verwende_kalender_gesch_liste_key));

            String formatBold = formatBold(summaryFormated.toString(), true, true);
            String string = this.getString(R.string.verwende_kalender_gesch_liste_description);
            Spanned formattedSummary = Html.fromHtml(string + formatBold);
            preference.setSummary(formattedSummary);

            onContentChanged();
            return;
        }

        // verwende_kalender_app_key Kalender App Dialog
        if (str.compareTo(getString(R.string.verwende_kalender_app_key)) == 0) {
            // The stored string is parsed into an AppEntry, and only its label is shown; an empty
            // or unparsable value leaves the label null and the summary shows "not set".
            StringBuilder summaryFormated = new StringBuilder();
            String defaultValue = settingsStore.getString(str, "");
            AppEntry entry = new AppEntry();
            entry.parseFields(defaultValue);
            if (null != entry.label) {
                summaryFormated.append(entry.label);
            }

            String string = getString(R.string.verwende_kalender_app_description);
            StringBuilder summary = new StringBuilder();

            summary.append(string);
            // The line break is added only when a label exists, while the bold part is always
            // appended because force is set.
            if (!TextUtils.isEmpty(summaryFormated.toString())) {
                summary.append("<br/>");
            }
            summary.append(formatBold(summaryFormated.toString(), true, true));

            PreferenceScreen preference = (PreferenceScreen) this.getPreferenceScreen().findPreference(
                getText(R.string.verwende_kalender_app_key));
            preference.setSummary(Html.fromHtml(summary.toString()));

            // As for the reminder screen, the nested screen's adapter is refreshed so that the new
            // summary shows.
            BaseAdapter rootAdapter = (BaseAdapter) preference.getRootAdapter();
            if (null != rootAdapter) {
                rootAdapter.notifyDataSetChanged();
            }
            onContentChanged();
            return;
        }

        if (str.compareTo(getString(R.string.verwende_online_sprachausgabe_key)) == 0) {
            // The online speech option defaults to true when missing, and its inverse is committed
            // under "tts-auto-check-disable": enabling it stores false, disabling it stores true.
            boolean boolVerwendeOnline = prefs.getBoolean(getString(R.string.verwende_online_sprachausgabe_key), true);
            if (boolVerwendeOnline) {
                settingsStore.putBoolean("tts-auto-check-disable", false).commit();
            } else {
                settingsStore.putBoolean("tts-auto-check-disable", true).commit();
            }
            return;
        }

        String key = getString(R.string.verwende_auto_erinnerungen_zeiten_key_prfx);
        // Any key starting with the prefix, whether the prefix itself or a slot key such as prefix
        // + "2", rebuilds the combined list of reminder times.
        if (str.startsWith(key)) {

            Resources resources = settingsStore.getContext().getResources();

            int[] defaultValues = resources.getIntArray(R.array.verwende_auto_erinnerungenzeiten_standard_values);
            StringBuilder timeStr = new StringBuilder();

            boolean append = true; // first
            for (int index = 0; index < defaultValues.length; index++) {

                String inkey = key + index;
                // Each slot falls back to its standard value, exactly as addReminderPreference
                // does, so the summary and the children show the same numbers.
                int defaultInt = settingsStore.getInt(inkey, defaultValues[index]);
                // append not empty labels
                if (defaultInt > -1) {
                    // This uses this class's short static formatter, not EditActivity's, so 120
                    // minutes appears as the hours plural with 2.
                    String formatReminderDuration = formatReminderDuration(defaultInt, resources);

                    // Entries are separated by a single space, with no separator before the first;
                    // append stays true until something has been written.
                    if (!append) {
                        timeStr.append(" ");
                    }

                    timeStr.append(formatBold(formatReminderDuration, false, false));
                    append = false;
                }
            }

            PreferenceScreen preference = (PreferenceScreen) this.getPreferenceScreen().getPreferenceManager().findPreference(
                getText(R.string.verwende_auto_erinnerungen_zeiten_key));

            String string = this.getString(R.string.verwende_auto_erinnerungen_zeiten_description);
            StringBuilder summary = new StringBuilder();
            summary.append(string);
            // When every slot is negative, the summary shows the description followed by a bold
            // "not set" on its own line.
            if (!TextUtils.isEmpty(timeStr.toString())) {
                summary.append("<p>");
                summary.append(timeStr.toString());
                summary.append("</p>");
            } else {
                summary.append("<br/>");
                summary.append(formatBold(null, true, true));
            }
            Spanned formattedSummary = Html.fromHtml(summary.toString());
            preference.setSummary(formattedSummary);

            BaseAdapter rootAdapter = (BaseAdapter) preference.getRootAdapter();
            if (null != rootAdapter) {
                rootAdapter.notifyDataSetChanged();
            }
            onContentChanged();
            return;
        }
    }

    /**
     * Fett formatieren.
     */
    private String formatBold(String str, boolean space, boolean force) {
        // Produces "<b>text</b>", wrapped in "<p>…</p>" when space is set. With force off and
        // empty text it returns an empty string, and with force on and empty or null text it shows
        // the "not set" string. For example, ("X", true, true) gives "<p><b>X</b></p>".
        StringBuffer buffer = new StringBuffer();
        boolean empty = TextUtils.isEmpty(str);
        if (force || !empty) {
            if (space) {
                buffer.append("<p>");
            }
            buffer.append("<b>");
            if (!empty) {
                buffer.append(str);
            } else {
                buffer.append(getString(R.string.nicht_eingestellt));
            }
            buffer.append("</b>");
            if (space) {
                buffer.append("</p>");
            }
        }
        return buffer.toString();
    }

    /**
     * Formatiert eine Erinnerungszeit.
     */
    public static String formatReminderDuration(long reminderMinutes, Resources resources) {
        // All three units use integer division, so the checks below pick the largest unit that
        // divides the minutes exactly. 10080 gives weeks 1 with days 7, hours 168 and no
        // remainder, so it shows as 1 week. 1440 shows as 1 day. 90 gives hours 1 but 90 % 60 is
        // 30, so it falls through to 90 minutes.
        long hours = reminderMinutes / 60;
        long days = reminderMinutes / 60 / 24;
        long weeks = reminderMinutes / 60 / 24 / 7;
        // Every branch also checks that the smaller units divide evenly, so 1500 minutes (exactly
        // 25 hours) fails the day test and becomes 25 hours.
        if (weeks > 0 && (days) % 7 == 0 && (hours) % 24 == 0 && (reminderMinutes) % 60 == 0) {
            return resources.getQuantityString(R.plurals.edit_event_erinnerungen_liste_benutzerdefiniert_wochen_kurz, (int) weeks, (int) weeks);
        } else if (days > 0 && (hours) % 24 == 0 && (reminderMinutes) % 60 == 0) {
            return resources.getQuantityString(R.plurals.edit_event_erinnerungen_liste_benutzerdefiniert_tage_kurz, (int) days, (int) days);
        } else if (hours > 0 && (reminderMinutes) % 60 == 0) {
            return resources.getQuantityString(R.plurals.edit_event_erinnerungen_liste_benutzerdefiniert_stunden_kurz, (int) hours, (int) hours);
        } else if (reminderMinutes > 0) {
            return resources.getQuantityString(R.plurals.edit_event_erinnerungen_liste_benutzerdefiniert_minuten_kurz, (int) reminderMinutes, (int) reminderMinutes);
        } else if (reminderMinutes == 0) {
            return resources.getString(R.string.edit_event_erinnerungen_puenktlich_kurz); // pünktlich
        } else {
            // Negative input passes the negative number to the minutes plural, for example -1
            // gives the minutes text with -1.
            return resources.getQuantityString(R.plurals.edit_event_erinnerungen_liste_benutzerdefiniert_minuten_kurz, (int) reminderMinutes, (int) reminderMinutes);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered here as well as in onPause, and all three loading tasks are
        // cancelled before the superclass tears the activity down.
        this.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

        cancelAppInfoLoad();
        cancelReminderLoad();
        cancelCalendarLoad();

        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any earlier progress dialog is dismissed first, because this field keeps only one and
        // would otherwise lose the reference to an open one.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }

        Dialog onCreateDialog = null;
        if (id == DIALOG_LOADING) {
            progressDialog = AppListTask.createProgressDialog(this);
            onCreateDialog = progressDialog;
        } else if (id == DIALOG_WIZARD_RESULT) {
            // The horizontal style set first is replaced by the spinner style a few lines later,
            // so the dialog shows an indeterminate spinner that can't be cancelled by the user.
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(getText(R.string.lade_wizard_progress));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            onCreateDialog = progressDialog;
        } else if (id == DIALOG_PROGRESS) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(getText(R.string.lade_wizard_progress));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            onCreateDialog = progressDialog;
        } else {
            // Any other id is left to the superclass.
            onCreateDialog = super.onCreateDialog(id);
        }
        return onCreateDialog;
    }

    /**
     * Sendet den Problem Report.
     */
    static void reportProblem(Activity activity) {
        // The recognition result comes from the extra of the intent that started the activity;
        // when it is absent, the value is null and the report omits its RESULT section.
        String result = activity.getIntent().getStringExtra("de.torsatec.sdt.EXTRAS_STRING_RECOGNITION_RESULT");
        sendReport(activity, result);
    }

    /**
     * Erstellt den Report.
     */
    static void sendReport(Activity activity, String result) {
        try {
            // ACTION_SENDTO with a mailto URI built from a resource address asks for an email app.
            // The address is also passed as EXTRA_EMAIL and the app name as the subject, and a
            // chooser lets the user pick the app.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("message/rfc822");
            String vendorContact = activity.getString(R.string.report_problem_from_settings_email);
            emailIntent.setData(Uri.parse("mailto:" + vendorContact));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { vendorContact });

            StringBuilder text = buildReportText(activity, result);

            emailIntent.putExtra(Intent.EXTRA_TEXT, text.toString());

            activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.menu_einstellungen_problem_label)));
        } catch (Throwable t) {
            if (Log.isLoggable("E", Log.ERROR)) {
                Log.e("E", "reload - onPreferenceClick - report", t);
            }
        }
    }

    /**
     * Erzeugt den Statusreport fuer die App.
     */
    static StringBuilder buildReportText(Activity activity, String result) {
        // The report is plain text in sections separated by dashed lines: APP (version description
        // and package name), OS (release and SDK level), DEVICE (brand and product), RS (the voice
        // recognition service setting), an optional RESULT, the stored events, and CONF (a dump of
        // the preferences).
        StringBuilder text = new StringBuilder();
        text.append("---------------------------------").append("\n");
        text.append("APP").append("\n");
        text.append(AppVersionInfo.getDescription(activity));
        try {
            PackageManager pm = activity.getPackageManager();
            // Only the package name is taken from the PackageInfo. A lookup failure is logged, and
            // the report then goes on without it.
            PackageInfo packageManager = pm.getPackageInfo(activity.getPackageName(), 0);

            text.append(", ").append(String.valueOf(packageManager.packageName));

        } catch (Exception ex) {
            if (Log.isLoggable("E", Log.ERROR)) {
                Log.e("E", "createReportMailText - ", ex);
            }
        }
        text.append("\n");
        text.append("OS").append("\n");
        text.append("Release ").append(Build.VERSION.RELEASE).append(" ");
        text.append("SDK ").append(Build.VERSION.SDK_INT);
        // SKIP BOARD, BRAND, DEVICE, DISPLAY, FINGERPRINT, HOST,
        // ID, MANUFACTURER, MODEL, PRODUCT, TAGS, TIME, TYPE, USER
        text.append("\n");
        text.append("DEVICE").append("\n");
        text.append("Product ").append(Build.BRAND).append(" ").append(Build.PRODUCT);
        text.append("\n");
        // SKIP CPU_ABI, CPU_ABI2, HARDWARE, RADIO, SERIAL
        try {            
            text.append("RS").append("\n");
            SettingsReader getSetting = new SettingsReader(activity);
            // String.valueOf turns a null setting into the text "null" instead of failing.
            text.append(String.valueOf(getSetting.getSetting("voice_recognition_service")));
        } catch (Exception ex) {
            if (Log.isLoggable("E", Log.ERROR)) {
                Log.e("E", "createReportMailText - SettingsUtils.GetSystemSettings.Secure.VOICE_RECOGNITITON_SERVICE", ex);
            }
        }

        // SKIP ANDROID_ID, DEVICE_ID
        text.append("\n");
        text.append("---------------------------------").append("\n");
        if (!TextUtils.isEmpty(result)) {
            text.append("RESULT").append("\n");
            // clean lines
            String replaceStr = result.replaceAll("rank=", "");
            text.append(replaceStr);
            text.append("---------------------------------").append("\n");
        }

        // STATUS
        Map<String, EventWrapper> loadTerminMap = WidgetDatabase.loadTerminMap(activity, -1);
        if (null != loadTerminMap && !loadTerminMap.isEmpty()) {
            text.append("\n --- db --- \n");
            int index = 0;
            for (Map.Entry<String, EventWrapper> entry : loadTerminMap.entrySet()) {
                text.append(index).append("] ");
                String string = "[T " + entry.getKey() + "]";
                text.append(string);

                EventWrapper eventWrapper = entry.getValue();
                if (null != eventWrapper) {
                    text.append(" ");
                    String reportString2 = eventWrapper.toReportString();
                    text.append(reportString2);
                    text.append("\n --- \n");
                } else {
                    text.append(" [NT]");
                }
                index++;
            }
        }
        // STATUS END

        // CONFIG
        text.append("---------------------------------").append("\n");
        text.append("CONF").append("\n");

        text.append("---------------------------------").append("\n");
        // The configuration section is whatever ErrorReporter.dumpPreferences returns for this
        // activity, appended as-is.
        String dumpPreferences = ErrorReporter.dumpPreferences(activity);
        text.append(dumpPreferences);
        // CONFIG END

        text.append("---------------------------------").append("\n");
        text.append("\n");

        return text;
    }
}
