package de.torsatec.android.sdt.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.Window;

import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.util.pausing.ActivityLauncher;
import de.torsatec.android.util.pausing.AppEntry;
import de.torsatec.android.util.pausing.AppListAdapter;
import de.torsatec.android.util.pausing.AppListTask;
import de.torsatec.android.util.pausing.ErrorReporter;
import de.torsatec.android.util.pausing.IntentUtils;
import de.torsatec.android.util.pausing.ItemPair;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;

/**
 * Hilfsmethoden um Kalender in Fremd-Apps zu laden.
 */
public class CalendarAppChooser {

	/**
	 * Hilfsmethode.
	 * Erzeugt einen AppChooser Dialog.
	 * Wenn ein Klick auf einem ListeneElement ausgeloest wird, wird eine
	 * Activity gestartet. 
	 * 
	 * @param activity
	 *            Caller
	 * @param preferenceStore
	 *            Componente, die den Store der Preferenzen verwaltet
	 * @param appList
	 *            Liste der Calendar Apps
	 * @param launchArgs
	 *            Flags fuer die Activity
	 * @return Der Dialog
	 */
	static Dialog createAppChooserDialog(Activity activity,
			PreferenceStore preferenceStore, AppListAdapter appList,
			int... launchArgs) {

		Dialog dialog = null;

		DialogInterface.OnClickListener listener = new CalendarAppClickListener(
				appList, activity, preferenceStore, launchArgs);

		String description = activity
				.getString(R.string.verwende_kalender_app_description);
		String title = activity
				.getString(R.string.verwende_kalender_app_dialog_title);
		dialog = ActivityLauncher.createSingleChoiceDialog(activity, appList,
				listener, title, description);

		return dialog;
	}

	/**
	 * Hilfsmethode.
	 * Versucht, die Kalender App zu oeffnen.
	 * <p>
	 * Ist keine App verfuegbar, wird ein Auswahldialog angezeigt.
	 * 
	 * @param activity
	 *            Caller
	 * @param preferenceStore
	 *            Componente, die den Store der Preferenzen verwaltet
	 * @param launchArgs
	 *            Flags fuer die Activity
	 */
	public static void startCalendarActivity(Activity activity,
			PreferenceStore preferenceStore, int... launchArgs) {

		Intent intent = null;

		// When the store is unavailable, the saved choice is skipped and the default calendar
		// intent is tried straight away.
		if (preferenceStore.isFullVersion()) {

			// Ist eine gewaehlt?
			String entryString = preferenceStore.getString(activity.getString(R.string.verwende_kalender_app_key), null);

			// A stored entry is parsed back from the string that CalendarAppClickListener saved
			// with AppEntry.toString.
			if (entryString != null) {

				AppEntry appEntry = new AppEntry();
				appEntry.parseFields(entryString);

				// Standardkalender gewaehlt
				if (appEntry.enabled) {
					intent = IntentUtils.getCalendarIntent(activity);
					if (!IntentUtils.canResolve(activity, intent)) {
						// Kalender nicht verfuegbar
						intent = null;
						ToastUtils
								.showShortRes(
										activity,
										R.string.verwende_kalender_app_nicht_verfuegbar);
					}
				}
				// Versuche, die gewaehlte App zu starten
				else {
					// Resolving an arbitrary stored package name may throw; any failure falls back
					// to the default calendar below.
					try {
						intent = activity.getPackageManager()
								.getLaunchIntentForPackage(appEntry.packageName);
						if (!IntentUtils.canResolve(activity, intent)) {
							// App nicht verfuegbar
							intent = null;
							ToastUtils
									.showShortRes(
											activity,
											R.string.verwende_kalender_app_nicht_verfuegbar);
						}
					} catch (Exception e) {
						if (Log.isLoggable("AU", Log.VERBOSE)) {
							String title = "startCalendarActivity - ";
							Log.v("AU", title, e);
						}
						intent = null;
					}
				}
			}

		}

		// Falls die Preferenz nicht gefunden wurde, versuche den Kalender zu
		// starten
		if (intent == null) {
			// Versuche, den Standard - Kalender zu starten
			intent = IntentUtils.getCalendarIntent(activity);
		}

		// Only when even the default calendar intent is null does the app list load in the
		// background; the chooser is then shown from CalendarAppCallback.
		if (intent == null) {

			// Starte einen asynchronen Task
			// Die Callback-Methode zeigt den Dialog an
			AppListTask t = new AppListTask(activity);
			CalendarAppCallback c = new CalendarAppCallback(activity,
					preferenceStore, launchArgs);
			t.setCallback(c);
			t.execute();

		} else {
			// Kalender starten
			ActivityLauncher.startActivityWithFlags(activity, intent,
					launchArgs);
		}
	}


	public static ItemPair setupAppChooser(Activity activity){
		
		// Before Honeycomb there is no action bar, so the title bar is removed;
		// requestWindowFeature must run before the content view is set.
		boolean hasActionBar = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? false : true;
		if (!hasActionBar) {
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		ItemPair state = createChooserState(activity);
		// The theme is applied after the state is created; calling setupAppChooser as well as
		// setupAppChooserWithoutWindow would apply it twice.
		ThemeUtils.applyTheme(activity);

		return state;
	}


	public static ItemPair setupAppChooserWithoutWindow(Activity activity) {
		ItemPair state = createChooserState(activity);
		ThemeUtils.applyTheme(activity);
		return state;
	}


	/**
	 * Pairs the error reporter as primary with the full-version preferences as secondary.
	 */
	public static ItemPair createChooserState(Context context){
		ItemPair state = new ItemPair();
		ErrorReporter errorReporter = ErrorReporter.getInstance(context);
		state.primary = errorReporter;
		FullVersionPreferences app = new FullVersionPreferences(context);
		state.secondary = app;
	    return state;
	}

}
