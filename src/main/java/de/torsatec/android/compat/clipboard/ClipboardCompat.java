/*
 * Picks a clipboard backend at runtime and post-processes what it returns. The constructor tries
 * ClipboardNewApi, then ClipboardOldApi, by reflection, and falls back to an inert implementation,
 * so clipboard is never null once constructed. Backends report to innerClipboardChangedListener,
 * which forwards a change to the caller's listener only when the joined text signature differs
 * from the last one seen. getPasteText caps each entry at MAXLEN characters and runs it through
 * CamelCaseSplitter with a space separator.
 */
package de.torsatec.android.compat.clipboard;

import android.content.Context;
import android.util.Log;

import de.torsatec.android.text.CamelCaseSplitter;

import java.lang.reflect.Constructor;

public class ClipboardCompat implements IClipboard {
    private static final String TAG = "CC";
    private static final int MAXLEN = 1024;
    private final Context mContext;
    private IClipboard clipboard = null;
    private ClipboardChangedListener clipboardChangedListener;
    /**
     * Handed to the backend in place of the caller's listener so repeated notifications with
     * unchanged text are dropped; clear events pass through unfiltered.
     */
    private final ClipboardChangedListener innerClipboardChangedListener = new ClipboardChangedListener() {
        public void clipboardPrimaryClipCleared() {
            getClipboardChangedListener().clipboardPrimaryClipCleared();
        }

        public void clipboardChanged() {
            if (hasReallyChanged()) {
                getClipboardChangedListener().clipboardChanged();
            }
        }
    };
    /**
     * Signature from the last hasReallyChanged call; it is null after clearPrimaryClip, which
     * makes the next check report a change.
     */
    private String lastClipboardEntry;

    public ClipboardCompat(final Context context,
                           final ClipboardChangedListener clipboardChangedListener) {
        mContext = context;
        this.clipboardChangedListener = clipboardChangedListener;
        // Runs after mContext is assigned, because createInstance passes it to the backend
        // constructor.
        initClipboardImpl();
    }

    /**
     * Unlike the base class, the no-op replacement is stored, so later calls return the same
     * object.
     */
    final ClipboardChangedListener getClipboardChangedListener() {
        if (null == clipboardChangedListener) {
            clipboardChangedListener = new ClipboardChangedListener() {
                public void clipboardPrimaryClipCleared() {
                }

                public void clipboardChanged() {
                }
            };
        }
        return clipboardChangedListener;
    }

    private void initClipboardImpl() {
        if (null == clipboard) {
            clipboard = createInstance("de.torsatec.android.compat.clipboard.ClipboardNewApi");
            if (null == clipboard) {
                clipboard = createInstance("de.torsatec.android.compat.clipboard.ClipboardOldApi");
                if (null == clipboard) {
                    clipboard = new IClipboard() {
                        @Override
                        public String[] getPasteText() {
                            return null;
                        }

                        @Override
                        public void clearPrimaryClip() {
                        }

                        @Override
                        public void startListening() {
                        }

                        @Override
                        public void stopListening() {
                        }
                    };
                }
            }
        }
    }

    private IClipboard createInstance(final String name) {
        IClipboard retval;
        try {
            final Class<?> loadClass = Class.forName(name);
            // getConstructor finds public constructors only, so a backend needs a public (Context,
            // ClipboardChangedListener) constructor or this returns null.
            Constructor<?> cons = loadClass.getConstructor(new Class[]{Context.class, ClipboardChangedListener.class});
            cons.setAccessible(true);
            retval = (IClipboard) cons.newInstance(new Object[]{mContext,
                    innerClipboardChangedListener});
        } catch (final Throwable e) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "createInstance - ", e);
            }
            retval = null;
        }
        return retval;
    }

    public String[] getPasteText() {
        final String[] result;
        String[] input = null;
        if (null != clipboard) {
            input = clipboard.getPasteText();
        }
        if (null != input && input.length > 0) {
            result = new String[input.length];
            int i = 0;
            for (final String aMInput : input) {
                // For example, a 3000-character entry is cut to its first 1024 characters before
                // splitting.
                result[i++] = new CamelCaseSplitter(getTextTrimmedToMaxLen(aMInput), " ").getResult();
            }
        } else {
            result = new String[0];
        }
        return result;
    }

    private String getTextTrimmedToMaxLen(String text) {
        if (null != text && text.length() > MAXLEN) {
            text = text.substring(0, MAXLEN);
        }
        return text;
    }

    /**
     * Start listening for clipboard changes
     */
    public void startListening() {
        // No null check is needed here: initClipboardImpl always leaves a backend in place.
        clipboard.startListening();
    }

    /**
     * Stop listening for clipboard changes
     */
    public void stopListening() {
        if (null != clipboard) clipboard.stopListening();
    }

    public void clearPrimaryClip() {
        if (null != clipboard) {
            clipboard.clearPrimaryClip();
            lastClipboardEntry = null;
        }
        getClipboardChangedListener().clipboardPrimaryClipCleared();
    }

    /**
     * Re-reads the backend and stores the new signature on every call, so two notifications with
     * text {"x"} after a clear give true, then false.
     */
    final boolean hasReallyChanged() {
        final String newClipboardEntry = AbstractClipboard.createSig((null != clipboard ? clipboard.getPasteText() : null));
        final boolean result = AbstractClipboard.signatureHasChanged(lastClipboardEntry, newClipboardEntry);
        lastClipboardEntry = newClipboardEntry;
        return result;
    }
}
