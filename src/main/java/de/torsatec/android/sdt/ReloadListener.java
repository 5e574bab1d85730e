/*
 * Refresh hook given to the event adapters; it cancels any playback in the controller's model and
 * does nothing while the model is null.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.event.Refreshable;

class ReloadListener implements Refreshable {

	final StartScreenController owner;

	ReloadListener(StartScreenController owner) {
		this.owner = owner;
	}

	@Override
	public void refresh() {
		if (owner.model != null) {
			owner.model.cancelPlayback();
		}
	}
}
