/*
 * Empty final class declaring no fields or methods.
 */
package de.torsatec.wizardpager;

public final class WizardDefaults {
    
}
