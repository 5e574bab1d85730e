/*
 * Common hook for adapters that redraw after their backing event data changes.
 */
package de.torsatec.android.sdt.event;

public interface DataSetChangeNotifier {
    
    void notifyDataSetChanged();
}
