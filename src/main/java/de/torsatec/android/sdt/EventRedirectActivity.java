/*
 * Receives a vevent "publish" link, copies its query parameters (dtstart, dtend, summary,
 * description, location, reminder) into an ACTION_EDIT intent for EditActivity and starts it for a
 * result. The activity finishes as soon as that result arrives. When no event parameter is
 * present, it shows a short toast and finishes. Any other link finishes with an error toast.
 * Reminder times come from the link if it has them; otherwise, when the preference allows, they
 * come from the stored automatic reminder slots. The calendar id comes from preferences and falls
 * back to the default calendar, which is then saved.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.util.ical.DateParser;
import de.torsatec.android.util.pausing.ActivityLauncher;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

public class EventRedirectActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		final Uri data = intent.getData();
		Uri nwUri = null;
		if (data.isHierarchical()) {
			nwUri = data;
		} else {
			nwUri = Uri.parse(data.toString().replaceFirst(":", "://"));
		}
		final String scheme = nwUri.getScheme();
		final String host = nwUri.getHost();
		final String path = nwUri.getPath();

		boolean showError = false;

		if ("vevent".compareToIgnoreCase(scheme) == 0 || //
		        "vevent".compareToIgnoreCase(host) != 0) {

		}

		final String urlstring = nwUri.toString();
		// Four spellings of the publish endpoint are accepted. Anything else sets showError.
		if (urlstring.startsWith("http://vevent/publish")
		        || urlstring.startsWith("https://vevent/publish")
		        || urlstring.startsWith("vevent://publish")
		        || urlstring.startsWith("vevent:publish")) {

			final PreferenceStore prefs = new FullVersionPreferences(
			        this);

			final String dtStart = nwUri.getQueryParameter("dtstart");
			final String dtEnd = nwUri.getQueryParameter("dtend");
			String summary = nwUri.getQueryParameter("summary");
			final String description = nwUri.getQueryParameter("description");
			final String location = nwUri.getQueryParameter("location");
			final String reminder = nwUri.getQueryParameter("reminder");

			Intent extras = new Intent(Intent.ACTION_EDIT);

			extras.setAction(Intent.ACTION_EDIT);
			extras.setType("vnd.android.cursor.item/event");

			extras.addCategory(Intent.CATEGORY_DEFAULT);

			extras.setClass(this, EditActivity.class);
			// Starts true, and every event parameter that is present sets it to false. It
			// therefore stays true only when dtstart, dtend, description, summary, location and
			// reminder are all empty. The automatic reminders below do not change it.
			boolean correctInputData = true;

			boolean allDay = false;
			if (!TextUtils.isEmpty(dtStart)) {
				correctInputData = correctInputData && false;
				Long ts = null;
				try {
					ts = DateParser.parseMillis(
					        dtStart);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (ts != null) {
					extras.putExtra(EditActivity.beginTimeKey, ts);
				}
				// An eight-character value is the iCalendar date-only form with no time part, so
				// either date given that way makes the event all-day. This happens even if parsing
				// failed and no timestamp was stored.
				if (dtStart.length() == 8) {
					allDay = true;
				}
			}
			if (!TextUtils.isEmpty(dtEnd)) {
				correctInputData = correctInputData && false;
				Long ts = null;
				try {
					ts = DateParser.parseMillis(
					        dtEnd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (ts != null) {
					extras.putExtra(EditActivity.endTimeKey, ts);
				}
				if (dtEnd.length() == 8) {
					allDay = true;
				}
			}
			if (allDay) {
				correctInputData = correctInputData && false;
				extras.putExtra(EditActivity.allDayKey, allDay);
			}

			if (!TextUtils.isEmpty(description)) {
				correctInputData = correctInputData && false;
				extras.putExtra(EditActivity.descriptionKey, description);
				// Without a summary, the title is taken from the truncated description.
				if (TextUtils.isEmpty(summary)) {
					summary = CalendarManager.truncateText(description);
				}
			}
			if (!TextUtils.isEmpty(summary)) {
				correctInputData = correctInputData && false;
				extras.putExtra(EditActivity.titleKey, summary);
			}
			if (!TextUtils.isEmpty(location)) {
				correctInputData = correctInputData && false;
				extras.putExtra(EditActivity.locationKey, location);
			}
			if (!TextUtils.isEmpty(reminder)) {
				correctInputData = correctInputData && false;
				// At most five comma-separated integers are used. A token that fails to parse is
				// skipped without using up a slot, so "10,x,30" gives an array of length 3 holding
				// 10, 30 and 0.
				String[] remTok = reminder.split(",");
				int size = remTok.length;
				if (size > 5) {
					size = 5;
				}
				int counter = 0;
				int[] remTokInt = new int[size];
				for (String val : remTok) {
					if (counter >= size) {
						break;
					}
					try {
						remTokInt[counter] = Integer.valueOf(val);
						counter++;
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

				extras.putExtra(EditActivity.alarmsKey, remTokInt);
			} else if (prefs.getBooleanResource(R.string.verwende_auto_erinnerungen_zeiten_key, true)) {
				final String prfx = getResources().getString(
				        R.string.verwende_auto_erinnerungen_zeiten_key_prfx);
				final int[] defAlarmtimes = getResources().getIntArray(
				        R.array.verwende_auto_erinnerungenzeiten_standard_values);
				final int[] alarmTimes =
				        new int[defAlarmtimes.length];
				for (int i = 0; i < defAlarmtimes.length; i++) {
					int defaultVal = defAlarmtimes[i];
					int timeVal = prefs.getInt(prfx + i,
					        defaultVal);
					alarmTimes[i] = timeVal;
				}
				final List<Integer> timesToSet = new ArrayList<Integer>();
				if (alarmTimes != null) {
					for (int i = 0; i < alarmTimes.length; i++) {
						int atime = alarmTimes[i];
						if (atime > -1) {
							timesToSet.add(atime);
						}
					}
				}
				if (timesToSet != null && !timesToSet.isEmpty()) {
					int[] prefTimes = new int[timesToSet.size()];
					for (int i = 0; i < timesToSet.size(); i++) {
						prefTimes[i] = timesToSet.get(i);
					}

					extras.putExtra(EditActivity.alarmsKey, prefTimes);
				}
			}

			// "X" is the default returned when the preference is unset. It, a blank value or null
			// is replaced by the default calendar id, which is stored so later calls find it.
			String cals = prefs.getStringResource(
			        R.string.verwende_kalender_liste_key, "X");
			if (cals == null || cals.trim().length() < 1 || "X".equalsIgnoreCase(cals)) {
				cals = new CalendarManager(this)
				        .getDefaultCalendarId();
				prefs.beginEdit()
				        .setStringResource(
				                R.string.verwende_kalender_liste_key,
				                cals).commit();
			}

			extras.putExtra(EditActivity.calendarIdKey, cals);

			if (!correctInputData) {
				// The activity stays open while EditActivity runs, and onActivityResult closes it.
				ActivityLauncher.startActivitySafely(this, extras, 1234, "Termin wird geladen...");
			} else {
				Toast.makeText(this, "Kein Termin erkannt", Toast.LENGTH_SHORT)
				        .show();
				finish();
			}
		} else {
			showError = true;
		}

		// The toast names the host of the rewritten URI, which can be null.
		if (showError) {
			final Toast toast =
			        Toast.makeText(this, "Unknown method:" + host, Toast.LENGTH_LONG);
			toast.show();
			this.finish();
		} // else started an activity and will be finished then
	}

	/**
	 * Closes whatever the result code, so this activity never stays on the back stack after the
	 * editor returns.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
	        final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.finish();
	}

}
