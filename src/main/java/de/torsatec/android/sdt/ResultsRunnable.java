/*
 * Decides what the clipboard bar shows: the given urls if there are any, otherwise the
 * speechHelper's paste texts, shown through the tutorial's bar. If there is nothing to show, it
 * hides the bar and refreshes the status.
 */
package de.torsatec.android.sdt;

class ResultsRunnable implements Runnable {

  private final ClipboardBar abstractClipboardBar;
  final String[] urls;

  ResultsRunnable(ClipboardBar abstractClipboardBar, String[] urls) {
    this.abstractClipboardBar = abstractClipboardBar;
    this.urls = urls;
  }

  @Override
  public void run() {

    final String[] args;
    // An empty urls array counts as none, so the paste texts are used instead.
    if (urls != null && urls.length > 0) {
      args = urls;
    } else {
      if (abstractClipboardBar.speechHelper != null) {
        args = abstractClipboardBar.speechHelper.getPasteTexts();
      } else {
        args = null;
      }
    }

    if (args != null && args.length > 0) {
      abstractClipboardBar.host.tutorial.showClipboardBar();
      abstractClipboardBar.showItems(args);
    } else {
      abstractClipboardBar.host.tutorial.hideClipboardBar();
      abstractClipboardBar.host.dialogs.refreshStatus();

    }

  }
}
