/*
 * Shows a full-version notice from the offline_save_only_fullversion resources, but only when the
 * app is not the full version, the device is offline and the GoogleAppChecker check returns true.
 * The dialog is built with DialogUtils and handed to DialogHolder.replaceDialog. Its OK button and
 * its cancel both run the optional onDismiss through the two listener classes.
 */
package de.torsatec.android.sdt.calendar;

import android.app.AlertDialog;
import android.content.Context;

import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.util.inet.InternetBroadcastReceiver;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.android.util.pausing.DialogUtils;
import de.torsatec.android.util.pausing.GoogleAppChecker;
import de.torsatec.sdt.ad.R;

public class FullVersionDialogs {

	/**
	 * Shows the "feature only available in full version" dialog if the user is
	 * offline and Google Now is available.
	 * 
	 * @return true if the dialog was shown
	 */
	public static boolean showFullVersionDialogIfNeeded(final Context context) {
		return showFullVersionDialog(context, null);
	}

	/**
	 * Returns true only when the dialog was built. On false, onDismiss is never run, so a caller
	 * waiting on it must continue by itself.
	 */
	public static boolean showFullVersionDialog(final Context context, final Runnable onDismiss) {
		final boolean dialogShown = true;
		// Feature erlaubt?
		final FullVersionPreferences fullVersionPrefs = new FullVersionPreferences(context);
		final boolean isFullVersion = fullVersionPrefs.isFullVersion();
		if (!isFullVersion) {
			final boolean isGoogleNowAvailable = GoogleAppChecker.isGoogleNowAvailable(context);
			final boolean online = InternetBroadcastReceiver.isConnected(context);
			if (!online && isGoogleNowAvailable) {
				final AlertDialog fullVersionDialog = DialogUtils
						.createBuilderFromResources(context, R.string.offline_save_only_fullversion_text,
								R.string.offline_save_only_fullversion_title)
						.setCancelable(true)
						.setPositiveButton(android.R.string.ok, new RunnableClickListener(onDismiss))
						.setOnCancelListener(new RunnableCancelListener(onDismiss)).create();
				fullVersionDialog.setCancelable(true);
				DialogHolder.replaceDialog(fullVersionDialog);
				return dialogShown;
			}
		}
		return false;
	}

	public static AlertDialog.Builder createDialogBuilder(final Context context) {
		return DialogUtils.createBuilder(context);
	}
}
