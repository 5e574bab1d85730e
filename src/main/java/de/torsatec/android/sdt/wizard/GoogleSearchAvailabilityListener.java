package de.torsatec.android.sdt.wizard;

import android.content.Intent;

import de.torsatec.android.util.pausing.GoogleAppChecker;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;
import de.torsatec.wizardpager.ActivityResultListener;
import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.model.page.CheckResultCallback;

/**
 * {@link ActivityResultListener} für die Rückkehr vom Markt.<br>
 * Prüft, ob die Google Spracheingabe nun verfügbar ist, zeigt einen Hinweis und meldet
 * eine gefundene Spracheingabe an den übergebenen {@link CheckResultCallback}.
 */
class GoogleSearchAvailabilityListener implements ActivityResultListener {
	
	final ConfigWizardBase host;
	final CheckResultCallback speechUtilsAvailableCheckResultListener;
	
	/**
	 * Both references are kept as given; host supplies the context for the check and the toasts.
	 */
	GoogleSearchAvailabilityListener(
			final ConfigWizardBase host,
			final CheckResultCallback speechUtilsAvailableCheckResultListener) {
		this.host = host;
		this.speechUtilsAvailableCheckResultListener = speechUtilsAvailableCheckResultListener;
	}
	
	@Override
	public void onActivityResult(final Page requestSource, final int startActivityForResultRequestId, final int resultCode, final Intent data) {
		/* Ergebnis zurück vom Markt. Nun wird hier geprüft ob die Spracheingabe nun installiert ist um
		 * ein erfolgreiches Ergebnis zu melden. */
		final boolean googleSpeakFound = GoogleAppChecker.isVoiceSearchInstalled(this.host.context);
		// The result and resultCode are ignored: whatever the market returned, only the installed
		// state decides which toast is shown and whether the callback fires.
		if(!googleSpeakFound) {
			// Wurde immernoch nicht gefunden
			ToastUtils.showLongResAtBottom(this.host.context, R.string.wp_speechrecognition_page_speech_google_search_is_still_not_available_lt16_toast);
		}else if(googleSpeakFound){
			ToastUtils.showLongResAtBottom(this.host.context, R.string.wp_speechrecognition_page_speech_google_search_is_now_available_lt16_toast);
			// Reports false once the voice input is found; the settings listener also sends false
			// on success and true on failure, so false here means the check passed.
			this.speechUtilsAvailableCheckResultListener.onCheckResult(false);
		}
	}
}
