package de.torsatec.android.sdt.wizard;

import android.content.Intent;

import de.torsatec.android.util.pausing.SettingsReader;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;
import de.torsatec.wizardpager.ActivityResultListener;
import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.model.page.CheckResultCallback;

/**
 * Leitet das Ergebnis des Spracheingabe Settings Intents an den {@link CheckResultCallback}
 * des {@link VoiceSearchSettingsClickListener} weiter.
 * Gibt außerdem ein Toast als Information wieder, ob nun die Spracheingabe richtig eingestellt wurde oder nicht.
 */
class VoiceSearchSettingsResultListener implements ActivityResultListener {
	final VoiceSearchSettingsClickListener parent;
	
	/**
	 * Holds the click listener to reach its host context and result callback.
	 */
	VoiceSearchSettingsResultListener(final VoiceSearchSettingsClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onActivityResult(Page requestSource, int requestCode, int resultCode, Intent data) {
		// The result code is ignored; only the voice recognition setting read afterwards decides
		// the outcome.
		if(new SettingsReader(this.parent.host.context).isGoogleVoiceRecognition()) {
			ToastUtils.showLongResAtBottom(this.parent.host.context, R.string.wp_speechrecognition_page_speech_settings_google_search_set_up);
			// false means set up, true means still not set up; the same meaning as in the market
			// result listener.
			this.parent.resultCallback.onCheckResult(false);
		}else{
			ToastUtils.showLongResAtBottom(this.parent.host.context, R.string.wp_speechrecognition_page_speech_settings_google_search_not_set_up);
			this.parent.resultCallback.onCheckResult(true);
		}
	}
}
