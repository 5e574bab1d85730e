/*
 * Callback for page 2's pointer sequence. While each view animates, it slides the tutorial pointer
 * in 300 ms from its last position to a point near that view's bottom edge. When the sequence
 * ends, it sets animationStarted on the page and posts a ResetPageRunnable.
 */
package de.torsatec.android.sdt.tutorial;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import de.torsatec.android.util.animation.SequenceCallback;
import de.torsatec.sdt.ad.R;

class PointerAnimationCallback implements SequenceCallback {

	final Page2EventListener outer;

	PointerAnimationCallback(Page2EventListener outer) {
		this.outer = outer;
	}

	@Override
	public void onSequenceStart(View view) {
		outer.page.pointerAnimating = true;
	}

	@Override
	public void onViewAnimating(View view) {
		outer.page.pointerAnimating = true;
		if (outer.page.pointer == null) {
			outer.page.pointer = (ImageView) outer.page.root
					.findViewById(R.id.tut_2_image_pointer);
		}
		if (outer.page.pointer != null) {
			outer.page.pointer.clearAnimation();
			int[] location = new int[2];
			view.getLocationInWindow(location);
			// The target y puts the pointer's bottom at the view's bottom, then 30 px higher: a
			// view at y 400 that is 60 tall, with a 100-tall pointer, gives 400 - 100 + 60 - 30 =
			// 330.
			location[1] -= outer.page.pointer.getMeasuredHeight();
			location[1] += view.getHeight();
			location[1] -= 30;
			// On the first step the pointer's own window position is the start point.
			if (outer.page.pointerPosition == null) {
				int[] current = new int[2];
				outer.page.pointer.getLocationInWindow(current);
				outer.page.pointerPosition = current;
			}

			TranslateAnimation translation = new TranslateAnimation(
					outer.page.pointerPosition[0], location[0],
					outer.page.pointerPosition[1], location[1]);

			translation.setDuration(300L);

			// Fill-after keeps the pointer drawn at the target after the slide ends.
			translation.setFillAfter(true);
			translation
					.setAnimationListener(new PointerAnimationListener(this));
			outer.page.pointer.startAnimation(translation);
			// Remembered so the next step starts where this one ends.
			outer.page.pointerPosition = location;
		}
	}

	@Override
	public void onSequenceEnd(View view) {
		if (!outer.page.animationStarted) {
			outer.page.animationStarted = true;
		}
		view.post(new ResetPageRunnable(this));
	}

}
