/*
 * Main screen activity that passes almost all of its work to a MainPresenter. That includes menus,
 * dialogs, activity results, clicks, touch events and connectivity changes. The presenter is
 * created in onCreate and released and cleared in onDestroy. onStart and onResumeInternal create
 * it again whenever it is null. onStop cancels playback. Pause and resume unregister and register
 * the presenter's speech observer. Each resume also checks connectivity, and the calendar is
 * reloaded only when the online state really changed. A LicenseHandler is created on start-up and
 * its check is cancelled on destroy.
 */
package de.torsatec.android.sdt;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import android.app.Dialog;

import de.torsatec.android.sdt.calendar.CalendarAppChooser;
import de.torsatec.android.sdt.license.LicenseHandler;
import de.torsatec.android.util.activity.BaseActivity;
import de.torsatec.android.util.inet.InternetBroadcastReceiver;
import de.torsatec.android.util.pausing.ItemPair;
import de.torsatec.sdt.ad.R;

public class SprichDeinenTerminActivity extends BaseActivity {

	protected ItemPair appComponents;

	private MainPresenter delegate;

	@Override
	protected Integer getLifecycleId() {
		return R.id.adViewTop;
	}

	private LicenseHandler licenseHandler = null;
	Toast toast = null;

	@Override
	public boolean onMenuOpened(final int featureId, final Menu menu) {
		// These menu callbacks assume the presenter exists; they use it without the null checks
		// found in the lifecycle methods.
		return delegate.dataHolder.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		boolean result = false;
		result = delegate.dataHolder.createMenu(menu);
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		delegate.uiHolder.prepareMenu(menu);
		return delegate.dataHolder.updateMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The UI holder is asked first; the data holder only sees the item when the UI holder did
		// not consume it.
		return (delegate.uiHolder.handleMenuItem(item)) || (delegate.dataHolder.onItemSelected(item));
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (delegate != null) {
			delegate.uiHolder.syncDrawerState(savedInstanceState);
		}
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(final int id, final Bundle args) {
		return delegate.sdtHolder.createDialog(id);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
	        final Intent data) {
		// Results are handed only to the presenter, and its return value is not used.
		if (!delegate.onActivityResult(requestCode, resultCode, data)) {

		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appComponents = CalendarAppChooser.setupAppChooser(this);
		// Full-version users get the layout without the ad area.
		setContentView(
		appComponents.secondary.isFullVersion() ? R.layout.activity_main
		        : R.layout.activity_main_ad);
		appComponents.primary.showPendingReportsForActivity(this);
		delegate = new MainPresenter(this, appComponents.secondary);
		delegate.setupStartButton();
		delegate.initialize();

		licenseHandler = getLifecycleHelper();
	}

	protected LicenseHandler getLifecycleHelper() {
		return new LicenseHandler(this);
	}

	/**
	 * Recreates the presenter if a previous onDestroy released it while the activity object is
	 * reused.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (appComponents == null) {
			appComponents = CalendarAppChooser.setupAppChooser(this);
		}
		if (delegate == null) {
			delegate = new MainPresenter(this, appComponents.secondary);
			delegate.setupStartButton();
			delegate.initialize();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (delegate != null)
			delegate.cancelPlayback();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (delegate != null) {
			delegate.release();
			delegate = null;
		}

		if (licenseHandler != null) {
			licenseHandler.cancelCheck();
			licenseHandler = null;
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onConnectivityChanged(
	        final boolean enabled,
	        final String customData) {
		// Acts only on a real change from the stored flag, so repeated checks with the same state,
		// such as the one on every resume, do not reload.
		if (enabled != delegate.settingsHolder.flags.online) {
			delegate.settingsHolder.flags.online = enabled;
			delegate.refreshCalendar();
			delegate.startLoad();
		}
	}

	@Override
	public void onBackPressed() {

		// Back is consumed while the presenter reports items, and only leaves the screen when it
		// has none.
		if (!delegate.hasItems())
			super.onBackPressed();
	}

	@Override
	public void onClick(final View v) {
		delegate.appHolder.onClick(v);

	}

	@Override
	protected void onPauseInternal() {
		if (delegate != null && delegate.speech != null)
			delegate.speech.unregisterObserver();
	}

	@Override
	protected void onResumeInternal() {
		// A null presenter gets a full setup; an existing one only reloads its data.
		if (delegate == null) {
			delegate = new MainPresenter(this, appComponents.secondary);
			delegate.setupStartButton();
			delegate.initialize();
		} else {
			delegate.startLoad();
		}
		if (delegate != null) {
			if (delegate.speech != null)
				delegate.speech.registerObserver();

			// Runs the connectivity handler with the current state on every resume, because
			// changes while paused may have been missed. Any exception from the check is printed
			// rather than thrown.
			try {
				onConnectivityChanged(
				        InternetBroadcastReceiver.isConnected(this),
				        "check on resume");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		// The presenter sees every touch first, and normal dispatch runs only when it did not
		// handle the event.
		boolean result = delegate.onTouch(ev);
		if (!result) {
			result = super.dispatchTouchEvent(ev);
		}
		return result;
	}
}
