package de.torsatec.android.sdt;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the OK button of EditAlertActivity only while the field holds a positive whole number,
 * as onCreate does for the value it was started with.
 */
class AlarmTextWatcher implements TextWatcher {

	final EditAlertActivity activity;

	AlarmTextWatcher(EditAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean positive = false;
		try {
			positive = Integer.valueOf(s.toString().trim()) > 0;
		} catch (NumberFormatException e) {
			// not a whole number: OK stays disabled
		}
		activity.okButton.setEnabled(positive);
	}
}
