/*
 * Preference click handler that asks for confirmation before a configuration reset. It builds a
 * dialog with the reset title and description, a yes button bound to ResetConfirmListener and a no
 * button bound to DismissDialogListener.
 */
package de.torsatec.android.sdt;

import android.app.AlertDialog;
import android.preference.Preference;

import de.torsatec.android.sdt.calendar.FullVersionDialogs;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.sdt.ad.R;

class ResetConfigClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	ResetConfigClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		final AlertDialog.Builder dialogBuilder = FullVersionDialogs.createDialogBuilder(activity);
		dialogBuilder.setMessage(activity.getText(R.string.zuruecksetzen_konfiguration_description));
		dialogBuilder.setTitle(R.string.zuruecksetzen_konfiguration_label);
		dialogBuilder.setPositiveButton(activity.getText(R.string.zuruecksetzen_konfiguration_ja), new ResetConfirmListener(this));
		dialogBuilder.setNegativeButton(activity.getText(R.string.zuruecksetzen_konfiguration_nein), new DismissDialogListener(this));
		// The dialog is created here and handed to DialogHolder.replaceDialog for display;
		// returning true marks the click as handled.
		DialogHolder.replaceDialog(dialogBuilder.create());
		return true;
	}
}
