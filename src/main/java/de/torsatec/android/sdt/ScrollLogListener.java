/*
 * Scroll listener that only writes a debug line under tag FAVSL for each state change and each
 * scroll event, and changes nothing.
 */
package de.torsatec.android.sdt;

import android.util.Log;
import android.widget.AbsListView;

class ScrollLogListener implements AbsListView.OnScrollListener {
	final StartScreenController owner;
	
	ScrollLogListener(StartScreenController controller) {
		super();
		owner = controller;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		Log.d("FAVSL", "onScrollStateChanged");
	}
	
	@Override
	public void onScroll(AbsListView view, int start, int length, int count) {
		Log.d("FAVSL", "onScroll");
	}
}
