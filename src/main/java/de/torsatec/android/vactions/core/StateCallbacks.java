package de.torsatec.android.vactions.core;

/**
 * Keeps the view's checked state and the controller's flags in line with the voice state.
 */
class StateCallbacks implements VoiceStateListener {

	final VoiceController controller;

	StateCallbacks(VoiceController controller) {
		this.controller = controller;
	}

	@Override
	public void onStart() {

		this.controller.view.setChecked(true);

		// Listening begins, so processing is cleared.
		this.controller.processing = false;
		this.controller.listening = true;

		if (null != controller.stateListener) {
			try {
				this.controller.stateListener.onStart();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	@Override
	public void onStop() {
		// Both flags are cleared after the state listener runs, so it still sees the old values.
		this.controller.view.setChecked(false);

		if (null != controller.stateListener) {
			try {
				this.controller.stateListener.onStop();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		this.controller.listening = false;
		this.controller.processing = false;

		// A pending stop runs only after the flags are cleared, so it sees the controller idle.
		if (null != this.controller.pendingStop
				&& null != this.controller.pendingStop.runnable)
			this.controller.pendingStop.runnable.run();
	}

	@Override
	public void onCancel() {
		this.controller.view.setChecked(false);

		if (null != controller.stateListener) {
			try {
				this.controller.stateListener.onCancel();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		this.controller.listening = false;
		this.controller.processing = false;

		if (null != this.controller.pendingStop
				&& null != this.controller.pendingStop.runnable)
			this.controller.pendingStop.runnable.run();
	}

}
