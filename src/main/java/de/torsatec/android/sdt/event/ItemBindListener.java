package de.torsatec.android.sdt.event;

/**
 * Callback on item bind and unbind.
 */
public interface ItemBindListener
{

  /**
   * Called with the holder of a row that was bound; the unbind call follows for the same holder.
   */
  void onItemBound(ViewHolder viewHolder);

  void onItemUnbound(ViewHolder viewHolder);
}
