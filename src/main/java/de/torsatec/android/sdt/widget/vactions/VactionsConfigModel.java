/*
 * A speech session whose actions under the speech handler id start disabled and unselected, and
 * which returns the phrases registered for any message id. The constructor lets the superclass set
 * up first, then clears both flags, so the inherited dispatcher must be ready once super returns.
 */
package de.torsatec.android.sdt.widget.vactions;

import android.app.Activity;

import de.torsatec.android.sdt.recognition.SpeechHandler;
import de.torsatec.android.sdt.recognition.SpeechSession;
import de.torsatec.android.vactions.core.VoiceAction;

import java.util.List;
import java.util.Locale;

public class VactionsConfigModel extends SpeechSession {

    /** uid dieses Objektes */
    private static final long serialVersionUID = -8934522711183272017L;

    public VactionsConfigModel(final Activity activity, final Locale locale, final int selectedCmdListener) {
        super(activity, locale, selectedCmdListener);

        bindListeners();

    }

    /** The phrases of the actions registered for a message id, in order (the last is the latest). */
    public String[] getResults(final String messageId) {
        // The array keeps the registry's order, with one phrase per action.
        List<VoiceAction> impls = dispatcher.registry.getActions(messageId);
        String[] results = new String[impls.size()];
        for (int i = 0; i < results.length; i++) {
            results[i] = impls.get(i).phrase;
        }
        return results;
    }

    private void bindListeners() {

        // Only actions under SpeechHandler.SPEECH_ID are changed here; actions under other message
        // ids keep their flags.
        List<VoiceAction> impls = dispatcher.registry.getActions(SpeechHandler.SPEECH_ID);
        for (VoiceAction impl : impls) {
            impl.enabled = false;
            impl.selected = false;
        }

    }
}
