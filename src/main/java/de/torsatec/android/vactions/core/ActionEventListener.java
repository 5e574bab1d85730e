package de.torsatec.android.vactions.core;

/**
 * An action event listener.
 */
public interface ActionEventListener extends ActionListener {


}
