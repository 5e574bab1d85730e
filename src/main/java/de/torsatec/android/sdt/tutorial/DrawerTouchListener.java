/*
 * Touch hook on the activity's drawer layout that stops page 3's drawer hint animation as soon as
 * the drawer layout is touched.
 */
package de.torsatec.android.sdt.tutorial;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class DrawerTouchListener implements View.OnTouchListener {

	final TutorialPage3Fragment page;

	DrawerTouchListener(TutorialPage3Fragment page) {
		this.page = page;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		page.drawerView.clearAnimation();
		// Returning false leaves the touch unconsumed, so the drawer layout still gets it.
		return false;
	}
}
