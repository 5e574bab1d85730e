/*
 * Fills the parser's word lists for British English. Each entry holds spelling alternatives
 * separated by "|". The date patterns put the day before the month.
 */
package de.torsatec.locale;

/**
 * The English words of the appointment parser, with dates as in Britain (day before month).
 */
public class EnglishBundle extends AbstractDateParser {

    private static final long serialVersionUID = 4478813011645301672L;

    public EnglishBundle() {
        // Ordered Monday to Sunday, the same order the other bundles use.
        weekdays = new String[] {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday",
            "sunday"};
        months = new String[] {"january", "february", "march", "april", "may", "june", "july",
            "august", "september", "october", "november", "december"};
        // Each word sits at the index of its value, from "zero" at 0 to "twelve" at 12.
        numbers = new String[] {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight",
            "nine", "ten", "eleven", "twelve"};
        relativeDays = new String[] {"today", "tomorrow", "the day after tomorrow|day after tomorrow"};
        next = "next|coming";
        thisWeek = "this";
        dateMarker = "on the|on";
        monthOf = "of";
        timeMarker = "at|from";
        clock = "o'clock|oclock";
        // The dots are escaped, so "a.m." and "p.m." are written as regular-expression text.
        am = "a\\.m\\.|am|in the morning";
        pm = "p\\.m\\.|pm|in the afternoon|in the evening|at night";
        from = "from";
        to = "to|until|till";
        forWord = "for";
        minutes = "minutes|minute";
        hours = "hours|hour|an hour";
        days = "days|day|a day";
        place = "in|at";
        description = "note|notes|description";
        // These are SimpleDateFormat patterns: a numeric day/month/four-digit year, and a spoken
        // form with the full weekday and month names.
        datePattern = "dd/MM/yyyy";
        spokenDatePattern = "EEEE, d MMMM yyyy";
    }
}
