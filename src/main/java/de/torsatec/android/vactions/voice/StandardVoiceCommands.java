/*
 * Supplies the standard voice command table, in which every VoiceCommand value is a candidate and
 * each is mapped to a string-array resource holding its spoken words. When given non-null
 * Resources, the VoiceCommandTable constructor calls buildCommandMap and reads every array, so the
 * word lists are ready once construction ends.
 */
package de.torsatec.android.vactions.voice;

import android.content.res.Resources;

import de.torsatec.android.resources.StringResources;
import de.torsatec.android.vactions.core.VoiceCommand;

import java.util.LinkedHashMap;

public class StandardVoiceCommands extends VoiceCommandTable {

	private static final long serialVersionUID = -4109151251029890401L;

	
	@Override
	protected Object[] getCandidates() {
		return allCommands();
	}

	public StandardVoiceCommands(Resources resources) {
		super(resources);
	}
	
	
	/**
	 * Called from the superclass constructor before any subclass field is initialized, so it uses
	 * only static resource ids. The base class looks up every VoiceCommand value here, so each
	 * value needs an entry; the LinkedHashMap keeps insertion order.
	 */
	@Override
	public LinkedHashMap buildCommandMap() {
		LinkedHashMap map = new LinkedHashMap();
		
		map.put(VoiceCommand.yes, StringResources.voicecommand_standard_yes);
		map.put(VoiceCommand.no, StringResources.voicecommand_standard_no);
		map.put(VoiceCommand.cancel, StringResources.voicecommand_standard_cancel);
		map.put(VoiceCommand.forward, StringResources.voicecommand_standard_forward);
		map.put(VoiceCommand.back, StringResources.voicecommand_standard_backward);
		map.put(VoiceCommand.save_business, StringResources.voicecommand_standard_save_as_business);
		map.put(VoiceCommand.save, StringResources.voicecommand_standard_save);
		
		map.put(VoiceCommand.change_date, StringResources.voicecommand_standard_change_date);
		map.put(VoiceCommand.change_time, StringResources.voicecommand_standard_change_time);
		map.put(VoiceCommand.change_location, StringResources.voicecommand_standard_change_location);
		map.put(VoiceCommand.change_description, StringResources.voicecommand_standard_change_description);
		map.put(VoiceCommand.extend_description, StringResources.voicecommand_standard_extend_description);
		
		map.put(VoiceCommand.edit, StringResources.voicecommand_standard_edit);
		map.put(VoiceCommand.delete, StringResources.voicecommand_standard_delete);
		map.put(VoiceCommand.repeat, StringResources.voicecommand_standard_repeat);
		
		map.put(VoiceCommand.new_event, StringResources.voicecommand_standard_new_event);
		map.put(VoiceCommand.event, StringResources.voicecommand_standard_event);
		
		map.put(VoiceCommand.help, StringResources.voicecommand_standard_help);
		return map;
	}

	
	/**
	 * Returns all enum constants in declaration order; getCandidates delegates here, so overriding
	 * this changes the candidates.
	 */
	protected VoiceCommand[] allCommands() {
		return VoiceCommand.values();
	}
	
}
