/*
 * Bare pair holding an ErrorReporter and a PreferenceStore in public fields, with no logic.
 */
package de.torsatec.android.util.pausing;

import de.torsatec.android.util.prefs.PreferenceStore;

public class ItemPair
  {

    public ErrorReporter primary;
    public PreferenceStore secondary; 
  }
