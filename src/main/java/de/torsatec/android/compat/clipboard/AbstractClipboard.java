/*
 * Base for clipboard backends: it keeps the Context and an optional change listener, forwards
 * change notifications from subclasses to that listener, and wraps the abstract register and
 * unregister hooks in final startListening and stopListening methods. Static helpers join text
 * arrays into one signature string so successive clipboard states can be compared.
 */
package de.torsatec.android.compat.clipboard;

import android.content.Context;
import android.text.TextUtils;

abstract class AbstractClipboard implements IClipboard {
    private final Context context;
    private final ClipboardChangedListener clipboardChangedListener;

    public AbstractClipboard(Context context,
                             ClipboardChangedListener clipboardChangedListener) {
        this.context = context;
        this.clipboardChangedListener = clipboardChangedListener;
    }

    protected final Context getContext() {
        return context;
    }

    /**
     * Never returns null: without a listener each call builds a new no-op one, which is not
     * cached, so notify paths need no null checks.
     */
    protected final ClipboardChangedListener getClipboardChangedListener() {
        if (null == clipboardChangedListener) {
            return new ClipboardChangedListener() {
                public void clipboardPrimaryClipCleared() {
                }

                public void clipboardChanged() {
                }
            };
        }
        return clipboardChangedListener;
    }

    public void notifyListenerForTextChangedInClipboard() {
        getClipboardChangedListener().clipboardChanged();
    }

    /**
     * Start listening for clipboard changes
     */
    public final void startListening() {
        registerListener();
    }

    /**
     * Stop listening for clipboard changes
     */
    public final void stopListening() {
        unregisterListener();
    }

    public abstract void clearPrimaryClip();

    @SuppressWarnings("FinalizeDeclaration")
    @Override
    protected void finalize() throws Throwable {
        stopListening();
        super.finalize();
    }

    protected abstract void registerListener();

    protected abstract void unregisterListener();

    static boolean signatureHasChanged(final String mLastSignature, final String[] input) {
        return signatureHasChanged(mLastSignature, createSig(input));
    }

    /**
     * String.valueOf turns a null old signature into "null", which never equals a createSig result
     * because those are empty or end in [SDT], so a null old signature always reads as changed.
     */
    static boolean signatureHasChanged(final String mLastSignature, final String mNewSig) {
        return String.valueOf(mLastSignature).compareTo(mNewSig) != 0;
    }

    /**
     * Appends [SDT] after every element, so {"a","b"} gives "a[SDT]b[SDT]" while {"ab"} gives
     * "ab[SDT]"; null elements become "null", and a null or empty array gives an empty string.
     */
    static String createSig(final String[] input) {
        final StringBuilder sb = new StringBuilder();
        if (null != input) {
            for (int i = 0, length = input.length; i < length; i++) {
                sb.append(String.valueOf((Object) input[i]));
                sb.append("[SDT]");
            }
        }
        return sb.toString();
    }

    /**
     * True for null, an empty array, or elements that are all null or empty; the loop stops at the
     * first non-empty one.
     */
    static boolean isEmpty(final String[] input) {
        boolean result = true;
        int i = 0;
        if (null != input) {
            for (int length = input.length; i < length; i++) {
                if (!TextUtils.isEmpty(input[i])) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }
}
