package de.torsatec.android.vactions.voice;

import android.content.Intent;

import de.torsatec.android.vactions.core.VoiceLevelListener;

/**
 * Forwards voice level to the start button animation. Results are passed through unchanged.
 */
class TtsListenerWrapper implements VoiceLevelListener {

	final VoiceActionsView outer;
	final VoiceLevelListener delegate;

	TtsListenerWrapper(VoiceActionsView outer, VoiceLevelListener delegate) {
		this.outer = outer;
		this.delegate = delegate;
	}

	@Override
	public void onLevelChanged(String percepted, float level) {
		outer.startButton.onLevelUi(level);
		if (delegate != null) delegate.onLevelChanged(percepted, level);
	}

	@Override
	public void onResult(String phrase, int status, Intent intent) {
		if (delegate != null) delegate.onResult(phrase, status, intent);
	}
}
