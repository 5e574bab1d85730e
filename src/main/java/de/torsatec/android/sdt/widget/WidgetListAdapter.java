/*
 * Shared base for the widget list adapters. loadItems runs on onCreate and onDataSetChanged and
 * replaces items with the entries of WidgetDatabase.loadTerminMap. Each entry maps an event text
 * to an EventWrapper. Before loading, loadConfiguration reads settings and device state that
 * createEditorIntent later passes to AppIntents. getViewAt creates and parses a wrapper on first
 * use and writes it back, and subclasses decide how setOnClickIntent attaches clicks.
 */
package de.torsatec.android.sdt.widget;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.widget2.WidgetDatabase;
import de.torsatec.android.sdt.calendar.AppIntents;
import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.util.inet.InternetBroadcastReceiver;
import de.torsatec.android.util.pausing.DebugLog;
import de.torsatec.locale.Appointment;
import de.torsatec.locale.AppointmentFormatter;
import de.torsatec.locale.LocaleBundleLoader;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@TargetApi(9)
abstract class WidgetListAdapter
{
	/**
	 * Holds Map.Entry objects whose key is the event text and whose value is the wrapper, which
	 * may be null until getViewAt fills it.
	 */
	protected final List items = new ArrayList();
	private boolean useAddressSearch = false;
	private boolean useLocationFallback = false;
	private boolean calendarAccess = false;
	private int[] calendarIds = null;
	private String calendarList = null;
	private boolean internetAvailable = false;
	/**
	 * Attendee status copied into newly created wrappers; -1 when the preference is unset.
	 */
	private Integer eventStatus = null;
	protected Context context = null;
	protected final Locale locale;
	protected final AppointmentFormatter appointmentParser;
	protected final PreferenceStore preferences;
	protected final int appWidgetId;

	public WidgetListAdapter(final Context context, final Intent intent)
	{
		this.context = context;
		this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		this.locale = context.getResources().getConfiguration().locale;
		this.appointmentParser = LocaleBundleLoader.createForLocale(this.locale);
		this.preferences = new FullVersionPreferences(context);
	}

	private void loadItems()
	{
		this.items.clear();
		this.loadConfiguration();
		// Entries are kept as the map's own entries so getViewAt can store the created wrapper
		// with setValue.
		final Map terminMap = WidgetDatabase.loadTerminMap(this.context, 100);
		this.items.addAll(terminMap.entrySet());
	}

	private void loadConfiguration()
	{
		// The default resource strings count as true only when they equal "true", ignoring case.
		this.useAddressSearch = this.preferences.getBoolean(this.context.getString(R.string.verwende_anschriften_suche_key), "true".equalsIgnoreCase(this.context.getString(R.string.verwende_anschriften_suche_default_value)));
		this.useLocationFallback = this.preferences.getBoolean(this.context.getString(R.string.verwende_standort_fuer_unbekannten_ort_key), "true".equalsIgnoreCase(this.context.getString(R.string.verwende_standort_fuer_unbekannten_ort_default_value)));
		this.internetAvailable = InternetBroadcastReceiver.isInternetAvailable(this.context);
		// The geocoder is checked only with internet and at least one location feature on. If it
		// is absent or the probe throws, both features are turned off; without internet, the flags
		// stay as read.
		if (this.internetAvailable && (this.useAddressSearch || this.useLocationFallback))
		{
			boolean b;
			try
			{
				b = Geocoder.isPresent();
				if (b)
				{
					// Probe lookup to verify that the geocoder actually works
					new Geocoder(this.context, Locale.GERMANY).getFromLocationName("12345 Musterstadt Beispielweg 1", 1);
				}
			}
			catch (Throwable t)
			{
				if (Log.isLoggable("WSDTVF", Log.ERROR))
				{
					Log.e("WSDTVF", "loadConfiguration - geocoderPresent", t);
				}
				b = false;
			}
			if ((this.useAddressSearch || this.useLocationFallback) && !b)
			{
				this.useAddressSearch = false;
				this.useLocationFallback = false;
			}
		}
		// Only the full version gets calendar access and reminder times; otherwise calendarIds is
		// cleared.
		if ((this.calendarAccess = this.preferences.isFullVersion()))
		{
			this.calendarIds = AppIntents.getAutoReminderTimes(this.context);
		}
		else
		{
			this.calendarIds = null;
		}
		// A missing, blank or "X" value is replaced by the default calendar id, and that id is
		// committed so later loads read it directly.
		String s = this.preferences.getString(this.context.getString(R.string.verwende_kalender_liste_key), "X");
		if (s == null || s.trim().length() < 1 || "X".equalsIgnoreCase(s))
		{
			final CalendarManager calendarManager = new CalendarManager(this.context);
			s = calendarManager.getDefaultCalendarId();
			this.preferences.edit().putString(this.context.getString(R.string.verwende_kalender_liste_key), s).commit();
		}
		this.calendarList = s;
		this.eventStatus = Integer.valueOf(this.preferences.getString(this.context.getString(R.string.verwende_event_status_key), "-1"));
	}

	public void onCreate()
	{
		if (Log.isLoggable("WSDTVF", Log.DEBUG))
		{
			Log.d("WSDTVF", "onCreate - ");
		}
		this.loadItems();
	}

	public void onDataSetChanged()
	{
		if (Log.isLoggable("WSDTVF", Log.DEBUG))
		{
			Log.d("WSDTVF", "onDataSetChanged - ");
		}
		this.loadItems();
	}

	public void onDestroy()
	{
		if (Log.isLoggable("WSDTVF", Log.DEBUG))
		{
			Log.d("WSDTVF", "onDestroy - ");
		}
		this.items.clear();
	}

	public int getCount()
	{
		final int size = this.items.size();
		if (Log.isLoggable("WSDTVF", Log.DEBUG))
		{
			Log.d("WSDTVF", "getCount - ");
			Log.v("WSDTVF", "getCount - count=" + size);
		}
		return size;
	}

	/**
	 * Positions past the end give the bare list row with no texts or clicks. For an entry whose
	 * wrapper is null, a new wrapper is built from the key text, marked loaded and given the
	 * calendar list and event status. A wrapper without a parsed appointment is parsed from its
	 * text and written back under that text.
	 */
	public RemoteViews getViewAt(final int n)
	{
		if (Log.isLoggable("WSDTVF", Log.DEBUG))
		{
			Log.d("WSDTVF", "getViewAt - ");
			Log.v("WSDTVF", "getViewAt - position=" + n);
		}
		final RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.widget_list_item);
		if (n <= this.items.size() - 1)
		{
			final Map.Entry entry = (Map.Entry) this.items.get(n);
			final String s = (String) entry.getKey();
			EventWrapper eventWrapper = (EventWrapper) entry.getValue();
			if (eventWrapper == null)
			{
				eventWrapper = new EventWrapper(n, null, s, this.appointmentParser);
				eventWrapper.loaded = true;
				eventWrapper.setCalendarId(this.calendarList);
				eventWrapper.selfAttendeeStatus = this.eventStatus;
				entry.setValue(eventWrapper);
				this.items.set(n, entry);
			}
			Appointment appointment = eventWrapper.parsed;
			if (Log.isLoggable("WSDTVF", Log.VERBOSE))
			{
				Log.v("WSDTVF", "getViewAt - stringToParse=" + s);
			}
			if (appointment == null)
			{
				appointment = this.appointmentParser.parseAppointment(s, null);
				eventWrapper.text = s;
				eventWrapper.loaded = true;
				eventWrapper.parsed = appointment;
				WidgetDatabase.updateTermin(this.context, s, eventWrapper);
			}
			else if (Log.isLoggable("WSDTVF", Log.VERBOSE))
			{
				Log.v("WSDTVF", "getViewAt - appointment=" + appointment);
			}
			// A text that fails to parse leaves both title and description empty.
			String formattedAppointment = "";
			String stringExtra = "";
			if (appointment != null)
			{
				formattedAppointment = this.appointmentParser.formatAppointment(appointment);
				stringExtra = appointment.getDescription();
			}
			remoteViews.setTextViewText(R.id.widget_list_item_title, formattedAppointment);
			remoteViews.setTextViewText(R.id.widget_list_item_description, stringExtra);
			final Intent editorIntent = this.createEditorIntent(eventWrapper);
			editorIntent.putExtra("de.torsatec.android.sdt.widget.EXTRA_ACTION", "de.torsatec.android.sdt.widget.EXTRA_ACTION_EDIT_EVENT");
			this.setOnClickIntent(remoteViews, R.id.widget_list_item_text_layout, editorIntent);
			final Intent editorIntent2 = this.createEditorIntent(eventWrapper);
			// An appointment with a positive event id shows the delete button (8 is GONE, 0 is
			// VISIBLE); id 0 or no appointment shows save.
			if (appointment != null && appointment.getEventId() > 0L)
			{
				remoteViews.setViewVisibility(R.id.widget_save_button, 8);
				remoteViews.setViewVisibility(R.id.widget_delete_button, 0);
				editorIntent2.putExtra("de.torsatec.android.sdt.widget.EXTRA_ACTION", "de.torsatec.android.sdt.widget.EXTRA_ACTION_DELETE_EVENT");
			}
			else
			{
				remoteViews.setViewVisibility(R.id.widget_delete_button, 8);
				remoteViews.setViewVisibility(R.id.widget_save_button, 0);
				editorIntent2.putExtra("de.torsatec.android.sdt.widget.EXTRA_ACTION", "de.torsatec.android.sdt.widget.EXTRA_ACTION_SAVE_EVENT");
			}
			this.setOnClickIntent(remoteViews, R.id.widget_save_delete_layout, editorIntent2);
		}
		return remoteViews;
	}

	/**
	 * Returns an empty Intent when the wrapper or its parsed appointment is null. Otherwise it
	 * copies the extras from AppIntents' editor intent and adds the widget id, the default edit
	 * action and the event text. For a valid wrapper, it also adds the content URI, a calendar id
	 * and the event id.
	 */
	public Intent createEditorIntent(final EventWrapper eventWrapper)
	{
		final Intent intent = new Intent();
		if (eventWrapper != null && eventWrapper.parsed != null)
		{
			final Intent createEventEditorIntent = AppIntents.createEventEditorIntent(this.context, eventWrapper, this.internetAvailable, this.useAddressSearch, this.useLocationFallback, this.calendarAccess, this.calendarList, this.calendarIds);
			intent.putExtras(createEventEditorIntent);
			intent.putExtra("appWidgetId", this.appWidgetId);
			intent.putExtra("de.torsatec.android.sdt.widget.EXTRA_ACTION", "de.torsatec.android.sdt.widget.EXTRA_ACTION_EDIT_EVENT");
			intent.putExtra(WidgetSDTEditActivity.eventTextExtra, eventWrapper.text);
			if (eventWrapper.isValid())
			{
				intent.putExtra("de.torsatec.android.sdt.widget.EXTRA_EVENT_CONTENT_URI", createEventEditorIntent.getDataString());
				final String stringExtra = createEventEditorIntent.getStringExtra(WidgetSDTEditActivity.calendarIdExtra);
				// The editor intent's calendar id wins, with the wrapper's own id as fallback;
				// when both are empty, no calendar extra is written.
				if (!TextUtils.isEmpty(stringExtra))
				{
					intent.putExtra(WidgetSDTEditActivity.calendarIdExtra, stringExtra);
				}
				else
				{
					final String calendarId = eventWrapper.getCalendarId();
					if (!TextUtils.isEmpty(calendarId))
					{
						intent.putExtra(WidgetSDTEditActivity.calendarIdExtra, calendarId);
					}
				}
				intent.putExtra(WidgetSDTEditActivity.eventIdExtra, eventWrapper.parsed.getEventId());
			}
			if (Log.isLoggable("WSDTVF", Log.DEBUG))
			{
				Log.d("WSDTVF", "createIntentEditor - eventHolder:" + eventWrapper);
				DebugLog.logBundle("createIntentEditor", intent.getExtras());
			}
		}
		return intent;
	}

	public RemoteViews getLoadingView()
	{
		if (Log.isLoggable("WSDTVF", Log.DEBUG))
		{
			Log.d("WSDTVF", "getLoadingView - ");
		}
		// Returning null lets the widget host show its default loading view.
		return null;
	}

	public int getViewTypeCount()
	{
		if (Log.isLoggable("WSDTVF", Log.DEBUG))
		{
			Log.d("WSDTVF", "getViewTypeCount - ");
			Log.v("WSDTVF", "getViewTypeCount - typeCount=1");
		}
		return 1;
	}

	public long getItemId(final int i)
	{
		if (Log.isLoggable("WSDTVF", Log.DEBUG))
		{
			Log.d("WSDTVF", "getItemId - ");
			Log.v("WSDTVF", "getItemId - position=" + i);
		}
		// Ids are positions, which shift when items are reloaded, so hasStableIds reports false.
		return i;
	}

	public boolean hasStableIds()
	{
		if (Log.isLoggable("WSDTVF", Log.DEBUG))
		{
			Log.d("WSDTVF", "hasStableIds - ");
			Log.v("WSDTVF", "hasStableIds - hasStableIds=" + false);
		}
		return false;
	}

	protected abstract void setOnClickIntent(final RemoteViews rv, final int viewId, final Intent intent);
}
