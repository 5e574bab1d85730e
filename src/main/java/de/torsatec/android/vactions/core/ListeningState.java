/*
 * Hooks around listening: ActionStarter calls begin before invisible recognition, and suspension
 * is a plain flag for callers to set and read.
 */
package de.torsatec.android.vactions.core;

/**
 * The listening state of an activity.
 */
public interface ListeningState {

    public abstract void begin();

    public abstract void end();

    /* property getter/setters */

    public abstract boolean isSuspended();

    public abstract void setSuspended(boolean suspended);
}
