package de.torsatec.android.vactions.core;

import android.content.Intent;

/**
 * ActivityResultListener that ignores every level and result, so callers can use it without a null check.
 */
class SilentListener implements ActivityResultListener {
	
	final VoiceSession controller;
	
	SilentListener(final VoiceSession controller) {
		this.controller = controller;
	}

	@Override
	public void onConfidence(final String prompt, final float levels) {
		
	}

	@Override
	public void onActivityResult(final String prompt, final int resultCode, final Intent data) {
		// NO-OP
	}

}
