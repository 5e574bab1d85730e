/*
 * Hides the clipboard bar through the host's tutorial once the clipboard has been cleared.
 */
package de.torsatec.android.sdt;

class SpeechDoneRunnable implements Runnable {

    final SpeechCallback owner;

    SpeechDoneRunnable(SpeechCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.host.tutorial.hideClipboardBar();
    }

}
