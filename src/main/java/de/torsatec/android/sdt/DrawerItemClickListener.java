/*
 * Routes taps on drawer rows by looking up the action id at the tapped position in a parallel
 * list. Either audio item flips the speech toggle. Any other item closes the drawer and then runs
 * the selection. Both are posted as runnables through runOnUiThread.
 */
package de.torsatec.android.sdt;

import android.view.View;
import android.widget.AdapterView;

import de.torsatec.sdt.ad.R;

import java.util.List;

class DrawerItemClickListener implements AdapterView.OnItemClickListener  {

    final NavigationDrawer owner;
    final List items;

    DrawerItemClickListener(NavigationDrawer owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                                long id) {
        final int selectedTagId = (Integer) items.get(position);
        if ((selectedTagId == R.id.drawer_item_tts_on) ||
        		(selectedTagId == R.id.drawer_item_tts_off)) {
			owner.activity.runOnUiThread(new TtsToggleRunnable2(this));
        } else {
            owner.drawerLayout.closeDrawer(owner.drawerView);
            owner.activity.runOnUiThread(new SelectItemRunnable(this, selectedTagId));
        }
    }
}
