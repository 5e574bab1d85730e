/*
 * Start button view that defaults to toggle mode and turns one click listener into listeners for
 * both inner buttons. Each state method builds a small task and runs it on the Activity's UI
 * thread, so it can be called from recognition callbacks on other threads. The context must be an
 * Activity.
 */
package de.torsatec.android.vactions.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class NStartButtonView extends NStartButtonBaseView {

	boolean checkedState;
	CompoundButton.OnCheckedChangeListener checkedChangeListener = null;
	OnClickListener clickListener2 = null;

	public NStartButtonView(Context context) {
		super(context);
		// Replaces the button mode set by the base constructor with toggle mode.
		this.setButtonMode(ViewType.togglebutton);
	}

	public NStartButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setButtonMode(ViewType.togglebutton);
	}

	/**
	 * Set the button mode, that can be toggle or standard (click by click).
	 * 
	 * @param mode
	 *            see {@link ViewType} to choose.
	 */
	public void setButtonMode(ViewType mode) {
		// A null mode falls back to toggle mode instead of reaching setMode.
		if (null == mode)
			setButtonMode(ViewType.togglebutton);
		else
			setMode(mode);
	}

	public boolean isChecked() {
		// Returns the stored field, which this class never sets itself.
		return this.checkedState;
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		// The listener is wrapped for both the toggle's checked change and the plain button's
		// click, so it fires in either mode; the layout itself gets no click listener.
		this.checkedChangeListener = new ToggleCheckedListener(this, this,
				onClickListener);
		super.setToggleButtonOnCheckedChangeListener(this.checkedChangeListener);
		this.clickListener2 = new ToggleClickListener(this, this,
				onClickListener);
		super.setButtonOnClickListener(this.clickListener2);
	}

	public void resetState() {
		Activity activity = (Activity) getContext();

		ResetStateTask task = new ResetStateTask(this);

		activity.runOnUiThread(task);
	}

	public void setStatusText(String string) {
		super.setStatus(string);
	}

	final void notifyStateChanged() {
		// Returns the animator to idle after work, on the UI thread.
		SetIdleAfterWorkTask task = new SetIdleAfterWorkTask(this);
		Activity activity = (Activity) getContext();
		activity.runOnUiThread(task);
	}

	public void onIdle() {
		SetIdleTask task = new SetIdleTask(this);
		Activity activity = (Activity) getContext();
		activity.runOnUiThread(task);
	}

	public void onSpeakingStart() {
		StartSpeakingTask task = new StartSpeakingTask(this);

		Activity activity = (Activity) this.getContext();
		activity.runOnUiThread(task);
	}

	public void onSpeakingEnd() {
		StopListeningTask task = new StopListeningTask(this);

		Activity activity = (Activity) getContext();
		activity.runOnUiThread(task);
	}

	public void onListeningStart() {
		StartListeningTask task = new StartListeningTask(this);

		Activity activity = (Activity) this.getContext();
		activity.runOnUiThread(task);
	}

	public void onLevelUi(float level) {
		SetLevelTask task = new SetLevelTask(this, level);

		Activity activity = (Activity) this.getContext();
		activity.runOnUiThread(task);
	}

	public void onWorkingStart() {
		StartWorkingTask task = new StartWorkingTask(this);

		Activity activity = (Activity) this.getContext();
		activity.runOnUiThread(task);
	}
}
