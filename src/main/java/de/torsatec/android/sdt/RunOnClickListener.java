/*
 * On click, asks the clipboard bar for a speech callback with a null argument and runs it at once.
 */
package de.torsatec.android.sdt;

import android.view.View;

class RunOnClickListener implements android.view.View.OnClickListener {

  private final ClipboardBar abstractClipboardBar;

  RunOnClickListener(ClipboardBar abstractClipboardBar) {
    this.abstractClipboardBar = abstractClipboardBar;
  }

  @Override
  public void onClick(View v) {
    Runnable createSpeechCallback = this.abstractClipboardBar.createSpeechCallback(null);
    createSpeechCallback.run();

  }
}
