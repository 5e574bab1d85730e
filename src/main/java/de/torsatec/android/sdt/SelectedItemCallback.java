/*
 * Tracks the bound item's view holder as the owner's action helper: binding sets it, and unbinding
 * clears it to null whichever holder is unbound.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.event.ItemBindListener;
import de.torsatec.android.sdt.event.ViewHolder;

class SelectedItemCallback implements ItemBindListener {
	final StartScreenController owner;
	
	SelectedItemCallback(StartScreenController model) {
		super();
		owner = model;
	}
	
	@Override
	public void onItemUnbound(ViewHolder h) {
		owner.actionHelper = null;
	}
	
	@Override
	public void onItemBound(ViewHolder h) {
		owner.actionHelper = h;
	}
}
