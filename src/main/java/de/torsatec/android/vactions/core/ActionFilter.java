package de.torsatec.android.vactions.core;

/**
 * An action filter.
 */
public interface ActionFilter {

	/**
	 * Tests the specified candidate; true stops the match without a result.
	 */
	public abstract boolean accept(Object action);
}
