package de.torsatec.android.vactions.voice;

import android.content.Intent;

import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.ConversationAction;
import de.torsatec.android.vactions.core.ExternalAction;
import de.torsatec.android.vactions.core.ProcessListener;
import de.torsatec.android.vactions.core.StartActivityAction;
import de.torsatec.android.vactions.core.VoiceCommand;

/**
 * Mirrors the recognition flow on the start button. finishPosted makes sure only one end-of-work
 * update is posted per recognition, whichever of end, intent, command or working end comes first.
 */
class RecognitionListenerWrapper implements ProcessListener {

	final VoiceActionsView outer;
	final ProcessListener delegate;
	
	boolean finishPosted;

	RecognitionListenerWrapper(VoiceActionsView outer, ProcessListener delegate) {
		this.outer = outer;
		this.delegate = delegate;
		finishPosted = false;
	}

	@Override
	public void onRecognitionStart(ActionTarget target) {
		outer.setDetailLine("Voice recognition started");
		// This resets the flag so the next recognition can post its finish again.
		finishPosted = false;
		outer.startButton.onWorkingStart();
		if (delegate != null) delegate.onRecognitionStart(target);
	}

	@Override
	public void onSpeakingStart(ActionTarget target) {
		outer.setDetailLine("Speaking started");
		outer.startButton.onSpeakingStart();
		if (delegate != null) delegate.onSpeakingStart(target);
	}

	@Override
	public void onInterrupted(ActionTarget target) {
		outer.setDetailLine("Interrupted");
		outer.startButton.setupListeners();
		if (delegate != null) delegate.onInterrupted(target);
	}

	@Override
	public void onRecognitionEnd(ActionTarget target) {
		outer.setDetailLine("Voice recognition finished");
		
		if (!finishPosted) {
			finishPosted = true;
			outer.handler.post(new RecognitionFinishedRunnable(this));
		}
		if (delegate != null) delegate.onRecognitionEnd(target);
	}

	@Override
	public void onSpeakingEnd(ActionTarget target) {
		outer.setDetailLine("Speaking finished");

		// The button switches back to listening mode only when the action expects a continued
		// exchange.
		if (target.action instanceof ConversationAction || (target.action.expectsAnswer && target.action.continueListening)) {
			outer.startButton.applyMode();
		}
		if (delegate != null) delegate.onSpeakingEnd(target);
	}

	@Override
	public void onIntent(ActionTarget target, Intent intent) {
		if (!finishPosted) {
			finishPosted = true;
			
			// Actions that start an activity or an external app get no button reset. The flag is
			// still set, so no other finish is posted.
			if (!(target.action instanceof StartActivityAction) && !(target.action instanceof ExternalAction)) outer.handler.post(new RecognitionIntentRunnable(this));
		}

		if (delegate != null) delegate.onIntent(target, intent);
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
	public void onWorkingStart(ActionTarget target) {
		outer.setDetailLine("Working started");
		// This is always posted, whatever the value of finishPosted.
		outer.handler.post(new WorkingStartedRunnable(this));
		
		if (delegate != null) delegate.onWorkingStart(target);
	}

	@Override
	public void onWorkingEnd(ActionTarget target) {
		outer.setDetailLine("Working finished");

		if (!finishPosted) {
			finishPosted = true;
			
			outer.handler.post(new CallbackRunnable(this));
		}
		if (delegate != null) delegate.onWorkingEnd(target);
	}
}
