/*
 * Feeds the help pager from a fixed list of fragments and a parallel array of titles. Positions
 * index both, so the titles array needs at least as many entries as the fragment list.
 */
package de.torsatec.android.sdt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

class HelpPagerAdapter extends FragmentStatePagerAdapter {
	final HelpAndTipsActivity activity;
	final List fragments;
	final String[] titles;

	HelpPagerAdapter(HelpAndTipsActivity activity, FragmentManager fm, List fragments, String[] titles) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
		this.titles = titles;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return fragments.size();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
	 */
	@Override
	public Fragment getItem(int index) {
		return (Fragment)this.fragments.get(index);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getPageTitle(int)
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// A position with no matching title throws ArrayIndexOutOfBoundsException.
		return this.titles[position];
	}
}
