/*
 * Binds each event in a list to its row view and handles inline editing of title and location, the
 * date and time pickers, and the loading and saving of each event. setupRowView fills a row
 * through bindEventRow. For an event not yet loaded it starts a LoadTask and keeps it in rowTasks
 * at the row's position; a loaded row gets click and long-click listeners instead. Edits go
 * through switchEditor, which swaps a label for its EditTextSIME, and through
 * closeCurrentEditingItem, which swaps it back and saves a changed value via updateEvent once an
 * UndoToken has captured the old values. The context is cast to Activity in several places, so it
 * must be one.
 */
package de.torsatec.android.sdt.event;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.util.pausing.ViewTouchHelper;
import de.torsatec.locale.ActionResult;
import de.torsatec.locale.Appointment;
import de.torsatec.locale.AppointmentFormatter;
import de.torsatec.sdt.ad.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class EventAdapterHelper {
	/**
	 * Cast to Activity by updateEvent and switchEditor, so an Activity must be passed in.
	 */
	Context context = null;
	/**
	 * While true, updateEvent drops every save request.
	 */
	boolean busy = false;
	final AppointmentFormatter dateFormatter;
	public EventCallback callback;
	public Refreshable inputHandler;
	/**
	 * The editor currently shown in place of its label, or null when no row is being edited;
	 * isEditing, onTouchOutside and closeCurrentEditingItem all read it.
	 */
	private EditText editText = null;
	private final List items;
	/**
	 * Only ever added to, so every LoadTask started by this helper stays referenced until finalize
	 * cancels them.
	 */
	private final List allTasks = new ArrayList();
	/**
	 * One LoadTask slot per item position, filled by setupRowView and read by the cancel methods;
	 * slots stay null until their row is first bound unloaded.
	 */
	private List rowTasks;
	private final PreferenceStore preferences;
	private final Object lock;
	private final ItemBindListener editListener;

	public EventAdapterHelper(final Context context, final List items, final AppointmentFormatter dateFormatter, 
			final PreferenceStore preferences, final Object lock, final ItemBindListener editListener) {
		this.context = context;
		this.items = items;
		this.dateFormatter = dateFormatter;
		this.preferences = preferences;
		this.lock = lock;
		this.editListener = editListener;
		// With a null list, rowTasks starts empty, so every rowTasks.set in setupRowView fails and
		// is only logged.
		if(null != this.items){
			if(Log.isLoggable("EAH", Log.DEBUG)){
				Iterator iterator = items.iterator();
				while(iterator.hasNext()){
					// Every element is cast to EventWrapper here and in getItem and indexOfEvent,
					// so the list must hold only those.
					Log.d("EAH","####Match:"+((EventWrapper)iterator.next()).getText());
				}
			}
			// One null slot per item, so rowTasks.set(position, ...) in setupRowView works for any
			// position below the item count.
			final LoadTask[] ags = new LoadTask[this.items.size()];
			rowTasks = new ArrayList(Arrays.asList(ags));
		}else{
			rowTasks = new ArrayList();
		}
	}

	/**
	 * Saves only an event that reports itself valid, and only while busy is false; otherwise the
	 * change stays in memory and the undo token is discarded.
	 */
	public void updateEvent(final EventWrapper e, final UndoToken dto) {
		if (e.isValid() && !busy) {
			executeUpdate((Activity) context, e, dto);
		}
	}

	void executeUpdate(Activity context, final EventWrapper e, final UndoToken dto) {
		final SaveEventTask task = new SaveEventTask(this, e, context, dto);
		task.execute();
	}

	/**
	 * Reverses createUndoToken: a -1 time becomes a null date, a null location stays null, and the
	 * all-day flag is set or cleared to match. The event is then marked loaded. Nothing happens if
	 * the event, its parsed appointment or the token is null.
	 */
	static void restoreFromUndo(UndoToken dto, EventWrapper e) {
		if (null != e && null != e.parsed && null != dto) {
			e.parsed.setTitle(dto.title);
			e.parsed.setLocation(null != dto.location ? new ActionResult(dto.location) : null);
			e.parsed.setStartDate(-1L != dto.startTime ? new Date(dto.startTime) : null);
			e.parsed.setEndDate(-1L != dto.endTime ? new Date(dto.endTime) : null);
			if (dto.allDay) {
				e.parsed.setAllDayFlag();
			} else {
				e.parsed.clearAllDayFlag();
			}
			e.setLoaded(true);
		}
	}

	/**
	 * Snapshots the appointment before a change, so callers must build it before they mutate the
	 * event. An absent start or end date is stored as -1, e.g. an appointment with no end date
	 * gives endTime -1.
	 */
	public static UndoToken createUndoToken(final EventWrapper w) {
		final UndoToken dto = new UndoToken();
		dto.eventId = w.getIndex();
		dto.startTime = w.getAppointment().getStartDate() != null ? w.getAppointment()
				.getStartDate().getTime() : -1L;
		dto.endTime = w.getAppointment().getEndDate() != null ? w.getAppointment()
				.getEndDate().getTime()
				: -1L;
		dto.allDay = w.getAppointment().isAllDay();
		dto.location = w.getAppointment().getLocation() != null ? w.getAppointment()
				.getLocation().getValue() : null;
		dto.title = w.getAppointment().getTitle();
		return dto;
	}

	/**
	 * Created lazily on first use and then reused for the helper's lifetime.
	 */
	final EventCallback getCallback() {
		if (null == this.callback) {
			this.callback = new ElementParseLogger(this);
		}
		return callback;
	}

	final void flushInput() {
		if (null != this.inputHandler) {
			this.inputHandler.refresh();
		}
	}

	public static ViewHolder createRowHolder(final View view, final int position, final View rootView, final ViewGroup parent, final EventWrapper event) {
		return ViewHolder.bind(view, position, event);
	}

	public static ViewHolder createRowHolder(final View view, final int position, final EventWrapper event) {
		return ViewHolder.bind(view, position, event);
	}
	
	/**
	 * Opens the clock at the hour and minute already held in dateHolder, the date chosen in the
	 * preceding date picker. The 12- or 24-hour mode follows the formatter.
	 */
	TimePickerDialog createTimePicker(final Context context, final ViewHolder holder, final EventWrapper event, final boolean isStartDate, DateHolder dateHolder){
		final boolean is24Format = dateFormatter.is24HourFormat();
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateHolder.calendar.getTime());
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		final TimeSetListener listener = new TimeSetListener(this, dateHolder, isStartDate, event);
		final TimePickerDialog dialog = new TimePickerDialog(context, listener,
				hour, minute, is24Format);
		dialog.setTitle(isStartDate ? R.string.event_item_edit_date_startdate_time_title : R.string.event_item_edit_date_enddate_time_title);
		return dialog;
	}
	
	/**
	 * Compares at minute precision by formatting both dates, e.g. 10:15:05 and 10:15:59 on the
	 * same day give false. Both dates must be non-null.
	 */
	boolean isDateTimeChanged(final Date date1, final Date date2){
		final SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
		return format.format(date1).compareTo(format.format(date2)) != 0;
	}
	
	/**
	 * Seeds the calendar from the appointment's start or end date, so that date must be non-null
	 * or Calendar.setTime fails.
	 */
	DatePickerDialog createDatePicker(final Context context, final ViewHolder holder, final EventWrapper event, 
			final boolean isStartDate, final boolean timeSet){
		final Calendar calendar = Calendar.getInstance();
		if(isStartDate){
			calendar.setTime(event.getAppointment().getStartDate());
		}else{
			calendar.setTime(event.getAppointment().getEndDate());
		}
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		final DateHolder dateHolder = new DateHolder(this);
		final DateSetListener listener = new DateSetListener(this, isStartDate, event, dateHolder, timeSet, context, holder); 
		// For an all-day event the positive button reads as save; otherwise it reads as set time,
		// and the chosen date is carried on in dateHolder.
		dateHolder.flag = event.parsed.isAllDay();
		final DatePickerAllDayDialog dialog = new DatePickerAllDayDialog(context, listener, year, month, day, dateHolder.flag); 
		dialog.setTitle(isStartDate ? R.string.event_item_edit_date_startdate_title : R.string.event_item_edit_date_enddate_title);
        final SaveButtonUpdater listener2 = new SaveButtonUpdater(this, dateHolder, dialog, event);
		final String next = context.getString(R.string.main_screen_list_context_menu_date_and_time_set_time); 
		// The dialog itself is registered as the positive button's click listener.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, dateHolder.flag ? context.getString(R.string.main_screen_list_context_menu_date_and_time_save) : next , dialog);
		dialog.setListener(listener2);
		return dialog;
	}

	/**
	 * Going to the editor: records it as current, refreshes the input handler, copies the label's
	 * text into it, swaps visibility and shows the keyboard. Going back: copies the editor's text
	 * into the label, swaps visibility again and hides the keyboard.
	 */
	void switchEditor(EditTextSIME textEdit, TextView ui, boolean switchTo){
		if(switchTo){
			setCurrentEditText(textEdit);
			flushInput();
			textEdit.setText(ui.getText());
			setVisibleOrGone(ui, false);
			setVisibleOrGone(textEdit, true);
			Activity a = (Activity)this.context;
			a.runOnUiThread(new ImeShowRunnable(this, a, textEdit));
		}else{
			ui.setText(textEdit.getText());
			setVisibleOrGone(textEdit, false);
			setVisibleOrGone(ui, true);
			Activity a = (Activity)this.context;
			InputMethodManager m = (InputMethodManager)a.getSystemService(Activity.INPUT_METHOD_SERVICE);
			View etv = a.getCurrentFocus();
			if(null != etv){
				// Hides the keyboard using the focused view's window token, or the editor's token
				// when no view has focus.
				m.hideSoftInputFromWindow(etv.getWindowToken(), 0);
			}else{
				m.hideSoftInputFromWindow(textEdit.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Comparison ignores surrounding whitespace, so "Lunch " against "Lunch" saves nothing. The
	 * undo token is taken before setTitleText so that it keeps the old title.
	 */
	private void saveTitle(EventWrapper holder, TextView titleText2) {
		String old = holder.getAppointment() != null ? holder.getAppointment().getTitle() : "";
		String now = titleText2.getText().toString();
		if (old.trim().compareTo(now.trim()) != 0) {
			final UndoToken dto = createUndoToken(holder);
			holder.setTitleText(now);
			updateEvent(holder, dto);
		}
	}

	private void saveLocation(EventWrapper holder, TextView locationText2) {
		String old = holder.getAppointment() != null && null != holder.getAppointment().getLocation() && null != holder.getAppointment().getLocation().getValue() ? holder.getAppointment().getLocation().getValue() : "";
		String now = locationText2.getText().toString();
		if (old.trim().compareTo(now.trim()) != 0) { 
			final UndoToken dto = createUndoToken(holder);
			// Empty input clears the location instead of storing an empty value.
			holder.setLocationByUser(!TextUtils.isEmpty(now) ? new ActionResult(now) : null);
			updateEvent(holder, dto);
		}
	}

	/**
	 * Binds one row. An unloaded event shows its raw text and starts a LoadTask. A loaded event
	 * gets click and long-click listeners that depend on whether the full version is active.
	 * Either way the event's playing, save, loaded and selected listeners are replaced with ones
	 * bound to this holder.
	 */
	public View setupRowView(int position, ViewHolder holder) {

		long old = -1L;
		if (Log.isLoggable("EAH", Log.DEBUG)) {
			old = System.currentTimeMillis();
			Log.v("EAH", "setupRowView - position=" + position);
		}
		// Set first, because the listeners and callbacks created below reach back to this helper
		// through the holder.
		holder.helper = this;
		final EventWrapper w = holder.event;

		final View view = holder.rootView;
		view.findViewById(R.id.event_item_layout_view).setTag(holder);

		final View startView = holder.startView;				
		final View startDateForwardImage = holder.dates.shortEndTime;
		final View endView = holder.endView;
		final TextView titleText = holder.label;
		final EditTextSIME titleText2 = holder.labelEdit;
		final TextView locationText = holder.locationLabel;
		final EditTextSIME locationText2 = holder.locationEdit;
		titleText2.setOnEditTextImeBackListener(new ImeBackRefreshListener(this));
		
		locationText2.setOnEditTextImeBackListener(new ImeBackRefreshListenerTwo(this));

		// Fills the date, title and location views and toggles the progress bar before the loaded
		// and unloaded paths split.
		updateLoadedVisibility(holder, w);

		if (!w.isLoaded()) {
			titleText.setText(w.getText());

			LoadTask task = new LoadTask(this, w, dateFormatter, view, context);
			this.allTasks.add(task);
			try {
				// Fails when position is at or beyond the size of rowTasks, for example after
				// cancelAllLoaders has cleared it. The task is then tracked only in allTasks but
				// still runs.
				this.rowTasks.set(position, task);
			} catch (Exception e) {
				if (Log.isLoggable("EAH", Log.ERROR)) {
					Log.e("EAH", "EAH", e);
				}
			}
			task.execute();
		} else {
			DateClickListener dcl = new DateClickListener(this,
					startView, endView, w);
			startView.setOnClickListener(dcl);
			startView.setOnLongClickListener(new PrimaryLongClickListener(this, w, holder));

			if (preferences.isFullVersion()) {
				if (null != startDateForwardImage) {
					startDateForwardImage.setOnClickListener(new ForwardClickListener(this, endView));	
				}
				endView.setOnClickListener(dcl);
				endView.setOnLongClickListener(new SecondaryLongClickListener(this, w, holder));
			}else{
				if (null != startDateForwardImage) {
					startDateForwardImage.setOnClickListener(new SecondaryForwardClickListener(this, endView));
				}
				endView.setOnClickListener(dcl);
				endView.setOnLongClickListener(new LongClickFallbackListener(this, endView));

				// Without the full version the alarm bar is dimmed to half opacity at once: a
				// zero-length fade that stays applied.
				final Animation animation = new AlphaAnimation(1.0f, 0.5f);
				animation.setFillAfter(true);
				animation.setDuration(0);
				holder.alarmStatusBar.startAnimation(animation);
			}

			locationText.setOnClickListener(dcl);
			locationText.setOnLongClickListener(new ItemLongClickListener(this, w, locationText2, locationText));

			titleText.setOnClickListener(dcl);
			titleText.setOnLongClickListener(new ItemLongClickListener(this, w, titleText2, titleText));
		}
		updateSpeechVisibility(holder, w);
		w.setPlayingListener(new EventUiCallback(this, holder, w));
		w.setSaveListener(new EventUiBooleanCallback(this, holder, w));
		w.setLoadedListener(new EventUiTokenCallback(this, holder, w, position));	
		w.setSelectedListener(new EventAdapterHolder(this));
		if (Log.isLoggable("EAH", Log.DEBUG)) {
			final long cur = System.currentTimeMillis();
			Log.d("EAH", "setupRowView "
					+ (cur - old) + "ms");
		}
		return view;
	}
	
	void updateSpeechVisibility(ViewHolder holder, EventWrapper w) {
		// the text-to-speech setting is read but its value is not used
		preferences.getBoolean(this.context.getString(R.string.verwende_text_zu_sprache_key),
				"true".compareTo(this.context.getString(R.string.verwende_text_zu_sprache_default_value)) == 0);
		// While the event plays, the stop bar is shown animated and the start bar hidden;
		// otherwise the stop bar is hidden and the start bar shown.
		if (w.isPlaying()) {
			setAnimatedVisibility(holder.userActionStopStatusBar, true);
			setVisibleOrGone(holder.userActionStartStatusBar, false);
		}else{
			setAnimatedVisibility(holder.userActionStopStatusBar, false);
			setVisibleOrGone(holder.userActionStopStatusBar, false);
			setVisibleOrGone(holder.userActionStartStatusBar, true);
		}
	}
	
	void updateSyncVisibility(ViewHolder holder, EventWrapper w){
		// Exactly one of the save and remove markers is visible for a loaded event, chosen by
		// isValid; both are hidden while it loads.
		setVisibleOrGone(holder.saveEventText, w.isLoaded() && !w.isValid());
		setVisibleOrGone(holder.removeEventText, w.isLoaded() && w.isValid());
	}
	
	void updateLoadedVisibility(ViewHolder holder, EventWrapper w) {
		// A failure while binding is logged and swallowed, so the visibility updates below still
		// run.
		try{
			bindEventRow(w, holder.rootView, dateFormatter, context, preferences);
		}catch(Exception e){
			if(Log.isLoggable("EAH", Log.ERROR)){
				Log.e("EAH", "updateEventLoadedVisibility - ",  e);	
			}
		}
		setVisibleOrGone(holder.progressBar, !w.isLoaded());
		setVisibleOrGone(holder.editStatusBar, w.isLoaded());
		setVisibleOrGone(holder.alarmStatusBar, w.isLoaded());
		setVisibleOrGone(holder.statusBar, w.isLoaded());
		updateSyncVisibility(holder, w);
	}
	
	/**
	 * Null views are ignored, and hidden views are set to GONE so they take no space.
	 */
	static void setVisibleOrGone(final View view, final boolean visible){
		if(null != view){
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Unlike setVisibleOrGone, hides with INVISIBLE so the view keeps its space. When shown, the
	 * overlay pulses between full and zero opacity every 350 ms without end if animations are
	 * enabled.
	 */
	private void setAnimatedVisibility(final View view, final boolean visible){
		if(null != view){
			view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

			final View overlay = view.findViewById(R.id.userActionStopStatusBarOverlay);

			if(visible){
				final boolean fallback = "true".equalsIgnoreCase(this.context.getString(R.string.verwende_animationen_default_value)); 
				final boolean useAnimations = preferences.getBooleanResource(R.string.verwende_animationen_key, fallback);
				if(useAnimations){
					overlay.setVisibility(View.VISIBLE);
					final Animation animation = new AlphaAnimation(1.0f, 0.0f);
					animation.setDuration(350);
					animation.setInterpolator(new DecelerateInterpolator());
					animation.setRepeatCount(Animation.INFINITE);
					animation.setRepeatMode(Animation.REVERSE);
					overlay.startAnimation(animation);
				}else{
					overlay.setVisibility(View.GONE);
				}
			}else{
				overlay.clearAnimation();
			}
		}
	}

	/**
	 * Maps the hour of day to an icon: 6–10 sun up, 11–14 sun, 15–18 full sun, 19–22 sun down, 0
	 * and 23 moon, 1–5 full moon. For example, 09:30 has hour 9 and gives sun up. Every hour is
	 * covered, so only a null date yields null.
	 */
	public static Integer getDaytimeIcon(final Date appointment){
		Integer drawableRes = null;
		if(null != appointment){
			final Calendar c = Calendar.getInstance();
			c.setTime(appointment);
			final int hour = c.get(Calendar.HOUR_OF_DAY);
			if(hour > 5 && hour <= 10){
				drawableRes = R.drawable.ic_daytime_sun_up;
			}else if(hour > 10 && hour <= 14){
				drawableRes = R.drawable.ic_daytime_sun;
			}else if(hour > 14 && hour <= 18){
				drawableRes = R.drawable.ic_daytime_sun_full;
			}else if(hour > 18 && hour <= 22){
				drawableRes = R.drawable.ic_daytime_sun_down;
			}else if(hour == 0 || (hour > 22 && hour < 24)){
				drawableRes = R.drawable.ic_daytime_moon;
			}else if(hour > 0 && hour <= 5){
				drawableRes = R.drawable.ic_daytime_moon_full;
			}
		}
		return drawableRes;
	}

	/**
	 * Icons are chosen only for timed events with a start date; all-day events and events without
	 * a start get no icon. Passing null to setCompoundDrawables removes any earlier icon from a
	 * reused row.
	 */
	private static void updateCompoundDrawables(final View view, final EventWrapper event){
		final ViewHolder holder = (ViewHolder) view.getTag();
		Integer startDrawableRes = null;
		Integer endDrawableRes = null;

		if(null != holder && null != event && null != event.getAppointment() 
				&& null != event.getAppointment().getStartDate() && !event.getAppointment().isAllDay()){
			startDrawableRes = getDaytimeIcon(event.getAppointment().getStartDate());
			endDrawableRes = getDaytimeIcon(event.getAppointment().getEndDate());
		}

		Drawable d1 = null;
		if(null != startDrawableRes){
			d1 = view.getContext().getResources().getDrawable(startDrawableRes.intValue());
			d1.setBounds(0, 0, d1.getIntrinsicWidth(), d1.getIntrinsicHeight());
		}
		holder.dates.year.setCompoundDrawables(d1, null, null, null);

		Drawable d2 = null;
		if(null != endDrawableRes){
			d2 = view.getContext().getResources().getDrawable(endDrawableRes.intValue());
			d2.setBounds(0, 0, d1.getIntrinsicWidth(), d1.getIntrinsicHeight());
		}
		holder.dates.yearEnd.setCompoundDrawables(d2, null, null, null);
	}

	/**
	 * Fills a row's views from the event. Start fields are filled only for a loaded event. When
	 * isMultiDayEntry is true, the end time goes into the short range text beside the start;
	 * otherwise the separate end block is filled and the range indicator is shown. The location is
	 * shown only when it differs from the title.
	 */
	private static void bindEventRow(final EventWrapper event, final View view,
			final AppointmentFormatter formatter, final Context context, final PreferenceStore preferences) {
		boolean loadedEvent = event != null && event.getAppointment() != null && event.isLoaded();
		boolean showRangeIndicator = false;
		final ViewHolder holder = (ViewHolder) view.getTag();

		//Handle loaded or pending
		if (loadedEvent) {
			Appointment a = event.getAppointment();
			TextView titleText = holder.label;
			boolean allDay = a.isAllDay();
			// start date
			TextView startDayOfWeekText = holder.dates.weekday;
			TextView startDayOfMonthText = holder.dates.monthDay;
			TextView startMonthText = holder.dates.month;
			TextView startYearText = holder.dates.year;
			TextView startTimeText = holder.dates.time;

			// Hidden first so that a recycled row does not keep an end time from another event.
			TextView endDateRange = holder.dates.shortEndTime;
			if(null != endDateRange){
				endDateRange.setVisibility(View.GONE);
			}
			
			Date startDate = a.getStartDate();
			String day = formatter.format("EEEE", startDate);
			String month = formatter.format("MMMM", startDate);
			String dayOfMonth = formatter.format("d", startDate);
			String year = formatter.format("yyyy", startDate);
			String time = formatter.format(formatter.getTimePattern(startDate), startDate);

			startDayOfWeekText.setText(day);
			startDayOfMonthText.setText(dayOfMonth);
			startMonthText.setText(month);
			startYearText.setText(year);
			
			final String ganztaegig = context.getString(R.string.edit_event_ganztaegig);
			startTimeText.setText(allDay ? ganztaegig : time);
			// end date
			Date endDate = a.getEndDate();
			if (null != endDate) {				
				boolean multiDayEntry = a.isMultiDayEntry();
				boolean endDateIsHiddenFlag = a.isEndDateHidden();
				if(multiDayEntry){
					if(!allDay){				
						String endsAt = formatter.format(formatter.getTimePattern(endDate), endDate);

						if(!preferences.isFullVersion()){
							// Without the full version, any duration other than exactly one hour
							// (3600000 ms) has its end time struck through. For example, 10:00 to
							// 12:00 is 7200000 ms, so " - 12:00" is struck from offset 3, just
							// past the separator, to the end.
							if(endDate.getTime() - startDate.getTime() != 3600000L){
								final String sep = " - ";
								final int startAt = sep.length();
								final SpannableString span = new SpannableString(sep + endsAt);
								span.setSpan(new StrikethroughSpan(), startAt, endsAt.length() + startAt, 0);
								endDateRange.setText(span);	
							}else{
								endDateRange.setText(" - " + endsAt);
							}
						}else{
							endDateRange.setText(" - " + endsAt);
						}

						endDateRange.setVisibility(View.VISIBLE);
					}

					// When the formatted range contains " - ", its two halves replace both the
					// start time and the short end text set above, so the formatter's own range
					// wording wins.
					if(!allDay){
						final String times = formatter.formatTimeRange(startDate, endDate);
						if(-1 != times.indexOf(" - ")){
							String[] split = times.split(" - ");
							if(null != split && split.length >= 2){
								startTimeText.setText(split[0]);

								String endAt = split[1];
								if(!preferences.isFullVersion()){
									if(endDate.getTime() - startDate.getTime() != 3600000L){
										final String sep = " - ";
										final int startAt = sep.length();
										final SpannableString span = new SpannableString(sep + endAt);
										span.setSpan(new StrikethroughSpan(), startAt, endAt.length() + startAt, 0);
										endDateRange.setText(span);	
									}else{
										endDateRange.setText(" - " + endAt);
									}
								}else{
									endDateRange.setText(" - " + endAt);
								}
								endDateRange.setVisibility(View.VISIBLE);
							}
						}
					}
				}else{
					TextView endDayOfWeekText = holder.dates.weekdayEnd;
					TextView endDayOfMonthText = holder.dates.monthDayEnd;
					TextView endMonthText = holder.dates.monthEnd;
					TextView endYearText = holder.dates.yearEnd;
					// The end year is hidden when the appointment says to hide the end date; the
					// other end fields are still filled.
					endYearText.setVisibility(endDateIsHiddenFlag ? View.GONE : View.VISIBLE);
					TextView endTimeText = holder.dates.timeEnd;
					String endDay = formatter.format("EEEE", endDate);
					String endMonth = formatter.format("MMMM", endDate);
					String endDayOfMonth = formatter.format("d", endDate);
					String endYear = formatter.format("yyyy", endDate);
					String endTime = formatter.format(formatter.getTimePattern(endDate), endDate);

					endDayOfWeekText.setText(endDay);
					endDayOfMonthText.setText(endDayOfMonth);
					endMonthText.setText(endMonth);
					endYearText.setText(endYear);
					endTimeText.setText(allDay ? ganztaegig : endTime);
					showRangeIndicator = loadedEvent;	
				}
			}else{
				// With no end date the end block is removed, and any dimming animation is cleared.
				holder.endView.clearAnimation();
				holder.endView.setVisibility(View.GONE);				
			}
			titleText.setText(event.getAppointment().getTitle());
		}

		View startView = holder.startView;
		if (null != startView) {
			startView.setVisibility(loadedEvent ? View.VISIBLE : View.GONE);
		}

		View endView = holder.endView;
		if (null != endView) {
			endView.setVisibility(loadedEvent && showRangeIndicator ? View.VISIBLE : View.GONE);		

			if(loadedEvent && showRangeIndicator){
				// Without the full version a visible end block is dimmed to half opacity at once
				// and stays so.
				if(!preferences.isFullVersion()){
					if(endView.getVisibility() == View.VISIBLE){
						final Animation a = new AlphaAnimation(1.00f, 0.5f);
						a.setFillAfter(true);
						a.setDuration(0);
						endView.startAnimation(a);
					}else{
						endView.clearAnimation();
					}
				}
			}else{
				endView.clearAnimation();
			}
		
		}

		View rangeIndicator = holder.rangeIndicator;

		if (null != rangeIndicator) {
			rangeIndicator.setVisibility(loadedEvent && showRangeIndicator ? View.VISIBLE : View.GONE);
		}

		// Whenever the range indicator is not visible, the end block's dimming animation is
		// cleared.
		if(null != rangeIndicator && rangeIndicator.getVisibility() != View.VISIBLE && null != endView){
			endView.clearAnimation();
		}

		TextView locationText = holder.locationLabel;
		String locationString = "";

		if (event.getAppointment() != null) {
			Appointment a = event.getAppointment();
			String title = a.getTitle();
			// Location is shown only when it is non-empty and differs from the title, ignoring
			// case and surrounding whitespace. For example, title "Gym" and location " gym " leave
			// the location empty and hidden.
			if (null != a 
					&& null != a.getLocation() 
					&& !TextUtils.isEmpty(a.getLocation().getValue())
					&& String.valueOf(title)
					.trim()
					.compareToIgnoreCase(String.valueOf(a.getLocation().getValue()).trim()) != 0) {
				locationString = a.getLocation().getValue();
			}
		}
		locationText.setText(locationString);

		setVisibleOrGone(locationText, !TextUtils.isEmpty(locationString));
		updateCompoundDrawables(view, event);
	}

	/**
	 * Records the current editor. When a non-null editor is set and a listener exists, the
	 * listener is notified with the holder taken from the editor's tag.
	 */
	private void setCurrentEditText(final EditText editText){
		this.editText = editText;
		
		if(null != editText && null != editListener){
			ViewHolder holder = ((ViewHolder)editText.getTag());
			if(null != holder){
				editListener.onItemUnbound(holder);
			}else{
				editListener.onItemBound(holder);
			}
		}
	}
	
	/**
	 * Trims both the label and the editor, switches back to the label, and saves only if the
	 * trimmed texts differ. It returns true when an editor was closed; on any exception it logs,
	 * returns false and keeps the current editor.
	 */
	public boolean closeCurrentEditingItem() {
		boolean handled = false;

		try {
			if (null != this.editText) {
				final ViewHolder holder = ((ViewHolder)this.editText.getTag());
				if (this.editText == holder.labelEdit) {
					holder.label.setText(holder.label.getText().toString().trim());
					holder.labelEdit.setText(holder.labelEdit.getText().toString().trim());

					String old = String.valueOf(holder.label.getText());
					String now = String.valueOf(holder.labelEdit.getText());

					// switchEditor copies the editor's text into the label, so saveTitle below
					// reads the new text from the label. The old and new values were captured
					// before that copy.
					switchEditor(holder.labelEdit, holder.label, false);
					if (old.compareTo(now) != 0) {
						saveTitle(holder.event, holder.label);
					}
					handled = true;	
				} else if (this.editText == holder.locationEdit) {
					holder.locationLabel.setText(holder.locationLabel.getText().toString().trim());
					holder.locationEdit.setText(holder.locationEdit.getText().toString().trim());

					String old = String.valueOf(holder.locationLabel.getText());
					String now = String.valueOf(holder.locationEdit.getText());

					switchEditor(holder.locationEdit, holder.locationLabel, false);

					if (old.compareTo(now) != 0) {
						saveLocation(holder.event, holder.locationLabel);				
					}
					handled = true;
				}
			}
		} catch (Exception e) {
			if (Log.isLoggable("EAH", Log.ERROR)) {
				Log.e("EAH", "closeCurrentEditingItem - ", e);
			}
			return false;
		}

		// The current editor is cleared only after a successful close, so a failed close can be
		// retried.
		if(handled){
			setCurrentEditText(null);
		}

		return handled;
	}

	/**
	 * True only while an editor is recorded and still visible.
	 */
	public boolean isEditing(){
		return null != editText && editText.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Reacts only to ACTION_DOWN outside the current editor, and consumes the touch only when an
	 * editor was actually closed.
	 */
	public boolean onTouchOutside(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN && null != this.editText){
			if(ViewTouchHelper.isTouchOutside(event, editText)){				
				if(closeCurrentEditingItem()){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void finalize() throws Throwable{
		if(null != allTasks){
			Iterator iterator = allTasks.iterator();

			while(iterator.hasNext()){
				LoadTask load = (LoadTask)iterator.next();
				try{
					load.cancel(true);
				}catch(Exception e){
					if(Log.isLoggable("EAH", Log.ERROR)){
						Log.e("EAH", "EAH", e);	
					}	
				}
			}
		}

		super.finalize();
	}

	public int getCount() {
		return null != this.items ? this.items.size() : 0;
	}

	public EventWrapper getItem(final int position) {
		return (EventWrapper) this.items.get(position);
	}

	/**
	 * Cancels by position alone; the event argument is unused. An empty slot or an out-of-range
	 * position is logged, not thrown.
	 */
	public void cancelLoaderAt(EventWrapper w, int position) {
		if (null != rowTasks) {
			try {
				LoadTask lt = (LoadTask) this.rowTasks.get(position);
				lt.cancel(true);
			} catch (Exception e) {
				if(Log.isLoggable("EAH", Log.ERROR)){
					Log.e("EAH", "EAH", e);	
				}	
			}
		}
	}

	public void cancelLoader(EventWrapper w) {
		if (null != rowTasks) {
			try {
				// Looks the event up with List.indexOf, i.e. by equals, unlike indexOfItem, which
				// matches by getIndex. A missing event gives -1 and the lookup failure is only
				// logged.
				int position = this.items.indexOf(w);
				LoadTask lt = (LoadTask) this.rowTasks.get(position);
				lt.cancel(true);
			} catch (Exception e) {
				if(Log.isLoggable("EAH", Log.ERROR)){
					Log.e("EAH", "EAH", e);	
				}	
			}
		}
	}

	public void cancelAllLoaders() {
		if (null != rowTasks) {
			Iterator iterator = this.rowTasks.iterator();
			while (iterator.hasNext()) {
				LoadTask t = (LoadTask) iterator.next();
				// Each cancel is guarded on its own, so a failure, such as a still-empty slot,
				// does not stop the rest.
				try {
					t.cancel(true);
				} catch (Exception e) {
					if(Log.isLoggable("EAH", Log.ERROR)){
						Log.e("EAH", "EAH", e);	
					}	
				}
			}
			// After clearing, rowTasks is empty, so later setupRowView calls can no longer record
			// their tasks by position.
			rowTasks.clear();
		}
		setCurrentEditText(null);
	}

	public int indexOfItem(EventWrapper item) {
		return EventAdapterHelper.indexOfEvent(this.items, item);
	}

	/**
	 * Linear scan matching on getIndex rather than equals; it returns the first match, or -1 when
	 * none is found. The event must be non-null.
	 */
	public static int indexOfEvent(List items, EventWrapper event) {
		int count = 0;
		Iterator i = items.iterator();

		while (i.hasNext()) {
			EventWrapper w = (EventWrapper) i.next();

			if (w.getIndex() == event.getIndex()) {
				return count;
			}
			count++;
		}

		return -1;
	}

	/**
	 * The values of an event before a change, handed to the undo bar and given back on undo; -1
	 * stands for an absent date.
	 */
	public static class UndoToken implements Parcelable {
		int eventId;
		long startTime;
		long endTime;
		boolean allDay;
		String location;
		String title;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Fields are written in this fixed order, with allDay as 1 or 0, so any reader must
			// take them back in the same order.
			dest.writeInt(eventId);
			dest.writeLong(startTime);
			dest.writeLong(endTime);
			dest.writeInt(allDay ? 1 : 0);
			dest.writeString(location);
			dest.writeString(title);
		}
	}
}
