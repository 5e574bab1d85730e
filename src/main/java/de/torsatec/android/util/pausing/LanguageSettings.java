package de.torsatec.android.util.pausing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.util.Locale;

public class LanguageSettings {

	/**
	 * Prüft, ob Spracherkennungsdaten für die Locale vorhanden sind
	 * (z.B. /system/usr/srec/config/de.de-de).
	 */
	public static boolean hasVoiceRecognitionData(Locale locale) {
		boolean result = false;

		String dir = getConfigDirectory(locale);
		if (dir != null) {
			result = new File(dir).exists();
		}

		if (!result) {
			dir = getSrecDirectory(locale);
			if (dir != null) {
				result = new File(dir).exists();
			}
		}

		return result;
	}

	private static String getConfigDirectory(Locale locale) {
		String result = null;

		if (locale != null) {
			// Locale de_DE becomes "de.de" here, for example. The lowercasing uses the given
			// locale's own rules.
			String dir = "/system/usr/srec/config/" + locale.toString().replace('_', '.').toLowerCase(locale);
			File file = new File(dir);

			// Only an existing directory counts. A plain file gives null.
			if (file.isDirectory()) {
				result = dir;
			}
		}

		return result;
	}

	private static String getSrecDirectory(Locale locale) {
		String result = null;

		if (locale != null) {
			// Locale de_DE becomes "de-DE" here, for example, keeping its case.
			String dir = "/system/usr/srec/" + locale.toString().replace('_', '-');
			File file = new File(dir);

			if (file.isDirectory()) {
				result = dir;
			}

		}

		return result;
	}

	public static Intent getLanguageSettingsIntent() {
		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName(
				"com.android.settings",
				"com.android.settings.LanguageSettings"));

		return intent;
	}

	/**
	 * @return Intent of android.settings.LOCALE_SETTINGS
	 */
	public static Intent getLocaleSettingsIntent() {
		return new Intent(Settings.ACTION_LOCALE_SETTINGS);
	}

	public static Intent getVoiceSettingsIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName(
				"com.android.settings",
				"com.android.settings.VoiceInputOutputSettings"));

		return intent;
	}

	/**
	 * Below API 11 the voice input/output settings, otherwise the language
	 * settings.
	 * 
	 * @return intent for the language setting
	 */
	public static Intent getSettingsIntent() {
		// Before HONEYCOMB, the voice input/output screen opens. From HONEYCOMB on, the language
		// screen opens.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return getVoiceSettingsIntent();
		}
		else {
			return getLanguageSettingsIntent();
		}
	}

	/**
	 * @return true if the given context can resolve (start) the given intent
	 */
	public static boolean canResolveLanguageSettings(Context ctx) {
		boolean canResolve = false;

		Intent intent = LanguageSettings.getLanguageSettingsIntent();

		if (intent != null) {
			// getLanguageSettingsIntent never returns null, so this check always runs.
			canResolve = IntentUtils.canResolve(ctx, intent);

		}

		return canResolve;
	}

	/**
	 * Opens the language settings; if that fails, the "Sprachauswahl" is
	 * opened instead.
	 * 
	 * @return true if the fallback was used
	 */
	public static boolean openLanguageSettings(Activity ctx) {
		boolean result = false;

		try {
			ctx.startActivity(LanguageSettings.getLanguageSettingsIntent());
		} catch (Throwable t) {
			result = true;
		}

		// Fix no Valid intent exists
		if (result) {
			openLocaleSettings(ctx);
		}

		if (Log.isLoggable("SUL", Log.DEBUG)) {
			Log.d("SUL", "Einstellungen zu Sprache aufgerufen: "
					+ (result ? "Sprachauswahl" : "Sprache Einstellungen"));
		}

		return result;
	}

	/**
	 * Opens the Android native locale settings
	 * 
	 * @return success
	 */
	public static boolean openLocaleSettings(Activity ctx) {
		return startSettingsActivity(ctx, null);
	}

	/**
	 * Starts the locale settings activity.
	 * 
	 * @return success
	 */
	public static boolean startSettingsActivity(Activity ctx, String className) {
		boolean success = false;
		Exception ex = null;

		try {
			success = ActivityLauncher.startActivityQuietly(ctx, LanguageSettings.getLocaleSettingsIntent());
		} catch (Exception e) {
			ex = e;
		}

		if (Log.isLoggable("SUL", Log.ERROR) && (!success || ex != null)) {
			Log.e("SUL", "Fehler beim Starten der Einstellung: " + "Sprachauswahl" + "!", ex);
		}

		return success;
	}
}
