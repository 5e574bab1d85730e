/*
 * Animation loop for the working state. Each run shows the next frame from workingDrawables in
 * workingView and reposts itself after 150 ms. Once the state is no longer working, the run resets
 * the frame counter and does not repost, which ends the loop.
 */
package de.torsatec.android.vactions.view;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import java.util.Collections;

class WorkingAnimationTask implements Runnable {
	final StartButtonAnimator owner;

	WorkingAnimationTask(StartButtonAnimator owner) {
		super();
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		if (owner.state != ButtonState.working) {
			owner.workingFrame = 0;
		} else {
			boolean shouldShuffle = false;
			// With six frames, counter values 0 to 5 give frames 0 to 5, and 6 wraps back to frame
			// 0.
			int frame = owner.workingFrame % owner.workingDrawables.size();
			if (frame == 0) {
				shouldShuffle = true;
			}
			if (shouldShuffle) {
				// The list is reshuffled in place whenever the frame index is 0, so each cycle of
				// six frames runs in a new order.
				Collections.shuffle(owner.workingDrawables);
			}
			Drawable drawable = (Drawable) owner.workingDrawables.get(frame);
			ImageView imageView = (ImageView) owner.view.workingView;
			imageView.setImageDrawable(drawable);
			imageView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
			imageView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			owner.workingFrame++;
			// Reposts the same runnable instance that setState removes before starting a new
			// working loop.
			owner.workingHandler.postDelayed(owner.workingRunnable, 150);
		}
	}
}
