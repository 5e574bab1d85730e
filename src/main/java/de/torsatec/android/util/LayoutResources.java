/*
 * Re-exposes five generated layout ids from the app's R class as public int constants of the util
 * package, one per layout.
 */
package de.torsatec.android.util;

import de.torsatec.sdt.ad.R;

/**
 * Layout resource ids used by the utility classes.
 */
public final class LayoutResources {

	public static final int apputils_scrollable_dialog_layout = R.layout.apputils_scrollable_dialog_layout;
	public static final int packagelist_adapter_item_layout = R.layout.packagelist_adapter_item_layout;
	public static final int htmlview_layout = R.layout.htmlview_layout;
	public static final int undobar = R.layout.undobar;
	public static final int activity_main = R.layout.activity_main;
}
