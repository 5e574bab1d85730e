/*
 * Loads the list of apps offered for calendar use off the main thread and shows it as a choice
 * dialog on the settings screen. onPreExecute shows the loading dialog and doInBackground hands
 * off to loadCalendarList. onPostExecute hands off to showCalendarList, which swaps in the choice
 * dialog and removes the loading dialog. onCancelled removes that dialog as well, so it does not
 * stay open after a cancel.
 */
package de.torsatec.android.sdt;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import de.torsatec.android.util.pausing.AppInfoItem;
import de.torsatec.android.util.pausing.AppListAdapter;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.android.util.pausing.DialogUtils;
import de.torsatec.android.util.pausing.IntentUtils;
import de.torsatec.sdt.ad.R;

import java.util.List;

/**
 * Laedt die App-Liste
 *
 */
public class AppInfoTask extends AsyncTask<Void, Void, AppListAdapter> {
    /**
     * Settings screen that supplies the context, strings and dialogs used by each step of the
     * task.
     */
    final SettingsActivity activity;

    /**
     * Erzeugt ein App-Ladetask.
     *
     * @param activity
     * 		die aufrufende Activity
     */
    public AppInfoTask(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AppListAdapter doInBackground(Void... params) {
        return loadCalendarList(params);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostExecute(AppListAdapter adapter) {
        showCalendarList(adapter);
    }

    /**
     * Zeigt den Ladedialog an.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogUtils.showDialogSafely(activity, SettingsActivity.DIALOG_LOADING);
    }

    /**
     * Erzeugt eine Liste mit Intent-Eintraegen fuer Kalender.
     *
     * @param params
     * 		die Parameter
     * @return der Adapter, bei einem Fehler {@code null}
     */
    protected AppListAdapter loadCalendarList(final Void... params) {
        AppListAdapter list;
        final SettingsActivity activity = this.activity;
        try {
            // Any exception thrown while building the list is logged, and the result becomes null,
            // which showCalendarList treats as nothing to show.
            final List<AppInfoItem> calendarList = AppListAdapter.getAppList(activity);
            final Intent intent = IntentUtils.getCalendarIntent(activity);
            // When a calendar intent resolves, its app goes first in the list, its label gets a
            // leading space and the default-app suffix string, and its flags are set to 0.
            if (intent != null) {
                final AppInfoItem item = AppListAdapter.getAppInfoForIntent(activity, intent);
                item.label = " " + item.label + this.activity.getString(R.string.verwende_kalender_app_standard);
                item.flags = 0;
                calendarList.add(0, item);
            }
            list = new AppListAdapter(activity, calendarList);
        } catch (final Exception t) {
            if (Log.isLoggable("E", Log.ERROR)) {
                Log.e("E", "E", t);
            }
            list = null;
        }
        return list;
    }

    /**
     * Zeigt die Kalenderliste an
     */
    protected void showCalendarList(final AppListAdapter adapter) {
        super.onPostExecute(adapter);
        // A null adapter from a failed load, or a cancelled task, shows no choice dialog, but the
        // loading dialog is still removed below.
        if (null != adapter && !isCancelled()) {
            DialogHolder.replaceDialog(activity.createAppChoiceDialog(adapter));
        }
        activity.removeDialog(SettingsActivity.DIALOG_LOADING);
    }

    /**
     * Anfrage zum Abbrechen wurde erhalten
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        activity.removeDialog(SettingsActivity.DIALOG_LOADING);
    }
}
