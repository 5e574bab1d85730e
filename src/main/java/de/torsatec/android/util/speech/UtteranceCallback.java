/*
 * Relays completion of a speak call to the manager's listener, matching the finished utterance id
 * against the one stored in that call's params and passing on the caller's reference id.
 */
package de.torsatec.android.util.speech;

import android.speech.tts.TextToSpeech;

import java.util.HashMap;

class UtteranceCallback implements TextToSpeech.OnUtteranceCompletedListener {

	final SpeechManager manager;
	final HashMap utteranceParams;

	UtteranceCallback(final SpeechManager manager, final HashMap utteranceParams) {
		this.manager = manager;
		this.utteranceParams = utteranceParams;
	}

	@Override
	public void onUtteranceCompleted(final String utteranceID) {
		try {
			manager.checkInterrupted();
			if (manager.listener != null) {
				final String id = (String) utteranceParams.get(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID);
				final String dttsId = (String) utteranceParams.get("DTTS_utteranceId");

				manager.checkInterrupted();
				// String.valueOf maps null to "null", so a call without a reference id still
				// matches a null completion id.
				if (String.valueOf(id).compareTo(String.valueOf(utteranceID)) == 0) {
					manager.checkInterrupted();
					manager.listener.onDone(dttsId);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			manager.speaking = false;
		}
	}
}
