package de.torsatec.android.vactions.core;

import android.content.Intent;

/**
 * ReminderOption that ignores every level and result, so callers can use it without a null check.
 */
class SilentListener implements ReminderOption {
	
	final VoiceController controller;
	
	SilentListener(final VoiceController controller) {
		this.controller = controller;
	}

	@Override
	public void onLevel(final String prompt, final float levels) {
		
	}

	@Override
	public void onResult(final String prompt, final int resultCode, final Intent data) {
		// NO-OP
	}

}
