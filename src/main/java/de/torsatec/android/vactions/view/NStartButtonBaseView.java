/*
 * Compound view for the voice start button: it inflates a layout with a plain button, a toggle
 * button, a status line with a progress bar, state overlays and a level meter, and shows one of
 * the two buttons according to the mode. Construction reads the status-text attribute, looks up
 * the child views and wires forwarding listeners, then creates the StartButtonAnimator that every
 * state method drives. Text and visibility updates cast the context to an Activity and run on its
 * UI thread.
 */
package de.torsatec.android.vactions.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.torsatec.android.R;
import de.torsatec.android.util.pausing.DrawableHelper;

public class NStartButtonBaseView extends LinearLayout {

	protected ViewType mode;
	protected OnClickListener clickListener;
	protected CompoundButton.OnCheckedChangeListener checkedListener;
	
	View containerView;
	View statusView;
	TextView statusText;
	ProgressBar progressBar;
	NStartButtonLevelMeterView levelMeter;
	

	View speakingView;

	View workingView;

	View glowLeft;
	View glowRight;
	/**
	 * Defaults to true, so the status views show unless the styled attribute turns them off.
	 */
	boolean statusTextEnabled = true;
	private Button nStartButton;
	private ToggleButton nStartToggleButton;
	/**
	 * The button that click, enable and background calls act on; applyMode sets it, and it is null
	 * until then.
	 */
	private View activeButtonView = null;
	private final Context context;
	private StartButtonAnimator stateNotifier;

	protected NStartButtonBaseView(Context context) {
		super(context);
		this.context = context;
		initViews();
		setupListeners();
	}
	
	/**
	 * Attributes must be read before initViews and setupListeners, because those use
	 * statusTextEnabled to set visibilities.
	 */
	protected NStartButtonBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		readAttributes(attrs);

		initViews();
		setupListeners();
	}
	
	private void readAttributes(AttributeSet attrs) {
		if (!this.isInEditMode()) {
			TypedArray typedArray = this.context.obtainStyledAttributes(attrs,
					R.styleable.NStartButtonView);

			if (null != typedArray) {
				// Index 0 of the NStartButtonView styleable holds the status-text flag; a missing
				// value keeps it enabled.
				this.statusTextEnabled = typedArray.getBoolean(0, true);
			}
			
			typedArray.recycle();
		}
	}

	private ToggleButton getNStartToggleButton() {
		if (null == this.nStartToggleButton) {
			this.nStartToggleButton = (ToggleButton) findViewById(R.id.nstarttogglebutton);
		}

		return this.nStartToggleButton;
	}

	private Button getNStartButton() {
		if (null == this.nStartButton) {
			this.nStartButton = (Button) findViewById(R.id.nstartbutton);
		}

		return this.nStartButton;
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.nstartbuttonview_layout, this);
		
		// In the layout editor only the layout is inflated, and the child view fields stay null.
		if (!this.isInEditMode()) {
			this.containerView = findViewById(R.id.nstartbutton_container);
			
			this.statusView = findViewById(R.id.nstartbuttonview_statusview);
			this.statusText = (TextView) findViewById(R.id.nstartbuttonview_status);
			this.progressBar = (ProgressBar) findViewById(R.id.nstartbuttonview_progressbar);
	
			this.speakingView = findViewById(R.id.nstartbuttonview_button_speaking);
			this.workingView = findViewById(R.id.nstartbuttonview_button_working);
			
			this.glowLeft = findViewById(R.id.nstartbuttonview_underlay_glow_left);
			this.glowRight = findViewById(R.id.nstartbuttonview_underlay_glow_right);
			
			this.speakingView.setTag("nstartbuttonview_button_speaking");
			this.workingView.setTag("nstartbuttonview_button_working");
			
			this.levelMeter = (NStartButtonLevelMeterView) findViewById(R.id.nstartbuttonview_button_levelmeter);
		}
	}

	private void setupListeners() {
		if (!this.isInEditMode()) {
			
			// With status text off, the status views are removed from the layout, but the progress
			// bar only becomes invisible and keeps its space.
			this.statusView.setVisibility(this.statusTextEnabled ? View.VISIBLE : View.GONE);
			this.statusText.setVisibility(this.statusTextEnabled ? View.VISIBLE : View.GONE);
			this.progressBar.setVisibility(this.statusTextEnabled ? View.VISIBLE : View.INVISIBLE);
	
			this.speakingView.setVisibility(View.INVISIBLE);
			this.workingView.setVisibility(View.INVISIBLE);
			
			// One forwarder serves the container and both overlays, so a click on any of them
			// reaches the same handler.
			OnClickListener clickForwarder = new ButtonClickForwarder(this);
			
			this.containerView.setOnClickListener(clickForwarder);
			this.speakingView.setOnClickListener(clickForwarder);
			this.workingView.setOnClickListener(clickForwarder);
	
			setToggleButtonOnCheckedChangeListener(new CheckedChangeForwarder(this));
			setButtonOnClickListener(new ClickListenerForwarder(this));
	
			// Sets the initial mode and activeButtonView; this must happen before any enable,
			// disable or click call, since those use activeButtonView.
			setMode(ViewType.button);
			
			this.stateNotifier = new StartButtonAnimator(this.context, this);
		}
	}
	
	protected void setStatus(int resourceId) {
		if (statusTextEnabled) {
			String status = this.context.getString(resourceId);
	
			setStatus(status);
		}
	}
	
	protected void setStatus(String status) {
		// Throws ClassCastException unless the view was created with an Activity context.
		Activity activity = (Activity)this.context;
		
		SetTextTask task = new SetTextTask(this, status);
		
		activity.runOnUiThread(task);
	}	

	public void setEnabledStatusText(boolean enabled) {
		this.statusTextEnabled = enabled;
		
		// Only enabling posts a visibility update; disabling just clears the flag and leaves the
		// current visibilities as they are.
		if (this.statusTextEnabled) {
			
			Activity activity = (Activity)this.context;
			UpdateVisibilityTask task = new UpdateVisibilityTask(this);
			activity.runOnUiThread(task);
		}
	}

	public ViewType getMode() {
		return mode;
	}
	
	protected void setMode(boolean toggleMode) {
		setMode(toggleMode ? ViewType.button : ViewType.togglebutton);
	}
	
	protected void setMode(ViewType mode) {
		// The layout is reapplied when either mode is null or the mode changes, so the first call
		// always applies and repeating the current mode does nothing.
		boolean applyDiff = true;
		
		if (null != this.mode && (null != mode))
			applyDiff = mode.compareTo(this.mode) != 0;
		
		this.mode = mode;
		
		if (applyDiff)
			applyMode();
	}
	
	private void applyMode() {
		if (!this.isInEditMode()) {
			switch (this.mode) {
				case togglebutton:
					getNStartToggleButton().setVisibility(VISIBLE);
					getNStartButton().setVisibility(GONE);
					break;
				
				case button:
					getNStartToggleButton().setVisibility(GONE);
					getNStartButton().setVisibility(VISIBLE);
					break;
					
				// Demo mode shows the plain button and disables it; activeButtonView is updated
				// first so the plain button is the one disabled.
				case demo:
					getNStartToggleButton().setVisibility(GONE);
					getNStartButton().setVisibility(VISIBLE);
					this.activeButtonView = getActiveButtonView();
					disableButton();
					break;
					
				default:
					getNStartToggleButton().setVisibility(GONE);
					getNStartButton().setVisibility(VISIBLE);
					break;
			}
		}
		
		// Runs for every mode, even in edit mode, so activeButtonView follows the mode after each
		// apply.
		this.activeButtonView = getActiveButtonView();
	}

	protected void startListening() {
		// Feeds a zero sample to the animator; this sets the progress to 10, which the
		// setProgress(0) call below then resets.
		updateLevel(0);
		
		// Show caption TextView, ProgressBar
		if (statusTextEnabled) {
			this.progressBar.setVisibility(View.VISIBLE);
			this.progressBar.setProgress(0);
		}
		
		this.stateNotifier.setState(ButtonState.listening);
	}
	
	protected void updateLevel(float levels) {
		this.stateNotifier.setLevel(levels);
		
		if (statusTextEnabled) {
			// Progress is 10 * 10^(levels/10): levels 0 gives 10, 10 gives 100 and -10 gives 1,
			// and the int cast drops fractions.
			double log = Math.pow(10.0D, levels / 10.0D);
			int val = (int) (10.0D * log);
			this.progressBar.setProgress(val);
		}
	}
	
	protected void stopListening() {
		this.stateNotifier.setState(ButtonState.idle);

		// Hide caption TextView, ProgressBar
		if (statusTextEnabled) {
			this.progressBar.setVisibility(View.INVISIBLE);
		}
	}
	
	protected void startSpeaking() {
		this.stateNotifier.setState(ButtonState.speaking);
	}

	protected void setIdle() {
		this.stateNotifier.setState(ButtonState.idle);
	}

	protected void startWorking() {
		this.stateNotifier.setState(ButtonState.working);
	}
	
	protected void setIdleAfterWork() {
		this.stateNotifier.setState(ButtonState.idle);
	}
	
	protected void setChecked(boolean checked) {
		// Unchecking also forces the animator to idle before the toggle changes; checking only
		// sets the toggle.
		if (!checked)
			setIdle();
		
		setToggleButtonChecked(checked);
	}

	void setButtonBackgroundResource(int resid) {
		this.activeButtonView.setBackgroundResource(resid);
	}
	
	void setButtonBackgroundDrawable(Drawable d) {
		
		DrawableHelper.setViewBackground(this.activeButtonView, d);
	}
	
	void setButtonOnClickListener(OnClickListener listener) {
		getNStartButton().setOnClickListener(listener);
	}

	void setToggleButtonOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listener) {
		getNStartToggleButton().setOnCheckedChangeListener(listener);
	}

	void setToggleButtonChecked(boolean checked) {
		getNStartToggleButton().setChecked(checked);
	}

	public void disableButton() {
		if (activeButtonView.isEnabled()) {
			activeButtonView.setEnabled(false);
		}
	}
	
	public void enableButton() {
		if (!activeButtonView.isEnabled()) {
			activeButtonView.setEnabled(true);
		}
	}
	
	public View getActiveButtonView() {
		Button result;

		// Every mode except togglebutton, demo included, uses the plain button; a ToggleButton is
		// itself a Button.
		switch (this.mode) {
			case togglebutton:
				result = getNStartToggleButton();
				break;
	
			default:
				result = getNStartButton();
					
				break;
		}
		
		return result;
	}
	
	@Override
	public boolean performClick() {
		// Delegates so that a programmatic click runs the visible button's listener rather than
		// this layout's.
		return activeButtonView.performClick();
	}
}
