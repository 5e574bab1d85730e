/*
 * Turns a click on a clipboard entry into a speech result. It reads the entry's text, runs the
 * callback, and passes an intent carrying the text as EXTRA_RESULTS to the host's handleIntent,
 * then clears the clipboard.
 */
package de.torsatec.android.sdt;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.TextView;

class ItemSelectListener implements AdapterView.OnItemClickListener {

	private final ClipboardBar abstractClipboardBar;
	final Runnable callback;

	ItemSelectListener(ClipboardBar abstractClipboardBar, Runnable callback) {
		this.abstractClipboardBar = abstractClipboardBar;
		this.callback = callback;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		CharSequence text = "";
		boolean trigger = true;
		// A checked row toggles: clicking a row that is already checked unchecks it and sets
		// trigger to false, so nothing is sent.
		if (view instanceof CheckedTextView) {
			CheckedTextView v = (CheckedTextView) view;
			trigger = !v.isChecked();
			v.setChecked(trigger);
			text = v.getText().toString();
		} else if (view instanceof TextView) {
			// Plain text rows always trigger, while other views send an empty string.
			text = ((TextView) view).getText().toString();
		}

		if (trigger) {
			this.callback.run();
			Intent intent = new Intent();
			intent.putExtra(RecognizerIntent.EXTRA_RESULTS,
					new String[] { text.toString() });

			this.abstractClipboardBar.host.handleIntent(intent);
			if (this.abstractClipboardBar.speechHelper != null) {
				this.abstractClipboardBar.speechHelper.clearClipboard();
			}
		}
	}
}
