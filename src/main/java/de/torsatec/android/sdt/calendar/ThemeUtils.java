/*
 * Maps the stored theme preference to a style resource and applies it to an activity.
 * getThemeResId reads the preference through FullVersionPreferences, with the default taken from
 * resources, and looks the name up in the static map. An unknown or missing name falls back to
 * ThemeStandardNew. applyTheme sets that style directly, or hands over to
 * ThemeSwitcher.switchTheme with AppIntents.mainActivityClass when the activity already uses one
 * of the mapped styles.
 */
package de.torsatec.android.sdt.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.util.pausing.ThemeSwitcher;
import de.torsatec.sdt.ad.R;

import java.util.HashMap;
import java.util.Map;

public class ThemeUtils {
	/**
	 * Keys are the stored preference values, which are compared with the name read in
	 * getThemeResId.
	 */
	private static final Map themeStyles = new HashMap();

	static {
		themeStyles.put("ThemeStandard", new Integer(R.style.ThemeStandardNew));
		themeStyles.put("ThemeLight", new Integer(R.style.ThemeLightNew));
		themeStyles.put("ThemeDark", new Integer(R.style.ThemeDarkNew));

	}

	public static int getThemeResId(final Context ctx) {
		final Resources res = ctx.getResources();
		final FullVersionPreferences prefs = new FullVersionPreferences(ctx);
		final String themeName = prefs.getString(
				res.getString(R.string.menu_einstellungen_theme_dialog_key), res
				.getString(R.string.menu_einstellungen_theme_dialog_default));

		final Integer themeResId = (Integer) themeStyles.get(themeName);
		return themeResId != null ? themeResId.intValue() : R.style.ThemeStandardNew;
	}

	public static void applyTheme(final Activity activity) {
		final int themeCode = getThemeResId(activity); // get new selected theme

		final int currentActivityTheme = ThemeSwitcher.getThemeId(activity);
		if (currentActivityTheme == R.style.Theme_AppCompat) {
			// first time: set the theme directly
			activity.setTheme(themeCode);
		} else if (themeStyles.containsValue(currentActivityTheme)) {
			// only switch between the app's own themes
			ThemeSwitcher.switchTheme(activity, true, AppIntents.mainActivityClass, themeCode);
		} else {
			activity.setTheme(themeCode); // else use native Theme
		}
	}
}
