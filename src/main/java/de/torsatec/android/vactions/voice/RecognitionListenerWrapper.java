/*
 * Wraps an optional caller listener for recognition events: each event updates the view's detail
 * line or start button and is then forwarded when a delegate was given. Button changes after
 * abort, result, command, success and finish are posted to the view's handler instead of being
 * made directly. The finishPosted flag, reset in onStart, lets only the first of abort, result,
 * command or finish post a closing task in each recognition run.
 */
package de.torsatec.android.vactions.voice;

import android.content.Intent;

import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.ConversationAction;
import de.torsatec.android.vactions.core.ExternalAction;
import de.torsatec.android.vactions.core.ActionEventListener;
import de.torsatec.android.vactions.core.StartActivityAction;
import de.torsatec.android.vactions.core.VoiceCommand;

class RecognitionListenerWrapper implements ActionEventListener {

	final VoiceActionsView outer;
	final ActionEventListener delegate;
	
	/**
	 * True once a closing task was posted since the last onStart; later terminal events still
	 * reach the delegate but post nothing.
	 */
	boolean finishPosted;

	RecognitionListenerWrapper(VoiceActionsView outer, ActionEventListener delegate) {
		this.outer = outer;
		this.delegate = delegate;
		finishPosted = false;
	}

	@Override
	public void onStart(ActionTarget target) {
		outer.setDetailLine("Spracherkennung gestartet");
		finishPosted = false;
		outer.startButton.onListeningStart();
		if (delegate != null) delegate.onStart(target);
	}

	@Override
	public void onPartialResult(ActionTarget target) {
		outer.setDetailLine("Sprechen begonnen");
		outer.startButton.onSpeakingStart();
		if (delegate != null) delegate.onPartialResult(target);
	}

	@Override
	public void onCancel(ActionTarget target) {
		outer.setDetailLine("Unterbrochen");
		outer.startButton.resetState();
		if (delegate != null) delegate.onCancel(target);
	}

	@Override
	public void onAbort(ActionTarget target) {
		outer.setDetailLine("Spracherkennung beendet");
		
		if (!finishPosted) {
			finishPosted = true;
			outer.handler.post(new RecognitionFinishedRunnable(this));
		}
		if (delegate != null) delegate.onAbort(target);
	}

	@Override
	public void onEndOfSpeech(ActionTarget target) {
		outer.setDetailLine("Sprechen beendet");

		// The button goes idle, and switches back to listening mode only when the action expects
		// a continued exchange.
		outer.startButton.resetState();
		// Example: a ConversationAction, or an action with both expectsAnswer and
		// continueListening true, goes back to listening; an action that expects an answer without
		// continueListening stays idle.
		if (target.action instanceof ConversationAction || (target.action.expectsAnswer && target.action.continueListening)) {
			outer.startButton.onListeningStart();
		}
		if (delegate != null) delegate.onEndOfSpeech(target);
	}

	@Override
	public void onResult(ActionTarget target, Intent intent) {
		if (!finishPosted) {
			finishPosted = true;
			
			// Activity-starting and external actions get no posted button reset, yet finishPosted
			// is still set, so no later abort or finish posts one either.
			if (!(target.action instanceof StartActivityAction) && !(target.action instanceof ExternalAction)) outer.handler.post(new RecognitionIntentRunnable(this));
		}

		if (delegate != null) delegate.onResult(target, intent);
	}

	@Override
	public void onCommand(ActionTarget target, VoiceCommand command) {
		if (!finishPosted) {
			finishPosted = true;
			
			outer.handler.post(new RecognitionErrorRunnable(this));
		}
		if (delegate != null) delegate.onCommand(target, command);
	}

	@Override
	public void onSuccess(ActionTarget target) {
		outer.setDetailLine("Verarbeitung gestartet");
		// Posted on every success, independent of finishPosted.
		outer.handler.post(new WorkingStartedRunnable(this));
		
		if (delegate != null) delegate.onSuccess(target);
	}

	@Override
	public void onFinish(ActionTarget target) {
		outer.setDetailLine("Verarbeitung beendet");

		if (!finishPosted) {
			finishPosted = true;
			
			outer.handler.post(new CallbackRunnable(this));
		}
		if (delegate != null) delegate.onFinish(target);
	}
}
