package de.torsatec.android.util.ical;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A parser class for handling those 
 * threatening iCal date/time format peculiarities.
 *
 */
public class DateParser
{
    /**
     * Parses an iCal date/time value into milliseconds since 1970.
     * 
     * @param dateString the date/time specification.
     * @return number of milliseconds since 1970.
     * @throws ParseException if something goes wrong.
     */
    public static long parseMillis(final String dateString) throws ParseException {
        Date date = parseDate(dateString);
        if (null == date) throw new ParseException("Unknown date format: " + dateString, 0);
        return date.getTime();
    }
    
    /**
     * Parses an iCal date/time value.
     * 
     * @param dateString the date/time specification.
     * @return the date, or null if the format is unknown.
     * @throws ParseException if something goes wrong.
     */
    public static Date parseDate(String dateString) throws ParseException {
        // dtstart:[;TZID=xt]:<time>
        
        int colon = dateString.indexOf(":");
        String formatString = null;
        TimeZone timeZone = null;
        // Contains a property prefix? Keep only the part after the colon.
        if (-1 != colon) {
        	// The part before the colon is a property prefix that may carry a TZID parameter.
        	String str = dateString.substring(0,colon);
        	int tzid = str.indexOf("TZID=");
        	if (-1 != tzid) {
        		// Extract timezone 
        		String tzidName = str.substring(tzid+"TZID=".length(), str.length());
        		TimeZone zone = TimeZone.getTimeZone(tzidName);
        		// A name that Java doesn't know keeps the default time zone.
        		if (zone.getID().equals(tzidName)) timeZone = zone;
        	}
        	// Only the text after the first colon is parsed.
        	dateString = dateString.substring(colon+1, dateString.length());
        }
        int delim = dateString.indexOf("-");
        // Cut off everything from the first "-"
        if (-1 != delim) {
        	// Drops an offset or range suffix. For example yyyyMMddTHHmmss-hhmm keeps
        	// yyyyMMddTHHmmss.
        	dateString = dateString.substring(0, delim);
        }
        // drop a trailing "Z"
        if (dateString.endsWith("Z")) {
        	// After the Z is removed, the value is read in UTC.
        	dateString = dateString.substring(0, dateString.length()-1); 
        	timeZone = TimeZone.getTimeZone("UTC");
        }

        if (-1 != dateString.indexOf("T")) {
            // A 15-character yyyyMMddTHHmmss value becomes 14 characters and matches
            // "yyyyMMddHHmmss".
            dateString = dateString.replace("T", "");
            // 16 characters: two more than seconds precision, parsed with "zz"
            if (16 == dateString.length()) formatString = "yyyyMMddHHmmsszz";
            else if (14 == dateString.length()) formatString = "yyyyMMddHHmmss";
            else if (12 == dateString.length()) formatString = "yyyyMMddHHmm";
            else if (10 == dateString.length()) formatString = "yyyyMMddHH";
            // We do not know the date format
            else formatString = null;
        }
        else {
            // A value without T is treated as a date only, at midnight in the default time zone.
            formatString = "yyyyMMdd";
        }
        
        Date result = null;
        if (null != formatString) {
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared
            // between threads.
            SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.getDefault());
            if (null != timeZone) format.setTimeZone(timeZone);
            result = format.parse(dateString);
        }
        
        return result; 
    }
}
