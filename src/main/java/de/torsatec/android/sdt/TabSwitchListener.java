/*
 * Moves the help pager to the tab's position when a tab is selected, the counterpart of
 * PageSyncListener; unselecting or reselecting a tab needs no action.
 */
package de.torsatec.android.sdt;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.ActionBar.TabListener;

class TabSwitchListener implements TabListener 
{
	final HelpAndTipsActivity activity;

	TabSwitchListener(HelpAndTipsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		this.activity.pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}
}
