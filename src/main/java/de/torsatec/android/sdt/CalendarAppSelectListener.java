/*
 * Handles a pick from the calendar app list dialog by storing the chosen entry as the calendar app
 * preference. The entry is stored either as a specific activity or as the package's launch target,
 * and the preference screen is told about the change before the dialog closes. If neither target
 * can be resolved, a toast reports that the app is unavailable and the dialog stays open.
 */
package de.torsatec.android.sdt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;

import de.torsatec.android.util.pausing.AppEntry;
import de.torsatec.android.util.pausing.AppInfoItem;
import de.torsatec.android.util.pausing.AppListAdapter;
import de.torsatec.android.util.pausing.IntentUtils;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;

class CalendarAppSelectListener implements DialogInterface.OnClickListener
{
    final SettingsActivity activity;
    final AppListAdapter appChoices;
    final Context context;

    /**
	 * @param activity
	 * @param appChoices
	 * @param context
	 */
	CalendarAppSelectListener(SettingsActivity activity,
			AppListAdapter appChoices, Context context) {
		this.activity = activity;
		this.appChoices = appChoices;
		this.context = context;
	}

	@Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        AppInfoItem stringappChoice = this.appChoices.getAppInfo(i);
        // The package's launch intent is looked up first, but it is used only when the explicit
        // activity intent cannot be resolved.
        Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(stringappChoice.packageInfo.packageName);
        Intent listIntent = new Intent();
        // When resolveInfo is null the intent gets no class name and is checked by canResolve as
        // it stands.
        if (stringappChoice.resolveInfo != null)
            listIntent.setClassName(stringappChoice.resolveInfo.activityInfo.applicationInfo.packageName, stringappChoice.resolveInfo.activityInfo.name);
        if (IntentUtils.canResolve(this.context, listIntent))
        {
            AppEntry pData = AppEntry.fromActivityInfo(stringappChoice, this.context);
            String stringToStore = pData.toString();
            // The value is committed synchronously before onPreferenceChange runs, so the change
            // handler sees the stored value; both branches follow this store-then-notify order.
            this.activity.settingsStore.edit().putString(activity.getString(R.string.verwende_kalender_app_key), stringToStore).commit();
            Preference oCurrentPreference = this.activity.getPreferenceScreen().findPreference(activity.getString(R.string.verwende_kalender_app_key));
            this.activity.settingsStore.onPreferenceChange(oCurrentPreference, stringToStore);
            dialogInterface.dismiss();
        }
        else if (IntentUtils.canResolve(this.context, launchIntent))
        {
            AppEntry pData = AppEntry.fromApplicationInfo(stringappChoice, this.context);
            String stringToStore = pData.toString();
            this.activity.settingsStore.edit().putString(activity.getString(R.string.verwende_kalender_app_key), stringToStore).commit();
            Preference oCurrentPreference = this.activity.getPreferenceScreen().findPreference(activity.getString(R.string.verwende_kalender_app_key));
            this.activity.settingsStore.onPreferenceChange(oCurrentPreference, stringToStore);
            dialogInterface.dismiss();
        }
        else
            ToastUtils.showLongResAtBottom(this.context, R.string.verwende_kalender_app_nicht_verfuegbar);
    }
}
