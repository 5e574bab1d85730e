/*
 * Reports whether a feature is enabled; isEnabled always returns true.
 */
package de.torsatec.android.sdt;

import android.app.Activity;

public class FeatureGate {

  private final Activity activity;

  public FeatureGate(Activity activity) {
    this.activity = activity;
  }

  public boolean isEnabled() {
    return true;
  }

}
