package de.torsatec.android.sdt.event;

/**
 * The meaning of what, p1 and p2 is set by each caller.
 */
public interface EventCallback
{
  /**
   * <p>Callback für die Anwendung</p>
   *
   * @param helper the EventAdapterHelper reporting the action
   */
  public void onEventAction(int what, Object p1, Object p2, EventAdapterHelper helper);
}
