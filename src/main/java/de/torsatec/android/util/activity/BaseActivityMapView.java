/*
 * Abstract map-screen base that wraps the activity lifecycle. Each pause cancels the current
 * toast, dismisses the current dialog, unregisters a connectivity receiver and pauses an ad
 * controller; each resume re-registers the receiver and resumes the controller. Subclasses put
 * their work in onPauseInternal and onResumeInternal because onPause and onResume are final. The
 * controller and the receiver are built lazily, the receiver on top of the controller, so both
 * share one AdViewController per activity. Each setContentView overload also notifies a listener
 * and loads the ad view once the content exists.
 */
package de.torsatec.android.util.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.maps.MapActivity;

import de.torsatec.android.util.inet.ConnectivityListener;
import de.torsatec.android.util.inet.InternetBroadcastReceiver;
import de.torsatec.android.util.lifecycle.AdViewController;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.android.util.pausing.ToastUtils;

/**
 * BaseActivityMapView template.
 * 
 * Features: - connectivity listener support - pausing support | dialog manager - pausing support | toast util -
 * lifecycle support - ad view support
 * 
 */

public abstract class BaseActivityMapView extends MapActivity implements View.OnClickListener, ConnectivityListener {

    /**
     * Created on first use by getConnectivityReceiver and kept, so the same instance that is
     * registered on resume is the one unregistered on pause.
     */
    private InternetBroadcastReceiver connectivityReceiver = null;

    private AdViewController lifecycleHelper;

    private ActivityListener listener;

    /**
     * @return the lifecycle helper.
     */
    private AdViewController getLifecycleHelper() {

        // Built only once, so getLifecycleId is read at that moment alone; an override must
        // already return its value when the first setContentView or onResume runs.
        if (lifecycleHelper == null) {
            lifecycleHelper = new AdViewController(this, this, getLifecycleId());
        }

        return lifecycleHelper;
    }

    /**
     * @return an optional lifecycle id. May return null.
     */
    protected Integer getLifecycleId() {
        return null;
    }

    /**
     * @return the connectivityReceiver
     */
    private InternetBroadcastReceiver getConnectivityReceiver() {

        if (connectivityReceiver == null) {
            connectivityReceiver = new InternetBroadcastReceiver(getLifecycleHelper());
        }

        return connectivityReceiver;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected final void onPause() {
        ToastUtils.cancelToast();
        DialogHolder.dismissCurrent();

        // A failure here is logged and swallowed, so it does not stop onPauseInternal, the
        // controller pause or super.onPause.
        unregisterConnectivityReceiver();
        onPauseInternal();

        getLifecycleHelper().pause();

        super.onPause();
    }

    /**
     * Override this method instead of {@link #onPause()}.
     */
    protected abstract void onPauseInternal();

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected final void onResume() {

        registerConnectivityReceiver();
        onResumeInternal();
        // The controller resumes only after the subclass hook and super.onResume have run, the
        // reverse of pause, where it is paused before super.onPause.
        super.onResume();

        getLifecycleHelper().resume();
    }

    /**
     * Override this method instead of {@link #onResume()}.
     */
    protected abstract void onResumeInternal();

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {

        // This method is not final, so an override must call super or the controller is never
        // destroyed.
        getLifecycleHelper().destroy();
        super.onDestroy();
    }

    /**
     * Remove internet broadcast receiver.
     */
    private void unregisterConnectivityReceiver() {
        try {
            unregisterReceiver(getConnectivityReceiver());
        } catch (final Exception e) {

            if (Log.isLoggable("BAMV", Log.ERROR)) {
                Log.e("BAMV", "BAMV", e);
            }
        }
    }

    /**
     * Register internet broadcast receiver.
     */
    private void registerConnectivityReceiver() {
        final IntentFilter f = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(getConnectivityReceiver(), f);
    }

    /**
     * @return the listener
     */
    private ActivityListener getListener() {

        if (listener == null) {
            // The onContentViewSet method of MapActivityListener has an empty body, so the
            // callback in setContentView has no effect.
            listener = new MapActivityListener(this);
        }

        return listener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#setContentView(int)
     */
    @Override
    public void setContentView(final int layoutResID) {
        // Super runs first so the layout is attached before the listener runs and the ad view is
        // loaded.
        super.setContentView(layoutResID);
        getListener().onContentViewSet(this);
        getLifecycleHelper().loadAdsView();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#setContentView(android.view.View)
     */
    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        getListener().onContentViewSet(this);
        getLifecycleHelper().loadAdsView();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#setContentView(android.view.View, android.view.ViewGroup.LayoutParams)
     */
    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        getListener().onContentViewSet(this);
        getLifecycleHelper().loadAdsView();
    }
}
