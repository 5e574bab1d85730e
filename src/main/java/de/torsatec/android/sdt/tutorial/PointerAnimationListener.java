package de.torsatec.android.sdt.tutorial;

import android.view.animation.Animation;

/**
 * Listens to one 300 ms pointer move; the sequence itself is driven by PointerAnimationCallback,
 * so a single move changes no state.
 */
class PointerAnimationListener implements Animation.AnimationListener {

	final PointerAnimationCallback callback;

	PointerAnimationListener(PointerAnimationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
