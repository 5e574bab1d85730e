/*
 * Finishes a hide animation by making the animated view GONE and then running an optional
 * completion task, such as the hints reload passed down from StartScreenController.hideAllViews.
 */
package de.torsatec.android.sdt;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final StartScreenController owner;

	final View view;

	final Runnable endAction;

	HideAnimationListener(StartScreenController owner, View view, Runnable endAction) {
		this.owner = owner;
		this.view = view;
		this.endAction = endAction;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Set before endAction runs, so the completion task already sees the view out of layout.
		view.setVisibility(View.GONE);

		if (endAction != null) {
			endAction.run();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
