package de.torsatec.android.vactions.view;

import android.view.View;

/**
 * Polls the level every 50 ms while listening and switches to the recording look once the level
 * jumps.
 */
class ListeningAnimationTask implements Runnable {
	final StartButtonAnimator owner;
	// level seen on the previous run, null before the first run
	private Float previousLevel;
	/**
	 * Once true, stays true until the state leaves listening.
	 */
	private boolean locked;

	ListeningAnimationTask(StartButtonAnimator owner) {
		super();
		this.owner = owner;
		this.previousLevel = null;
	}

	@Override
	public void run() {
		if (owner.state != ButtonState.listening) {
			this.previousLevel = null;
			this.locked = false;
			// Leaving listening resets the jump detection so the next listening session starts
			// unlocked.
			owner.setIdleBackground();
		} else {
			// a rise of 7 or more switches to recording until listening ends
			if (!locked && (this.previousLevel == null || owner.level - this.previousLevel < 7.0f)) {
				owner.setActiveBackground();
			} else {
				owner.setActiveRecordingBackground();
				locked = true;
			}

			this.previousLevel = owner.level;

			if (locked) {
				if (owner.view.levelMeter.getVisibility() != View.VISIBLE) {
					owner.view.levelMeter.setVisibility(View.VISIBLE);
				}
			} else {
				if (owner.view.levelMeter.getVisibility() != View.GONE) {
					owner.view.levelMeter.setVisibility(View.GONE);
				}
			}

			if (locked) {
				if (owner.view.levelMeter.getVisibility() != View.VISIBLE) {
					owner.view.levelMeter.setVisibility(View.VISIBLE);
				}
				// convert the logarithmic level to a linear scale
				float levelPowered = (float) (Math.pow(10, owner.level / 10.0) * 10);
				float level = (float) (levelPowered / 1.5);
				owner.view.levelMeter.setLevel((int) (level * 1.5));
			}

			owner.listeningHandler.postDelayed(owner.listeningRunnable, 50);
		}
	}

}
