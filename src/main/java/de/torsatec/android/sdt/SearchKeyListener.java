/*
 * Detects the release of the search key without acting on it, and returns false so every key goes
 * on to normal handling.
 */
package de.torsatec.android.sdt;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {

	final EditAlertActivity activity;

	SearchKeyListener(EditAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View sender, int keyCode, KeyEvent evt) {
		if (evt.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_SEARCH) {
		}
		return false;
	}
}
