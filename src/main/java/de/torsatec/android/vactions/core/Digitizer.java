package de.torsatec.android.vactions.core;

import java.io.Serializable;

/**
 * Optional hook of a prompt for the recognized texts; the prompts are built without one.
 */
public interface Digitizer extends Serializable {
}
