/*
 * Posted to the UI thread; calls createDialog on an OfflineVoiceDialogFactory for the listener's
 * activity.
 */
package de.torsatec.android.vactions.voice;

class ShowErrorDialogTask implements Runnable {
	
	ShowErrorDialogTask(ErrorCodeListener listener) {
		this.listener = listener;
	}
	
	final ErrorCodeListener listener;
	
	@Override
	public void run() {
		new OfflineVoiceDialogFactory(listener.activity).createDialog();
	}
}
