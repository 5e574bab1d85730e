/*
 * Posted task that restarts page 3's drawer hint by clearing any current animation on the drawer
 * view and starting the given animation set.
 */
package de.torsatec.android.sdt.tutorial;

import android.view.animation.AnimationSet;

class StartAnimationRunnable implements Runnable {

	final TutorialPage3Fragment page;
	final AnimationSet animation;

	StartAnimationRunnable(TutorialPage3Fragment page, AnimationSet pointerAnimator) {
		this.page = page;
		animation = pointerAnimator;
	}

	@Override
	public void run() {
		this.page.drawerView.clearAnimation();
		this.page.drawerView.startAnimation(animation);
	}

}
