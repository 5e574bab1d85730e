/*
 * Handles a RecognitionTask's cancellation on the handler thread. It notifies the callbacks, then
 * lets the worker finish, then cancels the voice phase; worker errors are only printed.
 */
package de.torsatec.android.vactions.core;

class CancelledRunnable implements Runnable {

	final RecognitionTask task;
	
	CancelledRunnable(RecognitionTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		if (null != task.callbacks)
			task.callbacks.onCancel(task.session);
		
		if (null != task.worker) {
			try {
				task.worker.onFinish(task.session);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (null != task.callbacks)
			task.controller.getPhase().onCancel();	
	}

}
