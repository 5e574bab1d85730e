/*
 * Applies a new theme to an activity, either directly or after asking the user to restart.
 * getThemeId reads the activity's current theme through reflection, isThemeChanged compares it
 * with the requested one, and switchTheme chooses between setting the theme at once and showing a
 * non-cancelable dialog through DialogHolder whose restart button runs a RestartRunnable.
 */
package de.torsatec.android.util.pausing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;

import de.torsatec.android.util.StringResources;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ThemeSwitcher {

	public static ContextThemeWrapper createThemedContext(Context current, int theme) {
		return new ContextThemeWrapper(current, theme);
	}

	/**
	 * Reads the theme resource id through the hidden Context.getThemeResId method, falling back to
	 * the ContextThemeWrapper field mThemeResource; 0 means neither worked.
	 */
	public static int getThemeId(Context ctx) {
		int themeId = 0;
		try {
			Method themeIdGetter = Context.class.getDeclaredMethod("getThemeResId");
			if(!themeIdGetter.isAccessible()) themeIdGetter.setAccessible(true);
			themeId = Integer.valueOf(themeIdGetter.invoke(ctx).toString());
		} catch(Throwable tr) {
			if(Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "isThemeChanged - ", tr);
		}
		if(themeId==0) {
			try {
				Field themeIdField = ContextThemeWrapper.class.getDeclaredField("mThemeResource");
				if(!themeIdField.isAccessible()) themeIdField.setAccessible(true);
				themeId = Integer.valueOf(themeIdField.get(ctx).toString());
			} catch(Throwable tr) {
				if(Log.isLoggable("AU", Log.VERBOSE)) Log.v("AU", "isThemeChanged - ", tr);
			}
		}
		return themeId;
	}

	private static boolean isThemeChanged(Activity current, int theme) {
		int currentThemeId = getThemeId(current);
		// An unreadable theme id of 0 counts as unchanged, so switchTheme then sets the theme
		// directly instead of asking.
		return (currentThemeId != theme) && (currentThemeId!=0);
	}

	public static void switchTheme(final Activity context, boolean restart, final Class returnTo, final int newTheme) {

		// Without a target class the restart button only dismisses the dialog.
		Runnable onPositive = returnTo==null ? null : new RestartRunnable(context, returnTo);

		if(restart) {
			if(isThemeChanged(context, newTheme)) {
				AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(context.getString(StringResources.themeswitcher_theme_changed_dialog_title)) //
						.setMessage(Html.fromHtml(context.getString(StringResources.themeswitcher_theme_changed_dialog_message))) //
						.setCancelable(false) //
						.setPositiveButton(StringResources.themeswitcher_theme_changed_dialog_button_restart, new RunnableClickListener(onPositive)) //
						.setNegativeButton(StringResources.themeswitcher_theme_changed_dialog_button_restart_later, new DismissListener2());
				// No dialog is shown for a finishing activity, and the theme is then left unset.
				if(!context.isFinishing()) DialogHolder.showDialog(b);
			} else context.setTheme(newTheme);

		} else {
			context.setTheme(newTheme);
			if(onPositive != null) onPositive.run();
		}

	}

}
