/*
 * Handles a tap on an entry of the calendar-app choice dialog. The tapped position indexes into
 * the adapter, and that app's package name yields a launch intent. When the intent resolves, the
 * choice is stored under the calendar-app preference key, the app is started with the stored
 * launch flags, and the dialog closes. Otherwise only a short toast is shown.
 */
package de.torsatec.android.sdt.calendar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.util.pausing.ActivityLauncher;
import de.torsatec.android.util.pausing.AppEntry;
import de.torsatec.android.util.pausing.AppInfoItem;
import de.torsatec.android.util.pausing.AppListAdapter;
import de.torsatec.android.util.pausing.IntentUtils;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;

/**
 * Wird gestartet, wenn in einem Choose-Dialog Kalender App ein Element gewaehlt
 * wurde.
 */
final class CalendarAppClickListener implements DialogInterface.OnClickListener {

	final AppListAdapter appList;

	final Context context;

	final PreferenceStore preferenceStore;

	final int[] launchArgs;

	CalendarAppClickListener(AppListAdapter appList, Context context,
			PreferenceStore preferenceStore, int[] launchArgs) {
		this.appList = appList;
		this.context = context;
		this.preferenceStore = preferenceStore;
		this.launchArgs = launchArgs;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {

		// Gewaehlte Kalender App
		AppInfoItem info = appList.getAppInfo(item);
		// Name des Paketes
		String pckName = info.packageInfo.packageName;

		PackageManager packageManager = context.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(pckName);
		// Versuche, die Kalender App zu starten
		if (IntentUtils.canResolve(context, intent)) {

			// Erzeuge einen Eintrag und speichere ihn in der Preferenz.
			AppEntry entry = AppEntry.fromApplicationInfo(info, context);

			// Update die Preferenzen
			String key = context.getString(R.string.verwende_kalender_app_key);
			String value = entry.toString();
			// The entry is saved before launching, so later startCalendarActivity calls in the
			// full version open this package directly.
			preferenceStore.setString(key, value).commit();

			ActivityLauncher.startActivityWithFlags(context, intent,
					launchArgs);

			// Dismissed only on success; on failure the dialog stays open so another app can be
			// picked.
			dialog.dismiss();

		} else {
			ToastUtils.showShortRes(context,
					R.string.verwende_kalender_app_nicht_verfuegbar);
		}

	}
}
