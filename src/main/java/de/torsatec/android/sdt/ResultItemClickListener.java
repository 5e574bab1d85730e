/*
 * On click, opens the clipboard list with the results held by the enclosing SpeechResultRunnable,
 * but only while the clipboard bar has a speech helper set.
 */
package de.torsatec.android.sdt;

import android.view.View;

class ResultItemClickListener implements View.OnClickListener {

    final SpeechResultRunnable parent;

    ResultItemClickListener(SpeechResultRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.parent.owner.speechHelper != null) {
            parent.parent.owner.showItems(parent.results);
        }
    }

}
