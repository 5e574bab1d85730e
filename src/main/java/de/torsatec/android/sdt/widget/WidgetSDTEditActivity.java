/*
 * Handles a widget action without a screen of its own: the launching intent's action extra chooses
 * saving, deleting or editing a calendar event. Saving first fills in missing calendar
 * preferences. When a separate numeric second calendar is set, it asks through a dialog which
 * calendar to use; otherwise it runs the save runnable at once. Editing starts
 * WidgetSDTEditorActivity for a result, and onActivityResult writes the returned values into the
 * widget's stored entry, looked up by the event text. Each finished save or delete updates that
 * entry, broadcasts a saved or deleted signal and ends with the result intent.
 */
package de.torsatec.android.sdt.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import de.torsatec.android.sdt.EditActivity;
import de.torsatec.android.sdt.calendar.AppIntents;
import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.sdt.widget2.WidgetDatabase;
import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.android.util.pausing.DialogUtils;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.sdt.ad.R;
import de.torsatec.time.TimeOffsetParser;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class WidgetSDTEditActivity extends WidgetBaseActivity {
	private static final String LOG_TAG = "WSDTEA";
	/**
	 * Request codes that onActivityResult uses to tell which started activity is returning.
	 */
	private static final int ACTION_EDIT_REQUEST_CODE = 3330;
	private static final int ACTION_EDIT_CONFIRM_REMOVE_REQUEST_CODE = 3331;

	private final int defaultResult = RESULT_CANCELED;

	/**
	 * Extra keys under which the launching intent carries the event id, calendar id and event
	 * text; readIntentExtras reads the same keys.
	 */
	public static String eventIdExtra = "_id";
	public static String calendarIdExtra = EditActivity.calendarIdKey;
	public static String eventTextExtra = "de.torsatec.android.sdt.widget.EXTRA_EVENT_TEXT_STRING";
	
	PreferenceStore prefs;
	
	/**
	 * -1 means no calendar event; finishWithSaveResult counts any value above -1 as a successful
	 * save.
	 */
	private long eventId = -1;
	String calendarId = null;
	/**
	 * Key of the widget's stored entry in the map from WidgetDatabase.loadTerminMap; when null or
	 * empty, no entry is updated.
	 */
	private String eventText = null;
	
	@Override
	protected void setupContent(Bundle savedInstanceState) {
		
		prefs = new FullVersionPreferences(this);
		if (!prefs.getBooleanResource(R.string.verwende_animationen_key, "true".equalsIgnoreCase(getString(R.string.verwende_animationen_default_value)))) {
			overridePendingTransition(0, 0);
		}

		String action = "";
		Intent intent = getIntent();
		action = intent.getStringExtra("de.torsatec.android.sdt.widget.EXTRA_ACTION");
		// A null action would make the compareTo calls below throw, so it becomes the empty
		// string, which falls through to the editor branch.
		if (TextUtils.isEmpty(action)) {
			action = "";
		}

		// Must run before the branches, because deleteEvent and the result handling read eventId,
		// calendarId and eventText from these fields.
		readIntentExtras();
		
		if ("de.torsatec.android.sdt.widget.EXTRA_ACTION_SAVE_EVENT".compareTo(action) == 0) {
		
			String calIdMine = prefs.getString(getString(R.string.verwende_kalender_liste_key), "X");
			// A missing, blank or "X" value (the fallback given to getString) means no calendar
			// was chosen yet. The device default calendar id is then looked up and stored, so
			// later saves skip the lookup.
			if((calIdMine == null)||(calIdMine.trim().length()<1)|| "X".equalsIgnoreCase(calIdMine)) {
				CalendarManager calMgr = new CalendarManager(WidgetSDTEditActivity.this);
				calIdMine = calMgr.getDefaultCalendarId();
				prefs.beginEdit().setString(this.getString(R.string.verwende_kalender_liste_key), calIdMine).commit();
			}
			
			String calIdAlt = prefs.getString(getString(R.string.verwende_kalender_gesch_liste_key), "X");
			// The second calendar falls back to the resource default and is stored the same way.
			if((calIdAlt == null)||(calIdAlt.trim().length()<1)||"X".equalsIgnoreCase(calIdAlt)) {
				calIdAlt = this.getString(R.string.verwende_kalender_gesch_liste_default_value);
				prefs.beginEdit().setString(this.getString(R.string.verwende_kalender_gesch_liste_key), calIdAlt).commit();
			}

			// Example: own calendar "3" and second calendar "5" gives true and the dialog; a
			// second calendar of "3", or a non-numeric one, gives false and the runnable runs at
			// once.
			final boolean showChoice = isCalendarChanged(calIdMine, calIdAlt);
			
			final Runnable callEditActivity = new EditAdRunnable(this);
			
			if(showChoice) {
				// The private and the business buttons both go to this one listener, which
				// receives both calendar ids; cancelling the dialog goes to EditCancelListener.
				EditChoiceListener listener2 = new EditChoiceListener(this, calIdMine, calIdAlt);
				// No dialog is shown once the activity is finishing.
				if (!isFinishing()) {
					DialogHolder.showDialog(DialogUtils.createScrollableBuilder(this, this.getString(R.string.widget_dialog_save_event_text), this.getString(R.string.widget_dialog_save_event_title))
							.setPositiveButton(R.string.widget_private_event, listener2)
							.setNeutralButton(R.string.widget_business_event, listener2)
							.setOnCancelListener(new EditCancelListener(this)));
				}
			}
			else {
				callEditActivity.run();
			}
		}
		else if ("de.torsatec.android.sdt.widget.EXTRA_ACTION_DELETE_EVENT".compareTo(action) == 0) {
			this.deleteEvent();
		}
		else if ("de.torsatec.android.sdt.widget.EXTRA_ACTION_EDIT_EVENT".compareTo(action) == 0) {
			this.startEditorActivity();
		}
		else {
			this.startEditorActivity();
		}
	}
	
	/**
	 * True only when the second calendar id is numeric and differs from the own id, ignoring case.
	 */
	private boolean isCalendarChanged(String calIdMine, String calIdAlt) {
		return CalendarManager.isNumeric(calIdAlt)&&!calIdAlt.equalsIgnoreCase(calIdMine);
	}
	
	private void startEditorActivity() {
		Intent target = new Intent();
		target.setClass(WidgetSDTEditActivity.this, WidgetSDTEditorActivity.class);
		// The editor receives every extra of the launching intent and, when present, the event
		// content URI as its data.
		target.putExtras(getIntent());
		String intentEventUri = getIntent().getStringExtra("de.torsatec.android.sdt.widget.EXTRA_EVENT_CONTENT_URI");
		if (!TextUtils.isEmpty(intentEventUri)) {
			target.setData(Uri.parse(intentEventUri) );
		}
		target.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		
		// With debug logging enabled for the tag, each extra handed to the editor is logged.
		if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
			Bundle bundle = target.getExtras();
		    Set<String> list = bundle.keySet();
		    for (String key : list) {
		    	Log.d(LOG_TAG, "startActivityEditorIntent - Bundle Entry: "+ key + " = \"" + bundle.get(key) +"\"" );
		    }
		}
		// The editor's result comes back to onActivityResult under ACTION_EDIT_REQUEST_CODE.
		this.startActivityForResult(target, ACTION_EDIT_REQUEST_CODE);
		sendActionFinished();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// An absent id gives -1, the no-event value.
		eventId  = intent.getLongExtra("_id", -1);
		calendarId = intent.getStringExtra(EditActivity.calendarIdKey);
		eventText = intent.getStringExtra(eventTextExtra);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// OK under the confirm code saves the event from the launching intent's extras; cancel
		// under it finishes cancelled.
		if ((requestCode == ACTION_EDIT_CONFIRM_REMOVE_REQUEST_CODE)&&(resultCode == RESULT_OK)) {
			this.saveEvent();
		}
		else if((requestCode == ACTION_EDIT_CONFIRM_REMOVE_REQUEST_CODE)&&(resultCode == RESULT_CANCELED)) {
			this.finishCancelled();
		}
		else if((requestCode == ACTION_EDIT_REQUEST_CODE)||(resultCode == RESULT_OK)) {
			boolean success = false;

			Map<String, EventWrapper> terminMap = WidgetDatabase.loadTerminMap(WidgetSDTEditActivity.this, 100);
			
			try {
				if (Log.isLoggable(LOG_TAG, Log.VERBOSE)) {				    
					Log.v(LOG_TAG, "onActivityResult - text=" + this.eventText);
					Log.v(LOG_TAG, "onActivityResult - calenderId=" + this.calendarId);
					Log.v(LOG_TAG, "onActivityResult - eventId=" + this.eventId);
				}

				String oldText = this.eventText;
				if (!TextUtils.isEmpty(oldText)) {
					// The entry is found by the event text the widget passed in. Without text or a
					// matching entry, success stays false and the activity finishes cancelled.
					EventWrapper eluHolder = terminMap.get(oldText);
					if (eluHolder != null) {
						AppIntents.updateEventFromEditorExtras(this, data, eluHolder);
						// Resets the text to the lookup key so the entry is written back under the
						// key it was found by, whatever the editor extras carried.
						eluHolder.text = oldText;
						WidgetDatabase.updateTermin(WidgetSDTEditActivity.this, oldText, eluHolder);
						// Takes the event id from the updated entry, so finishWithSaveResult
						// judges success by it.
						this.eventId = eluHolder.getEventId();
						success = true;
					}
				}
				
			} catch (Exception ex) {
				if (Log.isLoggable(LOG_TAG, Log.ERROR)) {
					Log.e(LOG_TAG, "onActivityResult - ", ex);
				}
			}
			if (success) {
				this.finishWithSaveResult();
			} else {
				this.finishCancelled();
			}
		} 
		else {
			this.finishOk();
		}
	}
	
	private void deleteEvent() {
		// The removal result is sent as the success extra, and the stored widget entry is only
		// cleared when removal succeeded.
		boolean deleteResult = CalendarManager.removeEvent(calendarId, eventId, this);
		Intent target = createActionIntent();
		target.putExtra("de.torsatec.android.sdt.widget.EXTRA_RESULT_SAVED_EVENT_SUCCESS_BOOL", deleteResult);
		
		ToastUtils.showLongResAtBottom(this, deleteResult ? R.string.widget_event_deleted : R.string.edit_event_termin_speichern_abbruch);
		
		updateDeletedEvent(deleteResult);
		sendEventDeletedSignal(target);
		finishWithResult(target);
	}
	
	/**
	 * Builds the event from EditActivity extras of the launching intent, stores it through
	 * CalendarManager.saveEvent and finishes with the save result. A null intent skips storing and
	 * finishes with the current eventId.
	 */
	final void saveEvent() {
		Intent intent2 = this.getIntent();
		if (intent2 != null) {
			String description = null, title = null, location = null, timezone = null, rrule = null, duration;
			boolean allDay = false, hasAlarm = false;
			int access, availability;
			long beginTime, endTime;
			int[] alarams2 = null; 
			
			description = intent2.getStringExtra(EditActivity.descriptionKey);
			title = intent2.getStringExtra(EditActivity.titleKey);
			location = intent2.getStringExtra(EditActivity.locationKey);
			
			alarams2 = intent2.getIntArrayExtra(EditActivity.alarmsKey);
			timezone = intent2.getStringExtra(EditActivity.eventTimezoneKey);
			rrule = intent2.getStringExtra(EditActivity.rruleKey);
			
			Object allDayObj = intent2.getExtras().get(EditActivity.allDayKey);
			if (allDayObj != null)
				if ((0 == String.valueOf(allDayObj).compareToIgnoreCase("1")) ||
						(0 == String.valueOf(allDayObj).compareToIgnoreCase("true")) ) {
							allDay = true;
						}

			Object hasAlaramObj = intent2.getExtras().get(EditActivity.hasAlarmKey);
			if (hasAlaramObj != null)
				if ((0 != String.valueOf(hasAlaramObj).compareToIgnoreCase("0")) &&
						(0 == String.valueOf(hasAlaramObj).compareToIgnoreCase("true")) ) {
							hasAlarm = true;
						}

			access = intent2.getIntExtra(EditActivity.visibilityKey, 0);
			availability = intent2.getIntExtra("transparency", 0);
			duration = intent2.getStringExtra("duration");
			
			Date startDate = new Date();
			long nowInMillis = startDate.getTime();
			final Calendar endDate = Calendar.getInstance();
			endDate.setTime(startDate);
			endDate.add(Calendar.HOUR_OF_DAY, 1);
						
			// Without a begin extra the event starts now; without an end extra it ends at its
			// begin.
			beginTime = intent2.getLongExtra(EditActivity.beginTimeKey, nowInMillis);	
			endTime = intent2.getLongExtra(EditActivity.endTimeKey, beginTime);
											
			int status = intent2.getIntExtra("_EXTRAS_SELFATTENDEESTATUS_INT", -1);
			Integer selfAttendeeStatus = null;
			// Only statuses 0 to 4 are passed on; anything else, including the -1 default, leaves
			// the self attendee status null.
			if ((status > -1)&&(status < 5))
				selfAttendeeStatus = status;
			
			// For recurring events the end comes from the duration extra. Example: a duration
			// parsing to 3,600,000 ms with a 10:00 begin gives an 11:00 end, or 10:59:59 for an
			// all-day event. A duration parsing to zero or less keeps the end from the extras.
			if (!TextUtils.isEmpty(rrule)) {
				if (!TextUtils.isEmpty(duration)) {
					long durationMillis = TimeOffsetParser.parseOffset(duration);
					if (durationMillis > 0) {
						Calendar newEndTime = Calendar.getInstance();
						newEndTime.setTimeInMillis(beginTime);
						newEndTime.add(Calendar.MILLISECOND, (int)durationMillis);
						if (allDay) {
							newEndTime.add(Calendar.SECOND, -1);
						}
						endTime = newEndTime.getTimeInMillis();
					}							
				}
			}
			
			// all-day events are moved to whole UTC days, stored from 8:00 to 9:00
			if (allDay) {
				Calendar tmpBeginTime = Calendar.getInstance();
				tmpBeginTime.setTimeZone(TimeZone.getTimeZone("UTC"));
				tmpBeginTime.setTimeInMillis(beginTime);
				tmpBeginTime.set(Calendar.HOUR_OF_DAY, 0);
				tmpBeginTime.set(Calendar.MINUTE, 0);
				tmpBeginTime.set(Calendar.SECOND, 0);
				tmpBeginTime.set(Calendar.MILLISECOND, 0);
				beginTime = tmpBeginTime.getTimeInMillis();
				Calendar tmpEndTime = Calendar.getInstance();
				tmpEndTime.setTimeZone(TimeZone.getTimeZone("UTC"));
				// Example: begin 15:30 UTC on day D, end 10:00 UTC on day D+3. Begin becomes D
				// 00:00, and end becomes D+3 00:00 minus one second, which is D+2 23:59:59. The
				// difference is 2 days 23:59:59, so dayDiff is 2 and the end day is D+2. The
				// stored times are D 08:00 to D+2 09:00.
				if (endTime > beginTime) {
					tmpEndTime.setTimeInMillis(endTime);
					tmpEndTime.set(Calendar.HOUR_OF_DAY, 0);
					tmpEndTime.set(Calendar.MINUTE, 0);
					tmpEndTime.set(Calendar.SECOND, 0);
					tmpEndTime.set(Calendar.MILLISECOND, 0);
					tmpEndTime.add(Calendar.SECOND, -1);
					long endMillis = tmpEndTime.getTimeInMillis();
					long dateDiff = (endMillis-beginTime);
					int dayDiff = (int) (dateDiff / DateUtils.DAY_IN_MILLIS);
					tmpEndTime.setTimeInMillis(beginTime);
					if (dayDiff > 0) {
						tmpEndTime.add(Calendar.DAY_OF_YEAR, dayDiff);						
					}
				}
				else {
					tmpEndTime.setTimeInMillis(beginTime);
				}
				tmpEndTime.set(Calendar.HOUR_OF_DAY, 0);
				tmpEndTime.set(Calendar.MINUTE, 0);
				tmpEndTime.set(Calendar.SECOND, 0);
				tmpEndTime.set(Calendar.MILLISECOND, 0);
				endTime = tmpEndTime.getTimeInMillis();
				int h = 9;
				tmpBeginTime.set(Calendar.HOUR_OF_DAY, h-1);
				beginTime = tmpBeginTime.getTimeInMillis();
				tmpEndTime.set(Calendar.HOUR_OF_DAY, h);
				endTime = tmpEndTime.getTimeInMillis();
			}
			
			// eventId (-1 when the intent had none) and calendarId come from readIntentExtras. The
			// returned id replaces eventId and decides success in finishWithSaveResult.
			this.eventId = CalendarManager.saveEvent(
				this,
				this.eventId,
				calendarId,
				beginTime,
				endTime,
				allDay,
				title,
				description,
				timezone,
				location,
				alarams2,
				rrule,
				selfAttendeeStatus
			);
		
		}
		this.finishWithSaveResult();
	}
	
	
	private void finishWithSaveResult() {
		Intent target = createActionIntent();

		boolean saveResult = false;
		// Example: a returned id of 42 gives true and the confirmation toast; -1 gives false and
		// no toast.
		if (eventId > -1) {
			saveResult = true;
		}
		
		if(saveResult) {
			ToastUtils.showLongResAtBottom(this, R.string.edit_event_termin_speichern_ok);
		}
		
		// The same intent carries the result flag, is broadcast as the saved signal and is then
		// passed to finishWithResult.
		target.putExtra("de.torsatec.android.sdt.widget.EXTRA_RESULT_SAVED_EVENT_SUCCESS_BOOL", saveResult);
		updateSavedEvent(saveResult);
		sendEventSavedSignal(target);
		finishWithResult(target);
	}

	/**
	 * Rewrites the widget entry keyed by eventText so it points at the saved event and its
	 * calendar; a failed save or a missing entry leaves the store unchanged.
	 */
	private void updateSavedEvent(boolean success) {
		Map<String, EventWrapper> terminMap = WidgetDatabase.loadTerminMap(WidgetSDTEditActivity.this, 100);
		
		if (Log.isLoggable(LOG_TAG, Log.VERBOSE)) {				    
			Log.v(LOG_TAG, "updateSavedEvent - text=" + this.eventText);
			Log.v(LOG_TAG, "updateSavedEvent - calenderId=" + this.calendarId);
			Log.v(LOG_TAG, "updateSavedEvent - eventId=" + this.eventId);
			Log.v(LOG_TAG, "updateSavedEvent - success=" + success);
		}
		
		if (!TextUtils.isEmpty(eventText)) {
			EventWrapper eluHolder = terminMap.get(eventText);
			if (eluHolder != null && success ) {
					eluHolder.parsed.setEventId(eventId);
					eluHolder.setCalendarId(calendarId);
					eluHolder.setEventId(eventId);
					WidgetDatabase.updateTermin(WidgetSDTEditActivity.this, eventText, eluHolder);
			}		
		}
	}
	/**
	 * Counterpart for deletion: on success the entry's event ids become -1, the no-event value,
	 * while the calendar id is kept.
	 */
	private void updateDeletedEvent(boolean success) {
		Map<String, EventWrapper> terminMap = WidgetDatabase.loadTerminMap(WidgetSDTEditActivity.this, 100);
		
		if (Log.isLoggable(LOG_TAG, Log.VERBOSE)) {				    
			Log.v(LOG_TAG, "updateDeletedEvent - text=" + this.eventText);
			Log.v(LOG_TAG, "updateDeletedEvent - calenderId=" + this.calendarId);
			Log.v(LOG_TAG, "updateDeletedEvent - eventId=" + this.eventId);
			Log.v(LOG_TAG, "updateDeletedEvent - success=" + success);
		}
		
		if (!TextUtils.isEmpty(eventText)) {
			EventWrapper eluHolder = terminMap.get(eventText);
			if ((eluHolder != null) && success) {
				eluHolder.parsed.setEventId(-1L);
				eluHolder.setCalendarId(calendarId);
				eluHolder.setEventId(-1L);
				WidgetDatabase.updateTermin(WidgetSDTEditActivity.this, eventText, eluHolder);
			}
		}
	}
	
	/**
	 * Receivers tell a save from a delete only by the action set here, since both intents carry
	 * the same success extra.
	 */
	private void sendEventSavedSignal(Intent target) {

		if (Log.isLoggable(LOG_TAG, Log.VERBOSE)) {
			Log.v(LOG_TAG, "sendEventSavedSignalToWidget - " );
		}
		target.setAction("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_EVENT_SAVED");
		sendBroadcast(target);
	}
	
	private void sendEventDeletedSignal(Intent target) {

		if (Log.isLoggable(LOG_TAG, Log.VERBOSE)) {
			Log.v(LOG_TAG, "sendEventDeletedSignalToWidget - " );
		}
		
		target.setAction("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_EVENT_DELETED");
		sendBroadcast(target);
	}
}
