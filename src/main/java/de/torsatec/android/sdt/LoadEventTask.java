/*
 * Opens the event editor from a background task while a progress spinner is shown. onPreExecute
 * shows the spinner. doInBackground gathers settings, builds the editor intent and starts it for
 * result with request code 8888. onPostExecute or onCancelled then hides the spinner.
 * toggleProgress is the only place that shows or hides the dialog, and it does nothing once the
 * activity is finishing.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.calendar.AppIntents;
import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.sdt.ad.R;

class LoadEventTask extends AsyncTask<Void, Void, Boolean> {
  /**
   * The current spinner; every toggle dismisses it before it may create a new one.
   */
  private ProgressDialog progressDialog = null;

  /**
   * When false, toggleProgress only dismisses and never creates a spinner.
   */
  public boolean showProgress = true;
  public String title = "Termin wird geladen...";
  private final Activity activity;
  private final EventWrapper event;
  private final MainPresenter controller;


  LoadEventTask(Activity activity, MainPresenter controller, EventWrapper event) {
    this.activity = activity;
    this.event = event;
    this.controller = controller;
    // Replaces the default title with the editor-loading string resource.
    this.title = activity.getString(R.string.lade_editor_progress);
  }

  protected void onPreExecute() {
    super.onPreExecute();
    this.toggleProgress(112, true);
  }

  protected Boolean doInBackground(Void... params) {

    Boolean result = Boolean.FALSE;
    // Passed to the intent builder as the full-version flag.
    boolean isEnabled = this.controller.settings.isFullVersion();

    boolean showDescription = this.controller.settingsHolder.settings.addressSearch;
    // True only when a geocoder is available on the device; it is used as the autoduration flag.
    boolean autoduration = android.location.Geocoder.isPresent();
    boolean location = this.controller.settingsHolder.settings.locationForUnknown;
    // The event's own reminder times are used first, with the settings' automatic reminder times
    // as the fallback.
    int[] reminders = event.reminders != null ? event.reminders
        : this.controller.settingsHolder.settings.autoRemindTimes;


    String calendarId = this.event.getCalendarId();
    // A non-numeric calendar id is replaced with the calendarList setting.
    if (!CalendarManager.isNumeric(calendarId)) {
      calendarId = this.controller.settingsHolder.settings.calendarList;
    }
    Intent createEventEditorIntent = AppIntents.createEventEditorIntent(activity, event,
        showDescription, autoduration, location, isEnabled, calendarId, reminders);

    createEventEditorIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

    if (result != null) {

      try {
        // Any failure to start the editor is caught, logged when error logging is on, and returned
        // as FALSE.
        activity.startActivityForResult(createEventEditorIntent, 8888);
        result = Boolean.TRUE;
      } catch (Exception ex) {
        if (Log.isLoggable("VSEEAT", Log.ERROR)) {
          Log.e("VSEEAT", "VSEEAT", ex);
        }
        result = Boolean.FALSE;
      }
    }

    return result;
  }

  protected void onCancelled(Boolean result) {
    this.hideProgress(result);
  }

  protected void onPostExecute(Boolean result) {
    this.hideProgressOnPost(result);
  }

  protected void hideProgress(Boolean result) {
    this.toggleProgress(112, false);
  }

  protected void hideProgressOnPost(Boolean result) {
    this.toggleProgress(112, false);
  }

  /**
   * Only code 112 creates a spinner. With visible false, the current spinner is dismissed and not
   * replaced.
   */
  private void toggleProgress(int requestcodeDatePicker, boolean visible) {
    if (!activity.isFinishing()) {
      if (this.progressDialog != null) {
        this.progressDialog.dismiss();
      }

      if ((visible) && (this.showProgress) && (112 == requestcodeDatePicker)) {
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setTitle(this.title);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The new dialog is handed to DialogHolder.replaceDialog rather than shown directly.
        DialogHolder.replaceDialog(progressDialog);
      }
    }
  }
}
