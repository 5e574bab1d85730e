/*
 * Hosts the tutorial and hands clicks, configuration changes, drawer sync and the exit menu item
 * to a TutorialManager. The manager is created in onCreate or on resume, and it is released and
 * cleared on pause or destroy. The handlers check it for null because no manager exists between
 * pause and resume. Its active state follows network connectivity, and finishing always reports
 * RESULT_OK.
 */
package de.torsatec.android.sdt;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import de.torsatec.android.sdt.calendar.CalendarAppChooser;
import de.torsatec.android.sdt.tutorial.TutorialManager;
import de.torsatec.android.util.activity.BaseActivity;
import de.torsatec.android.util.inet.InternetBroadcastReceiver;
import de.torsatec.android.util.pausing.ItemPair;
import de.torsatec.sdt.ad.R;

/**
 * Diese Aktivität enthält das Tutorial.
 */
public class TutorialActivity extends BaseActivity {
	TutorialManager tutorialHelper;
	ItemPair provider;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.provider = CalendarAppChooser.setupAppChooser(this);
		setTheme(R.style.ThemeStandardNew);
		setContentView(R.layout.tutorial_pager_layout);
		getSupportActionBar().setTitle(R.string.tutorial_show_label);
		if (tutorialHelper == null)
		{
			tutorialHelper = new TutorialManager(this);
			// Connectivity is applied immediately so the new manager starts in the matching active
			// state without waiting for a broadcast.
			onConnectivityChanged(InternetBroadcastReceiver.isConnected(this), "");
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseTutorial();
	}

	@Override
	public void onClick(View sender) {
		if (tutorialHelper != null)
			tutorialHelper.onClick(sender);
	}

	private void releaseTutorial() {
		if (tutorialHelper != null) {
			tutorialHelper.release();
			tutorialHelper = null;
		}
	}

	@Override
	public void finish() {
		// An empty result intent with RESULT_OK is set on every finish that goes through this
		// method.
		setResult(RESULT_OK, new Intent());
		super.finish();
	}

	@Override
	public void onConnectivityChanged(boolean isConnected, String receiverName) {
		if (tutorialHelper != null) {
			try {
				// Any exception from setActive is logged under TUTA and swallowed, so a
				// connectivity change does not propagate an exception from here.
				tutorialHelper.setActive(isConnected);
			} catch (Exception e) {
				if (Log.isLoggable("TUTA", Log.ERROR)) {
					Log.e("TUTA", "internetConnectionStatusChanged", e); //$NON-NLS-1$
				}
			}
		}
	}

	@Override
	protected void onPauseInternal() {
		releaseTutorial();
	}

	@Override
	protected void onResumeInternal() {
		// After a pause has released the manager, a new one is built and its pages are initialized
		// before connectivity is applied again.
		if (tutorialHelper == null)
			tutorialHelper = new TutorialManager(this);
		if (tutorialHelper != null)
			tutorialHelper.initPages();
		onConnectivityChanged(InternetBroadcastReceiver.isConnected(this), "");
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if (tutorialHelper != null)
			tutorialHelper.onConfigChanged(config);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (tutorialHelper != null) {
			tutorialHelper.syncDrawerState(savedInstanceState);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.tutorial_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed = false;
		// Only the exit item is handled here; any other item returns false and passes on to
		// default handling.
		if (item.getItemId() == R.id.tutorial_menu_exit) {
			tutorialHelper.onSkipConfirmed();
			processed = true;
		}
		return processed;
	}
}
