/*
 * Runs a CallbackAction's handler off the UI thread: the background step passes the stored phrases
 * to the worker's onSpeechResult, and each AsyncTask stage posts a runnable to the given Handler.
 * Before the work, PreExecuteRunnable reports success and starts the worker; after it,
 * ResultRunnable finishes and stops the phase, and on cancellation CancelledRunnable cancels the
 * phase instead. All three runnables read this task's fields.
 */
package de.torsatec.android.vactions.core;

import android.os.AsyncTask;
import android.os.Handler;

@SuppressWarnings({"deprecation", "rawtypes",  })
class RecognitionTask extends AsyncTask {

	final VoiceSession controller;
	final ActionTarget session;
	final ActionEventListener callbacks;
	final VoiceAction request;
	final CallbackAction taskRequest;
	ActionHandler worker;
	final Handler handler;
	final String[] phrases;
	
	RecognitionTask(VoiceSession controller, VoiceAction request, ActionTarget session,
			String[] phrases, ActionEventListener callbacks, Handler handler) {
		
		this.controller = controller;
		this.request = request;
		this.session = session;
		this.phrases = phrases;
		this.callbacks = callbacks;
		this.handler = handler;
		
		// Throws ClassCastException unless the request is a CallbackAction; a null worker makes the
		// task return null.
		taskRequest = (CallbackAction)this.request;
		worker = taskRequest.callback;
	}

	@Override
	protected Object doInBackground(Object[] params) {
	
		return runInBackground((String[]) params);
	}
	
	// Ignores its arguments and uses the phrases field instead; returns null when there is no
	// worker or the worker throws.
	protected Object runInBackground(String... params) {
		
		Object result = null;
		
		if (null != worker) {
			
			long startTime = System.currentTimeMillis();
			
			try {
				
				result = worker.onSpeechResult(session, phrases);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		return result;
	}
	
	@Override
	protected void onPreExecute() {
		PreExecuteRunnable preExecuteRunner = new PreExecuteRunnable(this);
		
		handler.post(preExecuteRunner);
	}
	
	@Override
	protected void onCancelled(Object result) {
		CancelledRunnable cancelledRunner = new CancelledRunnable(this);
		
		handler.post(cancelledRunner);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		ResultRunnable resultsRunner = new ResultRunnable(this, result);

		handler.post(resultsRunner);
	}
	
	
	
}
