package de.torsatec.wizardpager.wizard.ui;

/**
 * Callback for page touches on a StepPagerStrip.
 */
public interface OnPageSelectedListener {
	/**
	 * Called when one of the pages in the StepPagerStrip has been selected.
	 * 
	 * @param position
	 *            The selected page position.
	 */
	void onPageSelected(int position);
}
