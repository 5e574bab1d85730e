/*
 * Delivers a finished RecognitionTask's result on the handler thread unless the task was
 * cancelled. It reports onFinish, passes the result to the worker's onSuccess, then stops the
 * phase when callbacks exist.
 */
package de.torsatec.android.vactions.core;

class ResultRunnable implements Runnable {
			
	final RecognitionTask task;
	final Object result;
	
	ResultRunnable(RecognitionTask task, Object result) {
		this.task = task;
		this.result = result;
	}
	
	@Override
	public void run() {
		if (!task.isCancelled()) {
			if (null != task.callbacks)
				task.callbacks.onFinish(task.session);
			
			if (null != task.worker) {
				try {
					task.worker.onSuccess(task.session, result);
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
			
			
			if (null != task.callbacks)
				task.controller.getPhase().onStop();
		}
	}
}
