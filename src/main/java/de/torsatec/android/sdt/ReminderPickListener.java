/*
 * Applies a reminder chosen in a dialog to the settings. A fixed entry stores its minutes under
 * the key and updates the preference screen's title and summary. A custom entry instead opens
 * EditAlertActivity for a result, passing the key. The dialog is dismissed in every case, even
 * when handling throws.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.preference.PreferenceScreen;
import android.widget.ArrayAdapter;

import de.torsatec.sdt.ad.R;

class ReminderPickListener implements DialogInterface.OnClickListener
{
	final SettingsActivity activity;
	final ArrayAdapter adapter;
	final Resources resources;
	final PreferenceScreen screen;
	final String key;
	
	ReminderPickListener(SettingsActivity activity, ArrayAdapter adapter,
			Resources resources, PreferenceScreen screen, String key) {
		this.activity = activity;
		this.adapter = adapter;
		this.resources = resources;
		this.screen = screen;
		this.key = key;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		try {
			ReminderItem selectedReminder = (ReminderItem)this.adapter.getItem(i);
			if (!selectedReminder.isCustom()) {
				int minut = (int)selectedReminder.getMinutes();
				String summary = EditActivity.formatReminderDuration(minut, resources);
				String desc = String.format(this.activity.getString(R.string.edit_event_erinnerungen_description),summary);						
				// A negative minute count means no reminder is set, so the formatted texts are
				// replaced by the not-set label and description.
				if (minut < 0) {
					summary = this.resources.getString(R.string.edit_event_erinnerungen_nichtgesetzt_label);
					desc = this.resources.getString(R.string.edit_event_erinnerungen_nichtgesetzt_description);
				}
				screen.setTitle(summary);
				screen.setSummary(desc);
										
				// The value is committed, then set on the store, then announced through
				// onPreferenceChange, in that order.
				this.activity.settingsStore.putInt(key, minut).commit();
				this.activity.settingsStore.setValue(key, Integer.valueOf(minut));
				this.activity.settingsStore.onPreferenceChange(screen, minut);
										
				this.activity.onContentChanged();
			} else {
				Intent intent = new Intent(this.activity, EditAlertActivity.class);
				intent.putExtra(EditAlertActivity.extrasStringId, key);
				this.activity.startActivityForResult(intent, 7701);
			}
		} finally {
			dialogInterface.dismiss();
		}
	}
}
