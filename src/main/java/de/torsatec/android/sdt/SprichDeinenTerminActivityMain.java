/*
 * Subclass of SprichDeinenTerminActivity that adds no behaviour of its own.
 */
package de.torsatec.android.sdt;

public class SprichDeinenTerminActivityMain extends SprichDeinenTerminActivity {

}
