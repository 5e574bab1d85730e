/*
 * Drives the start screen, which shows either a list of start hints or the current events in a
 * ListView or a ViewPager chosen by displayMode. setEvents and loadSpeakDemo wrap the events,
 * index them by id in storeEvents and pass them to showEvents. showEvents inflates the needed view
 * once from its stub, hides the other, binds a fresh adapter and plays the entry animation before
 * running the completion task. hideAllViews clears the events and animates the content out, and
 * refresh and dismissHints use it to return to the hints. Voice actions step to the neighbouring
 * event, and edits, touches and saves go through the ViewHolder set by setActionHelper.
 */
package de.torsatec.android.sdt;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.torsatec.android.sdt.speech.ParsedEvent;
import de.torsatec.android.sdt.event.DataSetChangeNotifier;
import de.torsatec.android.sdt.event.EventAdapter;
import de.torsatec.android.sdt.event.EventAdapterHelper.UndoToken;
import de.torsatec.android.sdt.event.EventCallback;
import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.event.EventsPagerAdapter;
import de.torsatec.android.sdt.event.ItemBindListener;
import de.torsatec.android.sdt.event.Refreshable;
import de.torsatec.android.sdt.event.ViewHolder;
import de.torsatec.wizardpager.wizard.ui.StepPagerStrip;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.android.util.pausing.ViewTouchHelper;
import de.torsatec.android.util.view.fav.BottomBarCallback;
import de.torsatec.android.util.view.fav.BottomBarPosition;
import de.torsatec.android.util.view.fav.FavBottomBar;
import de.torsatec.android.util.view.fav.FavBottomBarBuilder;
import de.torsatec.android.util.view.fav.NotifyingScrollView;
import de.torsatec.android.util.view.undo.UndoBar;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartScreenController implements DataSetChangeNotifier {

	/**
	 * Inflated from its stub the first time list mode is shown; null before that.
	 */
	ListView eventListView;

	ViewPager eventPager;

	/**
	 * These and stepStrip, stripBar and stripBarPlaceholder are filled together when pager mode
	 * first inflates its stub; they stay null in list mode.
	 */
	View nextButton;

	View previousButton;

	private View pagerContainer;

	StepPagerStrip stepStrip;

	/**
	 * Once a pager adapter is bound, exactly one of stripBar and its placeholder is visible: the
	 * bar when there is more than one event.
	 */
	private View stripBar;
	private View stripBarPlaceholder;

	/**
	 * While null, isActionPending returns false, dispatchTouch only checks the undo bar and
	 * saveEvent does nothing.
	 */
	ViewHolder actionHelper;

	/**
	 * Null until loadDisplayMode or setDisplayMode sets it. The compareTo checks in
	 * attachBottomBar and switchDisplayMode throw NullPointerException while it is null, and
	 * setDisplayMode calls matches on it.
	 */
	public ViewMode displayMode = null;

	EventCallback eventListener = new MainScreenEventListener(this);

	private FavBottomBar bottomBar = null;

	/**
	 * Also read by BottomBarAnimator to pick the slide direction of the clipboard bar.
	 */
	BottomBarPosition bottomBarPosition = BottomBarPosition.BOTTOM;

	private View bottomBarView = null;

	private BottomBarCallback bottomBarCallback = new BottomBarAnimator(this);

	final FragmentActivity activity;

	final MainPresenter model;

	private final ItemBindListener eventActionHandler = new SelectedItemCallback(
			this);

	private final Refreshable reloadListener = new ReloadListener(this);

	/**
	 * Set by storeEvents and cleared by hideAllViews; getEvents and dumpEvents read it.
	 */
	private List currentEvents;

	/**
	 * Keys are EventWrapper indexes; when two events share an index, the later one replaces the
	 * earlier one.
	 */
	private final SparseArray eventsById = new SparseArray();

	/**
	 * The hide animation, taken from the model on first use and then reused by every animateOut
	 * call.
	 */
	private Animation animation = null;

	private final PreferenceStore preferences;

	/**
	 * Looked up in the constructor, so the activity's content view must already be set.
	 */
	final ListView hintsList;

	public StartScreenController(FragmentActivity activity, MainPresenter model) {
		this.activity = activity;
		this.model = model;
		this.preferences = model.settings;
		this.hintsList = (ListView) activity.findViewById(R.id.main_screen_list_hints);
		// Built with animation off and with bottomBarCallback, so the show and hide effects come
		// from BottomBarAnimator.
		bottomBar = FavBottomBarBuilder.from(activity).setPosition(bottomBarPosition)
				.setAnimated(false).setCallback(bottomBarCallback).build();
	}

	/**
	 * Has no null check, unlike showBottomBar; bottomBar is set in the constructor.
	 */
	void hideBottomBar() {
		bottomBar.hide();
	}

	final void showBottomBar() {
		if (bottomBar != null) {
			bottomBar.show();
		}
	}

	private void attachDefaultBottomBar() {
		attachBottomBar(null);
	}

	/**
	 * sender is the freshly bound item view when given. With null, list mode attaches by the
	 * list's resource id and pager mode looks up the pager's child at the current item index. If
	 * that child is missing, nothing is attached.
	 */
	void attachBottomBar(View sender) {
		if (bottomBarView == null) {
			bottomBarView = activity.findViewById(R.id.main_layout_bottom_bar);
		}
		if (ViewMode.ListView.compareTo(displayMode) == 0) {
			ScrollLogListener scrollLogListener = new ScrollLogListener(this);
			if (sender != null) {
				ListView list = (ListView) sender.findViewById(R.id.main_screen_list);
				bottomBar.attach(list, bottomBarView, scrollLogListener);
			} else {
				bottomBar.attach(R.id.main_screen_list, bottomBarView, scrollLogListener);
			}
		} else if (ViewMode.ViewPager.compareTo(displayMode) == 0) {
			if (sender != null) {
				NotifyingScrollView scrollView = (NotifyingScrollView) sender
						.findViewById(R.id.event_item_layout_view_scrollview);
				bottomBar.attach(scrollView, bottomBarView);
			} else {
				View view = eventPager.getChildAt(eventPager.getCurrentItem());
				if (view != null) {
					NotifyingScrollView scrollView = (NotifyingScrollView) view
							.findViewById(R.id.event_item_layout_view_scrollview);
					bottomBar.attach(scrollView, bottomBarView);
				}
			}
		}
	}

	/**
	 * Each mode's view is inflated at most once, because a ViewStub can be inflated only once; the
	 * null checks guard against a second call.
	 */
	private void switchDisplayMode() {
		if (ViewMode.ViewPager.compareTo(displayMode) == 0) {
			// viewpager
			if (pagerContainer == null) {
				ViewStub stub = (ViewStub) activity
						.findViewById(R.id.viewstub_main_event_pageviewer);
				pagerContainer = stub.inflate();
				eventPager = (ViewPager) activity.findViewById(R.id.main_layout_event_pager);
				stepStrip = (StepPagerStrip) pagerContainer.findViewById(R.id.strip);
				stripBar = pagerContainer.findViewById(R.id.stripbar);
				stripBarPlaceholder = pagerContainer.findViewById(R.id.stripbarplaceholder);
				previousButton = activity.findViewById(R.id.main_layout_event_pager_previous);
				nextButton = activity.findViewById(R.id.main_layout_event_pager_next);
			}
		} else if (ViewMode.ListView.compareTo(displayMode) == 0) {
			if (eventListView == null) {
				ViewStub stub = (ViewStub) activity
						.findViewById(R.id.viewstub_main_event_listview);
				eventListView = (ListView) stub.inflate();
				eventListView.setVerticalFadingEdgeEnabled(true);
			}
		}
		// Only the other mode's view is hidden here; making the current one visible is left to
		// showEvents.
		if (ViewMode.ViewPager.compareTo(displayMode) == 0) {
			// viewpager
			if (eventListView != null) {
				eventListView.setVisibility(View.GONE);
			}
		} else if (pagerContainer != null) {
			pagerContainer.setVisibility(View.GONE);
		}

		// List mode reattaches the bar to the list, pager mode leaves it alone, and any other mode
		// just shows it.
		if (ViewMode.ListView.compareTo(displayMode) == 0) {
			attachDefaultBottomBar();
		} else if (!(ViewMode.ViewPager.compareTo(displayMode) == 0)) {
			showBottomBar();
		}
	}

	void loadDisplayMode() {
		this.displayMode = model.settingsHolder.settings.viewStyle;
	}

	private DataSetChangeNotifier bindPagerAdapter(final List mEvents) {

		// The pager keeps every event page alive: five events give an offscreen limit of 5, while
		// an empty or null list falls back to 10. mEvents itself must not be null, since size is
		// called on it below.
		int count = mEvents != null ? mEvents.size() : 0;
		eventPager.setOffscreenPageLimit(count > 0 ? count : 10);
		eventPager.setVisibility(View.VISIBLE);
		eventPager.setClickable(true);
		eventPager.setFocusable(true);
		eventPager.setFocusableInTouchMode(true);

		// Clears the old adapter and its pages before the new adapter is built and set.
		eventPager.setAdapter(null);
		EventsPagerAdapter adapter = new EventsPagerAdapter(activity.getSupportFragmentManager(),
				mEvents, model.getFormatter(), preferences, eventListener, eventActionHandler,
				reloadListener);

		stepStrip.setPageCount(adapter.getCount());
		stepStrip.setOnPageSelectedListener(new PagerPositionListener(this, adapter));

		if (mEvents.size() > 1) {
			stripBarPlaceholder.setVisibility(View.GONE);
			stripBar.setVisibility(View.VISIBLE);
		} else {
			stripBar.setVisibility(View.GONE);
			stripBarPlaceholder.setVisibility(View.VISIBLE);
		}
		pageChangeListener = new PagerPageChangeListener(this, adapter);
		eventPager.setOnPageChangeListener(pageChangeListener);
		// runOnUiThread runs the task at once when already on the UI thread; otherwise it queues
		// it.
		Runnable runnable = new ResetPagerRunnable(this);
		activity.runOnUiThread(runnable);

		nextButton.setOnClickListener(new NextPageClickListener(this, adapter));
		// Next appears only when there is a page to move to; previous starts invisible because the
		// pager opens on page 0.
		if (adapter.getCount() > 1) {
			nextButton.setVisibility(View.VISIBLE);
		} else {
			nextButton.setVisibility(View.INVISIBLE);
		}

		previousButton.setOnClickListener(new PreviousPageClickListener(this, adapter));
		previousButton.setVisibility(View.INVISIBLE);

		// Attach the adapter to the pager
		eventPager.setAdapter(adapter);
		// Called by hand so the first page gets the same setup as a page the user swipes to.
		pageChangeListener.onPageSelected(0);

		return adapter;
	}

	private DataSetChangeNotifier bindListAdapter(final List mEvents) {
		eventListView.setClickable(true);
		eventListView.setFocusable(true);
		eventListView.setFocusableInTouchMode(true);
		// Item clicks go to the model's appHolder, while card actions reach eventListener through
		// the adapter's helper.
		eventListView.setOnItemClickListener(model.appHolder);
		eventListView.setStackFromBottom(false);
		EventAdapter adapter = new EventAdapter(activity, R.layout.event_item_card, R.id.label,
				mEvents, model.getFormatter(), preferences, eventActionHandler, reloadListener);
		adapter.getHelper().callback = eventListener;
		eventListView.setAdapter(adapter);

		return adapter;
	}

	void setActionHelper(ViewHolder cardHolder) {

		this.actionHelper = cardHolder;
	}

	/**
	 * Order matters: switchDisplayMode must inflate the target view before it is registered, made
	 * visible and bound. currentAdapter is replaced so that notifyDataSetChanged reaches the new
	 * adapter.
	 */
	private void showEvents(final List mEvents, Runnable oncomplete) {

		switchDisplayMode();
		if (hintsList.getVisibility() == View.VISIBLE) {
			hintsList.setVisibility(View.GONE);
		}
		View contentView = null;
		if (ViewMode.ViewPager.matches(displayMode)) {
			if (eventListView != null) {
				activity.unregisterForContextMenu(eventListView);
				eventListView.setVisibility(View.GONE);
			}
			activity.registerForContextMenu(eventPager);
			pagerContainer.setVisibility(View.VISIBLE);
			currentAdapter = bindPagerAdapter(mEvents);
			contentView = pagerContainer;
		} else {
			if (pagerContainer != null) {
				activity.unregisterForContextMenu(pagerContainer);
				pagerContainer.setVisibility(View.GONE);
			}
			activity.registerForContextMenu(eventListView);
			eventListView.setVisibility(View.VISIBLE);
			currentAdapter = bindListAdapter(mEvents);
			contentView = eventListView;
		}
		// With animations on, oncomplete goes to the entry animation's listener; with them off it
		// is handed to runOnUiThread, and a null oncomplete is skipped.
		if (model.settingsHolder.settings.animationsEnabled) {
			Animation animation = model.animations.cardLeftUp;
			animation.setAnimationListener(new ShowEventsAnimationListener(this, oncomplete));
			contentView.startAnimation(animation);
		} else if (oncomplete != null) {
			activity.runOnUiThread(oncomplete);
		}
	}

	/**
	 * Demo entries get consecutive indexes counted over non-null strings only and are marked not
	 * loaded. Unlike setEvents, they are not recorded in history.
	 */
	void loadSpeakDemo() {
		ArrayList<EventWrapper> eventList = new ArrayList();
		List<String> entries = Arrays.asList(activity.getResources().getStringArray(
				R.array.speak_demo_entries));
		if (entries != null) {
			int count = 0;
			for (String wweventString : entries) {
				if (wweventString != null) {
					EventWrapper demo = new EventWrapper(count, null, wweventString, null);
					demo.loaded = false;
					eventList.add(demo);
					count++;
				}
			}
		}
		storeEvents(eventList);
		showEvents(eventList, null);
	}

	/**
	 * Returns the adapter it sets on the hints list, which is an empty one when start hints are
	 * turned off.
	 */
	final DataSetChangeNotifier loadStartHints() {
		ItemArrayAdapter adapter;
		if (model.settingsHolder.settings.showStartHints) {
			// The spoken variants need both text-to-speech in the settings and TTS in the
			// controller's settings; the business variant is chosen only among those.
			boolean remoteVoice = model.settingsHolder.settings.textToSpeech
					&& model.controller.getSettings().tts;
			boolean bizMode = model.settingsHolder.settings.hasBusinessCalendarChanged();
			List<CharSequence> entries = new ArrayList<CharSequence>();

			String[] menuEntries;
			if (remoteVoice) {
				if (bizMode) {
					menuEntries = activity.getResources().getStringArray(
							R.array.startscreen_entries_mit_sprachausgabe_geschaeftlich);
				} else {
					menuEntries = activity.getResources().getStringArray(
							R.array.startscreen_entries_mit_sprachausgabe);
				}
			} else {
				menuEntries = activity.getResources().getStringArray(R.array.startscreen_entries);
			}
			if (menuEntries != null && menuEntries.length > 0) {
				for (int i = 0; i < menuEntries.length; i++) {
					// Each entry is parsed as HTML so markup in the string resources is styled in
					// the row.
					CharSequence html = Html.fromHtml(menuEntries[i]);
					entries.add(html);
				}
			}

			adapter = new ThemedItemAdapter(this, activity, R.layout.startscreen_hints_list_item_layout,
					R.id.label, entries);
			hintsList.setAdapter(adapter);
			hintsList.setOnItemLongClickListener(null);
			hintsList.setOnItemClickListener(new StartHintClickListener(this));
			hintsList.setFocusable(false);
			hintsList.setFocusableInTouchMode(false);
			hintsList.setStackFromBottom(false);
			hintsList.setVisibility(View.VISIBLE);
		} else {
			adapter = new ItemArrayAdapter(activity, R.layout.startscreen_hints_list_item_layout,
					R.id.label, new ArrayList<CharSequence>());
			hintsList.setAdapter(adapter);
			hintsList.setStackFromBottom(false);
			hintsList.setVisibility(View.GONE);
		}
		// Runs in both branches, so the hints list never keeps a context menu.
		activity.unregisterForContextMenu(hintsList);
		return adapter;
	}

	/**
	 * The adapter bound by the last showEvents call; null until then.
	 */
	private DataSetChangeNotifier currentAdapter;

	@Override
	public void notifyDataSetChanged() {
		if (currentAdapter != null) {
			currentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Null entries are skipped, and a null array gives an empty list that is still recorded,
	 * stored and shown. Each wrapper is marked loaded and gets the attendee status from the
	 * settings.
	 */
	void setEvents(ParsedEvent[] wwevents, final Runnable oncomplete) {
		List<EventWrapper> eventList = new ArrayList<EventWrapper>();
		if (wwevents != null) {
			for (ParsedEvent wwevent : wwevents) {
				if (wwevent != null) {

					EventWrapper event = new EventWrapper(wwevent.getIndex(), wwevent.parsed,
							wwevent.text, wwevent.formatter);
					event.loaded = true;
					event.selfAttendeeStatus = model.settingsHolder.settings.eventStatus;
					eventList.add(event);
				}
			}
		}
		// History is recorded on the same list before it is stored and shown.
		model.panel.recordHistory(eventList);
		storeEvents(eventList);
		showEvents(eventList, oncomplete);
	}

	void setEvents(ParsedEvent[] wwevents) {
		setEvents(wwevents, null);
	}

	/**
	 * Rebuilds the id map from scratch, so ids of earlier events do not linger.
	 */
	private void storeEvents(List<EventWrapper> eventList) {
		this.currentEvents = eventList;
		eventsById.clear();
		if (this.currentEvents != null) {
			for (EventWrapper e : (List<EventWrapper>) currentEvents) {
				eventsById.put(e.getIndex(), e);
			}
		}
	}

	void setDisplayMode(ViewMode displayMode) {
		// Nothing happens for null or for the mode already set. Otherwise the new mode's label is
		// saved under the view-style preference key and committed. The current events, if any, are
		// then shown again in the new mode.
		if (displayMode != null && !this.displayMode.matches(displayMode)) {
			this.displayMode = displayMode;
			model.settingsHolder.settings.viewStyle = this.displayMode;
			preferences.setStringResource(R.string.verwende_liste_oder_pager_im_hauptscreen_key,
					displayMode.label).commit();
			if (currentEvents != null) {
				showEvents(currentEvents, null);
			}
		}
	}

	List getEvents() {
		return currentEvents;
	}

	/**
	 * Returns null when no event has the id.
	 */
	EventWrapper findEventById(int movedId) {
		EventWrapper current = (EventWrapper) eventsById.get(movedId);

		// not cached: search the list, the last match wins
		if (current == null) {
			// currentEvents must be non-null here, because hideAllViews sets it to null without
			// clearing eventsById.
			for (EventWrapper e : (List<EventWrapper>) currentEvents) {
				if (e.getIndex() == movedId) {
					current = e;
				}
			}
		}
		return current;
	}

	boolean isHintsVisible() {
		return hintsList.getVisibility() == View.VISIBLE;
	}

	/**
	 * Set by bindPagerAdapter; scrollPager does nothing while it is null, and SelectPageTask calls
	 * it.
	 */
	ViewPager.SimpleOnPageChangeListener pageChangeListener;

	void dismissHints() {
		if (isHintsVisible()) {
			hideStartHints();
		}
	}

	/**
	 * Hides the visible content and, once that ends, reloads the start hints through
	 * ShowStartHintsTask.
	 */
	private void hideStartHints() {
		Runnable onComplete = new ShowStartHintsTask(this);
		hideAllViews(onComplete);
	}

	private void hideAllViews(Runnable onComplete) {
		// Cleared at once, before any animation, so getEvents returns null while the content fades
		// out.
		currentEvents = null;
		if (model.settingsHolder.settings.animationsEnabled) {
			View contentView = null;
			if (pagerContainer != null && pagerContainer.getVisibility() == View.VISIBLE) {
				contentView = pagerContainer;
			}
			// Checked after the pager, so if both are visible the list is the one animated.
			if (eventListView != null && eventListView.getVisibility() == View.VISIBLE) {
				contentView = eventListView;
			}
			// Only the chosen view is animated out; when none is visible, onComplete runs right
			// away on the calling thread.
			if (contentView != null) {
				animateOut(contentView, onComplete);
			} else if (onComplete != null) {
				onComplete.run();
			}
		} else {
			if (pagerContainer != null) {
				pagerContainer.setVisibility(View.GONE);
			}
			if (eventListView != null) {
				eventListView.setVisibility(View.GONE);
			}
			if (onComplete != null) {
				onComplete.run();
			}
		}
	}

	private void animateOut(final View contentView, final Runnable onComplete) {
		if (animation == null) {
			animation = model.animations.cardLeftUpOut;
		}
		// The animation object is shared, so it is cancelled and reset before reuse. Its listener
		// is replaced, so only the latest onComplete runs.
		animation.cancel();
		animation.reset();

		animation.setAnimationListener(new HideAnimationListener(this, contentView, onComplete));
		contentView.startAnimation(animation);
	}

	/**
	 * Posts HideBottomBarTask to the UI thread, which shows the bar. With start hints on and the
	 * hints list hidden, content is hidden and the hints are reloaded; with hints off, an empty
	 * event list is shown.
	 */
	void refresh() {
		Runnable task = new HideBottomBarTask(this);
		activity.runOnUiThread(task);
		if (model.settingsHolder.settings.showStartHints) {
			if (!isHintsVisible()) {
				hideStartHints();
			}
		} else {
			setEvents((ParsedEvent[]) null);
		}
	}

	/**
	 * playing is used as the direction: true moves to the next item, false to the previous one.
	 * Returns false in a mode that is neither list nor pager.
	 */
	boolean performVAction(ActionTarget target, boolean playing) {
		boolean done = false;
		if (ViewMode.ListView.matches(displayMode)) {
			done = scrollListView(target, playing);
		} else if (ViewMode.ViewPager.matches(displayMode)) {
			done = scrollPager(target, playing);
		}
		return done;
	}

	private boolean scrollListView(ActionTarget target,
			boolean forward) {
		boolean scrolled = false;
		// The payload must be a ParsedEvent that is also an EventWrapper, or one of the casts
		// throws ClassCastException.
		ParsedEvent wwevent = (ParsedEvent) target.message.payload;
		EventWrapper event = (EventWrapper) wwevent;

		final ListAdapter adapter = eventListView.getAdapter();
		if (adapter instanceof EventAdapter) {
			EventAdapter eventAdapter = (EventAdapter) adapter;
			int position = eventAdapter.getEventPosition(event);
			int limit = forward ? 1 : -1;
			position += limit;

			// Only a position inside the adapter is scrolled to. At index 3 of 4 items, moving
			// forward gives 4, which is rejected, while moving backward gives 2. The click is
			// posted to the list with a 50 ms delay.
			if (position < eventAdapter.getCount() && position > -1) {
				ScrollListViewTask runnable = new ScrollListViewTask(this, position);
				eventListView.postDelayed(runnable, 50);
				scrolled = true;
			}
		}
		return scrolled;
	}

	private boolean scrollPager(ActionTarget target,
			boolean forward) {
		boolean scrolled = false;

		if (eventPager != null) {
			int displayed = eventPager.getCurrentItem();
			int limit = forward ? 1 : -1;
			// This value is not checked against the page count, so true is returned whenever the
			// pager and its listener exist. The page is selected later, from the pager's message
			// queue.
			int next = displayed + limit;

			if (pageChangeListener != null) {
				Runnable runnable = new SelectPageTask(this, next);
				eventPager.post(runnable);
				scrolled = true;
			}
		}
		return scrolled;
	}

	/**
	 * Each event becomes its position, "] ", its report string and a " --- " separator line; an
	 * empty string means there are no events.
	 */
	String dumpEvents() {
		StringBuilder sb = new StringBuilder();
		if (currentEvents != null && !currentEvents.isEmpty()) {
			int count = 0;
			for (EventWrapper event : (List<EventWrapper>) currentEvents) {
				sb.append(count);
				sb.append("] ");
				sb.append(event.toReportString());
				sb.append("\n").append(" --- ").append("\n");
				count++;
			}
		}
		return sb.toString();
	}

	boolean isActionPending() {
		// Closes the item currently being edited through the holder's helper and returns that
		// result; returns false when there is no holder.
		return actionHelper != null ? actionHelper.helper.closeCurrentEditingItem() : false;
	}

	/**
	 * Returns true when the touch cancelled an edit, and only then is the undo bar left alone.
	 * Otherwise a visible undo bar is hidden when the touch lands outside it.
	 */
	boolean dispatchTouch(MotionEvent event) {
		boolean editCancelled = false;
		if (actionHelper != null) {
			editCancelled = actionHelper.helper.onTouchOutside(event);
		}
		if (!editCancelled) {
			UndoBar undoBarView = (UndoBar) activity.findViewById(R.id.undobar_view);
			if (undoBarView != null && undoBarView.getVisibility() == View.VISIBLE
					&& ViewTouchHelper.isTouchOutside(event, undoBarView)) {
				undoBarView.getController().hide(false);
			}
		}
		return editCancelled;
	}

	/**
	 * Nothing happens without an action helper. An invalid event is not saved and a short toast
	 * reports the error; a valid one is updated with its undo token.
	 */
	public void saveEvent(final EventWrapper e, final UndoToken token) {
		if (actionHelper != null) {
			// we have to check if event is valid
			if (e.isValid()) {
				actionHelper.helper.updateEvent(e, token);
			} else {
				ToastUtils.showShortNoGravity(activity, R.string.edit_event_termin_speichern_fehler);
			}
		}
	}

}
