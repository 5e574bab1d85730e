/*
 * Builds a list of time zone label entries from the available zone IDs and caches it for the rest
 * of the process.
 */
package de.torsatec.android.util.pausing;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneList {

	private static List cachedTimeZones;

	public static List getTimeZones(Locale locale, Date date) {
		// The list is built once; later calls return the cached list even when the locale or date
		// differ.
		if (cachedTimeZones == null) {
			cachedTimeZones = buildTimeZones(locale, date);
		}

		return cachedTimeZones;
	}

	private static List buildTimeZones(Locale locale, Date date) {
		List result = new ArrayList();

		String[] ids = TimeZone.getAvailableIDs();

		// Make sure to avoid any duplicates.
		List exist = new ArrayList();

		for (int i = 0; i < ids.length; i++) {
			TimeZone tz = TimeZone.getTimeZone(ids[i]);

			boolean showDst = tz.inDaylightTime(date);
			// Only zones whose short and long display names differ, ignoring case, at the given
			// date are kept.
			boolean olContentDescription = !tz.getDisplayName(showDst, TimeZone.SHORT, locale)
					.equalsIgnoreCase(tz.getDisplayName(showDst, TimeZone.LONG, locale));

			if (olContentDescription) {
				final TimeZoneLabel entry = new TimeZoneLabel(tz, TimeZoneLabel.formatZoneLabel(tz, date, locale));

				// An entry whose label matches one already added is skipped, so the first zone ID
				// with each label wins.
				if (!exist.contains(entry.getLabel())) {
					exist.add(entry.getLabel());
					result.add(entry);
				}
			}
		}

		return result;
	}
}
