/*
 * Serializable test of whether a spoken keyword applies to an ActionHandler.
 */
package de.torsatec.android.sdt.speech;

import de.torsatec.android.vactions.core.ActionHandler;

import java.io.Serializable;

public interface Matcher2 extends Serializable {
    public boolean matches(String pKeyword, ActionHandler vac);
}
