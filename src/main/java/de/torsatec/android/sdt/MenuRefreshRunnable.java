/*
 * Posted to the UI thread after the settings screen returns. It refreshes the adapter and the
 * presenter, then starts the tour.
 */
package de.torsatec.android.sdt;

class MenuRefreshRunnable implements Runnable {

    final MenuHandler menu;

    MenuRefreshRunnable(MenuHandler menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.controller.adapter.notifyDataSetChanged();
        menu.controller.notifyChanged();
        menu.controller.startTour();
    }
}
