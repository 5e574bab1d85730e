/*
 * Opens the language settings on click. On return, a VoiceSearchSettingsResultListener checks
 * whether voice recognition is now set up and reports the outcome to the stored callback.
 */
package de.torsatec.android.sdt.wizard;

import android.content.Intent;
import android.view.View;

import de.torsatec.android.util.pausing.LanguageSettings;
import de.torsatec.wizardpager.wizard.model.page.CheckResultCallback;
import de.torsatec.wizardpager.wizard.model.page.LinkPage;

/**
 * Klick-Listener, der die Spracheinstellungen startet.
 * Danach wird im {@link VoiceSearchSettingsResultListener} geprüft, ob die Spracherkennung nun eingestellt ist.
 */
class VoiceSearchSettingsClickListener implements View.OnClickListener {
	final ConfigWizardBase host;
	final String label;
	final LinkPage page;
	/**
	 * As the result listener's code shows, this callback receives false when voice recognition is
	 * set up and true when it is not.
	 */
	final CheckResultCallback resultCallback;
	
	VoiceSearchSettingsClickListener(
			final ConfigWizardBase host,
			final String label,
			final LinkPage page,
			final CheckResultCallback resultCallback) {
		this.host = host;
		this.label = label;
		this.page = page;
		this.resultCallback = resultCallback;
	}
	
	@Override
	public void onClick(View v) {
		final Intent currentLanguageSettings = LanguageSettings.getSettingsIntent();
		// A new result listener is made for each click and holds a reference back to this object,
		// so it reaches host and resultCallback through it.
		this.host.startIntentPage(
				currentLanguageSettings,
				2003,
				this.label,
				this.page,
				new VoiceSearchSettingsResultListener(this));
	}
}
