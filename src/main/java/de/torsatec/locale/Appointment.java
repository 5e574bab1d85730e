package de.torsatec.locale;

import de.torsatec.locale.appointment.AppointmentOptions;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * One appointment as parsed from a sentence: start and end, all-day flag, title, description,
 * place, and what the sentence gave of it.
 */
public class Appointment implements Serializable {

    private static final long serialVersionUID = -1852263425713496412L;

    /**
     * Which parts the sentence named; the rest were filled in (the reference day, no time).
     */
    public static class Timing implements Serializable {

        private static final long serialVersionUID = 7398101826473911552L;

        boolean dateSet;
        boolean timeSet;

        public boolean isDateSet() {
            return dateSet;
        }

        public boolean isTimeSet() {
            return timeSet;
        }
    }

    Date start;
    Date end;
    boolean allDay;
    final Timing timing = new Timing();
    String title;
    String description;
    ActionResult location;
    String recurrenceRule;
    /** Share of the sentence's parts (date, time, title) that were understood, 0 to 1. */
    double confidence;
    double priority;
    long eventId = -1;
    AppointmentOptions selfStatus;

    public Date getStart() {
        return start;
    }

    public Date getStartDate() {
        return getStart();
    }

    public void setStartDate(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public Date getEndDate() {
        return getEnd();
    }

    public void setEndDate(Date end) {
        this.end = end;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void markAllDay() {
        allDay = true;
    }

    public void setAllDayFlag() {
        markAllDay();
    }

    public void markTimed() {
        allDay = false;
    }

    public void clearAllDayFlag() {
        markTimed();
    }

    public Timing getTiming() {
        return timing;
    }

    /** True when the end lies on another day than the start. */
    public boolean isMultiDayEntry() {
        return !isSameDay();
    }

    /** The end's year is left out when it is the start's year. */
    public boolean isEndDateHidden() {
        return isSameYear();
    }

    public boolean isSameDay() {
        return isSame(Calendar.DAY_OF_YEAR) && isSameYear();
    }

    public boolean isSameYear() {
        return isSame(Calendar.YEAR);
    }

    private boolean isSame(int field) {
        if (start == null || end == null) {
            return true;
        }
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        return s.get(field) == e.get(field);
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return getTitle();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getNotes() {
        return getDescription();
    }

    public void setNotes(String description) {
        this.description = description;
    }

    public ActionResult getLocation() {
        return location;
    }

    public void setLocation(ActionResult location) {
        this.location = location;
    }

    public String getRecurrenceRule() {
        return recurrenceRule;
    }

    public double getConfidence() {
        return confidence;
    }

    public double getPriority() {
        return priority;
    }

    public long getEventId() {
        return eventId;
    }

    public long getId() {
        return getEventId();
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public AppointmentOptions getSelfStatus() {
        return selfStatus;
    }

    /**
     * Takes over the values of a calendar entry; its title is also the text shown for it.
     */
    public void update(Date start, Date end, String title, ActionResult location,
            AppointmentOptions selfStatus, double priority, int eventId, String recurrenceRule) {
        this.start = start;
        this.end = end;
        this.title = title;
        this.description = title;
        this.location = location;
        this.selfStatus = selfStatus;
        this.priority = priority;
        this.eventId = eventId;
        this.recurrenceRule = recurrenceRule;
        timing.dateSet = start != null;
        timing.timeSet = start != null && !allDay;
    }

    /**
     * Copies one part of an answer into this appointment: 0 the start's day, 1 the end's day,
     * 3 the all-day flag, 20 the start's time of day, 21 the end's time of day, 6 the title and
     * description.
     */
    public void copyField(Appointment from, int field) {
        switch (field) {
            case 0:
                start = merge(start, from.start, Calendar.YEAR, Calendar.DAY_OF_YEAR);
                timing.dateSet = from.timing.dateSet;
                break;
            case 1:
                end = merge(end, from.end, Calendar.YEAR, Calendar.DAY_OF_YEAR);
                break;
            case 3:
                allDay = from.allDay;
                break;
            case 20:
                start = merge(start, from.start, Calendar.HOUR_OF_DAY, Calendar.MINUTE);
                timing.timeSet = from.timing.timeSet;
                break;
            case 21:
                end = merge(end, from.end, Calendar.HOUR_OF_DAY, Calendar.MINUTE);
                break;
            case 6:
                title = from.title;
                description = from.description;
                break;
        }
    }

    /**
     * The target with the given fields of the source; the source itself when there is no target.
     */
    private static Date merge(Date target, Date source, int... fields) {
        if (target == null || source == null) {
            return source != null ? source : target;
        }
        Calendar t = Calendar.getInstance();
        t.setTime(target);
        Calendar s = Calendar.getInstance();
        s.setTime(source);
        for (int field : fields) {
            t.set(field, s.get(field));
        }
        return t.getTime();
    }
}
