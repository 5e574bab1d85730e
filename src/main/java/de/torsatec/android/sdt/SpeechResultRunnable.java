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
        // A null or empty result set resets the tutorial and removes the button listener, so stale
        // results are not offered.
        if (results == null || results.length <= 0) {
            parent.owner.host.tutorial.reset();
            parent.owner.host.tutorial.setButtonListener(null);
        } else {
            parent.owner.host.tutorial.showResults();
            parent.owner.host.tutorial.setButtonListener(new ResultItemClickListener(this));
        }
    }

}
