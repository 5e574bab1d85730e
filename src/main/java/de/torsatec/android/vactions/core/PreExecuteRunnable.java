/*
 * Runs just before a RecognitionTask's background work: it reports onSuccess to the callbacks,
 * then calls the worker's onStart and prints any worker exception.
 */
package de.torsatec.android.vactions.core;

class PreExecuteRunnable implements Runnable {
	
	final RecognitionTask task;
	
	PreExecuteRunnable(RecognitionTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		if (null != task.callbacks)
			task.callbacks.onSuccess(task.session);
		
		if (null != task.worker) {
			try {
				task.worker.onStart(task.session);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
