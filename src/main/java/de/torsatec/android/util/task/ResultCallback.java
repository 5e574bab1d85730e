package de.torsatec.android.util.task;

/**
 * Receives the result of an {@link AsyncTaskBase}.
 *
 * @param <T> the result type.
 */
public interface ResultCallback<T> {
    /**
     * @param result the task's result.
     * @param canceled true if the task was cancelled.
     */
    public void onResult(T result, boolean canceled);
}
