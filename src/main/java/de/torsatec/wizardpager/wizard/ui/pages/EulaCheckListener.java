/*
 * Writes the agreement checkbox state into the EULA page data under "_", the key EulaStateRestorer
 * reads back, and notifies the page on each change.
 */
package de.torsatec.wizardpager.wizard.ui.pages;

import android.widget.CompoundButton;

import de.torsatec.wizardpager.wizard.model.pages.EulaPage;

class EulaCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final EulaPageFragment	fragment;
	
	EulaCheckListener(final EulaPageFragment fragment) { this.fragment = fragment; }
	
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		((EulaPage) fragment.page).getData().putBoolean("_", isChecked);
		((EulaPage) fragment.page).notifyDataChanged();
	}
}
