/*
 * Moves stored settings from old literal keys to keys read from string resources, and resets
 * home-screen settings after an app version change. migrate runs the key migration only while the
 * old literal installed-version key is present, but runs the version check every time. Migration
 * snapshots every stored value, clears the whole store, and writes back only the mapped values
 * under their new keys. The version check compares the stored installed version with the current
 * version name; when they differ, it restores the list-or-pager default and deletes two tip flags.
 */
package de.torsatec.android.sdt.speech;

import android.util.SparseArray;

import de.torsatec.android.util.pausing.AppVersionInfo;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.sdt.ad.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Dieser Helfer migriert Einstellungen fuer neue Versionen der App.<br>
 * Dabei werden die Daten von den alten Keys auf die in den Ressourcen definierten Keys migriert.<br>
 * Bei einer neuen App-Version werden ausserdem Einstellungen des Hauptscreens zurueckgesetzt.<br>
 */
public class PreferenceMigrator
{
	/**
	 * Store wrapper used for reading, writing and clearing; it also supplies the Context for
	 * resource and version lookups.
	 */
	private final PreferenceStore prefs;

	/**
	 * Erstellt einen neuen PreferenceMigrator.
	 * @param prefs die Einstellungen der App
	 */
	public PreferenceMigrator(PreferenceStore prefs)
	{
		this.prefs = prefs;
	}

	/**
	 * Migriert die alten Keys, falls vorhanden, und prueft, ob eine neue App-Version vorliegt.
	 */
	public void migrate()
	{
		// The old literal installed-version key marks a store that still uses literal keys.
		if (prefs.contains("installed-version"))
		{
			migrateAllKeys();
		}

		// Runs after migration, so it reads the installed version from the resource key that the
		// migration has just written.
		checkInstalledVersion();
	}

	private void checkInstalledVersion()
	{
		// Fallback when no installed version is stored. Unless the version name equals this text,
		// a store without one counts as changed.
		String currentAppVersion = "kein Changelog vorhanden";
		currentAppVersion = prefs.getStringResource(R.string.installed_version, currentAppVersion);
		String version = AppVersionInfo.getVersionName(prefs.getContext());
		// The comparison ignores case, and a null version name also counts as changed.
		boolean appVersionNumberChanged = !currentAppVersion.equalsIgnoreCase(version);

		if (appVersionNumberChanged)
		{
			// Nothing in this class writes installed_version, so each migrate call repeats the
			// reset until the stored value matches the current version.
			resetHomeScreenPrefs();
		}
	}

	private void resetHomeScreenPrefs()
	{
		// Each change is committed on its own. The list-or-pager setting returns to its resource
		// default, and the two tip keys are deleted.
		String defaultListPrefValue = prefs.getContext().getString(R.string.verwende_liste_oder_pager_im_hauptscreen_default_value);
		prefs.setStringResource(R.string.verwende_liste_oder_pager_im_hauptscreen_key, defaultListPrefValue).commit();

		final String suppress_shrt_versions = "sdt_shrt_tps";
		prefs.removeKey(suppress_shrt_versions).commit();
		
		final String verwende_schnellzugriff_tipps = "verwende_schnellzugriff_tipps";
		prefs.removeKey(verwende_schnellzugriff_tipps).commit();
	}

	/**
	 * Migriert alle Preferences von den alten Keys auf die neuen Keys, auf Basis von resource Definitionen.
	 */
	private void migrateAllKeys()
	{
		// Maps each new resource key id to its old literal key. SparseArray iterates in ascending
		// id order, which is the order the values are written back.
		SparseArray<String> migration = new SparseArray<String>();
		// EULA/Wizard
		migration.put(R.string.eula_accepted, "EULA-accepted");
		migration.put(R.string.installed_version, "installed-version");
		migration.put(R.string.tips_shown_first_time, "tips_shown_first_time");
		migration.put(R.string.wizard_passed, "wizard_passed");
		// Einstellungen
		migration.put(R.string.verwende_liste_oder_pager_im_hauptscreen_key, "verwende_liste_oder_pager_im_hauptscreen");
		migration.put(R.string.menu_einstellungen_key, "menu_einstellungen");
		migration.put(R.string.menu_einstellungen_general_key, "menu_einstellungen_general");
		migration.put(R.string.menu_einstellungen_voice_key, "menu_einstellungen_voice");
		migration.put(R.string.einstellungen_sprache_key, "einstellungen_sprache_key");
		migration.put(R.string.verwende_zeige_hinweise_im_startbildschirm_key, "verwende_zeige_hinweise_im_startbildschirm");
		migration.put(R.string.verwende_autostart_key, "verwende_autostart");
		migration.put(R.string.verwende_text_zu_sprache_key, "verwende_text_zu_sprache");
		migration.put(R.string.verwende_online_sprachausgabe_key, "verwende_online_sprachausgabe");
		migration.put(R.string.verwende_online_sprachausgabe_sprache_key, "verwende_online_sprachausgabe_sprache");
		migration.put(R.string.verwende_anschriften_suche_key, "verwende_anschriften_suche");
		migration.put(R.string.verwende_standort_fuer_unbekannten_ort_key, "verwende_standort_fuer_unbekannten_ort");
		migration.put(R.string.verwende_google_sprachsuche_box_key, "verwende_google_sprachsuche_box");
		migration.put(R.string.verwende_spracheingabe_ergebnisse_key, "verwende_spracheingabe_ergebnisse");
		migration.put(R.string.verwende_sounds_key, "verwende_sounds");
		migration.put(R.string.menu_einstellungen_kalender_dialog_key, "menu_einstellungen_kalender_dialog");
		migration.put(R.string.verwende_kalender_liste_key, "verwende_kalender_liste");
		migration.put(R.string.verwende_kalender_gesch_key, "verwende_kalender_gesch");
		migration.put(R.string.verwende_kalender_gesch_liste_key, "verwende_gesch_kalender_liste");
		migration.put(R.string.dnfo_acal_id_p, "dnfo_acal_id_p");
		migration.put(R.string.dnfo_acal_id_b, "dnfo_acal_id_b");
		// Erinnerungen
		migration.put(R.string.verwende_auto_erinnerungen_zeiten_key, "verwende_auto_erinnerungen_zeiten_key");
		migration.put(R.string.verwende_auto_erinnerungen_zeiten_label_prfx, "verwende_auto_erinnerungen_zeiten_label");
		migration.put(R.string.verwende_auto_erinnerungen_zeiten_key_prfx, "verwende_auto_erinnerungen_zeiten_key");
		// Darstellung
		migration.put(R.string.menu_einstellungen_appearance_key, "menu_einstellungen_appearance");
		migration.put(R.string.menu_einstellungen_theme_key, "menu_einstellungen_theme");
		migration.put(R.string.menu_einstellungen_theme_dialog_key, "menu_einstellungen_theme_dialog");

		// Feedback
		migration.put(R.string.menu_einstellungen_feedback_key, "menu_einstellungen_feedback");
		migration.put(R.string.menu_einstellungen_share_key, "menu_einstellungen_share");
		migration.put(R.string.wizard_show_key, "wizard_show");
		// Sonstiges
		migration.put(R.string.menu_einstellungen_sonstiges_dialog_key, "menu_einstellungen_sonstiges_dialog");
		migration.put(R.string.menu_einstellungen_problem_key, "menu_einstellungen_problem");
		migration.put(R.string.zeige_share_key, "zeige_share");
		migration.put(R.string.zeige_problem_key, "zeige_problem");
		migration.put(R.string.zeige_changelog_dialog_key, "zeige_changelog_dialog");
		migration.put(R.string.zeige_eula_dialog_key, "zeige_eula_dialog");
		migration.put(R.string.zuruecksetzen_konfiguration_key, "zuruecksetzen_konfiguration");
		
		migration.put(R.string.verwende_kalender_app_key, "verwende_kalender_app");

		migration.put(R.string.verwende_schnellzugriffe_key, "verwende_schnellzugriffe");
		migration.put(R.string.verwende_schnellzugriff_sound_key, "verwende_schnellzugriff_sound");
		migration.put(R.string.verwende_schnellzugriff_einstellungen_key, "verwende_schnellzugriff_einstellungen");
		migration.put(R.string.verwende_schnellzugriff_kalender_key, "verwende_schnellzugriff_kalender");
		migration.put(R.string.verwende_schnellzugriff_hilfe_key, "verwende_schnellzugriff_hilfe");

		// Takes a typed copy of every stored value, with string sets copied into new sets, so the
		// values are still available after the clearAll below.
		Map<String, ?> allPrefs = prefs.getCompat().getAll();
		Map<String, Object> configar = new HashMap<String, Object>();
		for (Map.Entry<String, ?> row : allPrefs.entrySet())
		{
			Object value = row.getValue();
			String key = row.getKey();
			if (value instanceof Boolean)
			{
				configar.put(key, Boolean.valueOf((Boolean) value));
			}
			else if (value instanceof Float)
			{
				configar.put(key, Float.valueOf((Float) value));
			}
			else if (value instanceof Integer)
			{
				configar.put(key, Integer.valueOf((Integer) value));
			}
			else if (value instanceof Long)
			{
				configar.put(key, Long.valueOf((Long) value));
			}
			else if (value instanceof String)
			{
				configar.put(key, String.valueOf(value));
			}
			else if (value instanceof Set)
			{
				@SuppressWarnings("unchecked")
				Set<String> setValue = (Set<String>) value;
				Set<String> copy = new HashSet<String>();
				for (String setValueRow : setValue)
					copy.add(String.valueOf(setValueRow));
				configar.put(key, copy);
			}
		}

		// Clears every key, so any stored setting not named in the mapping is lost.
		prefs.clearAll().commit();

		for (int i = 0; i < migration.size(); i++)
		{
			int key = migration.keyAt(i);
			String migrationKey = migration.valueAt(i);
			// Resolves the resource id to the new key string through the context.
			String newPreferenceKey = prefs.getContext().getString(key);

			// An old key missing from the snapshot gives null, which matches no branch, so the new
			// key stays unset. For example, a store without the old sounds setting leaves the new
			// sounds key absent.
			Object value = configar.get(migrationKey);
			if (value instanceof Boolean)
				prefs.setValue(newPreferenceKey, (Boolean) value);
			else if (value instanceof Float)
				prefs.setValue(newPreferenceKey, (Float) value);
			else if (value instanceof Long)
				prefs.setValue(newPreferenceKey, (Long) value);
			else if (value instanceof Integer)
				prefs.setValue(newPreferenceKey, (Integer) value);
			else if (value instanceof String)
				prefs.setValue(newPreferenceKey, (String) value);
			else if (value instanceof Set)
				prefs.putStringSet(newPreferenceKey, (Set<String>) value);
		}
	}

}
