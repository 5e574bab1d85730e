/*
 * Click handler that expands an EventAdapter to list every event and then redraws it; nothing here
 * collapses it again.
 */
package de.torsatec.android.sdt.event;

import android.view.View;

class ShowMoreListener implements View.OnClickListener {

    final EventAdapter adapter;

    ShowMoreListener(EventAdapter a) {
        this.adapter = a;
    }

    @Override
    public void onClick(View v) {
        adapter.showAll = true;
        adapter.notifyDataSetChanged();
    }

}
