package de.torsatec.android.util.activity;

import android.app.Activity;

/**
 * Implementation of null objects pattern for ActivityListener.
 * 
 */
class MapActivityListener implements ActivityListener {

    /**
     * Holds the owning map activity; the callback below ignores it and does nothing.
     */
    final BaseActivityMapView mapView;

    /**
     * Creates the listener binding the owner.
     * 
     * @param view
     *            The instance to bind as owner.
     */
    MapActivityListener(final BaseActivityMapView view) {
        // Holding the view ties this listener's lifetime to its owning map activity.
        this.mapView = view;
    }

    /*
     * (non-Javadoc)
     * @see ActivityListener#onContentViewSet(android.app.Activity)
     */
    @Override
    public void onContentViewSet(final Activity act) {}

}
