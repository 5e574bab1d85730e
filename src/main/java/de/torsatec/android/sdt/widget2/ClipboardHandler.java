/*
 * Watches the clipboard and offers its texts in a single-choice dialog on the activity. A change
 * notice from ClipboardListener runs checkClipboard, which closes any open dialog, asks the
 * callback whether to go on, and if so posts a ShowDialogTask to the UI thread that builds and
 * shows the dialog. Picking an item clears the clipboard and hands the text to the callback; the
 * default callback passes it to the activity's onActivityResult. The dialog field is shared with
 * the listeners and the default callback, which read or dismiss it.
 */
package de.torsatec.android.sdt.widget2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.util.Log;

import de.torsatec.android.compat.clipboard.ClipboardCompat;
import de.torsatec.android.compat.clipboard.IClipboard;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.android.util.pausing.DialogUtils;
import de.torsatec.sdt.ad.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ClipboardHandler {

	private final Activity activity;

	/**
	 * Set once by initClipboard; it stays null if ClipboardCompat construction threw, and the
	 * methods that use it then raise NullPointerException.
	 */
	private IClipboard clipboard;

	private IClipboard.ClipboardChangedListener listener;

	private ClipboardCallback callback;

	/**
	 * The dialog currently built, or null; package-visible so DefaultClipboardCallback can dismiss
	 * it.
	 */
	AlertDialog dialog;

	public ClipboardHandler(Activity activity, ClipboardCallback callback) {
		this.activity = activity;
		this.callback = callback;
		initClipboard();
	}

	private IClipboard.ClipboardChangedListener getListener() {
		if (listener == null) {
			listener = new ClipboardListener(this);
		}

		return listener;
	}

	private void initClipboard() {
		try {
			clipboard = new ClipboardCompat(activity, getListener());
		} catch (Exception e) {
			if (Log.isLoggable("CPH", Log.ERROR)) {
				Log.e("CPH", "clipboard - ", e);
			}
		}
	}

	public String[] getPasteTexts() {
		return clipboard.getPasteText();
	}

	/**
	 * The current content is checked once before listening, so text already on the clipboard is
	 * offered without waiting for a change.
	 */
	public void startWatching() {
		checkClipboard();
		clipboard.startListening();
	}

	private AlertDialog buildDialog(final Context context, final String[] pasteTexts) {
		final String cancel = context.getString(R.string.clipboard_dialog_text);
		final String title = context.getString(R.string.clipboard_dialog_tilte);

		// The cancel string becomes the builder's message text, no item is preselected (-1), and
		// each listener holds this handler so clicks route back here.
		final AlertDialog.Builder dialog = DialogUtils.createScrollableBuilder(context, cancel, title).setIcon(R.drawable.ic_clipboard_s).setCancelable(true).setNegativeButton(R.string.clipboard_dialog_clear_button, new ClearClickListener(this)).setSingleChoiceItems(pasteTexts, -1, new ClipboardItemClickListener(this, pasteTexts)).setOnCancelListener(new DialogCancelListener(this));

		return dialog.create();
	}

	public void clearClipboard() {
		clipboard.clearPrimaryClip();

		if (callback != null) {
			callback.onClipboardCleared();
		}
	}

	/**
	 * Kept in the field so the next checkClipboard can dismiss it before a new one replaces it.
	 */
	final void showDialog(final String[] pasteTexts) {
		dialog = buildDialog(activity, pasteTexts);
		DialogHolder.replaceDialog(dialog);
	}

	/**
	 * The activity receives selectedText under EXTRA_RESULTS. Its own
	 * onActivityResult is called by reflection with request code 4445 and RESULT_OK.
	 * getDeclaredMethod looks only at the activity's own class, so if that class does not declare
	 * the method, the call fails and is only logged.
	 */
	void deliverResult(final String[] pasteTexts, String selectedText) {
		Activity a = activity;
		try {
			Intent intent = new Intent();

			ArrayList<String> results = new ArrayList<String>();
			// Wrapped in a one-item list because EXTRA_RESULTS is written as a string list.
			results.add(selectedText);

			intent.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results);

			Method m = a.getClass().getDeclaredMethod("onActivityResult", new Class[]{int.class, int.class, Intent.class});
			m.setAccessible(true);
			m.invoke(a, new Object[]{4445, Activity.RESULT_OK, intent});
		} catch (Exception e) {
			if (Log.isLoggable("CPH", Log.ERROR)) {
				Log.e("CPH", "onClick - ", e);
			}
		}
	}

	/**
	 * The task is skipped while the activity is finishing, so no dialog is built for a closing
	 * activity.
	 */
	private void runIfAlive(Runnable r) {
		if (!activity.isFinishing()) {
			activity.runOnUiThread(r);
		}
	}

	/**
	 * A DefaultClipboardCallback is created lazily when none was given; clearClipboard reads the
	 * field directly and so does not reach this default.
	 */
	final ClipboardCallback getCallback() {
		if (callback == null) {
			callback = new DefaultClipboardCallback(this);
		}

		return callback;
	}

	final void checkClipboard() {
		// Read outside the try, so an exception from the clipboard read goes to the caller rather
		// than being logged.
		final String[] pasteTexts = clipboard.getPasteText();

		// The old dialog is closed before the callback runs, so an outdated list is never left
		// open.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		try {
			// Anything thrown by the callback or while posting is logged and not passed back to
			// the clipboard listener.
			boolean proceed = getCallback().onPasteTextUpdated(pasteTexts);

			if (proceed) {
				postShowDialog(pasteTexts);
			}
		} catch (Throwable t) {
			if (Log.isLoggable("CPH", Log.ERROR)) {
				Log.e("CPH", "run - getTextFromClipboard", t);
			}
		}
	}

	public void postShowDialog(final String[] pasteTexts) {
		runIfAlive(new ShowDialogTask(this, pasteTexts));
	}
}
