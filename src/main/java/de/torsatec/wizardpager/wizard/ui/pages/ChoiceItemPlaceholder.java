/*
 * Declares an empty package-private class with no fields or methods.
 */
package de.torsatec.wizardpager.wizard.ui.pages;

class ChoiceItemPlaceholder
{
}
