/*
 * Starts a fresh ResolveTask for the phrases each time it runs and stores it in the session's
 * speakTask; a new instance is needed because an AsyncTask executes only once.
 */
package de.torsatec.android.vactions.core;

class StartTaskRunnable implements Runnable {
	
	final VoiceSession controller;
	final ActionTarget session;
	final ActionEventListener callbacks;
	final String[] phrases;
	
	StartTaskRunnable(VoiceSession controller, ActionEventListener callbacks, ActionTarget session,
			String[] phrases) {
		this.controller = controller;
		this.callbacks = callbacks;
		this.session = session;
		this.phrases = phrases;
	}
	
	@Override
	public void run() {
		controller.speakTask = new ResolveTask(this);
		controller.speakTask.execute((Object[]) phrases);
	}

}
