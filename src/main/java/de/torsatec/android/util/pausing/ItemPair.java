package de.torsatec.android.util.pausing;

import de.torsatec.android.util.preferences.PreferenceStore;

/**
 * A plain pair of public fields with no checks.
 */
public class ItemPair
  {

    public ReminderOption primary;
    public PreferenceStore secondary; 
  }
