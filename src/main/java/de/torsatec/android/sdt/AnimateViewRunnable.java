package de.torsatec.android.sdt;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

/**
 * Animates one view, then hands the rest of the list on so the views move one after another.
 */
class AnimateViewRunnable implements Runnable {
	final BottomBarAnimator host;
	final View view;
	final long duration;
	final float alpha;
	final List views;
	final boolean reverse;
	
	AnimateViewRunnable(BottomBarAnimator target, View view, long duration, float alpha, List views, boolean reverse) {
		super();
		this.host = target;
		this.view = view;
		this.duration = duration;
		this.alpha = alpha;
		this.views = views;
		this.reverse = reverse;
	}
	
	@Override
	public void run() {
		// Fluent chain on NineOldAndroids' view property animator; the listener passed
		// in runs once this view's animation ends.
		ViewPropertyAnimator.animate(view).setDuration(duration).alpha(alpha).setListener(new AnimatorEndListener(this)).start();
	}
}
