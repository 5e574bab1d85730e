/*
 * Extends a parsed event with load, play, save and content state, and pushes changes to listeners
 * set on it. The listeners are transient, so a deserialized event has none until they are set
 * again. setEventId and setCalendarId notify the save listener, and setLoaded notifies the loaded
 * listener. isValid also requires loaded, so SaveEventTask treats an unloaded event as new. Title
 * changes rerun location extraction unless the old and new titles match, ignoring case and outer
 * spaces. Content changes report property 0 for a full update, 1 for the title and 4 for a
 * user-set location.
 */
package de.torsatec.android.sdt.event;

import android.text.TextUtils;

import de.torsatec.android.sdt.speech.ParsedEvent;
import de.torsatec.locale.ActionResult;
import de.torsatec.locale.Appointment;
import de.torsatec.locale.AppointmentFormatter;
import de.torsatec.locale.appointment.AppointmentOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class EventWrapper extends ParsedEvent {

    private static final long serialVersionUID = -6458453404118523634L;
    private transient LoadedListener loadedListener;
    private transient PlayingListener playingListener;
    private transient SaveListener saveListener;
    private transient SelectedListener selectedListener;
    private transient ContentChangedListener contentListener;
    private boolean allDay;
    private boolean playing;
    private boolean selected = false;
    public int[] reminders;
    /**
     * Writing this field directly skips the loaded listener; only setLoaded notifies it.
     */
    public boolean loaded;
    public final List locations;
    /**
     * Cleared when the user sets a location; when non-empty it comes first in the address search
     * string.
     */
    public String locationSpokenByUser;
    private boolean locationSetByUser;
    public Integer selfAttendeeStatus;
    private final boolean newEvent;

    public EventWrapper(final int id, final Appointment appointment,
            final String stringParsedFrom, final AppointmentFormatter appointmentParser) {

        super(id, appointment, stringParsedFrom, appointmentParser);

        newEvent = false;
        locations = new ArrayList();
        locationSpokenByUser = null;
        selfAttendeeStatus = null;
    }

    public Appointment getAppointment() {
        return parsed;
    }

    public long getEventId() {
        return eventId;
    }

    @Override
    public boolean isValid() {
        // An event is valid only once it is loaded and the parent's check also holds.
        return super.isValid() && loaded;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;

        if (parsed != null) {
            parsed.setEventId(eventId);
        }

        // The save listener hears the current validity after every id change.
        notifySaveChanged();
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setLoaded(boolean value) {
        loaded = value;

        notifyLoadedChanged();
    }

    @Override
    public String getText() {
        return text;
    }

    public String getCalendarId() {
        return externalId;
    }

    public void setCalendarId(String calendarId) {
        this.externalId = calendarId;

        notifySaveChanged();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        // Listeners fire only on a real change, so setting the same state twice is silent.
        boolean changed = playing != this.playing;
        this.playing = playing;
        if (changed) {
            notifyPlayingChanged();
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelectedListener(SelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setPlayingListener(PlayingListener playingListener) {
        this.playingListener = playingListener;

        // A newly set listener is told the current state at once.
        notifyPlayingChanged();
    }

    private void notifyPlayingChanged() {
        if (playingListener != null) {
            if (playing) {
                playingListener.onPlayingStarted();
            } else {
                playingListener.onPlayingStopped();
            }

        }

    }

    public void setSaveListener(SaveListener listener) {
        this.saveListener = listener;

        // As with the playing listener, the new save listener gets the current validity
        // immediately.
        notifySaveChanged();
    }

    private void notifySaveChanged() {
        if (saveListener != null) {
            saveListener.onSaveStatusChanged(isValid());
        }
    }

    public void setLoadedListener(LoadedListener loadedListener) {
        // Unlike the playing and save listeners, this one is not called when it is registered.
        this.loadedListener = loadedListener;
    }

    private void notifyLoadedChanged() {
        if (loadedListener != null) {
            loadedListener.onLoadedChanged(loaded);
        }
    }

    private void notifyContentChanged(int property) {
        if (contentListener != null) {
            // The single code travels as a one-element varargs array.
            this.contentListener.onContentChanged(this, property);
        }
    }

    @Override
    public String toString() {
        // Building this string also evaluates toReportString and the location search string; open
        // is always printed as false.
        return "EventWrapper [eventLoadedListener=" + loadedListener
                + ", playingStatusListener=" + playingListener
                + ", saveStatusChangedListener=" + saveListener
                + ", selectedChangedListener=" + selectedListener
                + ", contentChangedListener=" + contentListener
                + ", allday=" + allDay
                + ", playing=" + playing
                + ", selected=" + selected
                + ", open=" + false
                + ", reminders=" + Arrays.toString(reminders)
                + ", loaded=" + loaded
                + ", locations=" + locations
                + ", locationSpokenByUser=" + locationSpokenByUser
                + ", locationSetByUser=" + locationSetByUser
                + ", selfAttendeeStatus=" + selfAttendeeStatus
                + ", id=" + index
                + ", appointment=" + parsed
                + ", stringParsedFrom=" + text
                + ", appointmentParser=" + formatter
                + ", eventId=" + eventId
                + ", calendarId=" + externalId
                + ", multipleCalendar=" + needsReview
                + ", getAppointment()=" + getAppointment()
                + ", getEventId()=" + getEventId()
                + ", isAlreadySaved()=" + isValid()
                + ", isLoaded()=" + isLoaded()
                + ", getStringParsedFrom()=" + getText()
                + ", getCalendarId()=" + getCalendarId()
                + ", isPlaying()=" + isPlaying()
                + ", isSelected()=" + isSelected()
                + ", toReportString()=" + toReportString()
                + ", isLocationSetByUser()=" + isLocationSetByUser()
                + ", getLocationStringToSearchForAddresses()="
                + getLocationStringToSearchForAddresses()
                + ", getId()=" + getIndex()
                + ", isMultipleCalendar()=" + isNeedsReview()
                + ", isEventIdSet()=" + hasEventId()
                + ", toString()=" + super.toString()
                + ", getClass()=" + getClass()
                + ", hashCode()=" + hashCode()
                + "]";
    }

    /**
     * Mutates and returns the same event rather than a copy: it sets the formatter, reparses the
     * text with a null second argument, and sets loaded by field, so no loaded listener fires.
     */
    public static EventWrapper load(EventWrapper e, AppointmentFormatter formatter, String text) {
        EventWrapper silentEvent = e;
        silentEvent.formatter = formatter;
        silentEvent.parsed = formatter.parse(text, null);
        silentEvent.text = text;
        silentEvent.loaded = true;
        return silentEvent;
    }

    public void updateAppointment(
            Date start, Date end, String title, ActionResult action,
            AppointmentOptions sourceApp, double score,
            int multipleAppointmentsIndex,
            boolean allday, String sentence) {
        // The all-day or timed mark is applied before the update, and allDay is read back from the
        // appointment afterwards.
        if (allday) {
            parsed.markAllDay();
        } else {
            parsed.markTimed();
        }

        // String.valueOf turns null into "null", so a missing title compares as that text; for
        // example " Lunch " against "lunch" counts as unchanged.
        boolean titleChanged = String.valueOf(title).trim()
                .compareToIgnoreCase(String.valueOf(parsed.getTitle()).trim()) != 0;

        parsed.update(start, end, title, action, sourceApp, score, multipleAppointmentsIndex, sentence);

        if (titleChanged) {
            // This runs after the update, so the location is extracted from the new title.
            refreshAppointmentLocation();
        }

        this.allDay = parsed.isAllDay();

        notifyContentChanged(0);
    }

    public void setTitleText(String value) {
        // Without a parsed appointment nothing is set and no notification fires.
        if (parsed != null) {
            boolean changed = String.valueOf(value).trim()
                    .compareToIgnoreCase(String.valueOf(parsed.getTitle()).trim()) != 0;

            parsed.setTitle(value);

            if (changed) {
                refreshAppointmentLocation();
            }

            notifyContentChanged(1);
        }
    }

    /**
     * Replaces the appointment location with one extracted from the current title;
     * locationSetByUser is left as it is.
     */
    private void refreshAppointmentLocation() {
        String sentence = parsed.getTitle();
        String loc = formatter.extractLocation(sentence);
        ActionResult location = new ActionResult(loc);
        parsed.setLocation(location);
    }

    public String toReportString() {
        return buildReportString(this);
    }

    /**
     * Example for a loaded event: "[M text] [EID 5] [CID c]" followed by the appointment and a
     * separator line; an unloaded event shows [NL] and a null event [NT].
     */
    private static String buildReportString(EventWrapper event) {
        StringBuilder b = new StringBuilder();
        if (event != null) {
            b.append("[M " + event.getText() + "]");
            if (event.isLoaded()) {
                b.append(" [EID " + event.getEventId() + "]");
                b.append(" [CID " + event.getCalendarId() + "]");
                b.append(" " + event.getAppointment());
            } else {
                b.append(" [NL]");
            }
            b.append("\n --- \n");
        } else {
            b.append(" [NT]");
        }
        return b.toString();
    }

    public boolean isLocationSetByUser() {
        return this.locationSetByUser;
    }

    /**
     * Dropping the spoken text makes the address search start from this location.
     */
    public void setLocationByUser(ActionResult action) {
        parsed.setLocation(action);
        locationSpokenByUser = null;
        locationSetByUser = true;

        notifyContentChanged(4);
    }

    public String getLocationStringToSearchForAddresses() {
        return buildLocationSearch(this);
    }

    // Prefers the spoken location, then the appointment's location, then its title.
    private static String buildLocationSearch(EventWrapper event) {

        // An empty spoken string counts as absent.
        String spoken = !TextUtils.isEmpty(event.locationSpokenByUser)
                ? event.locationSpokenByUser : null;
        Appointment a = event != null ? event.getAppointment() : null;

        String sentence = null;
        // Example: with no spoken text, location "Hall" and title "Meet", the result is "Hall";
        // with empty location text it is "Meet".
        if (a != null) {
            if (TextUtils.isEmpty(spoken)) {
                if (a != null && a.getLocation() != null
                        && !TextUtils.isEmpty(a.getLocation().getText())) {
                    spoken = a.getLocation().getText();
                } else {
                    spoken = null;
                }
            }

            if (TextUtils.isEmpty(spoken)) {
                spoken = a != null && !TextUtils.isEmpty(a.getTitle())
                        ? a.getTitle() : sentence;
            }
        }

        return spoken;
    }

    /**
     * Same as setEventId, but the save listener is not told.
     */
    public void setEventIdSilently(long eventId) {
        this.eventId = eventId;

        if (parsed != null) {
            parsed.setEventId(eventId);
        }
    }

}
