/*
 * Shows a single-choice dialog of the clipboard texts passed in the launch intent; if the list
 * extra is missing, it finishes cancelled. The dialog's listeners are built with this activity,
 * and sendClearBroadcast and acceptText are left package-visible. acceptText replaces the stored
 * widget texts with the chosen one and broadcasts the accept action. sendClearBroadcast sends the
 * clear action to this app only.
 */
package de.torsatec.android.sdt.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.torsatec.android.sdt.widget2.WidgetDatabase;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.android.util.pausing.DialogUtils;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;

public class WidgetSDTClipboardActivity extends WidgetBaseActivity {
	private static final String EXTRA_WIDGET_SDT_CLIPBOARD_TEXT_LIST = "de.torsatec.android.sdt.widget.EXTRA_WIDGET_SDT_CLIPBOARD_TEXT_LIST";
	private static final String WIDGET_SDT_CLIPBOARD_ACTION_CLEAR = "de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_CLIPBOARD_CLEAR";
	private static final String WIDGET_SDT_CLIPBOARD_ACTION_ACCEPT = "de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_CLIPBOARD_ACCEPTED";

	@Override
	protected void setupContent(final Bundle bundle) {
		final ArrayList<String> clipboardItems = getIntent().getStringArrayListExtra(EXTRA_WIDGET_SDT_CLIPBOARD_TEXT_LIST);

		final String[] values;
		// A missing extra ends the activity as cancelled, while an empty list still opens the
		// dialog, just with no items.
		if (clipboardItems != null) {
			values = clipboardItems.toArray(new String[clipboardItems.size()]);
			showDialog(values);
		} else {
			finishCancelled();
		}
	}

	/**
	 * A checked item of -1 means nothing is preselected. Because the dialog is cancelable, back or
	 * an outside touch reaches ClipboardCancelListener.
	 */
	private AlertDialog createDialog(final Context context, final String[] values) {
		return DialogUtils.createScrollableBuilder(context, context.getString(R.string.clipboard_dialog_text),
						context.getString(R.string.clipboard_dialog_tilte))
						.setIcon(R.drawable.ic_clipboard_s)
						.setCancelable(true)
						.setNegativeButton(R.string.clipboard_dialog_clear_button, new ClipboardDismissListener(this))
						.setSingleChoiceItems(values, -1, new ClipboardItemClickListener(this, values))
						.setOnCancelListener(new ClipboardCancelListener(this))
						.create();
	}

	private void showDialog(String[] values) {
		// No dialog is created once the activity is finishing; otherwise DialogHolder takes over
		// the new dialog.
		if (!isFinishing()) DialogHolder.replaceDialog(createDialog(this, values));
	}

	final void sendClearBroadcast() {
		Intent i = new Intent();
		// setPackage limits delivery of the clear broadcast to receivers in this app.
		i.setPackage(getPackageName());
		i.setAction(WIDGET_SDT_CLIPBOARD_ACTION_CLEAR);
		sendBroadcast(i);
	}

	void acceptText(String[] values, String currentSelectedText) {
		// A null selection stores an empty list, which removes all stored texts; otherwise the one
		// selected text replaces them.
		ArrayList<String> list = new ArrayList<String>();
		if (currentSelectedText != null) {
			list.add(currentSelectedText);
		}

		WidgetDatabase.replaceTexts(this, list);

		Intent i = createActionIntent();
		i.setAction(WIDGET_SDT_CLIPBOARD_ACTION_ACCEPT);
		sendBroadcast(i);
	}
}
