/*
 * Runnable that shows the controller's bottom bar when run; refresh posts it to the UI thread.
 */
package de.torsatec.android.sdt;

class HideBottomBarTask implements Runnable {

	final StartScreenController owner;

	HideBottomBarTask(StartScreenController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showBottomBar();
	}

}
