/*
 * Mutable settings read by AppointmentFactory.applyConfig, where a null field means "read the
 * engine's current value back" rather than "override it".
 */
package de.torsatec.android.vactions.core;

import de.torsatec.android.util.speech.DisplayMode;
import de.torsatec.android.util.speech.Gender;
import de.torsatec.android.util.speech.SpeechMode;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class FactoryConfig implements Serializable {

	private static final long serialVersionUID = 1791312883612578981L;

	public Locale locale;
	public SpeechMode audioMode;
	public DisplayMode visibility;
	public Gender voice;
	public Integer timeout;
	public Integer maxResults;

	public List phrases;
}
