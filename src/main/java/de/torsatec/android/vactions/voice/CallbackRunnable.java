/*
 * Runnable that calls onIdle on the startButton reached through its RecognitionListenerWrapper's
 * outer field.
 */
package de.torsatec.android.vactions.voice;

class CallbackRunnable implements Runnable {

	CallbackRunnable(RecognitionListenerWrapper o) {
		this.owner = o;
	}

	final RecognitionListenerWrapper owner;
	
	@Override
	public void run() {
		owner.outer.startButton.onIdle();
	}

}
