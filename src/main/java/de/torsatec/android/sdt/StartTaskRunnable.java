/*
 * Creates a ClipboardHandler for the bar's activity and request, stores it as the bar's
 * speechHelper, and starts watching. Other runnables later read that field.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.widget2.ClipboardCallback;
import de.torsatec.android.sdt.widget2.ClipboardHandler;

class StartTaskRunnable implements Runnable {

  private final ClipboardBar abstractClipboardBar;
  private final ClipboardCallback request;

  StartTaskRunnable(ClipboardBar abstractClipboardBar, ClipboardCallback request) {
    this.abstractClipboardBar = abstractClipboardBar;
    this.request = request;
  }

  @Override
  public void run() {
    this.abstractClipboardBar.speechHelper = new ClipboardHandler(this.abstractClipboardBar.activity, request);
    this.abstractClipboardBar.speechHelper.startWatching();
  }
}
