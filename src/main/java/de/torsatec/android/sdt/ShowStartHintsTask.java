/*
 * Completion task that reloads the start hints list once the content views are hidden; the
 * returned adapter is dropped.
 */
package de.torsatec.android.sdt;

class ShowStartHintsTask implements Runnable {

	final StartScreenController owner;

	ShowStartHintsTask(StartScreenController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadStartHints();
	}

}
