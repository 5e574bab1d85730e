/*
 * Animation loop for the speaking state. Each run shows the next frame from the animator's
 * speakingDrawables in speakingView and reposts itself after 80 ms. Once the state is no longer
 * speaking, the run resets the frame counter and does not repost, which ends the loop.
 */
package de.torsatec.android.vactions.view;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import java.util.Collections;

class SpeakingAnimationTask implements Runnable {
	final StartButtonAnimator owner;

	SpeakingAnimationTask(StartButtonAnimator owner) {
		super();
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		if (owner.state != ButtonState.speaking) {
			owner.speakingFrame = 0;
		} else {
			boolean shouldShuffle = false;
			// The counter grows without bound and the modulo wraps it. With four frames, counter
			// values 0 to 3 give frames 0 to 3, and 4 gives frame 0 again.
			int frame = owner.speakingFrame % owner.speakingDrawables.size();
			if (frame == 0) {
				shouldShuffle = true;
			}
			if (shouldShuffle) {
				// The shuffle reorders the shared list in place at the start of each cycle, so
				// every cycle shows the frames in a new order.
				Collections.shuffle(owner.speakingDrawables);
			}
			Drawable drawable = (Drawable) owner.speakingDrawables.get(frame);
			ImageView imageView = (ImageView) owner.view.speakingView;
			imageView.setImageDrawable(drawable);
			imageView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
			imageView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			owner.speakingFrame++;
			owner.speakingHandler.postDelayed(owner.speakingRunnable, 80);
		}
	}
}
