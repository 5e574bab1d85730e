/*
 * Routes clicks on page 2's row views to the page's onSkipClick, which picks the tutorial dialog.
 */
package de.torsatec.android.sdt.tutorial;

import android.view.View;

class PageClickListener implements View.OnClickListener {

	final TutorialPage2Fragment page;

	PageClickListener(TutorialPage2Fragment page) {
		this.page = page;
	}

	public void onClick(View view) {
		page.onSkipClick(view);
	}
}
