/*
 * Pairs a TimeZone with a display label, which toString builds lazily when none was given.
 * formatZoneLabel turns the zone's raw offset into a "GMT+hh:mm" prefix followed by two spaces and
 * the zone ID.
 */
package de.torsatec.android.util.pausing;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneLabel {
  private TimeZone zone;
  private String label;

  public TimeZoneLabel(TimeZone zone, String label) {
    this.zone = zone;
    this.label = label;
  }

  public TimeZone getZone() {
    return zone;
  }

  public String getLabel() {
    return label;
  }

  public static String formatZoneLabel(TimeZone zone, Date date, Locale locale) {
    boolean daylightTime = zone.inDaylightTime(date);

    String idName = zone.getID();
    String shortName = zone.getDisplayName(daylightTime, TimeZone.SHORT, locale);
    String longName = zone.getDisplayName(daylightTime, TimeZone.LONG, locale);

    // getRawOffset is in milliseconds and excludes daylight saving time, so the prefix shows the
    // standard offset all year.
    int totalSeconds = zone.getRawOffset();
    // For +5:30 (19800000 ms), hours is 5 and minutes is 330 % 60 = 30, giving "+05:30". Division
    // truncates toward zero, so -3:30 yields hours -3, made positive below.
    int hours = totalSeconds / (1000 * 60 * 60);
    int minutes = Math.abs((totalSeconds / (1000 * 60))) % 60;

    if (hours < 0) hours = hours * (-1);
    if (minutes < 0) minutes = minutes * (-1);

    String hoursStr = hours > 9 ? hours + "" : "0" + hours;
    String minsStr = minutes > 9 ? minutes + "" : "0" + minutes;
    // The sign comes from the raw offset, not from hours, so a -0:30 zone (hours 0) still prints
    // "-00:30".
    String delimter = totalSeconds >= 0 ? "+" : "-";
    String rawOffset = delimter + hoursStr + ":" + minsStr;

    String timeLabelLong = "GMT" + rawOffset + "  " + longName;
    String timeLabelShort = "GMT" + rawOffset + "  " + idName;

    return timeLabelShort;
  }

  @Override
  public String toString() {
    // The label is computed once, with the current date and default locale, and cached; later
    // calls reuse it even after those change.
    if (label == null) {
      label = formatZoneLabel(zone, new Date(), Locale.getDefault());
    }

    return label;
  }

}
