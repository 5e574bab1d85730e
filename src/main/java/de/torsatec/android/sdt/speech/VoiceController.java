/*
 * Sets up the voice action view for a locale. It builds the appointment formatter, supplies the
 * event source of response actions, and supplies the ResultClassifier resolver. It keeps a
 * reference to one ParseTask at a time: startParse cancels the previous task before starting a new
 * one, and cancelPending and shutdown cancel it too.
 */
package de.torsatec.android.sdt.speech;

import android.app.Activity;

import de.torsatec.android.vactions.core.AppointmentResolver;
import de.torsatec.android.vactions.core.EventSource;
import de.torsatec.android.vactions.voice.ManagerReadyListener;
import de.torsatec.android.vactions.voice.VoiceActionsView;
import de.torsatec.sdt.ad.R;
import de.torsatec.locale.AppointmentFormatter;
import de.torsatec.locale.LocaleBundleLoader;

import java.util.Locale;

public class VoiceController extends VoiceActionsView {

    private static final long serialVersionUID = -6862176718048658240L;

    private ParseTask parseTask;
    public Matcher2 responses;

    private final AppointmentFormatter parser;

    public VoiceController(Activity a, Locale locale, ManagerReadyListener callback) {
        super(a, locale, R.id.sdtbutton);
        // One formatter serves every ParseTask started here.
        parser = LocaleBundleLoader.createForLocale(locale);
        // Notified at the end of construction, after the base class and the parser are set up.
        if (callback != null) {
            callback.onManagerCreated(this);
        }
    }

    @Override
    protected EventSource createEventSource() {
        PhraseResources phraseResources = new PhraseResources(activity.getResources());
        // The phrases go into the factory config before applyConfig, and the same PhraseResources
        // feeds the response prompts.
        factory.config.phrases = phraseResources.getPhrases();
        factory.applyConfig();
        VoiceResponses rs = new VoiceResponses(phraseResources);
        EventSource actionGroup = rs.buildActions();
        // responses points to the same VoiceResponses whose built actions are returned, so its
        // matches method uses that source.
        responses = rs;
        return actionGroup;
    }

    @Override
    protected AppointmentResolver createResolver() {
        return new ResultClassifier();
    }

    public AppointmentFormatter getParser() {
        return parser;
    }

    public boolean startParse(ParseListener callback, String... input) {
        // The result reports whether an earlier running task was cancelled, not whether the new
        // one started.
        boolean cancelled = updateStatusText();

        parseTask = new ParseTask(activity, parser, input);
        parseTask.progressEnabled = true;
        parseTask.progressMessage = activity.getString(R.string.lade_termine_progress);
        parseTask.setCallback(callback);
        // The task parses the inputs passed to its constructor; the execute arguments are not
        // read.
        parseTask.execute(input);
        return cancelled;
    }

    /**
     * Cancels a running parse task.
     *
     * @return whether a task was cancelled.
     */
    private boolean updateStatusText() {
        // Cancels only a task that exists and is not already cancelled; otherwise it returns
        // false.
        return parseTask != null && !parseTask.isCancelled() ? parseTask.cancel(true) : false;
    }

    @Override
    public void cancelPending() {
        super.cancelPending();
        updateStatusText();
    }

    @Override
    public void shutdown() {
        super.shutdown();
        updateStatusText();
    }

}
