package de.torsatec.android.util.pausing;

import android.widget.TextView;

/**
 * Row cache for AppListAdapter.getView: holds the owning adapter and the row's two TextViews, and
 * is stored as the row view's tag, with position starting at -1.
 */
class ViewHolder
  {
    final AppListAdapter owner;
    
    TextView titleView;
    TextView subtitleView;
    
    int position;
    
    ViewHolder(AppListAdapter owner)
      {
        this.owner=owner;
        this.position = -1;
      }
    
  }
