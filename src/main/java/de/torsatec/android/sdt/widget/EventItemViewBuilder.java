/*
 * Builds the RemoteViews card for one event in the widget list. The card layout is chosen from the
 * current theme id, and null is returned when that theme has no entry. createItemView calls
 * fillDates to write the date, time and description texts. fillDates then calls fillColors, which
 * sets daytime icons through setTextCompoundDrawables. Last, createItemView wires click intents
 * from the WidgetListAdapter passed in as callbackContext. The event's isValid result decides
 * whether the save or the remove text is shown, and which action extra both of those texts carry.
 */
package de.torsatec.android.sdt.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RemoteViews;

import de.torsatec.android.sdt.calendar.ThemeUtils;
import de.torsatec.android.sdt.event.EventAdapterHelper;
import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.util.pausing.ThemeSwitcher;
import de.torsatec.locale.Appointment;
import de.torsatec.locale.AppointmentFormatter;
import de.torsatec.sdt.ad.R;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Date;

public class EventItemViewBuilder implements Serializable
{
	private static final long serialVersionUID = -7762225797850407968L;
	
	/**
	 * Returns null when the theme id is not a mapped key. Returns the bare card with no texts or
	 * clicks when eventWrapper is null. Otherwise it fills the dates first and then attaches the
	 * three click intents.
	 */
	public static RemoteViews createItemView(final Context context, final int position, final EventWrapper eventWrapper, final PreferenceStore preferenceStore, final WidgetListAdapter callbackContext)
	{
		RemoteViews rv = null;
        // Maps theme style ids to card layouts; a translucent widget theme and its plain theme
        // share one card, e.g. ThemeDarkNew and WidgetThemeDarkTranslucentNew both give
        // widget_event_item_card_d.
        final SparseIntArray viewTypes = new SparseIntArray();
        viewTypes.put(R.style.WidgetThemeStandardTranslucentNew, R.layout.widget_event_item_card_s);
        viewTypes.put(R.style.WidgetThemeLightTranslucentNew, R.layout.widget_event_item_card_l);
        viewTypes.put(R.style.WidgetThemeDarkTranslucentNew, R.layout.widget_event_item_card_d);
        viewTypes.put(R.style.ThemeStandardNew, R.layout.widget_event_item_card_s);
        viewTypes.put(R.style.ThemeLightNew, R.layout.widget_event_item_card_l);
        viewTypes.put(R.style.ThemeDarkNew, R.layout.widget_event_item_card_d);
        final int resId = ThemeUtils.getThemeResId(context);
        // indexOfKey returns a negative value when absent.
        if (viewTypes.indexOfKey(resId) >= 0)
		{
            final int layoutId = viewTypes.get(resId);
        	// Only fillDates and fillColors receive the themed wrapper; the RemoteViews itself is
        	// built from the plain context's package name.
        	final ContextThemeWrapper themedContext = ThemeSwitcher.createThemedContext(context, resId);
        	rv = new RemoteViews(context.getPackageName(), layoutId);
			if (eventWrapper != null)
			{
				// Datum/Uhrzeit des Termins
				EventItemViewBuilder.fillDates(themedContext, rv, eventWrapper, preferenceStore);
				// createEditorIntent writes the action only when the wrapper has a parsed
				// appointment, so the edit action is put here to make sure setOnClickIntent always
				// finds it.
				final Intent editorIntent = callbackContext.createEditorIntent(eventWrapper);
				editorIntent.putExtra("de.torsatec.android.sdt.widget.EXTRA_ACTION", "de.torsatec.android.sdt.widget.EXTRA_ACTION_EDIT_EVENT");
				callbackContext.setOnClickIntent(rv, R.id.event_item_layout_view, editorIntent);
				
				// A second intent carries the save or delete action, and the same intent is
				// attached to both the save and the remove text, of which only one is visible.
				final Intent deleteOrSaveIntent = callbackContext.createEditorIntent(eventWrapper);
				if (eventWrapper.isValid())
				{
					rv.setViewVisibility(R.id.event_item_remove_event_text, View.VISIBLE);
					rv.setViewVisibility(R.id.event_item_save_event_text, View.GONE);
					deleteOrSaveIntent.putExtra("de.torsatec.android.sdt.widget.EXTRA_ACTION", "de.torsatec.android.sdt.widget.EXTRA_ACTION_DELETE_EVENT");
				}
				else
				{
					rv.setViewVisibility(R.id.event_item_remove_event_text, View.GONE);
					rv.setViewVisibility(R.id.event_item_save_event_text, View.VISIBLE);
					deleteOrSaveIntent.putExtra("de.torsatec.android.sdt.widget.EXTRA_ACTION", "de.torsatec.android.sdt.widget.EXTRA_ACTION_SAVE_EVENT");
				}
				callbackContext.setOnClickIntent(rv, R.id.event_item_save_event_text, deleteOrSaveIntent);
				callbackContext.setOnClickIntent(rv, R.id.event_item_remove_event_text, deleteOrSaveIntent);
			}
		}
		
		return rv;
	}

	/**
	 * Flag b records that the wrapper holds a loaded appointment, and b2 that an end on a
	 * different day was written. Together they decide the visibility of the label, the end block
	 * and the range indicator. fillColors runs at the end whether or not b is set.
	 */
	private static void fillDates(final Context themedContext, final RemoteViews rv, final EventWrapper eventHolder, final PreferenceStore preferenceStore)
	{
		final AppointmentFormatter appointmentParser = eventHolder.formatter;
		boolean b = false;
		if (eventHolder != null && eventHolder.getAppointment() != null && eventHolder.isLoaded())
		{
			b = true;
		}
		boolean b2 = false;
		if (b)
		{
			final Appointment appointment = eventHolder.getAppointment();
			final boolean allDay = appointment.isAllDay();
			// The short end time starts hidden and becomes visible only in the same-day, timed
			// branch below.
			rv.setViewVisibility(R.id.event_dat_uhrzeit_bis_kurz, View.GONE);
			final Date start = appointment.getStart();
			final String format = appointmentParser.format("EEEE", start);
			final String format2 = appointmentParser.format("MMMM", start);
			final String format3 = appointmentParser.format("d", start);
			final String format4 = appointmentParser.format("yyyy", start);
			// The time uses the formatter's pattern for this particular start date. The weekday,
			// month, day and year use fixed patterns.
			final String format5 = appointmentParser.format(appointmentParser.getTimePattern(start), start);
			rv.setTextViewText(R.id.event_dat_wochentag, format);
			rv.setTextViewText(R.id.event_dat_monatstag, format3);
			rv.setTextViewText(R.id.event_dat_monat, format2);
			rv.setTextViewText(R.id.event_dat_jahr, format4);
			final String string = themedContext.getString(R.string.edit_event_ganztaegig);
			// All-day events show the localized all-day text in place of a clock time.
			rv.setTextViewText(R.id.event_dat_uhrzeit, allDay ? string : format5);
			final Date end = appointment.getEnd();
			if (end != null)
			{
				final boolean sameDay = appointment.isSameDay();
				final boolean sameYear = appointment.isSameYear();
				if (!sameDay)
				{
					final String format6 = appointmentParser.format("EEEE", end);
					final String format7 = appointmentParser.format("MMMM", end);
					final String format8 = appointmentParser.format("d", end);
					final String format9 = appointmentParser.format("yyyy", end);
					final String format10 = appointmentParser.format(appointmentParser.getTimePattern(end), end);
					
					// The end year is hidden when start and end share a year, so the year is only
					// shown twice when they differ.
					rv.setViewVisibility(R.id.event_dat_jahr_bis, sameYear ? View.GONE : View.VISIBLE);
					rv.setTextViewText(R.id.event_dat_wochentag_bis, format6);
					rv.setTextViewText(R.id.event_dat_monatstag_bis, format8);
					rv.setTextViewText(R.id.event_dat_monat_bis, format7);
					rv.setTextViewText(R.id.event_dat_jahr_bis, format9);
					
					rv.setTextViewText(R.id.event_dat_uhrzeit_bis, allDay ? string : format10);
					// Datum und Zeit ist vorhanden
					b2 = true;
				}
				else if (!allDay)
				{
					// Wenn der Endtermin der gleiche Tag ist, zeige nur die Uhrzeit an, statt Doppelanzeige des Datums. Es sei denn die Terminlaenge ist ganztaegig
					final String format11 = appointmentParser.format(appointmentParser.getTimePattern(end), end);
					// In the non-full version, the end time is struck through while the leading "
					// - " stays plain; e.g. format11 "14:30" gives " - 14:30" with the span
					// covering characters 3 to 8.
					if (!preferenceStore.isFullVersion())
					{
						final String s = " - ";
						final int length = s.length();
						final String string2 = s + format11;
						final SpannableString text = new SpannableString(string2);
						final StrikethroughSpan span = new StrikethroughSpan();
						text.setSpan(span, length, format11.length() + length, 0);
						rv.setTextViewText(R.id.event_dat_uhrzeit_bis_kurz, text);
					}
					else
					{
						rv.setTextViewText(R.id.event_dat_uhrzeit_bis_kurz, " - " + format11);
					}
					rv.setViewVisibility(R.id.event_dat_uhrzeit_bis_kurz, View.VISIBLE);
					
                        if (!allDay)
                        {
                        	// When the formatter's range text contains " - ", its two halves
                        	// replace the start time and the short end set just above; e.g. "10:00
                        	// - 11:30" gives "10:00" and " - 11:30". Without the separator, the
                        	// values from getTimePattern remain, and any part after the second one
                        	// is dropped.
                        	final String formatRange = appointmentParser.formatRange(start, end);
                        	if (-1 != formatRange.indexOf(" - "))
                        	{
                        		final String[] splitRange = formatRange.split(" - ");
                        		if (splitRange != null && splitRange.length >= 2)
                        		{
                        			rv.setTextViewText(R.id.event_dat_uhrzeit, splitRange[0]);
                            		final String s3 = splitRange[1];
        							if (!preferenceStore.isFullVersion())
        							{
        								final String s4 = " - ";
        								final int length3 = s4.length();
        								final String string4 = s4 + s3;
        								final SpannableString text3 = new SpannableString(string4);
        								final StrikethroughSpan span3 = new StrikethroughSpan();
        								text3.setSpan(span3, length3, s3.length() + length3, 0);
        								rv.setTextViewText(R.id.event_dat_uhrzeit_bis_kurz, text3);
        							}
        							else
        							{
        								rv.setTextViewText(R.id.event_dat_uhrzeit_bis_kurz, " - " + s3);
        							}
        							rv.setViewVisibility(R.id.event_dat_uhrzeit_bis_kurz, View.VISIBLE);
                        		}
                        	}
                        }
				}
			}
			// The description is set only for a loaded appointment; otherwise the label is hidden
			// below and keeps whatever text the layout had.
			rv.setTextViewText(R.id.label, eventHolder.getAppointment().getDescription());
		}
		// Das der Termin vorhanden ist und Datum/Uhrzeit optional zeigen
		rv.setViewVisibility(R.id.label, b ? View.VISIBLE : View.GONE);
		// Termin-Ende ist vorhanden
		rv.setViewVisibility(R.id.event_dat_end, (b && b2) ? View.VISIBLE : View.GONE);
		rv.setViewVisibility(R.id.event_range_indicator, (b && b2) ? View.VISIBLE : View.GONE);
		
		EventItemViewBuilder.fillColors(themedContext, rv, eventHolder);
	}
	
	/**
	 * Resolves icons for the start and end times through EventAdapterHelper and places them beside
	 * the start and end year texts. For an all-day event, a missing appointment or a missing
	 * start, both ids stay 0, which removes any drawable.
	 */
	private static void fillColors(final Context themedContext, final RemoteViews rv, final EventWrapper event)
	{
		int drawableId = 0;
		int drawableResourceEnd = 0;
		if (event != null && event.getAppointment() != null && event.getAppointment().getStart() != null && !event.getAppointment().isAllDay())
		{
			final Integer daytimeIcon = EventAdapterHelper.getDaytimeIcon(event.getAppointment().getStart());
			drawableId = (daytimeIcon != null) ? daytimeIcon : 0;
			final Integer daytimeIcon2 = EventAdapterHelper.getDaytimeIcon(event.getAppointment().getEnd());
			drawableResourceEnd = (daytimeIcon2 != null) ? daytimeIcon2 : 0;
		}
		setTextCompoundDrawables(rv, R.id.event_dat_jahr, drawableId);
		setTextCompoundDrawables(rv, R.id.event_dat_jahr_bis, drawableResourceEnd);
	}

	/**
	 * Applies drawableId as the left drawable of viewId, and does nothing on API levels below
	 * JELLY_BEAN. Reflection or invocation failures are printed to standard output and swallowed,
	 * so the card is still returned.
	 */
	private static void setTextCompoundDrawables(RemoteViews rv, int viewId, int drawableId) {
	    // RemoteViews#setTextViewCompoundDrawables is invoked reflectively
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	      try {
	        Method method = RemoteViews.class.getMethod("setTextViewCompoundDrawables", new Class[] { int.class, int.class, int.class, int.class, int.class});
	        // The arguments are left, top, right and bottom drawable ids, so only the left slot is
	        // set.
	        method.invoke(rv, viewId, drawableId, 0, 0, 0);
	      } catch (Exception e) {
	        System.out.println("Error on RemoteViews#setTextViewCompoundDrawables:");
	        e.printStackTrace(System.out);
	      }
	    }
	}
}
