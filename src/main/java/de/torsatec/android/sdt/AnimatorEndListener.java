/*
 * When one view's fade ends, takes the first view left in the shared list, removes it and asks the
 * animator to animate it next, chaining views until the list is empty.
 */
package de.torsatec.android.sdt;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class AnimatorEndListener extends AnimatorListenerAdapter {
	final AnimateViewRunnable runner;
	
	AnimatorEndListener(AnimateViewRunnable r) {
		super();
		runner = r;
	}
	
	@Override
	public void onAnimationEnd(Animator animator) {
		View view = null;
		if (runner.views != null && !runner.views.isEmpty()) {
			view = (View)runner.views.get(0);
		}
		if (view != null) {
			runner.views.remove(view);
			runner.host.animateItems(runner.reverse, view, runner.views);
		}
	}
}
