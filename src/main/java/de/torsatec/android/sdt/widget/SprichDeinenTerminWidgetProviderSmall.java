/*
 * A provider variant that gives the shared update logic the small widget layout.
 */
package de.torsatec.android.sdt.widget;

import de.torsatec.sdt.ad.R;

public class SprichDeinenTerminWidgetProviderSmall extends SprichDeinenTerminWidgetProviderAbstract {

	@Override
	protected int getLayoutId() {
		return R.layout.widget_provider_layout_small;
	}
}
