/*
 * Runnable that stores a level when built and passes that same value to the view's updateLevel
 * when run.
 */
package de.torsatec.android.vactions.view;

class SetLevelTask implements Runnable {
	final NStartButtonView view;
	final float level;

	SetLevelTask(NStartButtonView view, float level) {
		super();
		this.view = view;
		this.level = level;
	}

	@Override
	public void run() {
		view.updateLevel(level);
	}
}
