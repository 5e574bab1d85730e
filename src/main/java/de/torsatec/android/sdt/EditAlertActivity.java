/*
 * Screen for editing one alarm offset, which arrives in minutes as a string extra together with an
 * id extra. onCreate parses the minutes and shows them in the largest unit that divides them
 * exactly, from minutes up to weeks, and remembers that unit in unitIndex. finish converts the
 * number the user typed back to minutes using unitIndex and returns it with the id as an OK
 * result. cancelEdit returns only the id as a cancelled result. The unit button, the text watcher
 * and the key listener receive this activity, so they can change the field and unitIndex between
 * those two points.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import de.torsatec.android.sdt.calendar.CalendarAppChooser;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

public class EditAlertActivity extends Activity {

	/**
	 * These keys are used both to read the incoming intent and to write the result intent. The
	 * value is carried as a decimal string of minutes, and the id is echoed back unchanged.
	 */
	public static String extrasStringValue = "de.torsatec.sdt.editalertactivity.EXTRAS_STRING_VALUE";
	public static String extrasStringId = "de.torsatec.sdt.editalertactivity.EXTRAS_STRING_ID";

	Button okButton;

	Button alarmButton;

	private EditText editText;
	private String stringId;

	private Button cancelButton;

	/**
	 * Unit of the number in the edit field: 0 minutes, 1 hours, 2 days, 3 weeks. This is the same
	 * order as the unit labels in the values list, and finish's switch relies on it.
	 */
	int unitIndex = 0;

	/**
	 * Returns null when the extra is missing. If getExtras() fails, for example because it returns
	 * null, the exception is caught and getStringExtra is tried instead. A second failure also
	 * leaves null.
	 */
	private String getExtra(final String name) {
		String edtVal = null;
		try {
			edtVal = getIntent().getExtras().getString(name);
		} catch (Exception e) {
			if (Log.isLoggable("EAA", Log.ERROR)) {
				Log.e("EAA", "EAA", e);
			}
			try {
				edtVal = getIntent().getStringExtra(name);
			} catch (Exception e2) {
				if (Log.isLoggable("EAA", Log.ERROR)) {
					Log.e("EAA", "EAA", e);
				}
			}
		}
		return edtVal;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CalendarAppChooser.setupAppChooserWithoutWindow(this);
		setContentView(R.layout.edit_event_alarm_customize_layout);
		editText = (EditText) findViewById(R.id.alarm_edit);
		alarmButton = (Button) findViewById(R.id.alarm_button);
		okButton = (Button) findViewById(R.id.alarm_ok);
		cancelButton = (Button) findViewById(R.id.alarm_cancel);

		stringId = getExtra(extrasStringId);
		final String extraPassedValue = getExtra(extrasStringValue);
		if (extraPassedValue != null) {
			editText.setText(extraPassedValue);
		}
		final List<String> values = new ArrayList<String>();
		values.add(getString(R.string.edit_event_alarm_minuten));
		values.add(getString(R.string.edit_event_alarm_stunden));
		values.add(getString(R.string.edit_event_alarm_tage));
		values.add(getString(R.string.edit_event_alarm_wochen));

		// An empty or non-numeric value, or no value at all, leaves minuten at 0, so none of the
		// units below is chosen.
		long minuten = 0;
		try {
			minuten = Integer.valueOf(editText.getText().toString());
		} catch (Exception e) {
			if (Log.isLoggable("EAA", Log.ERROR)) {
				Log.e("EAA", "EAA", e);
			}
		}

		// Units cascade only while the division is exact: 1500 minutes gives 25 hours, so the
		// field shows 25 in hours.
		long stunden = 0;
		if (minuten > 0 && minuten % 60 == 0) {
			stunden = minuten / 60;
		}
		long tage = 0;
		// Worked example: 10080 minutes gives 168 hours, then 7 days, then 1 week. 90 minutes is
		// not a whole number of hours, so the chain stops at minutes.
		if (stunden > 0 && stunden % 24 == 0) {
			tage = stunden / 24;
		}

		long wochen = 0;
		if (tage > 0 && tage % 7 == 0) {
			wochen = tage / 7;
		}

		// show the value in the largest unit that is not zero
		if (wochen > 0) {
			alarmButton.setText(getString(R.string.edit_event_alarm_wochen));
			editText.setText(String.valueOf(wochen));
			unitIndex = 3;
		} else if (tage > 0) {
			alarmButton.setText(getString(R.string.edit_event_alarm_tage));
			editText.setText(String.valueOf(tage));
			unitIndex = 2;
		} else if (stunden > 0) {
			alarmButton.setText(getString(R.string.edit_event_alarm_stunden));
			editText.setText(String.valueOf(stunden));
			unitIndex = 1;
		} else if (minuten > 0) {
			alarmButton.setText(getString(R.string.edit_event_alarm_minuten));
			editText.setText(String.valueOf(minuten));
			unitIndex = 0;
		} else {
			// With no positive value, OK starts disabled and unitIndex stays at 0 (minutes).
			okButton.setEnabled(false);
		}

		alarmButton.setOnClickListener(new NextValueClickListener(this, values));
		cancelButton.setOnClickListener(new SaveClickListener(this));
		okButton.setOnClickListener(new CancelClickListener(this));

		editText.addTextChangedListener(new AlarmTextWatcher(this));
		editText.setOnKeyListener(new SearchKeyListener(this));
		editText.requestFocus();
	}

	/**
	 * Every result, OK or cancelled, carries the id back so the caller can tell which alarm was
	 * edited.
	 */
	private Intent buildResultIntent() {
		Intent returnIntent = new Intent();
		if (stringId != null) {
			returnIntent.putExtra(extrasStringId, String.valueOf(stringId));
		}
		return returnIntent;
	}

	/**
	 * Hides the soft keyboard first, because the window token is only valid while the activity is
	 * alive. It then calls super.finish directly, skipping this class's finish and its conversion
	 * to an OK result.
	 */
	final void cancelEdit() {
		InputMethodManager mgr = (InputMethodManager) this
		        .getSystemService(Context.INPUT_METHOD_SERVICE);

		mgr.hideSoftInputFromWindow(editText.getWindowToken(),
		        InputMethodManager.HIDE_IMPLICIT_ONLY);

		final Intent resultIntent = buildResultIntent();

		setResult(RESULT_CANCELED, resultIntent);
		super.finish();
	}

	/**
	 * Converts the field back to minutes. For example, 3 with unitIndex 2 (days) gives 3*60*24 =
	 * 4320. Text that fails to parse, or a result of zero or less, stays at -1 and produces
	 * RESULT_CANCELED with only the id.
	 */
	@Override
	public void finish() {
		final InputMethodManager mgr = (InputMethodManager) this
		        .getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(editText.getWindowToken(),
		        InputMethodManager.HIDE_IMPLICIT_ONLY);

		final Intent resultIntent = buildResultIntent();
		int alarmResult = -1;
		try {
			Integer current = Integer.valueOf(editText.getText().toString());
			switch (unitIndex) {
			case 3: // wochen
				alarmResult = current * 60 * 24 * 7;
				break;
			case 2: // tage
				alarmResult = current * 60 * 24;
				break;
			case 1: // stunden
				alarmResult = current * 60;
				break;
			case 0: // minuten
				alarmResult = current;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			if (Log.isLoggable("EAA", Log.ERROR)) {
				Log.e("EAA", "EAA", e);
			}
		}

		if (alarmResult > 0) {
			resultIntent.putExtra(extrasStringValue, String.valueOf(alarmResult));
			setResult(RESULT_OK, resultIntent);
		} else {
			setResult(RESULT_CANCELED, resultIntent);
		}
		super.finish();
	}

}
