/*
 * Bundles a helper reference with a mutable Calendar and a boolean flag.
 */
package de.torsatec.android.sdt.event;

import java.util.Calendar;

class DateHolder
{
  final EventAdapterHelper helper;
  Calendar calendar;
  boolean flag;

  DateHolder(EventAdapterHelper helper)
  {
    this.helper = helper;
  }
}
