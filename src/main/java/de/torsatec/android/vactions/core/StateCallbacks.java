/*
 * Phase listener that keeps the session's active and processing flags in step and forwards each
 * phase change to the external listener, printing that listener's errors. Start sets the flags
 * before forwarding; stop and cancel forward first, clear both flags, then call runCompletion, so
 * the completion step sees an idle session.
 */
package de.torsatec.android.vactions.core;

class StateCallbacks implements VoiceStateListener {

	final VoiceSession controller;

	StateCallbacks(VoiceSession controller) {
		this.controller = controller;
	}

	@Override
	public void onStart() {

		this.controller.processing = false;
		this.controller.active = true;

		if (null != controller.externalPhase) {
			try {
				this.controller.externalPhase.onStart();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	@Override
	public void onStop() {

		if (null != controller.externalPhase) {
			try {
				this.controller.externalPhase.onStop();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		this.controller.active = false;
		this.controller.processing = false;

		this.controller.runCompletion();
	}

	@Override
	public void onCancel() {

		if (null != controller.externalPhase) {
			try {
				this.controller.externalPhase.onCancel();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		this.controller.active = false;
		this.controller.processing = false;

		this.controller.runCompletion();
	}

}
