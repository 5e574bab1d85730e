/*
 * Named commands that an ActionListener receives through onCommand.
 */
package de.torsatec.android.vactions.core;

/**
 * Voice commands.
 */
public enum VoiceCommand {

    help, yes, no, cancel, forward, back, save_business, save, change_date, change_time, change_location, change_description, extend_description, edit, delete, new_event, event, repeat

}
