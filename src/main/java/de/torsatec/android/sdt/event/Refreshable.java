package de.torsatec.android.sdt.event;

/**
 * Interface for objects needing a refresh call
 */
public interface Refreshable
{
	/** Refreshes the object. **/
	public void refresh();
}
