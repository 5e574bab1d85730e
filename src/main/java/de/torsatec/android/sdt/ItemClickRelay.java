/*
 * Forwards a click on a row view to the adapter's item click listener, passing the parent, view
 * and position captured at construction.
 */
package de.torsatec.android.sdt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class ItemClickRelay implements android.view.View.OnClickListener {

  private final ClipboardAdapter abstractClipboardAdapter;
  final int position;
  final ViewGroup parent;
  final android.view.View view;

  ItemClickRelay(ClipboardAdapter abstractClipboardAdapter, ViewGroup parent, View view, int position) {
    this.abstractClipboardAdapter = abstractClipboardAdapter;
    this.parent = parent;
    this.view = view;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // The parent is cast to AdapterView, so it must be one; the position is passed as both
    // position and id.
    abstractClipboardAdapter.listener.onItemClick((AdapterView<?>) parent, view, position, position);
  }
}
