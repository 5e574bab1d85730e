package de.torsatec.android.sdt;

import android.view.animation.Animation;

/**
 * Runs the follow-up action on the UI thread once the show animation of the events has ended.
 */
class ShowEventsAnimationListener implements Animation.AnimationListener {
	final StartScreenController owner;
	final Runnable endAction;

	ShowEventsAnimationListener(StartScreenController owner, Runnable endAction) {
		this.owner = owner;
		this.endAction = endAction;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (endAction != null) {
			owner.activity.runOnUiThread(endAction);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
