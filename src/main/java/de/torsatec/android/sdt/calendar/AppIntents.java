/*
 * Builds the intents and HTML pages the app launches, and copies an edited calendar event back
 * into an EventWrapper. createEventEditorIntent turns a wrapper's appointment into EditActivity
 * extras, optionally geocoding a place through AddressFormatter. updateEventFromEditorExtras later
 * reads the event id the editor returns and reloads start, end, title, location and reminders
 * through CalendarManager. Changelog and EULA text go through placeholder replacement, umlaut
 * escaping and theme CSS insertion before HtmlViewActivity shows them. The main, settings and HTML
 * intents depend on mainActivityClass and on the ThemeUtils theme.
 */
package de.torsatec.android.sdt.calendar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import de.torsatec.android.sdt.EditActivity;
import de.torsatec.android.sdt.HelpAndTipsActivity;
import de.torsatec.android.sdt.SettingsActivity;
import de.torsatec.android.sdt.SettingsActivityLightThemeNew;
import de.torsatec.android.sdt.SprichDeinenTerminActivityMain;
import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.wizard.ConfigWizardModel;
import de.torsatec.android.util.activities.html.HtmlViewActivity;
import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.util.calendar.EventInfo;
import de.torsatec.android.util.pausing.ActivityLauncher;
import de.torsatec.android.util.pausing.Constants;
import de.torsatec.android.util.pausing.LocationProvider;
import de.torsatec.time.TimeOffsetParser;
import de.torsatec.locale.ActionResult;
import de.torsatec.locale.Appointment;
import de.torsatec.sdt.ad.R;
import de.torsatec.wizardpager.WizardActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AppIntents {

	/**
	 * Mutable static: createMainIntent and ThemeUtils.applyTheme both read it, so assigning
	 * another class changes the target of both.
	 */
	public static Class mainActivityClass = SprichDeinenTerminActivityMain.class;

	public static Intent createMainIntent(final Context context) {
		return new Intent(context, mainActivityClass);
	}

	/**
	 * Acts only when html contains ${APP_THEME}. The replacement is htmlview_style_all followed by
	 * the light, dark or default style for the current theme id. Any theme other than
	 * ThemeLightNew or ThemeDarkNew, ThemeStandardNew included, gets the default style. Every
	 * occurrence is replaced; empty or placeholder-free input is returned as is.
	 */
	public static String applyAppTheme(final Activity activity, String html) {
		if (!TextUtils.isEmpty(html) && (-1 != html.indexOf("${APP_THEME}"))) {
			String mainTheme = activity.getString(R.string.htmlview_style_all);
			final int themeId = ThemeUtils.getThemeResId(activity);
			if (themeId == R.style.ThemeLightNew) {
				mainTheme += activity.getString(R.string.htmlview_style_light);
			} else if (themeId == R.style.ThemeDarkNew) {
				mainTheme += activity.getString(R.string.htmlview_style_dark);
			} else {
				mainTheme += activity.getString(R.string.htmlview_style_default);
			}
			html = html.replaceAll("\\$\\{APP_THEME\\}", mainTheme);
		}
		return html;
	}

	/**
	 * text must not be null. Both names are used as regex replacement strings, so a $ or backslash
	 * in them is read as a group reference or escape rather than copied.
	 */
	public static String replaceAppPlaceholders(String text, final String appName,
			final String companyName) {
		return text.replaceAll("\\$\\{APP_NAME\\}", appName).replaceAll("\\$\\{COMPANY_NAME\\}",
				companyName);
	}

	/**
	 * The store URI comes from formatting market_details_url with the package resource. Returns
	 * false only when no activity handles the view intent; other exceptions propagate.
	 */
	public static boolean openFullVersionInStore(final Context context) {
		boolean result = true;
		try {
			Intent startAppIntent = new Intent(Intent.ACTION_VIEW);

			String marketPackage = context.getString(R.string.pkg_de_torsatec_sdt);
			Uri marketUri = Uri.parse(String.format(
					context.getString(R.string.market_details_url), marketPackage));
			startAppIntent.setData(marketUri);

			context.startActivity(startAppIntent);
		} catch (final ActivityNotFoundException e) {
			if (Log.isLoggable("AU", Log.VERBOSE)) {
				Log.v("AU", "startIntentFullVersionInGooglePlayStore - ", e);
			}
			result = false;
		}

		return result;
	}

	/**
	 * Returns null when the wrapper has no appointment. A valid wrapper gets only its event URI
	 * and calendar id; otherwise every field is prefilled from the appointment.
	 * termin_geocode_pref and mCanUseGeocoder gate geocoding, and verwendeAnhaltsStandort allows
	 * the device location as a fallback. append_additional_info decides whether the appointment's
	 * end and the reminders are used.
	 */
	public static Intent createEventEditorIntent(final Context context,
			final EventWrapper eventWrapper, final boolean termin_geocode_pref,
			final boolean mCanUseGeocoder, final boolean verwendeAnhaltsStandort,
			final boolean append_additional_info, final String defaultCalendar,
			final int[] reminders) {

		Appointment appointment = eventWrapper.getAppointment();

		Intent intentEditor = null;
		if (null != appointment) {
			intentEditor = new Intent(Intent.ACTION_EDIT);
			intentEditor.setAction(Intent.ACTION_EDIT);
			intentEditor.setType("vnd.android.cursor.item/event");

			intentEditor.addCategory(Intent.CATEGORY_DEFAULT);
			// setClass makes the intent explicit, so the action, type and category do not steer
			// resolution; they only travel with it to EditActivity.
			intentEditor.setClass(context, EditActivity.class);

			intentEditor.putExtra("_EXTRA_INT_CUSTOM_EVENT_ID", Integer
					.valueOf(eventWrapper.getIndex()));

			if (eventWrapper.isValid()) {
				final Uri uri = CalendarManager.getEventsUri(context);
				if (eventWrapper.hasEventId()) {
					intentEditor.setData(ContentUris.withAppendedId(uri, eventWrapper
							.getEventId()));
				}
				String calendarId = null;
				// When isNumeric rejects the wrapper's id, defaultCalendar is sent instead; the
				// invalid branch below repeats this choice.
				if (CalendarManager.isNumeric(eventWrapper.getCalendarId())) {
					calendarId = eventWrapper.getCalendarId();
				} else {
					calendarId = defaultCalendar;
				}

				intentEditor.putExtra(EditActivity.calendarIdKey, calendarId);

			} else {
				if (!eventWrapper.isValid()) {
					if (appointment.isAllDay()) {
						intentEditor.putExtra(EditActivity.allDayKey, true);
					}

					// Beginn im Intent setzen
					Date begin = appointment.getStart();
					// A missing start becomes the current time, and the one-hour end fallback
					// below builds on it.
					if (null == begin) {
						begin = new Date();
					}
					intentEditor.putExtra(EditActivity.beginTimeKey, begin.getTime());

					// Ende im Intent setzen
					final Calendar calEnd = Calendar.getInstance();
					final Date endTermin = appointment.getEnd();
					// The appointment's end is used only with append_additional_info; otherwise
					// the end is begin plus one hour. For example, a 23:30 start ends at 00:30 the
					// next day, because Calendar.add rolls the date.
					if (endTermin != null && append_additional_info) {
						calEnd.setTime(endTermin);
					} else {
						// Ende auf 1 Stunde nach dem Beginn setzen.
						calEnd.setTime(begin);
						calEnd.add(Calendar.HOUR_OF_DAY, 1);
					}
					intentEditor.putExtra(EditActivity.endTimeKey, calEnd.getTimeInMillis());

					// Text der Terminbeschreibung holen
					String terminDescrUnNormalized = "";
					// The trimmed description serves as the title source. Address parts may
					// be taken out of it further down.
					if (!TextUtils.isEmpty(appointment.getDescription())) {
						terminDescrUnNormalized = appointment.getDescription().trim();
					}

					Integer selfAttendeeStatus = eventWrapper.selfAttendeeStatus;
					// The attendee status extra is left out, not sent as null, when the wrapper
					// has none.
					if (null != selfAttendeeStatus) {
						intentEditor.putExtra("_EXTRAS_SELFATTENDEESTATUS_INT",
								selfAttendeeStatus);

					}

					// Suchtext fuer die Adresse aus der Terminbeschreibung
					String locationFromName = eventWrapper
							.getLocationStringToSearchForAddresses();

					// Wenn kein Standort gesetzt wurde, Adresse ueber den Geocoder ermitteln
					if (!eventWrapper.isLocationSetByUser() && termin_geocode_pref
							&& mCanUseGeocoder) {
						// Forward geocoding of the search text comes first and yields a fully
						// formatted address. Only if that gives nothing is the device location
						// reverse-geocoded. Both Geocoder lookups run synchronously on the calling
						// thread.
						final Geocoder geoCoder = new Geocoder(context);

						// Stays true when the search text is empty or its lookup throws, so the
						// location fallback also runs in those cases. It turns false only when an
						// address is found.
						boolean searchTextNotGeocoded = true;

						// Suchtext geocoden, falls er vorhanden ist.
						if (!TextUtils.isEmpty(locationFromName)) {
							try {
								List<Address> addresses = geoCoder.getFromLocationName(
										locationFromName, 1);
								Iterator<Address> iterator;
								if (null != addresses
										&& (iterator = addresses.iterator()).hasNext()) {
									// isCurrentLocation false keeps country, postal code, street
									// and the other parts; on this path the description is left
									// unchanged.
									locationFromName = AddressFormatter.formatAddress(
											iterator.next(), false);
									searchTextNotGeocoded = false;
								} else {
									searchTextNotGeocoded = true;
									// No match clears the search text, so ungeocoded raw text
									// never becomes the location.
									locationFromName = "";
								}
							} catch (Exception e) {
								if (Log.isLoggable("AU", Log.VERBOSE)) {
									Log.v("AU", "intentEditor - ", e);
								}
								locationFromName = "";
							}
						} else {
							locationFromName = "";
						}

						// Standort des Nutzers geocoden, wenn der Suchtext keine Adresse ergab.
						if (verwendeAnhaltsStandort && searchTextNotGeocoded) {
							// Only the first reverse-geocoded address is used. locationFromName
							// gets just its admin area, and that address's parts are stripped from
							// the description that becomes the title. Any exception here is logged
							// and leaves the description as it was and the location empty.
							try {
								// Standort holen
								Location location = LocationProvider.getCurrentLocation(context);

								final List<Address> addresses = geoCoder.getFromLocation(
										location.getLatitude(), location.getLongitude(), 1);
								if (null != addresses) {
									for (final Address address : addresses) {
										locationFromName = AddressFormatter.formatAddress(
												address, true);

										terminDescrUnNormalized = AddressFormatter
												.removeAddressParts(
														terminDescrUnNormalized, address);

										// Sicherstellen, dass nur 1 Ort
										// verarbeitet wird
										break;
									}
								}
							} catch (Exception e) {
								if (Log.isLoggable("AU", Log.VERBOSE)) {
									Log.v("AU", "intentEditor - ", e);
								}
							}
						}
					}

					// The location extra is skipped when it equals the description, ignoring case
					// and outer spaces. For example, description "Bavaria" and location "Bavaria "
					// from formatAddress count as equal. String.valueOf turns a null into "null"
					// instead of throwing.
					if (!TextUtils.isEmpty(locationFromName)) {
						int ret = String.valueOf(terminDescrUnNormalized).trim()
								.compareToIgnoreCase(String.valueOf(locationFromName).trim());
						if (ret != 0) {
							intentEditor.putExtra(EditActivity.locationKey, locationFromName);
						}
					}

					if (!TextUtils.isEmpty(terminDescrUnNormalized)) {

						// A title ending in "..." counts as truncated, and then the full
						// normalized text goes into the description extra so nothing is lost. An
						// untruncated title sends no description.
						String normalizedTitle = CalendarManager
								.truncateText(terminDescrUnNormalized);
						boolean truncated = (normalizedTitle != null)
								&& normalizedTitle.endsWith("...");

						String description = null;
						if (truncated) {
							description = CalendarManager.normalizeText(terminDescrUnNormalized);
							if (description != null) {
								intentEditor.putExtra(EditActivity.descriptionKey, description);
							}
						}
						intentEditor.putExtra(EditActivity.titleKey, normalizedTitle);

					} else {
						// NULL darf nicht gesetzt werden
						intentEditor.putExtra(EditActivity.titleKey, context
								.getString(R.string.event_notitle));

					}

					if (append_additional_info) {

						// Negative minutes are dropped, so reminders {10, -1, 60} send alarms [10,
						// 60]. A null array or all-negative values send no alarms extra.
						final List<Integer> minutesList = new ArrayList<Integer>();

						if (null != reminders) {
							for (int i = 0; i < reminders.length; i++) {
								int minutes = reminders[i];

								if (minutes > -1) {
									minutesList.add(Integer.valueOf(minutes));
								}
							}
						}

						if (null != minutesList) {
							if (!minutesList.isEmpty()) {

								int[] minutes = new int[minutesList.size()];
								for (int i = 0; i < minutesList.size(); i++) {
									minutes[i] = minutesList.get(i);
								}

								intentEditor.putExtra(EditActivity.alarmsKey, minutes);
							}
						}

					}

					final String rrule = appointment.getRecurrenceRule();
					if (null != rrule) {

						intentEditor.putExtra(EditActivity.rruleKey, rrule);
					}

					String calendarId = null;
					if (CalendarManager.isNumeric(eventWrapper.getCalendarId())) {
						calendarId = eventWrapper.getCalendarId();
					} else {
						calendarId = defaultCalendar;
					}

					intentEditor.putExtra(EditActivity.calendarIdKey, calendarId);

					// The id is cast to int before the check, and _id is sent only when the result
					// is not negative.
					final int appointmentId = (int) appointment.getId();
					if (appointmentId > -1) {
						intentEditor.putExtra("_id", appointmentId);
					}
				}
			}
		}

		return intentEditor;
	}

	/**
	 * Reads one int preference per default value, keyed by the prefix resource plus the index
	 * (prefix0, prefix1, ...). The default array fixes the result's length and supplies each
	 * missing value.
	 */
	public static int[] getAutoReminderTimes(final Context context) {
		final Resources resources = context.getResources();
		final String key = resources.getString(R.string.verwende_auto_erinnerungen_zeiten_key_prfx);

		final int[] dafaultValues = resources
				.getIntArray(R.array.verwende_auto_erinnerungenzeiten_standard_values);
		final int[] result = new int[dafaultValues.length];

		for (int i = 0; i < dafaultValues.length; i++) {
			final String currenKey = key + i;
			final int currentDefaultValue = dafaultValues[i];

			final int val = PreferenceManager.getDefaultSharedPreferences(context).getInt(
					currenKey, currentDefaultValue);

			result[i] = val;
		}

		return result;
	}

	public static Intent createSettingsIntent(Context ctx) {
		Class classToUse = getSettingsClass(ctx);
		return new Intent().setClass(ctx, classToUse);
	}

	/**
	 * ThemeLightNew selects SettingsActivityLightThemeNew; every other theme, including the dark
	 * one, uses SettingsActivity.
	 */
	public static Class getSettingsClass(Context ctx) {
		final int themeId = ThemeUtils.getThemeResId(ctx);
		Class classToUse = SettingsActivity.class;
		if (themeId == R.style.ThemeLightNew) {
			classToUse = SettingsActivityLightThemeNew.class;
		}

		return classToUse;
	}

	public static Intent createWizardIntent(Context ctx) {
		Intent settingsIntent = new Intent();
		settingsIntent.setClass(ctx, WizardActivity.class);
		settingsIntent.putExtra("modelclassname", ConfigWizardModel.class.getName());
		return settingsIntent;
	}

	/**
	 * Only logs when the result carries no idKey extra, which defaults to -1. Otherwise it reloads
	 * the event from CalendarManager, updates the wrapper's ids and appointment, then tries to
	 * load reminders and marks the wrapper loaded.
	 */
	public static void updateEventFromEditorExtras(final Activity context, final Intent data,
			final EventWrapper eventWrapper) {
		if (Log.isLoggable("AU", Log.VERBOSE)) {
			Log.v("AU", "updateTerminHolderFromEditorExtras - ");
		}
		final Long eventID = Long.valueOf(data.getLongExtra(EditActivity.idKey, -1));

		Log.v("AU", "updateTerminHolderFromEditorExtras - eventId=" + eventID);

		if (null != eventID && eventID.longValue() != -1) {

			final CalendarManager cm = new CalendarManager(context);

			EventInfo appointmentInfo = cm.getEvent(eventID.longValue());

			eventWrapper.setCalendarId(appointmentInfo.getCalendarId());
			eventWrapper.setEventId(appointmentInfo.getId());

			final int appointmentID = (int) appointmentInfo.getId();

			final Date startDate = new Date(appointmentInfo.getStart());
			Date endDate = null;

			// Wenn neues Format mit RRULE und DURATION dann
			if (!TextUtils.isEmpty(appointmentInfo.getRrule())) {
				// Wenn Duration Verwenden
				if (!TextUtils.isEmpty(appointmentInfo.getDuration())) {
					// Recurring events take their end from start plus the parsed duration; an
					// offset of 3600000 ms ends one hour after start. A zero or negative offset,
					// or no duration, leaves the end null.
					long ms = TimeOffsetParser.parseOffset(appointmentInfo.getDuration());

					if (ms > 0) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(appointmentInfo.getStart());
						cal.add(Calendar.MILLISECOND, (int) ms);

						endDate = new Date(cal.getTimeInMillis());
					}
				} else {
					endDate = null;
				}
			} else {
				// Non-recurring events use the stored end when it is positive. All-day ends are
				// pulled back by 86400000 ms (one day), so an all-day event stored with end =
				// start + 86400000 gets end = start.
				if (appointmentInfo.getEnd() > 0) {
					long endDateMillis = appointmentInfo.getEnd();
					// Ganztaegige Termine enden im Kalender 1 Tag spaeter
					if (appointmentInfo.isAllDay()) {
						// Tag abziehen
						endDateMillis -= 86400000;
					}
					endDate = new Date(endDateMillis);
				} else {
					endDate = null;
				}

			}

			// Self status and priority are kept from the existing appointment, because the
			// calendar record does not supply them; this needs getAppointment() to be non-null.
			eventWrapper.updateAppointment(startDate, endDate, appointmentInfo.getTitle(),
					!TextUtils.isEmpty(appointmentInfo.getLocation()) ? new ActionResult(
							appointmentInfo.getLocation()) : null, eventWrapper.getAppointment()
							.getSelfStatus(), eventWrapper.getAppointment().getPriority(),
					appointmentID, appointmentInfo.isAllDay(), appointmentInfo.getRrule());

			// A failure to read reminders is printed and leaves the wrapper's previous reminders;
			// the wrapper is still marked loaded below.
			try {
				eventWrapper.reminders = CalendarManager.getReminders(context, eventID
						.longValue());
			} catch (Exception e) {
				e.printStackTrace();
			}

			eventWrapper.setLoaded(true);

		} else {
			if (Log.isLoggable("AU", Log.VERBOSE)) {
				Log.v("AU", "updateTerminHolderFromEditorExtras - "
						+ "Termin wird nicht aktualisert da eventID NULL oder -1 ist.");
			}
		}
	}

	/**
	 * Opens HtmlViewActivity with the changelog title, processed HTML and an OK button. The theme
	 * id is forwarded only when positive, and a missing activity is only logged.
	 */
	public static void showChangelog(final Activity activity, final int requestCode) {
		try {
			// Show changelog in a html view
			final Intent intent = new Intent(activity, HtmlViewActivity.class);

			final String htmlContent = getChangelogHtml(activity);

			intent.putExtra("de.torsatec.sdt.htmlview.EXTRAS_TITLE_INT_ID_OR_STRING",
					activity.getString(R.string.changelog_dialog_title));

			intent.putExtra("de.torsatec.sdt.htmlview.EXTRAS_CONTENT_INT_ID_OR_STRING",
					htmlContent);
			intent.putExtra("de.torsatec.sdt.htmlview.EXTRAS_BOOL_OK_BUTTON", true);

			final Integer themeId = ThemeUtils.getThemeResId(activity);
			if (null != themeId && themeId.intValue() > 0) {
				intent.putExtra("de.torsatec.sdt.htmlview.EXTRAS_INT_THEME_ID", themeId);
			}

			ActivityLauncher.startActivitySafely(activity, intent, requestCode,
					Constants.defaultValue);
		} catch (final ActivityNotFoundException e) {
			if (Log.isLoggable("AU", Log.VERBOSE)) {
				Log.v("AU", "activityChangeLogForResult - ", e);
			}
		}
	}

	public static void showEula(final Activity activity, final int requestCode) {
		try {
			// Show EULA in a html view
			final Intent intent = new Intent(activity, HtmlViewActivity.class);

			final String title = activity.getString(R.string.eula_title);
			final String htmlContent = getEulaHtml(activity);

			intent.putExtra("de.torsatec.sdt.htmlview.EXTRAS_TITLE_INT_ID_OR_STRING", title);

			intent.putExtra("de.torsatec.sdt.htmlview.EXTRAS_CONTENT_INT_ID_OR_STRING",
					htmlContent);
			intent.putExtra("de.torsatec.sdt.htmlview.EXTRAS_BOOL_OK_BUTTON", true);

			// A non-negative request code adds a close button and relabels both buttons with the
			// eula_ok and eula_beenden resource ids. With a negative code only the default OK
			// button is requested.
			if (requestCode >= 0) {
				intent.putExtra("de.torsatec.sdt.htmlview.EXTRAS_BOOL_CLOSE_BUTTON", true);
				intent.putExtra("de.torsatec.sdt.htmlview.EXTRAS_OK_BUTTON_INT_ID_OR_STRING",
						R.string.eula_ok);
				intent.putExtra(
						"de.torsatec.sdt.htmlview.EXTRAS_CLOSE_BUTTON_INT_ID_OR_STRING",
						R.string.eula_beenden);
			}

			final Integer themeId = ThemeUtils.getThemeResId(activity);
			if (null != themeId && themeId.intValue() > 0) {
				intent.putExtra("de.torsatec.sdt.htmlview.EXTRAS_INT_THEME_ID", themeId);
			}

			ActivityLauncher.startActivitySafely(activity, intent, requestCode,
					Constants.defaultValue);
		} catch (final ActivityNotFoundException e) {
			if (Log.isLoggable("AU", Log.VERBOSE)) {
				Log.v("AU", "activityEULAForResult - ", e);
			}
		}
	}

	public static void showHelp(final Activity activity) {
		final Intent intent = new Intent(activity, HelpAndTipsActivity.class);
		ActivityLauncher.startActivityQuietly(activity, intent);
	}

	public static String getChangelogHtml(final Context context) {
		String result = "";

		if (null != context) {
			final String appName = (String) context.getText(R.string.app_name);
			final String companyName = (String) context.getText(R.string.app_company_name);

			result = context.getString(R.string.changelog_dialog_text_html);

			if (null != result) {
				// Placeholders are replaced before escaping, so umlauts in the app or company name
				// are escaped too; theme CSS is inserted afterwards and stays unescaped. context
				// must be an Activity for the cast in applyAppTheme. A null context yields an
				// empty string.
				result = escapeUmlauts(replaceAppPlaceholders(result, appName, companyName));
				result = applyAppTheme((Activity) context, result);
			}
		}

		return result;
	}

	public static String getEulaHtml(final Context context) {
		String result = "";

		if (null != context) {
			final String appName = (String) context.getText(R.string.app_name);
			final String companyName = (String) context.getText(R.string.app_company_name);

			result = context.getString(R.string.eula_html);

			if (null != result) {
				// Same order as for the changelog: placeholders, then umlaut escaping, then theme
				// CSS.
				result = escapeUmlauts(replaceAppPlaceholders(result, appName, companyName));
				result = applyAppTheme((Activity) context, result);
			}
		}

		return result;
	}

	/**
	 * Replaces seven characters with HTML entities, so "Grüße" becomes "Gr&uuml;&szlig;e". Other
	 * non-ASCII characters are untouched, and null is returned as null.
	 */
	public static String escapeUmlauts(String html) {
		if (null != html) {
			html = html.replaceAll("Ü", "&Uuml;").replaceAll("ü", "&uuml;")
					.replaceAll("Ö", "&Ouml;").replaceAll("ö", "&ouml;").replaceAll("Ä", "&Auml;")
					.replaceAll("ä", "&auml;").replaceAll("ß", "&szlig;");
		}
		return html;
	}

}
