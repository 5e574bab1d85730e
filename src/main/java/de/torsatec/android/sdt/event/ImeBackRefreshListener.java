/*
 * Closes the helper's current editing item whenever an EditTextSIME reports an edit, ignoring the
 * text.
 */
package de.torsatec.android.sdt.event;

class ImeBackRefreshListener implements EditTextListener
{
  final EventAdapterHelper helper;

  ImeBackRefreshListener(EventAdapterHelper helper)
  {
    this.helper = helper;
  }

  @Override
  public void onTextEdited(EditTextSIME view, String text)
  {
    helper.closeCurrentEditingItem();
  }
}
