package de.torsatec.android.sdt.tutorial;

import android.view.animation.Animation;

/**
 * Listens to the drawer hint of page 3; the page counts as completed only when the drawer is
 * really shown (onViewShown), so the hint itself changes no state.
 */
class DrawerAnimationListener implements Animation.AnimationListener {

	final TutorialPage3Fragment page;

	DrawerAnimationListener(TutorialPage3Fragment page) {
		this.page = page;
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
