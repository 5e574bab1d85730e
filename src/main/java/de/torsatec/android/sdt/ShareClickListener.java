/*
 * Preference click handler that offers to share the app through a system chooser, as plain text
 * with the app name as subject and the share text as body.
 */
package de.torsatec.android.sdt;

import android.content.Intent;
import android.preference.Preference;
import android.util.Log;

import de.torsatec.sdt.ad.R;

class ShareClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	ShareClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		try {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));
			activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.menu_share_title)));
		} catch (final Throwable throwable) {
			if (Log.isLoggable("E", Log.ERROR)) {
				Log.e("E", "reload - onPreferenceClick - share", throwable);
			}
		}
		return true;
	}
}
