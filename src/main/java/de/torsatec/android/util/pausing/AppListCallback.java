/*
 * Marker interface extending ResultCallback for app-list results, adding no members of its own.
 */
package de.torsatec.android.util.pausing;

import de.torsatec.android.util.task.ResultCallback;

public interface AppListCallback<T> extends ResultCallback<T>
  {
    
  }
