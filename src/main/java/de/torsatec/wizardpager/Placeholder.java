/*
 * Empty package-private class without members or behaviour.
 */
package de.torsatec.wizardpager;

class Placeholder {
    
}
