/*
 * Lets the user create or edit one calendar event, with its recurrence rule and up to five
 * reminders, and writes it through CalendarManager. onCreate binds the views and then loads the
 * event: from the calendar when the intent carries a data URI, otherwise from intent extras. While
 * loading it converts all-day ranges and preselects the time zone and calendar spinners. The date
 * and time buttons hold the live state, since their text (parsed with dateFormat and timeFormat)
 * and their tags are read back by getStartCalendar, getEndCalendar and validateDateRange, so every
 * date change must go through setDateTimeButton. Recurrence is kept both in the recurrence object
 * and in rruleString; saveRecurrenceRule copies the spinner, weekday boxes, interval and
 * repeat-end state into them, and setupRecurrenceOptions rebuilds the spinner from them. saveEvent
 * gathers the form and stores it, and finish hands the saved id and start time back to the caller.
 */
package de.torsatec.android.sdt;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.CursorLoader;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import de.torsatec.android.sdt.calendar.AppIntents;
import de.torsatec.android.sdt.calendar.CalendarAppChooser;
import de.torsatec.android.sdt.calendar.FullVersionDialogs;
import de.torsatec.android.util.activity.BaseActivity;
import de.torsatec.android.util.calendar.CalendarInfo;
import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.util.calendar.EventColumns;
import de.torsatec.android.util.calendar.EventInfo;
import de.torsatec.android.util.calendar.RecurrenceRule;
import de.torsatec.android.util.inet.InternetBroadcastReceiver;
import de.torsatec.android.util.pausing.DebugLog;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.android.util.pausing.DialogUtils;
import de.torsatec.android.util.pausing.ErrorReporter;
import de.torsatec.android.util.pausing.GoogleAppChecker;
import de.torsatec.android.util.pausing.ItemPair;
import de.torsatec.android.util.pausing.TimeZoneLabel;
import de.torsatec.android.util.pausing.TimeZoneList;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.sdt.ad.R;
import de.torsatec.time.TimeOffsetParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements the checked-change callback for the all-day box; the item-selected callbacks stay
 * empty because each spinner is given its own listener object.
 */
public class EditActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Intent extra names read in registerConnectivityReceiver when no data URI is given; the begin
     * and end keys are also read first as defaults for an event loaded from the calendar.
     */
    public static String titleKey = "title";
    public static String descriptionKey = "description";
    public static String locationKey = "eventLocation";
    public static String beginTimeKey = "beginTime";
    public static String endTimeKey = "endTime";
    public static String allDayKey = "allDay";
    public static String rruleKey = "rrule";
    public static String eventTimezoneKey = "eventTimezone";
    public static String visibilityKey = "visibility";
    public static String calendarIdKey = "calendar_id";
    public static String hasAlarmKey = "hasAlarm";
    public static String alarmsKey = "alarms";

    /**
     * Weekday order used only by weekDayDistance; it starts on Saturday, and the distance formula
     * relies on every day appearing exactly once.
     */
    private static int[] dayOrder = new int[] { Calendar.SATURDAY, Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY,
            Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY };

    /**
     * Both maps are keyed by the same seven day codes that RecurrenceRule.byDay holds; they are
     * static and are refilled with this activity's views on every setupRecurrenceOptions call.
     */
    private static final SparseArray<TextView> weekdayLabels = new SparseArray<TextView>();
    // Both maps are cleared in onDestroy when they still hold this activity's views.
    static final SparseArray<CheckBox> weekdayCheckBoxes = new SparseArray<CheckBox>();

    public static String idKey = "_id";
    public static String calendarIdKeyAlias = calendarIdKey;

    /**
     * Extra names of the result intent built in finish.
     */
    public static String dateResultKey = "date";
    public static String allDayResultKey = "allday";

    boolean firstLaunch = true;

    /**
     * Both come from CalendarAppChooser.setupAppChooser in onCreate; license decides the layout
     * and the content of the startup choice dialog.
     */
    ErrorReporter settings = null;
    private PreferenceStore license;

    /**
     * Data URI of the intent; when it is non-null the event is read from the calendar rather than
     * from the extras.
     */
    private Uri eventUri;

    private EditText titleText;
    private EditText descriptionText;
    Button startDateButton;
    Button startTimeButton;
    Button endDateButton;
    Button endTimeButton;
    private Spinner timeZoneSpinner;
    private CheckBox allDayCheckBox;

    private ImageButton locationButton;
    private EditText locationText;

    private ImageButton attendeesButton;
    private EditText attendeesText;

    private Spinner calendarSpinner;
    View calendarColorView;

    private Spinner recurrenceSpinner;

    private View intervalLayout;
    Spinner intervalSpinner;

    private View repeatEndLayout;
    Button repeatEndButton;

    /**
     * Together these decide whether the location button is enabled, see updateLocationButton.
     */
    private boolean mapsInstalled = false;
    private boolean locationEnabled = true;

    private Locale locale = Locale.getDefault();

    /**
     * Parsed form of rruleString; saveRecurrenceRule writes the spinner state into it and
     * serializes it back, and setupRecurrenceOptions reads it to preselect the spinner.
     */
    RecurrenceRule recurrence = new RecurrenceRule();
    /**
     * -1 means a new event; saveEvent replaces it with the id that CalendarManager.saveEvent
     * returns, and finish reports that id.
     */
    private long eventId = -1;
    /**
     * Holds only 0 to 4 or null; it is passed unchanged to CalendarManager.saveEvent.
     */
    private Integer selfAttendeeStatus = null;

    /**
     * Defaults only; onCreate replaces both with localized patterns. Every button text is
     * formatted and parsed back with these patterns, so the two must round-trip.
     */
    private String dateFormat = "dd.MM.yyyy";
    private String timeFormat = "HH:mm";
    /**
     * Set by saveEvent; finish reports RESULT_OK only when this is true and eventId is not -1.
     */
    private boolean saved = false;
    /**
     * Current rule text, or null when the event does not repeat; saveEvent sends an empty string
     * in that case.
     */
    private String rruleString;

    /**
     * Written in saveRecurrenceRule from the default Calendar's first day of week.
     */
    private int firstDayOfWeek;

    /* BEGIN Erinnerungen */
    private View addReminderLayout;
    private ImageButton addReminderButton;

    /**
     * One ReminderState per row, in row order. The list index is the row position that
     * onActivityResult receives, and updateAddReminderVisibility caps the list at five entries.
     */
    final List reminders = new ArrayList();
    /* END Erinnerungen */

    private ArrayList recurrenceValues = new ArrayList(0);

    /**
     * Stays -1 until setupRecurrenceOptions reads the default text color of a weekday label;
     * updateWeekdayColors resets labels to this color.
     */
    int defaultTextColor = -1;

    private View weekdaysLayout;
    private Button cancelButton, saveButton;
    Handler handler = new Handler();

    /**
     * The location button needs both the maps app and a network; if either is absent the button is
     * disabled.
     */
    private void updateLocationButton(boolean maps, boolean enabled) {
        boolean result = maps && enabled;
        locationButton.setEnabled(result);
    }

    /**
     * Runs last in onCreate, after the event is loaded. It records whether the maps package is
     * installed and whether a network is available, applies that to the location button, then
     * shows or hides the add-reminder row and recomputes the reminder icons for the loaded dates.
     */
    private void getConnectivityReceiver() {
        mapsInstalled = GoogleAppChecker.isAppInstalled(this, "com.google.android.apps.maps");
        locationEnabled = InternetBroadcastReceiver.isConnected(this);

        onConnectivityChanged(locationEnabled, null);
        updateAddReminderVisibility();
        refreshReminders();
    }

    /**
     * Keeps the latest connectivity state so updateLocationButton can combine it with
     * mapsInstalled; networkInfo is not used.
     */
    @Override
    public void onConnectivityChanged(boolean connected, String networkInfo) {
        locationEnabled = connected;
        updateLocationButton(mapsInstalled, connected);
    }

    /**
     * Reads the event id from the "_id" extra, trying it as a long, then as an int, then as a
     * numeric string, because a Bundle returns the default when the stored type differs. For
     * example, an Integer 42 fails the long read and is found by the int read, and a String "42"
     * is found by the parse. Returns -1 when nothing matches or the text is not a number.
     */
    private long unregisterConnectivityReceiver() {
        Long eventIdLong = getIntent().getLongExtra("_id", -1);
        if (-1 == eventIdLong) {
            long eventIdInt = Long.valueOf(getIntent().getIntExtra("_id", -1));
            if (-1 == eventIdInt) {
                try {
                    String idString = getIntent().getStringExtra("_id");
                    if (!TextUtils.isEmpty(idString)) {
                        eventIdLong = Long.valueOf(idString);
                    }
                } catch (Exception e) {
                    if (Log.isLoggable("EA", Log.ERROR)) {
                        Log.e("EA", "findEventIdAsLong - Event ID not found as Int,Long nor String ", e);
                    }
                    eventIdLong = -1L;
                }
            } else {
                eventIdLong = eventIdInt;
            }
        }
        return eventIdLong;
    }

    /**
     * Loads the event into the form, so it must run after the views are bound in onCreate. With a
     * data URI the event is read from the calendar, otherwise from extras; with no meaningful
     * extras the stored editor mode may hand over to the main activity or open a choice dialog.
     * Afterwards it parses the rule, fills title and description, selects the time zone and
     * calendar, converts all-day ranges, sets the date buttons, builds the recurrence options and
     * adds the reminder rows.
     */
    private void registerConnectivityReceiver() {
        long eventIdLong = unregisterConnectivityReceiver();
        // Without an id extra, the id is taken from the last path segment of the data URI, so a
        // URI ending in /17 gives 17; a non-numeric segment is logged and leaves -1.
        if (-1 == eventIdLong) {
            try {
                Uri e = getIntent().getData();
                if (e != null) {
                    eventIdLong = Long.valueOf(e.getLastPathSegment());
                }
            } catch (Exception e) {
                if (Log.isLoggable("EA", Log.ERROR)) {
                    Log.e("EA", "EA", e);
                }
            }
        }
        eventId = eventIdLong;

        String calendarString = null;
        String description = null;
        boolean allDay = false;
        // jetzt also serves as the reference instant when zone labels are formatted for matching
        // below.
        Date jetzt = new Date();
        long currentTime = jetzt.getTime();
        Calendar calendarCal = Calendar.getInstance();
        calendarCal.setTime(jetzt);
        calendarCal.add(Calendar.HOUR_OF_DAY, 1);
        String title = null;
        String location = null;
        String timeZone = null;
        int[] minutesArray = null;
        String rrule = null;
        String duration = null;
        // Begin falls back to now and end falls back to begin, so a bare intent starts a
        // zero-length event at the current time.
        long beginMillis = getIntent().getLongExtra(beginTimeKey, currentTime);
        long endTime = getIntent().getLongExtra(endTimeKey, beginMillis);

        // -1 marks no attendee status; the range check further down turns it into null.
        int selfAttendeeStatusExtra = -1;
        eventUri = getIntent().getData();
        if (eventUri != null) {
            EventInfo eventInfo = null;
            try {
                // The last path segment is taken as the event id; any Throwable here, including a
                // missing event, falls through to the cursor query below.
                eventInfo = CalendarManager.getEvent(this, Long.valueOf(eventUri.getLastPathSegment()));
                calendarString = eventInfo.getCalendarId();
                description = eventInfo.getDescription();
                title = eventInfo.getTitle();
                location = eventInfo.getLocation();
                rrule = eventInfo.getRrule();
                allDay = eventInfo.isAllDay();
                timeZone = eventInfo.getTimeZone();
                if (eventInfo.hasAlarm()) {
                    // Reminders are fetched only when the event reports an alarm; otherwise
                    // minutesArray stays null and no rows are added.
                    minutesArray = CalendarManager.getReminders(this, eventIdLong);
                }

                duration = eventInfo.getDuration();

                long begin = eventInfo.getStart();
                if (begin > 0) {
                    beginMillis = begin;
                }

                long end = eventInfo.getEnd();
                if (end > 0) {
                    endTime = end;
                }

            } catch (Throwable e) {
                eventInfo = null;
                if (Log.isLoggable("EA", Log.VERBOSE)) {
                    Log.v("EA", "loadEvent - CalendarManager", e);
                }
            }
            if (eventInfo == null) {
                Cursor cursor = null;
                try {
                    // Fallback read of the same fields by column index in EventColumns.PROJECTION.
                    // A null or empty cursor finishes the activity, any other failure is logged
                    // and leaves the defaults in place, and the cursor is always closed in
                    // finally.
                    cursor = new CursorLoader(this, eventUri, EventColumns.PROJECTION, null, null, null)
                            .loadInBackground();
                    if (cursor == null || cursor.getCount() == 0) {
                        finish();
                        return;
                    }
                    cursor.moveToFirst();
                    // The calendar column is read as an int and turned into text so it can be
                    // compared with the CalendarInfo.id strings further down.
                    calendarString = String.valueOf(cursor.getInt(6));
                    description = cursor.getString(2);
                    title = cursor.getString(1);
                    location = cursor.getString(3);
                    rrule = cursor.getString(11);
                    allDay = cursor.getInt(4) != 0;

                    timeZone = cursor.getString(10);
                    if (cursor.getInt(5) != 0) {
                        minutesArray = CalendarManager.getReminders(this, eventIdLong);
                    }

                    cursor.getInt(14);
                    cursor.getString(13);
                    duration = cursor.getString(9);

                    long begin = cursor.getLong(7);
                    if (begin > 0) {
                        beginMillis = begin;
                    }

                    long end = cursor.getLong(8);
                    if (end > 0) {
                        endTime = end;
                    }

                    selfAttendeeStatusExtra = cursor.getInt(16);
                } catch (IllegalArgumentException ex) {
                    if (Log.isLoggable("EA", Log.ERROR)) {
                        Log.e("EA", "loadEvent - CursorLoader", ex);
                    }
                } catch (Exception ex) {
                    if (Log.isLoggable("EA", Log.ERROR)) {
                        Log.e("EA", "loadEvent - CursorLoader", ex);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } else {
            // No data URI: every field comes from the extras, and each stays null when its extra
            // is absent.
            calendarString = getIntent().getStringExtra(calendarIdKey);
            description = getIntent().getStringExtra(descriptionKey);
            title = getIntent().getStringExtra(titleKey);
            location = getIntent().getStringExtra(locationKey);
            minutesArray = getIntent().getIntArrayExtra(alarmsKey);
            timeZone = getIntent().getStringExtra(eventTimezoneKey);
            rrule = getIntent().getStringExtra(rruleKey);

            Bundle extras = getIntent().getExtras();
            // Extras can arrive as Boolean, Integer or String, so the value is compared as text
            // while ignoring case; a Boolean true becomes "true" and sets all-day.
            Object allDayExtra = (extras != null ? extras.get(allDayKey) : null);
            if (allDayExtra != null) {
                String allDayStr = String.valueOf(allDayExtra);
                if (allDayStr.compareToIgnoreCase("1") == 0 || allDayStr.compareToIgnoreCase("true") == 0) {
                    allDay = true;
                }
            }

            Object hasAlarmExtra = (extras != null ? extras.get(hasAlarmKey) : null);
            if (hasAlarmExtra != null) {
                String hasAlarmStr = String.valueOf(hasAlarmExtra);
                if (hasAlarmStr.compareToIgnoreCase("0") != 0 && hasAlarmStr.compareToIgnoreCase("true") == 0) {
                }
            }

            // Visibility and transparency are read only for the test below that checks whether any
            // extra was given.
            int visibilityExtra = getIntent().getIntExtra(visibilityKey, 0);
            int transpExtra = getIntent().getIntExtra("transparency", 0);
            duration = getIntent().getStringExtra("duration");

            beginMillis = getIntent().getLongExtra(beginTimeKey, beginMillis);
            endTime = getIntent().getLongExtra(endTimeKey, endTime);

            selfAttendeeStatusExtra = getIntent().getIntExtra("_EXTRAS_SELFATTENDEESTATUS_INT", -1);

            /* nothing passed: ask which editor to use */
            if (calendarString == null && description == null && title == null && location == null
                    && minutesArray == null && timeZone == null && rrule == null && hasAlarmExtra == null
                    && visibilityExtra == 0 && transpExtra == 0 && duration == null) {
                // Stored editor mode: 0 starts the main activity with auto start and finishes, 1
                // continues in this editor, and any other value, including the -1 default, asks
                // the user.
                SharedPreferences setting = getSharedPreferences("EA", Context.MODE_PRIVATE);
                int editorMode = setting.getInt("setting_editor_mode", -1);
                if (editorMode == 0) {
                    Intent mainActivityIntent = AppIntents.createMainIntent(this);
                    mainActivityIntent.putExtra("de.torsatec.android.sdt.Activity.AUTO_START", true);
                    startActivity(mainActivityIntent);
                    finish();
                } else if (0 != editorMode && 1 != editorMode) {
                    // Builds the choice dialog. Without the full version, the first option gets
                    // the full-version marker appended, is shown through DisabledFirstItemAdapter,
                    // and the second option is preselected.
                    String[] editEventStartupAuswahlArray = getResources().getStringArray(
                            R.array.edit_event_startup_Auswahl);
                    int selectedItem = 0;
                    if (license.isFullVersion()) {
                        selectedItem = 0;
                    } else {
                        selectedItem = 1;
                        Spanned dictValue = Html.fromHtml(getString(R.string.fullversion_indicator));
                        String dictValuestr = dictValue.toString().trim();
                        editEventStartupAuswahlArray[0] = editEventStartupAuswahlArray[0] + " " + dictValuestr;
                    }
                    // Single-element list that the dialog listeners share as a mutable holder for
                    // the chosen option; it starts at the preselected index.
                    List<Integer> userChoice = new ArrayList<Integer>();
                    userChoice.add(selectedItem);

                    AlertDialog.Builder alert = DialogUtils.createScrollableBuilder(this,
                            getString(R.string.edit_event_startup_Beschreibung,
                                    getString(R.string.edit_event_startup_Immer)),
                            getString(R.string.edit_event_startup_Frage));
                    alert.setNegativeButton(getString(R.string.edit_event_startup_Abbrechen),
                            new DismissAndFinishListener(this));
                    alert.setNeutralButton(getString(R.string.edit_event_startup_Immer), new ModeChoiceListener(
                            this, userChoice, setting));
                    alert.setPositiveButton(getString(R.string.edit_event_startup_OK), new ModeDialogListener(this,
                            userChoice));

                    if (!license.isFullVersion()) {
                        ArrayAdapter adapterList = new DisabledFirstItemAdapter(this,
                                this, android.R.layout.simple_spinner_dropdown_item, editEventStartupAuswahlArray);
                        alert.setSingleChoiceItems(adapterList, 1, new OptionSetListener(this, userChoice));
                    } else {
                        alert.setSingleChoiceItems(editEventStartupAuswahlArray, selectedItem,
                                new OptionSelectListener(this, userChoice));
                    }

                    // Loading does not stop for the dialog, or after finish in mode 0; the form
                    // below is filled in every case.
                    DialogHolder.showDialog(alert);
                }
            }
        }

        // Values outside 0 to 4, including the -1 default, become null.
        selfAttendeeStatus = (selfAttendeeStatusExtra > -1 && selfAttendeeStatusExtra < 5 ? (Integer) selfAttendeeStatusExtra
                : null);

        rruleString = rrule;
        // A fresh rule object is used so nothing from an earlier load carries over into the parse.
        recurrence = new RecurrenceRule();

        if (rrule != null)
            recurrence.parse(rrule);

        if (title != null) {
            titleText.setText(title);
        }

        if (description != null) {
            descriptionText.setText(description);
        }

        String timeZoneValue = null;
        // All-day events and events without a zone use the device's default zone.
        if (TextUtils.isEmpty(timeZone) || allDay) {
            timeZoneValue = TimeZone.getDefault().getID();
        } else {
            timeZoneValue = timeZone.trim();
        }

        /* Set the time zone spinner */
        List zoneList = TimeZoneList.getTimeZones(locale, new Date());
        TimeZoneLabel[] zones = new TimeZoneLabel[zoneList.size()];
        ArrayAdapter tzAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, zoneList.toArray(
                zones));
        tzAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeZoneSpinner.setAdapter(tzAdapter);

        int index = -1;
        // Finds the spinner entry whose zone id equals the value. When the value is GMT-offset
        // text and the entry id is not, the entry's formatted label is compared instead. With no
        // match the spinner keeps its first entry.
        for (int j = 0; j < zones.length; ++j) {
            timeZoneValue = timeZoneValue.trim();
            String tz = zones[j].getZone().getID();
            boolean startWithGmt = tz.startsWith("GMT");
            if (!startWithGmt && timeZoneValue.startsWith("GMT")) {
                tz = TimeZoneLabel.formatZoneLabel(zones[j].getZone(), jetzt, locale);
            }
            int compareResult = tz.compareTo(timeZoneValue);
            if (Log.isLoggable("EA", Log.DEBUG)) {
                Log.d("EA", "[" + tz + "]" + "==" + "[" + timeZoneValue + "] > " + "[" + compareResult + "]");
            }
            if (compareResult == 0) {
                index = j;
                break;
            }
        }
        if (index > -1) {
            timeZoneSpinner.setSelection(index);
        }

        /* BEGIN calendarSpinner */
        CalendarManager manager = new CalendarManager(this);
        // A null calendar list becomes empty so the adapter can still be built. The calendar is
        // then preselected by id, and its color is shown unless it is -1.
        CalendarInfo[] calendars = manager.getCalendars();

        if (calendars == null) {
            calendars = new CalendarInfo[0];
        }
        ArrayAdapter calendarSpinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,
                calendars);
        calendarSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        calendarSpinner.setAdapter(calendarSpinnerAdapter);

        index = -1;
        if (calendarString != null && calendarString.trim().length() > 0) {
            for (int k = 0; k < calendars.length; ++k) {
                // Ids are compared as strings and must match exactly.
                if (calendars[k].id.compareTo(calendarString) == 0) {
                    index = k;
                    break;
                }
            }
        }

        if (index > -1) {
            calendarSpinner.setSelection(index);
            if (calendars[index].color != -1) {
                calendarColorView.setBackgroundColor(calendars[index].color);
            }
        }

        // Recurring events may carry a duration instead of an end. When both rule and duration
        // exist and the parsed offset is positive, end becomes begin plus the offset; an offset of
        // 3 600 000 ms puts the end one hour later. For all-day events one second is taken off, so
        // an end at midnight falls on the day before.
        if (!(TextUtils.isEmpty(rrule) || TextUtils.isEmpty(duration))) {
            long durationMS = TimeOffsetParser.parseOffset(duration);
            if (durationMS > 0) {
                Calendar dur = Calendar.getInstance();
                dur.setTimeInMillis(beginMillis);
                dur.add(Calendar.MILLISECOND, (int) durationMS);
                if (allDay) {
                    dur.add(Calendar.SECOND, -1);
                }
                endTime = dur.getTimeInMillis();
            }
        }

        // Both ends are cut to UTC midnight, the end is turned into the last covered day, and then
        // begin is placed at 08:00 and end at 09:00 UTC on those days. Example with device zone
        // UTC: begin day D 00:00 and end D+2 00:00. The end minus one second is D+1 23:59:59,
        // which lies 1 day 23:59:59 after D, so distanceDays is 1 and the end date becomes D+1.
        if (allDay) {
            /* ganztaegiges ereignis einen Tag ab utc 0.00 */
            Calendar beginDateUTC = Calendar.getInstance();
            beginDateUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
            beginDateUTC.setTimeInMillis(beginMillis);
            beginDateUTC.set(Calendar.HOUR_OF_DAY, 0);
            beginDateUTC.set(Calendar.MINUTE, 0);
            beginDateUTC.set(Calendar.SECOND, 0);
            beginDateUTC.set(Calendar.MILLISECOND, 0);
            long beginDayForSpecificTimezoneInMillis = beginDateUTC.getTimeInMillis();

            Calendar endDateUTC = Calendar.getInstance();
            endDateUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

            if (endTime > beginDayForSpecificTimezoneInMillis) {
                endDateUTC.setTimeInMillis(endTime);
                endDateUTC.set(Calendar.HOUR_OF_DAY, 0);
                endDateUTC.set(Calendar.MINUTE, 0);
                endDateUTC.set(Calendar.SECOND, 0);
                endDateUTC.set(Calendar.MILLISECOND, 0);

                // Going one second back makes an end at exactly midnight count toward the previous
                // day.
                endDateUTC.add(Calendar.SECOND, -1);

                Calendar beginBoundary = Calendar.getInstance();
                beginBoundary.setTimeZone(TimeZone.getTimeZone("UTC"));
                beginBoundary.setTimeInMillis(beginDayForSpecificTimezoneInMillis);
                beginBoundary.set(Calendar.HOUR_OF_DAY, 0);
                beginBoundary.set(Calendar.MINUTE, 0);
                beginBoundary.set(Calendar.SECOND, 0);
                beginBoundary.set(Calendar.MILLISECOND, 0);

                Long daysBetween = (endDateUTC.getTimeInMillis() - beginBoundary.getTimeInMillis());
                // INTERVAL_DAY is 86 400 000 ms; the integer division drops any partial day.
                int distanceDays = (int) (daysBetween / AlarmManager.INTERVAL_DAY);
                endDateUTC.setTimeInMillis(beginDayForSpecificTimezoneInMillis);

                if (distanceDays > 0) {
                    endDateUTC.add(Calendar.DAY_OF_MONTH, distanceDays);
                } else {
                    if (daysBetween > 0) {
                        Calendar xDate = Calendar.getInstance();
                        xDate.setTimeInMillis(endTime);
                        int beginYear = beginDateUTC.get(Calendar.YEAR);
                        int endYear = xDate.get(Calendar.YEAR);
                        if (endYear > beginYear) {
                            endDateUTC.add(Calendar.DAY_OF_MONTH, 1);
                        } else {
                            int beginDay = beginDateUTC.get(Calendar.DAY_OF_YEAR);
                            int endDay = xDate.get(Calendar.DAY_OF_YEAR);
                            if (endDay > beginDay) {
                                endDateUTC.add(Calendar.DAY_OF_MONTH, 1);
                            }
                        }
                    }
                }
            } else {
                // An end at or before the begin day collapses onto the begin day.
                endDateUTC.setTimeInMillis(beginDayForSpecificTimezoneInMillis);
            }

            endDateUTC.set(Calendar.HOUR_OF_DAY, 0);
            endDateUTC.set(Calendar.MINUTE, 0);
            endDateUTC.set(Calendar.SECOND, 0);
            endDateUTC.set(Calendar.MILLISECOND, 0);
            long endDayForSpecificTimezoneInMillis = endDateUTC.getTimeInMillis();

            // Only the date part is shown for all-day events, and getStartCalendar and
            // getEndCalendar parse the date alone while the box is checked, so these fixed hours
            // do not reach the form.
            beginDateUTC.add(Calendar.HOUR_OF_DAY, 8);
            beginMillis = beginDateUTC.getTimeInMillis();

            endDateUTC.add(Calendar.HOUR_OF_DAY, 9);
            endTime = endDateUTC.getTimeInMillis();

            if (Log.isLoggable("EA", Log.DEBUG)) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);
                Log.d("EA", sdf.format(beginDateUTC.getTime()));
                Log.d("EA", sdf.format(endDateUTC.getTime()));
                Log.d("EA", "EA END");
            }
        }

        // Buttons get their text and tag first, without validation, because setupRecurrenceOptions
        // and the reminder refresh read the start back from the button text.
        setDateTimeButton(startTimeButton, beginMillis);
        setDateTimeButton(endTimeButton, endTime);

        setDateTimeButton(startDateButton, beginMillis);
        setDateTimeButton(endDateButton, endTime);

        // setupRecurrenceOptions needs the start buttons filled above, since its labels use the
        // start's weekday, day of month and date.
        setupRecurrenceOptions();
        /* immer als letztes beim start mit al den beginn daten ausgeloest, */
        setDateAndRefresh(startTimeButton, beginMillis);
        setDateAndRefresh(endTimeButton, endTime);

        setDateAndRefresh(startDateButton, beginMillis);
        setDateAndRefresh(endDateButton, endTime);

        if (location != null) {
            locationText.setText(location);
        }

        // setChecked fires onCheckedChanged only when the state actually changes, so the method is
        // also called directly to apply time-button visibility and rebuild recurrence options for
        // the loaded value.
        allDayCheckBox.setChecked(allDay);
        onCheckedChanged(allDayCheckBox, allDay);

        /* BEGIN Erinnerungen */
        if (minutesArray != null) {
            // Rows are added in ascending minutes; addReminderRow selects the matching preset for
            // each value or fills the custom entry.
            Arrays.sort(minutesArray);

            for (int j = 0; j < minutesArray.length; ++j) {
                addReminderRow(minutesArray[j]);
            }
        }
    }

    /**
     * Order matters here: the views must be bound before registerConnectivityReceiver fills them,
     * and getConnectivityReceiver runs last because it refreshes reminders from the loaded dates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Supplies the ErrorReporter and PreferenceStore pair; license must be set before the
        // layout choice and before the event is loaded, since loading may consult it.
        ItemPair setupResult = CalendarAppChooser.setupAppChooser(this);

        amEnabled = false;
        settings = setupResult.primary;
        license = setupResult.secondary;

        boolean full = license.isFullVersion();
        // The full version uses the plain layout and other versions use the ad layout; both
        // layouts must contain every id looked up below.
        if (full) {
            setContentView(R.layout.edit_event_layout);
        } else {
            setContentView(R.layout.edit_event_layout_ad);
        }

        // Locale of the current configuration, used for every SimpleDateFormat in this class.
        locale = getResources().getConfiguration().locale;

        dateFormat = getString(R.string.edit_event_datum_format);
        timeFormat = getString(R.string.edit_event_zeit_format);

        titleText = (EditText) findViewById(R.id.edit_event_ereignis_text);
        descriptionText = (EditText) findViewById(R.id.edit_event_beschreibung_text);

        startDateButton = (Button) findViewById(R.id.edit_event_von_datum);
        startTimeButton = (Button) findViewById(R.id.edit_event_von_uhrzeit);

        endDateButton = (Button) findViewById(R.id.edit_event_bis_datum);
        endTimeButton = (Button) findViewById(R.id.edit_event_bis_uhrzeit);

        timeZoneSpinner = (Spinner) findViewById(R.id.edit_event_zeitzone_spinner);

        allDayCheckBox = (CheckBox) findViewById(R.id.edit_event_ganztaegig);
        allDayCheckBox.setOnCheckedChangeListener(this);

        addReminderLayout = findViewById(R.id.edit_event_layout_erinnerungen_add);
        addReminderButton = (ImageButton) findViewById(R.id.edit_event_erinnerungen_add_button);
        // addReminderButton and locationButton share this activity's onClick, which tells them
        // apart by view id.
        addReminderButton.setOnClickListener(this);

        locationButton = (ImageButton) findViewById(R.id.edit_event_standort_button);
        locationButton.setOnClickListener(this);
        locationText = (EditText) findViewById(R.id.edit_event_standort_text);

        attendeesButton = (ImageButton) findViewById(R.id.edit_event_teilnehmer_button);
        attendeesButton.setOnClickListener(this);
        attendeesText = (EditText) findViewById(R.id.edit_event_teilnehmer_text);

        calendarSpinner = (Spinner) findViewById(R.id.edit_event_kalender_spinner);
        calendarColorView = findViewById(R.id.edit_event_kalender_spinner_color);

        recurrenceSpinner = (Spinner) findViewById(R.id.edit_event_wiederholung_spinner);

        weekdaysLayout = findViewById(R.id.edit_event_wiederholung_woechentage_layout);

        intervalLayout = findViewById(R.id.edit_event_wiederholung_intervall_layout);
        intervalSpinner = (Spinner) findViewById(R.id.edit_event_wiederholung_intervall_spinner);

        repeatEndLayout = findViewById(R.id.edit_event_wiederholung_end_layout);
        repeatEndButton = (Button) findViewById(R.id.edit_event_wiederholung_end_button);

        /* BEGIN Zurueck Speichern */
        cancelButton = (Button) findViewById(R.id.edit_event_cancel);
        saveButton = (Button) findViewById(R.id.edit_event_save);
        /* END Zurueck Speichern */

        registerConnectivityReceiver();

        // Each picker button gets its own listener object; these are attached only after the form
        // has been filled.
        startDateButton.setOnClickListener(new ShowPrimaryDialogListener(this));
        endDateButton.setOnClickListener(new ShowSecondaryDialogListener(this));

        startTimeButton.setOnClickListener(new ShowTertiaryDialogListener(this));
        endTimeButton.setOnClickListener(new EditDialogClickListener(this));
        intervalSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

        repeatEndButton.setOnClickListener(new EditActivityClickListener(this));

        calendarSpinner.setOnItemSelectedListener(new ColorSelectionListener(this));

        cancelButton.setOnClickListener(new CancelClickListener2(this));

        saveButton.setOnClickListener(new EditSaveClickListener(this));
        getConnectivityReceiver();
    }

    /**
     * Builds the repeat-end dialog: item 0 is never, item 1 is an end date, and items 2 to 101 end
     * after 1 to 100 repetitions. The checked item comes from the repeat-end button tag. A Long
     * date checks item 1 and shows that date in its text, and an Integer n checks item n + 1, so
     * tag 3 checks "after 3" and the never tag -1 checks item 0.
     */
    private Dialog getListener() {
        AlertDialog.Builder alert = FullVersionDialogs.createDialogBuilder(this);
        List<String> userChoiceList = new ArrayList<String>();

        userChoiceList.add(getString(R.string.edit_event_rr_wiederholung_ende_nie));
        userChoiceList.add(String.format(getString(R.string.edit_event_rr_wiederholung_ende_am), "..."));

        for (int i = 0; i < 100; ++i) {
            String countString = String.valueOf(i + 1);
            userChoiceList.add(String.format(getString(R.string.edit_event_rr_wiederholung_ende_nach), countString));
        }

        String[] items = userChoiceList.toArray(new String[userChoiceList.size()]);

        int checkedItem = 0;
        ReminderChoiceListener2 itemListener = new ReminderChoiceListener2(this);

        alert.setNegativeButton(R.string.edit_event_cancel, new DialogDismissListener(this));

        alert.setTitle(getString(R.string.edit_event_rr_wiederholung_ende_dialog_title));

        Object tag = repeatEndButton.getTag();
        if (tag instanceof Long) {
            SimpleDateFormat sdf = null;
            try {
                checkedItem = 1;
                Long longTag = (Long) tag;
                sdf = new SimpleDateFormat(dateFormat, locale);
                String dateString = sdf.format(new Date(longTag));
                dateString = "...(" + dateString + ")";
                items[1] = String.format(getString(R.string.edit_event_rr_wiederholung_ende_am), dateString);
            } catch (Exception e) {
                if (Log.isLoggable("EA", Log.ERROR)) {
                    Log.e("EA", "EA", e);
                }
            }
        } else if (tag instanceof Integer) {
            checkedItem = (Integer) tag + 1;
        }

        alert.setSingleChoiceItems(items, checkedItem, itemListener);

        return alert.create();
    }

    /**
     * Dialog id 2 is the repeat-end dialog, built by getListener; other ids go to the base class.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            case 2:
                return getListener();
            default:
                return super.onCreateDialog(id, args);
        }
    }

    /**
     * Same mapping for the overload without a Bundle, so both showDialog forms reach getListener.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 2:
                return getListener();
            default:
                return super.onCreateDialog(id);
        }
    }

    /* BEGIN Erinnerungen */

    void refreshReminders() {
        // Writes the current recurrence choice into rruleString first, because each reminder's
        // check reads the recurrence end; then every row's icon is updated.
        List reminders = this.reminders;
        if (reminders != null) {
            saveRecurrenceRule();

            for (int j = 0; j < reminders.size(); ++j) {
                ReminderState state = (ReminderState) reminders.get(j);
                updateReminder(state);
            }
        }
    }

    /**
     * Recomputes one row without touching the rule, for callers that have already saved it.
     */
    private void updateReminder(ReminderState reminderState) {
        updateReminderState(reminderState, false);
    }

    /**
     * Saves the rule first; used after a row's minutes change outside the normal refresh.
     */
    void updateReminderWithSave(ReminderState reminderState) {
        updateReminderState(reminderState, true);
    }

    /**
     * Gives a reminder row the disabled icon when its alarm would already lie in the past. The
     * alarm time is the start minus the row's minutes. For a repeating event with a known last
     * occurrence that differs from the start, the alarm before that last occurrence is used if it
     * still lies ahead. With no recurrence end at all the row always counts as enabled. Example: a
     * single event starting 10:00, a 30-minute reminder and now 09:45 give an alarm at 09:30,
     * which is past, so the row is marked disabled.
     */
    private void updateReminderState(ReminderState reminderState, boolean updateRecurrenceData) {
        try {
            if (updateRecurrenceData) {
                saveRecurrenceRule();
            }

            Calendar date = Calendar.getInstance(); /* now */
            Calendar calculatedDate = Calendar.getInstance(); /* alarm time */
            Calendar compareDate = null;
            Calendar beginDate = getStartCalendar();

            calculatedDate.setTimeInMillis(beginDate.getTimeInMillis()); /* start date */

            int minuten = (int) reminderState.selectedReminder.getMinutes();
            calculatedDate.add(Calendar.MINUTE, minuten * -1);

            Button v = (Button) reminderState.view.findViewById(R.id.edit_event_erinnerung_spinner);

            Calendar endDate = getRecurrenceEndDate(); /* max date for recurrence */
            if (endDate != null && endDate.getTimeInMillis() != beginDate.getTimeInMillis()) {
                Calendar recurrenceDate = Calendar.getInstance();
                recurrenceDate.setTimeInMillis(endDate.getTimeInMillis());
                recurrenceDate.add(Calendar.MINUTE, minuten * -1);
                if (recurrenceDate.getTime() == date.getTime() || recurrenceDate.getTime().after(date.getTime())) {
                    compareDate = recurrenceDate;
                }
            }

            if (compareDate == null) {
                compareDate = calculatedDate;
            }

            boolean enabled = endDate == null || compareDate.getTime() == date.getTime()
                    || compareDate.getTime().after(date.getTime());

            setButtonDisabledIcon(v, !enabled);

            if (Log.isLoggable("EA", Log.DEBUG)) {
                Log.d("EA", "------------------------------------------");
                Log.d("EA", "ENABLED:" + enabled);
                Log.d("EA", reminderState.getSelectedReminder().getDisplayText());
                Log.d("EA", "MIN:" + minuten);

                try {
                    Log.d("EA", "calToCompare:" + (new SimpleDateFormat("dd.MM.yyyy HH:mm", locale)).format(compareDate.getTime()));
                } catch (Exception ex) {
                    if (Log.isLoggable("EA", Log.ERROR)) {
                        Log.e("EA", "updateRecurrencesRuleAndReminderVisibility", ex);
                    }
                }

                try {
                    Log.d("EA", "reminder:" + (new SimpleDateFormat("dd.MM.yyyy HH:mm", locale)).format(calculatedDate.getTime()));
                } catch (Exception ex) {
                    if (Log.isLoggable("EA", Log.ERROR)) {
                        Log.e("EA", "updateRecurrencesRuleAndReminderVisibility", ex);
                    }
                }

                try {
                    Log.d("EA", "now:" + (new SimpleDateFormat("dd.MM.yyyy HH:mm", locale)).format(date.getTime()));
                } catch (Exception ex) {
                    if (Log.isLoggable("EA", Log.ERROR)) {
                        Log.e("EA", "updateRecurrencesRuleAndReminderVisibility", ex);
                    }
                }
            }
        } catch (Exception ex) {
            if (Log.isLoggable("EA", Log.ERROR)) {
                Log.e("EA", "EA", ex);
            }
        }
    }

    /**
     * Only the start-side compound drawable at index 0 is swapped; the other three are passed back
     * unchanged.
     */
    private void setButtonDisabledIcon(Button b, boolean disabled) {
        Drawable[] drawable = b.getCompoundDrawables();

        if (disabled) {
            drawable[0] = getResources().getDrawable(R.drawable.ic_editor_btn_disabled);
        } else {
            drawable[0] = null;
        }

        b.setCompoundDrawablesWithIntrinsicBounds(drawable[0], drawable[1], drawable[2], drawable[3]);
    }

    /**
     * Counts the days forward from beginReminder to currentReminder using dayOrder positions, and
     * gives 7 when both are the same day. Example: Monday (index 2) to Friday (index 6) gives 2 -
     * 6 - 7 = -11, which becomes 11, and 11 % 7 = 4; Friday to Monday gives 6 - 2 - 7 = -3, so 3.
     */
    private static int weekDayDistance(int beginReminder, int currentReminder) {
        int currentIndex = -1;
        int reminderIndex = -1;

        for (int i = 0; i < dayOrder.length; ++i) {
            if (beginReminder == dayOrder[i]) {
                currentIndex = i;
            }

            if (currentReminder == dayOrder[i]) {
                reminderIndex = i;
            }

            if (currentIndex != -1 && reminderIndex != -1) {
                break;
            }
        }

        int diff = currentIndex - reminderIndex - dayOrder.length;
        if (diff < 0) {
            diff *= -1;
        }

        if (diff > dayOrder.length) {
            diff = diff % dayOrder.length;
        }
        return diff;
    }

    /**
     * Estimates the latest occurrence of the chosen recurrence, relative to the start buttons. An
     * until date is parsed as yyyyMMdd; a repeat count is turned into a millisecond offset and
     * added to the start; the non-repeating choice returns the start itself. A repeating choice
     * with neither until nor count returns null, which updateReminderState treats as open-ended.
     */
    private Calendar getRecurrenceEndDate() {
        Calendar endDate = null; /* max date for recurrence */
        long maxDateMills = -1;
        int rruleChoice = recurrenceSpinner.getSelectedItemPosition();
        rruleChoice = (rruleChoice < 0 ? rruleChoice : (Integer) recurrenceValues.get(rruleChoice));

        if (rruleChoice > 0) {
            if (!TextUtils.isEmpty(recurrence.until)) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", locale);
                    Date repeatEnd = sdf.parse(recurrence.until);
                    if (repeatEnd != null)
                        maxDateMills = repeatEnd.getTime();
                } catch (Exception ex) {
                    if (Log.isLoggable("EA", Log.ERROR)) {
                        Log.e("EA", "EA", ex);
                    }
                }
                endDate = Calendar.getInstance();
                endDate.setTimeInMillis(maxDateMills);
            } else if (recurrence.count > 0) {
                endDate = getStartCalendar();
                int startDayOfWeek = endDate.get(Calendar.DAY_OF_WEEK);
                int repeatCount = recurrence.count;

                if (0 == rruleChoice) { /* nur einmal */

                } else if (1 == rruleChoice) { /* taeglich */
                    // Daily: count days after the start, so a count of 5 gives five days later.
                    maxDateMills = repeatCount * AlarmManager.INTERVAL_DAY;
                } else if (3 == rruleChoice) { /* werktags */
                    // Days to the next Friday (7 when starting on a Friday) plus seven days for
                    // each further count. Example: a Wednesday start with count 3 gives 2 + 14 =
                    // 16 days after the start.
                    int friday = Calendar.FRIDAY;
                    long daysToFriday = (startDayOfWeek == friday ? 7 : weekDayDistance(startDayOfWeek, friday))
                            * AlarmManager.INTERVAL_DAY;
                    maxDateMills = AlarmManager.INTERVAL_DAY * 7 * (repeatCount - 1) + daysToFriday;
                } else if (5 == rruleChoice) { /* monthly - Nth week day */
                    Calendar beginDate = getStartCalendar();
                    int beginDayOfWeek = beginDate.get(Calendar.DAY_OF_WEEK);
                    int dayOfMonth = beginDate.get(Calendar.DAY_OF_MONTH);
                    // (dayOfMonth - 1) / 7 is the zero-based week of the month, so day 15 gives 2.
                    int occurrenceOfMonth = (dayOfMonth - 1) / 7;

                    Calendar futureDate = Calendar.getInstance();
                    futureDate.setTimeInMillis(beginDate.getTimeInMillis());

                    maxDateMills = -1;
                    for (int i = 0; i < repeatCount; ++i) {
                        futureDate.add(Calendar.MONTH, 1);
                        futureDate.set(Calendar.DAY_OF_MONTH, 1);
                        int thisMonth = futureDate.get(Calendar.MONTH);
                        int dayInMonth = 0;
                        int occurrence = 0;
                        int daysToAdd;
                        while (true) {
                            int loopMonth = futureDate.get(Calendar.MONTH);
                            if (thisMonth != loopMonth) {
                                daysToAdd = 0;
                                break;
                            }
                            int weekDay = futureDate.get(Calendar.DAY_OF_WEEK);
                            if (weekDay == beginDayOfWeek) {
                                occurrence++;
                            }
                            if (occurrenceOfMonth == occurrence) {
                                daysToAdd = dayInMonth;
                                break;
                            }
                            futureDate.add(Calendar.DAY_OF_MONTH, 1);
                            dayInMonth++;
                        }
                    }
                    maxDateMills = futureDate.getTimeInMillis() - beginDate.getTimeInMillis();
                } else if (6 == rruleChoice) { /* monthly - Nth day */
                    Calendar beginDate = getStartCalendar();
                    Calendar futureDate = Calendar.getInstance();
                    futureDate.setTimeInMillis(beginDate.getTimeInMillis());
                    // Adds count months to a copy of the start and keeps the difference, so
                    // Calendar's month-length clamping is included; a start on the 31st plus one
                    // month lands on the last day of a shorter month.
                    for (int i = 0; i < repeatCount; ++i) {
                        futureDate.add(Calendar.MONTH, 1);
                        if (i == repeatCount - 1) {
                            long difference = futureDate.getTimeInMillis() - beginDate.getTimeInMillis();
                            maxDateMills += difference;
                        }
                    }
                } else if (7 == rruleChoice) { /* yearly */
                    Calendar beginYear = getStartCalendar();
                    Calendar futureYear = Calendar.getInstance();
                    futureYear.setTimeInMillis(beginYear.getTimeInMillis());
                    // Same approach with years, so Calendar clamps a leap-day start in later
                    // years.
                    for (int i = 0; i < repeatCount; ++i) {
                        futureYear.add(Calendar.YEAR, 1);
                        if (i == repeatCount - 1) {
                            long difference = futureYear.getTimeInMillis() - beginYear.getTimeInMillis();
                            maxDateMills += difference;
                        }
                    }
                } else if (8 == rruleChoice) { /* benutzerdefiniert */
                } else if (2 == rruleChoice || 4 == rruleChoice) {
                    /* 2 - woechentlich 4- stets am sometag */
                    if (recurrence.byDayCount > 0) {
                        /*
                         * Davon Ausgehen dass die Checkboxen genau so wie die rruleCodes BYDAY=MO oder TU etc geordnet sind, ansonsten wieser nach dem ordinals der codes sortieren
                         */
                        int[] maxCodes = recurrence.byDay;
                        if (maxCodes != null && maxCodes.length > 0) {
                            // codeOrder ranks the seven day codes. Among the codes in byDay, the
                            // one with the highest rank is taken as the last day of each week, and
                            // the end is that day in the final counted week, computed as in the
                            // Friday case above, except that a start on that day counts as zero
                            // days.
                            List<Integer> codeOrder = new ArrayList<Integer>();
                            codeOrder.add(0x00020000);
                            codeOrder.add(0x00040000);
                            codeOrder.add(0x00080000);
                            codeOrder.add(0x00100000);
                            codeOrder.add(0x00200000);
                            codeOrder.add(0x00400000);
                            codeOrder.add(0x00010000);

                            int maxIndex = -1;
                            for (int i = 0; i < maxCodes.length; ++i) {
                                int day = maxCodes[i];
                                int index = codeOrder.indexOf(day);
                                if (index > maxIndex) {
                                    maxIndex = index;
                                }
                            }

                            int maxWeekDay = RecurrenceRule.codeToCalendarDay(codeOrder.get(maxIndex));
                            long startDay = (startDayOfWeek == maxWeekDay ? 0 : weekDayDistance(startDayOfWeek, maxWeekDay))
                                    * AlarmManager.INTERVAL_DAY;
                            maxDateMills = AlarmManager.INTERVAL_DAY * 7 * (repeatCount - 1) + startDay;
                        }
                    }
                }

                // The computed offset is added to the start held in endDate.
                endDate.setTimeInMillis(maxDateMills + endDate.getTimeInMillis());
            }
        } else if (rruleChoice < 0 || rruleChoice == 0) {
            endDate = getStartCalendar();
        }

        if (Log.isLoggable("EA", Log.DEBUG)) {
            SimpleDateFormat sdf = null;
            String maxDate = "NULL";
            try {
                sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", locale);
                Log.d("EA", "mRrule:" + rruleString);
                if (endDate != null)
                    maxDate = sdf.format(endDate.getTime());
                Log.d("EA", "calculateRecurrencesLatestDate:" + maxDate);
            } catch (Exception ex) {
                if (Log.isLoggable("EA", Log.ERROR)) {
                    Log.e("EA", "EA", ex);
                }
            }
        }

        return endDate;
    }

    /**
     * Gathers the form and writes it with CalendarManager.saveEvent, first refreshing rruleString
     * from the recurrence controls. For an existing event, a disabled calendar or time-zone
     * spinner sends null for that field. Reminders become a minutes array in row order; an
     * existing event with no rows sends an empty array, a new one sends null. The returned id
     * replaces eventId and saved is set, and finish reports both.
     */
    void saveEvent() {
        saveRecurrenceRule(); /* update rrule */

        long id = eventId;
        CalendarInfo calendarInfo = (CalendarInfo) calendarSpinner.getSelectedItem();
        String calendarId = calendarInfo.id;

        if (id > -1 && !calendarSpinner.isEnabled()) {
            calendarId = null;
        }

        String eventLocation = String.valueOf(locationText.getText());
        boolean isAllDay = allDayCheckBox.isChecked();
        String description = String.valueOf(descriptionText.getText());
        String title = String.valueOf(titleText.getText());
        String timeZone = ((TimeZoneLabel) timeZoneSpinner.getSelectedItem()).getZone().getID();
        if (id > -1 && !timeZoneSpinner.isEnabled()) {
            timeZone = null;
        }

        int[] minutesArray = null;
        List reminderList = this.reminders;
        if (reminderList != null && !reminderList.isEmpty()) {
            minutesArray = new int[reminderList.size()];
            for (int i = 0; i < reminderList.size(); ++i) {
                ReminderState reminderState = (ReminderState) reminderList.get(i);
                ReminderItem selected = reminderState.selectedReminder;
                minutesArray[i] = (int) selected.getMinutes();
            }
        } else if (id > -1 && (reminderList == null || reminderList.isEmpty())) {
            minutesArray = new int[0];
        }

        String rrule = (rruleString == null ? "" : rruleString);

        // Begin and end are parsed back from the button texts, so they include any repair
        // validateDateRange made.
        Calendar beginCal = getStartCalendar();
        Calendar endCal = getEndCalendar();

        long beginMillis = beginCal.getTimeInMillis();
        long endMillis = endCal.getTimeInMillis();

        eventId = CalendarManager.saveEvent(this, id, calendarId, beginMillis, endMillis, isAllDay, title, description, timeZone,
                eventLocation, minutesArray, rrule, selfAttendeeStatus);
        saved = true;
    }

    /**
     * All-day hides both time buttons and locks the time-zone spinner. The rule is saved before
     * the options are rebuilt so the rebuilt spinner preselects what the user had chosen. From now
     * on the start is parsed with or without its time, which changes the option labels and the
     * reminder checks.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.edit_event_ganztaegig) {
            int newVisibility = isChecked ? View.GONE : View.VISIBLE;
            startTimeButton.setVisibility(newVisibility);
            endTimeButton.setVisibility(newVisibility);
            timeZoneSpinner.setEnabled(!isChecked);

            saveRecurrenceRule();
            setupRecurrenceOptions();
        }
    }

    /**
     * Shows millies with the date pattern for the date buttons and the repeat-end button, and with
     * the time pattern for the time buttons, and stores millies as a Long tag. The repeat-end text
     * is wrapped in the end-date label. Its Long tag is how getListener, createDatePickerDialog
     * and saveRecurrenceRule tell an end date apart from an Integer count.
     */
    private void setDateTimeButton(Button b, long millies) {
        String dateFormatStr = dateFormat;

        if (b == startDateButton) {
            dateFormatStr = dateFormat;
        } else if (b == endDateButton) {
            dateFormatStr = dateFormat;
        } else if (b == startTimeButton) {
            dateFormatStr = timeFormat;
        } else if (b == endTimeButton) {
            dateFormatStr = timeFormat;
        } else if (b == repeatEndButton) {
            dateFormatStr = dateFormat;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatStr, locale);
        String dateString = sdf.format(new Date(millies));
        b.setText(dateString);
        b.setTag(millies);

        if (b == repeatEndButton) {
            dateString = String.format(getString(R.string.edit_event_rr_wiederholung_ende_am), dateString);
            b.setText(dateString);
        }
    }

    /**
     * Formats and validates the button; for every button except the repeat end it also refreshes
     * reminder icons and weekday colors, since both depend on start and end.
     */
    private void setDateAndRefresh(Button b, long millies) {
        setDateTimeButton(b, millies);
        validateDateRange(b, millies);

        if (b != repeatEndButton) {
            refreshReminders();
            updateWeekdayColors();
        }
    }

    /**
     * Entry point for date changes; a new start date also reloads the recurrence, because the
     * weekday, ordinal and day-of-month labels follow the start.
     */
    final void onDateChanged(Button b, long millies) {
        setDateAndRefresh(b, millies);

        if (b == startDateButton) { /* change recurrencedate */
            reloadRecurrence();
        }
    }

    /**
     * For start and end buttons, checks that the end is not before the start, parsing both from
     * the button texts (date only when all-day). If it is, the end date is set to the start date,
     * and when the end clock time is not later than the start's in both hour and minute, the end
     * time becomes start plus one hour. Example: start 14:30 and end 13:00 on the same day is
     * invalid; 14 >= 13 and 30 >= 0, so the end becomes 15:30. A toast appears only when the end
     * itself was edited.
     */
    private void validateDateRange(Button b, long curTime) {
        boolean change = false;
        boolean valid = true;
        if (b == startDateButton || b == startTimeButton) {
            change = true;
        } else if (b == endDateButton || b == endTimeButton) {
            change = true;
        } else if (b == repeatEndButton) {
            SimpleDateFormat sdf = null;
            try {
                sdf = new SimpleDateFormat(dateFormat, locale);

                String startDateStr = String.valueOf(startDateButton.getText());
                Date startDate = sdf.parse(startDateStr);

                Date endDate = new Date((Long) repeatEndButton.getTag());

                valid = endDate.after(startDate);
            } catch (Exception e) {
                if (Log.isLoggable("EA", Log.ERROR)) {
                    Log.e("EA", "EA", e);
                }
            }

            if (!valid) {
                String dateString = String.valueOf(startDateButton.getText());
                dateString = String.format(getString(R.string.edit_event_rr_wiederholung_ende_am), dateString);
                b.setText(dateString);

                try {
                    sdf = new SimpleDateFormat(dateFormat, locale);
                    Date newDate = sdf.parse(String.valueOf(startDateButton.getText()));
                    b.setTag(newDate.getTime());

                } catch (Exception e) {
                    if (Log.isLoggable("EA", Log.ERROR)) {
                        Log.e("EA", "EA", e);
                    }
                }
                ToastUtils.showShortNoGravity(this, R.string.edit_event_rr_zeitraum_wiederholung_ungueltig);
            }
        }

        if (change) { /* is date endTime range valid check */
            String startDateStr = String.valueOf(startDateButton.getText());
            String endTimeStr = String.valueOf(endTimeButton.getText());
            boolean allDay = allDayCheckBox.isChecked();
            SimpleDateFormat sdf = null;
            try {
                String formatString = dateFormat + (allDay ? "" : " " + timeFormat);
                String startDateString = startDateButton.getText() + (allDay ? "" : " " + startTimeButton.getText());
                String endDateString = endDateButton.getText() + (allDay ? "" : " " + endTimeButton.getText());

                sdf = new SimpleDateFormat(formatString, locale);
                Date startDate = sdf.parse(startDateString);
                Date endDate = sdf.parse(endDateString);

                // Equal start and end are allowed.
                valid = endDate.getTime() == startDate.getTime() || endDate.after(startDate);

                Calendar startCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();
                startCal.setTime(startDate);
                // All-day parsing drops the time, so the full start with its time is parsed again
                // to get the clock time used for the one-hour repair.
                if (allDay) {
                    try {
                        String fullFormatString = dateFormat + " " + timeFormat;
                        sdf = new SimpleDateFormat(fullFormatString, locale);
                        String startFullDateString = startDateButton.getText() + " "
                                + startTimeButton.getText();
                        Date startFullDate = sdf.parse(startFullDateString);
                        startCal.setTime(startFullDate);
                    } catch (Exception e) {
                        if (Log.isLoggable("EA", Log.ERROR)) {
                            Log.e("EA", "EA", e);
                        }
                    }
                }
                endCal.setTime(endDate);

                if (!valid) {
                    endTimeStr = String.valueOf(endTimeButton.getText());
                    if (startCal.get(Calendar.HOUR_OF_DAY) * 60 + startCal.get(Calendar.MINUTE)
                            >= endCal.get(Calendar.HOUR_OF_DAY) * 60 + endCal.get(Calendar.MINUTE)) {
                        endCal.setTimeInMillis(startCal.getTimeInMillis());
                        endCal.add(Calendar.HOUR_OF_DAY, 1);
                        endTimeStr = (new SimpleDateFormat(timeFormat, locale)).format(endCal.getTime());
                    }
                }
            } catch (Exception e) {
                if (Log.isLoggable("EA", Log.ERROR)) {
                    Log.e("EA", "EA", e);
                }
            }
            /* repair wrong */
            if (!valid) {
                endDateButton.setText(startDateStr);
                endTimeButton.setText(endTimeStr);
                endDateButton.setTag(startDateStr);
                endTimeButton.setTag(endTimeStr);

                if (b == endDateButton || b == endTimeButton) {
                    ToastUtils.showShortNoGravity(this, R.string.edit_event_zeitraum_ungueltig);
                }
            }
        }
    }

    /**
     * Opens a 24-hour picker at the time shown on the start or end time button, falling back to
     * now when the text does not parse, and returns null for any other button. The chosen time
     * goes back through TimeSetListener.
     */
    TimePickerDialog createTimePickerDialog(Button b) {
        TimePickerDialog dialog = null;

        if (b == startTimeButton) {
            String dateFormatStr = timeFormat;

            String curDateString = String.valueOf(b.getText());
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormatStr, locale);
                Date curDate = sdf.parse(curDateString);
                calendar.setTime(curDate);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
            } catch (Exception e) {
                if (Log.isLoggable("EA", Log.ERROR)) {
                    Log.e("EA", "EA", e);
                }
            }

            TimePickerDialog.OnTimeSetListener callBack = new TimeSetListener(this, b);
            dialog = new TimePickerDialog(this, callBack, hour, minute, true);
        } else if (b == endTimeButton) {
            String dateFormatStr = timeFormat;

            String curDateString = String.valueOf(b.getText());
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormatStr, locale);
                Date curDate = sdf.parse(curDateString);
                calendar.setTime(curDate);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
            } catch (Exception e) {
                if (Log.isLoggable("EA", Log.ERROR)) {
                    Log.e("EA", "EA", e);
                }
            }
            TimePickerDialog.OnTimeSetListener callBack = new TimeSetListener(this, b);
            dialog = new TimePickerDialog(this, callBack, hour, minute, true);
        }
        return dialog;
    }

    /**
     * Opens a date picker at the date on the start, end or repeat-end button, and returns null for
     * other buttons. For the repeat end, whose text carries a label, the date comes from its Long
     * tag or, when the tag holds a count, from the start date; text that does not parse falls back
     * to today. The result goes back through DateSetListener.
     */
    DatePickerDialog createDatePickerDialog(Button b) {
        DatePickerDialog dialog = null;

        int year, month, day;

        String dateFormatStr = dateFormat;

        if (b == startDateButton) {
            dateFormatStr = dateFormat;
        } else if (b == endDateButton) {
            dateFormatStr = dateFormat;
        } else if (b == repeatEndButton) {
            dateFormatStr = dateFormat;
        } else {
            return dialog;
        }
        String curDateString = String.valueOf(b.getText());

        if (b == repeatEndButton) {
            Object tag = repeatEndButton.getTag();
            if (tag instanceof Long) {
                try {
                    Long longTag = (Long) tag;
                    curDateString = (new SimpleDateFormat(dateFormatStr, locale)).format(new Date(longTag));
                } catch (Exception e) {
                    if (Log.isLoggable("EA", Log.ERROR)) {
                        Log.e("EA", "EA", e);
                    }
                }
            } else {
                try {
                    String startDateStr = String.valueOf(startDateButton.getText());
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, locale);
                    Date startDate = sdf.parse(startDateStr);
                    curDateString = (new SimpleDateFormat(dateFormatStr, locale)).format(startDate);

                } catch (Exception e) {
                    if (Log.isLoggable("EA", Log.ERROR)) {
                        Log.e("EA", "EA", e);
                    }
                }
            }
        }

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormatStr, locale);
            Date curDate = sdf.parse(curDateString);
            calendar.setTime(curDate);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            if (Log.isLoggable("EA", Log.ERROR)) {
                Log.e("EA", "EA", e);
            }
        }

        DatePickerDialog.OnDateSetListener callBack = new DateSetListener(this, b);
        dialog = new DatePickerDialog(this, callBack, year, month, day);
        return dialog;
    }

    /**
     * A null minutesBefore makes addReminderRow choose a default preset.
     */
    private void addReminder() {
        addReminderRow((Integer) null);
    }

    /**
     * Adds one reminder row: it registers a ReminderState, inflates the row, and builds the row's
     * adapter from two parallel resource arrays of labels and minute values, where -1 marks the
     * custom entry. A given minutesBefore selects the preset with that value; with no match, the
     * last adapter item is relabelled as custom with those minutes. The row then gets a delete
     * listener and a dialog opener, both bound to its ReminderState.
     */
    private void addReminderRow(Integer minutesBefore) {
        boolean noChangeAfterPreset = true;
        int reminderMinutes = -1;

        /* BEGIN add alarm into result List */
        ReminderState reminderState = new ReminderState(this);
        // Added before inflating, so reminders already includes this row when defaults are chosen
        // below.
        reminders.add(reminderState);
        /* END add alarm into result List */

        LinearLayout list = (LinearLayout) findViewById(R.id.edit_event_layout_erinnerungen_container);

        /* BEGIN view with both parts */
        View newView = getLayoutInflater().inflate(R.layout.edit_event_alarm_layout, null);
        list.addView(newView);
        reminderState.setView(newView);
        newView.setId((int) System.currentTimeMillis());

        Button alertListButton;
        alertListButton = (Button) newView.findViewById(R.id.edit_event_erinnerung_spinner);

        /* BEGIN Liste der Reminder Spinner */
        String[] items = getResources().getStringArray(R.array.edit_event_erinnerungen_liste_entries);
        int[] itemValues = getResources().getIntArray(R.array.edit_event_erinnerungen_liste_entrie_values);
        int customEntryPosition = -1;

        ArrayAdapter<ReminderItem> adapter = new ArrayAdapter<ReminderItem>(this,
                android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        for (int i = 0; i < items.length; i++) {
            String title = items[i];
            int value;
            if (itemValues.length >= i) {
                value = itemValues[i];
            } else {
                value = -1;
            }

            ReminderItem item = new ReminderItem(title, value);
            // -1 marks the custom entry, which onActivityResult and the minutesBefore path fill
            // later.
            item.setCustom(value == -1);
            adapter.add(item);
            if (minutesBefore != null && minutesBefore == value) {
                customEntryPosition = i;
            }
        }

        // When the value matches no preset, the last item becomes the custom entry; 90 minutes,
        // for example, is labelled with formatReminderLabel's minute text for 90.
        if (customEntryPosition == -1 && minutesBefore != null) {
            customEntryPosition = adapter.getCount() - 1;
            ReminderItem customAlertItem = adapter.getItem(customEntryPosition);
            String label = formatReminderLabel(minutesBefore.longValue());
            label = String.format(getString(R.string.edit_event_erinnerungen_liste_benutzerdefiniert), label);
            customAlertItem.setDisplayText(label);
            customAlertItem.setMinutes(minutesBefore);
        }

        int alertDefaultSelectionSpinner = 0;

        if (customEntryPosition > -1 && customEntryPosition < adapter.getCount()) {
            alertDefaultSelectionSpinner = customEntryPosition;
            noChangeAfterPreset = false;
        } else {
            // With no given value, the new row starts at the first preset whose minutes exceed the
            // largest already chosen. If the values were 0, 5, 10, 15 and a 10-minute row existed,
            // the new row would start at 15.
            int maxValuePosition = -1;

            /* choose next economic default after last child */
            if (reminders != null && !reminders.isEmpty()) {
                int maxReminderMinutes = -1;
                for (int j = 0; j < reminders.size(); ++j) {
                    ReminderState state = (ReminderState) reminders.get(j);
                    ReminderItem lastReminder = state.getSelectedReminder();
                    if (lastReminder != null) {
                        int minutes = lastReminder.minutes;
                        if (minutes > maxReminderMinutes) {
                            maxReminderMinutes = minutes;
                        }
                    }
                }

                reminderMinutes = maxReminderMinutes;
            }

            if (reminderMinutes > -2) {
                for (int j = 0; j < itemValues.length; ++j) {
                    if (itemValues[j] > reminderMinutes) {
                        maxValuePosition = j;
                        break;
                    }
                }
                if (maxValuePosition == -1) {
                    maxValuePosition = reminderMinutes;
                    noChangeAfterPreset = false;
                }
            } else {
                maxValuePosition = 0;
                noChangeAfterPreset = false;
            }

            alertDefaultSelectionSpinner = maxValuePosition;
        }

        reminderState.setAdapter(adapter);

        // Any position outside the adapter falls back to the first item.
        if (alertDefaultSelectionSpinner < 0 || alertDefaultSelectionSpinner > adapter.getCount() - 1) {
            alertDefaultSelectionSpinner = 0;
        }
        ReminderItem selectedItem = adapter.getItem(alertDefaultSelectionSpinner);
        reminderState.setSelectedReminder(selectedItem);
        alertListButton.setText(String.valueOf(selectedItem));

        // Only rows whose default came from the next-larger preset are checked immediately; the
        // rest are checked by the next refreshReminders.
        if (noChangeAfterPreset) {
            updateReminder(reminderState);
        }

        /* END Liste der Reminder Spinner */

        ImageButton deleteButton = (ImageButton) newView.findViewById(R.id.edit_event_erinnerung_loeschen_button);
        deleteButton.setOnClickListener(new ReminderRemoveListener(this, reminderState));

        AlertDialog.Builder alert = FullVersionDialogs.createDialogBuilder(this);
        alert.setNegativeButton(R.string.edit_event_alarm_dialog_cancel, new DialogCancelListener2(this));

        ReminderOptionListener listener = new ReminderOptionListener(this, adapter, reminderState,
                alertListButton);
        View.OnClickListener alertListener = new ReminderTypeDialogOpener(this, adapter, reminderState, alert, listener);
        alertListButton.setOnClickListener(alertListener);
    }

    private String formatReminderLabel(long minute) {
        return formatReminderDuration(minute, getResources());
    }

    /**
     * Picks the largest unit that divides the minutes exactly: 10080 gives 1 week, 2880 gives 2
     * days, and 1500 gives 25 hours because 25 hours is not a whole number of days. 90 gives 90
     * minutes. Zero uses the on-time text, and negative values fall through to the minutes plural
     * with the negative count.
     */
    public static String formatReminderDuration(long duration, Resources resources) {
        String result = "";

        long duration_minutes = duration;
        long duration_hours = (duration / 60);
        long duration_days = (duration_hours / 24);
        long duration_weeks = (duration_days / 7);

        if (duration_weeks > 0 && duration_days % 7 == 0 && duration_hours % 24 == 0 && duration_minutes % 60 == 0) {
            result = resources.getQuantityString(R.plurals.edit_event_erinnerungen_liste_benutzerdefiniert_wochen,
                    (int) duration_weeks, (int) duration_weeks);
        } else if (duration_days > 0 && duration_hours % 24 == 0 && duration_minutes % 60 == 0) {
            result = resources.getQuantityString(R.plurals.edit_event_erinnerungen_liste_benutzerdefiniert_tage,
                    (int) duration_days, (int) duration_days);
        } else if (duration_hours > 0 && duration_minutes % 60 == 0) {
            result = resources.getQuantityString(R.plurals.edit_event_erinnerungen_liste_benutzerdefiniert_stunden,
                    (int) duration_hours, (int) duration_hours);
        } else if (duration_minutes > 0) {
            result = resources.getQuantityString(R.plurals.edit_event_erinnerungen_liste_benutzerdefiniert_minuten,
                    (int) duration_minutes, (int) duration_minutes);
        } else {
            if (duration_minutes == 0) {
                result = resources.getString(R.string.edit_event_erinnerungen_puenktlich);
            } else {
                result = resources.getQuantityString(R.plurals.edit_event_erinnerungen_liste_benutzerdefiniert_minuten,
                        (int) duration_minutes, (int) duration_minutes);
            }
        }
        return result;
    }

    final void updateAddReminderVisibility() {
        // Hides the add row once five reminders exist; called at startup and after each added
        // reminder.
        int visibility = (reminders.size() >= 5) ? View.GONE : View.VISIBLE;

        addReminderLayout.setVisibility(visibility);
    }

    /**
     * Handles the add-reminder and location buttons. The map screen receives the current location
     * text and answers under request code 111, which onActivityResult handles.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_event_erinnerungen_add_button) {
            addReminder();
            updateAddReminderVisibility();
        } else if (v.getId() == R.id.edit_event_standort_button) {
            Intent mapIntent = new Intent(this, MapViewActivity.class);
            String mapLocation = String.valueOf(locationText.getText());
            if (mapLocation != null) {
                mapIntent.putExtra(MapViewActivity.locationExtra, mapLocation);
                mapIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            }

            startActivityForResult(mapIntent, 111);
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * position is a list index; an out-of-range value throws, and the callers in onActivityResult
     * catch it.
     */
    private ReminderState getReminderAt(int id) {
        return (ReminderState) reminders.get(id);
    }

    /**
     * Code 111 returns an address for the location field. Code 222 returns a minutes text and a
     * row position, both as strings; the row's last adapter item becomes the custom entry with
     * that value and label, and the row is rechecked with the rule saved first. Whatever the
     * result code, focus then returns to the location field or to the row's button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int ordinal = requestCode;
        int position = -1;

        DebugLog.logActivityResult(ordinal, resultCode, "EA", data);

        if (RESULT_OK == resultCode) {
            switch (ordinal) {
                case 111:
                    String address = data.getExtras().getString(MapViewActivity.locationExtra);
                    locationText.setText(address);
                    locationText.requestFocus();
                    locationText.requestFocusFromTouch();
                    break;
                case 222:
                    String minutesBeforeString = data.getExtras().getString(EditAlertActivity.extrasStringValue);
                    int minutesBefore = -1;

                    try {
                        // A minutes text that is not a number leaves -1.
                        minutesBefore = Integer.valueOf(minutesBeforeString);
                    } catch (Exception e) {
                        if (Log.isLoggable("EA", Log.ERROR)) {
                            Log.e("EA", "Fehler GET_USERDEFINED_ALARM_REQUEST_CODE Benutzerdefinierte Alarmzeit (minuten:" + minutesBeforeString + ")", e);
                        }
                    }
                    try {
                        String positionString = data.getExtras().getString(EditAlertActivity.extrasStringId);
                        position = Integer.valueOf(positionString);
                        ReminderState state = getReminderAt(position);
                        View view = state.getView();
                        String name = formatReminderLabel((long) minutesBefore);
                        String userDefinedSpinnerItemString = String.format(
                                getString(R.string.edit_event_erinnerungen_liste_benutzerdefiniert), name);

                        // The custom entry is always the adapter's last item; its label and
                        // minutes are overwritten in place, so a later custom value replaces the
                        // earlier one.
                        ReminderItem userDefinedSpinnerItem = (ReminderItem) state.getAdapter().getItem(
                                state.getAdapter().getCount() - 1);
                        userDefinedSpinnerItem.setDisplayText(userDefinedSpinnerItemString);
                        userDefinedSpinnerItem.setMinutes(minutesBefore);
                        state.setSelectedReminder(userDefinedSpinnerItem);

                        Button b = (Button) view.findViewById(R.id.edit_event_erinnerung_spinner);
                        b.setText(userDefinedSpinnerItem.getDisplayText());

                        updateReminderWithSave(state);
                        b.requestFocus();
                        b.requestFocusFromTouch();
                    } catch (Exception e) {
                        if (Log.isLoggable("EA", Log.ERROR)) {
                            Log.e("EA", "Fehler GET_USERDEFINED_ALARM_REQUEST_CODE Benutzerdefinierte Alarmzeit (spinnerposition:"
                                            + position + ")", e);
                        }
                    }
                    break;
            }
        }

        // Runs for any result code, including cancel, so focus returns to the row that opened the
        // request.
        if (requestCode == 222) {
            String positionString = data.getExtras().getString(EditAlertActivity.extrasStringId);
            try {
                position = Integer.valueOf(positionString);
                ReminderState state = getReminderAt(position);
                View view = state.getView();
                Button b = (Button) view.findViewById(R.id.edit_event_erinnerung_spinner);
                b.requestFocus();
                b.requestFocusFromTouch();
            } catch (Exception e) {
                if (Log.isLoggable("EA", Log.ERROR)) {
                    Log.e("EA", "EA", e);
                }
            }
        } else if (requestCode == 111) {
            locationText.requestFocus();
            locationText.requestFocusFromTouch();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only repeating events are rebuilt: the rule is saved from the controls, parsed again, and
     * the spinner is recreated with labels for the new start date.
     */
    void reloadRecurrence() {
        if (rruleString != null) {
            saveRecurrenceRule();
            recurrence.parse(rruleString);
            setupRecurrenceOptions();
        }
    }

    /**
     * Colors the label of the start date's weekday green and resets the others; does nothing while
     * the weekday row is hidden or before any labels are registered.
     */
    private void updateWeekdayColors() {
        boolean weekdayLayoutVisible = weekdaysLayout.getVisibility() == View.VISIBLE;

        if (weekdayLayoutVisible && weekdayLabels.size() > 0) {
            Calendar startDate = getStartCalendar(); /* start date */
            int startDayOfWeek = RecurrenceRule.calendarDayToCode(startDate.get(Calendar.DAY_OF_WEEK));

            for (int i = 0; i < weekdayLabels.size(); ++i) {
                int key = weekdayLabels.keyAt(i);

                TextView tv = weekdayLabels.get(key);
                if (key == startDayOfWeek) {
                    tv.setTextColor(getResources().getColor(R.color.green));
                } else {
                    tv.setTextColor(defaultTextColor);
                }
            }
        }
    }

    /**
     * Rebuilds the recurrence spinner for the current start date and rule. Option ids 0 to 8 are
     * collected alongside the labels. Id 3 is present only for a start on a weekday and id 8 only
     * when isCustomRecurrenceAvailable holds, so a position and its id can differ;
     * recurrenceValues keeps that mapping for saveRecurrenceRule. The selection is derived from
     * rruleString and recurrence, and then interval, weekday boxes and repeat end are restored and
     * reminder icons refreshed.
     */
    private void setupRecurrenceOptions() {
        // Refilled on every call so the static maps hold this activity's current views.
        weekdayLabels.put(0x00010000, ((TextView) findViewById(R.id.edit_event_wiederholung_text_so)));
        weekdayLabels.put(0x00020000, ((TextView) findViewById(R.id.edit_event_wiederholung_text_mo)));
        weekdayLabels.put(0x00040000, ((TextView) findViewById(R.id.edit_event_wiederholung_text_di)));
        weekdayLabels.put(0x00080000, ((TextView) findViewById(R.id.edit_event_wiederholung_text_mi)));
        weekdayLabels.put(0x00100000, ((TextView) findViewById(R.id.edit_event_wiederholung_text_do)));
        weekdayLabels.put(0x00200000, ((TextView) findViewById(R.id.edit_event_wiederholung_text_fr)));
        weekdayLabels.put(0x00400000, ((TextView) findViewById(R.id.edit_event_wiederholung_text_sa)));

        // The first label's default color is captured once, before any highlighting changes it.
        if (-1 == defaultTextColor) {
            defaultTextColor = weekdayLabels.get(0x00010000).getTextColors().getDefaultColor();
        }

        updateWeekdayColors();

        weekdayCheckBoxes.put(0x00010000, ((CheckBox) findViewById(R.id.edit_event_wiederholung_checkbox_so)));
        weekdayCheckBoxes.put(0x00020000, ((CheckBox) findViewById(R.id.edit_event_wiederholung_checkbox_mo)));
        weekdayCheckBoxes.put(0x00040000, ((CheckBox) findViewById(R.id.edit_event_wiederholung_checkbox_di)));
        weekdayCheckBoxes.put(0x00080000, ((CheckBox) findViewById(R.id.edit_event_wiederholung_checkbox_mi)));
        weekdayCheckBoxes.put(0x00100000, ((CheckBox) findViewById(R.id.edit_event_wiederholung_checkbox_do)));
        weekdayCheckBoxes.put(0x00200000, ((CheckBox) findViewById(R.id.edit_event_wiederholung_checkbox_fr)));
        weekdayCheckBoxes.put(0x00400000, ((CheckBox) findViewById(R.id.edit_event_wiederholung_checkbox_sa)));

        Calendar beginDate = getStartCalendar();
        // Time in the current zone supplies weekDay and monthDay for the labels below.
        Time time = new Time(Time.getCurrentTimezone());
        time.set(beginDate.getTimeInMillis());

        Resources res = getResources();
        // Medium weekday names indexed 0 for Sunday through 6 for Saturday, matching Time.weekDay.
        String[] shortNames = { DateUtils.getDayOfWeekString(Calendar.SUNDAY, DateUtils.LENGTH_MEDIUM),
                DateUtils.getDayOfWeekString(Calendar.MONDAY, DateUtils.LENGTH_MEDIUM),
                DateUtils.getDayOfWeekString(Calendar.TUESDAY, DateUtils.LENGTH_MEDIUM),
                DateUtils.getDayOfWeekString(Calendar.WEDNESDAY, DateUtils.LENGTH_MEDIUM),
                DateUtils.getDayOfWeekString(Calendar.THURSDAY, DateUtils.LENGTH_MEDIUM),
                DateUtils.getDayOfWeekString(Calendar.FRIDAY, DateUtils.LENGTH_MEDIUM),
                DateUtils.getDayOfWeekString(Calendar.SATURDAY, DateUtils.LENGTH_MEDIUM), };

        String[] ordinalShort = res.getStringArray(R.array.edit_event_rr_ordnungszahlen);

        // Both checks read the start date and the rule, so they depend on the start buttons
        // already holding the current start.
        boolean customRecurrence = isCustomRecurrenceAvailable();

        boolean startAfterWeekday = isStartOnWeekday();

        ArrayList<String> recurrenceOptions = new ArrayList<String>(0);
        ArrayList<Integer> recurrenceId = new ArrayList<Integer>(0);

        recurrenceOptions.add(res.getString(R.string.edit_event_rr_einmalig));
        recurrenceId.add(0);

        recurrenceOptions.add(res.getString(R.string.edit_event_rr_taeglich));
        recurrenceId.add(1);

        recurrenceOptions.add(res.getString(R.string.edit_event_rr_woechentlich));
        recurrenceId.add(2);

        if (startAfterWeekday) {
            recurrenceOptions.add(res.getString(R.string.edit_event_rr_werktags));
            recurrenceId.add(3);
        }

        recurrenceOptions.add(String.format(res.getString(R.string.edit_event_rr_woechentlich_jeden), time
                .format("%A")));
        recurrenceId.add(4);

        // The zero-based week of the month picks the ordinal text: day 22 gives 21 / 7 = 3, and
        // days 29 to 31 give 4, so the array needs five entries.
        int monthDay = time.monthDay - 1; // [0-30]
        int occurrenceOfMonth = monthDay / 7;
        String occurrence = ordinalShort[occurrenceOfMonth];
        occurrence = String.format(res.getString(R.string.edit_event_rr_monatlich_am_tag_ordungszahl), occurrence,
                shortNames[time.weekDay]);
        String planLabel = occurrence;

        recurrenceOptions.add(planLabel);
        recurrenceId.add(5);

        planLabel = String.format(res.getString(R.string.edit_event_rr_monatlich_am_tag), time.monthDay);
        recurrenceOptions.add(planLabel);
        recurrenceId.add(6);

        long beginDateMillies = time.toMillis(false);

        int flags = 0;
        if (DateFormat.is24HourFormat(this)) {
            flags = flags | DateUtils.FORMAT_24HOUR;
        }

        String planDate = DateUtils.formatDateTime(this, beginDateMillies, flags);
        planLabel = String.format(res.getString(R.string.edit_event_rr_jaehrlich_am), planDate);
        recurrenceOptions.add(planLabel);
        recurrenceId.add(7);

        if (customRecurrence) {
            recurrenceOptions.add(res.getString(R.string.edit_event_rr_benutzerdefiniert));
            recurrenceId.add(8);
        }

        recurrenceValues = recurrenceId;
        // Defaults to id 0, which is always at position 0.
        int recurrenceSpinnerPosition = recurrenceId.indexOf(0);

        // With a rule present, a rule that isCustomRecurrenceAvailable accepts selects id 8;
        // otherwise recurrence.freq picks the id. For freq 5, a rule with more than one weekday
        // overrides the workday or single-day choice with id 2 and ticks those boxes.
        if (rruleString != null) {
            if (customRecurrence) {
                recurrenceSpinnerPosition = recurrenceId.indexOf(8);
            } else {
                switch (recurrence.freq) {
                    case 4:
                        recurrenceSpinnerPosition = recurrenceId.indexOf(1);
                        break;
                    case 5:
                        if (recurrence.isWorkdays()) {
                            recurrenceSpinnerPosition = recurrenceId.indexOf(3);
                        } else {
                            recurrenceSpinnerPosition = recurrenceId.indexOf(4);
                        }

                        if (recurrence.byDayCount > 1) {
                            recurrenceSpinnerPosition = recurrenceId.indexOf(2);

                            for (int i = 0; i < recurrence.byDay.length; i++) {
                                int day = recurrence.byDay[i];
                                weekdayCheckBoxes.get(day).setChecked(true);
                            }
                        }
                        break;
                    case 6:
                        if (recurrence.isMonthlyByWeekDay()) {
                            recurrenceSpinnerPosition = recurrenceId.indexOf(5);
                        } else {
                            recurrenceSpinnerPosition = recurrenceId.indexOf(6);
                        }
                        break;
                    case 7:
                        recurrenceSpinnerPosition = recurrenceId.indexOf(7);
                        break;
                    default:
                        break;
                }
            }
        }

        ArrayAdapter<String> adapterList = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                recurrenceOptions);

        adapterList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The listener is attached after setSelection, together with the id list it needs to map
        // positions.
        recurrenceSpinner.setOnItemSelectedListener(null);
        recurrenceSpinner.setAdapter(adapterList);
        recurrenceSpinner.setSelection(recurrenceSpinnerPosition, false);
        recurrenceSpinner.setOnItemSelectedListener(new ItemSelectedListener(this, recurrenceId));

        // No selection or id 0 hides the interval and repeat-end controls. Otherwise the interval
        // spinner is filled for the chosen position with recurrence.interval preselected, so
        // interval 2 selects position 1.
        if (recurrenceSpinnerPosition == -1 || recurrenceSpinnerPosition == 0) {
            setRecurrenceFieldsVisible(false);
        } else {
            setIntervalOptions(recurrenceId.get(recurrenceSpinnerPosition), recurrence.interval - 1);
            setRecurrenceFieldsVisible(true);
        }

        // Weekday boxes are shown for ids 2, 3 and 4 with byDay ticked; otherwise they are cleared
        // and hidden.
        if (recurrenceSpinnerPosition == recurrenceId.indexOf(3)
                || recurrenceSpinnerPosition == recurrenceId.indexOf(4)
                || recurrenceSpinnerPosition == recurrenceId.indexOf(2)) {
            setWeekdaysChecked(true, recurrence.byDay);
        } else {
            setWeekdaysChecked(false, null);
        }

        // A count takes precedence over an until date, and neither means never. The until text is
        // parsed as yyyyMMdd and passed through onDateChanged, which checks it against the start.
        if (recurrence.count > 0) {
            setRepeatEndCount(recurrence.count);
        } else if (recurrence.until != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", locale);
                Date repeatEnd = sdf.parse(recurrence.until.trim());
                setRepeatEndDate(repeatEnd.getTime());
            } catch (Exception e) {
                if (Log.isLoggable("EA", Log.ERROR)) {
                    Log.e("EA", "EA", e);
                }
            }
        } else {
            setRepeatEndNever();
        }

        refreshReminders();
    }

    /**
     * True when at least one box is ticked; the map is empty before setupRecurrenceOptions has
     * run, which gives false.
     */
    final boolean isAnyWeekdayChecked() {
        boolean anyChecked = false;

        for (int j = 0; j < weekdayCheckBoxes.size(); ++j) {
            int key = weekdayCheckBoxes.keyAt(j);
            CheckBox wdCheckbox = weekdayCheckBoxes.get(key);
            if (wdCheckbox.isChecked()) {
                anyChecked = true;
                break;
            }
        }
        return anyChecked;
    }

    /**
     * An Integer tag of -1 is the never marker; saveRecurrenceRule turns non-positive counts into
     * count 0, and getListener checks item 0 for it.
     */
    final void setRepeatEndNever() {
        repeatEndButton.setText(getString(R.string.edit_event_rr_wiederholung_ende_nie));
        repeatEndButton.setTag(-1);
    }

    private void setRepeatEndDate(long millis) {
        Button button = repeatEndButton;
        onDateChanged(button, millis);
    }

    /**
     * An Integer tag holds the count; saveRecurrenceRule copies a positive value into
     * recurrence.count.
     */
    final void setRepeatEndCount(int menge) {
        repeatEndButton.setText(String.format(getString(R.string.edit_event_rr_wiederholung_ende_nach), menge));
        repeatEndButton.setTag(menge);
    }

    /**
     * Fills the interval spinner with 100 plural labels for 1 to 100 units of the chosen option,
     * or leaves it empty for positions 0, 8 and unknown values. Position n stands for interval n +
     * 1, matching saveRecurrenceRule.
     */
    void setIntervalOptions(int rruleChoiceSpinner, int intervalSpinnerPosition) {
        int quantity = R.plurals.edit_event_rr_intervall_monat;
        List<String> userChoiceList = new ArrayList<String>();

        switch (rruleChoiceSpinner) {
            case 0:
                quantity = -1;
                break;
            case 1:
                quantity = R.plurals.edit_event_rr_intervall_tag;
                break;
            case 2:
            case 3:
            case 4:
                quantity = R.plurals.edit_event_rr_intervall_woche;
                break;
            case 5:
            case 6:
                break;
            case 7:
                quantity = R.plurals.edit_event_rr_intervall_jahr;
                break;
            case 8:
                quantity = -1;
                break;
            default:
                quantity = -1;
                break;
        }

        if (-1 != quantity) {
            Resources res = getResources();
            for (int j = 0; j < 100; ++j) {
                int n = (j + 1);
                userChoiceList.add(res.getQuantityString(quantity, n, n));
            }
        }

        String[] items = userChoiceList.toArray(new String[userChoiceList.size()]);

        ArrayAdapter<String> adapterList = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        adapterList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        intervalSpinner.setAdapter(adapterList);
        if (intervalSpinnerPosition > -1 && intervalSpinnerPosition < userChoiceList.size()) {
            intervalSpinner.setSelection(intervalSpinnerPosition);
        }
    }

    /**
     * Listeners are removed before the boxes are cleared and ticked, so these programmatic changes
     * do not trigger them, and they are attached again only when the row is shown.
     */
    void setWeekdaysChecked(boolean enabled, int[] day) {
        for (int i = 0; i < weekdayCheckBoxes.size(); ++i) {
            int key = weekdayCheckBoxes.keyAt(i);
            CheckBox wdCheckbox = weekdayCheckBoxes.get(key);
            wdCheckbox.setOnClickListener(null);
            wdCheckbox.setOnCheckedChangeListener(null);
            wdCheckbox.setChecked(false);
        }

        if (day != null && day.length > 0) {
            for (int i = 0; i < day.length; ++i) {
                int key = day[i];
                CheckBox wdCheckbox = weekdayCheckBoxes.get(key);
                wdCheckbox.setChecked(true);
            }
        }
        weekdaysLayout.setVisibility((enabled ? View.VISIBLE : View.GONE));

        if (enabled) {
            for (int i = 0; i < weekdayCheckBoxes.size(); ++i) {
                int key = weekdayCheckBoxes.keyAt(i);
                CheckBox wdCheckbox = weekdayCheckBoxes.get(key);
                wdCheckbox.setOnClickListener(new RefreshClickListener(this));
                wdCheckbox.setOnCheckedChangeListener(new RepeatCheckedListener(this));
            }

            updateWeekdayColors();
        }
    }

    void setRecurrenceFieldsVisible(boolean visible) {
        int visibility = (visible ? View.VISIBLE : View.GONE);

        intervalLayout.setVisibility(visibility);
        repeatEndLayout.setVisibility(visibility);
    }

    /**
     * Decides whether the loaded rule needs the custom option. Freq 0, 4 and 7 never do. Freq 5
     * does when it is not a workday rule on a weekday start and byDayCount is 0 or less. Freq 6
     * does unless it is by weekday or a single month day without weekdays. Any other freq always
     * does.
     */
    private boolean isCustomRecurrenceAvailable() {
        boolean customRecurrence = false;
        if (recurrence.freq != 0) {
            switch (recurrence.freq) {
                case 4:
                    break;
                case 5:
                    customRecurrence = !(recurrence.isWorkdays() && isStartOnWeekday())
                        && (recurrence.byDayCount != 1)
                        && (recurrence.byDayCount <= 1);
                    break;
                case 6:
                    customRecurrence = !(recurrence.isMonthlyByWeekDay())
                            && !((recurrence.byDayCount == 0) && (recurrence.byMonthDayCount == 1));
                    break;
                case 7:
                    break;
                default:
                    customRecurrence = true;
                    break;
            }
        }
        return customRecurrence;
    }

    /**
     * Parses the start from the button texts, date only when all-day and date plus time otherwise;
     * text that does not parse leaves the calendar at -1 ms.
     */
    final Calendar getStartCalendar() {
        Calendar beginDate = Calendar.getInstance();
        boolean isAllDay = allDayCheckBox.isChecked();
        long beginTime = -1;
        try {
            String formatString = dateFormat + (isAllDay ? "" : " " + timeFormat);
            String beginDateString = startDateButton.getText() + (isAllDay ? "" : " " + startTimeButton.getText());
            SimpleDateFormat sdf = new SimpleDateFormat(formatString, locale);

            beginTime = sdf.parse(beginDateString).getTime();
        } catch (Exception ex) {
            if (Log.isLoggable("EA", Log.ERROR)) {
                Log.e("EA", "EA", ex);
            }
        }
        beginDate.setTimeInMillis(beginTime);
        return beginDate;
    }

    /**
     * Same parsing for the end buttons, with the same -1 ms result on failure.
     */
    private Calendar getEndCalendar() {
        Calendar endDate = Calendar.getInstance();
        boolean isAllDay = allDayCheckBox.isChecked();
        long endTime = -1;

        try {
            String formatString = dateFormat + (isAllDay ? "" : " " + timeFormat);
            String beginDateString = endDateButton.getText() + (isAllDay ? "" : " " + endTimeButton.getText());
            SimpleDateFormat sdf = new SimpleDateFormat(formatString, locale);
            endTime = sdf.parse(beginDateString).getTime();
        } catch (Exception ex) {
            if (Log.isLoggable("EA", Log.ERROR)) {
                Log.e("EA", "EA", ex);
            }
        }
        endDate.setTimeInMillis(endTime);
        return endDate;
    }

    /**
     * True for a start on Monday to Friday; decides whether the workday option is offered and is
     * used in the custom-rule check.
     */
    private boolean isStartOnWeekday() {
        Calendar beginDate = getStartCalendar(); /* start date */
        int day = beginDate.get(Calendar.DAY_OF_WEEK);
        boolean isStartOnWeekdays = day != Calendar.SUNDAY && day != Calendar.SATURDAY;
        return isStartOnWeekdays;
    }

    /**
     * Copies the recurrence controls into recurrence and rruleString. Id 0 clears the rule, and id
     * 8 keeps the existing text untouched. Every other id sets the frequency and day fields for
     * its option, then the repeat end, interval and week start, before serializing.
     */
    private void saveRecurrenceRule() {
        Calendar beginDate = getStartCalendar(); /* start date */
        Time time = new Time(Time.getCurrentTimezone());
        time.set(beginDate.getTimeInMillis());

        int spinnerPos = recurrenceSpinner.getSelectedItemPosition();

        // recurrenceValues is empty until the first setupRecurrenceOptions, so calls before that
        // change nothing.
        if (spinnerPos > -1 && recurrenceValues.size() > spinnerPos) {
            int value = (Integer) recurrenceValues.get(spinnerPos);
            if (value == 0) {
                rruleString = null;
            } else if (value != 8) { /* custom rules keep the old rrule string */
                if (value == 1) {
                    recurrence.freq = 4;
                } else if (value == 3) {
                    recurrence.freq = 5;
                    // The workday option uses five day codes, each with ordinal 0.
                    int[] days = new int[5];
                    int[] daysInterval = new int[5];

                    days[0] = 0x00020000;
                    days[1] = 0x00040000;
                    days[2] = 0x00080000;
                    days[3] = 0x00100000;
                    days[4] = 0x00200000;

                    for (int j = 0; j < 5; ++j) {
                        daysInterval[j] = 0;
                    }
                    recurrence.byDay = days;
                    recurrence.byDayNum = daysInterval;
                    recurrence.byDayCount = days.length;
                } else if (value == 4) {
                    recurrence.freq = 5;
                    int[] days = new int[1];
                    int[] daysInterval = new int[1];
                    // Weekly on the start's weekday: a single code derived from Time.weekDay.
                    days[0] = RecurrenceRule.timeWeekDayToCode(time.weekDay);
                    daysInterval[0] = 0;
                    recurrence.byDay = days;
                    recurrence.byDayNum = daysInterval;
                    recurrence.byDayCount = 1;
                } else if (value == 6) {
                    recurrence.freq = 6;
                    recurrence.byDayCount = 0;
                    recurrence.byMonthDayCount = 1;
                    int[] monthDays = new int[1];
                    monthDays[0] = time.monthDay;
                    recurrence.byMonthDay = monthDays;
                } else if (value == 5) {
                    recurrence.freq = 6;
                    recurrence.byDayCount = 1;
                    recurrence.byMonthDayCount = 0;
                    int[] day = new int[1];
                    int[] daysInterval = new int[1];
                    // Ordinal week of the start within its month: days 1 to 7 give 1, day 15 gives
                    // 3, and a fifth week (days 29 to 31) is stored as -1.
                    int day2 = ((time.monthDay - 1) / 7) + 1;
                    day2 = (day2 == 5 ? -1 : day2);
                    daysInterval[0] = day2;
                    day[0] = RecurrenceRule.timeWeekDayToCode(time.weekDay);
                    recurrence.byDay = day;
                    recurrence.byDayNum = daysInterval;
                } else if (value == 7) {
                    recurrence.freq = 7;
                } else if (value == 2) {
                    // SparseArray iterates its keys in ascending order, so byDay comes out sorted
                    // by code.
                    List<Integer> dayOfWeek = new ArrayList<Integer>();
                    for (int j = 0; j < weekdayCheckBoxes.size(); ++j) {
                        int key = weekdayCheckBoxes.keyAt(j);
                        CheckBox wdCheckbox = weekdayCheckBoxes.get(key);
                        if (wdCheckbox.isChecked()) {
                            dayOfWeek.add(key);
                        }
                    }

                    int[] days = new int[dayOfWeek.size()];
                    int[] daysInterval = new int[dayOfWeek.size()];

                    for (int j = 0; j < dayOfWeek.size(); ++j) {
                        int dd = dayOfWeek.get(j);
                        days[j] = dd;
                        daysInterval[j] = 0;
                    }

                    recurrence.freq = 5;
                    recurrence.weekStart = -1;
                    recurrence.byDayCount = days.length;
                    recurrence.byDay = days;
                    recurrence.byDayNum = daysInterval;
                }

                // A Long tag sets until as yyyyMMdd. An Integer tag sets count, with zero or
                // negative values becoming 0, and any other tag also sets count 0.
                if (repeatEndButton.getTag() instanceof Long) {
                    try {
                        Long longTag = (Long) repeatEndButton.getTag();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", locale);
                        recurrence.until = sdf.format(new Date(longTag));
                        recurrence.count = 0;
                    } catch (Exception e) {
                        if (Log.isLoggable("EA", Log.ERROR)) {
                            Log.e("EA", "EA", e);
                        }
                    }
                } else if (repeatEndButton.getTag() instanceof Integer) {
                    Integer pos = (Integer) repeatEndButton.getTag();
                    recurrence.until = null;
                    if (pos.intValue() > 0) {
                        recurrence.count = pos.intValue();
                    } else {
                        recurrence.count = 0;
                    }
                } else {
                    recurrence.count = 0;
                }

                // Interval spinner position n means every n + 1; no selection means 1.
                int interval = intervalSpinner.getSelectedItemPosition();

                if (interval > -1) {
                    recurrence.interval = interval + 1;
                } else {
                    recurrence.interval = 1;
                }

                // The week start follows the default locale's first day of week.
                Calendar today = Calendar.getInstance();
                firstDayOfWeek = today.getFirstDayOfWeek();
                recurrence.weekStart = RecurrenceRule.calendarDayToCode(firstDayOfWeek);

                rruleString = recurrence.toString();
            }
        }
    }

    /**
     * Sets a result on every exit path and echoes the caller's _EXTRA_INT_CUSTOM_EVENT_ID. After a
     * save with a valid id the result is OK and carries the event id, the start millis and the
     * all-day flag; otherwise it is cancelled.
     */
    @Override
    public void finish() {
        Intent i;
        Integer adapterPositionIntValue = getIntent().getIntExtra("_EXTRA_INT_CUSTOM_EVENT_ID", -1);

        i = new Intent();
        if (saved && eventId > -1) {
            i.putExtra("_EXTRA_INT_CUSTOM_EVENT_ID", adapterPositionIntValue);
            i.putExtra("_id", eventId);

            Calendar beginDate = getStartCalendar();

            i.putExtra(dateResultKey, beginDate.getTimeInMillis());
            i.putExtra(allDayResultKey, allDayCheckBox.isChecked());
            setResult(RESULT_OK, i);
        } else {
            i.putExtra("_EXTRA_INT_CUSTOM_EVENT_ID", adapterPositionIntValue);
            setResult(RESULT_CANCELED, i);
        }

        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (weekdayLabels.size() > 0 && weekdayLabels.valueAt(0).getContext() == this) {
            weekdayLabels.clear();
            weekdayCheckBoxes.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onPauseInternal() {

    }

    @Override
    protected void onResumeInternal() {

    }

    @Override
    protected Integer getLifecycleId() {
        return R.id.adViewTop;
    }

}
