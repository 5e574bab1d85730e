/*
 * Links an AppointmentManager to a start button found in the activity by id and shows a two-line
 * status text on that button. The constructor registers wrappers without delegates for state,
 * recognition and level events; the set methods register fresh wrappers around caller listeners
 * through the same super methods. The wrappers call back into the handler, the start button and
 * the two line setters, each of which rebuilds the full text.
 */
package de.torsatec.android.vactions.voice;

import android.app.Activity;
import android.os.Handler;

import de.torsatec.android.vactions.core.ActionEventListener;
import de.torsatec.android.vactions.core.ActivityResultListener;
import de.torsatec.android.vactions.core.VoiceStateListener;
import de.torsatec.android.vactions.view.NStartButtonView;

import java.util.Locale;

public abstract class VoiceActionsView extends AppointmentManager {

    /**
     * Bound to the looper of the constructing thread; the recognition wrapper posts its button
     * changes to it.
     */
    final Handler handler = new Handler();

    private static final long serialVersionUID = -5294323960244671050L;

    final NStartButtonView startButton;
	
	private VoiceStateListener actionListener;
    private ActionEventListener recognitionListener;
    private ActivityResultListener ttsListener;
	
    private String statusLine;
    private String detailLine;

    public VoiceActionsView(Activity activity, Locale lang, int startButtonId) {

        super(activity, lang);

        // The button must already be in the activity's layout, because the wrappers call it
        // directly.
        startButton = (NStartButtonView) activity.findViewById(startButtonId);

        bindListeners();
    }

	private void bindListeners() {
		super.registerStateListener(wrapActionListener(null));
        super.registerObserver(wrapRecognitionListener(null));
        super.registerHandler(wrapTtsListener(null));
	}

	public void setActionListener(VoiceStateListener listener) {
		super.registerStateListener(wrapActionListener(listener));
	}
	
	public void setProcessListener(ActionEventListener listener) {
		super.registerObserver(wrapRecognitionListener(listener));	
	}
	
	public void setLevelListener(ActivityResultListener listener) {
		super.registerHandler(wrapTtsListener(listener));
	}
	
	private VoiceStateListener wrapActionListener(VoiceStateListener listener) {
		actionListener = new ActionListenerWrapper(this, listener);
		return actionListener;
	}

	private ActivityResultListener wrapTtsListener(ActivityResultListener listener) {
		ttsListener = new TtsListenerWrapper(this, listener);
		return ttsListener;
	}
	
	private ActionEventListener wrapRecognitionListener(ActionEventListener listener) {
		recognitionListener = new RecognitionListenerWrapper(this, listener);
		return recognitionListener;
	}
	
	/**
	 * The status line comes first, then a newline, then the detail line; a null line leaves its
	 * part empty, so with only a detail set the text starts with the newline.
	 */
	private void updateStatusText() {
		StringBuilder sb = new StringBuilder();
		if (statusLine != null) sb.append(statusLine);
		sb.append("\n");
		if (detailLine != null) sb.append(detailLine);
		
		startButton.setStatusText(sb.toString());
	}
	
	void setStatusLine(String line) {
		statusLine = line;
		updateStatusText();
	}
	
	void setDetailLine(String line) {
		detailLine = line;
		updateStatusText();
	}
}
