/*
 * Contract for choosing one result from a list of candidate strings, steered by a filter.
 */
package de.torsatec.android.vactions.core;

import java.util.List;

public interface ActionMatcher {

    public abstract Object match(List matches, ActionFilter filter);
}
