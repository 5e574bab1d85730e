/*
 * Adapts recognizer callbacks for one phrase and session to the session's result listener and
 * event handler. Levels and raw results go to the ActivityResultListener, with its errors printed;
 * results, errors and completion then drive the EventDispatcher and the voice phase.
 */
package de.torsatec.android.vactions.core;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import de.torsatec.android.util.speech.RecognizerCallback;
import de.torsatec.android.util.speech.SpeechResult;
import de.torsatec.android.util.speech.SpeechStatus;

 class ResultCallback implements RecognizerCallback {
	
	final VoiceSession controller; 
	final String phrase;
	final ActionTarget session;

	 ResultCallback(VoiceSession controller, String phrase,
			final ActionTarget session) {
		this.controller = controller;
		this.phrase = phrase;
		this.session = session;
	}

	@Override
	public void onLevel(final float levels) {			
		try {
			ActivityResultListener reminderOption = controller.getResultListener();
			reminderOption.onConfidence(this.phrase, levels);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public void onResults(final ArrayList results) {
		Intent data = null;

		try {
			data = VoiceSession.createResultsIntent(results);
			final ActivityResultListener reminderOption = controller.getResultListener();
			reminderOption.onActivityResult(this.phrase, Activity.RESULT_OK, data);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		// Runs even when building the intent failed; data is then null and the dispatcher works
		// with an empty phrase list.
		controller.getEventHandler().onResult(this.session, data);
	}

	@Override
	public void onError(SpeechResult result) {

		controller.getEventHandler()
				.onAbort(this.session);
	}

	@Override
	public void onDone(boolean started, SpeechResult result) {
		if (!started) {

			// Both a cancelled and an error status count as a cancel; any other status that ends
			// without starting is treated as an abort.
			boolean isCancelled = result.getStatus().compareTo(
					SpeechStatus.cancelled) == 0
					|| result.getStatus().compareTo(
							SpeechStatus.error) == 0;

			if (isCancelled)
				controller.getEventHandler().onCancel(this.session);
			else
				controller.getEventHandler().onAbort(
						this.session);

			if (isCancelled)
				controller.getPhase().onCancel();
			else {
				CallbackAction taskRequest = null;

				// A CallbackAction with a callback keeps the phase running, so onStop is skipped
				// for it.
				boolean waitingTask = (this.session.action instanceof CallbackAction) && ((taskRequest = (CallbackAction)this.session.action).callback != null);
				
				if (!waitingTask)
					controller.getPhase().onStop();
			}
		} else {
			controller.getEventHandler()
					.onStart(this.session);
		}				
	}		
}
