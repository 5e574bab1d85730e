package de.torsatec.android.vactions.core;

/**
 * Worker that the app registers for a response id: the session hands it the recognized texts,
 * processInBackground runs off the UI thread and handleResult gets its result on the UI thread.
 */
public abstract class ActionTask extends ActionHandler {

	private static final long serialVersionUID = -6315384770154209178L;

	public abstract Object processInBackground(ActionTarget target, String[] texts);

	public abstract void handleResult(ActionTarget target, Object result);

	protected void onStarted(ActionTarget target) {
	}

	protected void onStopped(ActionTarget target) {
	}

	@Override
	protected final void onStart(ActionTarget invocation) {
		onStarted(invocation);
	}

	@Override
	protected final void onFinish(ActionTarget invocation) {
		onStopped(invocation);
	}

	@Override
	public final Object onSpeechResult(ActionTarget invocation, String[] result) {
		return processInBackground(invocation, result);
	}

	@Override
	public final void onSuccess(ActionTarget invocation, Object response) {
		handleResult(invocation, response);
	}
}
