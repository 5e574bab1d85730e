/*
 * Wraps an optional caller listener: confidence levels drive the start button's level display
 * before being forwarded, while activity results go straight to the delegate when one was given.
 */
package de.torsatec.android.vactions.voice;

import android.content.Intent;

import de.torsatec.android.vactions.core.ActivityResultListener;

class TtsListenerWrapper implements ActivityResultListener {

	final VoiceActionsView outer;
	final ActivityResultListener delegate;

	TtsListenerWrapper(VoiceActionsView outer, ActivityResultListener delegate) {
		this.outer = outer;
		this.delegate = delegate;
	}

	@Override
	public void onConfidence(String percepted, float level) {
		outer.startButton.onLevelUi(level);
		if (delegate != null) delegate.onConfidence(percepted, level);
	}

	@Override
	public void onActivityResult(String phrase, int status, Intent intent) {
		if (delegate != null) delegate.onActivityResult(phrase, status, intent);
	}
}
