/*
 * Clipboard backend on the primary-clip API of android.content.ClipboardManager: it reads
 * plain-text items, clears by setting an empty plain-text clip, and turns primary-clip-changed
 * callbacks into notifyListenerForTextChangedInClipboard calls while registered.
 */
package de.torsatec.android.compat.clipboard;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipData.Item;
import android.content.ClipboardManager;
import android.content.ClipboardManager.OnPrimaryClipChangedListener;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class ClipboardNewApi extends AbstractClipboard {
    private final ClipboardManager clipboard;
    private final OnPrimaryClipChangedListener onPrimaryClipChangedListener;
    private static String MIMETYPE_TEXT_PLAIN = "text/plain";

    public ClipboardNewApi(final Context context,
                           final ClipboardChangedListener clipboardChangedListener) {
        super(context, clipboardChangedListener);
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Kept in a final field so that unregisterListener removes the same object that
        // registerListener added.
        onPrimaryClipChangedListener = new OnPrimaryClipChangedListener() {
            public void onPrimaryClipChanged() {
                notifyListenerForTextChangedInClipboard();
            }
        };
    }

    /**
     * Returns only non-empty item texts, in clip order, when the clip description lists
     * text/plain; no clip, another type or only empty items give an empty array.
     */
    public String[] getPasteText() {
        String[] result = new String[0];
        if (clipboard.hasPrimaryClip()) {
            if (clipboard.getPrimaryClipDescription().hasMimeType(MIMETYPE_TEXT_PLAIN)) {
                final int count = clipboard.getPrimaryClip().getItemCount();
                final List<String> list = new ArrayList<String>();
                String text;
                for (int i = 0; i < count; i++) {
                    final Item item = clipboard.getPrimaryClip().getItemAt(i);
                    if (null != item) {
                        text = (item.getText() != null) ? item.getText().toString() : null;
                        if (!TextUtils.isEmpty(text)) {
                            list.add(text);
                        }
                    }
                }
                final int length = list.size();
                if (length > 0) {
                    result = list.toArray(new String[length]);
                }
            }
        }
        return result;
    }

    public void clearPrimaryClip() {
        // The empty text makes getPasteText return an empty array afterwards, since empty items
        // are skipped.
        final ClipData mClipData = ClipData.newPlainText("", "");
        clipboard.setPrimaryClip(mClipData);
    }

    @Override
    protected void registerListener() {
        clipboard.addPrimaryClipChangedListener(onPrimaryClipChangedListener);
    }

    @Override
    protected void unregisterListener() {
        clipboard.removePrimaryClipChangedListener(onPrimaryClipChangedListener);
    }
}
