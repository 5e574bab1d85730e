package de.torsatec.android.util.speech;

import java.io.Serializable;

/**
 * Generic interface for transforming a text id into a
 * {@link java.lang.String} text for the {@link SpeechManager}.
 */
public interface TextProvider extends Serializable {

	/**
	 * Method for getting the text of the given id.
	 */
	String getText(int textId);
}
