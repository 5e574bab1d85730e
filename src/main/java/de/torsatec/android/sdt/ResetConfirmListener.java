/*
 * Confirm-button handler of the reset dialog that empties the default shared preferences and the
 * named private preference file. Each change is written synchronously with commit.
 */
package de.torsatec.android.sdt;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

class ResetConfirmListener implements DialogInterface.OnClickListener {
	final ResetConfigClickListener owner;

	ResetConfirmListener(ResetConfigClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.settingsStore.edit().commit();
		// Alle Daten zuruecksetzen
		PreferenceManager.getDefaultSharedPreferences(owner.activity).edit().clear().commit();
		owner.activity.getSharedPreferences("SprichDeinenTermin", Context.MODE_PRIVATE).edit().clear().commit();
		owner.activity.getSharedPreferences("SprichDeinenTermin", Context.MODE_PRIVATE).edit().clear().commit();
	}
}
