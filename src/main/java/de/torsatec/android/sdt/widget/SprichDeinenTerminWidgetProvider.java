/*
 * A concrete provider that returns -1 as its layout id, which onUpdate passes unchanged into
 * RemoteViews.
 */
package de.torsatec.android.sdt.widget;

public class SprichDeinenTerminWidgetProvider extends SprichDeinenTerminWidgetProviderAbstract {

	@Override
	protected int getLayoutId() {
		return -1;
	}
}
