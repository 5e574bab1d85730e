/*
 * Shows help and tips as two swipeable pages with matching action bar tabs. onCreate builds two
 * fragments and two tab titles in the same order. It hands the fragments to a pager adapter and
 * attaches listeners: one for page changes, which also gets the action bar, and one shared by both
 * tabs. The options menu adds a close item that finishes the activity.
 */
package de.torsatec.android.sdt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import de.torsatec.android.sdt.calendar.CalendarAppChooser;
import de.torsatec.android.util.activity.BaseActivity;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

public class HelpAndTipsActivity extends BaseActivity {

	ViewPager pager;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CalendarAppChooser.setupAppChooser(this);
		setContentView(R.layout.help_tips_view_layout);

		// The title order must match the fragment order below, because tab i and page i stand for
		// the same content.
		final String[] tabValues =
		        new String[] { getString(R.string.help_dialog_title),
		                getString(R.string.info_tipps_title) };

		final List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(HelpFragment.newInstance(this));
		fragments.add(TipsFragment.newInstance(this));

		final ActionBar actionBar = getSupportActionBar();
		// Tab navigation mode must be set before addTab is used, or the tabs are not shown as
		// tabs.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		pager = (ViewPager) findViewById(R.id.help_tips_pager);

		// The page-change listener is installed before the adapter, so page events from the first
		// layout already reach it.
		pager.setOnPageChangeListener(new PageSyncListener(this, actionBar));

		HelpPagerAdapter helpPagerAdapter =
		        new HelpPagerAdapter(this, getSupportFragmentManager(), fragments,
		                tabValues);
		pager.setAdapter(helpPagerAdapter);

		TabSwitchListener tabSwitchListener = new TabSwitchListener(this);

		for (String tabName : tabValues) {
			final ActionBar.Tab tab =
			        actionBar.newTab().setText(tabName)
			                .setTabListener(tabSwitchListener);

			actionBar.addTab(tab);
		}

	}

	/**
	 * The close item finishes the activity, but the return value is still whatever the base class
	 * answered.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result = super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.help_and_tips_menu_close) {
			finish();
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		this.getMenuInflater().inflate(R.menu.help_and_tips_menu, menu);
		return true;
	}

	/**
	 * Clicks, pause and resume hooks and connectivity changes need no handling on this screen.
	 */
	@Override
	public void onClick(final View v) {

	}

	@Override
	protected void onPauseInternal() {

	}

	@Override
	protected void onResumeInternal() {

	}

	@Override
	public void onConnectivityChanged(final boolean enabled,
	        final String customData) {

	}

}
