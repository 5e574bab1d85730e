package de.torsatec.android.vactions.voice;

import android.content.res.Resources;

import de.torsatec.android.vactions.core.VoiceCommand;
import de.torsatec.android.vactions.core.VoiceCommandBase;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps VoiceCommands to Resource IDs.
 */
public abstract class VoiceCommandTable extends VoiceCommandBase {

	private static final long serialVersionUID = 2910647259961370292L;

	private Map commandLists;

	private final Resources resources;

	/**
	 * With null resources nothing is loaded, and getCommands returns null.
	 */
	public VoiceCommandTable(Resources resources) {
		this.resources = resources;
		if (this.resources != null) {
			loadCommands();
		}
	}

	@SuppressWarnings("unchecked")
	private void loadCommands() {
		// The result is built in a local map and assigned only when complete, so a failed lookup
		// leaves the previous field unchanged.
		Map newCommandLists = new LinkedHashMap();

		LinkedHashMap commandMap = buildCommandMap();
		VoiceCommand[] commands = VoiceCommand.values();
		for (VoiceCommand command : commands) {
			// The cast unboxes when passed to getStringArray, so a command without a map entry
			// throws a NullPointerException here.
			Integer resourceId = (Integer) commandMap.get(command);
			newCommandLists.put(command, Arrays.asList(resources.getStringArray(resourceId)));
		}
		commandLists = newCommandLists;
	}

	@Override
	protected Map getWordLists() {
		return commandLists;
	}

	/**
	 * @return List of all available commands
	 */
	@Override
	abstract protected Object[] getCandidates();
	
	
	/**
	 * Maps a Resource ID to a VoiceCommand.<br>
	 * The associated resource id must be a String-Array. Example:
	 * <p>
	 * 
	 * <pre>
	 *  &lt;string-array name=&quot;select_resource_id&gt;
	 *    &lt;item&gt;select&lt;/item&gt; 
	 *    &lt;item&gt;chose&lt;/item&gt; 
	 *  &lt;/string-array&gt; 
	 * </pre>
	 * 
	 * @see VoiceCommand
	 */
	public abstract LinkedHashMap buildCommandMap();

}
