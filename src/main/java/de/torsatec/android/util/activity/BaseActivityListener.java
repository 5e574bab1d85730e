package de.torsatec.android.util.activity;

import android.app.Activity;

/**
 * Implementation of null objects pattern for ActivityListener.
 * 
 */
class BaseActivityListener implements ActivityListener {

    /**
     * The owner is kept so that subclasses or later code can reach the activity; the callback
     * itself does nothing.
     */
    final BaseActivity activity;

    /**
     * Creates the listener binding the owner.
     * 
     * @param activity
     *            The instance to bind as owner.
     */
    BaseActivityListener(final BaseActivity activity) {
        // Holding the activity ties this listener's lifetime to the activity that creates it.
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see ActivityListener#onContentViewSet(android.app.Activity)
     */
    @Override
    public void onContentViewSet(final Activity act) {}

}
