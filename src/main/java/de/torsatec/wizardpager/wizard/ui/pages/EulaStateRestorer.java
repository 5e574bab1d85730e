/*
 * Re-checks the agreement box from the value stored under "_" in the page data, treating a missing
 * value as not agreed.
 */
package de.torsatec.wizardpager.wizard.ui.pages;

import de.torsatec.wizardpager.wizard.model.pages.EulaPage;

class EulaStateRestorer implements Runnable
{
	final EulaPageFragment	fragment;
	
	EulaStateRestorer(final EulaPageFragment fragment) { this.fragment = fragment; }
	
	@Override
	public void run()
	{
		final String key = "_";
		final boolean bool = ((EulaPage) fragment.page).getData().getBoolean(key, false);
		fragment.agreementCheckBox.setChecked(bool);
	}
}
