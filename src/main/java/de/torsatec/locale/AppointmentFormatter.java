package de.torsatec.locale;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

/**
 * Parses spoken appointments of one language and formats dates and appointments in it. Made by
 * LocaleBundleLoader.createForLocale.
 */
public interface AppointmentFormatter extends Serializable {

    /**
     * @param text the sentence
     * @param reference the day the sentence is relative to, the day it falls on when it names
     *            none; null for now
     */
    Appointment parse(String text, Date reference);

    Appointment parseAppointment(String text, Date reference);

    Appointment process(String text, Date reference);

    /** The appointment's date and time as a sentence, as read aloud. */
    String format(Appointment appointment);

    String formatAppointment(Appointment appointment);

    String formatEvent(Appointment appointment);

    /** Formats a date with a SimpleDateFormat pattern in this formatter's locale. */
    String format(String pattern, Date date);

    /** The pattern of a time of day: 24-hour or with am/pm. */
    String getTimePattern(Date date);

    /** Two times of day as "start - end". */
    String formatTimeRange(Date start, Date end);

    String formatRange(Date start, Date end);

    /** A date as read aloud, with weekday and month name. */
    String formatDate(Date date);

    /** The time of day of a date, to go with its date text. */
    String formatTime(String dateText, Date date);

    boolean is24HourFormat();

    /** The place in a sentence: the words after its marker, or the whole sentence if it has none. */
    String extractLocation(String sentence);

    Locale getLocale();

    /** The pattern of a numeric date. */
    String getDateFormatPattern();

    String getDateFormat();
}
