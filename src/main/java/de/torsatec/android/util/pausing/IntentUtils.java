/*
 * Builds ready-made intents for sharing text, installing a speech language pack and opening a
 * calendar app. canResolve is the common check: it asks the package manager for matching default
 * activities, and getCalendarIntent runs a long chain of candidate intents through it, returning
 * the first one some installed activity can handle. Each candidate sits in its own try block, so a
 * failure is logged at verbose level under the tag "AU" and the search moves on to the next
 * candidate.
 */
package de.torsatec.android.util.pausing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import de.torsatec.android.util.calendar.CalendarManager;

import java.util.List;

public class IntentUtils {

	/**
	 * Wraps the intent in the system app chooser with the given title.
	 */
	public static Intent createChooser(Intent intent, String title) {
		return Intent.createChooser(intent, title);
	}

	/**
	 * Builds an ACTION_SEND intent of type text/plain, so only apps that accept plain text match;
	 * subject and text go into the standard extras.
	 */
	public static Intent createShareIntent(String subject, String text) {
		final Intent result = new Intent(Intent.ACTION_SEND);
		result.setType("text/plain");
		result.putExtra(Intent.EXTRA_SUBJECT, subject);
		result.putExtra(Intent.EXTRA_TEXT, text);
		return result;
	}

	/**
	 * Targets one activity by explicit package and class name; nothing here checks that it is
	 * installed, so callers can test it with canResolve first.
	 */
	public static Intent createLanguagePackInstallIntent() {
		final Intent trainingIntent = new Intent();
		trainingIntent.setClassName("com.google.android.googlequicksearchbox",
				"com.google.android.voicesearch.greco3.languagepack.InstallActivity");
		return trainingIntent;
	}

	/**
	 * Returns true only when at least one activity matches under MATCH_DEFAULT_ONLY, that is, one
	 * that accepts the default category; a null intent, a null list or an empty list gives false.
	 */
	public static boolean canResolve(Context context, Intent intent) {
		if (intent != null) {
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

			if (list != null && list.size() > 0) {
				return true;
			} else return false;
		}
		return false;
	}

	/**
	 * A null action gives false without querying; otherwise a bare intent carrying only that
	 * action is tested.
	 */
	public static boolean canResolveAction(Context context, String action) {
		if (action == null) {
			return false;
		} else {
			Intent intent = new Intent(action);
			return canResolve(context, intent);
		}
	}

	/**
	 * Tries candidates from generic to app-specific: a calendar content URI with ACTION_MAIN, the
	 * APP_CALENDAR category, explicit activities of several vendor calendar apps, then each
	 * content root from CalendarManager. Returns the first resolvable intent, or null when none
	 * resolves.
	 */
	public static Intent getCalendarIntent(Context context) {
		Intent intent = null;

		try {
			intent = new Intent(Intent.ACTION_MAIN);
			Class.forName("android.provider.CalendarContract"); // if this class not present, will throw exception and skip to next option below
			intent.setData(Uri.parse("content://com.android.calendar"));
			if (canResolve(context, intent)) return intent;
		} catch (Throwable tr) {
			if (Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "getCalendarIntent - ", tr);
		}
		// Reuses the ACTION_MAIN intent from the first attempt, reached when CalendarContract is
		// missing or that URI did not resolve.
		try {
			intent.setData(Uri.parse(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO || Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
					? "content://com.android.calendar/" : "content://calendar/"));
			if (canResolve(context, intent)) return intent;
		} catch (Throwable tr) {
			if (Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "getCalendarIntent - ", tr);
		}
		try {
			intent = new Intent(Intent.ACTION_MAIN);
			// Matches the main entry of whichever installed app declares the calendar app
			// category.
			intent.addCategory(Intent.CATEGORY_APP_CALENDAR);
			if (canResolve(context, intent)) return intent;
		} catch (Throwable tr) {
			if (Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "getCalendarIntent - ", tr);
		}

		// Try common calendar app specific intents.
		try {
			// Each explicit class name resolves only if that exact activity is installed, and the
			// order here decides which app wins when several are present.
			intent = new Intent();
			intent.setClassName("com.android.calendar", "com.android.calendar.LaunchActivity");
			if (canResolve(context, intent)) {
				return intent;
			}
		} catch (Throwable tr) {
			if (Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "getCalendarIntent - ", tr);
		}
		try {
			intent = new Intent();
			intent.setClassName("com.google.android.calendar", "com.android.calendar.DayActivity");
			if (canResolve(context, intent)) {
				return intent;
			}
		} catch (Throwable tr) {
			if (Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "getCalendarIntent - ", tr);
		}
		try {
			intent = new Intent();
			intent.setClassName("com.google.android.calendar", "com.android.calendar.WeekActivity");
			if (canResolve(context, intent)) {
				return intent;
			}
		} catch (Throwable tr) {
			if (Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "getCalendarIntent - ", tr);
		}
		try {
			intent = new Intent();
			intent.setClassName("com.google.android.calendar", "com.android.calendar.MonthActivity");
			if (canResolve(context, intent)) {
				return intent;
			}
		} catch (Throwable tr) {
			if (Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "getCalendarIntent - ", tr);
		}
		try {
			intent = new Intent();
			intent.setClassName("com.google.android.calendar", "com.android.calendar.LaunchActivity");
			if (canResolve(context, intent)) {
				return intent;
			}
		} catch (Throwable tr) {
			if (Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "getCalendarIntent - ", tr);
		}
		try {
			intent = new Intent();
			intent.setClassName("com.sonyericsson.calendar", "com.sonyericsson.calendar.dayview.DayActivity");
			if (canResolve(context, intent)) {
				return intent;
			}
		} catch (Throwable tr) {
			if (Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "getCalendarIntent - ", tr);
		}
		try {
			intent = new Intent();
			intent.setClassName("com.htc.calendar", "com.htc.calendar.CalendarActivityMain");
			if (canResolve(context, intent)) {
				return intent;
			}
		} catch (Throwable tr) {
			if (Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "getCalendarIntent - ", tr);
		}
		try {
			intent = new Intent();
			intent.setClassName("com.htc.calendar", "com.htc.calendar.LaunchActivity");
			if (canResolve(context, intent)) {
				return intent;
			}
		} catch (Throwable tr) {
			if (Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "getCalendarIntent - ", tr);
		}
		try {
			intent = new Intent();
			intent.setClassName("com.htc.calendar", "com.htc.calendar.MonthActivity");
			if (canResolve(context, intent)) {
				return intent;
			}
		} catch (Throwable tr) {
			if (Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "getCalendarIntent - ", tr);
		}
		try {
			intent = new Intent();
			intent.setClassName("com.htc.calendar", "com.htc.calendar.EditEvent");
			if (canResolve(context, intent)) {
				return intent;
			}
		} catch (Throwable tr) {
			if (Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "getCalendarIntent - ", tr);
		}
		try {
			intent = new Intent();
			intent.setClassName("com.motorola.blur.calendar", "com.motorola.blur.calendar.LaunchActivity");
			if (canResolve(context, intent)) {
				return intent;
			}
		} catch (Throwable tr) {
			if (Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "getCalendarIntent - ", tr);
		}

		// Still nothing: try the known calendar content URIs.
		List<String> contentRoots = CalendarManager.getContentRoots();
		// The calendars URI is appended after the known roots, so it is tried last; if looking it
		// up fails, the roots are still tried.
		try {
			contentRoots.add(CalendarManager.getCalendarsUri(context).toString());
		} catch (Exception e) {
			if (Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "getCalendarIntent - TRY:CalendarManager.getCalendarsUri", e);
		}
		for (String contentRoot : contentRoots) {
			try {
				intent = new Intent(Intent.ACTION_MAIN);
				intent.setData(Uri.parse(contentRoot));
				if (canResolve(context, intent)) {
					return intent;
				}
			} catch (Throwable tr) {
				if (Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "getCalendarIntent - ", tr);
			}
		}

		// Reached only when no candidate resolved, so callers must handle null.
		return null;
	}
}
