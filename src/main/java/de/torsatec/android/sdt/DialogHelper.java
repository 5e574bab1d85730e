/*
 * Builds and shows the main screen's dialogs: a full-version reminder that a stored preference can
 * hide for good, and progress dialogs chosen by numeric id. showReminder starts a voice response
 * and reads the hide flag. When the reminder is not hidden, it posts a scrollable builder to the
 * UI thread through ShowAlertRunnable. The button listeners get this helper so they can reach the
 * activity and presenter. createDialog and dismissProgress share the progressDialog field, and the
 * show...Progress methods use the same ids that createDialog handles.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import de.torsatec.android.sdt.speech.VoiceResponses;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.util.pausing.AppListTask;
import de.torsatec.android.util.pausing.DialogUtils;
import de.torsatec.android.vactions.core.ActionRequest;
import de.torsatec.sdt.ad.R;

public class DialogHelper {

  final MainPresenter controller;
  final Activity activity;

  public DialogHelper(Activity activity, MainPresenter controller) {
    this.activity = activity;
    this.controller = controller;

  }

  /**
   * Holds the last progress dialog built by createDialog; each call dismisses the previous one
   * before replacing it.
   */
  private ProgressDialog progressDialog;

  /**
   * Returns returnValue when the dialog is posted and true when it is hidden. When hidden, finish
   * is called at once with a null dialog, so callers continue the same way in both cases.
   */
  boolean showReminder(String reminder, final boolean returnValue, final DialogInterface.OnDismissListener finish) {

    boolean result = true;

    final PreferenceStore prefs = controller.settings;
    controller.playEvent(new ActionRequest(VoiceResponses.FULL_VERSION_DURATION, null), null);

    if (reminder == null) {
      reminder = "";
    }

    // The default for the hide flag comes from a string resource and is true only if that string
    // equals "true" ignoring case; the stored preference then overrides it.
    boolean showOnce = "true".compareToIgnoreCase(activity.getString(R.string.dialog_reminders_only_on_fullversion_dont_show_anymore_default)) == 0;
    showOnce = prefs.getBoolean(activity.getString(R.string.dialog_reminders_only_on_fullversion_dont_show_anymore_key), showOnce);

    if (!showOnce) {

      // Line breaks become <br> tags and the text is wrapped in a paragraph, then the fixed
      // full-version text is appended.
      reminder = "<p>" + reminder.replaceAll("\n", "<br>") + "</p>" + activity.getString(R.string.reminders_fullversion_dialog_text);

      final AlertDialog.Builder createScrollableBuilder = DialogUtils.createScrollableBuilder(activity, reminder, activity.getString(R.string.reminders_fullversion_dialog_title))

      .setPositiveButton(activity.getString(R.string.reminders_fullversion_dialog_button_hide), new HideReminderClickListener(this, prefs))

      .setNeutralButton(activity.getString(R.string.reminders_fullversion_dialog_button_playstore), new PlayStoreClickListener(this))

        .setCancelable(true);

      // Showing is posted to the UI thread, so the dialog may appear after this method has
      // returned; finish becomes its dismiss listener.
      this.activity.runOnUiThread(new ShowAlertRunnable(this, createScrollableBuilder, finish));
      result = returnValue;
    } else {
      if (finish != null) {
        finish.onDismiss(null);
      }
    }

    return result;
  }

  Dialog createDialog(int id) {
    Dialog dialog = null;
    // Any earlier progress dialog is dismissed first. An unknown id returns null and leaves the
    // field pointing at that dismissed dialog.
    dismissProgress();
    if (2221 == id) {
      // loading addresses
      progressDialog = new ProgressDialog(activity);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      progressDialog.setMessage(activity.getText(R.string.lade_anschriften_progress));
      // The dialog is not cancelable, so it stays until code dismisses or removes it.
      progressDialog.setCancelable(false);
      progressDialog.setIndeterminate(true);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      dialog = progressDialog;
    } else if (2222 == id) {
      // loading events
      progressDialog = new ProgressDialog(activity);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      progressDialog.setMessage(activity.getText(R.string.lade_termine_progress));
      progressDialog.setCancelable(false);
      progressDialog.setIndeterminate(true);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      dialog = progressDialog;
    } else if (2223 == id) {
      // loading editor
      progressDialog = new ProgressDialog(activity);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      progressDialog.setMessage(activity.getText(R.string.lade_editor_progress));
      progressDialog.setCancelable(false);
      progressDialog.setIndeterminate(true);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      dialog = progressDialog;

    } else if (2224 == id) {
      // loading apps
      dialog = progressDialog = AppListTask.createProgressDialog(activity);

    } else if (2225 == id) {
      // loading wizard
      progressDialog = new ProgressDialog(activity);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      progressDialog.setMessage(activity.getText(R.string.lade_wizard_progress));
      progressDialog.setCancelable(false);
      progressDialog.setIndeterminate(true);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      dialog = progressDialog;

    }

    return dialog;
  }

  void dismissProgress() {

    if (progressDialog != null) {

      progressDialog.dismiss();
    }
  }

  /**
   * A true argument shows dialog 2225 through DialogUtils and false removes it, so a later show
   * builds it anew.
   */
  void showWizardProgress(boolean dismiss) {
    if (dismiss) {
      DialogUtils.showDialogSafely(this.activity, 2225);

    } else {
      activity.removeDialog(2225);
    }

  }

  void showLocationsProgress(boolean dismiss) {
    
    // When verbose logging is on for this tag, an exception is thrown and caught only to log the
    // current call stack.
    if (Log.isLoggable("VSDTDH", Log.VERBOSE)) {
      try {
        throw new Exception("Work in progress diolog (locations)");
      } catch (Exception e) {
        Log.v("VSDTDH", " - Calling History Stack - ", e);
      }
    }
    if (dismiss) {

      DialogUtils.showDialogSafely(this.activity, 2221);

    } else {
      activity.removeDialog(2221);
    }
  }
}
