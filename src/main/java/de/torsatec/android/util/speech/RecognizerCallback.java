package de.torsatec.android.util.speech;

import java.util.ArrayList;

/**
 * What the RecognizerHelper reports of one recognition: the input level, the recognized texts, an
 * error, and its start (started true) and end (started false).
 */
public interface RecognizerCallback {

	void onLevel(float level);

	void onResults(ArrayList results);

	void onError(SpeechResult result);

	void onDone(boolean started, SpeechResult result);
}
