package de.torsatec.android.vactions.core;

/**
 * Worker in the form of an AsyncTask: doInBackground gets the recognized texts, onPostExecute its
 * result on the UI thread.
 */
public abstract class BackgroundTask extends ActionTask {

	private static final long serialVersionUID = 5008412745196413367L;

	public abstract Object doInBackground(ActionTarget target, String[] params);

	public abstract void onPostExecute(ActionTarget target, Object result);

	@Override
	public final Object processInBackground(ActionTarget target, String[] texts) {
		return doInBackground(target, texts);
	}

	@Override
	public final void handleResult(ActionTarget target, Object result) {
		onPostExecute(target, result);
	}
}
