/*
 * Handles the confirm button of an editor-mode dialog. The mode is read from slot 0 of the shared
 * list, saved under setting_editor_mode, and then acted on. Mode 0 opens the main screen with auto
 * start and closes this activity. Mode 1 only closes the dialog, and any other value closes both
 * the dialog and the activity.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import de.torsatec.android.sdt.calendar.AppIntents;

import java.util.List;

class ModeChoiceListener implements DialogInterface.OnClickListener {

  final EditActivity activity;
  final List choices;
  final SharedPreferences preferences;

  ModeChoiceListener(EditActivity activity, List choices,
      SharedPreferences preferences) {
    this.activity = activity;
    this.choices = choices;
    this.preferences = preferences;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    int mode = ((Integer) this.choices.get(0));

    // commit writes synchronously, so the saved mode is stored before the activity may finish
    // below.
    this.preferences.edit().putInt("setting_editor_mode", mode).commit();

    if (mode == 0) {
      Intent intent = AppIntents.createMainIntent(this.activity);
      intent.putExtra("de.torsatec.android.sdt.Activity.AUTO_START", true);
      dialog.dismiss();
      this.activity.startActivity(intent);
      this.activity.finish();
    } else if (mode == 1) {
      dialog.dismiss();
    } else {
      dialog.dismiss();
      this.activity.finish();
    }
  }

}
