/*
 * Creates the appointment dialog's voice actions, one per id, and matches filters against them.
 * The constructor builds every action with its display text, id and flags. buildActions then
 * registers all of them in a fresh EventSource, and matches attaches a handler through that
 * source. VoiceController calls buildActions and keeps this object as its Matcher2.
 * ResultClassifier puts the string constants declared here into its ActionRequests.
 */
package de.torsatec.android.sdt.speech;

import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.EventSource;
import de.torsatec.android.vactions.core.ActionHandler;
import de.torsatec.android.vactions.core.VoiceAction;

public class VoiceResponses implements Matcher2 {

    private static final long serialVersionUID = 1251328015787812278L;
    /**
     * Each constant is the decimal string of the id given to its action; for example, SAVE_PROMPT
     * "9109" matches savePrompt's id 9109.
     */
    public static final String SAVE_PROMPT = String.valueOf(9109);
    public static final String SAVE_TYPE_PROMPT = String.valueOf(9110);
    public static final String ASK_DATE = String.valueOf(9112);
    public static final String ASK_TIME = String.valueOf(9126);
    public static final String ASK_PLACE = String.valueOf(9127);
    public static final String ASK_DESCRIPTION = String.valueOf(9113);
    /**
     * The SPEAK_NOW and LISTEN actions share the same display text but use different classes, and
     * only the LISTEN action has listenAfter cleared.
     */
    public static final String SPEAK_NOW = String.valueOf(9111);
    public static final String LISTEN = String.valueOf(9108);
    public static final String SAVED = String.valueOf(9114);
    public static final String UPDATED = String.valueOf(9129);
    public static final String ALREADY_SAVED = String.valueOf(9115);
    public static final String PRIVATE_SAVED = String.valueOf(9120);
    public static final String BUSINESS_SAVED = String.valueOf(9121);
    public static final String NOT_SAVED = String.valueOf(9116);
    public static final String DELETED = String.valueOf(9117);
    public static final String FULL_VERSION_ONLY = String.valueOf(9118);
    public static final String FULL_VERSION_DURATION = String.valueOf(9119);
    public static final String NOT_AVAILABLE = String.valueOf(9124);
    public static final String MULTIPLE_MATCHES = String.valueOf(9125);
    public static final String NOT_UNDERSTOOD = String.valueOf(9123);
    public static final String FAILED = String.valueOf(9122);
    public static final String ACTION_PROMPT = String.valueOf(9128);
    /**
     * Has its own id, so that each of the two description prompts can be requested.
     */
    public static final String ASK_DESCRIPTION_ALT = String.valueOf(9130);

    /**
     * Every action field stays null until the constructor assigns it, and buildActions registers
     * all of them.
     */
    protected VoiceAction listen = null;
    protected VoiceAction savePrompt = null;
    protected VoiceAction saveTypePrompt = null;
    protected VoiceAction speakNow = null;
    protected VoiceAction askDate = null;
    protected VoiceAction askDescription = null;
    protected VoiceAction saved = null;
    protected VoiceAction alreadySaved = null;
    protected VoiceAction notSaved = null;
    protected VoiceAction deleted = null;
    protected VoiceAction fullVersionOnly = null;
    protected VoiceAction fullVersionDuration = null;
    protected VoiceAction privateSaved = null;
    protected VoiceAction businessSaved = null;
    protected VoiceAction failed = null;
    protected VoiceAction notUnderstood = null;
    protected VoiceAction notAvailable = null;
    protected VoiceAction multipleMatches = null;
    protected VoiceAction askTime = null;
    protected VoiceAction askPlace = null;
    protected VoiceAction actionPrompt = null;

    protected VoiceAction updated = null;
    protected VoiceAction askDescriptionAlt = null;

    /**
     * Starts empty, so a matches call made before buildActions works against a source with nothing
     * registered; buildActions replaces it.
     */
    private EventSource actions = new EventSource();
    /**
     * Passed to every action except alreadySaved, whose prompts come from the event alone.
     */
    TextProvider resources;

    /**
     * Every action gets a null filter and an int id equal to its constant. The display text is a
     * fixed sentence, separate from the phrase resources that the TextProvider supplies.
     */
    public VoiceResponses(TextProvider resources) {
        this.resources = resources;
        this.actionPrompt = new ActionPromptResponse(this, 9128, "Was m\u00f6chten Sie mit diesem Termin tun?", null, resources);
        actionPrompt.enabled = true;;
        this.savePrompt = new SavePrompt(this, 9109, "M\u00f6chten Sie diesen Termin speichern?", null, resources);
        savePrompt.enabled = true;
        // savePrompt and saveTypePrompt are the only actions flagged requiresInput.
        savePrompt.requiresInput = true;
        this.saveTypePrompt = new AppointmentConfirmPrompt(this, 9110, "M\u00f6chten Sie diesen Termin Gesch\u00e4ftlich oder Privat speichern?", null, resources);
        saveTypePrompt.enabled = true;
        saveTypePrompt.requiresInput = true;
        this.speakNow = new SpeakAppointmentPrompt(this, 9111, "Sprechen Sie jetzt Ihren Termin", null, resources);
        speakNow.enabled = true;
        this.listen = new SpeakAppointmentRetryPrompt(this, 9108, "Sprechen Sie jetzt Ihren Termin", null, resources);
        // listen is the only action with listenAfter set to false here.
        listen.listenAfter = false;
        listen.enabled = true;
        this.askDate = new DateQueryPrompt(this, 9112, "Sprechen Sie jetzt das Datum des Termins.", null, resources);
        askDate.enabled = true;
        this.askTime = new TimeQueryPrompt(this, 9126, "Sprechen Sie jetzt die Uhrzeit des Termins.", null, resources);
        askTime.enabled = true;
        this.askPlace = new LocationQueryPrompt(this, 9127, "Sprechen Sie jetzt den Ort des Termins.", null, resources);
        askPlace.enabled = true;
        // askDescription and askDescriptionAlt share display text but use different classes.
        // ASK_DESCRIPTION is the one ResultClassifier requests for a missing description.
        this.askDescription = new DescriptionQueryRetryPrompt(this, 9113, "Sprechen Sie jetzt die Beschreibung des Termins.", null, resources);
        askDescription.enabled = true;

        // The saved responses below read the ParsedEvent payload of the request, while updated
        // speaks only its phrase.
        this.privateSaved = new PrivateSavedResponse(this, 9120, "Privaten Termin gespeichert.", null, resources);
        privateSaved.enabled = true;
        this.businessSaved = new BusinessSavedResponse(this, 9121, "Gesch\u00e4ftstermin gespeichert.", null, resources);
        businessSaved.enabled = true;
        this.saved = new SavedResponse(this, 9114, "Termin gespeichert.", null, resources);
        saved.enabled = true;
        this.updated = new UpdatedResponse(this, 9129, "Termin aktualisiert.", null, resources);
        updated.enabled = true;
        this.alreadySaved = new AlreadySavedResponse(this, 9115, "Termin bereits gespeichert.", null);
        alreadySaved.enabled = true;
        this.notSaved = new AbortPrompt(this, 9116, "Termin nicht gespeichert.", null, resources);
        notSaved.enabled = true;
        this.deleted = new DeletedPrompt(this, 9117, "Termin gel\u00f6scht.", null, resources);
        deleted.enabled = true;

        this.fullVersionDuration = new SaveDurationPrompt(this, 9119, "Die Termindauer und Errinnerungen k\u00f6nnen nur in der Vollversion gespeichert werden. Der Termin wurde mit der Standard-Dauer von einer Stunde gespeichert.", null, resources);
        // fullVersionDuration and multipleMatches are the two actions left disabled, and
        // buildActions still registers them.
        fullVersionDuration.enabled = false;
        this.fullVersionOnly = new FullVersionPrompt(this, 9118, "Diese Funktion gibt es nur in der Vollversion.", null, resources);
        fullVersionOnly.enabled = true;

        this.failed = new FailedPrompt(this, 9122, "Vorgang konnte nicht durchgef\u00fchrt werden.", null, resources);
        failed.enabled = true;
        this.notAvailable = new UnavailablePrompt(this, 9124, "Diese Funktion ist nicht vef\u00fcgbar.", null, resources);
        notAvailable.enabled = true;
        this.multipleMatches  = new AddressesPrompt(this, 9125, "Ich habe mehrere Anschriften gefunden.", null, resources);
        multipleMatches.enabled = false;
        this.notUnderstood = new UnrecognizedCommandPrompt(this, 9123, "Ich habe Sie nicht verstanden.", null, resources);
        notUnderstood.enabled = true;
        this.askDescriptionAlt = new DescriptionQueryPrompt(this, 9130, "Sprechen Sie jetzt die Beschreibung des Termins.", null, resources);
        askDescriptionAlt.enabled = true;

    }

    /**
     * Each call makes a new EventSource, so a source returned earlier keeps its registrations
     * while this object switches to the new one. All 23 action fields are registered, disabled
     * ones included.
     */
    public EventSource buildActions() {
        actions = new EventSource();
        actions.register(savePrompt);
        actions.register(saveTypePrompt);
        actions.register(askDate);
        actions.register(askTime);
        actions.register(askPlace);
        actions.register(askDescription);
        actions.register(askDescriptionAlt);
        actions.register(speakNow);
        actions.register(listen);
        actions.register(actionPrompt);

        actions.register(notAvailable);
        actions.register(failed);
        actions.register(privateSaved);
        actions.register(businessSaved);
        actions.register(saved);

        actions.register(alreadySaved);
        actions.register(notSaved);
        actions.register(deleted);
        actions.register(fullVersionOnly);
        actions.register(fullVersionDuration);
        actions.register(multipleMatches);
        actions.register(notUnderstood);
        actions.register(updated);
        return actions;
    }

    @Override
    public boolean matches(String filter, ActionHandler context) {
        return actions.attachCallback(filter, context);
    }

}
