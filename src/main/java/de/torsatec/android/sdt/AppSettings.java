/*
 * Holds the app's settings as package-private fields that SettingsController fills from the
 * preferences in loadSettings and writes back in saveSettings, so the field initializers apply
 * only until loadSettings runs. The class is Serializable with a fixed serialVersionUID.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.util.speech.Gender;

import java.io.Serializable;
import java.util.Locale;

public class AppSettings implements Serializable {
    private static final long serialVersionUID = 5328092918337327229L;

    // Einstellungen intern
    /** @formatter:off */
    Locale locale =  Locale.getDefault();
    Gender speechVoice = Gender.female;
    // Ortssuche
    boolean addressSearch = true;
    boolean locationForUnknown = false;
    boolean allowCalendarSync = true;

    // Autostart
    boolean autoStart = false;

    // Text zu Sprache
    boolean onlineSpeechOutput = true;
    boolean textToSpeech = true;
    // Hinweise im Startbildschirm
    boolean showStartHints = true;
    // Kalender
    String calendarList = null;
    String businessCalendarList = null;
    boolean autoSyncEnabled = false;

    // Spracheingabe
    boolean googleVoiceSearchBox = false;
    /**
     * Null until loadSettings sets it. While it is null, saveSettings writes the resource default
     * instead.
     */
    Integer voiceResultLimit;

    // Sounds
    boolean soundsEnabled = true;


    // Events
    int eventStatus = -1;
    ViewMode viewStyle = ViewMode.ViewPager; // Standardansicht der Events
    // Quick Access Button
    boolean quickAccessSettings = false;
    boolean quickAccessCalendar = true;
    boolean quickAccessHelp = false;
    boolean quickAccessSound = false;
    // Erinnerungen für Notifications
    int[] autoRemindTimes;

    boolean eulaAccepted = false;

    boolean reportProblemAfterFailing = true;

    boolean animationsEnabled = true;

    boolean saveDirectly = true;

    @Deprecated
    boolean deprecatedFlag = false;
    /** @formatter:on */


    AppSettings() {

    }


    /**
     * True only when CalendarManager.isNumeric accepts businessCalendarList and that list differs
     * from calendarList, ignoring case. For example, "3" against "1" gives true and "3" against
     * "3" gives false. EventSaveRunnable uses this to offer a choice of calendar, and saveSettings
     * uses it to keep or remove the business key.
     */
    boolean hasBusinessCalendarChanged() {
        return CalendarManager.isNumeric(businessCalendarList) && !businessCalendarList.equalsIgnoreCase(calendarList);
    }

    boolean hasCalendarList() {
        return CalendarManager.isNumeric(calendarList);
    }


}
