/*
 * Hides the clipboard bar on click by passing null to hide; unlike FinishRunnable, it does not
 * update the tutorial.
 */
package de.torsatec.android.sdt;

import android.view.View;

class ResetClickListener implements android.view.View.OnClickListener {

  private final ClipboardBar abstractClipboardBar;

  ResetClickListener(ClipboardBar abstractClipboardBar) {
    this.abstractClipboardBar = abstractClipboardBar;
  }

  @Override
  public void onClick(View v) {
    abstractClipboardBar.hide(null);
  }
}
