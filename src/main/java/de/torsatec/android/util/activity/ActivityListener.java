package de.torsatec.android.util.activity;

import android.app.Activity;

/**
 * Basic activity lifecycle event listener.
 * 
 */
public interface ActivityListener {

    /**
     * Callback for setContentView().
     * 
     * @param act
     *            The activity in which the method was called.
     */
    void onContentViewSet(Activity act);

}
