package de.torsatec.android.vactions.core;

/**
 * Starts command resolution for the phrases and keeps the task on the controller.
 */
class StartTaskRunnable implements Runnable {
	
	final VoiceController controller;
	final ActionTarget session;
	final RecognitionListener callbacks;
	final String[] phrases;
	
	StartTaskRunnable(VoiceController controller, RecognitionListener callbacks, ActionTarget session,
			String[] phrases) {
		this.controller = controller;
		this.callbacks = callbacks;
		this.session = session;
		this.phrases = phrases;
	}
	
	@Override
	public void run() {
		// Stored on the controller before execute so the running task can be reached through it,
		// for example to cancel it.
		controller.resolveTask = new ResolveTask(this);
		controller.resolveTask.execute(phrases);
	}

}
