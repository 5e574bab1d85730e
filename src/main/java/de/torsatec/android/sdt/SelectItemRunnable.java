/*
 * Runs a chosen drawer item on the UI thread, then refreshes the drawer list and its items, in
 * that order.
 */
package de.torsatec.android.sdt;

class SelectItemRunnable implements Runnable {
	
	final DrawerItemClickListener listener;
	final int itemId;

	SelectItemRunnable(DrawerItemClickListener listener, int itemId) {
		this.listener = listener;
		this.itemId = itemId;
	}

	@Override
	public void run() {
		listener.owner.controller.appHolder.handleDrawerItem(itemId);
    	listener.owner.refreshDrawerList();
    	listener.owner.populateDrawerItems();
	}
}
