/*
 * Third tutorial page, review-only, that draws attention to the activity's drawer. Each selection
 * builds a one-second slide of the drawer view that plays out and back once. It is started 500 ms
 * later from the controller's handler. Deselecting the page or touching the drawer layout clears
 * the slide. Once the page's view is shown, animationDone marks the page as completed.
 */
package de.torsatec.android.sdt.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import de.torsatec.sdt.ad.R;

public class TutorialPage3Fragment extends TutorialPage {

	View drawerView;

	boolean animationDone;

	/**
	 * Slide distance as a fraction of the drawer's own width: 0.6 moves a 300 px wide drawer 180
	 * px right before it returns.
	 */
	private static final float P3_MAX_1_COMPLETE = 0.6f;

	@Override
	public void onPageDeselected(int position) {
		super.onPageDeselected(position);
		if (this.drawerView != null)
			this.drawerView.clearAnimation();
		// Also drops a start task still waiting from onPageSelected.
		if (controller != null && controller.handler != null)
			controller.handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		AnimationSet pointerAnimator = new AnimationSet(true);
		TranslateAnimation translation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
				P3_MAX_1_COMPLETE, TranslateAnimation.ABSOLUTE, 0.0f,
				TranslateAnimation.ABSOLUTE, 0.0f);
		translation.setDuration(1000);
		translation.setFillAfter(false);
		// One reverse repeat plays the slide out and back, 2000 ms in all, and without fill-after
		// the drawer ends at its own position.
		translation.setRepeatCount(1);
		translation.setRepeatMode(TranslateAnimation.REVERSE);
		DrawerAnimationListener callback = new DrawerAnimationListener(this);
		translation.setAnimationListener(callback);
		pointerAnimator.addAnimation(translation);
		controller.handler.postDelayed(new StartAnimationRunnable(this, pointerAnimator), 500);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.tutorial_page_3, container, false);
		// The drawer is looked up in the activity rather than in this page's layout, so the
		// activity's views must already exist here.
		this.drawerView = getActivity().findViewById(R.id.drawer_view);
		getActivity().findViewById(R.id.main_drawer_layout).setOnTouchListener(
				new DrawerTouchListener(this));
		return root;
	}

	@Override
	public void onViewShown(View view) {
		super.onViewShown(view);
		view.clearAnimation();
		// Showing the view is enough to complete the page, whether or not the slide has played.
		this.animationDone = true;
		notifyNavigated();
	}

	@Override
	public void onViewHidden(View view) {
		super.onViewHidden(view);
	}

	@Override
	public boolean isCompleted() {
		return this.animationDone;
	}

	@Override
	public boolean isReviewOnly() {
		return true;
	}

	@Override
	public int getTitleRes() {
		return R.string.tut3_ab_title;
	}

	@Override
	public boolean canSkip() {
		return false;
	}

}
