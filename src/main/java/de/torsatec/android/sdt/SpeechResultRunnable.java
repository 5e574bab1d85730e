/*
 * Shows or hides the clipboard bar depending on whether any results arrived. A null or empty array
 * hides it and removes the open listener; otherwise the bar is shown with a
 * ResultItemClickListener that holds these results.
 */
package de.torsatec.android.sdt;

class SpeechResultRunnable implements Runnable {

    final SpeechCallback parent;
    final String[] results;

    SpeechResultRunnable(SpeechCallback parent, String[] results) {
        this.parent = parent;
        this.results = results;
    }

    @Override
    public void run() {
        if (results == null || results.length <= 0) {
            parent.owner.host.tutorial.hideClipboardBar();
            parent.owner.host.tutorial.setClipboardOpenListener(null);
        } else {
            parent.owner.host.tutorial.showClipboardBar();
            parent.owner.host.tutorial.setClipboardOpenListener(new ResultItemClickListener(this));
        }
    }

}
