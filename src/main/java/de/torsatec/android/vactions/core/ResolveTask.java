/*
 * Matches recognized phrases to a VoiceCommand in the background and passes a CancelCheck so the
 * matcher can see this task's cancellation. On success it stops the voice phase and then delivers
 * the command through onCommand. When the task is cancelled, AsyncTask calls onCancelled instead,
 * which reports onCancel and cancels the phase.
 */
package de.torsatec.android.vactions.core;

import android.os.AsyncTask;

import java.util.Arrays;

@SuppressWarnings("rawtypes")
class ResolveTask extends AsyncTask {

	final StartTaskRunnable starter;

	ResolveTask(StartTaskRunnable starter) {
		this.starter = starter;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return resolve((String[])params);
	}
	
	@Override
	protected void onCancelled(Object result) {
		finish((VoiceCommand)result);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		deliver((VoiceCommand)result);
	}
	
	protected VoiceCommand resolve(String... phrases) {
		return (VoiceCommand) starter.controller.matcher.match(Arrays.asList(phrases), new CancelCheck(this));
	}
	
	protected void finish(VoiceCommand voiceCommand) {
		if (null != starter.callbacks)
			starter.callbacks.onCancel(starter.session);
		
		// Both phase changes are gated on callbacks being set, so a task without callbacks leaves
		// the phase untouched.
		if (null != starter.callbacks)
			starter.controller.getPhase().onCancel();
	}
	
	protected void deliver(VoiceCommand voiceCommand) {
		if (!isCancelled()) {
			if (null != starter.callbacks)
				starter.controller.getPhase().onStop();
			
			if (null != starter.callbacks)
				starter.callbacks.onCommand(starter.session, voiceCommand);
		}
	}
	
	
}
