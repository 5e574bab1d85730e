/*
 * Reacts to a back-key report from an EditTextSIME by closing the helper's current editing item.
 */
package de.torsatec.android.sdt.event;

class ImeBackRefreshListenerTwo implements EditTextListener
{
  final EventAdapterHelper helper;

  ImeBackRefreshListenerTwo(EventAdapterHelper helper)
  {
    this.helper = helper;
  }

  @Override
  public void onTextEdited(EditTextSIME view, String text)
  {
    helper.closeCurrentEditingItem();
  }
}
