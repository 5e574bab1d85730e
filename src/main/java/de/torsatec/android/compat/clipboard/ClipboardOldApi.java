/*
 * Polling backend for android.text.ClipboardManager, which offers no change callback.
 * registerListener starts an AsyncTask that sleeps MAX_INTERVAL_MS and reads the text. Back on the
 * UI thread, the task notifies the listener if the signature differs from
 * lastSignatureFromClipboard, then calls registerListener again. This loops until
 * unregisterListener cancels the task. At most one text entry is exposed.
 */
package de.torsatec.android.compat.clipboard;

import android.content.Context;
import android.os.AsyncTask;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;

final class ClipboardOldApi extends AbstractClipboard {
    private static final String TAG = "ClipboardOldApi";
    private static final int MAX_INTERVAL_MS = 500;
    private final ClipboardManager clipboard;
    private ListenerAsynch listenerThread;
    String lastSignatureFromClipboard;

    public ClipboardOldApi(final Context context,
                           final ClipboardChangedListener clipboardChangedListener) {
        super(context, clipboardChangedListener);
        // An empty string equals createSig of an empty array, so an empty clipboard does not count
        // as a change.
        lastSignatureFromClipboard = "";
        clipboard = ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE));
    }

    @SuppressWarnings("deprecation")
    public String[] getPasteText() {
        final String[] result;
        final CharSequence text = clipboard.getText();
        // isEmpty covers both null and "", so neither case yields {""}.
        if (!TextUtils.isEmpty(text)) {
            result = new String[]{text.toString()};
        } else {
            result = new String[0];
        }
        return result;
    }

    public void clearPrimaryClip() {
        clipboard.setText(null);
    }

    /**
     * Polls the clipboard once after a short delay and then re-registers itself.
     */
    private class ListenerAsynch extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // An interrupt from cancel(true) cuts the sleep short and is only logged; the
            // clipboard is still read once.
            Boolean retval = false;
            if (!isCancelled()) {
                try {
                    Thread.sleep(MAX_INTERVAL_MS);
                } catch (final Exception e) {
                    if (Log.isLoggable(TAG, Log.VERBOSE)) {
                        Log.v(TAG, "doInBackground - ", e);
                    }
                }
                final String[] texts = getPasteText();
                // For example, {"hi"} gives "hi[SDT]", which is unequal to "", so the result is
                // true.
                retval = ((null == lastSignatureFromClipboard) || signatureHasChanged(
                        lastSignatureFromClipboard, texts));
            }
            return retval;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            if (null != result && result) {
                notifyListenerForTextChangedInClipboard();
            }
            registerListener();
        }
    }

    @Override
    protected void registerListener() {
        // Cancels the running task first so repeated calls leave only one poller.
        unregisterListener();
        // The lock is the interned TAG string literal, shared by all instances of this class.
        synchronized (TAG) {
            try {
                listenerThread = new ListenerAsynch();
                listenerThread.execute();
            } catch (final Throwable e) {
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "registerListener - ", e);
                }
            }
        }
    }

    @Override
    protected void unregisterListener() {
        try {
            if (null != listenerThread) {
                listenerThread.cancel(true);
            }
        } catch (final Exception e) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "unregisterListener - ", e);
            }
        }
        listenerThread = null;
    }
}
