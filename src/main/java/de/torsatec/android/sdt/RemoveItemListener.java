/*
 * Removes the clipboard entry at its captured position and refreshes the adapter, then dismisses
 * the adapter's owner once no entries remain.
 */
package de.torsatec.android.sdt;

import android.view.View;

class RemoveItemListener implements android.view.View.OnClickListener {

  private final ClipboardAdapter abstractClipboardAdapter;
  final int position;

  @Override
  public void onClick(View v) {
    // The position was captured when the row was bound, so it must still be within the range of
    // items.
    this.abstractClipboardAdapter.items.remove(position);
    abstractClipboardAdapter.notifyDataSetChanged();
    boolean empty = this.abstractClipboardAdapter.items.isEmpty();
    if (empty) {
      abstractClipboardAdapter.owner.dismiss();
    }
  }

  RemoveItemListener(ClipboardAdapter abstractClipboardAdapter, int position) {
    this.abstractClipboardAdapter = abstractClipboardAdapter;
    this.position = position;

  }
}
