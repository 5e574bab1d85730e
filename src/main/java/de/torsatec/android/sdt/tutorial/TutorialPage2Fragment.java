/*
 * Second tutorial page: it shows one appointment row, either the event published on the controller
 * or an empty sample, and explains the row's controls. onCreateView inflates the layout and builds
 * the row holder. onViewCreated then binds the row through an EventAdapterHelper and routes clicks
 * and long presses on the label, start, end and short end-time views to onSkipClick. Selecting the
 * page posts a delayed switch to the playing state, and deselecting returns it to idle and drops
 * pending handler work. The page counts as completed once a pointer sequence has finished or an
 * info dialog was opened.
 */
package de.torsatec.android.sdt.tutorial;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.torsatec.android.sdt.calendar.FullVersionDialogs;
import de.torsatec.android.sdt.event.EventAdapterHelper;
import de.torsatec.android.sdt.event.EventAnimator;
import de.torsatec.android.sdt.event.EventCallback;
import de.torsatec.android.sdt.event.ViewHolder;
import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.locale.AppointmentFormatter;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

public class TutorialPage2Fragment extends TutorialPage {

	/**
	 * Looked up in onCreateView; PointerAnimationCallback looks the pointer up again if it is
	 * still null.
	 */
	ImageView pointer = null;
	ImageView playButton = null;
	ImageView stopButton;

	// last window position the pointer was moved to
	int[] pointerPosition;

	RelativeLayout.LayoutParams pointerParams = null;

	/**
	 * Set by PointerAnimationCallback when a sequence ends; it lets ShowStopRunnable show the stop
	 * button and makes isCompleted true.
	 */
	boolean animationStarted = false;
	/**
	 * Set when any info dialog is opened; it also completes the page.
	 */
	private boolean userEdited = false;
	/**
	 * True while the pointer is moving; ShowPlayRunnable cancels the popupController sequence only
	 * when this is set.
	 */
	boolean pointerAnimating = false;

	/**
	 * Runs the row's animation sequence; it is paused while an info dialog is open and resumed
	 * when the dialog is dismissed.
	 */
	EventAnimator popupController = new EventAnimator();
	/**
	 * The event shown in the row; onPageSelected compares it with the controller's current event.
	 */
	EventWrapper event;
	/**
	 * Placeholder event at index 0 with no parsed data, used while the controller has no event.
	 */
	EventWrapper sampleEvent;

	AppointmentFormatter calendar;

	/**
	 * Row holder built in onCreateView and bound in onViewCreated, so onCreateView must run first.
	 */
	ViewHolder views;

	EventAdapterHelper helper;

	View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater lInflater = inflater;
		root = lInflater
				.inflate(R.layout.tutorial_page_2, container, false);

		pointer = (ImageView) root.findViewById(R.id.tut_2_image_pointer);
		playButton = (ImageView) root.findViewById(R.id.tut_2_image_play);
		stopButton = (ImageView) root.findViewById(R.id.tut_2_image_stop);
		// Both buttons start hidden; showStopButton or showPlayButton later reveals one of them.
		playButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.GONE);
		calendar = controller.sdtHelper.grammar;
		sampleEvent = new EventWrapper(0, null, "", this.calendar);
		event = sampleEvent;
		// An event published on the controller replaces the sample.
		if (controller.sdtEvent != null)
			event = controller.sdtEvent;
		views = EventAdapterHelper.createRowHolder(root, 0, event);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FullVersionPreferences fc = new FullVersionPreferences(view.getContext());
		List<EventWrapper> list = new ArrayList<EventWrapper>();
		list.add(event);
		// The helper gets a one-item list, so row 0 is the only row, and its callback is
		// eventChangeListener, which starts the pointer sequence.
		helper = new EventAdapterHelper(view.getContext(), list, calendar, fc,
				this, null);
		helper.callback = eventChangeListener;
		helper.setupRowView(0, views);
		// Click and long press share one listener, so both open the same dialog.
		View.OnClickListener click = new PageClickListener(this);
		View.OnLongClickListener longclick = new PageLongClickListener(this, click);
		views.label.setOnClickListener(click);
		views.startView.setOnClickListener(click);
		views.endView.setOnClickListener(click);
		views.dates.shortEndTime.setOnClickListener(click);

		views.label.setOnLongClickListener(longclick);
		views.startView.setOnLongClickListener(longclick);
		views.endView.setOnLongClickListener(longclick);
		views.dates.shortEndTime.setOnLongClickListener(longclick);
	}

	/**
	 * Initialized at construction, so it already exists when onViewCreated assigns it to the
	 * helper.
	 */
	EventCallback eventChangeListener = new Page2EventListener(this);

	private boolean delayedStartPosted = false;

	@Override
	public void onPageDeselected(int position) {
		super.onPageDeselected(position);
		// Returning to idle hides and stops the pointer, and removing all handler callbacks also
		// drops a show-stop task still waiting from onPageSelected.
		showPlayButton();
		if (controller != null && controller.handler != null)
			controller.handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Posts the switch to the playing state 500 ms after selection.
		if (!delayedStartPosted || delayedStartPosted) {
			delayedStartPosted = true;
			DelayedShowStopRunnable delayedShowStopRunnable = new DelayedShowStopRunnable(
					this);
			controller.handler.postDelayed(delayedShowStopRunnable, 500);
		}
		
		// If the controller now holds a different event than the one this row was built with, the
		// page calls requestFinish.
		if (controller.sdtEvent != null
				&& controller.sdtEvent != event) {
			requestFinish();
		}

		notifyNavigated();
	}

	/**
	 * Returns true for each listed row or button id and false for any other view, which it
	 * ignores. Play and stop toggle the button state. Every other listed id marks the page as
	 * interacted, pauses the row animation and opens a cancelable dialog whose title, message and
	 * icon depend on the id.
	 */
	@Override
	public boolean onSkipClick(View view) {
		boolean show = false;
		int title = 0;
		int message = 0;
		// Default icon, kept for the edit button, edit bar and label, which set only a title and a
		// message.
		int icon = R.drawable.ic_event_item_edit_s;
		int id = view.getId();
		if (id == R.id.list_row_edit_button
				|| id == R.id.editStatusBar
				|| id == R.id.event_item_save_event_text
				|| id == R.id.event_item_remove_event_text
				|| id == R.id.userActionStopStatusBar
				|| id == R.id.userActionStartStatusBar
				|| id == R.id.alarmStatusBar || id == R.id.locationStatusBar
				|| id == R.id.sendToStatusBar || id == R.id.label
				|| id == R.id.event_dat_start || id == R.id.event_dat_end
				|| id == R.id.event_dat_uhrzeit_bis_kurz || id == R.id.tut_2_image_play || id == R.id.tut_2_image_stop) {
			show = true;
			if (id == R.id.tut_2_image_play
					) {
				title = 0;
				message = 0;
				icon = 0;
				showStopButton();
			} else if (id == R.id.tut_2_image_stop
					) {
				title = 0;
				message = 0;
				icon = 0;
				showPlayButton();
			} else {
				// Marking first makes isCompleted true before the dialog appears.
				markInteracted();
				if (popupController != null)
					popupController.pauseAnimation();

				AlertDialog.Builder builder = FullVersionDialogs.createDialogBuilder(view
						.getContext());
				builder.setPositiveButton(android.R.string.ok,
						new DismissDialogListener(this));

				if (id == R.id.list_row_edit_button) {

					title = R.string.tut2_event_item_title_editor;
					message = R.string.tut2_event_item_message_editor;

				} else if (id == R.id.editStatusBar) {
					title = R.string.tut2_event_item_title_editor;
					message = R.string.tut2_event_item_message_editor;

				}

				else if (id == R.id.event_item_save_event_text) {

					title = R.string.tut2_event_item_title_save;
					message = R.string.tut2_event_item_message_save;
					icon = R.drawable.ic_event_save_indicator;
				}

				else if (id == R.id.event_item_remove_event_text) {

					title = R.string.tut2_event_item_title_delete;
					message = R.string.tut2_event_item_message_delete;
					icon = R.drawable.ic_event_remove_indicator;

				}

				else if (id == R.id.userActionStopStatusBar) {
					title = R.string.tut2_event_item_title_stop;
					message = R.string.tut2_event_item_message_stop;
					icon = R.drawable.ic_event_item_speaking_s;

				} else if (id == R.id.userActionStartStatusBar) {

					title = R.string.tut2_event_item_title_play;
					message = R.string.tut2_event_item_message_play;
					icon = R.drawable.ic_event_item_notspeaking_s;
				}

				else if (id == R.id.alarmStatusBar) {

					title = R.string.tut2_event_item_title_reminder;
					message = R.string.tut2_event_item_message_reminder;
					icon = R.drawable.ic_event_item_alarm_s;
				}

				else if (id == R.id.sendToStatusBar) {

					title = R.string.tut2_event_item_title_sendto;
					message = R.string.tut2_event_item_message_sendto;
					icon = R.drawable.ic_event_item_share_s;
				}

				else if (id == R.id.event_dat_end) {

					title = R.string.tut2_event_item_title_duration;
					message = R.string.tut2_event_item_message_duration;
					icon = R.drawable.ic_action_action_open_calendar_d;
				}

				else if (id == R.id.event_dat_start) {

					title = R.string.tut2_event_item_title_date;
					message = R.string.tut2_event_item_message_date;
					icon = R.drawable.ic_action_action_open_calendar_d;
				}

				else if (id == R.id.event_dat_uhrzeit_bis_kurz) {

					title = R.string.tut2_event_item_title_duration;
					message = R.string.tut2_event_item_message_duration;
					icon = R.drawable.ic_action_action_open_calendar_d;
				}

				else if (id == R.id.label) {

					title = R.string.tut2_event_item_title_description;
					message = R.string.tut2_event_item_message_description;
				}

				else if (id == R.id.locationStatusBar) {

					title = R.string.tut2_event_item_title_location;
					message = R.string.tut2_event_item_message_location;
					icon = R.drawable.ic_event_item_location_s;
				}

				else {
					icon = 0;
					title = 0;
				}

				builder.setCancelable(true);

				builder.setIcon(icon);
				builder.setTitle(title);
				builder.setMessage(message);
				AlertDialog dialog = builder.create();
				// Dismissal by OK or by cancel resumes the animation paused above.
				dialog.setOnDismissListener(new DialogDismissListener2(this));
				dialog.show();

			}
		}
		return show;
	}

	/**
	 * Records the interaction and reports navigation progress at once.
	 */
	private void markInteracted() {
		userEdited = true;
		notifyNavigated();
	}

	/**
	 * Both toggles post to the root view, so the change runs from the view's message queue after
	 * the current event.
	 */
	void showPlayButton() {
		ShowPlayRunnable showPlay = new ShowPlayRunnable(this);
		root.post(showPlay);
	}

	void showStopButton() {
		ShowStopRunnable showStop = new ShowStopRunnable(this);
		root.post(showStop);
	}

	@Override
	public boolean isCompleted() {
		// Either a finished pointer sequence or an opened dialog completes the page.
		return animationStarted || userEdited;
	}

	@Override
	public int getTitleRes() {
		return R.string.tut2_ab_title;
	}

	@Override
	public boolean canSkip() {
		return false;
	}

}
