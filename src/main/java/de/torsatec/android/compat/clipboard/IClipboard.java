package de.torsatec.android.compat.clipboard;

public interface IClipboard {
    /**
     * Starts listening for changes
     */
    void startListening();

    /**
     * Stop listening for changes
     */
    void stopListening();

    /**
     * @return The text in the clipboard
     */
    String[] getPasteText();

    /**
     * Empties the clipboard. ClipboardCompat then also reports clipboardPrimaryClipCleared.
     */
    void clearPrimaryClip();

    interface ClipboardChangedListener {

        void clipboardPrimaryClipCleared();

        /**
         * Called, when clipboard changes
         */
        void clipboardChanged();

    }
}
