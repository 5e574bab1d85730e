package de.torsatec.android.util.speech;

/**
 * The outcome of one recognition: its status and, for an error, the SpeechRecognizer error code.
 */
public class SpeechResult {

	private final SpeechStatus status;
	public final int errorCode;

	public SpeechResult(SpeechStatus status, int errorCode) {
		this.status = status;
		this.errorCode = errorCode;
	}

	public SpeechStatus getStatus() {
		return status;
	}
}
