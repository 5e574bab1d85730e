/*
 * Voice callback whose done and ready events both make the presenter notify a change; exceptions
 * from that are printed and swallowed, and waiting does nothing.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.vactions.voice.Callback;

class DispatchCallback implements Callback {
	final ActionDispatcher dispatcher;
	
	DispatchCallback(ActionDispatcher disp) {
		dispatcher = disp;
	}
	
	@Override
	public void onDone() {
		try {
			dispatcher.presenter.notifyChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onReady() {
		try {
			dispatcher.presenter.notifyChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onWaiting() {
	}
}
