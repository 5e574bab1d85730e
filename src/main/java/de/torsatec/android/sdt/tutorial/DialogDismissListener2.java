/*
 * Dismiss hook for page 2's info dialogs that resumes the animation onSkipClick paused, and does
 * nothing if the page has no popupController.
 */
package de.torsatec.android.sdt.tutorial;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnDismissListener {

	final TutorialPage2Fragment page;

	DialogDismissListener2(TutorialPage2Fragment page) {
		this.page = page;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (page.popupController != null)
			page.popupController.resumeAnimation();
	}

}
