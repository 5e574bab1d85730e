/*
 * Holds optional voice settings; a null field means unset, so applySettings and saveSettings leave
 * that value as it is.
 */
package de.torsatec.android.vactions.voice;

import de.torsatec.android.util.speech.Gender;

import java.util.List;
import java.util.Locale;

public class Settings {

	public Boolean speechDialog;
	
	public Boolean tts;
	
	public Boolean ttsOnline;
	
	public Locale locale;

	public Boolean notificationSound;
	
	public Gender gender;

	public Integer maxResults;
	
	public List items;

}
