/*
 * Makes a long press act like a click by forwarding it to the wrapped listener; returning true
 * consumes the press.
 */
package de.torsatec.android.sdt.tutorial;

import android.view.View;

class PageLongClickListener implements View.OnLongClickListener {

	final TutorialPage2Fragment page;
	final View.OnClickListener clickListener;

	PageLongClickListener(TutorialPage2Fragment page, View.OnClickListener clickListener) {
		this.page = page;
		this.clickListener = clickListener;
	}

	public boolean onLongClick(View view) {
		clickListener.onClick(view);
		return true;
	}
}
