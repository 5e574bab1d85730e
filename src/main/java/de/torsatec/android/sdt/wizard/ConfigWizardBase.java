package de.torsatec.android.sdt.wizard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;

import de.torsatec.android.sdt.EditActivity;
import de.torsatec.android.sdt.calendar.AppIntents;
import de.torsatec.android.sdt.calendar.ThemeUtils;
import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.util.calendar.CalendarException;
import de.torsatec.android.util.calendar.CalendarInfo;
import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.util.pausing.AppVersionInfo;
import de.torsatec.android.util.pausing.GoogleAppChecker;
import de.torsatec.android.util.pausing.IntentUtils;
import de.torsatec.android.util.pausing.LanguageSettings;
import de.torsatec.android.util.pausing.SettingsReader;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.sdt.ad.R;
import de.torsatec.wizardpager.AbstractWizardModel;
import de.torsatec.wizardpager.ActivityResultListener;
import de.torsatec.wizardpager.wizard.model.MultipleChoicePage;
import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.model.PageList;
import de.torsatec.wizardpager.wizard.model.SingleChoicePage;
import de.torsatec.wizardpager.wizard.model.pages.ActionItem;
import de.torsatec.wizardpager.wizard.model.pages.ActionListPage;
import de.torsatec.wizardpager.wizard.model.pages.ChangelogPage;
import de.torsatec.wizardpager.wizard.model.pages.EulaPage;
import de.torsatec.wizardpager.wizard.model.pages.ImageChoiceItem;
import de.torsatec.wizardpager.wizard.model.pages.ImageChoicePage;
import de.torsatec.wizardpager.wizard.model.pages.InfoPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Page Definition und Wizard Lifecycle für den Config Wizard.
 * 
 * 
 */
public class ConfigWizardBase extends AbstractWizardModel {

    /**
     * Set only in createPages, so every add*Page method depends on createPages having run first.
     */
    private PreferenceStore prefs;

    /**
     * The German defaults are placeholders; createPages replaces them with localized strings.
     */
    private String eulaTitle = "Eula";
    private String changelogTitle = "Was ist neu?";
    private String calendarTitle = "Kalender";
    private String calendarBTitle = "Geschäftlich";
    private String reminderTitle = "Erinnerung";
    private String speechTitle = "Spracheingabe";
    private String themeTitle = "Theme";

    /**
     * Request codes that let startActivityForPage route each result back to its page; they must
     * stay distinct.
     */
    final int requestCodeGoogleSearch = 2001;
    final int requestCodeSpeechSettings = 2002;
    final int requestCodeEula = 2003;

    public ConfigWizardBase(Context context) {
        super(context);

    }

    @Override
    public void createPages(final PageList pages) {
        // Has to be assigned before addPages, because every page builder reads prefs.
        prefs = new FullVersionPreferences(context);

        eulaTitle = context.getString(R.string.wp_eula_page);
        changelogTitle = context.getString(R.string.wp_changelog_page);
        calendarTitle = context.getString(R.string.wp_calendar_page);
        reminderTitle = context.getString(R.string.wp_reminder_page);
        calendarBTitle = context.getString(R.string.wp_calendar_b_page);
        speechTitle = context.getString(R.string.wp_speechrecognition_page);
        themeTitle = context.getString(R.string.wp_theme_page);

        // Pages appear in the order they are added: EULA, changelog, calendar, reminder, speech,
        // theme.
        addPages(pages);

    }

    private void addPages(final PageList pages) {
        // True when the EULA has NOT been accepted yet, despite the variable's name.
        boolean isEulaAccepted = !prefs.getBoolean(context.getString(R.string.eula_accepted), false);
        // Eulapage immer anhaengen wenn Eula noch nicht akzeptiert
        if (isEulaAccepted) {
            String rawHtmlEula = AppIntents.getEulaHtml(context);
            EulaPage eulaPage = new EulaPage(this, eulaTitle);
            eulaPage.setValue(rawHtmlEula);
            eulaPage.setRequired(true);
            pages.add(eulaPage);
        }

        // Changelogpage nur wenn vorhanden
        addChangelogPage(pages);
        addCalendarPage(pages);
        addReminderPage(pages);
        addSpeechPage(pages);
        addThemePage(pages); // Themepage

    }

    private void addChangelogPage(final PageList pages) {
        // The sentinel "erstinstallation" marks a first start, when no version has been stored
        // yet.
        String installKey = prefs.getString(context.getString(R.string.installed_version), "erstinstallation");
        String currentVersion = AppVersionInfo.getVersionName(context);
        boolean versionChanged = true;
        if (installKey.equalsIgnoreCase("erstinstallation")) {
            // On first install the current version is recorded and no changelog is shown. Later
            // version changes are never written back here, so the changelog keeps showing until
            // something else updates the key.
            prefs.putString(R.string.installed_version, currentVersion).commit();
            versionChanged = false;
        } else {
            // installed Key != versionKey dann neue installierte Version
            if (installKey.equalsIgnoreCase(currentVersion)) {
                versionChanged = false;
            }
        }
        if (versionChanged) {
            String rawHtmlChangelog = AppIntents.getChangelogHtml(context);
            ChangelogPage changelogPage = new ChangelogPage(this, changelogTitle);
            changelogPage.setValue(rawHtmlChangelog);
            changelogPage.setRequired(false);
            pages.add(changelogPage);
        }

    }

    /**
     * Wenn Appzustand Vollversion: Füge eine Page für die Einstellung des Themes eines
     * bestimmten App-Stils hinzu.
     */
    private void addThemePage(final PageList pages) {
        if (context == null) {
            return;
        }
        // The theme page is offered only in the full version.
        if (!prefs.isFullVersion()) {
            return;
        }

        ImageChoicePage page = new ImageChoicePage(this, themeTitle);
        page.setInfo(context.getString(R.string.wp_theme_page_info));

        List<ImageChoiceItem> themeEntries = new ArrayList<ImageChoiceItem>();
        final String[] themeValues = context.getResources().getStringArray(R.array.menu_einstellungen_theme_dialog_values_label);
        final int currentThemeId = ThemeUtils.getThemeResId(context);
        // Array positions 0, 1 and 2 are tied to the standard, light and dark themes. Reordering
        // the resource array swaps the icons and the preselection.
        for (int i = 0; i < themeValues.length; i++) {

            ImageChoiceItem entr = new ImageChoiceItem();

            switch (i) {
            case 0: {
                final int themeStd = R.style.ThemeStandardNew;
                if (currentThemeId == themeStd) {
                    // Preselects the label of the theme currently in use. If none matches, the
                    // page has no value.
                    page.setValue(themeValues[i]);
                }
                entr.iconResId = R.drawable.ic_theme_sdt;
                break;
            }
            case 1: {
                final int themeBright = R.style.ThemeLightNew;
                if (currentThemeId == themeBright) {
                    page.setValue(themeValues[i]);
                }
                entr.iconResId = R.drawable.ic_theme_light;
                break;
            }
            case 2: {
                final int themeAndroid = R.style.ThemeDarkNew;
                if (currentThemeId == themeAndroid) {
                    page.setValue(themeValues[i]);
                }
                entr.iconResId = R.drawable.ic_theme_dark;
                break;
            }
            // Entries beyond the third still get a label, but no icon and no preselection.
            default:
                break;

            }

            entr.label = themeValues[i];
            themeEntries.add(entr);
        }
        if ((themeEntries == null) || themeEntries.isEmpty()) {
            return;
        }

        page.setItems(themeEntries);
        page.setRequired(true);
        pages.add(page);

    }

    private void addReminderPage(final PageList pages) {
        MultipleChoicePage page = null;

        if (context == null) {
            return;
        }
        // The reminder page is offered only in the full version.
        if (!prefs.isFullVersion()) {
            return;
        }

        page = new MultipleChoicePage(this, reminderTitle);

        page.setInfo(context.getString(R.string.wp_reminder_page_info));

        final Resources resources = context.getResources();
        final String vonId = resources.getString(R.string.verwende_auto_erinnerungen_zeiten_key_prfx);
        int[] interval = resources.getIntArray(R.array.verwende_auto_erinnerungenzeiten_standard_values);

        String[] selectedReminder = new String[interval.length];
        int[] minutes = new int[interval.length];

        String[] remindersLabelArray = new String[interval.length];
        String[] remindersDescriptionArray = new String[interval.length];
        ArrayList<String> checklistData = new ArrayList<String>();
        ArrayList<String> remindersChoiceList = new ArrayList<String>();
        // Each slot i reads the preference at prefix+i and falls back to the array default. For
        // example, slot 2 with the prefix "p" reads key "p2".
        for (int i = 0; i < interval.length; i++) {
            // grab key
            String key = vonId + i;
            // grab default from array
            int defaultInterval = interval[i];
            // grab intervall for this key
            int intervalForKey = prefs.getInt(key, defaultInterval);

            // harmoniere beschreibung
            String description = EditActivity.formatReminderDuration(intervalForKey, resources);
            // The formatted string is discarded; only the raw description is used.
            String.format(context.getString(R.string.edit_event_erinnerungen_description), description);
            // Duplicate durations are dropped, so the choice list can come out shorter than the
            // interval array.
            if (intervalForKey >= 0 && !remindersChoiceList.contains(description)) {
                // An interval of 0 gets the "on time" label instead of a formatted duration.
                if (intervalForKey == 0) {
                    String labelZero = resources.getString(R.string.edit_event_erinnerungen_puenktlich);
                    resources.getString(R.string.edit_event_erinnerungen_puenktlich_description);
                    checklistData.add(labelZero);
                    remindersChoiceList.add(labelZero);
                } else if (intervalForKey > 0) {
                    checklistData.add(description);
                    remindersChoiceList.add(description);
                }
            } else {
                @SuppressWarnings("unused")
                String labelNull = resources.getString(R.string.edit_event_erinnerungen_nichtgesetzt_label);
                @SuppressWarnings("unused")
                String descriptionNull = resources
                                               .getString(R.string.edit_event_erinnerungen_nichtgesetzt_description);
                // A negative stored interval falls back to the slot's default, again skipping
                // duplicates.
                String label = EditActivity.formatReminderDuration(defaultInterval, resources);
                if (!remindersChoiceList.contains(label)) {
                    checklistData.add(label);
                    remindersChoiceList.add(label);
                }
            }
        }

        // neue checklist bauen mit den checked items
        page.getData().putStringArrayList("_", checklistData);
        page.setChoices(remindersChoiceList.toArray(new String[remindersChoiceList.size()]));

        page.setRequired(false);

        // page is always non-null here, because it was assigned above.
        if (page != null) {
            pages.add(page);
        }

    }

    /**
     * Fuegt die Pages fuer Kalender hinzu.
     */
    private void addCalendarPage(final PageList pages) {
        List<CalendarInfo> calendars = null;
        if (context != null) {
            try {
                // On CalendarException the calendars stay null and the wizard shows the
                // no-calendar pages instead.
                calendars = CalendarManager.getCalendarList(context);
            }
            catch (CalendarException ex) {
                if (Log.isLoggable("ConfigWizardModel", Log.ERROR)) {
                    Log.e("ConfigWizardModel", "createCalendarPage - Keine Kalender gefunden!", ex);
                }
            }
        }

        boolean calListEmpty = true;
        if (calendars != null) {
            if (!calendars.isEmpty()) {
                // The list counts as non-empty only if it holds at least one non-null entry. Null
                // entries still reach the loop below, where item.displayName fails.
                for (CalendarInfo ci : calendars) {
                    if (ci != null) {
                        calListEmpty = false;
                        break;
                    }
                }
            }
        }
        boolean businessOption = prefs.isFullVersion();

        if (!calListEmpty) {
            // Default Value wird aus den Prefs geholt. Wenn nicht vorhanden dann der erste Gmail Kalender,
            // ohne gespeicherte Werte und ohne Gmail Kalender der erste Kalender der Liste
            String nameKey = context.getString(R.string.verwende_kalender_liste_key);
            String nameKey2 = context.getString(R.string.verwende_kalender_gesch_liste_key);
            String savedCalendar = prefs.getString(nameKey, "");
            String savedBusinessCalendar = prefs.getString(nameKey2, "");
            String businessMsg = context.getString(R.string.wp_calendar_b_page_option_dontuse);

            String[] calEntries = new String[calendars.size()];
            // Without a saved business calendar, "don't use" is preselected.
            String defaultValueBusiness = businessMsg;
            String savedCalendarName = null;
            String gmailCalendar = null;
            for (int i = 0; i < calEntries.length; i++) {
                CalendarInfo item = calendars.get(i);
                calEntries[i] = item.name;
                // Saved preferences hold calendar ids, but the page choices hold display names, so
                // the id is translated to its name here.
                if (!TextUtils.isEmpty(savedCalendar) && item.id.compareTo(savedCalendar) == 0) {
                    savedCalendarName = item.name;
                }
                if (!TextUtils.isEmpty(savedBusinessCalendar) && item.id.compareTo(savedBusinessCalendar) == 0) {
                    defaultValueBusiness = item.name;
                }
                // Keeps the first Gmail calendar found; later matches don't overwrite it.
                gmailCalendar = TextUtils.isEmpty(gmailCalendar) && CalendarManager.isGmailCalendar(item)
                                ? calEntries[i] : gmailCalendar;
            }
            // Falls back to the first entry only when nothing is saved and there is no Gmail
            // calendar; otherwise uses the Gmail calendar, which may be null.
            String fallbackValue = TextUtils.isEmpty(savedCalendar) && TextUtils.isEmpty(savedBusinessCalendar)
                            && TextUtils.isEmpty(gmailCalendar) && calEntries != null && calEntries.length > 0
                            ? calEntries[0] : gmailCalendar;
            // Priority order: the saved calendar's name, then the fallback.
            String defaultValue = !TextUtils.isEmpty(savedCalendarName) ? savedCalendarName : fallbackValue;

            // XXX Standard Kalender Page
            Page calendarPage = createCalendarPageWithOptions(calendarTitle, defaultValue, calEntries);
            calendarPage.setInfo(context.getString(R.string.wp_calendar_page_info));
            pages.add(calendarPage);
            if (businessOption) {

                // XXX Geschaeftlicher Kalender Page
                String[] calEntriesBusiness;
                // The business list is the regular list with the "don't use" option added at index
                // 0. For example, 3 calendars give 4 choices.
                calEntriesBusiness = new String[calEntries.length + 1];
                calEntriesBusiness[0] = businessMsg;
                System.arraycopy(calEntries, 0, calEntriesBusiness, 1, calEntries.length);
                Page calendarBPage = createCalendarPageWithOptions(calendarBTitle, defaultValueBusiness, calEntriesBusiness);
                calendarBPage.setInfo(context.getString(R.string.wp_calendar_b_page_info));
                calendarBPage.setRequired(true);
                pages.add(calendarBPage);
            }
        } else {
            // With no usable calendar, the app's own name is offered as the only calendar.
            String owString = context.getString(R.string.app_name);
            // XXX Kein Mainstream Kalender Page
            Page calendarPage = createCalendarPage(calendarTitle, owString, null, owString);
            calendarPage.setInfo(context.getString(R.string.wp_calendar_page_info));
            pages.add(calendarPage);
            if (businessOption) {

                // XXX Kein Geschaeftlicher Kalender Page
                String businessMsg = owString + context.getString(R.string.wp_calendar_b_page_default_calendar_addon);
                // Passing a non-null nullValue adds "don't use" first and preselects it.
                Page calendarBPage = createCalendarPage(calendarBTitle, owString, businessMsg, businessMsg);
                calendarBPage.setInfo(context.getString(R.string.wp_calendar_b_page_info));
                calendarBPage.setRequired(true);
                pages.add(calendarBPage);
            }
        }
    }

    /**
     * Füge die Speechpage hinzu.
     */
    private void addSpeechPage(final PageList pages) {
        boolean isSystemVoiceSearchAvailable = IntentUtils.canResolveAction(context, RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        List<ActionItem> speechPageScreens = new ArrayList<ActionItem>();
        ActionItem googlePage = null;
        ActionItem language = null;
        ActionItem speechSettings = null;
        ActionListPage speechPage = new ActionListPage(this, speechTitle);

        // Android 4.1 (API 16) and later get a different set of actions than older versions.
        boolean hasVoiceRecognitionApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        boolean useGoogle = new SettingsReader(context).isGoogleVoiceRecognition();

        // The speech page is required unless system recognition can be resolved and Google
        // recognition is in use.
        boolean isAlwaysOnOn = !(isSystemVoiceSearchAvailable && useGoogle);

        String pageInfo;
        if (hasVoiceRecognitionApi) {
            // Anders als unter <16
            pageInfo = context.getString(R.string.wp_speechrecognition_page_info_ge16);
            // A null result means Google Search is missing (offer a download), true means it needs
            // an update, and false means it is current, so no item is added.
            Boolean isAvailable = GoogleAppChecker.checkGoogleNowVersion(context);
            // Offline System Spracherkennung erst ab Android16+ (Jelly Bean) vorhanden
            if (isAvailable == null || isAvailable) {
                String pageInfo1 = "";
                String pageInfo2 = "";
                String toastMsg = "";

                googlePage = new ActionItem();

                ActivityResultListener listener = null;
                if (isAvailable == null) {
                    // Download/Installiere Voice Search
                    pageInfo1 = context.getString(R.string.wp_speechrecognition_page_download_button);
                    pageInfo2 = context.getString(R.string.wp_speechrecognition_page_download_text);
                    toastMsg = context.getString(R.string.wp_speechrecognition_page_download_toast);
                    listener = new SpeechDownloadListener(this, googlePage);
                }
                else if (isAvailable) {
                    // Aktualisiere Voice Search
                    pageInfo1 = context.getString(R.string.wp_speechrecognition_page_update_button);
                    pageInfo2 = context.getString(R.string.wp_speechrecognition_page_update_text);
                    toastMsg = context.getString(R.string.wp_speechrecognition_page_update_toast);
                    listener = new SpeechUpdateListener(this, googlePage);
                }
                googlePage.buttonLabel = pageInfo1;
                googlePage.text = pageInfo2;
                GoogleSearchClickListener clkList = new GoogleSearchClickListener(this, toastMsg, speechPage, listener);
                googlePage.clickListener = clkList;
            }
            // Hat das Gerät nicht die standard Spracherkennung?
            if (!LanguageSettings.hasVoiceRecognitionData(Locale.getDefault())) {
                language = new ActionItem();
                language.buttonLabel = context.getString(R.string.wp_speechrecognition_page_languagefile_download_button);
                language.text = context.getString(R.string.wp_speechrecognition_page_languagefile_download_text);

                String toastMsg = context.getString(R.string.wp_speechrecognition_page_languagefile_download_toast);
                LanguageResultListener lrl = new LanguageResultListener(this);
                SpeechSettingsClickListener clkList = new SpeechSettingsClickListener(this, toastMsg, speechPage, lrl);
                language.clickListener = clkList;
            }
            // Navigation zu den Spracherkennungs einstellungen
            boolean canResolveSpeechSettings = LanguageSettings.canResolveLanguageSettings(context);
            // The settings item only appears when Google recognition is off.
            if (!useGoogle && canResolveSpeechSettings) {
                speechSettings = new ActionItem();
                speechSettings.buttonLabel = context.getString(R.string.wp_speechrecognition_page_speech_settings_button);
                speechSettings.text = context.getString(R.string.wp_speechrecognition_page_speech_settings_text);
                speechSettings.actionRequired = !useGoogle;
            }
        } else {
            pageInfo = context.getString(R.string.wp_speechrecognition_page_info_lt16);

            String pageInfo1 = "";
            String pageInfo2 = "";
            String toastMsg = "";
            if (!GoogleAppChecker.isVoiceSearchInstalled(context)) {
                googlePage = new ActionItem();
                String btn = context.getString(R.string.wp_speechrecognition_page_download_lt16_button);
                String info = context.getString(R.string.wp_speechrecognition_page_download_lt16_text);
                String toast = context.getString(R.string.wp_speechrecognition_page_download_lt16_toast);

                pageInfo1 = btn;
                pageInfo2 = info;
                toastMsg = toast;
                googlePage.buttonLabel = pageInfo1;
                googlePage.text = pageInfo2;

                ActivityResultListener listener = new GoogleSearchAvailabilityListener(this, googlePage);

                VoiceSearchMarketClickListener clkList = new VoiceSearchMarketClickListener(this, toastMsg, speechPage,
                                listener);
                googlePage.clickListener = clkList;
            }

            if (!useGoogle) {
                speechSettings = new ActionItem();
                speechSettings.buttonLabel = context.getString(R.string.wp_speechrecognition_page_speech_settings_lt16_button);
                speechSettings.text = context.getString(R.string.wp_speechrecognition_page_speech_settings_lt16_text);
                speechSettings.actionRequired = !useGoogle;
            }
        }

        // Wenn Speech Setting Page vorhanden setze einen Click Listener
        if (speechSettings != null) {
            String toastMsg = "";
            // Picks the toast text by version band: below 3.0, 4.1 and up, or in between.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // Unter Android 3
                toastMsg = context.getString(R.string.wp_speechrecognition_page_speech_settings_lt16_toast);
            } else if (hasVoiceRecognitionApi) {
                // Ab Android 4.1
                toastMsg = context.getString(R.string.wp_speechrecognition_page_speech_settings_toast);
            } else {
                // ab Android 3 bis unter Android 4.1
                toastMsg = context.getString(R.string.wp_speechrecognition_page_speech_settings_gt11_toast);
            }
            VoiceSearchSettingsClickListener clkList = new VoiceSearchSettingsClickListener(this, toastMsg, speechPage,
                            speechSettings);
            speechSettings.clickListener = clkList;
        }

        // Nun die Pages der Page hinzufügen!
        if (googlePage != null) {
            speechPageScreens.add(googlePage);
            // Nur wenn page vorhanden und nicht Installiert
            googlePage.actionRequired = isSystemVoiceSearchAvailable == false;
        }
        if (language != null) {
            language.actionRequired = false;
            speechPageScreens.add(language);
        }
        if (speechSettings != null) {
            speechPageScreens.add(speechSettings);
        }
        // The page is added only if at least one action item exists.
        if (!speechPageScreens.isEmpty()) {
            speechPage.setExpanded(true);
            speechPage.setInfo(pageInfo);
            ActionItem[] data = speechPageScreens.toArray(new ActionItem[speechPageScreens.size()]);
            speechPage.setActions(data);
            speechPage.setRequired(isAlwaysOnOn);
            pages.add(speechPage);
        }

    }

    /**
     * Starte den Intent für die Page und zeige, falls vorhanden, die Meldung an.
     */
    void startIntentPage(final Intent intent, final int requestCode, final String msg, final Page rasct,
                    final ActivityResultListener listener) {
        // Starts the activity first and shows the optional toast afterwards. Empty or null
        // messages are skipped.
        startActivityForPage(intent, requestCode, rasct, listener);

        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showLongAtBottom(context, msg);
        }

    }

    /**
     * Erstelle neue Kalender Page mit dem Standard Eintrag und optional einem weiteren Eintrag.
     */
    private Page createCalendarPage(final String title, final String defaultValue, final String nullValue,
                    final String msg) {
        SingleChoicePage page;
        if (context == null) {
            page = new SingleChoicePage(this, title);
        } else {
            page = new SingleChoicePage(this, title);
            final List<String> options = new ArrayList<String>();
            final String forBusiness = context.getString(R.string.wp_calendar_b_page_option_dontuse);
            // When nullValue is set, the choices are "don't use", defaultValue, nullValue, in that
            // order, and "don't use" replaces msg as the preselected value.
            if (nullValue != null) {
                // Position 0
                options.add(forBusiness);
            }
            options.add(defaultValue);
            if (nullValue != null) {
                options.add(nullValue);
            }
            page.setChoices(options.toArray(new String[options.size()]));
            page.setValue(msg);

            // Für den Geschäftlichen Kalender ist der forBusiness Eintrag vorausgewählt
            if (nullValue != null) {
                page.setValue(forBusiness);
            }
            page.setRequired(true);
        }
        return page;
    }

    /**
     * Erstelle neue Kalender Page mit den übergebenen Einträgen.
     */
    private Page createCalendarPageWithOptions(final String title, final String defaultValue, final String... options) {
        // If context is non-null and options is null, the InfoPage is built but discarded, and
        // null is returned.
        SingleChoicePage page = null;
        if (context == null) {
            page = new SingleChoicePage(this, title);
        } else {
            if (options != null) {
                page = new SingleChoicePage(this, title);
                page.setChoices(options);
                if (defaultValue != null) {
                    page.setValue(defaultValue);
                }
                page.setRequired(true);
            } else {
                InfoPage page2 = new InfoPage(this, "Kalender");
                page2.setInfo("Es wurde kein Kalender gefunden.");
                String data = "Auf Ihrem Gerät ist kein Kalender installiert. "
                                + "\nSie müssen damit rechnen, dass Termine nicht gespeichert werden können."
                                + "\nEventuell können Sie das Betriebssystem Ihres Gerätes aktualsieren.";
                page2.setValue(data);
                page2.setRequired(false);
            }

        }
        return page;
    }

}
