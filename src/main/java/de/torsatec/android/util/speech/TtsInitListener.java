/*
 * Completes the system engine's setup when it reports its init status: success applies the
 * manager's locale and marks it ready, and failure is only logged.
 */
package de.torsatec.android.util.speech;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import de.torsatec.android.util.StringResources;

class TtsInitListener implements TextToSpeech.OnInitListener {

	final SpeechManager manager;

	TtsInitListener(final SpeechManager manager) {
		this.manager = manager;
	}

	@Override
	public void onInit(final int status) {
		// Skipping a released manager keeps a late callback after shutdown from touching the
		// nulled engine.
		if (!manager.released) {
			if (status == TextToSpeech.SUCCESS) {
				manager.tts.setLanguage(manager.getLocale());
				manager.ready = true;
			} else {
				if (Log.isLoggable(SpeechManager.TAG, Log.ERROR)) {
					Log.e(SpeechManager.TAG, manager.context.getString(StringResources.error_tts_initialisation_error));
				}
			}
		}
	}
}
