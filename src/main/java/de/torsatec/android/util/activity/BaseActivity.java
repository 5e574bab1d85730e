package de.torsatec.android.util.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import de.torsatec.android.util.inet.ConnectivityListener;
import de.torsatec.android.util.inet.InternetBroadcastReceiver;
import de.torsatec.android.util.lifecycle.AdViewController;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.android.util.pausing.ToastUtils;

/**
 * BaseActivity template.
 * 
 * Features: - connectivity listener support - pausing support | dialog manager - pausing support | toast util -
 * lifecycle support - ad view support
 * 
 */
public abstract class BaseActivity extends ActionBarActivity implements View.OnClickListener, ConnectivityListener {

    /**
     * Created lazily on first register or unregister and then reused, so the same instance is
     * always passed to registerReceiver and unregisterReceiver.
     */
    private InternetBroadcastReceiver connectivityReceiver = null;

    /**
     * Created lazily by getLifecycleHelper(); onPause checks the field directly so that it only
     * acts on a helper that already exists.
     */
    private AdViewController lifecycleHelper;

    /**
     * Cancel the current toast on pause.
     */
    protected boolean cancelToastOnPause = true;

    /**
     * Dismiss the current dialog on pause.
     */
    protected boolean dismissDialogOnPause = true;

    private ActivityListener listener;

    /**
     * Set by EditActivity on create; nothing reads it.
     */
    protected boolean amEnabled;

    /**
     * @return the lifecycle helper.
     */
    private AdViewController getLifecycleHelper() {

        // Lazy creation means getLifecycleId() is first called on first use, not at construction,
        // so a subclass override can rely on its own fields being initialised.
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
            // The receiver is bound to the lifecycle helper, so building it also creates the
            // helper if needed.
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
        // Both flags are read on every pause, so a subclass can change them at any time before
        // pausing.
        if (cancelToastOnPause) {
            ToastUtils.cancelToast();
        }

        if (dismissDialogOnPause) {
            DialogHolder.dismissCurrent();
        }

        // Unregistering happens before the subclass hook, so connectivity callbacks stop before
        // onPauseInternal runs.
        unregisterConnectivityReceiver();
        // Final onPause fixes the order for every subclass: toast and dialog cleanup, receiver
        // removal, subclass hook, helper pause, then the platform call.
        onPauseInternal();

        if (lifecycleHelper != null) {
            lifecycleHelper.pause();
        }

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

        // The receiver is registered before the subclass hook, so onResumeInternal runs with
        // connectivity callbacks already active.
        registerConnectivityReceiver();
        onResumeInternal();
        super.onResume();

        // The helper resumes only after super.onResume(), so it sees the activity in its resumed
        // state.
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

        // The helper is released before the platform teardown; this also creates one if none
        // existed yet.
        getLifecycleHelper().destroy();
        super.onDestroy();
    }

    /**
     * Remove internet broadcast receiver.
     */
    private void unregisterConnectivityReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, for
        // example on a pause with no matching resume. The exception is logged and ignored so that
        // onPause always completes.
        try {
            unregisterReceiver(getConnectivityReceiver());
        } catch (final Exception e) {

            // Logging only happens when the "BA" tag is enabled at ERROR level.
            if (Log.isLoggable("BA", Log.ERROR)) {
                Log.e("BA", "Error - unregister receiver", e);
            }
        }
    }

    /**
     * Register internet broadcast receiver.
     */
    private void registerConnectivityReceiver() {
        final IntentFilter f = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // One receiver instance is registered on each resume and removed on each pause, so
        // registrations stay paired.
        registerReceiver(getConnectivityReceiver(), f);
    }

    /**
     * Shows the dialog unless the activity is finishing.
     * 
     * @param accountDialog
     *            The id of the dialog to show.
     */
    public void showDialogIfActive(final int accountDialog) {
        // Showing a dialog on a finishing activity can fail once its window is gone, so the call
        // is skipped in that case.
        if (!isFinishing()) {
            showDialog(accountDialog);
        }
    }

    /**
     * @return the listener
     */
    private ActivityListener getListener() {

        if (listener == null) {
            listener = new BaseActivityListener(this);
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
        // The order matters: listeners and ad loading run only after the platform has inflated the
        // content view they look up.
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
