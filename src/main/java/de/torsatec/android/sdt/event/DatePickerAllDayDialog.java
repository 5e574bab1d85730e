package de.torsatec.android.sdt.event;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import de.torsatec.sdt.ad.R;

/**
 * Dialog which extends the standard DatePickerDialog
 *   to contain an Allday CheckBox
 */
public class DatePickerAllDayDialog extends DatePickerDialog
{
	private CheckBox allDayCheckBox;
	ToggleListener listener;

	boolean allDay;
	LinearLayout contentLayout;

	/**
	 * In this design setView runs inside the superclass constructor, when this.allDay is still
	 * false.
	 */
	public DatePickerAllDayDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth, boolean allDay)
	{
		super(context, callBack, year, monthOfYear, dayOfMonth);

		this.allDay = allDay;
		// Applies the real value after super returns; the box was built unchecked.
		allDayCheckBox.setChecked(allDay);
	}

	/**
	 * Wraps the picker vertically so the all-day box sits below it.
	 */
	@Override
	public void setView(View datePickerView)
	{
		Context c = getContext();

		/* Wrap the date picker in a layout that also holds the CheckBox */
		contentLayout = new LinearLayout(c, null);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(datePickerView);

		addAllDayCheckBox(contentLayout, this.allDay);
		super.setView(contentLayout);
	}

	public void setListener(ToggleListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Replaces allDayCheckBox on each call, so toggles reach only the newest box.
	 */
	private void addAllDayCheckBox(ViewGroup parent, boolean checked)
	{
		/*Install the CheckBox widget and adds it to the parent layout */
		allDayCheckBox = new CheckBox(getContext());
		allDayCheckBox
				.setText(R.string.edit_event_ganztaegig);
		allDayCheckBox.setChecked(checked);
		allDayCheckBox.setOnCheckedChangeListener(new ToggleChangeListener(this));
		parent.addView(allDayCheckBox);
	}
}
