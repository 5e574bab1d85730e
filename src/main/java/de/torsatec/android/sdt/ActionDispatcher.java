/*
 * Routes recognized voice commands about the event on screen to handlers. Each handler either
 * answers through the presenter with a spoken response, opens the editor, or starts background
 * work. onAction checks the command against each VoiceCommand constant in turn. Save paths fill
 * missing event fields from the settings, then run an optional address lookup and a save task,
 * each reporting to a callback. One load, one address and one save task are held at a time:
 * starting one cancels the previous one, and dispose cancels all three and finishes any activity
 * started with request code 8888.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import de.torsatec.android.sdt.calendar.AppIntents;
import de.torsatec.android.sdt.calendar.FullVersionDialogs;
import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.speech.ParsedEvent;
import de.torsatec.android.sdt.speech.VoiceResponses;
import de.torsatec.android.util.task.AsyncTaskBase;
import de.torsatec.android.util.task.ResultCallback;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.vactions.core.ActionRequest;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.VoiceCommand;
import de.torsatec.android.vactions.voice.Callback;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class ActionDispatcher
{
    /**
     * Editor load task currently running, or null; loadEvent replaces it and cancelLoad cancels
     * and clears it.
     */
    private LoadEventTask loadTask;

	/**
	 * Built once in the constructor; its done and ready events both make the presenter notify a
	 * change.
	 */
	final Callback listener;
	final Activity activity;
    final MainPresenter presenter;
    /**
     * Address lookup and save tasks are null until first started and are set back to null when
     * cancelled.
     */
    private AsyncTaskBase addressTask = null;
    private AsyncTaskBase saveTask = null;
    
    ActionDispatcher(final Activity owner, final MainPresenter model) {
    	super();
    	listener = new DispatchCallback(this);
        this.loadTask = null;
        this.activity = owner;
        this.presenter = model;
    }
    
    /**
     * Cancel and the "no" command both end in sendDismiss, so they behave the same.
     */
    private void onCancel(final ActionTarget target) {
        this.sendDismiss(target);
    }
    
    private void sendDismiss(final ActionTarget target) {
        // Speaks NOT_SAVED with the event payload attached; target and target.message must be
        // non-null here.
        this.presenter.dispatch(new ActionRequest(VoiceResponses.NOT_SAVED, target.message.payload));
    }
    
    /**
     * Unlike the other handlers, tolerates a null target or message and then passes a null event
     * to loadEvent. The panel is closed before the editor load starts.
     */
    private void openEditor(final ActionTarget target) {
        this.presenter.closePanel();
        EventWrapper event = null;
        if (target != null && target.message != null) {
            event = (EventWrapper)target.message.payload;
        }
        loadEvent(event);
    }
    
    private void onYes(final ActionTarget target) {
        this.onSave(target);
    }
    
    /**
     * If the full-version dialog is shown, the method stops there. Otherwise it opens the editor
     * when saveDirectly is off. When saveDirectly is on, it fills defaults and saves without the
     * editor.
     */
    private void onSave(final ActionTarget target) {
        this.presenter.closePanel();
        if (!FullVersionDialogs.showFullVersionDialogIfNeeded(this.activity)) {
            if (!this.presenter.settingsHolder.settings.saveDirectly) {
                final EventWrapper event = (EventWrapper)target.message.payload;
                this.loadEvent(event);
            }
            else {
                final EventWrapper source = (EventWrapper)target.message.payload;
                // Reminders and attendee status are only filled when null, so values from the
                // spoken event win; an event with reminders already set keeps them.
                if (source.reminders == null) {
                    source.reminders = this.presenter.settingsHolder.settings.autoRemindTimes;
                }
                // The calendar, by contrast, is always overwritten with the configured calendar
                // list.
                source.setCalendarId(this.presenter.settingsHolder.settings.calendarList);
                if (source.selfAttendeeStatus == null) {
                    source.selfAttendeeStatus = this.presenter.settingsHolder.settings.eventStatus;
                }
                final ReminderDialogCallback callback = new ReminderDialogCallback(this, target);
                // With address search on, the event and callback go to the lookup's result handler
                // instead of straight to startSave.
                if (this.presenter.settingsHolder.settings.addressSearch) {
                    this.startAddressLookup(source, callback);
                }
                else {
                    this.startSave(source, callback);
                }
            }
        }
    }
    
    /**
     * Like onSave, but it also requires the full version and may pick the business calendar.
     */
    private void onSaveBusiness(final ActionTarget target) {
        this.presenter.closePanel();
        if (!FullVersionDialogs.showFullVersionDialogIfNeeded(this.activity)) {
            if (this.presenter.settings.isFullVersion()) {
                if (!this.presenter.settingsHolder.settings.saveDirectly) {
                    final EventWrapper event = (EventWrapper)target.message.payload;
                    this.loadEvent(event);
                }
                else {
                    final EventWrapper source = (EventWrapper)target.message.payload;
                    if (source.reminders == null) {
                        source.reminders = this.presenter.settingsHolder.settings.autoRemindTimes;
                    }
                    // When hasBusinessCalendarChanged is true the business calendar list is used,
                    // otherwise the normal one; the same flag is handed to the callback.
                    final boolean business = this.presenter.settingsHolder.settings.hasBusinessCalendarChanged();
                    if (business) {
                        source.setCalendarId(this.presenter.settingsHolder.settings.businessCalendarList);
                    }
                    else {
                        source.setCalendarId(this.presenter.settingsHolder.settings.calendarList);
                    }
                    if (source.selfAttendeeStatus == null) {
                        source.selfAttendeeStatus = this.presenter.settingsHolder.settings.eventStatus;
                    }
                    final ActionResultCallback callback = new ActionResultCallback(this, business, target);
                    if (this.presenter.settingsHolder.settings.addressSearch) {
                        this.startAddressLookup(source, callback);
                    }
                    else {
                        this.startSave(source, callback);
                    }
                }
            }
            else {
                // Without the full version only FULL_VERSION_ONLY is spoken, with no payload, and
                // nothing is saved.
                this.presenter.dispatch(new ActionRequest(VoiceResponses.FULL_VERSION_ONLY, null));
            }
        }
    }
    
    private void onDelete(final ActionTarget target) {
        // Here the payload is cast to ParsedEvent, not EventWrapper as in the other handlers; the
        // check then runs as a background task.
        final ParsedEvent event = (ParsedEvent)target.message.payload;
        final EventCheckTask task = new EventCheckTask(this, event, target);
        task.execute(new Void[0]);
    }
    
    private void onEvent(final ActionTarget target) {
        this.onNewEvent(target);
    }
    
    /**
     * Reached from both the event and new_event commands; starts the presenter's check only in the
     * full version.
     */
    private void onNewEvent(final ActionTarget target) {
        if (this.presenter.settings.isFullVersion()) {
            this.presenter.startCheck();
        }
        else {
            this.presenter.dispatch(new ActionRequest(VoiceResponses.FULL_VERSION_ONLY, null));
        }
    }
    
    private void requestSelection(final ActionTarget target, final List items) {
        final PreferenceStore store = this.presenter.settings;
        final ActionRunnable runner = new ActionRunnable(this, target);
        // Speaks NOT_UNDERSTOOD with the payload; the playback callback wraps an ActionRunnable
        // bound to the same target.
        this.presenter.playEvent(new ActionRequest(VoiceResponses.NOT_UNDERSTOOD, target.message.payload), new ActionCallbackAdapter2(this, runner));
    }
    
    public void onLoad(final ActionTarget target) {
        final EventWrapper event = (EventWrapper)target.message.payload;
        this.startTask(event);
    }
    
    /**
     * Runs an EventRemoveTask for the event; unlike the load, address and save tasks, no reference
     * is kept, so dispose cannot cancel it.
     */
    public void startTask(final EventWrapper event) {
        final EventRemoveTask task = new EventRemoveTask(this, event);
        task.execute(new Void[0]);
    }
    
    /**
     * Each change prompt gets its own ActionStateCallback bound to the target, so the spoken
     * answer is applied to that target's event.
     */
    private Callback createListener(final ActionTarget target) {
        return new ActionStateCallback(this, target);
    }
    
    final EventWrapper getEvent(final ActionTarget target) {
        return (EventWrapper)target.message.payload;
    }
    
    /**
     * The five change and extend handlers differ only in the question spoken: date, time, place,
     * description or the alternative description prompt.
     */
    private void onChangeDate(final ActionTarget target) {
        this.presenter.playEvent(new ActionRequest(VoiceResponses.ASK_DATE, target.message.payload), this.createListener(target));
    }
    
    private void onChangeTime(final ActionTarget target) {
        this.presenter.playEvent(new ActionRequest(VoiceResponses.ASK_TIME, target.message.payload), this.createListener(target));
    }
    
    private void onChangeLocation(final ActionTarget target) {
        this.presenter.playEvent(new ActionRequest(VoiceResponses.ASK_PLACE, target.message.payload), this.createListener(target));
    }
    
    private void onChangeDescription(final ActionTarget target) {
        this.presenter.playEvent(new ActionRequest(VoiceResponses.ASK_DESCRIPTION, target.message.payload), this.createListener(target));
    }
    
    private void onExtendDescription(final ActionTarget target) {
        this.presenter.playEvent(new ActionRequest(VoiceResponses.ASK_DESCRIPTION_ALT, target.message.payload), this.createListener(target));
    }
    
    private void onRepeat(final ActionTarget target) {
        if (this.presenter.settings.isFullVersion()) {
            final EventWrapper event = (EventWrapper)target.message.payload;
            // The event is marked as playing before it is posted; the EventDisableRunnable handed
            // along receives the same event.
            event.setPlaying(true);
            this.presenter.postEvent(event, new EventDisableRunnable(this, event));
        }
        else {
            this.presenter.dispatch(new ActionRequest(VoiceResponses.FULL_VERSION_ONLY, null));
        }
    }
    
    private void onBack(final ActionTarget target) {
        // false asks the adapter for the backward step; if the adapter reports the step as not
        // performed, NOT_AVAILABLE is spoken.
        if (!this.presenter.adapter.performVAction(target, false)) {
            this.presenter.dispatch(new ActionRequest(VoiceResponses.NOT_AVAILABLE, null));
        }
    }
    
    private void onForward(final ActionTarget target) {
        // true asks for the forward step, with the same NOT_AVAILABLE answer when it is not
        // performed.
        if (!this.presenter.adapter.performVAction(target, true)) {
            this.presenter.dispatch(new ActionRequest(VoiceResponses.NOT_AVAILABLE, null));
        }
    }
    
    final void onHelp(ActionTarget target) {
        this.presenter.appHolder.handleDrawerItem(R.id.drawer_item_help);
    }
    
    /**
     * Checks the constants from top to bottom and runs the first match. Any command without a
     * branch ends in requestSelection, which answers that the input was not understood.
     */
    public void onAction(final ActionTarget target, final VoiceCommand command) {
        if (VoiceCommand.help.compareTo(command) == 0) {
            this.onHelp(target);
        }
        else if (VoiceCommand.yes.compareTo(command) == 0) {
            this.onYes(target);
        }
        else if (VoiceCommand.save.compareTo(command) == 0) {
            this.onSave(target);
        }
        else if (VoiceCommand.save_business.compareTo(command) == 0) {
            this.onSaveBusiness(target);
        }
        else if (VoiceCommand.delete.compareTo(command) == 0) {
            this.onDelete(target);
        }
        else if (VoiceCommand.no.compareTo(command) == 0) {
            this.sendDismiss(target);
        }
        else if (VoiceCommand.cancel.compareTo(command) == 0) {
            this.onCancel(target);
        }
        else if (VoiceCommand.edit.compareTo(command) == 0) {
            this.openEditor(target);
        }
        else if (VoiceCommand.back.compareTo(command) == 0) {
            this.onBack(target);
        }
        else if (VoiceCommand.change_date.compareTo(command) == 0) {
            this.onChangeDate(target);
        }
        else if (VoiceCommand.change_time.compareTo(command) == 0) {
            this.onChangeTime(target);
        }
        else if (VoiceCommand.change_location.compareTo(command) == 0) {
            this.onChangeLocation(target);
        }
        else if (VoiceCommand.change_description.compareTo(command) == 0) {
            this.onChangeDescription(target);
        }
        else if (VoiceCommand.extend_description.compareTo(command) == 0) {
            this.onExtendDescription(target);
        }
        else if (VoiceCommand.event.compareTo(command) == 0) {
            this.onEvent(target);
        }
        else if (VoiceCommand.new_event.compareTo(command) == 0) {
            this.onNewEvent(target);
        }
        else if (VoiceCommand.forward.compareTo(command) == 0) {
            this.onForward(target);
        }
        else if (VoiceCommand.repeat.compareTo(command) == 0) {
            this.onRepeat(target);
        }
        else {
            this.requestSelection(target, new ArrayList());
        }
    }
    
    private void loadEvent(final EventWrapper event) {
        // The previous load is cancelled and dropped first, so the field always refers to the
        // newest load.
        this.cancelLoad();
        (this.loadTask = new LoadEventTask(this.activity, this.presenter, event)).execute(new Void[0]);
    }
    
    private void cancelLoad() {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }
    
    /**
     * Settings are read at the moment the lookup starts: the search flag, the location-for-unknown
     * flag and the locale go into the task. The result handler wraps the caller's callback.
     */
    private void startAddressLookup(final EventWrapper event, final ResultCallback callback) {
        this.cancelAddressLookup();
        final boolean lookup = this.presenter.settingsHolder.settings.addressSearch;
        final boolean location = this.presenter.settingsHolder.settings.locationForUnknown;
        final Locale country = this.presenter.settingsHolder.settings.locale;
        this.addressTask = new EventLocationTask(this, lookup, event, country, location);
        this.addressTask.setCallback(new AddressResultHandler(this, event, callback));
        this.addressTask.execute(new Void[0]);
    }
    
    private void cancelAddressLookup() {
        if (this.addressTask != null) {
            this.addressTask.cancel(true);
            this.addressTask = null;
        }
    }
    
    /**
     * Cancels any save still held before starting a new one; the callback given here receives the
     * save task's result.
     */
    final void startSave(final EventWrapper event, final ResultCallback callback) {
        this.cancelSave();
        this.saveTask = new SaveEventTask(this, event);
        this.saveTask.setCallback(callback);
        this.saveTask.execute(new Void[0]);
    }
    
    private void cancelSave() {
        if (this.saveTask != null) {
            this.saveTask.cancel(true);
            this.saveTask = null;
        }
    }
    
    /**
     * Builds a single-choice list with the deactivate label first, then the event's stored
     * location text if any, then the remaining found locations. For example, found [A, B] with
     * stored B gives [deactivate, B, A]. A stored text not among the found ones is still listed.
     */
    void showAddressDialog(final EventWrapper event, final ResultCallback callback, final boolean cancel, final Runnable closeHandler) {
        if (event != null) {
            String[] items = new String[event.locations.size()];
            items = (String[])event.locations.toArray(items);
            // An event with no found locations shows no dialog and speaks nothing.
            if (items != null && items.length > 0) {
                final String deactivateLabel = this.activity.getString(R.string.lade_anschriften_deaktivieren);
                List all = new ArrayList();
                all.add(deactivateLabel);
                // modifiable copy, the stored address is removed from it below
                List lst = new ArrayList(Arrays.asList(items));
                final boolean storedAddress = event.parsed.getLocation() != null && event.parsed.getLocation().getText() != null;
                if (storedAddress) {
                    final String storedLabel = event.parsed.getLocation().getText();
                    all.add(storedLabel);
                    // remove drops only the first equal entry, so the stored address does not
                    // appear twice.
                    lst.remove(storedLabel);
                }
                all.addAll(lst);
                items = new String[all.size()];
                items = (String[])all.toArray(items);
                AlertDialog.Builder dlgBuilder = FullVersionDialogs.createDialogBuilder(activity);
                dlgBuilder.setTitle(R.string.lade_anschriften_ergebnisse_title);
                // No item is preselected (-1); the choice listener receives the final item array
                // and the deactivate label along with the event and callback.
                dlgBuilder.setSingleChoiceItems(items, -1, new CategoryChoiceListener(this, items, deactivateLabel, event, cancel, callback));
                dlgBuilder.setNegativeButton(R.string.lade_anschriften_dialog_close, new CancelDialogListener(this));
                dlgBuilder.setPositiveButton(R.string.lade_anschriften_dialog_keine_anschrift, new ConfirmDialogListener(this, event, cancel, callback));
                AlertDialog dlg = dlgBuilder.create();
                dlg.setOnCancelListener(new DialogCancelListener(this));
                // The caller's closeHandler is wired to the dialog's dismissal through
                // DismissRunnableListener.
                dlg.setOnDismissListener(new DismissRunnableListener(this, closeHandler));
                final DialogDismissRunnable dismissRunner = new DialogDismissRunnable(this, dlg);
                // The dialog is handed to a runnable on the UI thread, and MULTIPLE_MATCHES is
                // spoken right after without waiting for the user.
                this.activity.runOnUiThread(dismissRunner);
                presenter.dispatch(new ActionRequest(VoiceResponses.MULTIPLE_MATCHES, null));
            }
        }
    }
    
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        boolean result = false;
        // 8888 is the editor request code, also used in dispose. data is assumed
        // non-null on success.
        if (requestCode == 8888 && resultCode == Activity.RESULT_OK) {
            // A missing extra yields -1, so the result is reported as not handled.
            final Integer eventId = data.getIntExtra("_EXTRA_INT_CUSTOM_EVENT_ID", -1);
            if (eventId > -1) {
                result = true;
                final EventWrapper oldItem = this.presenter.adapter.findEventById(eventId);
                AppIntents.updateEventFromEditorExtras(this.activity, data, oldItem);
                // Returns true only for an OK result with a valid id; the old item is updated from
                // the editor extras before the clear runnable is posted.
                this.presenter.post(new ClearRunnable(this));
            }
        }
        return result;
    }
    
    public void dispose() {
        // Cancels the load, finishes the editor activity, then cancels the address lookup and the
        // save; each cancel is a no-op when nothing is held.
        this.cancelLoad();
        this.activity.finishActivity(8888);
        this.cancelAddressLookup();
        this.cancelSave();
    }

    /**
     * A dialogue has filled in every field: the event is read back, followed by the question what
     * to do with it.
     */
    void onEventComplete(final ActionTarget target) {
        // Posted through the presenter rather than run directly, using the runnable MainPresenter
        // builds for this event.
        this.presenter.post(MainPresenter.createEventRunnable(this.presenter, this.getEvent(target)));
    }
}
