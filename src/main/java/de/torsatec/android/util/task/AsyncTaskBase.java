package de.torsatec.android.util.task;

import android.os.AsyncTask;

/**
 * An {@link AsyncTask} that hands its result, or its cancellation, to a {@link ResultCallback}.
 * Subclasses that override onPostExecute or onCancelled call the super method to deliver.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private ResultCallback<Result> callback;

    public void setCallback(ResultCallback<Result> callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Result result) {
        if (callback != null) {
            callback.onResult(result, false);
        }
    }

    @Override
    protected void onCancelled(Result result) {
        if (callback != null) {
            callback.onResult(result, true);
        }
    }
}
