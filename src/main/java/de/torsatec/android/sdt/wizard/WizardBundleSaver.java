package de.torsatec.android.sdt.wizard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import de.torsatec.android.util.calendar.CalendarInfo;
import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.util.pausing.AppVersionInfo;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Speichert die im Wizard ausgelesenen Daten in den {@link PreferenceStore} Einstellungen.
 */
public class WizardBundleSaver {
	private static final String LOG_TAG = "SCFWB";
	private final PreferenceStore settings;
	/**
	 * These titles are static and are overwritten by every constructor call, so all instances and
	 * the bundle lookups use the strings of the most recently built saver.
	 */
	private static String eulaPageTitle = "Eula";
	private static String changelogPageTitle = "Was ist neu?";
	private static String calendarPageTitle = "Kalender";
	private static String businessCalendarPageTitle = "Geschäftlich";
	private static String reminderPageTitle = "Erinnerung";
	private static String speechRecognitionPageTitle = "Spracheingabe";
	private static String themePageTitle = "Theme";

	/**
	 * Erstellt einen neuen Saver der ausgelesene Werte vom Wizard in den übergebenen
	 * {@link PreferenceStore} zurückspeichern kann via {@link #saveFromBundle(Bundle)} und {@link #saveFromIntent(Intent)}.
	 *
	 * @param settings
	 * 		Anwendungseinstellungen anhand welcher Kontext die Texte aus denen das Label Bundle besteht ausgelesen werden.
	 */
	public WizardBundleSaver(final PreferenceStore settings) {
		// The settings context is read at once, so settings must not be null and must already have
		// a context.
		this.settings = settings;
		Context context = this.settings.getContext();
		eulaPageTitle = context.getString(R.string.wp_eula_page);
		changelogPageTitle = context.getString(R.string.wp_changelog_page);
		calendarPageTitle = context.getString(R.string.wp_calendar_page);
		reminderPageTitle = context.getString(R.string.wp_reminder_page);
		businessCalendarPageTitle = context.getString(R.string.wp_calendar_b_page);
		speechRecognitionPageTitle = context.getString(R.string.wp_speechrecognition_page);
		themePageTitle = context.getString(R.string.wp_theme_page);
	}

	/**
	 * Rettet alle im Ergebnisintent des Wizards angegebenen Ergebnisse, und speichert diese in den {@link PreferenceStore} ab.<br>
	 * Setzt {@link R.string#eula_accepted} auf {@link Boolean#TRUE} wenn das Eula im Wizard akzeptiert wurde.
	 *
	 * @param data
	 * 		Ergebnisintent mit später in den Anwendungseinstellungen (Eigenschaft {@link #settings}) zu speichernden Daten.
	 * @return true, wenn ein Ergebnisbundle vorhanden war und gespeichert wurde, sonst false.
	 * @throws IllegalArgumentException
	 * 		Wenn beim Speichern der extrahierten Daten ein Fehler passiert wird in eine {@link IllegalArgumentException} ge-wrapped.
	 */
	public boolean saveFromIntent(final Intent data) {
		if (null == data) {
			// Intent null
			final boolean loggable = Log.isLoggable(LOG_TAG, Log.VERBOSE);
			if (loggable) {
				Log.v(LOG_TAG, "save - intent is null! Nothing to save.");
			}
			return false;
		}
		// A missing result extra yields null, which saveFromBundle treats as nothing to save and
		// returns false.
		final Bundle bundle = data.getBundleExtra("de.torsatec.wizardpager_RESULT");
		return saveFromBundle(bundle);
	}

	/**
	 * Rettet alle im Ergebnisbundle des Wizards angegebenen Ergebnisse,
	 * und speichert diese in den {@link PreferenceStore} ab.<br>
	 * Setzt {@link R.string#eula_accepted} auf {@link Boolean#TRUE} wenn das Eula im Wizard akzeptiert wurde.<br>
	 * Setzt {@link R.string#wizard_passed}, außer wenn beim Speichern ein Fehler auftritt.
	 *
	 * @param bundle
	 * 		Bundle mit später in den Anwendungseinstellungen (Eigenschaft {@link #settings}) zu speichernden Daten.
	 * @return true, wenn ein Bundle vorhanden war und gespeichert wurde, sonst false.
	 * @throws IllegalArgumentException
	 * 		Wenn beim Speichern der extrahierten Daten ein Fehler passiert wird in eine {@link IllegalArgumentException} ge-wrapped.
	 */
	public boolean saveFromBundle(final Bundle bundle) {
		boolean completed = false;
		try {
			if (null == bundle) {
				// Bundle null
				final boolean loggable = Log.isLoggable(LOG_TAG, Log.VERBOSE);
				if (loggable) {
					Log.v(LOG_TAG, "save - bundle is null! Nothing to save.");
				}
				// Marked completed so the finally block still sets wizard_passed and commits, even
				// though false is returned.
				completed = true;
				return false;
			}
			final Bundle eula = bundle.getBundle(eulaPageTitle);
			final Bundle changelog = bundle.getBundle(changelogPageTitle);
			final Bundle calendar = bundle.getBundle(calendarPageTitle);
			final Bundle calendarBusiness = bundle.getBundle(businessCalendarPageTitle);
			final Bundle reminder = bundle.getBundle(reminderPageTitle);
			// The speech recognition result is read but not stored.
			bundle.getBundle(speechRecognitionPageTitle);
			final Bundle theme = bundle.getBundle(themePageTitle);
			/* Eula */
			if (null != eula) {
				// Each page bundle stores its value under the page title as key; an empty or
				// missing value leaves the setting unchanged.
				final String extractedEulaAccepted = eula.getString(eulaPageTitle);
				if (!TextUtils.isEmpty(extractedEulaAccepted)) {
					// Any text other than "true" in any case counts as not accepted.
					final boolean accepted = "true".equalsIgnoreCase(extractedEulaAccepted);
					this.settings.setBooleanResource(
							R.string.eula_accepted,
							accepted);
				}
			}

			/* Changelog */
			if (null != changelog) {
				final String extractedChangelogAccepted = changelog.getString(changelogPageTitle);
				if (!TextUtils.isEmpty(extractedChangelogAccepted)) {
					final boolean changelogAccepted = "true".equalsIgnoreCase(extractedChangelogAccepted);
					// Accepting the changelog records the current version name; refusing it
					// removes the stored version.
					final String versionCode = AppVersionInfo.getVersionName(this.settings.getContext());
					if (changelogAccepted) {
						this.settings.setStringResource(
								R.string.installed_version,
								versionCode);
					} else {
						this.settings.removeResource(R.string.installed_version);
					}
				}
			}

			/* Standardanwendungskalender */
			final String appName = this.settings
					.getContext()
					.getString(R.string.app_name);
			if (null != calendar) {
				final String extractedCalendarName = calendar.getString(calendarPageTitle);
				if (!TextUtils.isEmpty(extractedCalendarName)) {
					// The app name marks the choice of the app's own calendar; any other name is
					// looked up in the existing calendars.
					if (appName.compareTo(extractedCalendarName) != 0) {
						// Nicht "Kalender (Name Standardanwendungskalender)"
						// dann ist ein existierender Kalender ausgewählt
						// Standardanwendungskalender aus gefundenem Kalender ermitteln
						SELECT_EXTERNAL:
						// Label für einen anderen (externen) Kalender ausgewählt
						for (final CalendarInfo calInfo : CalendarManager.getCalendarList(this.settings.getContext())) {
							// The first calendar with the exact name wins; if none matches, the
							// previous setting stays, unlike the business calendar.
							if (extractedCalendarName.compareTo(calInfo.name) == 0) {
								// Extrahiertes Label entspricht dem Namen eines Kalenders
								// In Anwendungseinstellungen speichern
								this.settings.setStringResource(
										R.string.verwende_kalender_liste_key,
										calInfo.id);
								break SELECT_EXTERNAL;
							}

						}
					} else {
						// "Kalender (Name Standardanwendungskalender)" --> Anwendungskalender soll verwendet werden
						// --> Erzeugen
						final Long calCreated = CalendarManager.createCalendar(
								this.settings.getContext(),
								appName,
								appName);
						// If creation returns null, no calendar setting is written.
						if (null != calCreated) {
							// The id is committed at once so it is stored even if a later step
							// throws.
							this.settings.setLongResource(
									R.string.dnfo_acal_id_p,
									calCreated)
									.commit();
							this.settings.setStringResource(
									R.string.verwende_kalender_liste_key,
									String.valueOf(calCreated));
						}
					}
				}
			}

			/* Geschäftiger Kalender */
			if (null != calendarBusiness) {
				final String extractedBusinessCalendarName = calendarBusiness.getString(businessCalendarPageTitle);
				if (!TextUtils.isEmpty(extractedBusinessCalendarName)) {
					// "Geschäftig (Name Standardanwendungskalender)"
					final String appNameBusiness = appName
							+ this.settings
							.getContext()
							.getString(R.string.wp_calendar_b_page_default_calendar_addon);
					if (appNameBusiness.compareTo(extractedBusinessCalendarName) != 0) {
						// Nicht "Geschäftig (Name Standardanwendungskalender)"
						// dann ist ein existierender Kalender ausgewählt
						// Standardanwendungskalender aus gefundenem Kalender ermitteln
						boolean found = false;
						for (final CalendarInfo calInfo : CalendarManager.getCalendarList(this.settings.getContext())) {
							if (extractedBusinessCalendarName.compareTo(calInfo.name) == 0) {
								// Extrahiertes Label entspricht dem Namen eines Kalenders
								// In Anwendungseinstellungen speichern
								this.settings.setStringResource(
										R.string.verwende_kalender_gesch_liste_key,
										calInfo.id);
								found = true;
								break;
							}
						}
						// An unknown business calendar name clears the stored choice.
						if (!found) {
							this.settings.removeResource(R.string.verwende_kalender_gesch_liste_key);
						}
					} else {
						// "Geschäftig (Name Standardanwendungskalender)" --> Anwendungskalender soll verwendet werden
						// --> Erzeugen
						final Long calCreated = CalendarManager.createCalendar(
								this.settings.getContext(),
								appNameBusiness,
								appNameBusiness);
						if (null != calCreated) {
							this.settings.setLongResource(
									R.string.dnfo_acal_id_b,
									calCreated)
									.commit();
							this.settings.setStringResource(
									R.string.verwende_kalender_gesch_liste_key,
									String.valueOf(calCreated));
						}
					}
				}
			}

			/* Erinnerungen */
			if (null != reminder) {
				final List<Integer> extractedDataInMinutes = new ArrayList<Integer>();
				/* Nicht strukturiert abfragen, stattdessen kommagetrennt ausgelesen */
				final String extraktedReminderString = reminder.getString(reminderPageTitle);
				String[] extractedReminders = null;
				if (null != extraktedReminderString) {
					// Labels come as one comma-separated string; empty parts are skipped and each
					// part becomes minutes, or -1 when unreadable.
					extractedReminders = extraktedReminderString.split(",");
				}
				if (null != extractedReminders) {
					for (final String reminderLabel : extractedReminders) {
						if (!TextUtils.isEmpty(reminderLabel)) {
							final int reminderInMinutes = getReminderInMinutes(reminderLabel.trim());
							extractedDataInMinutes.add(reminderInMinutes);
						}
					}
				}

				final Resources res = this.settings
						.getContext()
						.getResources();
				/* In Settings speichern */
				final int[] reminderOptionsMinutes = res.getIntArray(R.array.verwende_auto_erinnerungenzeiten_standard_values);
				final String autoReminderTimeKeyPrfx = res.getString(R.string.verwende_auto_erinnerungen_zeiten_key_prfx);
				/* Default Werte durchgehen und Wert hier setzen --> Anzahl der Erinnerungen entspricht den Standardwerten */
				for (int i = 0; i < reminderOptionsMinutes.length; i++) {
					// Keys are the prefix plus the index, for example prefix0, prefix1.
					final String key = autoReminderTimeKeyPrfx + i;
					// Wenn es hier keinen entsprechenden Wert aus dem Wizard gibt --> -1 setzen --> keine Erinnerung einstellen
					if (i < extractedDataInMinutes.size()) {
						this.settings.setInt(
								key,
								extractedDataInMinutes.get(i));
					} else {
						this.settings.setInt(
								key,
								-1);
					}
				}
				// Es muss nun nichtmehr gespeichert werden, da im Finally Block committed wird
			}

			/* Theme */
			if (null != theme) {
				// ArrayResoucre von Einstellungen
				final Resources res = this.settings
						.getContext()
						.getResources();
				final String[] themeDialogValuesLabel = res.getStringArray(R.array.menu_einstellungen_theme_dialog_values_label);
				final String[] themeDialogValues = res.getStringArray(R.array.menu_einstellungen_theme_dialog_values);
				/* Theme auswählen entsprechend des aus dem Wizard extrahierten Verwendungszweck */
				final String extractedUsage = theme.getString(themePageTitle);
				SELECTING_THEME:
				for (int i = 0; i < themeDialogValuesLabel.length; i++) {
					// With no matching label, or no usage at all, the theme setting stays as it was.
					if (themeDialogValuesLabel[i].equalsIgnoreCase(extractedUsage)) {
						// Dem aus dem Wizard extrahierten Label entspricht diese Option --> Option für Theme verwenden
						final String themeValue = themeDialogValues[i];
						this.settings.setStringResource(
								R.string.menu_einstellungen_theme_dialog_key,
								themeValue);
						break SELECTING_THEME;
					}
				}
			}
			completed = true;
		} catch (final Throwable t) {
			final boolean loggable = Log.isLoggable(LOG_TAG, Log.VERBOSE);
			final String message = "Fehler beim Speichern der Einstellungen aus dem Bundle des Wizard!";
			if (loggable) {
				Log.v(LOG_TAG, "save - " +  message, t);
			}
			throw new IllegalArgumentException(
					message,
					t);
		} finally {
			// wizard_passed is set only when no exception occurred, but the commit always runs.
			if (completed) {
				// Flag auf Wizard bestanden setzen (nicht im Fehlerfall)
				this.settings.setBooleanResource(
						R.string.wizard_passed,
						true);
			}
			this.settings.commit();
		}
		return true;
	}

	/**
	 * Returns minutes for a label like "2 hours": 2 times 60 gives 120; a days label times 1440; a
	 * weeks label times 10080. The on-time label gives 0, anything unreadable gives -1.
	 */
	private int getReminderInMinutes(final String reminderLabel) {
		int reminderInMinutes = -1;
		if (null != reminderLabel) {
			final String punktuellReminder = this.settings.getContext()
					.getString(R.string.edit_event_erinnerungen_puenktlich);
			final Integer punktuellReminderValue = 0;
			if (punktuellReminder.equalsIgnoreCase(reminderLabel)) {
				// Punktuell/Pünktlich
				reminderInMinutes = punktuellReminderValue;
			} else {
				Integer remindValue = null;
				// Only the first two space-separated parts are used: number, then unit.
				final String[] split = reminderLabel.split(" ");
				int counter = 0;
				for (final String part : split) {
					switch (counter) {
						case 0: {
							if (punktuellReminder.equalsIgnoreCase(part)) {
								// Punktuell/Pünktlich
								remindValue = punktuellReminderValue;
							} else {
								// "Erinnerung * ..."
								try {
									// A non-number leaves remindValue null; a later part is then
									// skipped.
									remindValue = Integer.valueOf(part);
								} catch (Exception e) {
									if (Log.isLoggable(LOG_TAG, Log.ERROR)) {
										Log.e(LOG_TAG, "getReminderInMinutes - ", e);
									}
								}
							}
							break;
						}
						case 1: {
							// "* Tagen/Tage/..."
							if (null == remindValue) {
								break;
							}
							final String minutenAngaben = this.settings.getContext().getResources()
									.getQuantityString(R.plurals.edit_event_erinnerungen_liste_benutzerdefiniert_minuten,
													   remindValue, remindValue);
							final String stundenAngaben = this.settings.getContext().getResources()
									.getQuantityString(R.plurals.edit_event_erinnerungen_liste_benutzerdefiniert_stunden,
													   remindValue, remindValue);
							final String tagAngaben = this.settings.getContext().getResources()
									.getQuantityString(R.plurals.edit_event_erinnerungen_liste_benutzerdefiniert_tage,
													   remindValue, remindValue);
							final String wochenAngaben = this.settings.getContext().getResources()
									.getQuantityString(R.plurals.edit_event_erinnerungen_liste_benutzerdefiniert_wochen,
													   remindValue, remindValue);
							// The unit is matched by the end of the plural text for that number; a
							// minutes unit keeps the value, an unknown unit also keeps it as
							// minutes.
							if (null != remindValue) {
								if (!minutenAngaben.endsWith(part)) {
									if (stundenAngaben.endsWith(part)) {
										remindValue = remindValue * 60;
									} else if (tagAngaben.endsWith(part)) {
										remindValue = remindValue * 60 * 24;
									} else if (wochenAngaben.endsWith(part)) {
										remindValue = remindValue * 60 * 24 * 7;
									}
								}
							}
							break;
						}
					}
					// Bisher ermittelten Wert übernehmen
					if (null != remindValue) {
						reminderInMinutes = remindValue;
					}
					counter++;
				}
			}
		}
		return reminderInMinutes;
	}
}
